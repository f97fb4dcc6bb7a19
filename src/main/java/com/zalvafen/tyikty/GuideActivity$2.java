package com.zalvafen.tyikty;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GuideActivity$2 implements AdapterView.OnItemSelectedListener {
	final GuideActivity activity;

	GuideActivity$2(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Sends "first_login_action" on every selection of the last page, not just the first, so
		// receivers may get it more than once.
		if(position == activity.adapter.getCount() - 1) {
			Intent i = new Intent("first_login_action");
			activity.sendBroadcast(i);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
