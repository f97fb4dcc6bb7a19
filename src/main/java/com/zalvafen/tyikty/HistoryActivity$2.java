package com.zalvafen.tyikty;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory;

class HistoryActivity$2 implements DialogFactory.onBtnClickListener {
	final HistoryActivity activity;

	HistoryActivity$2(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void btnCloseClickListener(View v) {
	}

	/**
	 * Only the left button does anything: it runs the server-side clear. Close, neutral and right
	 * are ignored.
	 */
	@Override
	public void btnLeftClickListener(View v) {
		new HistoryActivity$ClearRecordTask(activity).execute();
	}

	@Override
	public void btnNeutralClickListener(View v) {
	}

	@Override
	public void btnRightClickListener(View v) {
	}
}
