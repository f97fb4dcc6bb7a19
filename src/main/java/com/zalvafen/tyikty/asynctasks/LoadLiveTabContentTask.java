/*
 * Loads the data for one tab of a live sports page on a background thread and hands it to the tab
 * adapter, or, in refresh mode, only re-fetches both teams' match statistics and pushes them to
 * LiveOnlineActivity. doInBackground reads the tab type, position and a Bundle describing the
 * match, then runs one request chosen by the type: a related-video search, a text broadcast, the
 * current program, or match statistics together with the starting lineups. Each result is wrapped
 * in a BaseEntity, and a TVException caught at the outer level becomes an entity carrying its
 * error code and message. In refresh mode onPreExecute shows a cancellable progress dialog whose
 * dismissal cancels the task, and onPostExecute closes it.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.LiveOnlinePagerTabAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LiveDataBean;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.SportsFirstTeamBean;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.beans.SportsMatchStatisticsBean;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.beans.WordBeans;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import android.content.DialogInterface;

/**
 * 在线直播加载tab子页面视频数据的后台异步类
 */
public class LoadLiveTabContentTask extends AsyncTask<Object, Object, BaseEntity<? extends Object>> {

    private static final String TAG = "LoadTabContentTask";
    private Context mContext = null;
    private String mPath;
    private Integer mPosition;
    private int mType;
    private LiveOnlinePagerTabAdapter mLiveOnlinePagerTabAdapter;
    private MyProgressDialog progressDialog;
    /**
     * Kept as fields rather than locals because onPostExecute passes them to updateScores in
     * refresh mode; they stay null unless the type-4 branch parsed a non-empty response.
     */
    private SportsMatchStatisticsBean entity_bstjH = null;// 比赛统计 主
    private SportsMatchStatisticsBean entity_bstjV = null;// 比赛统计 客
    /**
     * Set in the constructor; when true the adapter argument is ignored, the lineup request is
     * skipped and the statistics go to the activity instead of the adapter.
     */
    private Boolean isRefresh = false;

    public LoadLiveTabContentTask(Context context) {
        this.mContext = context;
    }


    public LoadLiveTabContentTask(Context context, Boolean isRefresh) {
        this.mContext = context;
        this.isRefresh = isRefresh;

    }

