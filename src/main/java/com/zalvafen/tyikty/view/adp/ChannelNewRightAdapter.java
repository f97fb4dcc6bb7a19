/*
 * Binds a list of RecommendData items to fixed-height rows that show a cover image and a title.
 * getView reuses recycled rows through the ViewItem holder kept in the view tag. Each bind
 * attaches a click listener that turns the row's item into a Bundle and passes it to
 * AreacodeFragmentUtil.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:类的描述：频道的右侧ListView的Adapter
 */
public class ChannelNewRightAdapter extends BaseAdapter{

	/**
	 * The constructor swaps this for the caller's list, so later changes to that list show up
	 * after notifyDataSetChanged.
	 */
	private List<RecommendData> recommends = new ArrayList<RecommendData>();
	Context context;

	public ChannelNewRightAdapter(Context context,
			List<RecommendData> recommends) {
		super();
		this.context = context;
		this.recommends = recommends;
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
		ViewItem viewItem = null;
		if (convertView == null) {
			// Inflating with a null parent drops the layout root's size attributes, which is why
			// the row height is set in code below.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_channel_right_new, null);
			viewItem = new ViewItem();
			viewItem.cover = (MyImageView) convertView
					.findViewById(R.id.channel_right_list_item_iv);
			viewItem.title = (TextView) convertView
					.findViewById(R.id.channel_right_list_item_name_title);
			// The row height is 90 dp converted to pixels; at density 2 this is 180 px.
			int height_view = (int) (90 *Util.getDensity(context));
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					height_view));
			convertView.setTag(viewItem);
		} else {
			// A recycled row already carries its ViewItem, so the findViewById lookups run only
			// once per inflated row.
			viewItem = (ViewItem) convertView.getTag();
		}

		viewItem.cover.setImage(recommends.get(position).getCover());
		viewItem.title.setText(recommends.get(position).getTitle());
		final Bundle bundle = Util.createBundle(recommends.get(position));
		// The listener is replaced on every bind, so a recycled row always opens the item now
		// shown rather than the one it held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
			}
		});
		return convertView;

	}

	static class ViewItem {
		public MyImageView cover;
		public TextView title;
	}
}
