/*
 * Shows recommendations two to a row. The constructor pairs the flat RecommendData list into
 * TwoRecommendData groups, and getView binds each pair to two tiles of an inflated row, reusing a
 * ViewItem holder kept in the row's tag. A tap reads the item Bundle from the tapped layout's tag,
 * records a tracking event with the given page code, the page name and the item title, and passes
 * the Bundle with the context to AreacodeFragmentUtil.dealWithClickTypeNoHandler.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.TwoRecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片6adapter
 * 
 * @package com.zalvafen.tyikty.view.adp
 * 
 */
public class Pic6Adapter extends BaseAdapter {
	private List<TwoRecommendData> groups = new ArrayList<TwoRecommendData>();
	Context context;
	/**
	 * Event code given to Util.trackEvent on each tile click.
	 */
	int pageCode;
	String pageName;

	public Pic6Adapter(Context context, List<RecommendData> data,
			String pageName, int pageCode) {
		super();
		this.context = context;
		this.groups = groupRecommends(data);
		this.pageName = pageName;
		this.pageCode = pageCode;
	}

	/**
	 * Pairs items in order, so row n holds items 2n and 2n+1. With 5 items, i takes 0, 2 and 4,
	 * and the third pair holds only data1 with data2 left unset. An empty list gives no rows.
	 */
	private List<TwoRecommendData> groupRecommends(List<RecommendData> data) {
		List<TwoRecommendData> groups = new ArrayList<TwoRecommendData>();

		for (int i = 0; i < data.size(); i += 2) {
			TwoRecommendData twoRecommendData = new TwoRecommendData();
			twoRecommendData.setData1(data.get(i));
			if (i + 1 < data.size()) {
				twoRecommendData.setData2(data.get(i + 1));
			}

			groups.add(twoRecommendData);
		}

		return groups;
	}

	private OnClickTypeListener listener;

	public void setOnClickTypeListener(OnClickTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Same as groups.size(); the zero branch only covers an empty list.
		return groups.size() > 0 ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem viewItem = null;
		// Inflate and look up views only for a new row; a recycled row reuses the holder from its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_picbottom6, null);
			viewItem = new ViewItem(this);

			viewItem.layout1 = (RelativeLayout) convertView
					.findViewById(R.id.picrightlayout1);
			viewItem.layout2 = (RelativeLayout) convertView
					.findViewById(R.id.picrightlayout2);

			viewItem.image1 = (MyImageView) convertView
					.findViewById(R.id.picrightimage1);
			viewItem.image2 = (MyImageView) convertView
					.findViewById(R.id.picrightimage2);

			viewItem.title1 = (TextView) convertView
					.findViewById(R.id.picrighttext1);
			viewItem.title2 = (TextView) convertView
					.findViewById(R.id.picrighttext2);

			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}

		final TwoRecommendData twoRecommendData = groups.get(position);
		// data1 is always set by groupRecommends, so the first tile needs no null check.
		viewItem.image1.setImage(twoRecommendData.getData1().getCover());
		viewItem.title1.setText(twoRecommendData.getData1().getTitle());
		Bundle bundle = Util.toBundle(twoRecommendData.getData1());
		// The click handler reads the Bundle back from the tapped view's tag, so a recycled tile
		// acts on the item last bound to it.
		viewItem.layout1.setTag(bundle);
		viewItem.layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle clickBundle = (Bundle) v.getTag();
				// 统计
				Util.trackEvent(pageCode, pageName, clickBundle.getString("title"));
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(context,
						clickBundle);
			}
		});

		// The second tile is bound only when the pair is full. Visibility is reset to VISIBLE
		// because a recycled row may come from a single-item last row.
		if (twoRecommendData.getData2() != null) {

			viewItem.image2.setImage(twoRecommendData.getData2().getCover());
			viewItem.title2.setText(twoRecommendData.getData2().getTitle());
			Bundle bundle1 = Util.toBundle(twoRecommendData.getData2());
			viewItem.layout2.setTag(bundle1);
			viewItem.layout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle clickBundle = (Bundle) v.getTag();
					// 统计
					Util.trackEvent(pageCode, pageName, clickBundle.getString("title"));
					AreacodeFragmentUtil.dealWithClickTypeNoHandler(context,
							clickBundle);
				}
			});
			viewItem.layout2.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the tile's space in the row. The old tag and listener stay on the
			// layout, but an invisible view receives no taps.
			viewItem.layout2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}


	/**
	 * Holder for the six views of one row, looked up once at inflation and kept in the row's tag.
	 */
	static class ViewItem {

		final Pic6Adapter adapter;

		ViewItem(Pic6Adapter pic6adater) {
			super();
			adapter = pic6adater;
		}

		public MyImageView image1;
		public MyImageView image2;

		public TextView title1;
		public TextView title2;

		public RelativeLayout layout1;
		public RelativeLayout layout2;
	}
}
