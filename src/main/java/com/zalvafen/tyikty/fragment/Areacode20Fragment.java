/*
 * Shows a recommendation area as a list: setData stores the area and click listener, and
 * onCreateView inflates the layout and passes both to AreacodeFragmentUtil, which binds the area
 * header and builds the list adapter from the area's data.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyListView;

public class Areacode20Fragment extends BaseFragment {

	protected static String logTag = Areacode20Fragment.class.getSimpleName();
	private OnClickTypeListener clickListener;

	private MyListView listView;
	private RecommendArea area;

	private void initList(View convertView) {
		// Any exception, including a missing area or label when setData was not called, is only
		// logged by its message, and the view is returned as far as it was bound.
		try {
			AreacodeFragmentUtil.bindRecommendArea(convertView,area, clickListener);
			listView = (MyListView) convertView.findViewById(R.id.mylist);
			AreacodeFragmentUtil.createWorldCupAdapter(getActivity(),
					listView, area.getData(),false,10020,
					area.getLabel().getName(), false, getPageId());
		} catch (Exception e) {
			ULog.error(e.getMessage());
		}
	}

	public void setData(RecommendArea area,
			OnClickTypeListener clickTypeListener) {
		this.area = area;
		this.clickListener = clickTypeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_areacode_20, container,
				false);
		initList(view);
		return view;
	}
}
