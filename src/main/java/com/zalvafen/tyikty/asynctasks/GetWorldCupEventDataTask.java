/*
 * Loads World Cup match schedules for whole days in the background and feeds them into a
 * WorldCupEventFragment's event list. doInBackground picks one of three modes from the offset and
 * direction parameters: an initial load of three consecutive days, a single later day to append,
 * or a single earlier day to prepend. Each day becomes a header row followed by its match rows,
 * all collected into one parcelable list inside a Bundle, with an "error" key added if any request
 * or parse fails. onPostExecute then replaces or extends the fragment's events, depending on the
 * isPullToRefresh flag that doInBackground set.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.WorldCupActivity;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.beans.SportsHomePageEntity.SportsHomePageInfoResult;
import com.zalvafen.tyikty.fragment.WorldCupEventFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.UtilOfTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects execute(fragment, clickParam, offsetDay, isNextRefresh) with those types in that order.
 * Each instance serves one run, because fields filled in doInBackground are read back in
 * onPostExecute.
 */
public class GetWorldCupEventDataTask extends AsyncTask<Object, Void, Bundle> {

	private final String TAG = GetWorldCupEventDataTask.class.getSimpleName();
	private WorldCupEventFragment mWorldCupEventFragment;
	/**
	 * Day offset as passed in; doInBackground negates it for history loads so that it counts
	 * backwards from the shown range.
	 */
	private int mOffsetDay;
	/**
	 * Ampersand-separated key=value pairs. Keys containing day or month override the queried date,
	 * and a key containing leageAlias selects the league.
	 */
	private String mClickParam;
	private boolean mIsNextRefresh;
	/**
	 * Relative-day labels. Each is blanked once a fixed date replaces the today-based one, which
	 * switches the header text to the plain month/day form.
	 */
	private String yesterdayName;
	private String todayName;
	private String tomorrowName;
	private Context context;
	/**
	 * Set in doInBackground to false for the initial three-day load and true for single-day loads.
	 * onPostExecute uses it to choose between replacing and extending the events.
	 */
	private boolean isPullToRefresh;

