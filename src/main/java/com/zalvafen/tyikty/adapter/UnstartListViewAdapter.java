package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Upcoming live schedule list. Only the title and start time are bound.
 */
public class UnstartListViewAdapter extends BaseAdapter {
	Context context;
	private List<LiveScheduleEntity.LiveScheduleInfo> infos = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();

	public UnstartListViewAdapter(Context context,
			List<LiveScheduleEntity.LiveScheduleInfo> newsList) {
		this.context = context;
		// The list must not be null, because getCount and getView use it directly.
		this.infos = newsList;
	}

	@Override
	public int getCount() {

		return infos.size();
	}

	@Override
	public Object getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UnstartListViewAdapter$ViewItem viewItem = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_unstart_index, null);
			viewItem = new UnstartListViewAdapter$ViewItem(this);
			viewItem.image = (MyImageView) convertView
					.findViewById(R.id.item_index_livelist_unstart_listview_image);
			viewItem.liveTag = (ImageView) convertView
					.findViewById(R.id.item_index_livelist_listview_livetag);
			viewItem.title = (TextView) convertView
					.findViewById(R.id.item_index_livelist_unstart_listview_text_title);
			viewItem.startTime = (TextView) convertView
					.findViewById(R.id.item_index_livelist_listview_start);
			viewItem.endTime = (TextView) convertView
					.findViewById(R.id.item_index_livelist_listview_end);
			convertView.setTag(viewItem);
		} else {
			viewItem = (UnstartListViewAdapter$ViewItem) convertView.getTag();
		}
		final LiveScheduleEntity.LiveScheduleInfo liveInfo = infos.get(position);
		viewItem.title.setText(liveInfo.getTitle());
		viewItem.startTime.setText(liveInfo.getStartTime());
		// A fresh listener per bind captures this row's info. A recycled row therefore always
		// opens the item it now shows.
		convertView.setOnClickListener(new UnstartListViewAdapter$1(this, liveInfo));
		return convertView;
	}
}
