/*
 * Fetches one fixed OMS JSON path in the background while a loading dialog is shown. The result is
 * the raw response string, or null when a TVException is thrown, and onPostExecute only closes the
 * dialog.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.view.MyProgressDialog;

/**
 * 频道左侧
 */
public class ChannelNewLeftTask extends AsyncTask<String, Void, String> {
    private static final String TAG = ChannelNewLeftTask.class.getSimpleName();
    private MyProgressDialog progressDialog;
    private Context context;

    public ChannelNewLeftTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // 初始化http请求连接
        HttpActions httpac = new HttpActions(context);
        String result = null;
        try {
            // The task parameters are ignored; the path is always the same.
            result = httpac.getOmsPath(context,
                    "/clt4/home/clt4/pd/pd201311/index.json");
        } catch (TVException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The dialog is created in onPreExecute, which runs before any cancellation callback.
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = MyProgressDialog.createDialog(context,
                context.getString(R.string.loading));
        progressDialog.show();
    }
}
