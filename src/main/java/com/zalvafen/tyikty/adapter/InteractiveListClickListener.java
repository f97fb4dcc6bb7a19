/*
 * Opens InteractiveDetailActivity for a clicked activity cover. It passes the URL taken from the
 * clicked view's tag, plus the click type and title captured when the listener was built.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Intent;
import android.view.View;

import com.zalvafen.tyikty.InteractiveDetailActivity;

class InteractiveListClickListener implements View.OnClickListener {
	final String clickType;
	final String title;
	final InteractiveListAdapter adapter;

	InteractiveListClickListener(InteractiveListAdapter adapter,
			String clickType, String title) {
		this.adapter = adapter;
		this.clickType = clickType;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, InteractiveDetailActivity.class);
		// The tag must be a String, so a view without one sends a null URL.
		intent.putExtra("url", (String) v.getTag());
		intent.putExtra("clickType", clickType);
		intent.putExtra("title", title);
		adapter.context.startActivity(intent);
	}
}
