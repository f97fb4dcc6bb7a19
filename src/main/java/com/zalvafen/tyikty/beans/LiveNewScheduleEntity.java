package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 多个频道的节目单: one LiveProgramEntity per channel.
 */
public class LiveNewScheduleEntity {
	private int code;
	private String msg;
	private List<LiveProgramEntity> info;

	public List<LiveProgramEntity> getInfo() {
		return info;
	}
}
