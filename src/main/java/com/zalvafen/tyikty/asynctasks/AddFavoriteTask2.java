/*
 * Adds a favourite the way AddFavoriteTask does, but reports through the caller's Handler instead
 * of a toast and makes no network check. Each outcome is posted as message what 28, whose obj is
 * the text to show: the server's error message, the generic failure string or the success string.
 * The static taskIsRuning flag lets callers see whether such a task is in progress.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 新增收藏AsyncTask
 * */
public class AddFavoriteTask2 extends AsyncTask<String, Object, Bundle> {
    
    private static final String TAG = AddFavoriteTask2.class.getSimpleName();
    
    private Context context = null;
    private Handler mHandler = null;
    
    /**
     * Shared by all instances. It is set on the worker thread and cleared in onPostExecute
     * or onCancelled.
     */
    public static boolean taskIsRuning = false;
    

    public AddFavoriteTask2(Context context, Handler handler) {
        this.context = context;
        this.mHandler = handler;
    }

    @Override
    protected Bundle doInBackground(String... params) {
        // The flag is raised only once the worker thread starts, so between execute() and this
        // line it still reads false.
        taskIsRuning = true;
        // params must hold series id, programme id and category id in that order; fewer than three
        // throws. An empty result Bundle means success.
        Bundle result = new Bundle();
        // 剧集id
        String seriesID = params[0];
        // 节目id
        String vodID = params[1];
        // 栏目id
        String categoryID = params[2];

        try {
            String xsxJson = new HttpActions(context).addFavourite(context, seriesID, vodID, "",
                    categoryID);
            JsonAnalytic.getInstance().parseCodeMessage(xsxJson);
            ULog.info("AddFavorite = " + xsxJson);
        } catch (TVException e) {
            result.putString("msg", e.getMessage());
            result.putInt("statusCode", e.getCode());
        }

        return result;
    }

    @Override
    protected void onCancelled() {
        // 异步线程取消时调用
        super.onCancelled();
        taskIsRuning = false;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // 异步线程执行完成后调用
        super.onPostExecute(result);
        // The flag is cleared here and in onCancelled, which covers both ways the task can end.
        taskIsRuning = false;
        // A statusCode key marks failure; a null msg falls back to the generic failure string.
        if (result.containsKey("statusCode")) { // 是否操作失败
            if (result.getString("msg") == null) {
                mHandler.obtainMessage(28, context.getString(R.string.add_to_favorite_failed)).sendToTarget();
            } else {
                mHandler.obtainMessage(28, result.getString("msg")).sendToTarget();
            }
            return;
        }
        mHandler.obtainMessage(28, context.getString(R.string.add_to_favorite_success)).sendToTarget();
        
    }

    @Override
    protected void onPreExecute() {
        // 异步线程执行前调用
        super.onPreExecute();
    }
}
