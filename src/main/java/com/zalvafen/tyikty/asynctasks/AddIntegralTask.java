/*
 * Reports an integral code to the server on a background thread. doInBackground sends params[0]
 * through HttpActions.addIntegral and only logs the reply or the TVException, so callers get no
 * result back.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

public class AddIntegralTask extends AsyncTask<String, Void, Void> {

    private final String TAG = AddIntegralTask.class.getSimpleName();

    private Context context;

    public AddIntegralTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        String code = params[0];
        // An empty or null code skips the request entirely; the task still finishes with a null
        // result.
        if (!TextUtils.isEmpty(code)) {
            try {
                String result = new HttpActions(context).addIntegral(context, code);
                ULog.info("Add integral code = " + code + "\nresult = " + result);
            } catch (TVException e) {
                ULog.error("Add integral code = " + code + "\nresult = " + e.getCode() + ":" + e.getMessage());
            }
        }
        return null;
    }

}
