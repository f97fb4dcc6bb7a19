/*
 * Subscribes the user to the CCG product in the background while a cancelable progress dialog is
 * shown, then reports the outcome in a dialog. doInBackground writes the parsed code and msg into
 * the caller's Bundle, so an auth_action key supplied by the caller survives to handleAction.
 * Pressing the result dialog's close, left or right button calls handleAction. That may start
 * GetVideoInfoAsyncTask, then cancels this task and finishes a LoginAndRegisterActivity caller.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.LoginAndRegisterActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.Map;

/**
 * CCG订购异步任务
 */
public class CcgOrderTask extends AsyncTask<Bundle, Void, Bundle> {
	/**
	 * Log tag
     */
	private static final String TAG = CcgOrderTask.class.getSimpleName();

	/**
	 * 进度对话框
     */
    private MyProgressDialog progressDialog;

	/**
	 * android打开的Activity
     */
    private Context context;

    /**
     * 构造函数
     * @param context
     */
    public CcgOrderTask(Context context) {
        this.context = context;
    }

    /**
     * Runs for each close, left or right press: the auth_action key decides whether video info is
     * loaded next, and the activity is finished only when the context is a
     * LoginAndRegisterActivity.
     */
    final void handleAction(Bundle result){
        //有鉴权动作时启动获取数据Task
        if(result.containsKey("auth_action"))
            new GetVideoInfoAsyncTask(context).execute(new Bundle[]{result});
        this.cancel(true);
        if (LoginAndRegisterActivity.class
                .isInstance(context)) {
            ((LoginAndRegisterActivity) context).finish();
        }
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        // Requires at least one Bundle; the response fields are added to that same object.
        Bundle args = params[0];
        try {
            HttpActions httpac = new HttpActions(context);
            String result = httpac.subscribeCcg(context);
            ULog.info("CcgOrder jsonResult = " + result);
            Map<String, String> resultMap = JsonAnalytic.getInstance().parseCodeMessage(result);
            // The code arrives as a string in the parsed map and is converted, e.g. "0" becomes 0
            // and selects the success dialog.
            args.putInt("code", Integer.valueOf(resultMap.get("code")));
            args.putString("msg", resultMap.get("msg"));
        } catch (TVException e) {
            ULog.error("CcgOrder exception: "+e.getCode() + ", "+e.getMessage());
            // Failures fill the same keys, so onPostExecute shows the exception message followed
            // by its code.
            args.putInt("code", e.getCode());
            args.putString("msg", e.getMessage());
        }
        return  args;
    }

    /**
     * 重写返回取消
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        ULog.verbose("--> onCancelled");
        // The dialog exists only once onPreExecute has run, so it is checked for null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

	@Override
    protected void onPostExecute(final Bundle bundle) {
        super.onPostExecute(bundle);
        ULog.verbose("--> onPostExecute");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Both outcomes use the same title and send the close, left and right buttons to
        // handleAction, while the neutral button does nothing; the failure text reads msg followed
        // by the code in brackets.
        if (bundle.getInt("code") == 0) {
            new DialogFactory(context).showMessageDialog(context.getString(R.string.rechargesuccess), context.getString(R.string.payokhint),
                    context.getString(R.string.ok), new DialogFactory.onBtnClickListener() {
                @Override
                public void btnCloseClickListener(View view) {
                    handleAction(bundle);
                }

                @Override
                public void btnLeftClickListener(View view) {
                    handleAction(bundle);
                }

                @Override
                public void btnRightClickListener(View view) {
                    handleAction(bundle);
                }

                @Override
                public void btnNeutralClickListener(View view) {

                }
            });
        } else {
            new DialogFactory(context).showMessageDialog(context.getString(R.string.rechargesuccess),
                    bundle.get("msg") + "(" + bundle.get("code") + ")", context.getString(R.string.ok), new DialogFactory.onBtnClickListener() {
                        @Override
                        public void btnCloseClickListener(View view) {
                            handleAction(bundle);
                        }

                        @Override
                        public void btnLeftClickListener(View view) {
                            handleAction(bundle);
                        }

                        @Override
                        public void btnRightClickListener(View view) {
                            handleAction(bundle);
                        }

                        @Override
                        public void btnNeutralClickListener(View view) {

                        }
                    });
        }
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Dismissing this dialog, whether by the user or by onPostExecute and onCancelled, calls
        // cancel(true) through the listener below. While the request is still running, that makes
        // onCancelled run instead of onPostExecute.
        progressDialog = MyProgressDialog.createDialog(context, context.getString(R.string.dialog_send_msg));
        progressDialog.show();
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel(true);
            }
        });
    }
}
