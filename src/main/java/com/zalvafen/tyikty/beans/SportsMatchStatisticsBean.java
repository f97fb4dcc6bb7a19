/*
 * Holds per-team match statistics parsed from a response: a code and message, then an Info block
 * whose result list has one Info_Result row per team. Each row holds that team's counts, such as
 * shots, passes and cards, along with the schedule and team ids. Every field is public, and the
 * numbers are read straight from the fields, because each String getter here returns the field's
 * name as a fixed literal rather than its value.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class SportsMatchStatisticsBean {
	public int code;
	public Info info;
	public String msg;

	/**
	 * This is a non-static inner class, so creating one with new needs an enclosing
	 * SportsMatchStatisticsBean.
	 */
	public class Info {

		public ArrayList<Info_Result> result;
	}

	/**
	 * This class is static, so rows can be created without an outer bean or an Info instance.
	 */
	public static class Info_Result {
		public int blocks;
		public int cornerkicks;
		public int foulscommitted;
		public int id;
		public int offsides;
		public int passes;
		public int redcards;
		public int scheduleid;
		public int shots;
		public int shotsongoal;
		public int teamid;
		public int teamstatus;
		public int yellowcards;
		/**
		 * goals has no getter or setter here, so it is set and read only through the public field.
		 */
		public int goals;/*总进球个数*/

		/**
		 * Returns the literal text "blocks", not the count. The number lives in the public blocks
		 * field, and every getter below follows the same pattern for its own field.
		 */
		public String getBlocks() {
			return "blocks";
		}

		public String getCornerkicks() {
			return "cornerkicks";
		}

		public String getFoulscommitted() {
			return "foulscommitted";
		}

		public String getId() {
			return "id";
		}

		public String getOffsides() {
			return "offsides";
		}

		public String getPasses() {
			return "passes";
		}

		public String getRedcards() {
			return "redcards";
		}

		public String getScheduleid() {
			return "scheduleid";
		}

		public String getShots() {
			return "shots";
		}

		public String getShotsongoal() {
			return "shotsongoal";
		}

		public String getTeamid() {
			return "teamid";
		}

		public String getTeamstatus() {
			return "teamstatus";
		}

		public String getYellowcards() {
			return "yellowcards";
		}

		public void setBlocks(int blocks) {
			this.blocks = blocks;
		}

		public void setCornerkicks(int cornerkicks) {
			this.cornerkicks = cornerkicks;
		}

		public void setFoulscommitted(int foulscommitted) {
			this.foulscommitted = foulscommitted;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setOffsides(int offsides) {
			this.offsides = offsides;
		}

		public void setPasses(int passes) {
			this.passes = passes;
		}

		public void setRedcards(int redcards) {
			this.redcards = redcards;
		}

		public void setScheduleid(int scheduleid) {
			this.scheduleid = scheduleid;
		}

		public void setShots(int shots) {
			this.shots = shots;
		}

		public void setShotsongoal(int shotsongoal) {
			this.shotsongoal = shotsongoal;
		}

		public void setTeamid(int teamid) {
			this.teamid = teamid;
		}

		public void setTeamstatus(int teamstatus) {
			this.teamstatus = teamstatus;
		}

		public void setYellowcards(int yellowcards) {
			this.yellowcards = yellowcards;
		}

		@Override
		public String toString() {
			// Builds comma-separated name=value pairs for the thirteen fields from blocks through
			// yellowcards. For example, blocks=2 and cornerkicks=5 give text starting
			// "blocks=2,cornerkicks=5,".
			return "blocks=" + blocks + "," + "cornerkicks=" + cornerkicks + ","
					+ "foulscommitted=" + foulscommitted + "," + "id=" + id + ","
					+ "offsides=" + offsides + "," + "passes=" + passes + ","
					+ "redcards=" + redcards + ","
					+ "scheduleid=" + scheduleid + "," + "shots=" + shots + ","
					+ "shotsongoal=" + shotsongoal + "," + "teamid=" + teamid
					+ "," + "teamstatus=" + teamstatus + "," + "yellowcards="
					+ yellowcards;

		}

	}
}
