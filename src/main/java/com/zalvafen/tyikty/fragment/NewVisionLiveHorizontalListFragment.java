/*
 * Builds a horizontal row of live items from the RecommendArea given to setData, with one inflated
 * view per non-null entry. Each view carries its data as a Bundle tag, which is forwarded to the
 * click listener on tap. setData has to be called before onCreateView, which inflates the
 * container and fills it.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class NewVisionLiveHorizontalListFragment extends BaseFragment {
	private static final String TAG = NewVisionLiveHorizontalListFragment.class
			.getSimpleName();
	private RecommendArea recommendArea;
	OnClickTypeListener clickListener;

	private void populateList(LayoutInflater inflater, View view) {
		try {
			List<RecommendData> data = null;
			if (recommendArea != null) {
				data = recommendArea.getData();
			}
			// 如果没有数据，则直接返回
			if (data == null || data.size() <= 0) {
				return;
			}

			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout);

			for (int i = 0; i < data.size(); i++) {
				RecommendData recommendData = data.get(i);
				if (recommendData != null) {
					// Items without a name borrow their title, so the bundle built next carries a
					// display name; this changes the RecommendData object itself.
					if (recommendData.getName() == null
							|| recommendData.getName().length() <= 0) {
						if (recommendData.getTitle() != null
								&& recommendData.getTitle().length() > 0) {
							recommendData.setName(recommendData.getTitle());
						}
					}
					Bundle bundle = Util.toBundle(recommendData);
					LinearLayout mItemView = (LinearLayout) inflater.inflate(
							R.layout.new_vision_horizontallist_item, null);
					// The tag is read back on click, so the shared listener receives the bundle of
					// the item that was tapped.
					mItemView.setTag(bundle);
					mItemView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Bundle bundle = (Bundle) view.getTag();
									if (bundle != null) {
										clickListener.onClickType(bundle);
									}
								}
							});
					// set cover image
					if (recommendData.getCover() != null
							&& recommendData.getCover().length() > 0) {
						MyImageView image = (MyImageView) mItemView
								.findViewById(R.id.live_image);
						// image url
						image.setImage(recommendData.getCover(), isEnabled(),
								getPageId());
					}

					linearLayout.addView(mItemView);
				}
			}
		} catch (Exception e) {
			// Any exception stops the loop, and the rows added before it stay in the layout.
			ULog.error("initView exception: " + e.getMessage());
		}
	}

	public void setData(RecommendArea recommendArea, OnClickTypeListener onClickListener) {
		this.recommendArea = recommendArea;
		this.clickListener = onClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_vision_horizontallist_list,
				container, false);
		populateList(inflater, view);
		return view;
	}
}
