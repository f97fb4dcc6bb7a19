package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvafen.tyikty.asynctasks.LiveDetailAsyncTask;
import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;

class HistoryActivity$1 implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;

	HistoryActivity$1(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes historyList directly, so the list view must show exactly these entries in
		// this order.
		HistoryEntity.HistoryBean histBean = activity.historyList.get(pos);
		 // Types "3" and "2" open through LiveDetailAsyncTask with playType "3". Every other type
		 // goes to the video detail screen.
		 if("3".equals(histBean.getContentType())
				 || "2".equals(histBean.getContentType())) {//直播
			 Bundle arg = new Bundle();
			 arg.putString("contentId", histBean.getContentId());
			 arg.putString("playType", "3");
			 arg.putString("title", histBean.getTitle());
			 new LiveDetailAsyncTask(activity.context).execute(arg);
		 }
		 else {
			Intent playIntent = new Intent(activity.context, VideoDetailNewActivity.class);
			String contentType = histBean.getContentType();
			// An empty or null type adds no clickParam. A non-numeric type makes parseInt throw
			// NumberFormatException.
			if (!TextUtils.isEmpty(contentType)) {
				int iType = Integer.parseInt(contentType);
				int clickType = AreacodeFragmentUtil.mapClickTypeCode(0, iType);
				if(clickType != 0) {
					playIntent.putExtra("clickParam", clickType);
				} else {
					playIntent.putExtra("clickParam", 0);
				}
			}

			Bundle b = new Bundle();
			b.putString("auth_action", "play_video");
			playIntent.putExtras(b);

			playIntent.putExtra("contentId", histBean.getContentId());
			activity.context.startActivity(playIntent);
		}
	}
}
