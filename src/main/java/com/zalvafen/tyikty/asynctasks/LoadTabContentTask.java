/*
 * Loads the content of one recommendation tab on a background thread and reports it to a
 * PagerTabAdapter through onTabDataLoaded. The tab type picks the work: several types fetch a
 * RecommendArea from a server path, type 18 builds a program list for channel ids set beforehand
 * with setLiveids, and type 34 attaches each recommended channel's current program to its entry.
 * For type 18, getDataFromDb chooses between the local schedule store and the network and records
 * that choice in getDataFlag. The type-18 loop then reads that flag to decide whether to save the
 * fetched schedules on separate threads through SaveScheduleRunnable.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.adapter.PagerTabAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.InfoTitleListEntity;
import com.zalvafen.tyikty.beans.LiveNewScheduleEntity;
import com.zalvafen.tyikty.beans.LiveProgramEntity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.LiveSchedule;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LoadTabContentTask extends AsyncTask<Object, Object, BaseEntity<? extends Object>> {

    private static final String TAG = "LoadTabContentTask";
    /**
     * Package-private so SaveScheduleRunnable can pass it to LiveSchedule.
     */
    Context mContext = null;
    private RecommendArea area;
    private ArrayList<InfoTitle> arrayList;//菜单目录
    private String mPath;
    private PagerTabAdapter mSwithTabAsyncAdapter;
    private int mType;
    private Integer mPosition;
    /**
     * Read by type 18 and set through setLiveids, so it must be set before the task is executed.
     */
    private String[] liveids = null;
    private ArrayList<RecommendData> array = new ArrayList<RecommendData>();
    /**
     * Starts empty, so the matching step in type 34 is skipped when no current-program data
     * arrives.
     */
    private ArrayList<LiveScheduleEntity.LiveScheduleInfo> arrrayinfo = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
    private ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> items = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();

    /**
     * 推荐加载tab数据
     * 
     * @param ctx
     */
    public LoadTabContentTask(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Written by getDataFromDb and read in the type-18 loop: true means the programs came from the
     * network and may be cached.
     */
    private boolean getDataFlag = false;

    @Override
    protected BaseEntity<? extends Object> doInBackground(Object... args) {

        // Argument layout: [0] Integer position, [1] Integer tab type, [2] the PagerTabAdapter,
        // [3] the server path used by the RecommendArea types and by type 34.
        mPosition = (Integer) args[0];
        mType = (Integer) args[1];
        mSwithTabAsyncAdapter = (PagerTabAdapter) args[2];
        mPath = (String) args[3];
        BaseEntity entity = null;
        HttpActions actions = new HttpActions(mContext);
        ULog.info("request position --" + mPosition + " type--" + mType);
        ULog.info("LoadTabContentTask excute");
        try {
            switch (mType) {
                case 33:
                case 35:
                case 36:
                case 38:
                case 39:
                case 44:
                case 65:

                    String result_area = actions.getOmsPath(mContext, mPath);
                    // An empty response leaves area null, so the entity is still returned but with
                    // null info.
                    if (!TextUtils.isEmpty(result_area)) {
                        area = JsonAnalytic.getInstance().parseJsonAs(result_area, RecommendArea.class);
                    }
                    entity = new BaseEntity<RecommendArea>();
                    entity.setInfo(area);
                    break;
                case 18:
                    if (liveids == null || (liveids != null && liveids.length <= 0)) {
                        // cancel(true) marks the task cancelled, so AsyncTask calls onCancelled
                        // instead of onPostExecute once doInBackground returns.
                        cancel(true);
                    }

                    // The menu titles are requested only when they are not already loaded.
                    if (arrayList == null) {
                        HttpActions actions2 = new HttpActions(mContext);
                        String results = actions2.getOmsPath(mContext, "/clt4/home/clt4/zb/zbv201307/tj/gg/index.json");// 获取名称
                        if (!TextUtils.isEmpty(results)) {
                            arrayList = JsonAnalytic.getInstance().parseJsonAs(results, InfoTitleListEntity.class).getData();
                        }
                    }

                    List<LiveProgramEntity> mList = new ArrayList<LiveProgramEntity>();

                    if (getDataFromDb(liveids)) {
                        //无数据或者时间不对，去网络请求
                        HttpActions actions2 = new HttpActions(mContext);
                        // A single request covers every id, for the day given by Util.formatDay(0,
                        // false).
                        String result = actions2.getLiveChannelPrograms(mContext, liveids, Util.formatDay(0, false));
                        if (!TextUtils.isEmpty(result)) {
                            LiveNewScheduleEntity liveNewScheduleEntity = JsonAnalytic.getInstance().parseLiveNewSchedule(result);
                            if (liveNewScheduleEntity != null && liveNewScheduleEntity.getInfo() != null && liveNewScheduleEntity.getInfo().size() > 0) {
                                mList.addAll(liveNewScheduleEntity.getInfo());
                            }
                        }
                    } else {
                        //有数据有时间，去数据库查询
                        for (int i = 0; i < liveids.length; i++) {
                            // One store read per id; mList keeps the order of the ids.
                            LiveProgramEntity liveProgramEntity = LiveSchedule.getLiveProgramByLiveId(mContext, liveids[i]);
                            mList.add(liveProgramEntity);
                        }
                    }

                    List<LiveScheduleEntity.LiveScheduleInfo> returns = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
                    // Flattens every channel's programs into one list; each channel's list is also
                    // copied into temps so it can be saved on its own.
                    for (int i = 0; i < mList.size(); i++) {
                        ArrayList<LiveScheduleEntity.LiveScheduleInfo> temps = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
                        LiveProgramEntity liveProgramEntity = mList.get(i);
                        List<LiveScheduleEntity.LiveScheduleInfo> lives = liveProgramEntity.getPrograms();
                        if (lives != null && lives.size() > 0) {
                            temps.addAll(lives);
                        }
                        returns.addAll(temps);
                        // Saving runs only when the store is enabled and the programs came from
                        // the network, so data just read from the store is not written back; each
                        // channel starts its own thread, which is not waited for.
                        if (ComParams.isEnabled && getDataFlag) {
                            //请求数据以后，存入数据库
                            new Thread(new SaveScheduleRunnable(this, temps)).start();
                        }
                    }
                    ULog.warn("---" + returns.toString());
                    entity = new BaseEntity<List<LiveScheduleEntity.LiveScheduleInfo>>();
                    entity.setInfo(returns);
                    // The entity carries the menu titles alongside the programs; they stay null if
                    // the title request returned nothing.
                    entity.setTitleInfo(arrayList);
                    break;
                case 34:

                    HttpActions httpActions = new HttpActions(mContext);
                    ULog.info("=======================================================");
                    String result_live = httpActions.getOmsPath(mContext, mPath);
                    if (!TextUtils.isEmpty(result_live)) {


                        array = JsonAnalytic.getInstance().parseJsonAs(result_live, RecommendArea.class).getData();
                        String result = null;
                        String time = Util.formatDay(0, false);
                        // Example: three recommended entries give an ids array of three live ids,
                        // which Util.joinIds combines into a single now-program request.
                        String[] ids = new String[array.size()];
                        for (int i = 0; i < array.size(); i++) {
                            RecommendData recommendData = array.get(i);
                            ids[i] = recommendData.getLiveId();
                        }
                        // With no channel ids there is nothing to request, and the entity below
                        // carries the list as it is.
                        if (ids.length > 0) {
                            result = httpActions.getNowProgram(mContext, Util.joinIds(ids));
                        }
                        if (!TextUtils.isEmpty(result)) {
                            LiveScheduleEntity liveScheduleEntity = JsonAnalytic.getInstance().parseLiveSchedule(result);
                            if (liveScheduleEntity.getInfo() != null && liveScheduleEntity.getInfo().size() > 0) {
                                arrrayinfo = liveScheduleEntity.getInfo();

                                //判断直播类型
                                for (int i = 0; i < arrrayinfo.size(); i++) {
                                    LiveScheduleEntity.LiveScheduleInfo to = arrrayinfo.get(i);
                                    to.setLiveType(Util.resolveLiveType(to.getStartTime(), to.getEndTime()));
                                }
                            }
                        }
                        // Matching ignores case; when several programs share a live id, the last
                        // one in arrrayinfo is the one left on the entry, and entries with no
                        // match keep their schedule info unchanged.
                        if (array.size() > 0 && arrrayinfo.size() > 0) {
                            for (int j = 0; j < array.size(); j++) {
                                RecommendData recommendData = array.get(j);
                                for (int i = 0; i < arrrayinfo.size(); i++) {
                                    LiveScheduleEntity.LiveScheduleInfo liveScheduleInfo = arrrayinfo.get(i);
                                    if (recommendData.getLiveId().equalsIgnoreCase(liveScheduleInfo.getLiveId())) {
                                        recommendData.setLivescheduleinfo(liveScheduleInfo);
                                    }
                                }
                            }
                        }
                    }
                    // If the path response was empty, the initial empty list is returned.
                    entity = new BaseEntity<ArrayList<RecommendData>>();
                    entity.setInfo(array);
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

    /**
     * 判断数据库是否存在数据，并预判是否时间过期
     * 
     * @param liveids
     */
    public boolean getDataFromDb(String[] liveids) {
        // getDataFlag becomes true if any id lacks data or has a stale day;
        // a day mismatch on any id clears the stored schedules.
        if (ComParams.isEnabled) {
            //判断数据库是否有数据
            getDataFlag = false;
            // The loop does not stop early, so every id is checked and the store may be cleared
            // more than once. Example: with today as day 14, id A stored with day 14 and id B with
            // day 13, B triggers a clear and the result is true.
            for (int i = 0; i < liveids.length; i++) {
                String startTime = LiveSchedule.getStartTimeByLiveId(mContext, liveids[i]);
                if (!TextUtils.isEmpty(startTime)) {
                    //判断当前时间与数据库时间是否相等；相等则继续；不等则去网络获取。并清空数据库
                    int nowDay = Util.getCalendar().getDate();
                    int dbDay = Util.parseDay(startTime);
                    if (dbDay != nowDay) {
                        LiveSchedule.clearLiveSchedules(mContext);
                        getDataFlag = true;
                    }
                } else {
                    //startTime为空，表示没有数据， 去网络获取
                    getDataFlag = true;
                }
            }

        } else {
            //不用判断数据库，直接去请求
            getDataFlag = true;
        }
        // With the store disabled the result is always true, so type 18 always goes to the
        // network.
        return getDataFlag;
    }

    @Override
    protected void onPostExecute(BaseEntity<? extends Object> result) {
        // A null result, which the default branch produces, or a non-zero code from a TVException
        // goes to the second call, which passes 100 as the second argument and the type third.
        if (result != null && result.getCode() == 0) {
            mSwithTabAsyncAdapter.onTabDataLoaded(mPosition, mType, 0, result);
        } else {
            mSwithTabAsyncAdapter.onTabDataLoaded(mPosition, 100, mType, result);
        }
    }

    public void setLiveids(String[] ids) {
        // The array is kept as given and read in doInBackground.
        liveids = ids;
    }


    /**
     * 将请求到的节目单存入数据库
     */
    static class SaveScheduleRunnable
      implements Runnable
    {
      final LoadTabContentTask task;
      /**
       * Raw list of schedule entries for one channel, handed as it is to
       * LiveSchedule.insertLiveSchedules.
       */
      final ArrayList infos;

      SaveScheduleRunnable(LoadTabContentTask task, ArrayList infos)
      {
        this.task = task;
        this.infos = infos;
      }

      @Override
      public void run()
      {
        // Runs on its own Thread started from the type-18 loop, so the insert may finish after
        // onPostExecute has already run.
        LiveSchedule.insertLiveSchedules(this.task.mContext, this.infos);
      }
    }
}
