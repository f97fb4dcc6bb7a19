package com.zalvafen.tyikty.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;

/**
 * Row click handler. Live (1) and upcoming (2) rows open LiveOnlineActivity, replay rows (0) play
 * directly, and header rows do nothing.
 */
class EventAdapter$1 implements View.OnClickListener {
    final EventAdapter adapter;
    final SportsHomePageEntity.SportsHomePageInfoResult result;
	EventAdapter$1(EventAdapter adapter, SportsHomePageEntity.SportsHomePageInfoResult info) {
		this.adapter = adapter;
		this.result = info;
	}

	@Override
	public void onClick(View view) {
		// view is the row itself, whose tag is the holder set in getView.
		EventAdapter$ViewHolder holder = (EventAdapter$ViewHolder) view.getTag();
		if (!holder.isHead) {
			if (holder.playState == 1 || holder.playState == 2) {
				Intent intent = new Intent(adapter.context,
						LiveOnlineActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("SportsHomePageInfoResult", result);
				// The head text must be non-null here, since toString() is called on it.
				bundle.putString("time", result
						.getHeadText().toString());
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
			} else {
				this.adapter.playVideo(holder);
			}
		}
	}
}
