/*
 * Shows a recommend area's items in a grid under a title that is hidden when the area has no
 * label. setData must run before onCreateView, which inflates the layout, fills and wires the
 * grid, passes the view and area to AreacodeFragmentUtil.bindRecommendArea, then adjusts the
 * title. A tapped cell is looked up in this fragment's own copy of the items and handed on as a
 * Bundle to AreacodeFragmentUtil.dealWithClickTypeNoHandler, not to the stored listener.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.FreeDetailGridViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AreacodeFreeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	protected static String TAG = AreacodeFreeFragment.class.getSimpleName();

	private RecommendArea recommendArea;

	private OnClickTypeListener clickTypeListener;

	/**
	 * Item copy read by onItemClick; it is only appended to, never cleared, so its positions line
	 * up with the adapter's list from index 0.
	 */
	private List<RecommendData> recommendDatas = new ArrayList<RecommendData>();

	public AreacodeFreeFragment() {
	}

	/**
	 * Any exception, such as a null recommendArea, is logged. A missing label gives the adapter a
	 * null name. After an exception the view is returned without a grid adapter.
	 */
	private void initGridView(View convertView) {
		try {
			List<RecommendData> dataList = recommendArea.getData();
			// A null or empty list leaves the copy as it was, while the adapter below still
			// receives the raw getData() result.
			if (null != dataList && dataList.size() > 0) {
				recommendDatas.addAll(dataList);
			}
			MyGridView myGridView = (MyGridView) convertView
					.findViewById(R.id.recommend_free_gridview);
			FreeDetailGridViewAdapter freeDetailGridViewAdapter = new FreeDetailGridViewAdapter(
					getActivity(), recommendArea.getData(), recommendArea.getLabel() == null ? null
							: recommendArea.getLabel().getName());
			freeDetailGridViewAdapter.setPageId(getPageId());
			freeDetailGridViewAdapter.setEnabled(isEnabled());
			myGridView.setAdapter(freeDetailGridViewAdapter);
			myGridView.setOnItemClickListener(this);
		} catch (Exception e) {
			ULog.error("initView exception: " + e.getMessage());
		}
	}

	private void initTitle(View convertView) {
		View title = convertView.findViewById(R.id.recommend_free_title);
		try {
			// A null recommendArea throws here; the exception is logged and the title stays
			// visible.
			if (recommendArea.getLabel() == null) {
				// 隐藏标题
				title.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ULog.error("title Show: " + e.getMessage());
		}
	}

	public void setData(RecommendArea data,
			OnClickTypeListener clickTypeListener) {
		this.recommendArea = data;
		this.clickTypeListener = clickTypeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend_free, container, false);
		initGridView(view);
		AreacodeFragmentUtil.bindRecommendArea(view, recommendArea, clickTypeListener);
		initTitle(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position comes from the grid backed by recommendArea.getData(), and the copy holds the
		// same items in the same order from index 0.
		Bundle args = Util.toBundle(recommendDatas.get(position));
		AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.getActivity(), args);
	}

}
