/*
 * Loads interaction rule data from a server path while a cancellable progress dialog is shown,
 * then hands the parsed InteractiveEntity to InteractiveRuleActivity. onPreExecute creates and
 * shows the dialog. doInBackground fetches JSON with HttpActions.getJsonByPath and maps it with
 * Gson. onPostExecute closes the dialog before delivering the result. The mpd field is shared with
 * onCancelled, so the dialog is closed whether the task finishes or is cancelled.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.InteractiveRuleActivity;
import com.zalvafen.tyikty.beans.InteractiveEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class GetActivityRuleTask extends AsyncTask<String, Void, InteractiveEntity>
{
    private final String TAG = GetActivityRuleTask.class.getSimpleName();

    private MyProgressDialog mpd;
    private Context context;

    public GetActivityRuleTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // 显示对话框
        mpd = MyProgressDialog.create(context, "", context.getString(2131558881), true);
        // Dismissing the dialog cancels the task, so onCancelled runs instead of onPostExecute and
        // setRuleData is not called.
        mpd.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                GetActivityRuleTask.this.cancel(true);// 终止AsyncTask的执行
            }
        });
        mpd.show();
    }

    @Override
    protected InteractiveEntity doInBackground(String... params)
    {
        // Only the first string is used as the path, so at least one must be passed.
        String omsPath = params[0];
        InteractiveEntity responseBean = null;
        try
        {
            String result = new HttpActions(context).getJsonByPath(context, omsPath);
            ULog.debug("getInteractiveWinnerList result: " + result);
            // An empty reply leaves responseBean null.
            if (!TextUtils.isEmpty(result))
            {
                Gson gson = new Gson();
                responseBean = gson.fromJson(result, InteractiveEntity.class);
            }
        }
        catch (TVException e)
        {

        }
        catch (JsonParseException e)
        {
            ULog.error(e.toString());
        }
        // Returns null on an empty response, a TVException or a reply that is not valid JSON.
        return responseBean;
    }

    @Override
    protected void onPostExecute(InteractiveEntity result)
    {
        super.onPostExecute(result);
        // The result is passed on even when null, so InteractiveRuleActivity.setRuleData must accept null.
        // The context must be that activity.
        if (mpd != null)
            mpd.cancel();
        ((InteractiveRuleActivity) context).setRuleData(result);
    }

    @Override
    protected void onCancelled()
    {
        // Runs for every cancellation, including the one started by the dialog listener, so the
        // dialog is closed in both cases.
        if (mpd != null)
            mpd.cancel();
        super.onCancelled();
    }
}
