/*
 * Shows watch-history beans as list rows, each built from a recycled view whose child views are
 * cached in a RecentlyWatchItemHolder kept as the view's tag. Each row gets a cover image, the
 * content name and the last watch time, and rows whose content type is not "3" also show how far
 * playback got.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryListAdapter extends android.widget.BaseAdapter {
	public static final String TAG = HistoryListAdapter.class.getSimpleName();
	private Context context;
	private List<HistoryEntity.HistoryBean> beans;
	
	public HistoryListAdapter(Context context, List<HistoryEntity.HistoryBean> beans) {
		this.context = context;
		this.beans = beans;
	}
	
	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return (beans != null && position >= 0 && position < beans.size()) ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentlyWatchItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2130903412, null);
			holder = new RecentlyWatchItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecentlyWatchItemHolder) convertView.getTag();
		}
		
		HistoryEntity.HistoryBean data = beans.get(position);
		
		// When the bean has no image URL, the cover stored in LiveChannels for the content id is
		// used instead; if that URL is empty or contains "null", a fixed background resource is
		// shown.
		if (TextUtils.isEmpty(data.getHimgM7())) {			
			Bundle bundle = LiveChannels.getLiveChannelInfo(context, data.getContentId());
			String imgUrl = bundle.getString("cover");
			
			if (!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("null")) {
				holder.getImage().setImage(imgUrl);
			} else {
				holder.getImage().setBackgroundResource(2130837891);
			}
		} else {
			holder.getImage().setImage(data.getHimgM7());
		}
		
		holder.getBadge().setVisibility(View.GONE);
		holder.getTitle().setText(data.getContentName());

		holder.getTimeText().setText("上次观看时间："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(data.getTime())));
		
		// Type "3" rows are the ones the code treats as live, and they hide the playback-progress
		// text.
		boolean isLive = "3".equals(data.getContentType()) ? true : false;
		if (isLive) {
			holder.getPlayedText().setVisibility(View.GONE);
		} else {
			holder.getPlayedText().setVisibility(View.VISIBLE);
		}

		// Finished means the played time equals the length exactly; e.g. length 3600 with played
		// time 3600 shows "播放至：完成", while played time 1200 appends the formatted time in red at
		// size 12.
		boolean isFinished = (data.getLength() == data.getPlayedtime()) ? true : false;
		holder.getPlayedText().setText("播放至：");
		if (isFinished) {
			holder.getPlayedText().append("完成");
		} else {
			holder.getPlayedText().append(Util.toColoredHtml(Util.formatPlayTime(data.getPlayedtime()),"red","12"));
		}
		
		return convertView;
	}

	
}
