/*
 * Holds a parsed home-page match list: the outer object carries a status code, a message and an
 * info block. The info block holds a total and a list of per-match results, and each result stores
 * one match's team, league, score, time and status fields. A result implements Parcelable so it
 * can travel in an Android Parcel: CREATOR rebuilds it by reading back the 36 values that
 * writeToParcel writes, in the same order. The row fields isHead, headText and remindFlag live
 * only in memory and are not carried through the parcel.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Top-level wrapper with no logic of its own; every field is set only through its setter, without
 * checks, so code reads 0, checkOk reads false and msg and info read null until they are set.
 */
public class SportsHomePageEntity {
	private int code;
	private String msg;
	private SportsHomePageInfo info;
	/**
	 * checkOk sits beside code and msg rather than inside info, and it changes only through
	 * setCheckOk.
	 */
	private boolean checkOk;
	public int getCode() {
		return code;
	}
	public SportsHomePageInfo getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public boolean isCheckOk() {
		return checkOk;
	}
	public void setCheckOk(boolean checkOk) {
		this.checkOk = checkOk;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(SportsHomePageInfo info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * This is a non-static inner class, so creating one with new needs an enclosing
	 * SportsHomePageEntity instance.
	 */
	public class SportsHomePageInfo {
		/**
		 * total is stored as given and is never compared with result.size(), so the two can
		 * differ.
		 */
		private int total;
		/**
		 * getResult hands back this same list object, so a caller's changes to it show up here. It
		 * stays null until setResult is called.
		 */
		private ArrayList<SportsHomePageInfoResult> result;

		public ArrayList<SportsHomePageInfoResult> getResult() {
			return result;
		}

		public int getTotal() {
			return total;
		}

		public void setResult(ArrayList<SportsHomePageInfoResult> result) {
			this.result = result;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}

	/**
	 * This class is static, so CREATOR can build an instance with a plain new
	 * SportsHomePageInfoResult() and no outer object.
	 */
	public static class SportsHomePageInfoResult implements Parcelable {
		/**
		 * Android finds the rebuilder through this public static field named CREATOR, and
		 * getCreator returns the same instance.
		 */
		public static final Parcelable.Creator<SportsHomePageInfoResult> CREATOR = new Parcelable.Creator<SportsHomePageInfoResult>() {

			@Override
			public SportsHomePageInfoResult createFromParcel(Parcel source) {
				// Parcel reads are positional, so each read must match the type and order of the
				// matching write in writeToParcel. If a field is added to one side only, or a
				// string and an int swap places, every later field picks up the wrong value. For
				// example, dropping the homelogo read would make homeoutcomescore read from the
				// slot where homelogo's string was written.
				SportsHomePageInfoResult result = new SportsHomePageInfoResult();
				result.homecnalias = source.readString();
				result.homecnname = source.readString();
				result.homeenalias = source.readString();
				result.homeenname = source.readString();
				result.homelogo = source.readString();
				result.homeoutcomescore = source.readInt();
				result.homeshootoutgoals = source.readInt();
				result.homeslogo = source.readString();
				result.hometeamid = source.readInt();
				result.isreturn = source.readInt();
				result.keyword = source.readString();
				result.leaguecnalias = source.readString();
				result.leaguecnname = source.readString();
				result.leagueenalias = source.readString();
				result.leagueenname = source.readString();
				result.liveid = source.readString();
				result.matchgtm8time = source.readString();
				result.matchminute = source.readInt();
				result.matchtype = source.readString();
				result.matchtypeenname = source.readString();
				result.matchweek = source.readInt();
				result.recommendids = source.readString();
				result.scheduleid = source.readInt();
				result.stadiumenname = source.readString();
				result.status = source.readString();
				result.statusenname = source.readString();
				result.statusid = source.readInt();
				result.visitcnalias = source.readString();
				result.visitcnname = source.readString();
				result.visitenalias = source.readString();
				result.visitenname = source.readString();
				result.visitlogo = source.readString();
				result.visitoutcomescore = source.readInt();
				result.visitshootoutgoals = source.readInt();
				result.visitslogo = source.readString();
				result.visitteamid = source.readInt();
				// isHead, headText and remindFlag are not read here, so a rebuilt result has
				// isHead false and headText and remindFlag null, whatever the sent object held.
				return result;
			}

			@Override
			public SportsHomePageInfoResult[] newArray(int size) {
				// The new array's slots are all null; Android fills them one by one through
				// createFromParcel.
				return new SportsHomePageInfoResult[size];
			}

		};
		/**主队别名*/
		String homecnalias;
		/**主队中文名称*/
		String homecnname;
		/**主队英文别名*/
		String homeenalias;
		/**主队英文名称*/
		String homeenname;
		/**主队队标logo*/
		String homelogo;
		/**主队得分*/
		int homeoutcomescore;
		/**主队点球大战进球数*/
		int homeshootoutgoals;
		/**主队小标logo*/
		String homeslogo;
		/**主队id*/
		int hometeamid;
		/**是否轮空*/
		int isreturn;
		/**关键字*/
		String keyword;
		/**联赛中文别名*/
		String leaguecnalias;
		/**联赛中文名称*/
		String leaguecnname;
		/**联赛英文别名*/
		String leagueenalias;
		/**联赛英文名称*/
		String leagueenname;
		/**赛事id*/
		String liveid;
		/**比赛开赛时间（此字段仅为GTM+8时间）*/
		String matchgtm8time;
		/**比赛进行分钟（当有加时赛，点球大战时，所显示的是总分钟）*/
		int matchminute;
		/**比赛类型简称（联赛、杯赛、…）*/
		String matchtype;
		/**比赛类型（联赛、杯赛、…）*/
		String matchtypeenname;
		int matchweek;
		/**推荐比赛id（即此比赛推荐父id列表，比赛, ;格开，如181686,181608）*/
		String recommendids;
		/**schedule_id*/
		int scheduleid;
		/**球场英文名称*/
		String stadiumenname;
		/**状态*/
		String status;
		String statusenname;
		/**比赛状态id
(0:未开赛，1:上半场，2:中场，3:下半场，4:加时赛，5:点球大战，
-1:完场，-14:推迟，-11:待定，-12:腰斩，-10:取消，-13:中断，-15:再赛一场)*/
		int statusid;
		/**客队别名*/
		String visitcnalias;
		/**客队中文名称*/
		String visitcnname;
		/**客队英文别名*/
		String visitenalias;
		/**客队英文名称*/
		String visitenname;
		/**客队队标logo*/
		String visitlogo;
		/**客队得分*/
		int visitoutcomescore;
		/**客队点球大战进球数*/
		int visitshootoutgoals;
		/**客队小logo*/
		String visitslogo;
		/**客队id*/
		int visitteamid;

		/**
		 * These three fields are changed only through their setters, and unlike the 36 fields
		 * above they are neither written to nor read from the parcel.
		 */
		private boolean isHead;
		private String headText;
		private String remindFlag;
		public static Parcelable.Creator<SportsHomePageInfoResult> getCreator() {
			return CREATOR;
		}

		/**
		 * Returns 0 because none of the values written in writeToParcel is a file descriptor.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		public String getHeadText() {
			return headText;
		}

		public String getHomecnalias() {
			return homecnalias;
		}

		public String getHomecnname() {
			return homecnname;
		}

		public String getHomeenalias() {
			return homeenalias;
		}

		public String getHomeenname() {
			return homeenname;
		}

		public String getHomelogo() {
			return homelogo;
		}

		public int getHomeoutcomescore() {
			return homeoutcomescore;
		}

		public int getHomeshootoutgoals() {
			return homeshootoutgoals;
		}

		public String getHomeslogo() {
			return homeslogo;
		}

		public int getHometeamid() {
			return hometeamid;
		}

		public int getIsreturn() {
			return isreturn;
		}

		public String getKeyword() {
			return keyword;
		}

		public String getLeaguecnalias() {
			return leaguecnalias;
		}

		public String getLeaguecnname() {
			return leaguecnname;
		}

		public String getLeagueenalias() {
			return leagueenalias;
		}

		public String getLeagueenname() {
			return leagueenname;
		}

		public String getLiveid() {
			return liveid;
		}

		public String getMatchgtm8time() {
			return matchgtm8time;
		}

		public int getMatchminute() {
			return matchminute;
		}

		public String getMatchtype() {
			return matchtype;
		}

		public String getMatchtypeenname() {
			return matchtypeenname;
		}

		public int getMatchweek() {
			return matchweek;
		}

		/**
		 * The raw comma-separated text is returned unsplit, so any caller that needs the
		 * individual ids must split it.
		 */
		public String getRecommendids() {
			return recommendids;
		}

		public String getRemindFlag() {
			return remindFlag;
		}

		public int getScheduleid() {
			return scheduleid;
		}

		public String getStadiumenname() {
			return stadiumenname;
		}

		public String getStatus() {
			return status;
		}

		public String getStatusenname() {
			return statusenname;
		}

		public int getStatusid() {
			return statusid;
		}

		public String getVisitcnalias() {
			return visitcnalias;
		}

		public String getVisitcnname() {
			return visitcnname;
		}

		public String getVisitenalias() {
			return visitenalias;
		}

		public String getVisitenname() {
			return visitenname;
		}

		public String getVisitlogo() {
			return visitlogo;
		}

		public int getVisitoutcomescore() {
			return visitoutcomescore;
		}

		public int getVisitshootoutgoals() {
			return visitshootoutgoals;
		}

		public String getVisitslogo() {
			return visitslogo;
		}

		public int getVisitteamid() {
			return visitteamid;
		}

		public boolean isHead() {
			return isHead;
		}

		public void setHead(boolean isHead) {
			this.isHead = isHead;
		}

		public void setHeadText(String headText) {
			this.headText = headText;
		}

		public void setHomecnalias(String homecnalias) {
			this.homecnalias = homecnalias;
		}

		public void setHomecnname(String homecnname) {
			this.homecnname = homecnname;
		}

		public void setHomeenalias(String homeenalias) {
			this.homeenalias = homeenalias;
		}

		public void setHomeenname(String homeenname) {
			this.homeenname = homeenname;
		}

		public void setHomelogo(String homelogo) {
			this.homelogo = homelogo;
		}

		public void setHomeoutcomescore(int homeoutcomescore) {
			this.homeoutcomescore = homeoutcomescore;
		}

		public void setHomeshootoutgoals(int homeshootoutgoals) {
			this.homeshootoutgoals = homeshootoutgoals;
		}

		public void setHomeslogo(String homeslogo) {
			this.homeslogo = homeslogo;
		}

		public void setHometeamid(int hometeamid) {
			this.hometeamid = hometeamid;
		}

		public void setIsreturn(int isreturn) {
			this.isreturn = isreturn;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public void setLeaguecnalias(String leaguecnalias) {
			this.leaguecnalias = leaguecnalias;
		}

		public void setLeaguecnname(String leaguecnname) {
			this.leaguecnname = leaguecnname;
		}

		public void setLeagueenalias(String leagueenalias) {
			this.leagueenalias = leagueenalias;
		}

		public void setLeagueenname(String leagueenname) {
			this.leagueenname = leagueenname;
		}

		public void setLiveid(String liveid) {
			this.liveid = liveid;
		}

		public void setMatchgtm8time(String matchgtm8time) {
			this.matchgtm8time = matchgtm8time;
		}

		public void setMatchminute(int matchminute) {
			this.matchminute = matchminute;
		}

		public void setMatchtype(String matchtype) {
			this.matchtype = matchtype;
		}

		public void setMatchtypeenname(String matchtypeenname) {
			this.matchtypeenname = matchtypeenname;
		}

		public void setMatchweek(int matchweek) {
			this.matchweek = matchweek;
		}

		public void setRecommendids(String recommendids) {
			this.recommendids = recommendids;
		}

		public void setRemindFlag(String remindFlag) {
			this.remindFlag = remindFlag;
		}

		public void setScheduleid(int scheduleid) {
			this.scheduleid = scheduleid;
		}

		public void setStadiumenname(String stadiumenname) {
			this.stadiumenname = stadiumenname;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setStatusenname(String statusenname) {
			this.statusenname = statusenname;
		}

		public void setStatusid(int statusid) {
			this.statusid = statusid;
		}

		public void setVisitcnalias(String visitcnalias) {
			this.visitcnalias = visitcnalias;
		}

		public void setVisitcnname(String visitcnname) {
			this.visitcnname = visitcnname;
		}

		public void setVisitenalias(String visitenalias) {
			this.visitenalias = visitenalias;
		}

		public void setVisitenname(String visitenname) {
			this.visitenname = visitenname;
		}

		public void setVisitlogo(String visitlogo) {
			this.visitlogo = visitlogo;
		}

		public void setVisitoutcomescore(int visitoutcomescore) {
			this.visitoutcomescore = visitoutcomescore;
		}

		public void setVisitshootoutgoals(int visitshootoutgoals) {
			this.visitshootoutgoals = visitshootoutgoals;
		}

		public void setVisitslogo(String visitslogo) {
			this.visitslogo = visitslogo;
		}

		public void setVisitteamid(int visitteamid) {
			this.visitteamid = visitteamid;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(homecnalias);
			dest.writeString(homecnname);
			dest.writeString(homeenalias);
			dest.writeString(homeenname);
			dest.writeString(homelogo);
			dest.writeInt(homeoutcomescore);
			dest.writeInt(homeshootoutgoals);
			dest.writeString(homeslogo);
			dest.writeInt(hometeamid);
			dest.writeInt(isreturn);
			dest.writeString(keyword);
			dest.writeString(leaguecnalias);
			dest.writeString(leaguecnname);
			dest.writeString(leagueenalias);
			dest.writeString(leagueenname);
			dest.writeString(liveid);
			dest.writeString(matchgtm8time);
			dest.writeInt(matchminute);
			dest.writeString(matchtype);
			dest.writeString(matchtypeenname);
			dest.writeInt(matchweek);
			dest.writeString(recommendids);
			dest.writeInt(scheduleid);
			dest.writeString(stadiumenname);
			dest.writeString(status);
			dest.writeString(statusenname);
			dest.writeInt(statusid);
			dest.writeString(visitcnalias);
			dest.writeString(visitcnname);
			dest.writeString(visitenalias);
			dest.writeString(visitenname);
			dest.writeString(visitlogo);
			dest.writeInt(visitoutcomescore);
			dest.writeInt(visitshootoutgoals);
			dest.writeString(visitslogo);
			dest.writeInt(visitteamid);
		}

	}
}
