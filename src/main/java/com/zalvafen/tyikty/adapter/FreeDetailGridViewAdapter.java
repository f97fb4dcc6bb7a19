/*
 * Shows recommendations in a three-column grid, each cell holding a cover image, a title and
 * aspect text from one RecommendData. getView recycles cells through an InfoHolder kept in the
 * view tag. On every call it then resizes the cover with sizeItemView, so the cover is a third of
 * the usable screen width and its height keeps a 110:140 ratio to that width.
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

import java.util.List;

public class FreeDetailGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<RecommendData> recommendations;

	public FreeDetailGridViewAdapter(Context context, List<RecommendData> recommendations, String mingriTitle) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.recommendations = recommendations;

	}

	/**
	 * Changes the given view's width and height in place, so the view must already carry layout
	 * params, as a child inflated inside the item layout does.
	 */
	public void sizeItemView(View convertView) {

		ViewGroup.LayoutParams lp = convertView.getLayoutParams();
		int item_width;

		int column_space = 6;
		int column_4 = 16;
		column_4 = Util.dipToPx(context, (float) column_4);
		column_space = Util.dipToPx(context, (float) column_space);

		// width of one of three columns after paddings and spacing
		item_width = (Util.getScreenWidth(context) - (column_space * 2) - column_4 - 18) / 3;
		// Worked example: with a 1080-pixel screen and dipToPx returning 18 and 48, the width is
		// (1080 - 36 - 48 - 18) / 3 = 326 and the height is 326 * 110 / 140 = 256 after integer
		// division.
		int line_height = item_width * 110 / 140;
		lp.width = item_width;
		lp.height = line_height;
		convertView.setLayoutParams(lp);
	}

	@Override
	public int getCount() {
		return recommendations.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoHolder holder = null;

		// The item is read before the view is set up, so the position must be below getCount().
		RecommendData recommendDataBean = recommendations.get(position);

		if (convertView == null) {
			holder = new InfoHolder();
			convertView = inflater.inflate(R.layout.free_detail_gridview_item, null);
			holder.coverImage = (MyImageView) convertView.findViewById(R.id.free_detail_gridview_item_recommend);
			holder.titleView = (TextView) convertView.findViewById(R.id.free_detail_gridview_item_title);
			holder.aspectView = (TextView) convertView.findViewById(R.id.free_detail_gridview_item_aspect);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}
		holder.coverImage.setImage(recommendDataBean.getCover(), isEnabled(), getPageId());
		holder.titleView.setText(recommendDataBean.getTitle());
		holder.aspectView.setText(recommendDataBean.getAspect());

		sizeItemView(holder.coverImage);
		return convertView;
	}

	class InfoHolder {
		MyImageView coverImage;
		TextView titleView;
		TextView aspectView;
	}
}
