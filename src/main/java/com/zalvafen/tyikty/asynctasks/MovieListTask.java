/*
 * Fetches one page of a video list in the background and hands it to MovieListActivity.
 * doInBackground reads paging and filter values from the input bundle and turns them into
 * name/value pairs. It calls HttpActions.getVideoList, parses the reply with JsonAnalytic, and
 * stores the videos in that same bundle under "TVShowList". If a TVException is thrown, it stores
 * "statusCode" and "msg" there instead. The background step also writes the server's total into
 * the activity's previousCount, so context must be a MovieListActivity whenever JSON comes back.
 * onPostExecute shows an error or "No Data!" dialog, or passes the list to showMovies, and
 * onCancelled calls finishLoadMore.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.MovieListActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * the task for get movielist pager information
 *
 */
public class MovieListTask extends AsyncTask<Bundle, Integer, Bundle> {
    private final String TAG = MovieListTask.class.getSimpleName();
    private Context context;

    public MovieListTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... bundles) {
        // Only the first bundle is read, and execute must be given at least one, because indexing
        // [0] on an empty array throws. The same bundle is filled and returned as the result.
        Bundle param = bundles[0];
        if (null == param)
            return null;
        // Bundle.getInt returns 0 for a missing key, so an absent "pno" or "psize" is sent as 0.
        int pagerNum = param.getInt("pno");
        int pagerSise = param.getInt("psize");
        String clickParamString= param.getString("clickparam");
        List<BasicNameValuePair> mClickParamList=new ArrayList<BasicNameValuePair>();
        // The click string is split on "&". A single pair such as "a=1" with no "&" is parsed as
        // one pair.
        if(!TextUtils.isEmpty(clickParamString)){
            String[] clickArray=clickParamString.split("&");
            if(clickArray!=null&&clickArray.length>0){
                for(int i=0;i<clickArray.length;i++){
                    String clickParam=clickArray[i];
                    if(!TextUtils.isEmpty(clickParam)&&clickParam.contains("=")){
                        // Tracing this split: "x=1=2" gives ["x","1","2"] and only "1" is kept as
                        // the value. "a=" gives ["a"] because String.split drops trailing empty
                        // strings, so the value becomes "". "=5" gives ["","5"] and the check
                        // below skips it.
                        String[] params=clickParam.split("=");
                        if(params.length>0&&!TextUtils.isEmpty(params[0])){
                            // Duplicate names are not merged, so "a=1&a=2" adds two pairs.
                            mClickParamList.add(new BasicNameValuePair(params[0],params.length<2||TextUtils.isEmpty(params[1])?"":params[1]));
                        }
                    }
                }
            }
        }
        String cid = null;
        String categoryName = null;
        String productId = null;
        String orderBy = null;
        if (param.containsKey("cid")) {
            cid = param.getString("cid");
        }
        if (param.containsKey("cname")) {
            categoryName = param.getString("cname");
        }
        if (param.containsKey("productid")) {
            productId = param.getString("productid");
        }
        if(param.containsKey("orderby")){
            orderBy = param.getString("orderby");}
        ULog.debug(" pageNum = " + pagerNum);
        ULog.debug(" pageSize = " + pagerSise);
        ULog.debug(" categoryId = " + cid);
        ULog.debug(" categoryName = " + categoryName);
        ULog.debug(" productId = " + productId);
        try {
            // These are appended after the click pairs, so a "cid" in both the click string and
            // the bundle is sent twice.
            if(!TextUtils.isEmpty(cid))
                mClickParamList.add(new BasicNameValuePair("cid", cid));
            if(!TextUtils.isEmpty(categoryName))
                mClickParamList.add(new BasicNameValuePair("categoryname", categoryName));
            if(!TextUtils.isEmpty(productId))
                mClickParamList.add(new BasicNameValuePair("productid", productId));
            if(!TextUtils.isEmpty(orderBy))
                mClickParamList.add(new BasicNameValuePair("orderby", orderBy));
            // These field names are passed with the request to getVideoList.
            String[] specifiedFields = new String[]{"description", "imgM7", "categoryId", "productID", "length"};
            String json = new HttpActions(context).getVideoList(context, "1", pagerNum, pagerSise,
                    mClickParamList, specifiedFields);
            if (!TextUtils.isEmpty(json)) {
                VideoEntity entity = JsonAnalytic.getInstance().parseVideo(json);
                ULog.debug(" code = " + entity.getCode());
                ULog.debug(" msg = " + entity.getMsg());
                ULog.debug(" total = " + entity.getInfo().getTotal());
                ((MovieListActivity)context).previousCount = entity.getInfo().getTotal();

                ArrayList<VideoBean> TVShows = new ArrayList<VideoBean>();
                TVShows.addAll(entity.getInfo().getData());
                ULog.debug(" total = " + entity.getInfo().getData());
                // Every item is tagged with playType "1" before the list is put into the bundle.
                for (VideoBean videoBean : TVShows) {
                    videoBean.setPlayType("1");
                }
                param.putParcelableArrayList("TVShowList", TVShows);
            } else {
                // An empty reply cancels the task, so AsyncTask calls onCancelled instead of
                // onPostExecute and finishLoadMore runs.
                cancel(true);
            }
        } catch (TVException e) {
            e.printStackTrace();
            // The error is written into the request bundle, so onPostExecute sees "statusCode"
            // only on this path.
            param.putInt("statusCode", e.getCode());
            param.putString("msg", e.getMessage());
        }
        return param;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        ULog.verbose("--> onCancelled");
        if(MovieListActivity.class.isInstance(context)){
            ((MovieListActivity)context).finishLoadMore();
        }
    }

    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);
        if (null != result) {
            if (result.containsKey("statusCode")) {
                int statusCode = result.getInt("statusCode");
                if (0 != statusCode) {
                    // Any nonzero code shows "msg(code)" except 926, which shows nothing, and both
                    // paths return before the list is read.
                    if(926 != statusCode) {
                        new DialogFactory(context).showMessageDialog(null, result.getString("msg") + "(" + statusCode + ")", null, null);
                    }
                    cancel(true);
                    return;
                }
            }

            ArrayList<VideoBean> movies = result.getParcelableArrayList("TVShowList");
            // The list is missing when no "TVShowList" was stored, for example when the reply had
            // no data under that key, and the user then sees "No Data!".
            if (null == result || null == movies) {
                new DialogFactory(context).showMessageDialog(null, "No Data!", null, null);

            } else {
                for (int i = 0; i < movies.size(); i++) {
                    // Items whose playType is still null default to "1", matching the tagging done
                    // in the background.
                    if (null == movies.get(i).getPlayType()) {
                        movies.get(i).setPlayType("1");
                    }
                }
                // Only a MovieListActivity host receives the list, and any other context gets
                // nothing.
                if(MovieListActivity.class.isInstance(context)){
                    ((MovieListActivity)context).showMovies(movies);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
