/*
 * Shows a list of video beans as rows with a title and a description. Each row's views are looked
 * up once and cached in a ViewHolder stored as the row's tag. A tap on a row packs the bean's ids,
 * title, category and content type into a Bundle with auth_action "play_video". That Bundle and
 * the context then go to AreacodeFragmentUtil.dealWithClickTypeNoHandler. The adapter keeps the
 * caller's list object itself, so its count and rows follow whatever that list holds when the list
 * view next asks.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;

import java.util.List;

public class PushVideoRecmmendAdapter extends BaseAdapter {
	
	Context context;
	private LayoutInflater inflater;
	List<VideoEntity.VidoeInfo.VideoBean>  videos;
	
	public PushVideoRecmmendAdapter( Context context , List<VideoEntity.VidoeInfo.VideoBean>  videos){
		this.context = context;
		this.videos = videos;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return videos.size() ;
	}

	@Override
	public Object getItem(int arg0) {
		return videos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids change whenever items are inserted or removed.
		return arg0;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder 					holder;
		
		// A null convertView means a new row: inflate it and cache its two TextViews in a holder
		// tag. Recycled rows skip findViewById and read the holder back.
		if(arg1==null){
			arg1 = LayoutInflater.from(context).inflate(R.layout.pushvideo_recommend_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) arg1.findViewById(R.id.pushvideo_title1);
			holder.descriptionView = (TextView) arg1.findViewById(R.id.pushvideo_description);
			arg1.setTag(holder);
		}else{
			holder= (ViewHolder) arg1.getTag();
		}
		// The bean is final so the click listener can capture it. The listener is replaced on
		// every bind, so a recycled row always opens the item it currently shows.
		final VideoEntity.VidoeInfo.VideoBean bean= videos.get(arg0);
		holder.titleView.setText(bean.getTitle());
		
		holder.descriptionView.setText(bean.getDescription());
		arg1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// clickParam is added only for a nonzero content type. It is the mapped code from
				// the category id, parsed as an integer, and the content type, turned into a
				// string by the +"" concatenation. With content type 0 the key is absent.
				if(bean.getContentType() != 0){
					bundle.putString("clickParam", AreacodeFragmentUtil.mapClickTypeCode(Integer.valueOf(bean.getCategoryId()), bean.getContentType())+"");
				}
				bundle.putString("contentId", bean.getContentId());
				bundle.putString("productId", bean.getProductId());
				bundle.putString("auth_action", "play_video");
				bundle.putString("title", bean.getTitle());
				bundle.putString("cid", bean.getCategoryId());
				bundle.putInt("contentType", bean.getContentType());
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
			
			}
		});
		return arg1;
	}
	public static class ViewHolder{
		public TextView   titleView;
		public TextView descriptionView;
	}

}
