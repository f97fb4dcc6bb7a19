/*
 * Fetches one page of video search results in the background and merges it into the calling
 * activity's list. doInBackground reads the page number, page size, content type and a clickParam
 * query string from the input bundle and turns them into name/value pairs. It then calls
 * HttpActions.programSearch, parses the reply with JsonAnalytic.parseVideo, and writes the list
 * and the total back into the same bundle. onPostExecute uses the statusCode key to tell success
 * from failure. On success it clears or extends ComplexListActivity.videos and asks the activity
 * to rebuild its adapter or handle an empty page; on failure it shows an error.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.ComplexListActivity;
import com.zalvafen.tyikty.SearchActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

/**
 * 
 * 分页获取影片列表 AsyncTask
 * 
 */
public class ComplexListTask extends AsyncTask<Bundle, Integer, Bundle>
{

    private final String TAG = ComplexListTask.class.getSimpleName();

    /**
     * Used for the HTTP calls and as the callback target. On the success path it is cast to
     * ComplexListActivity without a type check, so it must be that activity there.
     */
    private Context context;

    public ComplexListTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Bundle doInBackground(Bundle... bundles)
    {

        // Only the first bundle is used, and it doubles as the result bundle, so the output keys
        // are added to the caller's own bundle. A null bundle yields a null result, which
        // onPostExecute turns into cancel(true).
        Bundle bundle = bundles[0];
        if (null == bundle)
        {

            bundle = null;
        }
        else
        {
            // Bundle.getInt returns 0 for a missing key, so an absent pno or psize is sent as 0.
            int pno = bundle.getInt("pno");
            int psize = bundle.getInt("psize");
            String contentType = bundle.getString("contentType");
            String clickParam = bundle.getString("clickParam");

            try
            {
                ArrayList<BasicNameValuePair> nvs = new ArrayList<BasicNameValuePair>();
                // clickParam holds "key=value" pairs joined by '&'
                if (!TextUtils.isEmpty(clickParam))
                {
                    // A clickParam with a single pair and no '&' splits into that one pair.
                    String[] rets = clickParam.split("&");
                    if (null != rets && rets.length > 0)
                    {
                        for (int i = 0; i < rets.length; i++)
                        {
                            String ret = rets[i];
                            if (TextUtils.isEmpty(ret) || !ret.contains("="))
                            {
                                continue;
                            }
                            // Examples: "a=1" gives ("a","1"). "a=" splits to just ["a"] and gives
                            // ("a",""). "=x" has an empty key and is skipped. "a=1=2" keeps "1"
                            // and drops the rest.
                            String[] strs = ret.split("=");
                            if (strs.length > 0 && !TextUtils.isEmpty(strs[0]))
                            {
                                nvs.add(new BasicNameValuePair(strs[0], strs.length < 2 || TextUtils.isEmpty(strs[1]) ? "" : strs[1]));
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(contentType))
                {
                    // Appended after the clickParam pairs, so a contentType pair inside clickParam
                    // is sent as well, giving two entries with that name.
                    nvs.add(new BasicNameValuePair("contentType", contentType));
                }

                // Field names requested from programSearch for each result item.
                String[] restags = { "title", "description", "contentId", "productId", "himgM7", "length", "contentType", "categoryId" };

                String html = null;
                HttpActions httpactions = new HttpActions(context);

                html = httpactions.programSearch(context, "1", pno, psize, nvs, restags);

                ULog.debug("ComplexListTask json = " + html);

                VideoEntity responseBean = JsonAnalytic.getInstance().parseVideo(html);
                ULog.d(responseBean.toString());
                ArrayList videolist = new ArrayList();
                // The data list is copied into a new ArrayList before being stored as a parcelable
                // list under SearchResultList.
                videolist.addAll(responseBean.getInfo().getData());
                bundle.putParcelableArrayList("SearchResultList", videolist);
                bundle.putInt("searchTotal", responseBean.getInfo().getTotal());

            }
            catch (TVException e)
            {
                e.printStackTrace();
                // Only failures add a statusCode key. These keys sit in the input bundle next to
                // pno, psize and the other request values.
                bundle.putInt("statusCode", e.getCode());
                bundle.putString("msg", e.getMessage());
            }
        }
        return bundle;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        ULog.info("--> onCancelled");
    }

    @Override
    protected void onPostExecute(Bundle result)
    {
        super.onPostExecute(result);
        if (null == result)
        {
            cancel(true);

        }
        else
        {
            // A missing statusCode key and a code of 0 both count as success.
            if (!result.containsKey("statusCode") || 0 == result.getInt("statusCode"))
            {

                ArrayList searchResultList = result.getParcelableArrayList("SearchResultList");

                // When refreshing is set, the list is replaced rather than extended.
                if (((ComplexListActivity) context).refreshing)
                {
                    ((ComplexListActivity) context).videos.clear();
                }
                ((ComplexListActivity) context).videos.addAll(searchResultList);

                // An empty page shows a toast and lets the activity close its pull view.
                if (null == result || null == searchResultList || searchResultList.size() == 0)
                {
                    // 点播无数据显示：
                    new DialogFactory(context).showToast(context.getString(2131558430), Toast.LENGTH_SHORT);
                    if (ComplexListActivity.class.isInstance(context))
                    {
                        ((ComplexListActivity) context).onEmptyPage();
                    }
                }
                else
                {
                    if (ComplexListActivity.class.isInstance(context))
                    {
                        ((ComplexListActivity) context).setupAdapter();
                    }

                }

            }
            else
            {
                if (ComplexListActivity.class.isInstance(context))
                {
                    ((ComplexListActivity) context).showError();
                }
                else if (SearchActivity.class.isInstance(context))
                {
                    ((SearchActivity) context).onReset();
                }
                // Code 926 suppresses the message dialog, but the activity still gets showError or
                // onReset and the task is still cancelled.
                if (926 != result.getInt("statusCode"))
                {

                    // The dialog text is the message followed by the code in parentheses; for
                    // example, message "net error" with code 12 shows "net error(12)".
                    new DialogFactory(context).showMessageDialog(null, result.getString("msg") + "(" + result.getInt("statusCode") + ")", context.getString(2131558796), null);
                }
                cancel(true);
            }
        }

    }
}
