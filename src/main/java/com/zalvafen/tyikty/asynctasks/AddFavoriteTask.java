/*
 * Adds a series or programme to favourites in the background and toasts the result. onPreExecute
 * checks the network first and cancels the task when there is none, so neither the request nor a
 * result toast happens. Otherwise doInBackground sends the request and marks a failure by storing
 * a statusCode in the result Bundle. onPostExecute reads that key to pick the failure or the
 * success message.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Toast;

/**
 * 新增收藏AsyncTask
 * */
public class AddFavoriteTask extends AsyncTask<String, Object, Bundle> {

    @SuppressWarnings("unused")
    private static final String TAG = AddFavoriteTask.class.getSimpleName();
    
    private Context context = null;

    public AddFavoriteTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(String... params) {
        // params must hold at least three strings, series id, programme id and category id, in
        // that order. The returned Bundle stays empty on success, and only a caught TVException
        // adds keys to it.
        Bundle result = new Bundle();
        // 剧集id
        String seriesID = params[0];
        // 节目id
        String xsxVodId = params[1];
        // 栏目id
        String categoryID = params[2];

        try {
            String xsxJson = new HttpActions(context).addFavourite(context, seriesID, xsxVodId, "", categoryID);
            // The reply goes through parseCodeMessage inside the same try, so a TVException from
            // either the request or the parse is recorded as a failure.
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
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // 异步线程执行完成后调用
        super.onPostExecute(result);
        if (result.containsKey("statusCode")) { // 是否操作失败
            // A failure without a message falls back to the generic failure string.
            if (result.getString("msg") == null) {
                DialogFactory dlg = new DialogFactory(context);
                dlg.showToast(context.getString(R.string.add_to_favorite_failed), Toast.LENGTH_SHORT);
            } else {
                DialogFactory dlg = new DialogFactory(context);
                dlg.showToast(result.getString("msg"), Toast.LENGTH_SHORT);
            }
            return;
        }
        DialogFactory dlg = new DialogFactory(context);
        dlg.showToast(context.getString(R.string.add_to_favorite_success), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onPreExecute() {
        // 异步线程执行前调用
        super.onPreExecute();
        // 判断网络状态
        if (!Util.isNetworkAvailable(context)) {
            DialogFactory dlg = new DialogFactory(context);
            dlg.showToast(context.getString(R.string.no_netwrok_tip), Toast.LENGTH_LONG);
            // Cancelling before the work starts means onCancelled runs instead of onPostExecute,
            // so no result toast follows the network tip.
            cancel(true);
        }
    }
}
