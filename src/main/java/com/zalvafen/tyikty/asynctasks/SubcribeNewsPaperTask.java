/*
 * Toggles a newspaper subscription for one Data item and updates the calling screen with the
 * item's new state. The item's type picks the action code sent: 2 sends "2", -1 sends "1", and any
 * other value sends "3". The server's code and message are kept in fields written in
 * doInBackground and read in onPostExecute. On code 0 the type flips between 1 and -1, while type
 * 2 stays and saves a YES subscribe state. The changed item then goes to
 * NewspaperSubscriptionsActivity or PackageDetailActivity; on any other code, the message is shown
 * as a toast.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.NewspaperSubscriptionsActivity;
import com.zalvafen.tyikty.PackageDetailActivity;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans.Data;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import org.json.JSONObject;
import android.widget.Toast;

public class SubcribeNewsPaperTask extends AsyncTask<Data, Integer, Data> {

	private Context context;
	private MyProgressDialog progressDialog;
	/**
	 * Stays -1 until a reply is parsed, and any value other than 0 counts as failure in
	 * onPostExecute.
	 */
	private int code = -1;
	private String msg;

	public SubcribeNewsPaperTask(Context context) {
		this.context = context;
	}

	@Override
	protected Data doInBackground(Data... params) {
		Data data = params[0];
		try {
			String result = null;
			// For example, an item of type -1 is sent with "1", and on success onPostExecute sets
			// its type to 1.
			if (data.getType() == 2) {
				result = new HttpActions(this.context)
						.subscribeForMorning(context, data.getSubjectid(), "2");
			} else {
				if (data.getType() == -1) {
					result = new HttpActions(this.context).subscribeForMorning(
							context, data.getSubjectid(), "1");
				} else {
					result = new HttpActions(this.context).subscribeForMorning(
							context, data.getSubjectid(), "3");
				}
			}
			ULog.debug("+++++++++++++result = " + result);
			// When the reply is empty or the request throws, code keeps its initial -1 and msg
			// stays null. onPostExecute then takes the error branch.
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				code = json.optInt("code");
				msg = json.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Data data) {
		super.onPostExecute(data);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (code == 0) {
			if (data.getType() == 2) {
				Util.saveSubscribeState(context, "YES");
			} else {
				// After success, type 1 becomes -1, and type -1 (or any type other than 2) becomes
				// 1. PackageDetailActivity also gets a confirmation dialog for the unsubscribe or
				// subscribe.
				if (data.getType() == 1) {
					if (context instanceof PackageDetailActivity) {
						DialogFactory dialog = new DialogFactory(context);
						dialog.showMessageDialog("提示", "您已成功取消订阅!", "确认", null);
					}
					data.setType(-1);
				} else {
					if (context instanceof PackageDetailActivity) {
						DialogFactory dialog = new DialogFactory(context);
						dialog.showMessageDialog("提示", "您已成功订阅!", "确认", null);
					}
					data.setType(1);
				}
			}

			// The item is passed after its type has been changed, so the activity sees the new
			// state.
			if (context instanceof NewspaperSubscriptionsActivity) {
				((NewspaperSubscriptionsActivity) context).onSubscriptionChanged(data);
			} else if (context instanceof PackageDetailActivity) {
				((PackageDetailActivity) context).updateSubscribeState(data);
			}

		} else {
			DialogFactory d = new DialogFactory(context);
			// msg can be null here when no reply was parsed.
			d.showToast(msg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(context,
				context.getString(2131558881));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cancels only while the task is unfinished.
				if (getStatus().compareTo(Status.FINISHED) != 0) {
					SubcribeNewsPaperTask.this.cancel(true);
				}
			}
		});
	}

}
