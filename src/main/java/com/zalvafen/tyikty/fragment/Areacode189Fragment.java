/*
 * Shows a recommendation area as a grid: onCreateView inflates areacode189, fills a MyGridView
 * through TVDetailGridViewAdapter with the area's data list, applies the shared area binding, and
 * hides the title row when the area has no label. A grid tap turns the tapped item into a Bundle
 * with Util.toBundle and hands it, with the activity, to
 * AreacodeFragmentUtil.dealWithClickTypeNoHandler; the listener from setData goes only to the
 * shared binding.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.TVDetailGridViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Areacode189Fragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	protected static String TAG = "Areacode189Fragment";

	private OnClickTypeListener clickListener;
	private RecommendArea recommendArea;

	private List<RecommendData> data = new ArrayList<RecommendData>();

	/**
	 * 显示标题
	 */
	private void showTitle(View v) {
		final View titleLayout = v.findViewById(R.id.title_layout);
		// With a label present, the title row is left as the layout and binding set it; an
		// exception here is logged and onCreateView still returns the view.
		try {
			// 判断标题类型
			if (recommendArea.getLabel() == null) {
				titleLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			ULog.error("title Show: " + e.getMessage());
		}
	}

	private void initGridView(View v) {
		MyGridView mGridView = (MyGridView) v.findViewById(R.id.gridView);

		TVDetailGridViewAdapter adapter = new TVDetailGridViewAdapter(
				getActivity(), recommendArea.getData());
		// The adapter gets the same page id and enabled flag that the other area fragments pass to
		// image loading.
		adapter.setPageId(getPageId());
		adapter.setEnabled(isEnabled());
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes recommendArea.getData(), the list handed to the adapter, so the two
		// must stay the same list.
		Bundle b = Util.toBundle(recommendArea.getData().get(position));
		AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), b);

	};

	// 初始化数据
	public void setData(RecommendArea areaData,
			OnClickTypeListener clickListener) {
		this.recommendArea = areaData;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		View v = inflater.inflate(R.layout.areacode189, container, false);
		// Without setData the bare layout is returned, with no grid adapter and no binding.
		if (recommendArea == null) {
			return v;
		}
		// 加载网格
		initGridView(v);
		// 绑定数据
		AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);
		// 显示标题
		showTitle(v);
		return v;
	}

}
