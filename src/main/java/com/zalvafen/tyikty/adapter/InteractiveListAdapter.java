/*
 * Shows activity entries as rows with a cover, title, status label and join text. getView inflates
 * the row once and sizes the cover so that two columns fit the screen width. It keeps the views in
 * an ItemHolder tag. On every bind, it attaches a new InteractiveListClickListener and stores the
 * bean's click parameter in the cover's tag, where the listener reads it as the URL. setBeans
 * replaces the data and refreshes the list.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.InteractiveEntity;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class InteractiveListAdapter extends BaseAdapter {

	/**
	 * Left package-visible so InteractiveListClickListener can start activities from it.
	 */
	Context context;
	private List<InteractiveEntity.InteractiveBean> beans;

	public void setBeans(List<InteractiveEntity.InteractiveBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public InteractiveListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans == null ? null : beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder item = null;
		InteractiveEntity.InteractiveBean bean;
		if (convertView == null) {
			item = new ItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_interactive_top_item, null);
			item.coverImage = (MyImageView) convertView
					.findViewById(R.id.interactive_top_item_cover);
			item.titleView = (TextView) convertView
					.findViewById(R.id.interactive_top_item_title);
			item.statusView = (TextView) convertView
					.findViewById(R.id.interactive_top_item_status);
			item.activityJoinView = (TextView) convertView
					.findViewById(R.id.interactive_top_item_name);
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) item.coverImage.getLayoutParams();
			// For example, on a screen 1080 pixels wide where dip2px(6) returns 18, the width is
			// (1080 - 54) / 2 = 513.
			int w2 = (Util.getScreenWidth(context) - Util.dip2px(6) * 3) / 2;// 减去三处间距后两列平分
			param1.width = w2;
			// Keeps a 220:130 width-to-height ratio, with integer division truncating the result.
			// For a width of 513, the height is 66690 / 220 = 303.
			param1.height = 130 * w2 / 220;
			item.coverImage.setLayoutParams(param1);
			convertView.setTag(item);
		} else {
			item = (ItemHolder) convertView.getTag();
		}
		bean = beans.get(position);
		// 每次绑定时按当前条目设置点击监听,避免复用视图沿用旧条目的数据
		item.coverImage
				.setOnClickListener(new InteractiveListClickListener(this,
						bean.getClickType(), bean.getTitle()));
		item.coverImage.setImage(bean.getCover());
		item.titleView.setText(bean.getTitle());
		// The result of Util.hasPassed on the start time picks the finished or ongoing label.
		if (Util.hasPassed(bean.getStartTime())) {
			item.statusView.setText(R.string.interactive_status_finish);
			// Resource id 0 clears the rounded background that an ongoing row may have left on a
			// recycled view.
			item.statusView.setBackgroundResource(0);
		} else {
			item.statusView.setText(R.string.interactive_status_going);
			item.statusView
					.setBackgroundResource(R.drawable.interactive_top_item_round);
		}
		item.activityJoinView.setText(bean.getActivityjoin());
		// The listener reads this tag as a String when the cover is clicked. It must be set on
		// every bind, together with the listener above.
		item.coverImage.setTag(bean.getClickParam());
		return convertView;
	}




}
