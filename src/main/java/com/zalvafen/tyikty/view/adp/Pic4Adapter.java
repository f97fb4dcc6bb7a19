/*
 * Shows a list of recommendations four to a row. The constructor chunks the flat RecommendData
 * list into FourRecommendData groups, and getView binds one group per row into four tiles, each
 * with an image, a title and a clickable layout. Each row view is inflated once and cached with a
 * ViewItem holder in its tag, so a recycled row must have every tile rebound or reset. A tap reads
 * the item Bundle stored on the tapped layout, records a tracking event with the page name and the
 * item title, and hands the Bundle to the OnClickTypeListener.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.FourRecommendData;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片4adapter
 * 
 * @package com.zalvafen.tyikty.view.adp
 * 
 */
public class Pic4Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Row groups built once in the constructor into a new list, so later adds or removes on the
	 * caller's list do not show up here.
	 */
	private List<FourRecommendData> groups = new ArrayList<FourRecommendData>();
	OnClickTypeListener listener;
	/**
	 * Sent with every tile click to Util.trackEvent.
	 */
	String pageName = "";

	public Pic4Adapter(Context context, List<RecommendData> data, String pageName) {
		super();
		this.context = context;
		this.groups = groupRecommends(data);
		this.pageName = pageName;
	}

	/**
	 * Chunks the list in order into groups of four, so row n holds items 4n to 4n+3. Only the last
	 * group can be partial: with 10 items, i takes 0, 4 and 8, giving three groups, and the third
	 * gets items 8 and 9 while its third and fourth slots are left unset. An empty list gives no
	 * groups.
	 */
	private List<FourRecommendData> groupRecommends(List<RecommendData> data) {
		List<FourRecommendData> group = new ArrayList<FourRecommendData>();

		for (int i = 0; i < data.size(); i += 4) {
			FourRecommendData fouritem = new FourRecommendData();
			// Slot one is always filled because i is below the size here, which is why getView
			// reads getData1 without a null check.
			fouritem.setData1(data.get(i));
			if (i + 1 < data.size()) {
				fouritem.setData2(data.get(i + 1));
			}
			if (i + 2 < data.size()) {
				fouritem.setData3(data.get(i + 2));
			}
			if (i + 3 < data.size()) {
				fouritem.setData4(data.get(i + 3));
			}

			group.add(fouritem);
		}

		return group;
	}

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
		// Inflate and look up the tiles only for a new row; a recycled row reuses the holder saved
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_picright4, null);
			viewItem = new ViewItem(this);

			viewItem.layout1 = (RelativeLayout) convertView
					.findViewById(R.id.picrightlayout1);
			viewItem.layout2 = (RelativeLayout) convertView
					.findViewById(R.id.picrightlayout2);
			viewItem.layout3 = (RelativeLayout) convertView
					.findViewById(R.id.picrightlayout3);
			viewItem.layout4 = (RelativeLayout) convertView
					.findViewById(R.id.picrightlayout4);

			viewItem.image1 = (MyImageView) convertView
					.findViewById(R.id.picrightimage1);
			viewItem.image2 = (MyImageView) convertView
					.findViewById(R.id.picrightimage2);
			viewItem.image3 = (MyImageView) convertView
					.findViewById(R.id.picrightimage3);
			viewItem.image4 = (MyImageView) convertView
					.findViewById(R.id.picrightimage4);

			viewItem.title1 = (TextView) convertView
					.findViewById(R.id.picrighttext1);
			viewItem.title2 = (TextView) convertView
					.findViewById(R.id.picrighttext2);
			viewItem.title3 = (TextView) convertView
					.findViewById(R.id.picrighttext3);
			viewItem.title4 = (TextView) convertView
					.findViewById(R.id.picrighttext4);

			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}

		final FourRecommendData fourRecommendData = groups.get(position);
		viewItem.image1.setImage(fourRecommendData.getData1().getCover(), isEnabled(),
				getPageId());
		viewItem.title1.setText(fourRecommendData.getData1().getTitle());
		// The item is packed into a Bundle and stored on the layout, and the click handler reads
		// it back from the tapped view's tag, so a recycled tile always acts on the item last
		// bound to it.
		Bundle bundle = Util.toBundle(fourRecommendData.getData1());
		viewItem.layout1.setTag(bundle);
		viewItem.layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle clickBundle = (Bundle) v.getTag();
				// 统计
				Util.trackEvent(10040, pageName, clickBundle.getString("title"));
				// setOnClickTypeListener must have been called before any tile can be tapped,
				// since the listener is called directly.
				listener.onClickType(clickBundle);
			}
		});

		if (fourRecommendData.getData2() != null) {
			viewItem.image2.setImage(fourRecommendData.getData2().getCover(),
					isEnabled(), getPageId());
			viewItem.title2.setText(fourRecommendData.getData2().getTitle());
			// Visibility is set back explicitly because a recycled row may have hidden this title
			// while showing a shorter last group.
			viewItem.title2.setVisibility(View.VISIBLE);
			Bundle bundle1 = Util.toBundle(fourRecommendData.getData2());
			viewItem.layout2.setTag(bundle1);
			viewItem.layout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle clickBundle = (Bundle) v.getTag();
					// 统计
					Util.trackEvent(10040, pageName, clickBundle.getString("title"));
					listener.onClickType(clickBundle);
				}
			});
		} else {
			// Empty slot in a partial last group: show the placeholder drawable, hide the title
			// but keep its space, and drop the tag and click listener so a recycled row cannot
			// open the item it showed before.
			viewItem.image2.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ic_defaultbackground_speical));
			viewItem.title2.setVisibility(View.INVISIBLE);
			viewItem.layout2.setTag(null);
			viewItem.layout2.setOnClickListener(null);
		}

		// Same binding and reset as slot two, for the third item of the group.
		if (fourRecommendData.getData3() != null) {
			viewItem.image3.setImage(fourRecommendData.getData3().getCover(),
					isEnabled(), getPageId());
			viewItem.title3.setText(fourRecommendData.getData3().getTitle());
			viewItem.title3.setVisibility(View.VISIBLE);
			Bundle bundle1 = Util.toBundle(fourRecommendData.getData3());
			viewItem.layout3.setTag(bundle1);
			viewItem.layout3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle clickBundle = (Bundle) v.getTag();
					// 统计
					Util.trackEvent(10040, pageName, clickBundle.getString("title"));
					listener.onClickType(clickBundle);
				}
			});
		} else {
			viewItem.image3.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ic_defaultbackground_speical));
			viewItem.title3.setVisibility(View.INVISIBLE);
			viewItem.layout3.setTag(null);
			viewItem.layout3.setOnClickListener(null);
		}

		// Same binding and reset as slot two, for the fourth item of the group.
		if (fourRecommendData.getData4() != null) {
			viewItem.image4.setImage(fourRecommendData.getData4().getCover(),
					isEnabled(), getPageId());
			viewItem.title4.setText(fourRecommendData.getData4().getTitle());
			viewItem.title4.setVisibility(View.VISIBLE);
			Bundle bundle1 = Util.toBundle(fourRecommendData.getData4());
			viewItem.layout4.setTag(bundle1);
			viewItem.layout4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle clickBundle = (Bundle) v.getTag();
					// 统计
					Util.trackEvent(10040, pageName, clickBundle.getString("title"));
					listener.onClickType(clickBundle);
				}
			});
		} else {
			viewItem.image4.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ic_defaultbackground_speical));
			viewItem.title4.setVisibility(View.INVISIBLE);
			viewItem.layout4.setTag(null);
			viewItem.layout4.setOnClickListener(null);
		}

		return convertView;
	}


	/**
	 * Holder for the twelve views of one row, looked up once at inflation and kept in the row's
	 * tag.
	 */
	static class ViewItem {

		final Pic4Adapter adapter;

		ViewItem(Pic4Adapter pic4adater) {
			super();
			adapter = pic4adater;
		}

		public MyImageView image1;
		public MyImageView image2;
		public MyImageView image3;
		public MyImageView image4;

		public TextView title1;
		public TextView title2;
		public TextView title3;
		public TextView title4;

		public RelativeLayout layout1;
		public RelativeLayout layout2;
		public RelativeLayout layout3;
		public RelativeLayout layout4;
	}
}
