/*
 * Shows a recommend area's items in a grid through HomeLiveRecommendAdapter. setData must run
 * before onCreateView; a null area leaves the inflated layout unbound. A tapped item becomes a
 * Bundle passed with the Activity to AreacodeFragmentUtil.dealWithClickTypeNoHandler, so the
 * stored click listener takes no part in taps.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.HomeLiveRecommendAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;

public class AreacodeLVFragment extends BaseFragment {
	protected static String TAG = AreacodeLVFragment.class.getSimpleName();

	RecommendArea recommendArea;

	private OnClickTypeListener clickTypeListener;

	public AreacodeLVFragment() {
	}

	private void initViews(View view, LayoutInflater inflater) {
		MyGridView lr_gridview = (MyGridView) view
				.findViewById(R.id.recommend_live_gridview);
		HomeLiveRecommendAdapter adapter2 = new HomeLiveRecommendAdapter(
				getActivity(), recommendArea.getData());
		adapter2.setEnabled(isEnabled());
		adapter2.setPageId(getPageId());
		lr_gridview.setAdapter(adapter2);

		lr_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads getData() again at tap time, so it must be the same list, in the same
				// order, that the adapter was given.
				Bundle args = Util.toBundle(recommendArea.getData().get(position));
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), args);
			}
		});
	}

	public void setData(RecommendArea data,
			OnClickTypeListener clickTypeListener,
			OnPageScrolledListener pageScrolledListener) {
		// pageScrolledListener is accepted but not stored.
		this.recommendArea = data;
		this.clickTypeListener = clickTypeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(
				R.layout.fragment_recommend_live_catalog, container, false);
		if (recommendArea != null) {
			initViews(convertView, inflater);
		}
		return convertView;
	}
}
