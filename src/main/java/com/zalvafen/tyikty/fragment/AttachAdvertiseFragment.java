/*
 * Shows one advertisement image from the first item of a RecommendArea, sized to the screen width,
 * and opens that item's target when tapped. setArea must be called before onCreateView; without an
 * area the layout is returned with no image and no click handler.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;
import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.beans.ActionReport;

/**
 * 专区投放广告Fragment
 * 
 * 
 */
public class AttachAdvertiseFragment extends Fragment {
	protected static String TAG = AttachAdvertiseFragment.class
			.getSimpleName();

	RecommendArea area;
	private OnClickTypeListener clickTypeListener;

	public void setArea(RecommendArea area,
			OnClickTypeListener clickTypeListener,
			OnPageScrolledListener pageScrolledListener) {
		this.area = area;
		this.clickTypeListener = clickTypeListener;
	}

	private void bindAdvertise(View root, LayoutInflater inflater) {
		MyImageView advertiseView = (MyImageView) root
				.findViewById(R.id.adve_content_iv);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) advertiseView
				.getLayoutParams();
		// Width is the screen width less 20 dp on each side, and height keeps a 420:180 ratio. On
		// a 1080 px screen where 20 dp is 60 px, width is 960 and height is 960*180/420 = 411
		// after integer division.
		layoutParams.width = Util.getScreenWidth(getActivity())
				- Util.dpToPx(getActivity(), 20) * 2;
		layoutParams.height = layoutParams.width * 180 / 420;
		advertiseView.setLayoutParams(layoutParams);

		// The image is set only when the area has at least one item, but the click listener is
		// attached either way.
		if (area != null && area.getData() != null
				&& area.getData().size() > 0) {
			advertiseView.setImage(area.getData().get(0).getCover());
		}

		advertiseView.setOnClickListener(new AdvertiseClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.attach_advertise_layout,
				container, false);
		if (area != null) {
			bindAdvertise(root, inflater);
		}
		return root;
	}

	/**
	 * Attached only from bindAdvertise, which runs only when area was non-null at view creation.
	 */
	static class AdvertiseClickListener implements android.view.View.OnClickListener {
		final AttachAdvertiseFragment fragment;

		AdvertiseClickListener(AttachAdvertiseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Without area data the click does nothing. The report with code 55 is queued only when a
			// bundle was built.
			if (fragment.area.getData() == null || fragment.area.getData().isEmpty()) {
				return;
			}
			// The bundle is built from the first item, the same one whose cover is shown.
			Bundle bundle = Util.toBundle(fragment.area.getData().get(0));
			if (bundle != null) {
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.getActivity(), bundle);
				ActionReport ap = new ActionReport(55, null);
				BaseApplication.getInstance().getActionReports().add(ap);
			}
		}
	}
}
