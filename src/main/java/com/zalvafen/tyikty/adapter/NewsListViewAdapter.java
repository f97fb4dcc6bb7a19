/*
 * Binds a list of RecommendData items to rows of the news_list_view_item layout. Each row shows a
 * title, either a plain description or a subscript with tagged description, an optional index
 * number and a cover image. getView inflates a row only when none is recycled, finds its views
 * again on every call, and stores a Bundle of the item in the row's tag. The click listener reads
 * that Bundle back, records the click under the adapter's category id and name, and hands the
 * Bundle to AreacodeFragmentUtil to act on.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsListViewAdapter extends BaseAdapter {

	Context context;
	private List<RecommendData> data;
	private Boolean showNumber;
	private Boolean useAnimation;
	int categoryId;
	String categoryName;

	public NewsListViewAdapter(Context context, List<RecommendData> data,
			Boolean showNumber, int categoryId, String categoryName,
			Boolean useAnimation) {
		this.context = context;
		this.data = data;
		this.showNumber = showNumber;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.useAnimation = useAnimation;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return data != null ? data.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		final List<TextView> indexViews = new ArrayList<TextView>();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_list_view_item, null);
		}
		{
			// The holder is rebuilt and views looked up on each call, because the row's tag slot
			// holds the item Bundle, not the holder.
			NewsListItemHolder holder = new NewsListItemHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_two_title_text);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_two_description_text);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_two_tag_text);
			holder.tagDescriptionText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_two_tag_des_text);
			holder.tagContainer = convertView
					.findViewById(R.id.news_list_view_item_two_tag_ll);
			holder.subscriptText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_two_subscript_text);
			holder.coverImage = (MyImageView) convertView
					.findViewById(R.id.news_list_view_item_cover);
			holder.badgeImage = (ImageView) convertView
					.findViewById(R.id.news_list_view_item_two_badge);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.news_list_view_item_index);
			// The shown index is position plus two: position 0 shows "2" and position 2 shows "4";
			// showNumber decides whether it is visible at all.
			holder.indexText.setText((position + 2) + "");
			holder.indexText.setVisibility(showNumber ? View.VISIBLE: View.GONE);

			RecommendData d = data.get(position);

			holder.titleText.setText(d.getTitle());
			// The tag is reset on every bind, so a recycled row always carries the Bundle of the
			// item it now shows; onClick relies on this instead of capturing d.
			convertView.setTag(Util.toBundle(data.get(position)));

			// 点击事件
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Bundle is taken from the clicked view's tag at click time, and its
					// "title" entry is what gets recorded with the category.
					Bundle bundle = (Bundle) v.getTag();
					Util.recordClick(categoryId, categoryName, bundle.getString("title"));
					AreacodeFragmentUtil.dealWithClickTypeNoHandler(context,
							bundle);
				}
			});

			// A subscript counts only when non-null and non-empty; then the tag views are shown
			// and the plain description hidden, otherwise the reverse.
			boolean hasTag = d.getSubscript() != null && d.getSubscript().length() > 0;
            if (hasTag) {
    			holder.tagText.setVisibility(View.VISIBLE);
    			holder.tagContainer.setVisibility(View.VISIBLE);
                holder.descriptionText.setVisibility(View.GONE);
                holder.subscriptText.setText(d.getSubscript());
                // With a subscript, the description goes to AreacodeFragmentUtil together with the
                // tag text and tag description views, not into descriptionText.
                AreacodeFragmentUtil.splitTextAcrossViews(context, holder.tagText,
                        holder.tagDescriptionText, d.getDescription());
            } else {
                holder.tagText.setVisibility(View.GONE);
                holder.tagContainer.setVisibility(View.GONE);
    			holder.descriptionText.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(d.getDescription());
            }
			
			// With a null or empty cover the image view is not touched and keeps what it showed
			// before; otherwise useAnimation and the base adapter's page id go along with the URL.
			if (d.getCover() != null && d.getCover().length() > 0) {
				holder.coverImage.setImage(d.getCover(), useAnimation, getPageId());
			}

			// The badge is hidden on every row, whatever the item holds.
			holder.badgeImage.setVisibility(View.GONE);

			indexViews.add(holder.indexText);
		}
		return convertView;
	}

	class NewsListItemHolder {
		TextView titleText;
		TextView descriptionText;
		View tagContainer;
		TextView subscriptText;
		TextView tagText;
		TextView tagDescriptionText;
		MyImageView coverImage;
		ImageView badgeImage;
		TextView indexText;
	}

}
