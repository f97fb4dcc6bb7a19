/*
 * Shows seven video entries in a MyListView backed by ZiXunListViewAdapter; each entry carries
 * only a cover image path. onCreateView inflates the layout and passes its root to setupListView.
 * setupListView refills the shared list, then builds the adapter and binds it, so every new view
 * starts from the same seven entries.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.ZiXunListViewAdapter;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class LiveListViewFragment extends BaseFragment {

	private static String TAG = LiveListViewFragment.class.getSimpleName();
	private MyListView listView;
	private ZiXunListViewAdapter adapter;
	/**
	 * Shared with the adapter; setupListView clears it and then adds the seven entries.
	 */
	private List<VideoBean> videoBeans = new ArrayList<VideoBean>();

	/**
	 * Needs the inflated root view, because the list view is looked up in it. Entries 0 through 6
	 * each get the cover path chosen by their loop index.
	 */
	private void setupListView(View rootView) {
		videoBeans.clear();
		for (int i = 0; i < 7; i++) {
			VideoBean v = new VideoBean();
			if (i == 0) {
				v.setCover("/image/11/375/230.png");
			}
			if (i == 1) {
				v.setCover("/image/11/375/233.png");
			}
			if (i == 2) {
				v.setCover("/image/11/375/215.png");
			}
			if (i == 3) {
				v.setCover("/image/11/375/234.png");
			}
			if (i == 4) {
				v.setCover("/image/11/375/231.png");
			}
			if (i == 5) {
				v.setCover("/image/11/375/228.png");
			}
			if (i == 6) {
				v.setCover("/image/11/375/214.png");
			}
			if (i == 7) {
				v.setCover("/image/11/375/225.png");
			}
			videoBeans.add(v);
		}
		listView = (MyListView) rootView
				.findViewById(R.id.fragment_zixunxinxi_listview);
		// The adapter gets the same list instance that was just filled.
		adapter = new ZiXunListViewAdapter(getActivity(), videoBeans);
		// Passing null leaves the list with no scroll listener.
		listView.setOnScrollListener(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.listview_fragment, container, false);
		setupListView(rootView);
		return rootView;
	}

}