    @Override
    protected BaseEntity<? extends Object> doInBackground(Object... args) {
        // Argument layout: [0] the LiveOnlinePagerTabAdapter, read only when not refreshing; [1]
        // the Integer tab type; [2] a Bundle holding the match under "SportsHomePageInfoResult"
        // and an optional "psize"; [3] the Integer tab position.
        if (isRefresh) {
            mLiveOnlinePagerTabAdapter = null;


        } else {
            mLiveOnlinePagerTabAdapter = (LiveOnlinePagerTabAdapter) args[0];
        }

        mType = (Integer) args[1];

        Bundle mBundle = (Bundle) args[2];
        SportsHomePageEntity.SportsHomePageInfoResult sportsInfo = mBundle.getParcelable("SportsHomePageInfoResult");
        BaseEntity entity = null;
        HttpActions actions = new HttpActions(mContext);
        mPosition = (Integer) args[3];
        try {
            switch (mType) {
                case 0:
                    HttpActions httpActions=new HttpActions(mContext);
                    // Bundle.getInt returns 0 for a missing key, so an absent or zero page size
                    // falls back to 10 results on page 1.
                    int psize=mBundle.getInt("psize");
                    String result_zx = httpActions.searchVideos(mContext,sportsInfo.getKeyword(),1, psize==0?10:psize,"1000000192",VideoEntity.VidoeInfo.VideoBean.getOtherAttrForMovie());

                    VideoEntity videoEntity = null;
                    try {
                        ULog.info("result_zx = " + result_zx);
                        // An empty response still yields an entity with null info, so the adapter
                        // gets an object rather than null; only an exception inside this inner try
                        // turns entity into null, and cases 1 and 2 follow the same rule.
                        if (!TextUtils.isEmpty(result_zx)) {
                            videoEntity = JsonAnalytic.getInstance().parseVideo(result_zx);
                        }
                        entity = new BaseEntity<VideoEntity>();
                        entity.setInfo(videoEntity);

                    } catch (Exception e) {
                        entity = null;
                        e.printStackTrace();
                    }
                    break;
                case 1:

                    // The schedule id is turned into a String by appending an empty string.
                    String result_wz = actions.sportsTextBroadcast(mContext, sportsInfo.getScheduleid() + "");

                    WordBeans wordBeans = null;
                    try {
                        ULog.debug("result_wz = " + result_wz);
                        if (!TextUtils.isEmpty(result_wz)) {
                            wordBeans = new Gson().fromJson(result_wz, WordBeans.class);
                        }
                        entity = new BaseEntity<WordBeans>();
                        entity.setInfo(wordBeans);
                    } catch (Exception e) {
                        entity = null;
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    LiveScheduleEntity liveScheduleEntity = null;
                    try {
                        ULog.error("nowProgram  " + sportsInfo.getLiveid());
                        // The live id is passed for both id parameters of this request.
                        String nowProgram = actions.getNowProgramByRecommend(mContext, sportsInfo.getLiveid(), sportsInfo.getLiveid());
                        if (!TextUtils.isEmpty(nowProgram)) {
                            liveScheduleEntity = JsonAnalytic.getInstance().parseLiveSchedule(nowProgram);
                        }
                        entity = new BaseEntity<LiveScheduleEntity>();
                        entity.setInfo(liveScheduleEntity);
                    } catch (Exception e) {
                        entity = null;
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    // No request is made for this type; onPostExecute sends type 3 through the
                    // same branch it uses for an error code.
                    entity = null;
                    break;

                case 4:

                    try {

                        // Two statistics requests for the same schedule, one with the home team id
                        // and one with the visiting team id; both must parse before any score row
                        // is built.
                        String result_bstj_H = actions.sportsMatchStatistics(mContext, sportsInfo.getScheduleid() + "", sportsInfo.getHometeamid() + "", null);
                        ULog.debug("result_bstj_H = " + result_bstj_H);


                        String result_bstj_V = actions.sportsMatchStatistics(mContext, sportsInfo.getScheduleid() + "", sportsInfo.getVisitteamid() + "", null);
                        ULog.debug("result_bstj_V = " + result_bstj_V);

                        if (!TextUtils.isEmpty(result_bstj_H)) {
                            entity_bstjH = new Gson().fromJson(result_bstj_H, SportsMatchStatisticsBean.class);
                        }

                        if (!TextUtils.isEmpty(result_bstj_V)) {
                            entity_bstjV = new Gson().fromJson(result_bstj_V, SportsMatchStatisticsBean.class);
                        }

                        SportsFirstTeamBean mSportsFirstTeamBean = null;


                        // The adapter is null only in refresh mode, so the starting lineup is
                        // fetched only for a normal tab load.
                        if (mLiveOnlinePagerTabAdapter != null) {
                            //首发阵容
                            String result_sfzr = actions.sportsFirstTeam(mContext, sportsInfo.getScheduleid() + "");
                            ULog.debug("result_sfzr = " + result_sfzr);

                            if (!TextUtils.isEmpty(result_sfzr)) {
                                mSportsFirstTeamBean = new Gson().fromJson(result_sfzr, SportsFirstTeamBean.class);
                            }
                        }


                        LiveDataBean liveDataBean = new LiveDataBean();

                        String[] array_H = null;
                        String[] array_V = null;
                        if (entity_bstjH != null && entity_bstjH.info != null && entity_bstjH.info.result != null) {
                            // Only the first result element is used: its toString is expected to
                            // read like "goals=2,shots=9" and is split here into "key=value"
                            // pieces.
                            array_H = entity_bstjH.info.result.get(0).toString().trim().split("\\,");
                        }

                        if (entity_bstjV != null && entity_bstjV.info != null && entity_bstjV.info.result != null) {
                            array_V = entity_bstjV.info.result.get(0).toString().trim().split("\\,");
                        }
                        String[] key_value_H = null;
                        String[] key_value_V = null;
                        if (array_H != null && array_V != null) {
                            // For each title in LiveDataBean.englishTitle, the inner loops find
                            // the first pair on each side whose key matches it ignoring case;
                            // after a break, key_value_H and key_value_V still hold those matching
                            // pairs, which is why their [1] values are read below. Example: title
                            // "shots", home "goals=2,shots=9" and visit "shots=4" give a ScoreBean
                            // with score_H 9 and score_V 4; a title missing on either side adds no
                            // row.
                            for (int i = 0; i < LiveDataBean.englishTitle.length; i++) {
                                String scoreType_ = null;
                                String key_H = null;
                                String key_V = null;
                                String temp = LiveDataBean.englishTitle[i];
                                for (int k = 0; k < array_H.length; k++) {
                                    key_value_H = array_H[k].split("\\=");
                                    // Pieces with no "=" or nothing after it split into fewer than
                                    // two parts and are skipped.
                                    if (key_value_H != null && key_value_H.length > 1) {
                                        scoreType_ = key_value_H[0];
                                        if (scoreType_.equalsIgnoreCase(temp)) {
                                            key_H = key_value_H[0];
                                            break;
                                        }
                                    }
                                }

                                for (int k = 0; k < array_V.length; k++) {
                                    key_value_V = array_V[k].split("\\=");
                                    if (key_value_V != null && key_value_V.length > 1) {
                                        scoreType_ = key_value_V[0];
                                        if (scoreType_.equalsIgnoreCase(temp)) {
                                            key_V = key_value_V[0];
                                            break;
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(temp) && !TextUtils.isEmpty(key_H) && !TextUtils.isEmpty(key_V)) {
                                    //只要key相同才说明数据合法，否则不合法
                                    if (key_H.equalsIgnoreCase(key_V)) {
                                        if (temp.equalsIgnoreCase(key_V)) {


                                            LiveDataBean.ScoreBean scoreBean = new LiveDataBean.ScoreBean();
                                            scoreBean.setKey(temp);

                                            // Integer.parseInt throws on a non-numeric value; the
                                            // catch below then drops the whole type-4 result, so
                                            // entity stays null.
                                            scoreBean.score_H = Integer.parseInt(key_value_H[1]);
                                            scoreBean.score_V = Integer.parseInt(key_value_V[1]);

                                            liveDataBean.scorelist.add(scoreBean);

                                        }
                                    }
                                }
                            }

                        }


                        //---------------------------------------获取出场阵容数据-------------------------------------------------------------------

                        //分离出 主队的出场阵容 和客队的出场阵容
                        List<SportsFirstTeamBean.Info_Result> temp_home_array = new ArrayList<SportsFirstTeamBean.Info_Result>();//主
                        List<SportsFirstTeamBean.Info_Result> temp_visit_array = new ArrayList<SportsFirstTeamBean.Info_Result>();//客

                        if (mLiveOnlinePagerTabAdapter != null && mSportsFirstTeamBean != null && mSportsFirstTeamBean.info != null
                                && mSportsFirstTeamBean.info.result != null) {
                            for (int i = 0; i < mSportsFirstTeamBean.info.result.size(); i++) {
                                SportsFirstTeamBean.Info_Result info_result = mSportsFirstTeamBean.info.result.get(i);


                                // An ishome value of 1 marks a home player; any other value is
                                // counted as visiting.
                                if (info_result.ishome == 1) {//主队
                                    temp_home_array.add(info_result);
                                } else {
                                    temp_visit_array.add(info_result);
                                }
                            }
                        }

                        //把主队和客队的出场进行上下配对
                        if (temp_home_array.size() <= temp_visit_array.size()) {

                            // Players are paired by index up to the shorter list's length, so with
                            // 11 home and 12 visiting players 11 rows are built and the extra
                            // visiting player is left out; the else branch does the same when the
                            // home side is longer.
                            for (int i = 0; i < temp_home_array.size(); i++) {
                                LiveDataBean.SportsFirstBean sportsFirstBean = new LiveDataBean.SportsFirstBean();

                                sportsFirstBean.result_home = temp_home_array.get(i);

                                sportsFirstBean.result_visit = temp_visit_array.get(i);


                                liveDataBean.sportsFirstList.add(sportsFirstBean);
                            }
                        } else {

                            for (int i = 0; i < temp_visit_array.size(); i++) {
                                LiveDataBean.SportsFirstBean sportsFirstBean = new LiveDataBean.SportsFirstBean();

                                sportsFirstBean.result_home = temp_home_array.get(i);

                                sportsFirstBean.result_visit = temp_visit_array.get(i);

                                liveDataBean.sportsFirstList.add(sportsFirstBean);
                            }
                        }
                        // Statistics rows and lineup rows travel together in one LiveDataBean, and
                        // either list may be empty.
                        entity = new BaseEntity<LiveDataBean>();
                        entity.setInfo(liveDataBean);
                    } catch (Exception e) {
                        // entity is assigned only after all parsing has succeeded, so a failure
                        // anywhere in this case returns null.
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        } catch (TVException e) {
            ULog.error(e.toString());
            entity = new BaseEntity();
            entity.setCode(e.getErrorCode());
            entity.setMsg(e.getMessage());
        }
        return entity;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        ULog.warn("--> onCancelled");
        // The dialog exists only in refresh mode, so for a normal tab load nothing is dismissed
        // here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onPostExecute(BaseEntity<? extends Object> result) {
        // In refresh mode the result entity is not used; only the statistics fields filled in
        // doInBackground reach the activity, and only when the context is a LiveOnlineActivity.
        if (isRefresh) {

            if (mContext instanceof LiveOnlineActivity) {
                ((LiveOnlineActivity) mContext).updateScores(entity_bstjH, entity_bstjV);
            }

            // Dismissing fires CancelOnDismissListener, which calls cancel(true) on this already
            // finished task.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // onCancelled is invoked directly so its log line and dialog handling also run at the
            // end of a refresh.
            onCancelled();
        } else {

            // A non-zero code, such as one set from a TVException, or type 3 takes the first call,
            // which passes 100 as the second argument and the type third; a null result of any
            // other type takes the second call, which passes the type second and 0 third.
            if ((result != null && result.getCode() != 0) || mType == 3) {
                mLiveOnlinePagerTabAdapter.bindTabData(mPosition, 100, mType, result);
            } else {
                mLiveOnlinePagerTabAdapter.bindTabData(mPosition, mType, 0, result);
            }
        }


    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isRefresh) {
            progressDialog = MyProgressDialog.create(mContext, mContext.getString(R.string.check_new_data));
            progressDialog.show();
            // A back press can dismiss the dialog, and any dismissal cancels the task through
            // CancelOnDismissListener.
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new CancelOnDismissListener(this));
        }
    }

    /**
     * 进度框关闭时取消任务
     */
    static class CancelOnDismissListener
      implements DialogInterface.OnDismissListener
    {
      /**
       * cancel(true) asks AsyncTask to interrupt the worker thread if it is still running; on a
       * task that has already finished it has no effect.
       */
      final LoadLiveTabContentTask task;

      CancelOnDismissListener(LoadLiveTabContentTask task)
      {
        this.task = task;
      }

      @Override
      public void onDismiss(DialogInterface paramDialogInterface)
      {
        this.task.cancel(true);
      }
    }

    /**
     * Holds a day and a month together with a reference to the task it was created with.
     */
    public static class MonthDay
    {
      //日期
      int day;
      //月份
      int month;
      final LoadLiveTabContentTask task;

      public MonthDay(LoadLiveTabContentTask task)
      {
        this.task = task;
      }
    }
}
