package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 直播提醒说明列表 (an OMS file).
 */
public class NotificationListEntity {
	private List<NotificationBean> data;

	public List<NotificationBean> getData() {
		return data;
	}
}
