package com.zalvafen.tyikty.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * The 4G entry grid of Areacode4GFragment (home area 82): an icon and a title per entry. A tap
 * hands the entry's bundle to the area's click listener.
 */
public class GridView4GAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendData> items;
	private OnClickTypeListener clickListener;

	public GridView4GAdapter(Context context, List<RecommendData> items, OnClickTypeListener clickListener) {
		this.context = context;
		this.items = items;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_4g, null);
			holder = new ViewHolder();
			holder.image = (MyImageView) convertView.findViewById(R.id.grid_4g_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.grid_4g_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecommendData data = items.get(position);
		holder.image.setImage(data.getCover());
		holder.titleView.setText(data.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClickType(Util.toBundle(data));
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		MyImageView image;
		TextView titleView;
	}
}
