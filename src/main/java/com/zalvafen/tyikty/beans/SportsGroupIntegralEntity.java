/*
 * Plain data holders for a grouped standings response. An outer object with a status flag, an int
 * code and a message wraps an info object; that holds a total and a result, which holds an alias
 * string and a cupstandings object with sixteen lists of per-team rows, one per letter A to P.
 * Nothing here computes or checks values: each setter stores what it is given and each getter
 * returns it unchanged. The three middle classes are inner, not static, so each instance needs an
 * enclosing outer object, while the row class stands alone.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every field keeps its Java default until a setter runs: checkOk false, code 0, and info and msg
 * null. Callers of getInfo() must allow for null before walking down to the standings.
 */
public class SportsGroupIntegralEntity {
	private boolean checkOk;

	private int code;

	private SportsGroupIntegralInfo info;

	private String msg;

	public int getCode() {
		return code;
	}

	public SportsGroupIntegralInfo getInfo() {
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

	public void setInfo(SportsGroupIntegralInfo info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Being static, a row can be created with plain new GroupStandings() and needs no outer
	 * instance, unlike the three inner classes below it.
	 */
	public static class GroupStandings implements Parcelable {
		private int goalsagainst;
		private int goalsfor;
		private String groupcnname;
		private String groupname;
		private int losses;
		/**
		 * place, points, played, wins, ties, losses and the goal counts are independent stored
		 * ints, and no method derives one from another. Setting wins to 3 leaves points and played
		 * as they were.
		 */
		private int place;
		private int played;
		private int points;
		private String slogourl;
		private String teamcnname;
		private int teamid;
		private int ties;
		private int wins;

		@Override
		public int describeContents() {
			// Returning 0 is the Parcelable contract's way of saying this object's flattened form
			// carries no special objects such as file descriptors.
			return 0;
		}

		public int getGoalsagainst() {
			return this.goalsagainst;
		}

		public int getGoalsfor() {
			return this.goalsfor;
		}

		public String getGroupcnname() {
			return this.groupcnname;
		}

		public String getGroupname() {
			return this.groupname;
		}

		public int getLosses() {
			return this.losses;
		}

		public int getPlace() {
			return this.place;
		}

		public int getPlayed() {
			return this.played;
		}

		public int getPoints() {
			return this.points;
		}

		public String getSlogourl() {
			return this.slogourl;
		}

		public String getTeamcnname() {
			return this.teamcnname;
		}

		public int getTeamid() {
			return this.teamid;
		}

		public int getTies() {
			return this.ties;
		}

		public int getWins() {
			return this.wins;
		}

		public void setGoalsagainst(int goalsagainst) {
			this.goalsagainst = goalsagainst;
		}

		public void setGoalsfor(int goalsfor) {
			this.goalsfor = goalsfor;
		}

		public void setGroupcnname(String groupcnname) {
			this.groupcnname = groupcnname;
		}

		public void setGroupname(String groupname) {
			this.groupname = groupname;
		}

		public void setLosses(int losses) {
			this.losses = losses;
		}

		public void setPlace(int place) {
			this.place = place;
		}

		public void setPlayed(int played) {
			this.played = played;
		}

		public void setPoints(int points) {
			this.points = points;
		}

		public void setSlogourl(String slogourl) {
			this.slogourl = slogourl;
		}

		public void setTeamcnname(String teamcnname) {
			this.teamcnname = teamcnname;
		}

		public void setTeamid(int teamid) {
			this.teamid = teamid;
		}

		public void setTies(int ties) {
			this.ties = ties;
		}

		public void setWins(int wins) {
			this.wins = wins;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {}
	}

	/**
	 * As a non-static inner class, code outside the outer class must build it with an expression
	 * such as outer.new SportsGroupIntegralInfo(), and each instance keeps a hidden reference to
	 * that outer object.
	 */
	public class SportsGroupIntegralInfo {
		private SportsGroupIntegralInfoResult result;
		/**
		 * total is stored exactly as given and is not tied to the number of rows in any standings
		 * list.
		 */
		private int total;

		public SportsGroupIntegralInfoResult getResult() {
			return this.result;
		}

		public int getTotal() {
			return this.total;
		}

		public void setResult(
				SportsGroupIntegralInfoResult result) {
			this.result = result;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	/**
	 * Also an inner class, so constructing it needs an outer SportsGroupIntegralEntity instance;
	 * cupalias and cupstandings start null.
	 */
	public class SportsGroupIntegralInfoResult {
		private String cupalias;
		private SportsGroupIntegralInfoResultCupstandings cupstandings;

		public String getCupalias() {
			return this.cupalias;
		}

		public SportsGroupIntegralInfoResultCupstandings getCupstandings() {
			return this.cupstandings;
		}

		public void setCupalias(String cupalias) {
			this.cupalias = cupalias;
		}

		public void setCupstandings(
				SportsGroupIntegralInfoResultCupstandings cupstandings) {
			this.cupstandings = cupstandings;
		}
	}

	/**
	 * Sixteen separate list fields, A through P, each null until its setter runs. A caller looping
	 * over the groups has to check each one, because an unset group returns null rather than an
	 * empty list.
	 */
	public class SportsGroupIntegralInfoResultCupstandings {
		private ArrayList<GroupStandings> GroupStandingsA;
		private ArrayList<GroupStandings> GroupStandingsB;
		private ArrayList<GroupStandings> GroupStandingsC;
		private ArrayList<GroupStandings> GroupStandingsD;
		private ArrayList<GroupStandings> GroupStandingsE;
		private ArrayList<GroupStandings> GroupStandingsF;
		private ArrayList<GroupStandings> GroupStandingsG;
		private ArrayList<GroupStandings> GroupStandingsH;
		private ArrayList<GroupStandings> GroupStandingsI;
		private ArrayList<GroupStandings> GroupStandingsJ;
		private ArrayList<GroupStandings> GroupStandingsK;
		private ArrayList<GroupStandings> GroupStandingsL;
		private ArrayList<GroupStandings> GroupStandingsM;
		private ArrayList<GroupStandings> GroupStandingsN;
		private ArrayList<GroupStandings> GroupStandingsO;
		private ArrayList<GroupStandings> GroupStandingsP;

		/**
		 * Returns the stored list itself, not a copy, so changes made through the returned list
		 * alter this object's state; the other fifteen getters behave the same way.
		 */
		public ArrayList<GroupStandings> getGroupStandingsA() {
			return this.GroupStandingsA;
		}

		public ArrayList<GroupStandings> getGroupStandingsB() {
			return this.GroupStandingsB;
		}

		public ArrayList<GroupStandings> getGroupStandingsC() {
			return this.GroupStandingsC;
		}

		public ArrayList<GroupStandings> getGroupStandingsD() {
			return this.GroupStandingsD;
		}

		public ArrayList<GroupStandings> getGroupStandingsE() {
			return this.GroupStandingsE;
		}

		public ArrayList<GroupStandings> getGroupStandingsF() {
			return this.GroupStandingsF;
		}

		public ArrayList<GroupStandings> getGroupStandingsG() {
			return this.GroupStandingsG;
		}

		public ArrayList<GroupStandings> getGroupStandingsH() {
			return this.GroupStandingsH;
		}

		public ArrayList<GroupStandings> getGroupStandingsI() {
			return this.GroupStandingsI;
		}

		public ArrayList<GroupStandings> getGroupStandingsJ() {
			return this.GroupStandingsJ;
		}

		public ArrayList<GroupStandings> getGroupStandingsK() {
			return this.GroupStandingsK;
		}

		public ArrayList<GroupStandings> getGroupStandingsL() {
			return this.GroupStandingsL;
		}

		public ArrayList<GroupStandings> getGroupStandingsM() {
			return this.GroupStandingsM;
		}

		public ArrayList<GroupStandings> getGroupStandingsN() {
			return this.GroupStandingsN;
		}

		public ArrayList<GroupStandings> getGroupStandingsO() {
			return this.GroupStandingsO;
		}

		public ArrayList<GroupStandings> getGroupStandingsP() {
			return this.GroupStandingsP;
		}

		/**
		 * Keeps the caller's list reference, so later additions to that list show up through
		 * getGroupStandingsA(). Passing null makes the getter return null again, and the remaining
		 * setters follow the same pattern.
		 */
		public void setGroupStandingsA(ArrayList<GroupStandings> list) {
			this.GroupStandingsA = list;
		}

		public void setGroupStandingsB(ArrayList<GroupStandings> list) {
			this.GroupStandingsB = list;
		}

		public void setGroupStandingsC(ArrayList<GroupStandings> list) {
			this.GroupStandingsC = list;
		}

		public void setGroupStandingsD(ArrayList<GroupStandings> list) {
			this.GroupStandingsD = list;
		}

		public void setGroupStandingsE(ArrayList<GroupStandings> list) {
			this.GroupStandingsE = list;
		}

		public void setGroupStandingsF(ArrayList<GroupStandings> list) {
			this.GroupStandingsF = list;
		}

		public void setGroupStandingsG(ArrayList<GroupStandings> list) {
			this.GroupStandingsG = list;
		}

		public void setGroupStandingsH(ArrayList<GroupStandings> list) {
			this.GroupStandingsH = list;
		}

		public void setGroupStandingsI(ArrayList<GroupStandings> list) {
			this.GroupStandingsI = list;
		}

		public void setGroupStandingsJ(ArrayList<GroupStandings> list) {
			this.GroupStandingsJ = list;
		}

		public void setGroupStandingsK(ArrayList<GroupStandings> list) {
			this.GroupStandingsK = list;
		}

		public void setGroupStandingsL(ArrayList<GroupStandings> list) {
			this.GroupStandingsL = list;
		}

		public void setGroupStandingsM(ArrayList<GroupStandings> list) {
			this.GroupStandingsM = list;
		}

		public void setGroupStandingsN(ArrayList<GroupStandings> list) {
			this.GroupStandingsN = list;
		}

		public void setGroupStandingsO(ArrayList<GroupStandings> list) {
			this.GroupStandingsO = list;
		}

		public void setGroupStandingsP(ArrayList<GroupStandings> list) {
			this.GroupStandingsP = list;
		}
	}
}
