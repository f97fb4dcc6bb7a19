package com.zalvafen.tyikty;

import android.content.DialogInterface;

class HistoryActivity$GetHistoryTask$1 implements DialogInterface.OnCancelListener {
	final HistoryActivity$GetHistoryTask task;

	HistoryActivity$GetHistoryTask$1(HistoryActivity$GetHistoryTask task) {
		this.task = task;
	}

	/**
	 * Dismissing the loading dialog cancels the task, so onCancelled runs instead of onPostExecute
	 * and the list is not updated.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
