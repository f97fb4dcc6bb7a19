package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.WonderfulSpecialAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyGridView;

/**
 * The world cup zone of the home page (area 84): the area's title bar and its entries as cover
 * tiles. A tap goes to the area's click listener.
 */
public class MainPageWorldCupFragment extends BaseFragment {

	private RecommendArea recommendArea;
	private OnClickTypeListener clickListener;

	public void setData(RecommendArea recommendArea, OnClickTypeListener clickListener) {
		this.recommendArea = recommendArea;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_page_world_cup, container, false);
		// Without setData the view stays empty; the failure is only logged, as in the other areas.
		try {
			AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);
			MyGridView gridView = (MyGridView) v.findViewById(R.id.main_page_world_cup_grid);
			WonderfulSpecialAdapter adapter = new WonderfulSpecialAdapter(getActivity());
			adapter.setData(recommendArea.getData());
			adapter.setArea(recommendArea, clickListener);
			adapter.setEnabled(isEnabled());
			adapter.setPageId(getPageId());
			gridView.setAdapter(adapter);
		} catch (Exception ex) {
			ULog.log("initView exception: " + ex.getMessage());
		}
		return v;
	}
}
