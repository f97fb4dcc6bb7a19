/*
 * Loads the activity and interaction configuration for one page id and hands it to the adapter of
 * LiveInteractActivity. doInBackground reads "activityid" from the first bundle, fetches JSON
 * through HttpActions.getActivityPage and maps it with Gson onto ActivityInfoEntity. onPostExecute
 * passes a non-null result, together with the voteType given at construction, to
 * l_adapt.bindActivityInfo, but only when the context is a LiveInteractActivity.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.beans.ActivityInfoEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 活动及互动配置信息
 * 
 */
public class GetActivityInfoTask extends AsyncTask<Bundle, String, ActivityInfoEntity>
{
    private static final String TAG = GetActivityInfoTask.class.getSimpleName();

    private Context context;
    /**
     * Not sent with the request; it is only forwarded to bindActivityInfo along with the result.
     */
    private int voteType;

    public GetActivityInfoTask(Context context, int voteType)
    {
        this.context = context;
        this.voteType = voteType;
    }

    @Override
    protected ActivityInfoEntity doInBackground(Bundle... params)
    {
        ActivityInfoEntity info = null;
        // With no bundles the task returns null and nothing is bound.
        if (null != params && params.length >= 1)
        {
            String pageid = params[0].getString("activityid");
            HttpActions httpActions = new HttpActions(context);
            try
            {
                String json = httpActions.getActivityPage(context, pageid);
                ULog.info("----json=" + json);

                // An empty response, a TVException or a reply that is not valid JSON also leaves
                // info null, so failures give no callback.
                if (!TextUtils.isEmpty(json))
                {
                    Gson gson = new Gson();
                    info = gson.fromJson(json, ActivityInfoEntity.class);
                }
            }
            catch (TVException e)
            {
                e.printStackTrace();
            }
            catch (JsonParseException e)
            {
                ULog.error(e.toString());
            }
        }

        return info;
    }

    @Override
    protected void onPostExecute(ActivityInfoEntity result)
    {
        super.onPostExecute(result);

        if (result != null)
        {
            // Any other context type gets no callback, so running the task from elsewhere has no
            // visible effect.
            if (LiveInteractActivity.class.isInstance(context))
            {

                ((LiveInteractActivity) context).l_adapt.bindActivityInfo(result, voteType);
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
