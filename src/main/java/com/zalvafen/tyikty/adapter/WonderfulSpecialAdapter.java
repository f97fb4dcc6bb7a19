package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * The "精彩专题" grid of Areacode5Fragment: two landscape covers a row, each with its title. A
 * tap reports event 10005 under the area label and hands the item's bundle to the area's click
 * listener, as the other home grids do.
 */
public class WonderfulSpecialAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendData> data;
	private RecommendArea area;
	private OnClickTypeListener clickListener;

	public WonderfulSpecialAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<RecommendData> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setArea(RecommendArea area, OnClickTypeListener clickListener) {
		this.area = area;
		this.clickListener = clickListener;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wonderful_special, null);
			holder = new ViewHolder();
			holder.image = (MyImageView) convertView.findViewById(R.id.wonderful_special_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.wonderful_special_title);
			// Two columns with three 6dp gaps, 16:9 covers.
			int width = (Util.getScreenWidth(context) - Util.dipToPx(6) * 3) / 2;
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecommendData item = data.get(position);
		if (item != null) {
			holder.image.setImage(item.getCover());
			holder.titleView.setText(item.getTitle());
		}
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item == null || clickListener == null) {
					return;
				}
				if (area != null && area.getLabel() != null) {
					Util.reportEvent(10005, area.getLabel().getName(), item.getTitle());
				}
				clickListener.onClickType(Util.toBundle(item));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		MyImageView image;
		TextView titleView;
	}
}
