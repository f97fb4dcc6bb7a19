/*
 * Loads one day's program list for a live-interact schedule tab and reports it to a
 * LiveInteractScheduleTabAdapter. execute must receive, in order, the position (Integer), the type
 * (Integer), the adapter and the LiveInteractTab. doInBackground stores these in fields that
 * onPostExecute later reads on the UI thread. Types 0 to 2 turn the tab's path into a date, fetch
 * that channel's schedule and wrap the parsed list in a BaseEntity. Every other type returns null,
 * which onPostExecute reports through its failure branch.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.adapter.LiveInteractScheduleTabAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;

public class LiveInteractLoadScheduleTask extends AsyncTask<Object, Object, BaseEntity<? extends Object>> {
    private static final String TAG = "LiveLoadContentTask";
    private Integer mPosition;
    private int mType;
    private LiveInteractScheduleTabAdapter mSwithTabAsyncAdapter;
    private Context mContext;
    private LiveInteractTab mtab;
    
    private NewLiveInteractNavigation.VideoDetailParam detailBean;
    
    public LiveInteractLoadScheduleTask(Context mContext) {
        super();
        this.mContext = mContext;
    }
    
    @Override
    protected BaseEntity<? extends Object> doInBackground(Object... params) {
        // These casts sit outside the try block, so a parameter of the wrong type or in the wrong
        // order fails the task instead of producing a null result.
        mPosition = (Integer)params[0];
        mType = (Integer)params[1];
        mSwithTabAsyncAdapter = (LiveInteractScheduleTabAdapter)params[2];
        mtab = (LiveInteractTab)params[3];
        
        BaseEntity<Object> baseEntity = null;
        
        try {
            switch (mType) {
                case 0:
                case 1:
                case 2: {
                    
                    // The tab's path must be an integer string; it goes to Util.getDateString with
                    // false. A non-numeric path throws NumberFormatException, which the catch
                    // below turns into a null result.
                    String scheduleDate = Util.getDateString(Integer.parseInt(mtab.getPath()), false);
                    String channelCode = mtab.getLiveId();
                    String mSchedule = mtab.getLiveTitle();
                    HttpActions actions = new HttpActions(mContext);
                    String result = actions.getScheduleByLive(mContext, channelCode, scheduleDate, null);
                    ULog.info("-->schedule" + result);
                    ArrayList<LiveScheduleEntity.LiveScheduleInfo> datalist = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
                    if (!TextUtils.isEmpty(result)) {
                        LiveScheduleEntity entity = JsonAnalytic.getInstance().parseLiveSchedule(result);
                        if (entity.getInfo() == null) {
                            ULog.error("Server did not return data~");
                        } else {
                            datalist.addAll(entity.getInfo());
                        }
                    }
                    
                    // The entity is built even for an empty or missing reply, so an empty schedule
                    // is reported as an entity holding an empty list rather than as null.
                    baseEntity = new BaseEntity<Object>();
                    baseEntity.setInfo(datalist);
                    break;
                }
                
                // Type 3 and unknown types leave baseEntity null.
                case 3:
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ULog.error(ex.toString());
            baseEntity = null;
        }
        return baseEntity;
    }
    
    @Override
    protected void onPostExecute(BaseEntity<? extends Object> result) {
        // Failure swaps the argument order. For example, with type 1 and a null result the adapter
        // gets onDataLoaded(position, 3, 1, null), while success gives onDataLoaded(position, 1,
        // 0, result).
        if (result == null|| (result != null && result.getCode() != 0)) {
            mSwithTabAsyncAdapter.onDataLoaded(mPosition, 3, mType, result);
        } else {
            mSwithTabAsyncAdapter.onDataLoaded(mPosition, mType, 0, result);
        }
    
    }


}
