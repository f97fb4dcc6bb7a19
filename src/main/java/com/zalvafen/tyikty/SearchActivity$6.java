package com.zalvafen.tyikty;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class SearchActivity$6 implements TextWatcher {
	final SearchActivity activity;

	SearchActivity$6(SearchActivity aSearchActivity) {
		activity = aSearchActivity;
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int start, int before,
			int count) {
		if (charsequence.length() == 0) {
			SearchActivity.hasText = false;
			activity.actionIcon.setImageResource(R.drawable.btn_search_voice);
		} else {
			SearchActivity.hasText = true;
			activity.actionIcon.setImageDrawable(null);
			if (!activity.searchInput.isPerformingCompletion()
					&& activity.handler != null) {
				Message msg = activity.handler.obtainMessage(3);
				msg.obj = charsequence.toString();
				activity.handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int start,
			int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
