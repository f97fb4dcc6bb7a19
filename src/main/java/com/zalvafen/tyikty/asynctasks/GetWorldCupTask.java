/*
 * Fetches and parses a list of bundles from one address in the background while a cancellable
 * loading dialog is shown, then routes the result according to the kind of context that started
 * the task. Dismissing the dialog cancels the task, and both completion and cancellation dismiss
 * the dialog.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.MainMenuDynamicActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.WorldCupActivity;
import com.zalvafen.tyikty.WorldCupActivityOther;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.List;

public class GetWorldCupTask extends AsyncTask<Object, Void, List<Bundle>> {
	private MyProgressDialog progressDialog;
	private String worldCupAddress;
	private Context context;

	public GetWorldCupTask(Context context) {
		this.context = context;
	}

	@Override
	protected List<Bundle> doInBackground(Object... params) {
		// The address is the only parameter read.
		worldCupAddress = (String) params[0];
		
		List<Bundle> list = null;

		HttpActions action = new HttpActions(context);
		try {
			String content = action.getContent(context, worldCupAddress);
			ULog.info(content);

			list = JsonAnalytic.getInstance().parseIndexPathList(content);

		} catch (Exception e) {
			ULog.error("GetWorldCupInfoDataTask exception: " + e.getMessage());
		}

		return list;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.debug("--> onCancelled");
		if (progressDialog != null) {
			progressDialog.dismiss();
			
		}
	}

	@Override
	protected void onPostExecute(List<Bundle> result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only these three context types receive a result; any other context gets nothing. Null
		// and empty lists are both passed on as null.
		if (context instanceof MainMenuDynamicActivity){
			if (result != null && result.size() > 0) {
				AreacodeFragmentUtil.loadMoreContent(result);
			} else {
				AreacodeFragmentUtil.loadMoreContent(null);
			}
		}else if(context instanceof WorldCupActivity){
			if (result != null && result.size() > 0) {
				((WorldCupActivity)context).setWorldCupData(result);
			} else {
				((WorldCupActivity)context).setWorldCupData((List<Bundle>)null);
			}
		}else if(context instanceof WorldCupActivityOther){
			if (result != null && result.size() > 0) {
				((WorldCupActivityOther)context).setItems(result);
			} else {
				((WorldCupActivityOther)context).setItems((List<Bundle>)null);
			}
		}
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.createDialog(context, context.getString(R.string.loading_info));
		progressDialog.show();
		// setCancelable lets the back key dismiss the dialog, which cancels the task through the
		// listener below.
		progressDialog.setCancelable(true);
		// 关闭对话框时取消任务
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Interrupts the background work if it is still running, and onCancelled then runs
				// instead of onPostExecute.
				cancel(true);
			}
		});
	}

}
