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
 * Runs two requests one after the other in the background and publishes after each one.
 */
class VDRecommendFragment$VDRecommendTask extends AsyncTask
{
	VDRecommendFragment$VDRecommendTask(VDRecommendFragment fragment){
		this.fragment = fragment;
	}
	
  protected Integer fetchData(String... params)
  {
    HttpActions httpActions = new HttpActions(fragment.context);
    fragment.likeList.clear();
    fragment.relatedList.clear();
    // Each request has its own try block, so a TVException in the first still lets the second run.
    // A failed request skips its publishProgress, and its list stays empty.
    try {
	        //猜你喜欢
	        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
	        qparams.add(new BasicNameValuePair("contentType", fragment.contentType));
	        String json = httpActions.getLikeProgram(fragment.context, qparams, fragment.contentId, fragment.productId, 1, 6, new String[] { "imgM6", "imgM7", "productId", "categoryId" }, 1);
	        ULog.debug("getLikeProgram json = " + json);
	        // An empty response still publishes, which refreshes with nothing added.
	        if (!TextUtils.isEmpty(json))
	        {
	          VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(json, VideoEntity.class);
	          ULog.debug(videoEntity.toString());
	          fragment.likeList.addAll(videoEntity.getInfo().getData());
	        }
	        publishProgress(new Integer[] { Integer.valueOf(2130903479) });
	      }
	      catch (TVException e)
	      {
	        ULog.error(e.toString());
	      }

      try
      {
        //相关影片
        String json = httpActions.getRelatedProgram(fragment.context, fragment.contentId, fragment.productId, 1, 6, new String[] { "imgM6", "imgM7", "productId", "categoryId" }, 1);
        ULog.debug("getRelatedProgram json = " + json);
        if (!TextUtils.isEmpty(json))
        {
          VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(json, VideoEntity.class);
          ULog.debug(videoEntity.toString());
          fragment.relatedList.addAll(videoEntity.getInfo().getData());
        }
        publishProgress(new Integer[] { Integer.valueOf(2130903480) });
      }
      catch (TVException e)
      {
        ULog.error(e.toString());
      }
    // The result is never read.
    return Integer.valueOf(-1);
  }

  /**
   * Called through onProgressUpdate on the UI thread. Each publish carries exactly one value.
   */
  protected void updateProgress(Integer... values)
  {
    super.onProgressUpdate(values);
    fragment.refreshList(values[0].intValue());
  }

@Override
protected Object doInBackground(Object[] params) {
	// execute is given a String[], so this cast holds.
	return fetchData((String[])params);
}

@Override
protected void onProgressUpdate(Object[] values) {
	updateProgress((Integer[])values);
}
final VDRecommendFragment fragment;
}
