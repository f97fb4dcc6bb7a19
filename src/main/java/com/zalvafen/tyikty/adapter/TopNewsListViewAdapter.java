/*
 * Builds a ranked news list for one column. Position 0 is a headline row with a highlighted title
 * and a summary, and each later position is a recommendation row with a title, an optional
 * subscript, a cover image and an index number. Rows are not recycled: each getView call inflates
 * a fresh layout and a fresh NewsListItemHolder. Each row's tag holds the Bundle that
 * Util.recommendToBundle builds from its RecommendData. On a tap, RowClickListener reads that
 * Bundle back, reports the click under the adapter's column id and name, then passes the Bundle to
 * AreacodeFragmentUtil for dispatch.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import android.os.Bundle;

public class TopNewsListViewAdapter extends BaseAdapter {
	Context context;
	private List<RecommendData> recommends;

	/**
	 * Controls whether the headline rank and the recommendation index numbers are visible; changed
	 * through setShowNumber.
	 */
	private boolean showNumber;

	int columnId;

	String columnName;

	/**
	 * Passed to MyImageView.setImage when loading covers of recommendation rows.
	 */
	private boolean special;

	public TopNewsListViewAdapter(Context context,
			List<RecommendData> recommends, boolean showNumber, int columnId,
			String columnName, boolean special) {
		this.context = context;
		this.recommends = recommends;
		this.showNumber = showNumber;
		this.columnId = columnId;
		this.columnName = columnName;
		this.special = special;
	}

	public void setShowNumber(boolean showNumber) {
		// Does not trigger a redraw; rows pick up the new value the next time getView builds them,
		// for example after notifyDataSetChanged.
		this.showNumber = showNumber;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here; getItem has no such guard.
		return recommends != null ? recommends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recommends.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final List<TextView> indexViews = new ArrayList<TextView>();

		// convertView is ignored because the headline and recommendation rows use different
		// layouts, so every call builds a new view and holder.
		NewsListItemHolder holder = new NewsListItemHolder(this);
		if (position == 0) {
			RecommendData recommend = recommends.get(0);
			view = LayoutInflater.from(context).inflate(R.layout.item_news, null);
			holder.rootLayout = (RelativeLayout) view.findViewById(R.id.item_news_root);
			holder.titleView = (TextView) view.findViewById(R.id.item_news_title);
			holder.summaryView = (TextView) view.findViewById(R.id.item_news_summary);
			holder.rankView = (TextView) view.findViewById(R.id.item_index);
			holder.icon = (ImageView) view.findViewById(R.id.item_video_picture);
			holder.rankView.setText("1");
			holder.rankView.setVisibility(showNumber ? View.VISIBLE : View.GONE);
			Util.recommendToBundle(recommend);
			if (!TextUtils.isEmpty(recommend.getTitle())) {
				// A title that already contains "color" is taken as carrying its own markup and is
				// rendered as is; otherwise the whole title is wrapped in a red font tag before
				// Html.fromHtml parses it.
				if (recommend.getTitle().contains("color"))
					holder.titleView.setText(Html.fromHtml(recommend.getTitle()));
				else
					holder.titleView.setText(Html.fromHtml(
							"<font color='#dd0720'>" + recommend.getTitle() + "</font>"));
			}
			holder.summaryView.setText(recommend.getDescription());
			holder.icon.setVisibility(View.GONE);
		} else {

			view = LayoutInflater.from(context).inflate(R.layout.item_news_recommend, null);
			holder.title = (TextView) view.findViewById(R.id.item_news_recommend_title);
			holder.description = (TextView) view
					.findViewById(R.id.item_news_recommend_description);
			holder.subscript = (TextView) view.findViewById(R.id.item_news_recommend_subscript);
			holder.subscriptTag = (TextView) view.findViewById(R.id.item_news_recommend_subscript_tag);
			holder.subscriptContainer = view.findViewById(R.id.item_news_recommend_subscript_container);
			holder.subscriptText = (TextView) view.findViewById(R.id.item_news_recommend_subscript_text);
			holder.cover = (MyImageView) view.findViewById(R.id.item_news_recommend_cover);
			holder.icon = (ImageView) view.findViewById(R.id.item_news_recommend_play);
			holder.indexView = (TextView) view.findViewById(R.id.item_news_recommend_index);
			// The index is one-based, so position 1 shows "2", following the headline's fixed "1".
			holder.indexView.setText((position + 1) + "");
			holder.indexView.setVisibility(showNumber ? View.VISIBLE : View.GONE);
			RecommendData recommend = recommends.get(position);
			if (recommend != null) {
				holder.title.setText(recommend.getTitle());
				// A non-empty subscript hides the plain description and shows the subscript
				// container; the description is then split across the subscript and subscript tag
				// views instead.
				if (recommend.getSubscript() != null && recommend.getSubscript().length() > 0) {
					holder.subscript.setVisibility(View.VISIBLE);
					holder.subscriptContainer.setVisibility(View.VISIBLE);
					holder.description.setVisibility(View.GONE);
					holder.subscriptText.setText(recommend.getSubscript());
					AreacodeFragmentUtil.splitTextAcrossViews(context, holder.subscript, holder.subscriptTag,
							recommend.getDescription());

				} else {
					holder.subscript.setVisibility(View.GONE);
					holder.subscriptContainer.setVisibility(View.GONE);
					holder.description.setVisibility(View.VISIBLE);
					holder.description.setText(recommend.getDescription());
				}
				ULog.log("---position-->"+position+"cover-->"+recommend.getCover());
				// Cover loading is skipped for null or empty paths, leaving the cover view
				// untouched.
				if (recommend.getCover() != null && recommend.getCover().length() > 0){
					holder.cover.setSpecial(true);
					holder.cover.setImage(recommend.getCover(), special, getPageId());
				}
				holder.icon.setVisibility(View.GONE);
				indexViews.add(holder.indexView);
			}
		}
		// Set on both row kinds so the shared click listener can read the row's data without
		// knowing its position.
		view.setTag(Util.recommendToBundle(recommends.get(position)));
		view.setOnClickListener(new RowClickListener(this));
		return view;
	}

	static class RowClickListener implements android.view.View.OnClickListener {

		final TopNewsListViewAdapter adapter;

		RowClickListener(
				TopNewsListViewAdapter adapter) {

			this.adapter = adapter;
		}

		@Override
		public void onClick(View view) {
			Bundle extras = (Bundle) view.getTag();
			// Reports the click with the title stored in the bundle, then dispatches; the tag must
			// be the Bundle set in getView, or the cast fails.
			Util.reportClick(adapter.columnId, adapter.columnName, extras.getString("title"));
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(adapter.context, extras);
		}
	}

	static class NewsListItemHolder {

		RelativeLayout rootLayout;
		TextView titleView;
		TextView summaryView;
		TextView rankView;
		ImageView icon;
		TextView title;
		TextView description;
		TextView subscript;
		TextView subscriptTag;
		View subscriptContainer;
		TextView subscriptText;
		MyImageView cover;
		TextView indexView;
		final TopNewsListViewAdapter adapter;

		NewsListItemHolder(
				TopNewsListViewAdapter adapter) {

			this.adapter = adapter;
		}
	}
}
