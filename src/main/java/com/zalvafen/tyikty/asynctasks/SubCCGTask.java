/*
 * Sends a subscription request and passes the server's code to CCGOrderActivity, which shows a
 * matching tip. A cancelable progress dialog covers the request, and onCancelled and onPostExecute
 * both dismiss it. Dismissing the dialog in any way calls cancel on the task. The result travels
 * in the caller's bundle under "code". When the request or the JSON parsing throws, only "msg" is
 * set.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.CCGOrderActivity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import org.json.JSONObject;

public class SubCCGTask extends AsyncTask<Bundle, Void, Bundle> {

    private Context context;
    private MyProgressDialog progressDialog;

    public SubCCGTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        try {
            String jsonResult = new HttpActions(context).subCcg(context);
            ULog.verbose("CcgOrder jsonResult = " + jsonResult);
            // optInt yields 0 when the reply has no code key.
            bundle.putInt("code", new JSONObject(jsonResult).optInt("code"));
        } catch (Exception e) {
            bundle.putString("msg", e.getMessage());
        }

        return bundle;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        ULog.info("--> onCancelled");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);

        // After an exception no code key exists, so getInt returns its default of 0.
        if (context instanceof CCGOrderActivity) {
            ((CCGOrderActivity) context).showTipState(result.getInt("code"));
        }

        // Runs after showTipState, so the dialog stays up until the activity has been told the
        // result.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // 初始化进度条对话框
        progressDialog = MyProgressDialog.create(context,
                context.getString(2131558881));
        progressDialog.show();
        progressDialog.setCancelable(true);

        // There is no status check here, so any dismissal calls cancel, including the one made in
        // onPostExecute.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                SubCCGTask.this.cancel(true);
            }
        });
    }
}
