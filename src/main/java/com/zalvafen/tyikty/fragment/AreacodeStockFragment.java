/*
 * Displays the area's items in a grid through a StockDetailGridViewAdapter, lets
 * AreacodeFragmentUtil bind the area, and hides the title when the area has no label. During view
 * creation the items are copied into dataList. A grid click converts the item at that position
 * with Util.toBundle and dispatches it. setData supplies the area and listener and must run before
 * onCreateView.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.StockDetailGridViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AreacodeStockFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	protected static String TAG = AreacodeStockFragment.class.getSimpleName();
	private RecommendArea area;
	private OnClickTypeListener clickListener;
	private String title = "";
	/**
	 * Filled by addAll on every initView, so a recreated view appends the items again; positions 0
	 * to n-1 still map to the same items in the same order as the adapter's list.
	 */
	private List<RecommendData> dataList = new ArrayList<RecommendData>();

	private void initView(View convertView) {
		try {
			// A null or empty list leaves dataList empty, while the adapter still receives the
			// original list.
			List<RecommendData> list = this.area.getData();
			if (list != null && list.size() > 0) {
				dataList.addAll(list);
			}
			MyGridView mygrid = (MyGridView) convertView
					.findViewById(R.id.mygrid);
			// A null label passes an empty name to the adapter.
			StockDetailGridViewAdapter adapter = new StockDetailGridViewAdapter(
					this.getActivity(), this.area.getData(),
					this.area.getLabel() == null ? "" : this.area
							.getLabel().getName());
			adapter.setPageId(getPageId());
			adapter.setEnabled(isEnabled());
			mygrid.setAdapter(adapter);
			mygrid.setOnItemClickListener(this);
		} catch (Exception e) {
			ULog.error("initView exception: " + e.getMessage());
		}
	}

	/*
	 * 只有有标签的时候才显示标题
	 */
	private void initTitle(View convertView) {
		View layout_title = convertView.findViewById(2131231352);
		try {
			if (this.area.getLabel() == null) {
				layout_title.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ULog.error("title Show: " + e.getMessage());
		}
	}

	/**
	 * Looks the item up in dataList rather than the area, relying on the copy having the adapter's
	 * order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		/**
		 * 处理RecommendData类型的点击事件
		 */
		Bundle data = Util.toBundle(this.dataList.get(position));
		AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), data);
	}

	/**
	 * Stores references only; nothing is built until onCreateView.
	 */
	public void setData(RecommendArea area, OnClickTypeListener clickListener) {
		this.area = area;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_stock_caeeall,
				container, false);
		initView(convertView);
		AreacodeFragmentUtil.bindRecommendArea(convertView, this.area,
				this.clickListener);
		initTitle(convertView);
		return convertView;
	}
}
