package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 直播频道列表.
 */
public class LiveListEntity {
	private int code;
	private String msg;
	private List<ProgramEntity.ProgramVideoBean.ProgramVideo> data;

	public List<ProgramEntity.ProgramVideoBean.ProgramVideo> getData() {
		return data;
	}
}
