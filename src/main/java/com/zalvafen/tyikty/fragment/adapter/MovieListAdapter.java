/*
 * Shows VideoBean entries as image-and-title cells. The cell and its image are sized once, at
 * inflation, from AreacodeFragmentUtil.computeSizeBean(context, 95, 120). A MovieViewHolder kept
 * in the view tag is then reused when the cell is recycled, and each call sets only the image and
 * title for its position.
 */
package com.zalvafen.tyikty.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.SizeBean;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * 
 * @Declaration  点播电影列表Adapter
 *
 */
public class MovieListAdapter extends BaseAdapter {
	private final Context			context;
	private List<VideoBean>	items;

	public MovieListAdapter(Context context,List<VideoBean> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Returns the position, not the VideoBean. getItem passes this through, so only getView reads
	 * items.
	 */
	public Integer getItemAt(int position) {
		return position;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_bench_rank_gridview, parent, false);
			MyImageView image = (MyImageView) convertView.findViewById(R.id.bench_rank_image);
			SizeBean sizeBean = AreacodeFragmentUtil.computeSizeBean(context, 95, 120);
			// The image and the root get the same size. The root is cast to FrameLayout, so the
			// layout's root must be one or this throws ClassCastException.
			image.setLayoutParams(new FrameLayout.LayoutParams(sizeBean.getWidth(), sizeBean.getHeight()));
			((FrameLayout) convertView).setLayoutParams(new AbsListView.LayoutParams(sizeBean.getWidth(), sizeBean.getHeight()));

			holder = new MovieViewHolder(this);
			holder.image = image;
			holder.title = (TextView) convertView.findViewById(R.id.bench_rank_title);
			convertView.setTag(holder);
		}else {
			holder = (MovieViewHolder) convertView.getTag();
		}
		// With a null list, the image is left unchanged and the title shows "Item " followed by
		// the position.
		if(items == null) {
			holder.title.setText("Item " + position);
		}else {
			holder.image.setImage(items.get(position).getImgM7(), isEnabled(), getPageId(),1,position);
			// Concatenating with "" turns a null title into the text "null".
			holder.title.setText(""+items.get(position).getTitle());
		}
		
		return convertView;
	}

}
