package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * The news (资讯) video list of a match page: cover, title and description per row. The list is
 * the caller's own, so rows it adds show after notifyDataSetChanged; taps are handled by the
 * caller's item click listener.
 */
public class ZiXunListViewAdapter extends BaseAdapter {
	private Context context;
	private List<VideoBean> videos;

	public ZiXunListViewAdapter(Context context, List<VideoBean> videos) {
		this.context = context;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zixun_list, null);
			holder = new ViewHolder();
			holder.image = (MyImageView) convertView.findViewById(R.id.zixun_item_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.zixun_item_title);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.zixun_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoBean bean = videos.get(position);
		// The cover falls back to the M7 image, as in the episode grid.
		holder.image.setImage(TextUtils.isEmpty(bean.getCover()) ? bean.getHimgM7() : bean.getCover());
		holder.titleView.setText(bean.getTitle());
		holder.descriptionView.setText(bean.getDescription());
		return convertView;
	}

	static class ViewHolder {
		MyImageView image;
		TextView titleView;
		TextView descriptionView;
	}
}
