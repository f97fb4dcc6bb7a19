package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

/**
 * The programme list of one channel (liveid) for one day.
 */
public class LiveProgramEntity {
	private String liveid;
	private ArrayList<LiveScheduleEntity.LiveScheduleInfo> programs;

	public ArrayList<LiveScheduleEntity.LiveScheduleInfo> getPrograms() {
		return programs;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}

	public void setPrograms(ArrayList<LiveScheduleEntity.LiveScheduleInfo> programs) {
		this.programs = programs;
	}
}
