/*
 * Binds a list of RecommendData into grid cells. getView recycles each cell through an InfoHolder
 * kept in the view tag, loads the cover, formats the start time, shows progress bars only while an
 * item is live, and labels the cell by the state that Util.getLiveState returns. The start and end
 * strings are parsed again in each step. A ParseException in one step is printed and only that
 * step is skipped, while the rest of the binding still runs. adjustItemSize then sizes the image
 * to one third of the usable screen width.
 */
package com.zalvafen.tyikty.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.MyImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页信息Adapter
 */
public class HomeGridViewAdapter extends BaseAdapter{

	/**
	 * Replaced by the list given to the constructor, so the caller's list object is the one
	 * getCount and getView read.
	 */
	private List<RecommendData> items = new ArrayList<RecommendData>();
	private Context context;
	private OnClickTypeListener clickTypeListener;
	
	public HomeGridViewAdapter(Context context,List<RecommendData> items, OnClickTypeListener listener) {
		super();
		this.items = items;
		this.context = context;
		this.clickTypeListener = listener;
	}

	/**
	 * Sizes a view for three columns: width = (screen width − 2·dip(6) − dip(16) − 18) / 3, and
	 * height keeps a 110:140 ratio. On a 1080-pixel screen where dip(6) is 18 and dip(16) is 48,
	 * width = (1080 − 36 − 48 − 18) / 3 = 326, and height = 110·326 / 140 = 256 after integer
	 * division.
	 */
	public void adjustItemSize(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int padding = Util.dip2px(context, 16f);
		int leftRightPadding = 2 * Util.dip2px(context, 6f);
		int width = (Util.getScreenWidth(context) - leftRightPadding - padding - 18)/3;
		int height = 110 * width / 140;
		System.out.println(height+"---"+width);
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RecommendData; getView indexes items directly
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecommendData data = items.get(position);
		InfoHolder holder ;
		// Child views are looked up only on a fresh inflation. A recycled cell reuses the holder
		// from its tag, so each value it shows has to be set again on every call.
		if(convertView == null) {
			holder = new InfoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.gridview_item_layout);
			holder.progressFirst = (SeekBar) convertView.findViewById(R.id.seek_bar_first);
			holder.progressSecond = (SeekBar) convertView.findViewById(R.id.seek_bar_second);
			holder.image = (MyImageView) convertView.findViewById(R.id.image_gridview);
			holder.title = (TextView) convertView.findViewById(R.id.gridview_title);
			holder.time = (TextView) convertView.findViewById(R.id.gridview_time);
			holder.tag = (TextView) convertView.findViewById(R.id.gridview_tag);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}
		holder.image.setImage(data.getCover(), isEnabled(), getPageId());
        //将开始时间字符串转换为时间对象
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		try {
			// Turns the full "yyyy-MM-dd HH:mm:ss" start string into the shorter "MM-dd HH:mm"
			// text. If the string does not parse, the cell keeps its previous time text.
			Date d = format.parse(data.getStartTime());   
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");   
			sdf1.format(d);
			holder.time.setText(sdf1.format(d));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}   
		
		holder.title.setText(data.getTitle());
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			Date startDate = sdf.parse(data.getStartTime());	
			Date endDate = sdf.parse(data.getEndTime());
			Date curDate = UtilOfTime.getCurrentDate();
			long diffDateTime = endDate.getTime() - startDate.getTime();
			// Percentage of the slot that has elapsed: (now − start)·100 / (end − start), computed
			// in long before the cast to int. For a two-hour slot with 30 minutes gone, this is 1
			// 800 000·100 / 7 200 000 = 25. Before the start or after the end the value falls
			// outside 0–100, and it is applied only in state 1.
			int temp = (int) ((curDate.getTime() - startDate.getTime()) * 100 / diffDateTime);
			int temp2 = Util.getLiveState(data.getStartTime(), data.getEndTime());
			// Only state 1 makes both bars visible and sets their progress. States 0, 2 and 5 hide
			// them, and any other value leaves their visibility as it was.
			if (temp2 == 0){
				holder.progressFirst.setVisibility(View.GONE);
				holder.progressSecond.setVisibility(View.GONE);
			}else if (temp2 == 1) {
				holder.progressFirst.setVisibility(View.VISIBLE);
				holder.progressSecond.setVisibility(View.VISIBLE);
				holder.progressFirst.setProgress(temp);
				holder.progressSecond.setProgress(temp);//当前的可播放拖动条的进度
			}else if(temp2==2){
				holder.progressFirst.setVisibility(View.GONE);
				holder.progressSecond.setVisibility(View.GONE);
			}else if (temp2 ==5) {
				holder.progressFirst.setVisibility(View.GONE);
				holder.progressSecond.setVisibility(View.GONE);
				
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// On the same day, this replaces the "MM-dd HH:mm" text set above with
		// "HH:mm", so it must run after that step.
		if (new SimpleDateFormat("yyyy-MM-dd").format(UtilOfTime.parseDate(data.getStartTime()))
				.equals(Util.getDateByOffset(0))) {
			try {
				//当天的节目只显示时分
				Date d = format.parse(data.getStartTime());   
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");   
				sdf1.format(d);
				holder.time.setText(sdf1.format(d));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}   
		}
		String tagName = null;
		// The same state is computed again here for the label. Each known state gets its own tag
		// text, only state 0 also changes the text colour, and any other value leaves tagName
		// null.
		int liveType = Util.getLiveState(data.getStartTime(), data.getEndTime());
		if (liveType == 0){
			tagName = "回看";
			holder.tag.setTextColor(context.getResources().getColor(R.color.home_grid_view_backcolor));
		} else if (liveType == 1) {
			tagName = "直播";
		} else if (liveType == 2) {
			tagName = "预告";
		} else if (liveType ==5) {
			tagName = "无效类型";
		}
		holder.tag.setText(tagName);
		//有角标时显示角标
		if (!(data.getSubscript() == null || data.getSubscript().equals(""))) {
			holder.tag.setText(data.getSubscript());
		}
		// Disabling the second bar keeps it display-only, so the user cannot drag it.
		holder.progressSecond.setEnabled(false);
		// Only the image is resized, on every bind, including recycled cells.
		adjustItemSize(holder.image);
		return convertView;
	}
	
}
