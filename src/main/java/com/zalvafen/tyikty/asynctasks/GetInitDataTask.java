/*
 * Downloads the app's initial configuration JSON, saves its settings through Util, and then starts
 * loading any listed images that are missing on disk. doInBackground fetches the JSON with
 * getJsonPath and parses it with JsonAnalytic.parseImageInfo. It stores src, end, phoneNum and
 * RoundTime. onPostExecute ignores the returned Bundle and reads the image URL list from
 * Util.getImageUrls.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.io.File;

public class GetInitDataTask extends AsyncTask<Void, Void, Bundle> {
    private Context context;
    private final String TAG = GetInitDataTask.class.getSimpleName();

    public GetInitDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        Bundle bundle = null;
        try {
            HttpActions httpActions = new HttpActions(context);
            String json = httpActions.getJsonPath(context);
            ULog.info("getInitData json: " + json);
            JsonAnalytic jsonAnalytic = JsonAnalytic.getInstance();
            bundle = jsonAnalytic.parseImageInfo(json);

            Util.setSrc(context, bundle.getString("src"));
            Util.setEnd(context, bundle.getString("end"));
            Util.setPhoneNum(context, bundle.getString("phoneNum"));

            // getLong returns 0 for a missing key as well, so both a missing and a zero RoundTime
            // fall back to 5 * 60 = 300.
            if (bundle.getLong("RoundTime") != 0L) {
                Util.setRoundTime(context, bundle.getLong("RoundTime"));
            } else {
                Util.setRoundTime(context, 5 * 60);
            }

        } catch (TVException e) {
            Util.setSrc(context, "");
            Util.setEnd(context, "");
            Util.setPhoneNum(context,"");
            Util.setRoundTime(context, 5 * 60);
        }
        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);
        if (!TextUtils.isEmpty(Util.getImageUrls(context))) {
            // Fetch every listed image that is not stored locally yet
            String mUrls[] = Util.getImageUrls(context).split("\\|");
            for (int i = 0; i < mUrls.length; i++) {
                // DownloadInfo supplies the local filePath for each URL, which is used to check
                // whether the image is already on disk.
                DownloadInfo dli = new DownloadInfo(context, mUrls[i], true);
                File file = new File(dli.filePath);
                if (!file.exists()) {
                    // A new MyImageView is built only to call setImage; it is not added to any
                    // layout here.
                    MyImageView myImageView = new MyImageView(context);
                    myImageView.setImage(mUrls[i]);
                }
            }
        }
    }
}
