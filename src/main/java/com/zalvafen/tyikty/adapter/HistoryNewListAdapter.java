/*
 * Lists watch-history beans and adds an edit mode in which each row shows a checkbox bound to its
 * bean's isSelected flag. The caller switches modes with setEditMode and reads the selection back
 * per content type as comma-separated id strings. Rows reuse recycled views whose child views are
 * kept in a ViewHolder tag. Selection lives in the beans themselves, so it survives scrolling and
 * view reuse.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryNewListAdapter extends BaseAdapter {
	public static final String TAG = HistoryNewListAdapter.class
			.getSimpleName();
	private Context context;
	private List<HistoryEntity.HistoryBean> beans;
	private int editMode=0; // 1 edit 0 not edit

	/**
	 * @param editMode
	 *            the editMode to set
	 */
	public void setEditMode(int editMode) {
		this.editMode = editMode;
		// Redrawing every row is what shows or hides the checkboxes after a mode change.
		this.notifyDataSetChanged();
	}

	public HistoryNewListAdapter(Context context, List<HistoryEntity.HistoryBean> beans) {
		this.context = context;
		this.beans = beans;
	}
	
	
	/**
	 * Joins, in list order, the content ids of selected beans whose type is "3"; e.g. selected
	 * type "3" ids 101 and 205 give "101,205", and no match gives an empty string. The next two
	 * methods do the same for types "2" and "1".
	 */
	public String collectSelectedType3Ids(){
		StringBuffer sb = new StringBuffer();
		boolean firstFlag = true;
		for(int i=0; i<this.beans.size(); i++){
			if("3".equals(beans.get(i).getContentType())){
				if(beans.get(i).isSelected){
					// The flag leaves out the comma before the first id.
					sb.append(firstFlag ? "" : ",");
					sb.append(beans.get(i).getContentId());
					firstFlag = false;
				}
			}
		}
		return sb.toString();
	}
	
	
	public String collectSelectedType2Ids(){
		StringBuffer sb = new StringBuffer();
		boolean firstFlag = true;
		for(int i=0; i<this.beans.size(); i++){
			if("2".equals(beans.get(i).getContentType())){
				if(beans.get(i).isSelected){
					sb.append(firstFlag ? "" : ",");
					sb.append(beans.get(i).getContentId());
					firstFlag = false;
				}
			}
		}
		return sb.toString();
	}
	
	
	public String collectSelectedType1Ids(){
		StringBuffer sb = new StringBuffer();
		boolean firstFlag = true;
		for(int i=0; i<this.beans.size(); i++){
			if("1".equals(beans.get(i).getContentType())){
				if(beans.get(i).isSelected){
					sb.append(firstFlag ? "" : ",");
					sb.append(beans.get(i).getContentId());
					firstFlag = false;
				}
			}
		}
		return sb.toString();
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return (beans != null && position >= 0 && position < beans.size()) ? beans
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					2130903413, null);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(2131230876);
			viewHolder.image = (MyImageView)convertView.findViewById(2131230879);
			viewHolder.title = (TextView)convertView.findViewById(2131230881);
			viewHolder.timeText = (TextView)convertView.findViewById(2131230883);
			viewHolder.divider = convertView.findViewById(2131230877);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HistoryEntity.HistoryBean data = beans.get(position);
		// The divider is hidden only under the last row; both states are set because a recycled
		// view may come from any position.
		if(position == beans.size()-1){
			viewHolder.divider.setVisibility(View.GONE);
		}else{
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		// Without a bean image URL, the cover saved in LiveChannels for the content id is used;
		// the adapter's enabled state, page id, the value 1 and the row position are passed on to
		// MyImageView.
		if (TextUtils.isEmpty(data.getHimgM7())) {
			Bundle bundle = LiveChannels.getLiveChannelInfo(context,
					data.getContentId());
			String imgUrl = bundle.getString("cover");
			viewHolder.image.setImage(imgUrl, isEnabled(), getPageId(),
					1, position);

		} else {
			viewHolder.image.setImage(data.getHimgM7(), isEnabled(),
					getPageId(), 1, position);
		}

		viewHolder.title.setText(data.getContentName());

		// 直播
		if ("3".equals(data.getContentType())) {
			// Live rows show the last watch time. Other content types besides "1" clear timeText.
			viewHolder.timeText.setText(context.getString(2131558645)
					+ (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
					.format(new Date(data.getTime())));

		}else if("1".equals(data.getContentType())){
			// A played time equal to the length selects the finished text; otherwise the played-at
			// text is followed by UtilOfTime.formatDuration of the played time.
			if(data.getLength()==data.getPlayedtime()){
				viewHolder.timeText.setText(context.getString(2131558644));
			}else{
				viewHolder.timeText.setText(context.getString(2131558643) + UtilOfTime.formatDuration(data.getPlayedtime()));
			}
		}else{
			viewHolder.timeText.setText("");
		}

		if (1 == editMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// The new listener must be set before setChecked, because a recycled checkbox still
			// holds the listener of the bean it showed before, and setChecked would update that
			// bean instead.
			viewHolder.checkBox
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					data.isSelected = isChecked;
				}
			});

			viewHolder.checkBox.setChecked(data.isSelected);
		} else {
			// Removing the listener first keeps setChecked(false) from clearing isSelected on the
			// bean the recycled row last showed, so selections persist while edit mode is off.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(Boolean.FALSE);
			viewHolder.checkBox.setVisibility(View.GONE);

		}



		return convertView;
	}





}
