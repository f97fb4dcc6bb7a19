package com.zalvafen.tyikty;

import android.view.View;

import com.zalvafen.tyikty.utils.Util;

class SearchActivity$1 implements View.OnFocusChangeListener {
	final SearchActivity activity;
	
	SearchActivity$1(SearchActivity aSearchActivity) {
	 activity = aSearchActivity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			Util.hideSoftInput(v);
		}
	}
}
