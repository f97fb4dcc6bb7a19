/*
 * Feeds a list of episodes, one row per SeriesBean.VideoBeans entry, and draws the row at
 * selectedPosition with the highlight colour, icon and background. Clicking a row builds a Bundle
 * that describes the chosen episode and the whole episode list, moves the selection to that row
 * and hands the Bundle to the OnClickTypeListener given at construction. setParentContentId and
 * setOrderBy must be called before a click for their values to reach the Bundle; otherwise null
 * and false are sent.
 */
package com.zalvafen.tyikty.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SeriesBean;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.listener.OnClickTypeListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumListItemAdapter extends android.widget.BaseAdapter {
	private Context context;
	List<SeriesBean.VideoBeans> videoBeans;
	private Activity activity;
    /**
     * Static, so every instance of this adapter shares one selection, and setSelectedPosition on
     * any instance changes which row all of them highlight. It starts at 0, so the first row is
     * highlighted until a click or a setter moves it.
     */
    public static int selectedPosition = 0;
	String parentContentId;
	/**
	 * 标示是否是直播互动，直播互动过来才能是true ，否则false
	 */
	boolean interactive = false;
	boolean orderBy;
	private boolean episodeVisible = false;
	OnClickTypeListener clickListener;

	/**
	 * This constructor leaves interactive false, so clicks take the non-interactive branch in
	 * getView.
	 */
	public AlbumListItemAdapter(List<SeriesBean.VideoBeans> videoBeans,OnClickTypeListener clickListener, Context context) {
		this.videoBeans = videoBeans;
		this.context = context;
		this.clickListener = clickListener;
	}
	public AlbumListItemAdapter(
			List<SeriesBean.VideoBeans> videoBeans,OnClickTypeListener listener, Context context, boolean interactive,Activity activity, boolean episodeVisible) {
		this.videoBeans = videoBeans;
		this.context = context;
		this.interactive = interactive;
		this.episodeVisible = episodeVisible;
		this.activity = activity;
		this.clickListener = listener;
	}
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

    
	public void setParentContentId(String parentContentId) {
		this.parentContentId = parentContentId;
	}
	
	public void setOrderBy(boolean orderBy){
		this.orderBy = orderBy;
	}
	
	@Override
	public int getCount() {
		return videoBeans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return videoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InfoHolder holder;
		// Final so the click listener below captures it, and each click reports the episode its
		// row was bound to.
		final SeriesBean.VideoBeans videoBeansItem = videoBeans.get(position);

		// A new view is inflated, and its child views cached in an InfoHolder tag, only when no
		// recycled view is passed in.
		if (convertView == null) {
			holder = new InfoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.album_holow_grid_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.episode_index);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_tittle);
			holder.container = (LinearLayout) convertView.findViewById(R.id.rl_container);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}
		
		holder.titleView.setText(videoBeansItem.getTitle());
		
		// Both branches set text colour, icon and background, so a recycled row never keeps the
		// look of a row that was selected earlier.
		if(selectedPosition == position) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.main_color));  
			holder.imageView.setImageResource(R.drawable.live_album_play);
			holder.container.setBackgroundResource(R.drawable.live_album_drawable_bg_selected);
		}else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color));  
			holder.imageView.setImageResource(R.drawable.live_album_icon_normal);
			holder.container.setBackgroundResource(R.drawable.live_album_bg_normal);
		}
		
		// A fresh listener is attached on every bind and replaces the one left from whatever row
		// this view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Log.e("eee","contentID = " +parentContentId + "videoBeansItem.getContentId() = " +videoBeansItem.getContentId());
				bundle.putString("productId", videoBeansItem.getProductId());
				bundle.putString("title", videoBeansItem.getTitle());
				String image = videoBeansItem.getCover();
				// TextUtils.isEmpty treats null and "" alike, so an episode without a cover sends
				// its HimgM7 image instead.
				bundle.putString("cover",TextUtils.isEmpty(image)?videoBeansItem.getHimgM7():image);
				bundle.putString("parentContentid",parentContentId);
				bundle.putBoolean("refreshData", true);
				// VideoDetailNewActivity checks only that the key is present.
				if (interactive) bundle.putBoolean("from_live_interactive", true);
				bundle.putBoolean("episodevisiable", true);
				// Every episode is copied into a VideoDetailItem, not only the clicked one, and
				// each copy carries the total count: a 12-episode list gives seriescount 12 on all
				// 12 items.
				ArrayList<VideoDetailItem> items = new ArrayList<>();
                for (int i = 0; i < videoBeans.size(); i++) {
                    VideoDetailItem item = new VideoDetailItem();
                    SeriesBean.VideoBeans videoBean = videoBeans.get(i);
                    item.setContentId(videoBean.getContentId());
                    item.setSeriescount(videoBeans.size());
                    item.setProductId(videoBean.getProductId());
                    item.setTitle(videoBean.getTitle());
                    item.setShowNum(videoBean.getSeriesId()+"");
                    items.add(item);
                }
                bundle.putBoolean("orderBy",orderBy);
				 bundle.putParcelableArrayList("episodes", items);
				// The selection moves before the callback, so the notifyDataSetChanged in the
				// non-interactive branch redraws the list with the clicked row highlighted.
				setSelectedPosition(position);
                
				  if (interactive) {
	                    bundle.putInt("clickParam", 4);
	                    Log.e("", " videoBeansItem.getProductId() = " +parentContentId);
	                    bundle.putString("contentId", videoBeansItem.getContentId());
	                    clickListener.onClickType(bundle);
	                } else {
	                    bundle.putInt("clickParam", 4);
	                    bundle.putString("contentId", videoBeansItem.getContentId());
	                    clickListener.onClickType(bundle);
	                    // Only this branch redraws the list at once; in the interactive branch the
	                    // new highlight appears on the next redraw.
	                    notifyDataSetChanged();
	                }
			}
		});
		return convertView;
	}
	
    /**
     * Caches the three child views that are looked up once per inflated row, so rebinding a
     * recycled row skips findViewById.
     */
    static class InfoHolder {
        ImageView imageView;
        TextView titleView;
        LinearLayout container;
    }
}
