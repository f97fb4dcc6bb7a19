package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.WordBeans;

import java.util.List;

/**
 * The text commentary (图文直播) of a match: one line per entry, its time and its text, in the
 * order the server sends them.
 */
public class WordListViewAdapter extends BaseAdapter {
	private Context context;
	private List<WordBeans.Info_Result> results;

	public WordListViewAdapter(Context context, List<WordBeans.Info_Result> results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_word_live, null);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.word_item_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.word_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WordBeans.Info_Result result = results.get(position);
		holder.timeView.setText(result.time);
		holder.contentView.setText(result.content);
		return convertView;
	}

	static class ViewHolder {
		TextView timeView;
		TextView contentView;
	}
}
