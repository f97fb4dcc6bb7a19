/*
 * Shows one banner image for a recommendation area and opens that area's first item when tapped.
 * setData must supply the area before the view is created. onCreateView inflates the layout and,
 * only when an area is present, initView sizes the image from the screen width, loads the first
 * item's cover and wires the click.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

public class AreacodeASFragment extends BaseFragment {
	
	private OnClickTypeListener clickListener;
	RecommendArea area;

	protected static String TAG = AreacodeASFragment.class.getSimpleName();
	
	/**
	 * Reads only the first entry of the area's data list, so the list must hold at least one item.
	 */
	private void initView(View view, LayoutInflater inflater) {
		MyImageView img = (MyImageView) view.findViewById(R.id.fragment_as_myimageview);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
		int screenWidth = Util.getScreenWidth(getActivity());
		// Integer division truncates before scaling. A 1080-pixel screen gives 1080 / 480 = 2,
		// then 2 * 70 = 140, which Util.scale converts.
		params.height = Util.scale(screenWidth / 480 * 70);
		img.setLayoutParams(params);
		img.setImage(area.getData().get(0).getCover(), isEnabled(), getPageId());
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The tapped item is converted to a Bundle. Only a non-null bundle is passed to
				// the shared click dispatcher.
				Bundle b = Util.toBundle(area.getData().get(0));
				if(b != null) {
					AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), b);
				}
			}
		});
	}
	
	public void setData(RecommendArea area, OnClickTypeListener clickListener, OnPageScrolledListener scrollListener) {
  		this.area = area;
  		this.clickListener = clickListener;
  	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_as, container, false);
		// Without setData the inflated layout is returned empty, with no image or click handling.
		if(area != null) {
			initView(view, inflater);
		}
		return view;
	}
}
