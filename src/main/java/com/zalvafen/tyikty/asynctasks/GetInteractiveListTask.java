/*
 * Fetches the interactive list from a fixed OMS path, parses it with Gson into an
 * InteractiveEntity and passes it to InteractiveActivity.setEntity. onPreExecute shows a loading
 * dialog whose cancel listener cancels the task. onCancelled and onPostExecute both close that
 * dialog with cancel rather than dismiss.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.InteractiveActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.InteractiveEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class GetInteractiveListTask extends AsyncTask<Void, Void, InteractiveEntity> {
    private Context context;
    private final String TAG = GetInteractiveListTask.class.getSimpleName();
    private MyProgressDialog mpd;

    public GetInteractiveListTask(Context context) {
        this.context = context;
    }

    @Override
    protected InteractiveEntity doInBackground(Void... params) {
        InteractiveEntity entity = null;
        try {
            HttpActions actions = new HttpActions(context);
            // The path is fixed, so every run of this task requests the same list.
            String result = actions.getOmsPath(context,"/clt4/home/clt4/hd/hd201311/index.json");
            ULog.info("GetInteractiveList result: " + result);
            if(!TextUtils.isEmpty(result)){
                Gson gson = new Gson();
                entity = gson.fromJson(result, InteractiveEntity.class);
            }
        } catch (TVException e) {
            ULog.error(e.getMessage());
        } catch (JsonParseException e) {
            ULog.error(e.getMessage());
        }
        // This is null when the reply is empty or not valid JSON, or a TVException was thrown.
        return entity;
    }

    @Override
    protected void onCancelled() {
        if (mpd != null) {
            // Calling cancel on the dialog also fires the cancel listener set in onPreExecute.
            mpd.cancel();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(InteractiveEntity result) {
        super.onPostExecute(result);
        if (mpd != null) {
            mpd.cancel();
        }
        ((InteractiveActivity) context).setEntity(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mpd = MyProgressDialog.create(context, "", context.getString(R.string.string_data_loading), true);
        // The listener is attached before show, so a cancel right after the dialog appears still
        // reaches the task.
        mpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }
        });
        mpd.show();
    }
}
