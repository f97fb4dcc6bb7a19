package com.zalvafen.tyikty.adapter;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

/**
 * Row click handler. It reports the click before dispatching it.
 */
class TopNewsListViewAdapter$1 implements android.view.View.OnClickListener {

	final TopNewsListViewAdapter adapter;

	TopNewsListViewAdapter$1(
			TopNewsListViewAdapter topnewslistviewadapter) {

		adapter = topnewslistviewadapter;
	}

	@Override
	public void onClick(View view) {
		// The tag is the bundle built from the row's item in getView.
		Bundle extras = (Bundle) view.getTag();
		// Reports the click with the adapter's column and the item's title.
		Util.reportClick(adapter.columnId, adapter.columnName, extras.getString("title"));
		AreacodeFragmentUtil.dealWithClickTypeNoHandler(adapter.context, extras);
	}
}
