/*
 * Fills a grid of poster tiles, each an image and a title, from video beans. It sizes every image
 * from the screen width on each bind. A tap builds a Bundle of the bean's ids, title, category,
 * content type and the adapter's clickParam, and hands it to the OnClickTypeListener given at
 * construction. After that listener returns, the click resets the static
 * EpisodeGridViewAdapter.selectedIndex to 0, state shared with that other adapter.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class RecommendedGridViewAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<VideoEntity.VidoeInfo.VideoBean> videos;
	private Context context;
	OnClickTypeListener listener;
	public static class InfoHolder {
		MyImageView image;
		TextView title;
	}
	public RecommendedGridViewAdapter( List<VideoEntity.VidoeInfo.VideoBean> videos, Context context , OnClickTypeListener listener){
		this.videos = videos;
		this.context = context;
		inflater =  LayoutInflater.from(this.context);
		this.listener = listener;
	}
	// Three posters per row across the screen width minus margins, with a 137:180 aspect ratio.
	public void setItemSize(View holderView) {
		LayoutParams lp = holderView.getLayoutParams();
		// The margins are 16dp plus two 6dp gaps. At density 2 on a 1080 px screen this gives 56
		// px, and the fixed 18 px is also taken off. The width is then (1080-56-18)/3 = 335 after
		// integer division.
		int leftAndRightMore = (Util.dpToPx(context,16) + Util.dpToPx(context,6)*2);
		int averageWidth=0;
		averageWidth=(Util.getScreenWidth(context)-leftAndRightMore-18)/3;	
		// Multiplying before dividing keeps precision: 335*180/137 = 60300/137, which truncates to
		// 440 px.
		int averageHig = averageWidth*180/137;
		lp.width = averageWidth;
		lp.height = averageHig;
		holderView.setLayoutParams(lp);
	}
	/**
	 * Defaults to 0 until setClickParam is called. The listener reads the field at click time, not
	 * bind time, so a later setClickParam also affects rows already shown.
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
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		InfoHolder holder = null;
		final VideoEntity.VidoeInfo.VideoBean bean = videos.get(arg0);
		// A new tile caches its image and title views in an InfoHolder tag. A recycled tile reads
		// that holder back instead of searching its views again.
		if(arg1==null){
			holder = new InfoHolder();
			View view  = inflater.from(context).inflate(R.layout.recommended_item,null);
			holder.image = (MyImageView) view.findViewById(R.id.recommended_image);
			holder.title = (TextView) view.findViewById(R.id.recommended_title);
			view.setTag(holder);
			arg1 = view;
		}  else {
			holder = (InfoHolder) arg1.getTag();
		}
		holder.title.setText(bean.getTitle());
		holder.image.setUseAnima(false);
		String url = "";
		// TextUtils.isEmpty is true for both null and "". So the cover is used whenever the M7
		// image is missing or blank.
		if (TextUtils.isEmpty(bean.getImgM7())) {
			url = bean.getCover();
		} else {
			url = bean.getImgM7();
		}
		holder.image.setImage(url, isEnabled(), getPageId(),1,
				arg0);
		
		// The size is reapplied on every bind, so recycled tiles also get the computed poster
		// size.
		setItemSize(holder.image);
		arg1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Bundle bundle = new Bundle();
				bundle.putString("contentId", bean.getContentId());
				bundle.putString("productId", bean.getProductId());
				bundle.putString("auth_action", "play_video");
				bundle.putString("title", bean.getTitle());
				bundle.putString("cid", bean.getCategoryId());
				bundle.putInt("contentType", bean.getContentType());
				bundle.putInt("clickParam",clickParam);
				// The listener gets the Bundle first. The shared selection index is reset only
				// after it returns.
				listener.onClickType(bundle);
				EpisodeGridViewAdapter.selectedIndex=0;
			}
		});
		return arg1;
	}

}
