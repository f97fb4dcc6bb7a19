package com.zalvafen.tyikty;

import android.widget.PopupWindow;

class SearchActivity$4 implements PopupWindow.OnDismissListener {
	final SearchActivity activity;
	
	SearchActivity$4(SearchActivity aSearchActivity) {
		activity = aSearchActivity;
	}
	 
	 @Override
	 public void onDismiss() {
	  activity.showArrowDown();
	 }
	}
