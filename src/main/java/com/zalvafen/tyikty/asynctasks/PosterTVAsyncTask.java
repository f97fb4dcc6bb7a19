/*
 * Loads a poster's title, cover and description in the background and hands them to
 * PosterTVActivity.showPoster. doInBackground passes the bundle's "clickParam" and "recommendid"
 * to HttpActions.getOmsPathWithSuffix and parses the JSON with Gson into AnswerBeans. It then
 * writes the fields back into the same input bundle, or puts an "error" key there on failure.
 * onPostExecute calls showPoster with null when "error" is present and with the bundle otherwise,
 * so the activity must handle both. onPreExecute builds a progress dialog whose dismissal cancels
 * the task if it has not yet finished.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.PosterTVActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.AnswerBeans;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class PosterTVAsyncTask extends AsyncTask<Bundle, Integer, Bundle> {
    private final String TAG = PosterTVAsyncTask.class.getSimpleName();
    private Context context;
    private MyProgressDialog progressDialog;
    private String mPath;


    public PosterTVAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... arg0) {
        // With no bundle, null is returned and onPostExecute does nothing, so showPoster is not
        // called.
        if (arg0 != null&&arg0.length>0) {
            Bundle params=arg0[0];
            String clickParam = params.getString("clickParam");

            try {
                String json = new HttpActions(context).getOmsPathWithSuffix(context, clickParam, params.getString("recommendid"));
                ULog.debug("-->json=" + json.toString());
                AnswerBeans data = null;
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    data = gson.fromJson(json, AnswerBeans.class);
                }

                if (data != null) {
                    // Each item writes the same three keys, so the last item wins: with three
                    // items the bundle holds the third one's values. An empty list leaves the keys
                    // absent and sets no "error".
                    for (int i = 0; i < data.getData().size(); i++) {
                        params.putString("title", data.getData().get(i).getTitle());
                        params.putString("cover", data.getData().get(i).getCover());
                        params.putString("description", data.getData().get(i).getDescription());
                    }
                } else {
                    // An empty reply also ends here, since data stays null when the JSON string is
                    // empty.
                    params.putString("error","data is null");
                }
                ULog.debug("-->data" + params);
            } catch (TVException e) {
                e.printStackTrace();
                params.putString("error", e.getMessage());
            }
            return params;
        } else {
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);
        ULog.debug("result:=" + result);
        // The context is cast to PosterTVActivity on both paths, so the task must be started from
        // that activity.
        if(result!=null&&result.containsKey("error")){
            ((PosterTVActivity) context).showPoster(null);
        }else if (result != null) {
            ((PosterTVActivity) context).showPoster(result);
            onCancelled();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = MyProgressDialog.create(context, context.getString(R.string.Loading));
        if (!progressDialog.isShowing()) {
            progressDialog.setCancelable(true);
        }
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A result other than 0 means the status is PENDING or RUNNING, so dismissing the
                // dialog before the task ends cancels it.
                if (PosterTVAsyncTask.this.getStatus().compareTo(AsyncTask.Status.FINISHED) != 0)
                    PosterTVAsyncTask.this.cancel(true);
            }
        });
    }

}
