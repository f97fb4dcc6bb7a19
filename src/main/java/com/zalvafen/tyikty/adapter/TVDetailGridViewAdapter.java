/*
 * Feeds a grid of TV series entries, each cell showing a poster, a title and an aspect text. It
 * uses the same scheme as the stock detail grid: inflate only when no recycled view is offered,
 * keep the holder in the tag, and resize the poster on every bind. A null entry still gets a cell:
 * its text and image keep whatever a recycled cell last showed, and only the poster size is
 * reapplied.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class TVDetailGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	/**
	 * The constructor replaces this empty list with its argument, so getCount needs the caller to
	 * pass a non-null list.
	 */
	private List<RecommendData> recommends = new ArrayList<RecommendData>();

	public TVDetailGridViewAdapter(Context context,
			List<RecommendData> recommends) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.recommends = recommends;
	}

	// Sizes the poster so that three columns fit into the screen width.
	public void adjustItemSize(View view) {
		ViewGroup.LayoutParams Params = view.getLayoutParams();
		int pad = Util.dip2px(context, 8.0F * 2f);
		int space = Util.dip2px(context, 6.0F) * 2;
		int screenWidth = Util.getScreenWidth(context);
		int width = (screenWidth - space - pad - 3 * 6) / 3;
		// Same three-column width as the stock grid but a 140:180 width-to-height ratio: width 326
		// gives 180 * 326 / 140 = 419 after integer division.
		int height = 180 * width / 140;
		Params.width = width;
		Params.height = height;
		view.setLayoutParams(Params);
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public Object getItem(int position) {
		return recommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final RecommendData info = recommends.get(position);
		InfoHolder holder;

		if (convertView == null) {
			holder = new InfoHolder(this);
			convertView = inflater.from(context).inflate(
					R.layout.item_tvserials, null);
			holder.image = (MyImageView) convertView
					.findViewById(R.id.item_tvserials_poster);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_home_detail_gridview_title);
			holder.aspect = (TextView) convertView
					.findViewById(R.id.item_tvserials_aspect);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}

		// Binding is skipped for null entries to avoid a NullPointerException; adjustItemSize
		// still runs because the image view always exists.
		if (info != null) {
			holder.image.setImage(info.getCover(), isEnabled(), getPageId());
			holder.title.setText(info.getTitle());
			holder.aspect.setText(info.getAspect());
		}
		adjustItemSize(holder.image);

		return convertView;
	}

	static class InfoHolder {
		MyImageView image;
		TextView title;
		TextView aspect;
		final TVDetailGridViewAdapter adapter;

		InfoHolder(
				TVDetailGridViewAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
