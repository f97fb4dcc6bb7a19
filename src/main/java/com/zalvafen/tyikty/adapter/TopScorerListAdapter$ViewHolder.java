package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

/**
 * Views of one top scorer row, kept as the row's tag.
 */
public class TopScorerListAdapter$ViewHolder {
	public TextView rank;
	public TextView playerName;
	public TextView teamName;
	public TextView score;

	final TopScorerListAdapter adapter;

	public TopScorerListAdapter$ViewHolder(
			TopScorerListAdapter topscorerlistadapter) {
		adapter = topscorerlistadapter;

	}
}
