/*
 * Loads the detail of one interactive item from the path given as the first execute argument and
 * hands it to InteractiveDetailActivity. onPreExecute shows a cancelable loading dialog.
 * doInBackground fetches the path with getOmsPath and parses the reply with Gson into an
 * InteractiveDetailEntity. onPostExecute closes the dialog and delivers the entity through
 * setDetailData.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.InteractiveDetailActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.InteractiveDetailEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class GetInteractiveDetailTask extends AsyncTask<String, String, InteractiveDetailEntity> {

    private Context context;
    private final String TAG = GetInteractiveDetailTask.class.getSimpleName();
    private MyProgressDialog progressDialog;


    public GetInteractiveDetailTask(Context context) {
        this.context = context;
    }

    @Override
    protected InteractiveDetailEntity doInBackground(String... params) {
        InteractiveDetailEntity entity = null;
        // Executing with no arguments throws here, since params[0] is read unconditionally.
        String detailInfoPath = params[0];
        // A null path, an empty or unparsable reply or a TVException leaves entity null.
        // onPostExecute then only closes the dialog and skips setDetailData.
        if (detailInfoPath != null) {
            try {
                HttpActions actions = new HttpActions(context);
                // The path is passed to getOmsPath as given; no prefix or check is added here.
                String result = actions.getOmsPath(context, detailInfoPath);
                ULog.info("GetInteractiveDetailTask result: " + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    entity = gson.fromJson(result, InteractiveDetailEntity.class);
                }
            } catch (TVException e) {

            } catch (JsonParseException e) {
                ULog.info("GetInteractiveDetailTask parse failed: " + e.getMessage());
            }
        }
        return entity;
    }

    @Override
    protected void onPostExecute(InteractiveDetailEntity result) {
        super.onPostExecute(result);
        if(progressDialog!=null){
        	progressDialog.dismiss();
        }
        if (result != null) {
            ((InteractiveDetailActivity) context).setDetailData(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
		progressDialog = MyProgressDialog.create(this.context,
				context.getString(R.string.string_data_loading));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissing the dialog, for example with Back, cancels the task unless its status
				// is already FINISHED.
				if(getStatus().compareTo(AsyncTask.Status.FINISHED) != 0 ){
					cancel(true);
				}
			}
		});
    }
}
