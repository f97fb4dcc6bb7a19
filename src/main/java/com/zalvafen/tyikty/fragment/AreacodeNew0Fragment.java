/*
 * Inflates a fixed recommend layout and holds the area and listener passed to setData.
 * onCreateView calls initViews, whose body is empty, so neither stored value is read in this class
 * and the view shows only what the layout holds.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.listener.OnClickTypeListener;

public class AreacodeNew0Fragment extends BaseFragment {
	protected static String TAG = AreacodeNew0Fragment.class.getSimpleName();

	private RecommendArea recommendArea;

	private OnClickTypeListener clickTypeListener;

	public AreacodeNew0Fragment() {
	}

	private void initViews(View view) {
	}

	public void setData(RecommendArea data,
			OnClickTypeListener clickTypeListener) {
		this.recommendArea = data;
		this.clickTypeListener = clickTypeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend_new0, container,
				false);
		initViews(view);
		return view;
	}

}
