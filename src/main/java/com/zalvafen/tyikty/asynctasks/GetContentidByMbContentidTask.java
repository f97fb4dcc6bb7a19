/*
 * Maps an mb content id to a content id on the server and, on success, opens PushActivityOld with
 * the caller's bundle. doInBackground always returns a bundle with code and msg, plus contentid
 * when the reply has info; a TVException or JSONException is turned into a code value.
 * onPostExecute shows "code : msg" as a toast for a nonzero code. Otherwise it adds the content id
 * to the bundle given at construction and passes that bundle as the video_infos extra.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.PushActivityOld;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class GetContentidByMbContentidTask extends AsyncTask<String, Void, Bundle>
{
    private final String TAG = GetContentidByMbContentidTask.class.getSimpleName();

    private Context      context;
    /**
     * The caller's bundle; it is changed in place by adding contentId before being sent.
     */
    private Bundle       mBundle;

    public GetContentidByMbContentidTask(Context context, Bundle bundle)
    {
        this.context = context;
        this.mBundle = bundle;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Bundle doInBackground(String... params)
    {
        String mbContentId = params[0];
        Bundle bundle = new Bundle();

        try
        {
            String result = new HttpActions(context).getContentIdByMbContentId(context, mbContentId);
            ULog.debug("GetInteractiveList result: " + result);
            JSONObject resultObject = new JSONObject(result);
            // optInt returns 0 when code is missing, and 0 counts as success in onPostExecute.
            bundle.putInt("code", resultObject.optInt("code"));
            bundle.putString("msg", resultObject.optString("msg"));
            if (resultObject.has("info"))
            {
                bundle.putString("contentid", resultObject.optString("info"));
            }
        }
        catch (TVException e)
        {
            bundle.putInt("code", e.getCode());
            bundle.putString("msg", e.getMessage());
        }
        catch (JSONException e)
        {
            // Parse failures use -1, so they take the toast branch.
            bundle.putInt("code", -1);
            bundle.putString("msg", e.getMessage());
        }

        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle result)
    {
        super.onPostExecute(result);

        if (result.getInt("code") != 0)
        {
            new DialogFactory(context).showToast(result.getInt("code") + " : " + result.getString("msg"), Toast.LENGTH_SHORT);
        }
        else
        {
            // If the reply had no info, getString returns null and contentId is stored as null.
            mBundle.putString("contentId", result.getString("contentid"));
            Intent intent = new Intent(context, PushActivityOld.class);
            intent.putExtra("video_infos", mBundle); 
            context.startActivity(intent);
        }
    }

}
