/*
 * Shows a section's items in a grid through GridView4GAdapter, which gets the data and the click
 * listener when it is constructed. setData stores both. onCreateView builds the grid only when a
 * section has been set, and otherwise returns the bare inflated layout.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.fragment.adapter.GridView4GAdapter;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.view.MyGridView;

public class Areacode4GFragment extends BaseFragment {
	protected static String TAG = Areacode4GFragment.class.getSimpleName();

	private MyGridView gridView;
	/** 声明的recommendArea **/
	private RecommendArea recommendArea;
	private OnClickTypeListener clickListener;

	public Areacode4GFragment() {
	}

	/**
	 * 单元集页面的复杂布局初始处理
	 */
	private void initView(View v, final LayoutInflater inflater) {
		gridView = (MyGridView) v.findViewById(R.id.gridview);
		GridView4GAdapter adapter = new GridView4GAdapter(getActivity(),
				recommendArea.getData(), clickListener);
		// Unlike the other section fragments, this adapter is always set to disabled rather than
		// following isEnabled().
		adapter.setEnabled(false);
		adapter.setPageId(getPageId());
		gridView.setAdapter(adapter);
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
		// 加载单元集样式
		View v = inflater.inflate(R.layout.areacode_4g, container, false);
		// Guards against onCreateView running before setData; in that case the returned layout has
		// no adapter attached.
		if (null != recommendArea) {
			initView(v, inflater);
		}
		return v;
	}
}
