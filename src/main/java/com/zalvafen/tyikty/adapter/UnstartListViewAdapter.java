/*
 * Lists live broadcasts that have not started yet, showing each one's title and start time in
 * recycled rows. Each bind attaches a fresh RowClickListener that holds that row's
 * LiveScheduleInfo. A tap packs the broadcast's id, title and time span into a Bundle and asks
 * Util.checkAuth whether playback may go ahead. Only when that check passes does it start
 * LiveInteractActivity with the Bundle as extras.
 */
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
import android.content.Intent;
import android.os.Bundle;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.utils.Util;

public class UnstartListViewAdapter extends BaseAdapter {
	Context context;
	/**
	 * The constructor replaces this empty list with its argument, so the list passed in must not
	 * be null.
	 */
	private List<LiveScheduleEntity.LiveScheduleInfo> infos = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();

	public UnstartListViewAdapter(Context context,
			List<LiveScheduleEntity.LiveScheduleInfo> newsList) {
		this.context = context;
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

		ViewItem viewItem = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_unstart_index, null);
			viewItem = new ViewItem(this);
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
			viewItem = (ViewItem) convertView.getTag();
		}
		final LiveScheduleEntity.LiveScheduleInfo liveInfo = infos.get(position);
		viewItem.title.setText(liveInfo.getTitle());
		viewItem.startTime.setText(liveInfo.getStartTime());
		// Set again on every bind because a recycled row must carry the listener for its new
		// entry, not the one it was built for.
		convertView.setOnClickListener(new RowClickListener(this, liveInfo));
		return convertView;
	}

	static class RowClickListener implements android.view.View.OnClickListener {

		final UnstartListViewAdapter adapter;

		final LiveScheduleEntity.LiveScheduleInfo liveInfo;

		RowClickListener(
				UnstartListViewAdapter adapter,
				LiveScheduleEntity.LiveScheduleInfo liveinfo) {

			this.adapter = adapter;
			liveInfo = liveinfo;
		}

		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			// The live id fills both liveid and contentId, and the title fills both title and
			// liveName, so a receiver reading either key gets the same value.
			bundle.putString("liveid", liveInfo.getLiveId());
			bundle.putString("contentId", liveInfo.getLiveId());
			bundle.putString("title", liveInfo.getTitle());
			bundle.putString("liveName", liveInfo.getTitle());
			bundle.putString("auth_action", "comment_play_video");
			// Builds the string "2" for the ptype key.
			bundle.putString("ptype", (new StringBuilder()).append(2).toString());
			bundle.putBoolean("recommend", false);
			// pId is added only when both times are present; a start A and end B become
			// formatTime(A) + "-" + formatTime(B).
			if (liveInfo.getStartTime() != null && liveInfo.getEndTime() != null) {
				bundle.putString(
						"pId",
						(new StringBuilder())
								.append(
										Util.formatTime(liveInfo
												.getStartTime()))
								.append("-")
								.append(
										Util.formatTime(liveInfo
												.getEndTime())).toString());
			}
			// When the check fails, no activity is started.
			if (Util.checkAuth(adapter.context, bundle)) {
				Intent intent = new Intent(adapter.context,
						LiveInteractActivity.class);
				intent.putExtras(bundle);
				// A new task lets startActivity work from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			}
		}
	}

	static class ViewItem {
		public MyImageView image;

		public TextView title;

		public TextView startTime;

		public TextView endTime;

		public ImageView liveTag;
		final UnstartListViewAdapter adapter;

		ViewItem(
				UnstartListViewAdapter adapter) {

			this.adapter = adapter;
		}
	}
}
