/*
 * Shows a recommend area's items in a grid through LiveRecommendGridViewAdapter and passes taps as
 * a Bundle to AreacodeFragmentUtil.dealWithClickTypeNoHandler. recommendArea has no setter and is
 * package-private, so code in this package or a subclass must assign it before onCreateView, or
 * the layout is returned unbound.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.adp.LiveRecommendGridViewAdapter;

public class AreacodeLiveFragment extends BaseFragment {
	protected static String TAG = AreacodeLiveFragment.class.getSimpleName();

	RecommendArea recommendArea;

	public AreacodeLiveFragment() {
	}

	private void initViews(View view, LayoutInflater inflater) {
		MyGridView lr_gridview = (MyGridView) view
				.findViewById(R.id.live_grid_v);
		if (recommendArea != null) {
			LiveRecommendGridViewAdapter adapter3 = new LiveRecommendGridViewAdapter(
					getActivity(), recommendArea.getData());
			// Clears any scroll listener on the grid before the adapter is set.
			lr_gridview.setOnScrollListener(null);
			lr_gridview.setAdapter(adapter3);
			lr_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// position indexes getData() read at tap time, which must be the same list the
					// adapter was given.
					Bundle args = Util.toBundle(recommendArea.getData().get(position));
					AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), args);
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(
				R.layout.fragment_recommend_live_parentrog, container, false);
		if (recommendArea != null) {
			initViews(convertView, inflater);
		}
		return convertView;
	}
}