	public GetWorldCupEventDataTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Object... params) {

		// Parameters are cast by position, so the caller must pass exactly these four types in
		// this order, and the click string must be non-null because it is split outside any try
		// block.
		mWorldCupEventFragment = (WorldCupEventFragment) params[0];
		mClickParam = (String) params[1];
		mOffsetDay = (Integer) params[2];
		mIsNextRefresh = (Boolean) params[3];
		HttpActions action = new HttpActions(context);

		Bundle bundle = new Bundle();
		List<SportsHomePageInfoResult> sportsHomePageInfoResults = new ArrayList<SportsHomePageInfoResult>();

		boolean errorFlag = false;
		yesterdayName = "昨天";
		todayName = "今天";
		tomorrowName = "明天";
		// 先加载昨天、今天、明天三天的数据
		if (!mIsNextRefresh) {
			// History loads count backwards, so a passed offset of 2 becomes -2.
			mOffsetDay = -mOffsetDay;
		}
		// Only an offset of 1 with a forward refresh triggers the initial three-day load; every
		// other combination loads a single day.
		if (mOffsetDay == 1 && mIsNextRefresh) {
			isPullToRefresh = false;
			MonthDay yesterday = new MonthDay();
			MonthDay today = new MonthDay();
			MonthDay tomorrow = new MonthDay();
			// When a tournament start date is set and not yet past, the three days are the start
			// date and the two days after it, instead of yesterday, today and tomorrow.
			if (WorldCupActivity.worldCupMonth != null && WorldCupActivity.worldCupDay != null && !UtilOfTime.isPast(UtilOfTime.buildDate(WorldCupActivity.worldCupMonth, WorldCupActivity.worldCupDay))) {
				yesterdayName = "";
				todayName = "";
				tomorrowName = "";
				int year = UtilOfTime.getCurrentYear();
				int month = Integer.valueOf(WorldCupActivity.worldCupMonth);
				int day = Integer.valueOf(WorldCupActivity.worldCupDay);
				yesterday.month = month;
				yesterday.day = day;
				// The month from getMonth() is treated as zero-based here, hence the +1.
				today.month = UtilOfTime.getDateAfter(year, month, day, 1).getMonth() + 1;
				today.day = UtilOfTime.getDateAfter(year, month, day, 1).getDate();
				tomorrow.month = UtilOfTime.getDateAfter(year, month, day, 2).getMonth() + 1;
				tomorrow.day = UtilOfTime.getDateAfter(year, month, day, 2).getDate();
			} else {
				yesterday.month = UtilOfTime.getDateOffsetFromToday(-1).getMonth() + 1;
				yesterday.day = UtilOfTime.getDateOffsetFromToday(-1).getDate();
				today.month = UtilOfTime.getCurrentDate().getMonth() + 1;
				today.day = UtilOfTime.getCurrentDate().getDate();
				tomorrow.month = UtilOfTime.getDateOffsetFromToday(1).getMonth() + 1;
				tomorrow.day = UtilOfTime.getDateOffsetFromToday(1).getDate();
			}

			// Click parameters override the computed dates. A day or month value pins that field
			// of all three dates to one number, so day=15 makes yesterday, today and tomorrow all
			// day 15. The day test runs first, so a key containing both words counts as day.
			String param[] = mClickParam.split("&");
			String leageAlias = null;
			for (int i = 0; i < param.length; i++) {
				if (param[i].contains("day")) {
					yesterdayName = "";
					todayName = "";
					tomorrowName = "";
					today.day = Integer.valueOf(param[i].split("=")[1]);
					tomorrow.day = today.day;
					yesterday.day = today.day;
				} else if (param[i].contains("month")) {
					yesterdayName = "";
					todayName = "";
					tomorrowName = "";
					today.month = Integer.valueOf(param[i].split("=")[1]);
					tomorrow.month = today.month;
					yesterday.month = today.month;
				} else if (param[i].contains("leageAlias")) {
					leageAlias = param[i].split("=")[1];
				}
			}
			// Three sequential requests, each parsed and appended on its own. A failed day sets
			// errorFlag, but the days that succeeded still land in the list.
			try {
				String json2 = action.getWorldCupSchedule(context, yesterday.day, yesterday.month, leageAlias);
				ULog.debug("----json2="+json2);
				String json = action.getWorldCupSchedule(context, today.day, today.month, leageAlias);
				ULog.debug("----json="+json);
				String json1 = action.getWorldCupSchedule(context, tomorrow.day, tomorrow.month, leageAlias);
				ULog.debug("----json1="+json1);
				if (!TextUtils.isEmpty(json2)) {
					SportsHomePageEntity homePageEntity2 = new Gson().fromJson(json2, SportsHomePageEntity.class);
					// A non-zero code counts as a failure for this day.
					if (homePageEntity2.getCode() == 0) {
						// The header row goes in before the day's match rows, so the list reads
						// header, then matches, for each day in date order.
						SportsHomePageInfoResult sportsHomePageInfoResult = new SportsHomePageInfoResult();
						sportsHomePageInfoResult.setHead(true);
						// The label keeps its relative word only if no fixed date or click
						// parameter cleared it. In that case the header is the today-relative
						// MM/dd plus the word; otherwise it is the zero-filled month/day.
						if (yesterdayName == "昨天") {
							sportsHomePageInfoResult.setHeadText(UtilOfTime.formatDateOffsetFromToday("MM/dd", -1) + yesterdayName);
						} else {
							sportsHomePageInfoResult.setHeadText(getMonthDay2String(yesterday));
						}
						sportsHomePageInfoResults.add(sportsHomePageInfoResult);
						for (int i = 0; i < homePageEntity2.getInfo().getResult().size(); i++) {
							// Each match row carries the same head text as its header, is marked
							// as a non-header row and has its remind flag cleared.
							homePageEntity2.getInfo().getResult().get(i).setHead(false);
							if (yesterdayName == "昨天") {
								homePageEntity2.getInfo().getResult().get(i).setHeadText(UtilOfTime.formatDateOffsetFromToday("MM/dd", -1) + yesterdayName);
							} else {
								homePageEntity2.getInfo().getResult().get(i).setHeadText(getMonthDay2String(yesterday));
							}
							homePageEntity2.getInfo().getResult().get(i).setRemindFlag(null);
						}
						sportsHomePageInfoResults.addAll(homePageEntity2.getInfo().getResult());
					} else {
						errorFlag = true;
					}
				} else {
					errorFlag = true;
				}
				// Same handling as the first day, labelled with the today word when it still
				// applies.
				if (!TextUtils.isEmpty(json)) {
					SportsHomePageEntity homePageEntity = new Gson().fromJson(json, SportsHomePageEntity.class);
					if (homePageEntity.getCode() == 0) {
						SportsHomePageInfoResult sportsHomePageInfoResult = new SportsHomePageInfoResult();
						sportsHomePageInfoResult.setHead(true);
						if (todayName == "今天") {
							sportsHomePageInfoResult.setHeadText(UtilOfTime.formatCurrentDate("MM/dd") + todayName);
						} else {
							sportsHomePageInfoResult.setHeadText(getMonthDay2String(today));
						}
						sportsHomePageInfoResults.add(sportsHomePageInfoResult);
						for (int i = 0; i < homePageEntity.getInfo().getResult().size(); i++) {
							homePageEntity.getInfo().getResult().get(i).setHead(false);
							if (todayName == "今天") {
								homePageEntity.getInfo().getResult().get(i).setHeadText(UtilOfTime.formatCurrentDate("MM/dd") + todayName);
							} else {
								homePageEntity.getInfo().getResult().get(i).setHeadText(getMonthDay2String(today));
							}
							homePageEntity.getInfo().getResult().get(i).setRemindFlag(null);
						}
						sportsHomePageInfoResults.addAll(homePageEntity.getInfo().getResult());
					} else {
						errorFlag = true;
					}
				} else {
					errorFlag = true;
				}
				// Same handling again for the third day, labelled with the tomorrow word when it
				// still applies.
				if (!TextUtils.isEmpty(json1)) {
					SportsHomePageEntity homePageEntity1 = new Gson().fromJson(json1, SportsHomePageEntity.class);
					if (homePageEntity1.getCode() == 0) {
						SportsHomePageInfoResult sportsHomePageInfoResult = new SportsHomePageInfoResult();
						sportsHomePageInfoResult.setHead(true);
						if (tomorrowName == "明天") {
							sportsHomePageInfoResult.setHeadText(UtilOfTime.formatDateOffsetFromToday("MM/dd", 1) + tomorrowName);
						} else {
							sportsHomePageInfoResult.setHeadText(getMonthDay2String(tomorrow));
						}
						sportsHomePageInfoResults.add(sportsHomePageInfoResult);

						for (int i = 0; i < homePageEntity1.getInfo().getResult().size(); i++) {
							homePageEntity1.getInfo().getResult().get(i).setHead(false);
							if (tomorrowName == "明天") {
								homePageEntity1.getInfo().getResult().get(i).setHeadText(UtilOfTime.formatDateOffsetFromToday("MM/dd", 1) + tomorrowName);
							} else {
								homePageEntity1.getInfo().getResult().get(i).setHeadText(getMonthDay2String(tomorrow));
							}
							homePageEntity1.getInfo().getResult().get(i).setRemindFlag(null);
						}
						sportsHomePageInfoResults.addAll(homePageEntity1.getInfo().getResult());
					} else {
						errorFlag = true;
					}
				} else {
					errorFlag = true;
				}
			} catch (Exception e) {
				// An exception from any step marks the whole result as an error, while keeping the
				// days already added.
				errorFlag = true;
				ULog.error("GetWorldCupInfoDataTask exception: " + e.getMessage());
			}
		} else {
			// Single-day pull-to-refresh: a forward load fetches the day after those shown, and a
			// history load fetches the day before.
			isPullToRefresh = true;
			if (mIsNextRefresh) {
				// 后面的数据
				MonthDay mMonthDay = new MonthDay();
				if (WorldCupActivity.worldCupMonth != null && WorldCupActivity.worldCupDay != null && !UtilOfTime.isPast(UtilOfTime.buildDate(WorldCupActivity.worldCupMonth, WorldCupActivity.worldCupDay))) {
					int year = UtilOfTime.getCurrentYear();
					int month = Integer.valueOf(WorldCupActivity.worldCupMonth);
					int day = Integer.valueOf(WorldCupActivity.worldCupDay);
					// The +1 accounts for the fixed-date range starting at the start date rather
					// than a day before today. Offset 2 gives start+3, just past start+2, in the
					// same way that the today-based branch gives today+2, just past tomorrow.
					mMonthDay.month = UtilOfTime.getDateAfter(year, month, day, mOffsetDay + 1).getMonth() + 1;
					mMonthDay.day = UtilOfTime.getDateAfter(year, month, day, mOffsetDay + 1).getDate();
				} else {
					mMonthDay.month = UtilOfTime.getDateOffsetFromToday(mOffsetDay).getMonth() + 1;
					mMonthDay.day = UtilOfTime.getDateOffsetFromToday(mOffsetDay).getDate();
				}
				// Click parameters override the computed day or month as in the three-day load,
				// but here they set only this one date.
				String param[] = mClickParam.split("&");
				String leageAlias = null;
				for (int i = 0; i < param.length; i++) {
					if (param[i].contains("day")) {
						mMonthDay.day = Integer.valueOf(param[i].split("=")[1]);
					} else if (param[i].contains("month")) {
						mMonthDay.month = Integer.valueOf(param[i].split("=")[1]);
					} else if (param[i].contains("leageAlias")) {
						leageAlias = param[i].split("=")[1];
					}
				}
				try {
					String json = action.getWorldCupSchedule(context, mMonthDay.day, mMonthDay.month, leageAlias);
					ULog.debug("----json="+json);
					if (!TextUtils.isEmpty(json)) {
						SportsHomePageEntity homePageEntity = new Gson().fromJson(json, SportsHomePageEntity.class);
						if (homePageEntity.getCode() == 0) {
							// Forward loads append the header and then the matches, the same order
							// the initial load uses.
							SportsHomePageInfoResult sportsHomePageInfoResult = new SportsHomePageInfoResult();
							sportsHomePageInfoResult.setHead(true);
							sportsHomePageInfoResult.setHeadText(getMonthDay2String(mMonthDay));
							sportsHomePageInfoResults.add(sportsHomePageInfoResult);

							for (int i = 0; i < homePageEntity.getInfo().getResult().size(); i++) {
								homePageEntity.getInfo().getResult().get(i).setHead(false);
								homePageEntity.getInfo().getResult().get(i).setHeadText(getMonthDay2String(mMonthDay));
								homePageEntity.getInfo().getResult().get(i).setRemindFlag(null);
							}
							sportsHomePageInfoResults.addAll(homePageEntity.getInfo().getResult());
						} else {
							errorFlag = true;
						}
					} else {
						errorFlag = true;
					}
				} catch (Exception e) {
					errorFlag = true;
					ULog.error("GetWorldCupInfoDataTask exception: " + e.getMessage());
				}
			} else {
				// 历史数据
				MonthDay mMonthDay = new MonthDay();
				if (WorldCupActivity.worldCupMonth != null && WorldCupActivity.worldCupDay != null && !UtilOfTime.isPast(UtilOfTime.buildDate(WorldCupActivity.worldCupMonth, WorldCupActivity.worldCupDay))) {
					int year = UtilOfTime.getCurrentYear();
					int month = Integer.valueOf(WorldCupActivity.worldCupMonth);
					int day = Integer.valueOf(WorldCupActivity.worldCupDay);
					// The offset is already negative here. A passed 2 became -2, giving
					// getDateAfter(..., -1), the day before the start date, or two days before
					// today in the other branch.
					mMonthDay.month = UtilOfTime.getDateAfter(year, month, day, mOffsetDay + 1).getMonth() + 1;
					mMonthDay.day = UtilOfTime.getDateAfter(year, month, day, mOffsetDay + 1).getDate();
				} else {
					mMonthDay.month = UtilOfTime.getDateOffsetFromToday(mOffsetDay).getMonth() + 1;
					mMonthDay.day = UtilOfTime.getDateOffsetFromToday(mOffsetDay).getDate();
				}
				String param[] = mClickParam.split("&");
				String leageAlias = null;
				for (int i = 0; i < param.length; i++) {
					if (param[i].contains("day")) {
						mMonthDay.day = Integer.valueOf(param[i].split("=")[1]);
					} else if (param[i].contains("month")) {
						mMonthDay.month = Integer.valueOf(param[i].split("=")[1]);
					} else if (param[i].contains("leageAlias")) {
						leageAlias = param[i].split("=")[1];
					}
				}
				try {
					String json = action.getWorldCupSchedule(context, mMonthDay.day, mMonthDay.month, leageAlias);
					ULog.debug("----json="+json);
					if (!TextUtils.isEmpty(json)) {
						SportsHomePageEntity homePageEntity = new Gson().fromJson(json, SportsHomePageEntity.class);
						if (homePageEntity.getCode() == 0) {
							for (int i = 0; i < homePageEntity.getInfo().getResult().size(); i++) {
								homePageEntity.getInfo().getResult().get(i).setHead(false);
								homePageEntity.getInfo().getResult().get(i).setHeadText(getMonthDay2String(mMonthDay));
								homePageEntity.getInfo().getResult().get(i).setRemindFlag(null);
							}
							// The matches go in at index 0 first and the header is then inserted
							// ahead of them. This keeps the day's block header-first when it is
							// later prepended to the fragment's events.
							sportsHomePageInfoResults.addAll(0, homePageEntity.getInfo().getResult());
							SportsHomePageInfoResult sportsHomePageInfoResult = new SportsHomePageInfoResult();
							sportsHomePageInfoResult.setHead(true);
							sportsHomePageInfoResult.setHeadText(getMonthDay2String(mMonthDay));
							sportsHomePageInfoResults.add(0, sportsHomePageInfoResult);
						} else {
							errorFlag = true;
						}
					} else {
						errorFlag = true;
					}
				} catch (Exception e) {
					ULog.error("GetWorldCupInfoDataTask exception: " + e.getMessage());
					errorFlag = true;
				}
			}

		}
		// The error key sits alongside the list, so the list may hold partial results while the
		// load as a whole counts as failed.
		if (errorFlag) {
			bundle.putString("error", "error");
		}
		// The cast holds because the list was created as an ArrayList.
		bundle.putParcelableArrayList("SportsHomePage", (ArrayList<? extends Parcelable>) sportsHomePageInfoResults);
		return bundle;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		// Single-day loads: on success the block is added to the end or the start of events,
		// chosen by direction, and onLoadFailed(true) is called. On failure onLoadFailed(false) is
		// called and events are left unchanged.
		if (isPullToRefresh) {
			List<SportsHomePageInfoResult> results = result.getParcelableArrayList("SportsHomePage");
			if (result == null || result.containsKey("error") || results == null) {
				mWorldCupEventFragment.onLoadFailed(false);
			} else {
				if (mIsNextRefresh) {
					mWorldCupEventFragment.events.addAll(results);
				} else {
					mWorldCupEventFragment.events.addAll(0, results);
				}
				mWorldCupEventFragment.onLoadFailed(true);
			}
		} else {
			// Initial load: a result without errors replaces all events and is handed to
			// restoreData. Any error discards even the days that did load and calls
			// restoreData(null).
			if (result != null && !result.containsKey("error")) {
				mWorldCupEventFragment.events.clear();
				List<SportsHomePageInfoResult> results = result.getParcelableArrayList("SportsHomePage");
				mWorldCupEventFragment.events.addAll(results);
				mWorldCupEventFragment.restoreData(result);

			} else {
				mWorldCupEventFragment.restoreData(null);
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Builds a header label by passing month and day each through UtilOfTime.fillZero and joining
	 * them with a slash. It is used whenever no relative-day label applies.
	 */
	private String getMonthDay2String(MonthDay monthDay) {
		return UtilOfTime.fillZero(String.valueOf(monthDay.month)) + "/" + UtilOfTime.fillZero(String.valueOf(monthDay.day));
	}
}
