/*
 * Holds live match statistics as two lists, one of team result pairs and one of per-statistic
 * scores. ScoreBean turns an English statistic key into a Chinese display label as it is set, and
 * keeps separate home and visiting values.
 */
package com.zalvafen.tyikty.beans;

import android.text.TextUtils;

import java.util.ArrayList;

public class LiveDataBean {
	/**
	 * English statistic keys; setKey's mapping covers these except "teamcnalias" and also handles
	 * "goals".
	 */
	public static String[] englishTitle = { "blockrate", "blocks", "cornerkicks", "foulscommitted", "offsides",
			"passes", "possession", "redcards", "shots", "shotsongoal", "teamcnalias", "teamstatus", "yellowcards" };

	public ArrayList<SportsFirstBean> sportsFirstList = new ArrayList<SportsFirstBean>();
	public ArrayList<ScoreBean> scorelist = new ArrayList<ScoreBean>();

	public static class ScoreBean {

		public String key;
		public int score_V;
		public int score_H;

		public String getKey() {
			return key;
		}

		public int getScore_H() {
			return score_H;
		}

		public int getScore_V() {
			return score_V;
		}

		/**
		 * An empty or null key is stored as given, and a known key is replaced by its label; an
		 * unrecognised key, e.g. "tackles", leaves the field unchanged, so it keeps any earlier
		 * value or stays null.
		 */
		public void setKey(String key) {
			if (TextUtils.isEmpty(key)) {
				this.key = key;
			} else {
				if ("blockrate".equals(key)) {
					this.key = "抢断成功";
				} else if ("blocks".equals(key)) {
					this.key = "抢断";
				} else if ("cornerkicks".equals(key)) {
					this.key = "角球";
				} else if ("foulscommitted".equals(key)) {
					this.key = "犯规";
				} else if ("offsides".equals(key)) {
					this.key = "越位";
				} else if ("passes".equals(key)) {
					this.key = "传球";
				} else if ("redcards".equals(key)) {
					this.key = "红牌";
				} else if ("shots".equals(key)) {
					this.key = "射门";
				} else if ("shotsongoal".equals(key)) {
					this.key = "射正";
				} else if ("yellowcards".equals(key)) {
					this.key = "黄牌";
				} else if ("possession".equals(key)) { // 控球率统计
					this.key = "控球率统计";
				} else if ("teamstatus".equals(key)) {
					this.key = "主客队标记";
				} else if ("goals".equals(key)) {
					this.key = "比分";
				}
			}

		}

		public void setScore_H(int score_H) {
			this.score_H = score_H;
		}

		public void setScore_V(int score_V) {
			this.score_V = score_V;
		}
	}

	public static class SportsFirstBean {

		public SportsFirstTeamBean.Info_Result result_home;
		public SportsFirstTeamBean.Info_Result result_visit;
	}
}
