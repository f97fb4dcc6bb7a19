/*
 * Binds video beans to list rows showing a poster image, a title, a description and a length. Row
 * views are cached in a ViewHolder tag so recycled rows skip the view lookups. The image URL is
 * the bean's HimgM7 value, or the cover when that is null or empty. A tap sends a Bundle with the
 * bean's ids, title, category, content type and the adapter's clickParam to the
 * OnClickTypeListener supplied at construction. It uses the same keys as the recommended-grid
 * adapter.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class RelatedResultAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	Context				   context;
	List<VideoEntity.VidoeInfo.VideoBean>  videos;
	OnClickTypeListener listener;
	public RelatedResultAdapter(Context context , List<VideoEntity.VidoeInfo.VideoBean> videos, OnClickTypeListener listener){
		super();
		this.context = context;
		this.videos  = videos;
		this.listener = listener;
		inflater = LayoutInflater.from(this.context);
	}
	/**
	 * Stays 0 unless setClickParam is called. Clicks read the current value, so changing it
	 * affects rows already on screen.
	 */
	int clickParam;
	public void setClickParam(int clickParam){
		this.clickParam=clickParam;
	}
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return videos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return arg0;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder 					holder;
		
		// Only a newly inflated row runs the four findViewById calls. Reused rows get the same
		// views back from the tag.
		if(arg1==null){
			arg1 = LayoutInflater.from(context).inflate(R.layout.related_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) arg1.findViewById(R.id.en_videodetail_title1);
			holder.imageView = (MyImageView) arg1.findViewById(R.id.en_videodetail_image1);
			holder.descriptionView = (TextView) arg1.findViewById(R.id.en_videodetail_description);
			holder.lengthView = (TextView) arg1.findViewById(R.id.en_videodetail_length);
			arg1.setTag(holder);
		}else{
			holder= (ViewHolder) arg1.getTag();
		}
		// This bean is captured final by the click listener below. A fresh listener is set on each
		// bind, so a reused row never opens the item it showed before.
		final VideoEntity.VidoeInfo.VideoBean bean= videos.get(arg0);
		holder.titleView.setText(bean.getTitle());
		
		holder.descriptionView.setText(bean.getDescription());
		holder.imageView.setUseAnima(false);
		String url = "";
		// Unlike the grid adapter, this uses the HimgM7 field. It falls back to the cover when
		// that field is null or empty.
		if (TextUtils.isEmpty(bean.getHimgM7())) {
			url = bean.getCover();
		} else {
			url = bean.getHimgM7();
		}
		holder.imageView.setImage(url, isEnabled(), getPageId(),1,
				arg0);
		holder.lengthView.setText(bean.getLength());
		arg1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("contentId", bean.getContentId());
				bundle.putString("productId", bean.getProductId());
				bundle.putString("auth_action", "play_video");
				bundle.putString("title", bean.getTitle());
				bundle.putInt("clickParam",clickParam);
				bundle.putString("title", bean.getTitle());
				bundle.putString("cid", bean.getCategoryId());
				bundle.putInt("contentType", bean.getContentType());
				// The listener receives the Bundle; this adapter does not route the click itself.
				listener.onClickType(bundle);
			}
		});
		return arg1;
	}
	/**
	 * Holds the four views of one row and is kept as that row's tag for reuse.
	 */
	public static class ViewHolder{
		public MyImageView imageView;
		public TextView   titleView;
		public TextView descriptionView;
		public TextView lengthView;
	}
}
