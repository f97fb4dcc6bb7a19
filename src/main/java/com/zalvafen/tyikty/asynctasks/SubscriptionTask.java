/*
 * Shows a progress dialog, builds a Message holding an empty Bundle in the background, and
 * delivers it to the Handler given at construction. The string parameters are not read and no
 * request is made, so the handler receives that empty message whenever the task is not cancelled.
 * Dismissing the dialog before the task finishes cancels it, and both completion paths dismiss the
 * dialog.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvafen.tyikty.view.MyProgressDialog;

public class SubscriptionTask extends AsyncTask<String, Object, Message> {

	private Context context;
	private Handler handler;
	private MyProgressDialog progressDialog;

	public SubscriptionTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		// what is never set, so it keeps its default of 0 for the handler.
		Message m = new Message();
		Bundle bundle = new Bundle();
		m.setData(bundle);
		return m;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Queues the message for the handler, which must not be null.
		handler.sendMessage(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(context,
				context.getString(2131558881));
		progressDialog.setCancelable(true);
		// The listener is attached before show, and the status check limits cancelling to an
		// unfinished task.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (getStatus().compareTo(Status.FINISHED) != 0) {
					SubscriptionTask.this.cancel(true);
				}
			}
		});
		progressDialog.show();
	}

}
