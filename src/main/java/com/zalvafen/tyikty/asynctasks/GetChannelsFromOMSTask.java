/*
 * Downloads the live channel list from a fixed path and rewrites the local LiveChannels table from
 * it. doInBackground fetches JSON with HttpActions.getJsonByPath, parses it with
 * JsonAnalytic.parseLiveList, clears the table and inserts one row bundle per channel. It returns
 * null and onPostExecute adds nothing, so the outcome is visible only through the stored rows.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.LiveListEntity;
import com.zalvafen.tyikty.beans.ProgramEntity.ProgramVideoBean.ProgramVideo;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;

/**
 * 
 * 
 * 获取直播频道列表并存入数据库
 */
public class GetChannelsFromOMSTask extends AsyncTask<Bundle, Integer, Bundle>
{

    private final String TAG = GetChannelsFromOMSTask.class.getSimpleName();
    Context context;
    private boolean isfromFragment = false;
    Handler handler;
    private ArrayList<ProgramVideo> arrayList = null;

    public GetChannelsFromOMSTask(Context context)
    {
        this.context = context;
    }

    /**
     * Stores the handler and sets isfromFragment to true; the one-argument constructor leaves both
     * at their defaults.
     */
    public GetChannelsFromOMSTask(Context context, Handler handl)
    {
        this.context = context;
        this.handler = handl;
        isfromFragment = true;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Bundle doInBackground(Bundle... bundles)
    {
        try
        {
            String html = "";
            // A fixed relative path, handed to HttpActions.getJsonByPath.
            String url = "/clt4/home/clt4/zb/zb201311/tj/index.json?slip=0";
            // 获取推荐视频列表
            HttpActions httpActions = new HttpActions(context);
            html = httpActions.getJsonByPath(context, url);

            ULog.d("result = " + html);

            // An empty reply skips the clear, so the rows from an earlier run stay in place.
            if (!TextUtils.isEmpty(html))
            {

                LiveListEntity recommednEntity = JsonAnalytic.getInstance().parseLiveList(html);
                ULog.d(recommednEntity.toString());
                ArrayList<ProgramVideo> movieInfoItems = new ArrayList<ProgramVideo>();
                movieInfoItems.addAll(recommednEntity.getData());
                // LiveChannels.clearLiveChannels runs once before the rows are inserted, and again on any error
                // except 926.
                LiveChannels.clearLiveChannels(context);
                for (int i = 0; i < movieInfoItems.size(); i++)
                {
                    Bundle bundle = new Bundle();
                    // The row id is the channel's position in the response ("0", "1", "2", ...),
                    // so ids restart at 0 on each run.
                    bundle.putString("id", i + "");
                    bundle.putString("liveId", movieInfoItems.get(i).getContentId());
                    // Concatenating with "" stores a null getter result as the text "null" rather
                    // than as a null value.
                    bundle.putString("cover", movieInfoItems.get(i).getCover() + "");
                    bundle.putString("title", movieInfoItems.get(i).getTitle() + "");
                    bundle.putString("liveCategoryName", movieInfoItems.get(i).getCategoryName() + "");
                    bundle.putString("liveCategoryId", movieInfoItems.get(i).getLiveCategoryId() + "");
                    bundle.putString("freeliveId", movieInfoItems.get(i).getFreeLiveId() + "");
                    // iconindex is the only field stored as an int; the others are strings.
                    bundle.putInt("iconindex", movieInfoItems.get(i).getIconindex());
                    // One LiveChannels.insertLiveChannel call per channel, in response order.
                    LiveChannels.insertLiveChannel(context, bundle);

                }

            }

        }
        catch (TVException e)
        {
            // Only TVException is caught here.
            e.printStackTrace();
            // Error code 926 skips the LiveChannels.clearLiveChannels call made for other errors.
            if (926 != e.getCode())
            {

                LiveChannels.clearLiveChannels(context);

            }
        }
        return null;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Bundle result)
    {
        super.onPostExecute(result);
    }
}
