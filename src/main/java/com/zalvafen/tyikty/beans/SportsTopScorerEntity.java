/*
 * Holds a paged top-scorer ranking: the outer object carries a code, a message and an info block.
 * The info block carries the page number pno, the page size psize, a total and a result list. Each
 * result is one ranked entry with a league alias, a player alias, a rank, a logo URL, a stat value
 * and a team alias. All values are plain private fields, set through setters without checks.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SportsTopScorerEntity {
	private int code;
	private String msg;
	private SportsTopScorerInfo info;
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public SportsTopScorerInfo getInfo() {
		return info;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setInfo(SportsTopScorerInfo info) {
		this.info = info;
	}

	/**
	 * This is a non-static inner class, so creating one with new needs an enclosing
	 * SportsTopScorerEntity.
	 */
	public class SportsTopScorerInfo {
		private int pno;
		private int psize;
		private int total;
		/**
		 * The list is returned as this same object and is null until setResult is called. Its size
		 * is not checked against total, pno or psize.
		 */
		private ArrayList<SportsTopScorerInfoResult> result;

		public int getPno() {
			return pno;
		}
		public int getPsize() {
			return psize;
		}
		public ArrayList<SportsTopScorerInfoResult> getResult() {
			return result;
		}
		public int getTotal() {
			return total;
		}
		public void setPno(int pno) {
			this.pno = pno;
		}
		public void setPsize(int psize) {
			this.psize = psize;
		}
		public void setResult(ArrayList<SportsTopScorerInfoResult> result) {
			this.result = result;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}

	public static class SportsTopScorerInfoResult implements Parcelable{
		private String leagueenalias;
		private String playercnalias;
		/**
		 * ranking is stored exactly as set and is not worked out from statsvalue or from the
		 * entry's position in the list.
		 */
		private int ranking;
		private String slogourl;
		private int statsvalue;
		private String teamcnalias;
		@Override
		public int describeContents() {
			return 0;
		}
		public String getLeagueenalias() {
			return leagueenalias;
		}
		public String getPlayercnalias() {
			return playercnalias;
		}
		public int getRanking() {
			return ranking;
		}
		public String getSlogourl() {
			return slogourl;
		}
		public int getStatsvalue() {
			return statsvalue;
		}
		public String getTeamcnalias() {
			return teamcnalias;
		}
		public void setLeagueenalias(String leagueenalias) {
			this.leagueenalias = leagueenalias;
		}
		public void setPlayercnalias(String playercnalias) {
			this.playercnalias = playercnalias;
		}
		public void setRanking(int ranking) {
			this.ranking = ranking;
		}
		public void setSlogourl(String slogourl) {
			this.slogourl = slogourl;
		}
		public void setStatsvalue(int statsvalue) {
			this.statsvalue = statsvalue;
		}
		public void setTeamcnalias(String teamcnalias) {
			this.teamcnalias = teamcnalias;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

	}
}
