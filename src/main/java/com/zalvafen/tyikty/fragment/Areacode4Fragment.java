/*
 * Renders one home-page section as a grid of movie items. The host passes the section and a click
 * listener through setData. onCreateView then inflates the layout, and initView fills the
 * section's other views with AreacodeFragmentUtil.bindRecommendArea before building the grid
 * adapter. initView reads the stored section with no null check, so setData must be called before
 * the view is created.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.NewMovieGridViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.view.MyGridView;

import java.util.List;

/**
 * 
 * 首页单元 分栏gridview
 */
public class Areacode4Fragment extends BaseFragment {
	protected static String TAG = Areacode4Fragment.class.getSimpleName();

	private MyGridView gridView;
	/** 声明的recommendArea **/
	private RecommendArea recommendArea;
	/** 点击类型的回调接口 **/
	private OnClickTypeListener clickListener;

	/**
	 * 单元集页面的复杂布局初始处理
	 */
	private void initView(View v) {

		/* 初始化其他view */
		AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);

		/* 影片分栏 */
		gridView = (MyGridView) v.findViewById(R.id.gridview01);
		NewMovieGridViewAdapter gridViewAdapter = new NewMovieGridViewAdapter(
				getActivity());
		List<RecommendData> data = recommendArea.getData();
		// An empty data list leaves the adapter with no data and no click area, so the grid shows
		// nothing. setEnabled and setPageId below are still applied and the adapter is still
		// attached.
		if (data.size() > 0) {
			gridViewAdapter.setData(data);
			gridViewAdapter.setArea(recommendArea, clickListener);
		}
		gridViewAdapter.setEnabled(isEnabled());
		gridViewAdapter.setPageId(getPageId());
		gridView.setAdapter(gridViewAdapter);
	}

	/**
	 * 设置单元数据
	 * 
	 * @param recommendArea
	 */
	public void setData(RecommendArea recommendArea,
			OnClickTypeListener clickListener) {
		this.recommendArea = recommendArea;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.areacode3, container, false);

		/* 单元集的复杂布局 */
		initView(v);
		return v;
	}

}
