/*
 * Fills a list with one row per final-match result, showing home team, score and visiting team
 * from each SportsFinalIntegralInfoResult. A row is inflated from finals_item only when no
 * recycled view is passed in. Its three TextViews are then cached in a ViewHolder stored as the
 * view's tag, so recycled rows are refilled without new lookups.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SportsFinalIntegralEntity.SportsFinalIntegralInfoResult;

import java.util.ArrayList;

public class FinalsAdapter extends android.widget.BaseAdapter {
	Context context; 
	/**
	 * Backing list; it must not be null, since getCount and getView read it directly.
	 */
	ArrayList<SportsFinalIntegralInfoResult> results; 
	
	public FinalsAdapter(Context context,ArrayList<SportsFinalIntegralInfoResult> results) {
		this.context = context;
		this.results = results;
	}
	
	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.finals_item, null);
			holder.homeTeamView = (TextView) convertView.findViewById(R.id.finals_item_home_team);
			holder.scoreView = (TextView) convertView.findViewById(R.id.finals_item_score);
			holder.visitTeamView = (TextView) convertView.findViewById(R.id.finals_item_visit_team);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The list widget passes positions from 0 to getCount() - 1, so the position indexes
		// results directly.
		SportsFinalIntegralInfoResult result = results.get(position);
		holder.homeTeamView.setText(result.getHometeam());
		holder.scoreView.setText(result.getScore());
		holder.visitTeamView.setText(result.getVisitteam());
	
		return convertView;
	}
	
	public class ViewHolder {
		public TextView homeTeamView;
		public TextView scoreView;
		public TextView visitTeamView;
	}

}
