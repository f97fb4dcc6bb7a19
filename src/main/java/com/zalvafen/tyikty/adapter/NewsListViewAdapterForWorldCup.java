/*
 * Binds RecommendData items to rows of the news_list_view_item_forworldcup layout, showing a
 * title, a formatted update time and a cover image. Each bind finds the views again and puts a
 * Bundle of the item in the row's tag. On click the Bundle is read back, the click is recorded
 * under the category id and name, and the Bundle is passed to AreacodeFragmentUtil.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.MyImageView1;

import java.util.ArrayList;
import java.util.List;

public class NewsListViewAdapterForWorldCup extends BaseAdapter {

	Context context;
	private List<RecommendData> data;
	private Boolean showNumber;
	private Boolean useAnimation;
	int categoryId;
	String categoryName;

	public NewsListViewAdapterForWorldCup(Context context,
			List<RecommendData> data, Boolean showNumber, int categoryId,
			String categoryName, Boolean useAnimation) {
		this.context = context;
		this.data = data;
		this.showNumber = showNumber;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.useAnimation = useAnimation;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return data != null ? data.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		final List<Integer> imageIds = new ArrayList<Integer>();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_list_view_item_forworldcup, null);
		}
		{
			// A fresh holder is built per call because the tag slot is taken by the item Bundle,
			// so the holder cannot be cached there.
			NewsListItemHolder holder = new NewsListItemHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_two_title_text);
			holder.updateTimeText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_update_time_text);
			holder.coverImage = (MyImageView1) convertView
					.findViewById(R.id.news_list_view_item_cover);
			holder.coverBadge = convertView
					.findViewById(R.id.news_list_view_item_two_badge);

			RecommendData d = data.get(position);

			holder.titleText.setText(d.getTitle());
			// Re-tagged on each bind so a recycled row reports the item it currently shows when
			// clicked.
			convertView.setTag(Util.toBundle(data.get(position)));

			// 点击事件
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = (Bundle) v.getTag();
					Util.recordClick(categoryId, categoryName, bundle.getString("title"));
					AreacodeFragmentUtil.dealWithClickTypeNoHandler(context,
							bundle);
				}
			});

			// The update time is shown only when present and non-empty, formatted by UtilOfTime;
			// otherwise the view is set to GONE and takes no space.
			if (d.getUpdatetime() != null && d.getUpdatetime().length() > 0) {
				holder.updateTimeText.setVisibility(View.VISIBLE);
				holder.updateTimeText.setText(UtilOfTime.formatUpdateTime(d.getUpdatetime()));
			} else {
				holder.updateTimeText.setVisibility(View.GONE);
			}

			// A null or empty cover leaves the image view as it was; otherwise it loads with
			// useAnimation and the page id.
			if (d.getCover() != null && d.getCover().length() > 0) {
				holder.coverImage.setImage(d.getCover(), useAnimation, getPageId());
			}

			// The cover badge is always hidden here.
			holder.coverBadge.setVisibility(View.GONE);

		}
		return convertView;
	}

	class NewsListItemHolder {
		TextView titleText;
		TextView updateTimeText;
		MyImageView1 coverImage;
		View coverBadge;
	}

}
