/*
 * Shows up to the first six recommendations as cover images, caching each row's image view in a
 * LiveRecommendHolder tag.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveRecommendAdapter extends BaseAdapter {
	
	private Context context;
	private List<RecommendData> items = new ArrayList<RecommendData>();
	
	public HomeLiveRecommendAdapter(Context context,List<RecommendData> data) {
		this.context = context;
		// Copies at most six items: a list of 10 yields 6 rows and a list of 4 yields 4, and later
		// changes to the caller's list are not seen.
		for (int i = 0;i<data.size();i++) {
			if (i<6) {
				items.add(data.get(i));
			}
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveRecommendHolder holder;
		if (convertView == null) {
			holder = new LiveRecommendHolder(this);
			convertView = LayoutInflater.from(context).inflate(2130903190, null);
			holder.image = (MyImageView) convertView.findViewById(2131231299);
			convertView.setTag(holder);
		} else {
			holder = (LiveRecommendHolder) convertView.getTag();
		}
		// The adapter's enabled state and page id are passed along with the cover URL.
		holder.image.setImage(items.get(position).getCover(),isEnabled(), getPageId());
		return convertView;
	}

	
}
