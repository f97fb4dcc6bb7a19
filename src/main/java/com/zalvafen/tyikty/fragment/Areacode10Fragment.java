/*
 * Builds one recommendation block from the RecommendArea given to setData: onCreateView inflates
 * the areacode10 layout and initView fills it. The area's own first data item feeds a featured
 * panel. Its children feed three sections in fixed order: child 0 a first video, child 1 hot
 * titles over three table rows, and child 2 a list inflated item by item. Each clickable view
 * turns its item into a Bundle with Util.toBundle, reports event 10041 with the area title and the
 * item title, and passes the Bundle to the listener from setData. All binding runs in one try
 * block, so the first exception ends it and is only logged.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class Areacode10Fragment extends BaseFragment {
	protected static String TAG = Areacode10Fragment.class.getSimpleName();

	/**
	 * Set from the area label in initView and read by every click listener at click time, so
	 * reports carry the label name; it stays empty if initView fails before that point.
	 */
	String title = "";
	private RecommendArea recommendArea;
	/**
	 * Receives the Bundle of each clicked item; the listeners call it without a null check, so
	 * setData must supply it before any click.
	 */
	OnClickTypeListener clickListener;

	private void initView(View view) {
		try {
			// The shared area binding runs first; everything after it needs recommendArea
			// non-null, and a null area ends initView in the catch at the latest when the label is
			// read.
			AreacodeFragmentUtil.bindRecommendArea(view, recommendArea,
					clickListener);

			title = recommendArea.getLabel().getName();
			final View info = view.findViewById(R.id.info);
			final MyImageView cover = (MyImageView) view
					.findViewById(R.id.cover);
			TextView titleInfo = (TextView) view.findViewById(R.id.title_info);
			TextView titleStoryline = (TextView) view
					.findViewById(R.id.title_storyline);
			final View titleMore = view.findViewById(R.id.title_more);
			// The featured panel uses only item 0; a null or empty list throws at the cover check
			// below and ends the binding.
			final List<RecommendData> pieces = (List<RecommendData>) recommendArea
					.getData();
			info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null == pieces || null == pieces.get(0)) {
						return;
					}
					com.zalvafen.tyikty.utils.Util.reportEvent(10041,
							title, pieces.get(0).getTitle());
					clickListener.onClickType(Util.toBundle(pieces.get(0)));
				}
			});
			// A null or empty cover skips image loading, leaving the layout's default image.
			if (null != pieces.get(0).getCover()
					&& (0 != pieces.get(0).getCover().length())) {
				cover.setImage(pieces.get(0).getCover(), isEnabled(),
						getPageId());
			}
			titleInfo.setText(pieces.get(0).getTitle());

			// A null description shows as empty text.
			titleStoryline
					.setText((null != pieces.get(0).getDescription()) ? pieces
							.get(0).getDescription() : "");
			// The more link repeats the panel's click exactly, reporting and opening item 0.
			titleMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null == pieces || null == pieces.get(0)) {
						return;
					}
					com.zalvafen.tyikty.utils.Util.reportEvent(10041,
							title, pieces.get(0).getTitle());
					clickListener.onClickType(Util.toBundle(pieces.get(0)));
				}
			});
			// Collects each child's item list in order; the sections below take lists 0, 1 and 2,
			// so fewer than three children throw and leave the later sections unbound.
			List<RecommendChildren> children = recommendArea
					.getChildren();
			List<List<RecommendData>> childrenData = new ArrayList<List<RecommendData>>();
			for (int i = 0; i < children.size(); i++) {
				childrenData.add(children.get(i).getData());
			}
			View videoFirst = view.findViewById(R.id.video_first);
			List<RecommendData> videoFirstPieces = childrenData.get(0);
			TextView videoFirstType = (TextView) view
					.findViewById(R.id.video_first_type);
			TextView videoFirstName = (TextView) view
					.findViewById(R.id.video_first_name);
			TextView videoFirstTime = (TextView) view
					.findViewById(R.id.video_first_time);
			TextView videoFirstDes = (TextView) view
					.findViewById(R.id.video_first_des);
			videoFirst.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null == videoFirstPieces || null == videoFirstPieces.get(0)) {
						return;
					}
					clickListener.onClickType(Util.toBundle(videoFirstPieces
							.get(0)));
					com.zalvafen.tyikty.utils.Util.reportEvent(10041,
							title, videoFirstPieces.get(0).getTitle());
				}
			});
			// These fields come from the first video's item 0 with no null checks.
			videoFirstType.setText(videoFirstPieces.get(0).getTag());
			videoFirstName.setText(videoFirstPieces.get(0).getTitle());
			videoFirstTime.setText(videoFirstPieces.get(0).getTime());
			videoFirstDes.setText(videoFirstPieces.get(0).getDescription());
			TableRow videoRow1 = (TableRow) view
					.findViewById(R.id.video_recommend_first);
			TableRow videoRow2 = (TableRow) view
					.findViewById(R.id.video_recommend_second);
			TableRow videoRow3 = (TableRow) view
					.findViewById(R.id.video_recommend_third);
			List<RecommendData> videoHotPieces = childrenData.get(1);
			// Row one has no size check, so it expects at least as many hot items as it has cells;
			// with fewer, the IndexOutOfBoundsException goes to the catch and the rows and list
			// below stay empty.
			for (int i = 0; i < videoRow1.getChildCount(); i++) {
				TextView videoName = (TextView) videoRow1.getChildAt(i)
						.findViewById(R.id.video_hot_name);

				videoName.setText(videoHotPieces.get(i).getTitle());
				Bundle bundle = Util.toBundle(videoHotPieces.get(i));
				// The Bundle is kept as the cell's tag so the listener can read it back on click;
				// the report takes the "title" entry of that Bundle.
				videoRow1.getChildAt(i).setTag(bundle);
				videoRow1.getChildAt(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = (Bundle) v.getTag();
								com.zalvafen.tyikty.utils.Util.reportEvent(
										10041, title,
										bundle.getString("title"));
								clickListener.onClickType(bundle);
							}
						});
			}

			for (int i = 0; i < videoRow2.getChildCount(); i++) {
				// Row two starts at hot item 2 whatever row one's cell count is: cell 0 shows item
				// 2 and cell 1 item 3. A cell past the end of the list keeps its layout text and
				// gets no listener.
				if ((i + 2) < videoHotPieces.size()) {
					TextView videoName = (TextView) videoRow2.getChildAt(i)
							.findViewById(R.id.video_hot_name);
					videoName.setText(videoHotPieces.get(i + 2).getTitle());
					Bundle bundle = Util.toBundle(videoHotPieces
							.get(i + 2));
					videoRow2.getChildAt(i).setTag(bundle);
					videoRow2.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Bundle bundle = (Bundle) v.getTag();
									com.zalvafen.tyikty.utils.Util.reportEvent(
											10041, title, bundle
													.getString("title"));
									clickListener.onClickType(bundle);
								}
							});
				}
			}

			for (int i = 0; i < videoRow3.getChildCount(); i++) {
				// Row three starts at item 4 under the same rule; with 5 hot items only its cell 0
				// is filled.
				if ((i + 4) < videoHotPieces.size()) {
					TextView videoName = (TextView) videoRow3.getChildAt(i)
							.findViewById(R.id.video_hot_name);
					videoName.setText(videoHotPieces.get(i + 4).getTitle());
					Bundle bundle = Util.toBundle(videoHotPieces
							.get(i + 4));
					videoRow3.getChildAt(i).setTag(bundle);
					videoRow3.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Bundle bundle = (Bundle) v.getTag();
									com.zalvafen.tyikty.utils.Util.reportEvent(
											10041, title, bundle
													.getString("title"));
									clickListener.onClickType(bundle);
								}
							});
				}
			}

			LinearLayout hottestWeek = (LinearLayout) view
					.findViewById(R.id.hottest_week);
			List<RecommendData> videoWeekPieces = childrenData.get(2);
			// One hottest_week_item is inflated and appended per item, so the list grows with the
			// data; onCreateView inflates a fresh layout each time, so repeated calls do not add
			// rows to an old view.
			for (int i = 0; i < videoWeekPieces.size(); i++) {
				View topHot = View.inflate(getActivity(),
						R.layout.hottest_week_item, null);
				MyImageView topHotCover = (MyImageView) topHot
						.findViewById(R.id.top_hot_cover);
				TextView topHotName = (TextView) topHot
						.findViewById(R.id.top_hot_name);
				// Here the cover goes to setImage without the null or empty check used for the
				// featured panel.
				topHotCover.setImage(videoWeekPieces.get(i).getCover(),
						isEnabled(), getPageId());
				topHotName.setText(videoWeekPieces.get(i).getTitle());
				topHot.setTag(Util.toBundle(videoWeekPieces.get(i)));
				topHot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = (Bundle) v.getTag();
						com.zalvafen.tyikty.utils.Util.reportEvent(
								10041, title, bundle
										.getString("title"));
						clickListener.onClickType(bundle);
					}
				});
				hottestWeek.addView(topHot);
			}
		} catch (Exception e) {
			// Only the message is logged; views bound before the failure keep their content.
			ULog.error("initView exception: " + e.getMessage());
		}
	}

	// 初始化数据
	public void setData(RecommendArea list, OnClickTypeListener clickListener) {
		// Only stores the references; it must run before onCreateView, which reads them in
		// initView.
		this.recommendArea = list;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 加载布局
		View v = inflater.inflate(R.layout.areacode10, container, false);
		// 更新视图
		initView(v);
		return v;
	}

}
