/*
 * Shows one statistic per row as a home-versus-visitor bar, with each side's share of the combined
 * score given as a whole percentage.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LiveDataBean;

import java.util.ArrayList;
import java.util.List;

public class Data1ListViewAdapter extends BaseAdapter {
	private Context context;
	private List<LiveDataBean.ScoreBean> scores = new ArrayList<LiveDataBean.ScoreBean>();

	public Data1ListViewAdapter(Context context,
			List<LiveDataBean.ScoreBean> scores) {
		this.context = context;
		this.scores = scores;
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem viewItem;
		// Child views are inflated and cached only for a fresh row; a recycled row reuses its
		// ViewItem tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.frag_sports_data1_item, null);
			viewItem = new ViewItem();
			viewItem.progressBar = (ProgressBar) convertView.findViewById(R.id.frag_one_seek);
			viewItem.keyView = (TextView) convertView.findViewById(R.id.frag_one_key);
			viewItem.homePercentView = (TextView) convertView.findViewById(R.id.frag_one_seek_key1);
			viewItem.visitPercentView = (TextView) convertView.findViewById(R.id.frag_one_seek_key2);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}
		LiveDataBean.ScoreBean item = scores.get(position);
		viewItem.keyView.setText(item.key);
		
		// The home share is score_H * 100 / x in integer division, so it is truncated. The visitor
		// share is 100 minus it, so the two always add up to 100. For example, scores 2 and 1 give
		// 200 / 3 = 66, so the row shows 66% and 34% and the bar progress is 66.
		int x = item.score_H + item.score_V;
		// Zero on both sides would divide by zero, so that row is drawn as an even 50/50 split.
		if (item.score_H == 0 && item.score_V == 0) {
			viewItem.homePercentView.setText("50%");
			viewItem.visitPercentView.setText("50%");
			viewItem.progressBar.setProgress(50);
		} else {
			int hmv = item.score_H * 100 / x;
			viewItem.homePercentView.setText(hmv + "%");
			viewItem.visitPercentView.setText((100 - hmv) + "%");
			viewItem.progressBar.setProgress(hmv);
		}
		return convertView;
	}

	static class ViewItem {
		public TextView keyView;
		public TextView homePercentView;
		public TextView visitPercentView;
		public ProgressBar progressBar;
	}
}
