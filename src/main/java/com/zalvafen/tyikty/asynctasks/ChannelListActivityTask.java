/*
 * Loads an OMS path in the background behind a loading dialog and hands the response string to
 * ChannelListActivity.showChannels.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.tyikty.ChannelListActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.view.MyProgressDialog;

/**
 * 频道列表异步任务
 */
public class ChannelListActivityTask extends AsyncTask<String, Void, String> {
    /**
     * Log tag
     */
    private static final String TAG = ChannelListActivityTask.class
            .getSimpleName();
    private MyProgressDialog progressDialog;
    // 声明上下文
    private Context context;

    /**
     * 构造函数
     *
     * @param context
     */
    public ChannelListActivityTask(Context context) {
        this.context = context;
    }

    /**
     * 进行耗时的数据加载操作
     *
     * @param strings
     * @return
     */
    @Override
    protected String doInBackground(String... strings) {
        HttpActions httpac = new HttpActions(context);
        String result = null;
        try {
            // With two or more arguments, the first is the path, the second the suffix, and the
            // rest are ignored. One argument means a null suffix; none or null leaves the result
            // null.
            if (strings != null) {
                if (strings.length > 1) {
                    result = httpac.getOmsPathWithSuffix(context, strings[0],
                            strings[1]);
                } else if (strings.length == 1) {
                    result = httpac.getOmsPathWithSuffix(context, strings[0],
                            null);
                }
            }
        } catch (TVException e) {
            // A TVException is only printed, so showChannels receives null.
            e.printStackTrace();

        }
        return result;
    }

    /**
     * 重写取消加载
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Relies on onPreExecute having created the dialog.
        progressDialog.dismiss();
    }

    /**
     * 重写加载完毕事件
     *
     * @param result
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The context must be a ChannelListActivity for the cast that follows; showChannels also
        // receives null on failure.
        progressDialog.dismiss();
        ((ChannelListActivity) context).showChannels(result);
    }

    /**
     * 重写预处理
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = MyProgressDialog.createDialog(context,
                context.getString(R.string.loading));
        progressDialog.show();
    }
}
