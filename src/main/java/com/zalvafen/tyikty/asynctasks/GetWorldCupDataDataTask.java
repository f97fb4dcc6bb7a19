/*
 * Loads data for a World Cup screen in the background: it fetches a page of the top scorer list
 * and, on a first load only, the group standings, then hands the results to a WorldCupDataFragment
 * on the UI thread. doInBackground reads the fragment, a request Bundle and a click parameter
 * string from its arguments and stores the fragment and the refresh flag in fields. onPostExecute
 * reads those fields later, so both methods depend on that order of calls. Results travel in one
 * Bundle, and any failure adds an "error" key that makes the fragment discard the whole result.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.beans.SportsGroupIntegralEntity;
import com.zalvafen.tyikty.beans.SportsGroupIntegralEntity.GroupStandings;
import com.zalvafen.tyikty.beans.SportsTopScorerEntity;
import com.zalvafen.tyikty.fragment.WorldCupDataFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;

public class GetWorldCupDataDataTask extends AsyncTask<Object, Void, Bundle> {
	private final String TAG = GetWorldCupDataDataTask.class.getSimpleName();
	private boolean isPullToRefreshTopScorer;
	private WorldCupDataFragment mWorldCupDataFragment;
	private String mClickParam;
	/**
	 * Used to build HttpActions and passed to both of its requests.
	 */
	private Context context;

	public GetWorldCupDataDataTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Object... params) {

		// Arguments are positional: the target fragment, a Bundle holding
		// "isPullToRefreshTopScorer", "pno" and "psize", then the click parameter string. A wrong
		// type at any position throws ClassCastException here, before the try block.
		mWorldCupDataFragment = (WorldCupDataFragment) params[0];
		Bundle bundle = (Bundle) params[1];
		this.mClickParam = (String) params[2];
		this.isPullToRefreshTopScorer=bundle.getBoolean("isPullToRefreshTopScorer");//标识符，当为真时，代表刷新射手榜数据，为假时，代表第一次拉去数据
		HttpActions actions = new HttpActions(context);
		Bundle resultBundle = new Bundle();
		ArrayList<GroupStandings> groupIntegrals = new ArrayList<SportsGroupIntegralEntity.GroupStandings>();

		// Splits a query-style string, for example "leageAlias=x&cpuAlias=y" gives leagueAlias "x"
		// and cpuAlias "y". Pieces match by contains, so the leageAlias test wins when a piece
		// holds both names, and later pieces overwrite earlier ones. A missing key leaves its
		// alias null. A matching piece with no "=" throws outside the try block.
		String[] param = mClickParam.split("&");
		String leagueAlias = null;
		String cpuAlias = null;
		for (int i = 0; i < param.length; i++) {
			if (param[i].contains("leageAlias")) {
				leagueAlias = param[i].split("=")[1];
			} else if (param[i].contains("cpuAlias")) {
				cpuAlias = param[i].split("=")[1];
			}
		}
		try {
			// The page number and page size come straight from the request Bundle. getInt returns
			// 0 for a missing key.
			String json = actions.sportsTopScorer(context, leagueAlias, bundle.getInt("pno"),
					bundle.getInt("psize"));
			ULog.debug("----json=" + json);
			if (!TextUtils.isEmpty(json)) {
				SportsTopScorerEntity entity = new Gson().fromJson(json, SportsTopScorerEntity.class);

				// Only code 0 counts as success. Any other code, or an empty response, records
				// "error" but still goes on to the standings request below.
				if (entity.getCode() == 0) {

					resultBundle.putParcelableArrayList("SportsTopScorer", entity.getInfo().getResult());
					resultBundle.putInt("SportsTopScorerTotal", entity.getInfo().getTotal());
				} else {
					resultBundle.putString("error", "error");
				}

			} else {
				resultBundle.putString("error", "error");
			}
			//加载数据时才去拉积分榜数据
			if(!isPullToRefreshTopScorer){
				// Runs only on a first load. A refresh returns just the scorer page and never has
				// a "SportsGroupIntegral" entry.
				final String httpResult1 = actions.sportsGroupIntegral(context, cpuAlias);

				ULog.debug("----json1=" + httpResult1);
				if (!TextUtils.isEmpty(httpResult1)) {
					SportsGroupIntegralEntity entity = new Gson().fromJson(httpResult1, SportsGroupIntegralEntity.class);
					if (entity.getCode() == 0) {
						int mCount = entity.getInfo().getTotal();
						// getTotal is used as the number of groups to expand.
						resultBundle.putParcelableArrayList("SportsGroupIntegral", analyzeSportsGroup(mCount, groupIntegrals, entity));
					} else {

						resultBundle.putString("error", "error");
					}
				} else {
					resultBundle.putString("error", "error");
				}
			}
		} catch (Exception e) {
			resultBundle.putString("error", "error");
			ULog.error("GetWorldCupInfoDataTask exception: " + e.getMessage());
		}
		return resultBundle;
	}

	/**
	 * 对积分榜数据进行分析和整理
	 */
	private ArrayList<GroupStandings> analyzeSportsGroup(int mCount, ArrayList<GroupStandings> groupIntegrals, SportsGroupIntegralEntity entity) {
		// Index j selects group A through P in order, so only the first 16 groups can be emitted.
		// A count above 16 adds nothing more, and a count of 0 or less returns the list unchanged.
		// Each group adds one header row followed by all of its rows. For example, with a count of
		// 2, group A holding 4 rows and group B holding 3, the list has 1+4+1+3 = 9 entries.
		for (int j = 0; j < mCount; j++) {
			if (j == 0) {
				// The header name is the first row's groupname followed by "组". An empty group
				// list throws IndexOutOfBoundsException, which doInBackground catches as an error.
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsA().get(0).getGroupname());
				sBuffer.append("组");
				// The header is a blank GroupStandings that has only groupcnname set, which marks
				// where each group starts in the flat list.
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsA());
			} else if (j == 1) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsB().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsB());
			} else if (j == 2) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsC().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsC());
			} else if (j == 3) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsD().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsD());
			} else if (j == 4) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsE().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsE());
			} else if (j == 5) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsF().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsF());
			} else if (j == 6) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsG().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsG());
			} else if (j == 7) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsH().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsH());
			} else if (j == 8) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsI().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsI());
			} else if (j == 9) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsJ().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsJ());
			} else if (j == 10) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsK().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsK());
			} else if (j == 11) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsL().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsL());
			} else if (j == 12) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsM().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsM());
			} else if (j == 13) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsN().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsN());
			} else if (j == 14) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsO().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsO());
			} else if (j == 15) {
				StringBuffer sBuffer = new StringBuffer(entity.getInfo().getResult().getCupstandings().getGroupStandingsP().get(0).getGroupname());
				sBuffer.append("组");
				GroupStandings groupStandings = new GroupStandings();
				groupStandings.setGroupcnname(sBuffer.toString());
				groupIntegrals.add(groupStandings);
				groupIntegrals.addAll(entity.getInfo().getResult().getCupstandings().getGroupStandingsP());
			}
		}
		// Returns the same list object that was passed in, now with the header and standing rows
		// appended.
		return groupIntegrals;
	}

	/**
	 * Adds nothing beyond super. A cancelled task skips onPostExecute, so the fragment gets no
	 * callback.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);

		// The flag was set in doInBackground, which AsyncTask runs before this method.
		if (isPullToRefreshTopScorer) {// 上拉刷新射手榜
			ArrayList topScorers = result.getParcelableArrayList("SportsTopScorer");
			// In refresh mode, success needs no "error" key and a non-null scorer list. The new
			// page is then appended to the fragment's existing list rather than replacing it.
			if (result != null && !result.containsKey("error") && topScorers != null) {
				mWorldCupDataFragment.topScorers.addAll(topScorers);
				mWorldCupDataFragment.onLoadComplete(true);
			} else {
				// A refresh failure only reports false to onLoadComplete and leaves the fragment's
				// data unchanged.
				mWorldCupDataFragment.onLoadComplete(false);
			}

		} else {
			if (result != null && !result.containsKey("error")) {//数据初始化时加载
				// A first load replaces the scorer list and total, then passes the whole Bundle so
				// restoreData can also read "SportsGroupIntegral".
				mWorldCupDataFragment.topScorers = result.getParcelableArrayList("SportsTopScorer");
				mWorldCupDataFragment.totalCount=result.getInt("SportsTopScorerTotal");
				mWorldCupDataFragment.restoreData(result);
			} else {
				// A failure on either request during a first load reaches the fragment as null.
				mWorldCupDataFragment.restoreData(null);
			}

		}

	}

	/**
	 * Adds no setup, so any loading state has to be shown by the caller before it runs execute.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
