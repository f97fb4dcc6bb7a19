package com.zalvafen.tyikty;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvafen.tyikty.beans.HotwordBean;

class SearchActivity$5 extends Handler {
	final SearchActivity activity;

	SearchActivity$5(SearchActivity aSearchActivity) {
		activity = aSearchActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		
		case 0:
			activity.loadCategories();
			break;

		case 1:
			activity.buildCategoryList();
			break;

		case 2:
			String str = (String) message.obj;
			if (!TextUtils.isEmpty(str)) {
				activity.searchInput.setText(str);
				activity.searchInput.setSelection(str.length());
			}
			break;
		case 3: // 读取热词
			String text = (String) message.obj;
			if (!TextUtils.isEmpty(text)) {
				new SearchActivity$GetHotWordTask(
						activity,
						SearchActivity.appContext, 
						text, 
						activity.handler).execute();
			}
			break;
		case 4:// 显示热词
			if (message.obj != null) {
				activity.showHotwords((HotwordBean) message.obj);
			}
			break;
		default:
			break;
		}
	}
}
