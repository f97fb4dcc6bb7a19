/*
 * Binds up to six live recommendations into rows with a cover, title, time range and action
 * button, and attaches HomeClickEvent handlers by live type. Type 1 rows get a whole-row handler.
 * Type 2 rows show whether a reminder is stored in Message and toggle it on click, with a separate
 * cover handler when the item has a cover click target. HomeClickEvent reads context and
 * sectionName from this adapter.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeVarietyAdapter extends android.widget.BaseAdapter {
	
	Context context;
	String sectionName;
	private List<RecommendData> items = new ArrayList<RecommendData>();
	
	public HomeVarietyAdapter(Context context, List<RecommendData> data,
			ArrayList<Integer> lengths,String sectionName) {
		this.context = context;	
		this.sectionName = sectionName;
		// Only the first six items are kept; e.g. 9 items give 6 rows.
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
		AuthorHolder holder = null;
		if (convertView == null) {
			holder = new AuthorHolder(this);
			convertView = LayoutInflater.from(context).inflate(2130903197, null);
			holder.cover = (MyImageView) convertView.findViewById(2131231328);
			holder.title = (TextView) convertView.findViewById(2131231329);
			holder.timeRange = (TextView) convertView.findViewById(2131231330);
			holder.actionButton = (TextView) convertView.findViewById(2131231331);
			holder.extraText = (TextView) convertView.findViewById(2131231332);
			holder.coverLayout = (RelativeLayout) convertView.findViewById(2131231327);
			convertView.setTag(holder);
		} else {
			holder = (AuthorHolder) convertView.getTag();
		}
		
		holder.cover.setImage(items.get(position).getCover());
		holder.title.setText(items.get(position).getTitle());
		// Handlers and clickability are cleared on every bind because a recycled row still carries
		// the previous item's listeners. setOnClickListener makes a view clickable even when given
		// null, so setClickable(false) must follow it.
		convertView.setOnClickListener(null);
		convertView.setClickable(false);
		holder.coverLayout.setOnClickListener(null);
		holder.coverLayout.setClickable(false);
		holder.actionButton.setOnClickListener(null);
		holder.actionButton.setClickable(false);
		if (items.get(position).getLiveType() == 1) {
			holder.actionButton.setText(context.getString(2131559101));
			holder.actionButton.setBackgroundResource(2130837884);
			holder.actionButton.setTextColor(Color.WHITE);
			holder.timeRange.setText(Util.formatLiveTime(items.get(position).getStartTime(),items.get(position).getEndTime()));
			// Type 1 items format their time with formatLiveTime and open through a click anywhere
			// on the row.
			convertView.setOnClickListener(new HomeClickEvent(this,items.get(position),2,holder.actionButton));
		} else if (items.get(position).getLiveType() == 2) {
			holder.actionButton.setText(context.getString(2131559102));
			// This title string is the reminder key; HomeClickEvent builds the same string to find
			// and delete the stored message.
			String title = items.get(position).getStartTime() + "直播：" +items.get(position).getTitle(); 
			if(Message.existsMessage(context, title,items.get(position).getLiveId())){//数据库中如果存在该直播提醒信息
				holder.actionButton.setBackgroundResource(2130838217);
				holder.actionButton.setText(2131559074);
				holder.actionButton.setTextColor(context.getResources().getColor(2131296292));
			}else{
				holder.actionButton.setBackgroundResource(2130837885);
				holder.actionButton.setTextColor(Color.BLACK);
			}
			holder.timeRange.setText(Util.formatUpcomingTime(items.get(position).getStartTime(),items.get(position).getEndTime()));
			
			//根据点击类型，判断是否带有推荐位
			if(items.get(position).getCoverClickType() != -1 && !TextUtils.isEmpty(items.get(position).getCoverParam())){
				// A cover click type other than -1 with a non-empty parameter marks a cover
				// target: the cover opens it and only the button toggles the reminder; otherwise a
				// click anywhere on the row toggles it.
				holder.coverLayout.setOnClickListener(new HomeClickEvent(this,items.get(position),1));
				holder.actionButton.setOnClickListener(new HomeClickEvent(this,items.get(position),2,holder.actionButton));
			}else{
				convertView.setOnClickListener(new HomeClickEvent(this,items.get(position),2,holder.actionButton));
			}
			
		}
		
		return convertView;
	} 
}
