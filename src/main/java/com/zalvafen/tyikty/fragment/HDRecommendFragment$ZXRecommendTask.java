package com.zalvafen.tyikty.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the like section, then the related section, on a background thread. It pushes each
 * section's marker so rows are drawn on the UI thread.
 */
class HDRecommendFragment$ZXRecommendTask extends AsyncTask<String, Integer, Integer>
{
    final HDRecommendFragment fragment;

    HDRecommendFragment$ZXRecommendTask(HDRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        HttpActions httpActions = new HttpActions(this.fragment.context);
        // Each request has its own try block, so a TVException in the first still lets the second
        // run.
        try
        {
            List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
            headers.add(new BasicNameValuePair("contentType", this.fragment.contentType));
            String[] columns = new String[] { "description", "himgM6", "productId", "categoryId", "length", "contentType" };
            String jsonStr = httpActions.getLikeProgram(this.fragment.context, headers, this.fragment.contentId, this.fragment.productId, 1, 4, columns, 1);
            ULog.debug("getLikeProgram json = " + jsonStr);
            if (!(TextUtils.isEmpty(jsonStr)))
            {
                VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(jsonStr, VideoEntity.class);
                ULog.debug(videoEntity.toString());
                this.fragment.likeList.clear();
                this.fragment.likeList.addAll(videoEntity.getInfo().getData());
            }
            // Reached even when the response was empty, which redraws from the current list. A
            // thrown exception skips it, so that section gets no refresh.
            publishProgress(new Integer[] { Integer.valueOf(2130903479) });
        }
        catch (TVException e)
        {
            ULog.error(e.toString());
        }
        try
        {
            String jsonStr;
            // With the limit flag set, the by-type request is used and contentType is added to the
            // columns.
            if (!(this.fragment.limitedContentType))
            {
                String[] columns = new String[] { "description", "himgM6", "productId", "categoryId", "length" };
                jsonStr = httpActions.getRelatedProgram(this.fragment.context, this.fragment.contentId, this.fragment.productId, 1, 4, columns, 1);
            }
            else
            {
                String[] columns = new String[] { "description", "himgM6", "productId", "categoryId", "length", "contentType" };
                jsonStr = httpActions.getRelatedProgramByType(this.fragment.context, this.fragment.contentId, this.fragment.productId, this.fragment.contentType, 1, 4, columns, 1);
            }
            ULog.debug("getRelatedProgram json = " + jsonStr);
            if (!(TextUtils.isEmpty(jsonStr)))
            {
                VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(jsonStr, VideoEntity.class);
                ULog.debug(videoEntity.toString());
                this.fragment.relatedList.clear();
                this.fragment.relatedList.addAll(videoEntity.getInfo().getData());
            }
            publishProgress(new Integer[] { Integer.valueOf(2130903480) });
        }
        catch (TVException e)
        {
            ULog.error(e.toString());
        }
        return Integer.valueOf(-1);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        // values[0] is the section marker passed to publishProgress.
        this.fragment.refreshSection(values[0].intValue());
    }
}
