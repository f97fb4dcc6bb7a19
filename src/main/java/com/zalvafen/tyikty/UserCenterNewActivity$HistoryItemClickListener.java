package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

/**
 * Opens a history item. Content types "3" and "2" go to live playback and all others to the detail
 * page.
 */
class UserCenterNewActivity$HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$HistoryItemClickListener(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ULog.debug("onItemCLick position-->" + position);
		HistoryEntity.HistoryBean currentHistory = activity.historyList
				.get(position);
		// 内容类型 "3" 与 "2" 为直播
		if ("3".equals(currentHistory.getContentType())
				|| "2".equals(currentHistory.getContentType())) {
			Bundle mBundle = new Bundle();
			mBundle.putString("liveid", currentHistory.getContentId());
			mBundle.putString("cover", currentHistory.getHimgM7());
			mBundle.putString("liveId", currentHistory.getContentId());
			mBundle.putString("contentId",
					currentHistory.getContentId());
			mBundle.putString("title", currentHistory.getTitle());
			mBundle.putString("auth_action", "comment_play_video");
			mBundle.putString("ptype", "3");
			mBundle.putBoolean("recommend", false);
			String freeLiveId = FreeLiveId
					.getFreeLiveIdByLiveId(UserCenterNewActivity.context,
							currentHistory.getContentId());
			if (!TextUtils.isEmpty(freeLiveId)
					&& !freeLiveId.contains("null")) {
				mBundle.putString("freeliveId", freeLiveId);// 已从本地找到映射的ID（freeLiveId）
			}
			// This is the same gate as for favourites: a local freeLiveId or Util.canPlayLive,
			// otherwise nothing opens.
			if (mBundle.containsKey("freeliveId")
					|| Util.canPlayLive(UserCenterNewActivity.context)) {
				Intent intent = new Intent(UserCenterNewActivity.context, LiveInteractActivity.class);
				// This overwrites the auth_action set above, so live history opens with
				// "play_video".
				mBundle.putString("auth_action", "play_video");
				intent.putExtras(mBundle);
				UserCenterNewActivity.context.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(UserCenterNewActivity.context, VideoDetailNewActivity.class);
			// This reads getContenttype, a separate getter from the getContentType used for the
			// live check.
			String contenttype = currentHistory.getContenttype();
			if (!TextUtils.isEmpty(contenttype)) {
				int categoryId = 0;
				// An empty categoryId maps with 0.
				if (!TextUtils.isEmpty(currentHistory.getCategoryId())) {
					categoryId = Integer.valueOf(currentHistory.getCategoryId());
				} else {
					categoryId = 0;
				}
				int key = AreacodeFragmentUtil
						.mapClickTypeCode(categoryId,
								Integer.parseInt(contenttype));
				if (key != 0) {
					// clickParam is an int extra here, while the favourites list puts it in the
					// bundle as a string.
					intent.putExtra("clickParam", key);
				} else {
					intent.putExtra("clickParam", 0);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("cover", currentHistory.getHimgM7());
			bundle.putString("title", currentHistory.getTitle());
			bundle.putString("auth_action", "play_video");
			// 子内容集参数
			bundle.putString("productId", currentHistory.getProductId());
			bundle.putString("indexid", currentHistory.getIndexid());
			bundle.putBoolean("play_record", true);
			intent.putExtras(bundle);
			intent.putExtra("contentId", currentHistory.getContentId());
			UserCenterNewActivity.context.startActivity(intent);
		}
	}
}
