/*
 * Looks up and keeps the views of one HistoryListAdapter row; the adapter creates it with a
 * freshly inflated row and stores it as that row's tag. All five views are resolved once in the
 * constructor, so the getters return them without further lookups.
 */
package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

class RecentlyWatchItemHolder {
	final HistoryListAdapter adapter;
	private View itemView;
	private MyImageView image;
	private TextView badge;
	private TextView title;
	private TextView playedText;
	private TextView timeText;
	
	public RecentlyWatchItemHolder(HistoryListAdapter adapter, View itemView) {
		super();
		this.adapter = adapter;
		this.itemView = itemView;
		// findViews must run after itemView is assigned, since it searches inside that view.
		findViews();
	}

	private void findViews() {
		image = (MyImageView) this.itemView.findViewById(2131232037);
		badge = (TextView) this.itemView.findViewById(2131232038);
		title = (TextView) this.itemView.findViewById(2131232034);
		playedText = (TextView) this.itemView.findViewById(2131232035);
		timeText = (TextView) this.itemView.findViewById(2131232036);
	}

	public TextView getBadge() {
		return badge;
	}

	public MyImageView getImage() {
		return image;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getPlayedText() {
		return playedText;
	}

	public TextView getTimeText() {
		return timeText;
	}
	
}
