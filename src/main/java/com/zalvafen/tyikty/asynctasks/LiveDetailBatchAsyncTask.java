/*
 * Fetches one channel's schedule for one date on a background thread and publishes the parsed
 * program list as progress. doInBackground reads "contentId" and "date" from the caller's bundle,
 * calls HttpActions.getScheduleByDate, parses the reply with JsonAnalytic, and writes the list
 * back into that same bundle under "LIVEDETAILSHOWLIST" before calling publishProgress.
 * onProgressUpdate then checks the bundle's keys and requires the context to be a LiveNewActivity.
 * A TVException puts its message under "Error" in the returned bundle.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.LiveNewActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;

public class LiveDetailBatchAsyncTask extends AsyncTask<Bundle, Bundle, Bundle> {
    private final String TAG = LiveDetailBatchAsyncTask.class.getSimpleName();
    private Context context;

    public LiveDetailBatchAsyncTask(Context context) {
        this.context = context;

    }


    @Override
    protected Bundle doInBackground(Bundle... params) {
        long startTime = System.currentTimeMillis();
        // Only the first bundle is read, and it is the same object that gets filled and returned,
        // so the caller's bundle ends up holding the result keys.
        Bundle bundle = params[0];
        if (bundle == null) {
            return null;
        }
        String contentId = bundle.getString("contentId");
        String date = bundle.getString("date");
        ULog.debug("date = " + date);
        String result;
        try {
            HttpActions act = new HttpActions(context);
            ULog.debug("contentId = " + contentId);
            result = act.getScheduleByDate(context, contentId, date);
            ULog.debug("result = " + result);
            // A null or empty reply skips parsing and publishing, so the bundle comes back without
            // a "LIVEDETAILSHOWLIST" key.
            if (!TextUtils.isEmpty(result)) {
                LiveScheduleEntity entity = JsonAnalytic.getInstance().parseLiveSchedule(result);
                ArrayList<LiveScheduleEntity.LiveScheduleInfo> data = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
                if (entity.getInfo() != null) {
                    data.addAll(entity.getInfo());
                    bundle.putParcelableArrayList("LIVEDETAILSHOWLIST", data);
                    bundle.putString("contentId", contentId);
                    publishProgress(bundle);
                    ULog.info("刷新一个频道节目单耗时为：" + (System.currentTimeMillis() - startTime));
                } else {
                    // Even with no info, an empty list is stored and published, so the receiver
                    // sees the key with zero entries.
                    ULog.error("Server did not return data~");
                    bundle.putString("contentId", contentId);
                    bundle.putParcelableArrayList("LIVEDETAILSHOWLIST", data);
                    publishProgress(bundle);
                }

            }

        }
        catch (TVException e) {
            // Only TVException is caught here, so no progress is published and the bundle returns
            // carrying "Error".
            ULog.error(e.toString());
            bundle.putString("Error", e.getMessage());
        }

        return bundle;
    }


    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Bundle... values) {
        super.onProgressUpdate(values);

        Bundle bundle = values[0];
        // A bundle flagged with "Error" stops here, before any of the later checks.
        if (bundle != null && bundle.containsKey("Error")) {
            // 错误
            return;
        }
        if (bundle == null) {
            return;
        }
        if (!bundle.containsKey("LIVEDETAILSHOWLIST") || !bundle.containsKey("contentId")) {
            return;
        }
        // The list is only taken up when the task was created with a LiveNewActivity as its
        // context.
        if (!LiveNewActivity.class.isInstance(context)) {
            return;
        }
        ArrayList<LiveScheduleEntity.LiveScheduleInfo> array = bundle.getParcelableArrayList("LIVEDETAILSHOWLIST");
        if (array == null) {
            return;
        }

    }


}
