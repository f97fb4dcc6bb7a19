package com.zalvafen.tyikty.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.utils.Util;

/**
 * Opens the live interaction screen for one schedule entry, after an authorization check.
 */
class UnstartListViewAdapter$1 implements android.view.View.OnClickListener {

	final UnstartListViewAdapter adapter;

	final LiveScheduleEntity.LiveScheduleInfo liveInfo;

	UnstartListViewAdapter$1(
			UnstartListViewAdapter unstartlistviewadapter,
			LiveScheduleEntity.LiveScheduleInfo liveinfo) {

		adapter = unstartlistviewadapter;
		liveInfo = liveinfo;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		// The live id is stored under both "liveid" and "contentId", and the title under both
		// "title" and "liveName".
		bundle.putString("liveid", liveInfo.getLiveId());
		bundle.putString("contentId", liveInfo.getLiveId());
		bundle.putString("title", liveInfo.getTitle());
		bundle.putString("liveName", liveInfo.getTitle());
		bundle.putString("auth_action", "comment_play_video");
		bundle.putString("ptype", (new StringBuilder()).append(2).toString());
		bundle.putBoolean("recommend", false);
		// "pId" is only added when both times are present, as start and end joined by "-".
		if (liveInfo.getStartTime() != null && liveInfo.getEndTime() != null) {
			bundle.putString(
					"pId",
					(new StringBuilder())
							.append(
									Util.formatTime(liveInfo
											.getStartTime()))
							.append("-")
							.append(
									Util.formatTime(liveInfo
											.getEndTime())).toString());
		}
		// The screen is only started when checkAuth accepts the bundle.
		if (Util.checkAuth(adapter.context, bundle)) {
			Intent intent = new Intent(adapter.context,
					LiveInteractActivity.class);
			intent.putExtras(bundle);
			// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. It lets startActivity work from a
			// context that is not an Activity.
			intent.addFlags(0x10000000);
			adapter.context.startActivity(intent);
		}
	}
}
