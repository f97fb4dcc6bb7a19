package com.zalvafen.tyikty;

import android.view.View;
import android.widget.AdapterView;

class GuideActivity$1 implements AdapterView.OnItemClickListener {
	final GuideActivity activity;

	GuideActivity$1(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		// A tap advances one page. On the last page (index count - 1) nothing happens, so the
		// selection never runs past the end.
		if (position < activity.adapter.getCount() - 1) {
			activity.gallery.setSelection(position + 1);
		}
		
	}
}
