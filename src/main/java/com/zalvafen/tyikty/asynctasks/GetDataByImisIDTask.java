/*
 * Loads the SMS registration config and passes it to AKeyRegisterActivity, or reports failure
 * through a toast and a handler message. doInBackground calls HttpActions.getSmsRegConfig, parses
 * the reply into SmsRegConfigEntity, and stores the code plus, when the code is 0, the data under
 * item. onPostExecute uses the presence of item to choose between loadConfigItem and the failure
 * path. The failure path sends message 2 to the handler set through setHandler.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.zalvafen.tyikty.AKeyRegisterActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.SmsRegConfigEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Toast;

public class GetDataByImisIDTask extends AsyncTask<Void, Void, Bundle>
{
    private final String TAG = GetDataByImisIDTask.class.getSimpleName();
    private Context context;
    /**
     * Must be set through setHandler before a failure reaches onPostExecute, which calls
     * sendEmptyMessage on it.
     */
    private Handler handler;

    public GetDataByImisIDTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Void... params)
    {
        Bundle bundle = new Bundle();
        try
        {
            String json = new HttpActions(context).getSmsRegConfig(context);
            ULog.debug("GetDataByImisIDTask json: " + json);
            // JsonAnalytic.parseJsonAs parses the response into SmsRegConfigEntity.
            SmsRegConfigEntity responseBean = JsonAnalytic.getInstance().parseJsonAs(json, SmsRegConfigEntity.class);
            bundle.putInt("code", responseBean.getCode());
            if (responseBean.getCode() == 0)
            {
                bundle.putParcelable("item", responseBean.getData());
            }
        }
        catch (TVException e)
        {
            ULog.error(e.toString());
            bundle.putString("error", e.toString());
        }
        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle result)
    {
        super.onPostExecute(result);
        // A nonzero code from the server also takes the failure branch, with no error key set.
        if (result.containsKey("item"))
        {
            ((AKeyRegisterActivity) context).loadConfigItem(result);
        }
        else
        {
            // Called after doInBackground has already finished; the toast and the handler message
            // below still run in this call.
            cancel(true);
            new DialogFactory(context).showToast(result.getString("error"), Toast.LENGTH_SHORT);
            ULog.error("GetDataByImisIDTask failure");
            handler.sendEmptyMessage(2);
        }
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }
}
