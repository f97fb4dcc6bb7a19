/*
 * Feeds a grid of recommended items from the list given at construction, each cell showing a
 * poster and a title. getView inflates a cell only when no recycled view is offered, caches its
 * two child views in an InfoHolder stored as the view's tag, then binds the item at that position.
 * Every bind ends by resizing the poster through adjustItemSize.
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

public class StockDetailGridViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<RecommendData> recommends;

	public StockDetailGridViewAdapter(Context context,
			List<RecommendData> recommends, String contentId) {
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
		// With a 1080-pixel screen, pad 48 and space 36, this gives (1080 - 36 - 48 - 18) / 3 =
		// 326 pixels; the 3 * 6 term is raw pixels, not converted from dp.
		int width = (screenWidth - space - pad - 3 * 6) / 3;
		// Keeps a 140:110 width-to-height ratio, multiplying before dividing to limit integer
		// truncation: width 326 gives 35860 / 140 = 256.
		int height = 110 * width / 140;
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
					R.layout.item_stockdetail_small, null);
			holder.image = (MyImageView) convertView
					.findViewById(R.id.item_stockdetail_small_poster);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_stockdetail_small_title);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}

		holder.image.setImage(info.getCover(), isEnabled(), getPageId());
		holder.title.setText(info.getTitle());

		// Runs on every bind, recycled or fresh, so the size always follows the current screen
		// width; the image must already carry layout params from the inflated cell.
		adjustItemSize(holder.image);

		return convertView;
	}

	static class InfoHolder {
		MyImageView image;
		TextView title;
		final StockDetailGridViewAdapter adapter;

		InfoHolder(
				StockDetailGridViewAdapter gridviewadapter) {
			adapter = gridviewadapter;
		}
	}
}
