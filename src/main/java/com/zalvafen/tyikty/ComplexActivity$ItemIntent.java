package com.zalvafen.tyikty;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.view.MyHorizontalScrollView;

/**
 * Click handler for a horizontal title item; opens the item's target through its clickType and
 * clickParam.
 */
class ComplexActivity$ItemIntent implements MyHorizontalScrollView.ItemClickListener {
	final ComplexActivity activity;

	ComplexActivity$ItemIntent(ComplexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view) {
		int key = view.getId();
		// The view id is used as the index into titleItems, so it must lie in 0 to size-1 or get
		// throws IndexOutOfBoundsException.
		TitleItemBeans beans = activity.titleItems.get(key);
		Bundle bundle = new Bundle();
		bundle.putInt("clickType", beans.getClickType());
		bundle.putString("clickParam", beans.getClickParam());
		bundle.putString("title", beans.getName());
		AreacodeFragmentUtil.dealWithClickTypeNoHandler(activity,
				bundle);
	}
}
