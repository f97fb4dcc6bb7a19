/*
 * Asks the server whether a content item is in the user's collection and reports the answer to
 * VideoPlayerLandActivity. doInBackground reads "contentId" from the input bundle, calls
 * HttpActions.getCollectStatus and copies info.in from the JSON into that same bundle under
 * STATUS. onPostExecute forwards the status when the context is a VideoPlayerLandActivity; a null
 * result gives no callback.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.VideoPlayerLandActivity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCollectStatusTask extends AsyncTask<Bundle, Bundle, Bundle>
{
    private final String TAG = GetCollectStatusTask.class.getSimpleName();
    private Context              context;

    public GetCollectStatusTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... params)
    {
        Bundle bundle = params[0];
        // Without a contentId the task returns null and nothing is reported.
        if (null != bundle && bundle.containsKey("contentId"))
        {
            String contentId = bundle.getString("contentId");

            try
            {
                HttpActions httpActions = new HttpActions(context);
                String json = httpActions.getCollectStatus(context, contentId);
                ULog.debug("getCheckCollectStatus json: " + json);

                try
                {
                    // Unparseable JSON returns null, so no status is delivered. A TVException, by
                    // contrast, still returns the bundle.
                    JSONObject result = new JSONObject(json);
                    // Example: {"info":{"in":1}} stores STATUS 1, while a reply without info.in
                    // leaves STATUS unset.
                    if (result.has("info") && result.getJSONObject("info").has("in"))
                    {
                        bundle.putInt("STATUS", result.getJSONObject("info").getInt("in"));
                    }

                }
                catch (JSONException e)
                {
                    return null;
                }
            }
            catch (TVException e)
            {
                // On a TVException src, end and phoneNum are set to "" and the round time to 300 s. The
                // bundle is still returned without STATUS, so the activity gets 0.
                Util.setSrc(context, "");
                Util.setEnd(context, "");
                Util.setPhoneNum(context, "");

                Util.setRoundTime(context, 300L);
            }

        }
        else
        {
            return null;
        }
        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle result)
    {
        super.onPostExecute(result);
        if (null != result)
        {
            // Bundle.getInt returns 0 when STATUS is missing, so a reply without info.in is
            // reported as status 0.
            int status = result.getInt("STATUS");
            if (context instanceof VideoPlayerLandActivity)
            {
                ((VideoPlayerLandActivity) context).setCollectStatus(status);
            }
        }
    }

}
