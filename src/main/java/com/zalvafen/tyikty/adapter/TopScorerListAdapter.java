/*
 * Shows a top-scorer table with one row per result: rank, player name, team name and stat value.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SportsTopScorerEntity;

import java.util.ArrayList;

public class TopScorerListAdapter extends android.widget.BaseAdapter {
	Context context;
	ArrayList<SportsTopScorerEntity.SportsTopScorerInfoResult> results;

	public TopScorerListAdapter(Context context,
			ArrayList<SportsTopScorerEntity.SportsTopScorerInfoResult> result) {
		super();
		this.context = context;
		this.results = result;
	}

	@Override
	public int getCount() {

		// The result list must be non-null; there is no empty fallback.
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the result at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_top_scorer, null);
			hold = new ViewHolder(this);
			hold.rank = (TextView) convertView.findViewById(R.id.item_rank);
			hold.playerName = (TextView) convertView
					.findViewById(R.id.item_playername);
			hold.teamName = (TextView) convertView
					.findViewById(R.id.item_teamname);
			hold.score = (TextView) convertView.findViewById(R.id.item_score);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		SportsTopScorerEntity.SportsTopScorerInfoResult result = results.get(position);
		// Concatenating with an empty string makes setText receive a CharSequence, whatever the
		// getter's type; a bare int would be taken as a string resource id.
		hold.rank.setText(result.getRanking() + "");
		hold.playerName.setText(result.getPlayercnalias());
		hold.teamName.setText(result.getTeamcnalias());
		hold.score.setText(result.getStatsvalue() + "");
		return convertView;
	}

	public static class ViewHolder {
		public TextView rank;
		public TextView playerName;
		public TextView teamName;
		public TextView score;

		final TopScorerListAdapter adapter;

		public ViewHolder(
				TopScorerListAdapter adapter) {
			this.adapter = adapter;

		}
	}
}
