package com.zalvafen.tyikty;

import android.view.View;
import android.widget.AdapterView;

class PushActivity$3 implements AdapterView.OnItemClickListener {
	final PushActivity activity;

	PushActivity$3(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Choosing the current definition only closes the popup. A name matching no branch keeps
		// currentPlay, but the tag is still updated and the stream sent again.
		String text = activity.definitions.get(position);
		if (activity.definitionButton.getTag() != null
				&& activity.definitionButton.getTag().equals(text)) {
			activity.definitionPopup.dismiss();
		} else {
			if (activity.getString(R.string.standard_definition).equals(text)) {
				activity.currentPlay = activity.standardPlay;
			} else if (activity.getString(R.string.high_definition).equals(
					text)) {
				activity.currentPlay = activity.highPlay;
			} else if (activity.getString(R.string.ultra_definition).equals(
					text)) {
				activity.currentPlay = activity.ultraPlay;
			} else if (activity.getString(R.string.smooth_definition).equals(
					text)) {
				activity.currentPlay = activity.smoothPlay;
			}
			activity.definitionButton.setTag(text);
			activity.handleQualityChange2();
			activity.definitionPopup.dismiss();
		}
	}
}
