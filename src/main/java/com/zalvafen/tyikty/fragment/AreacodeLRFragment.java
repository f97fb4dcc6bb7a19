/*
 * Shows a grid of recommend items after keeping one item per index value. setData must supply the
 * list before onCreateView; initViews then filters it, stores the result back in recommendDatas
 * and gives that same list to HomeGridViewAdapter, so grid positions index the filtered list when
 * a tap becomes a Bundle for the click listener.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.adapter.HomeGridViewAdapter;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreacodeLRFragment extends BaseFragment {
	protected static String TAG = AreacodeLRFragment.class.getSimpleName();
	List<RecommendData> recommendDatas;
	private MyGridView gridView;
	OnClickTypeListener clickTypeListener;

	public AreacodeLRFragment() {
	}

	/** 同一位置只保留一条数据 */
	private List<RecommendData> filterByIndex(List<RecommendData> list) {
		// Keyed by index; the result follows HashMap key iteration order, not the input order.
		Map<Integer, RecommendData> map = new HashMap<Integer, RecommendData>();
		for (int i = 0; i < list.size(); i++) {
			RecommendData rd = list.get(i);
			int courseType = Util.getCourseType(rd.getStartTime(), rd.getEndTime());
			// The first item for an index stays unless a later one has course type 1, which always
			// replaces it, or type 2 while the kept one is 0. For one index with types 0, 2, 1 in
			// that order, the 2 replaces the 0 and the 1 then replaces the 2; with 2 then 0 the 2
			// stays.
			if (!map.containsKey(rd.getIndex())) {
				map.put(rd.getIndex(), rd);
			} else {
				RecommendData tempRd = map.get(rd.getIndex());
				int tempCourseType = Util.getCourseType(tempRd.getStartTime(), tempRd.getEndTime());
				if (courseType == 1) {
					map.remove(tempRd.getIndex());
					map.put(tempRd.getIndex(), rd);
				} else if ((courseType == 1) && (tempCourseType == 2)) {
					map.remove(tempRd.getIndex());
					map.put(tempRd.getIndex(), rd);
				} else if ((courseType == 2) && (tempCourseType == 0)) {
					map.remove(tempRd.getIndex());
					map.put(tempRd.getIndex(), rd);
				}
			}
		}

		// Also replaces the field, so the assignment in initViews stores this same list.
		recommendDatas = new ArrayList<RecommendData>();
		for (int key : map.keySet()) {
			recommendDatas.add(map.get(key));
		}
		return recommendDatas;
	}

	private void initViews(View view, LayoutInflater inflater) {
		gridView = (MyGridView) view
				.findViewById(R.id.recommend_lr_gridview);
		// Filtering again on a re-created view keeps the same items, since each index already
		// appears once.
		recommendDatas = filterByIndex(recommendDatas);

		HomeGridViewAdapter adapter2 = new HomeGridViewAdapter(
				getActivity(), recommendDatas, clickTypeListener);
		adapter2.setEnabled(isEnabled());
		adapter2.setPageId(getPageId());
		gridView.setAdapter(adapter2);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// clickTypeListener must be non-null at tap time.
				final Bundle args = Util.toBundle(recommendDatas.get(position));
				clickTypeListener.onClickType(args);
			}
		});
	}

	public void setData(List<RecommendData> data,
			OnClickTypeListener clickTypeListener) {
		this.recommendDatas = data;
		this.clickTypeListener = clickTypeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_recommend_lr,
				container, false);
		if (recommendDatas != null) {
			initViews(convertView, inflater);
		}

		return convertView;
	}
}
