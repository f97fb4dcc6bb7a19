package com.zalvafen.tyikty;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalvafen.tyikty.view.DialogFactory;

class SearchActivity$3 implements DialogFactory.onBtnClickListener {
	final SearchActivity activity;

	SearchActivity$3(SearchActivity aSearchActivity) {
		activity = aSearchActivity;
	}

	@Override
	public void btnRightClickListener(View view) {
	}

	@Override
	public void btnNeutralClickListener(View view) {
	}

	@Override
	public void btnLeftClickListener(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.google.android.voicesearch"));
			SearchActivity.appContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DialogFactory dialogFactory = new DialogFactory(
					SearchActivity.appContext);
			dialogFactory.showToast(
					SearchActivity.appContext
							.getString(R.string.install_googlesearch_fail),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void btnCloseClickListener(View view) {

	}
}
