package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

/**
 * Opens a favourite. Live items go to LiveInteractActivity and the others to
 * VideoDetailNewActivity.
 */
class UserCenterNewActivity$FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$FavoriteItemClickListener(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ULog.debug("onItemCLick position-->" + position);
		// Ignores taps while the list is null or empty.
		if (activity.favoriteList == null || activity.favoriteList.size() == 0)
			return;
		if (activity.favoriteList.get(position).isLiveType()) {
			Bundle mBundle = new Bundle();
			mBundle.putString("contentId", activity.favoriteList.get(position)
					.getContentId());
			mBundle.putString("auth_action", "comment_play_video");
			mBundle.putString("ptype", "3");
			String freeLiveId = FreeLiveId
					.getFreeLiveIdByLiveId(UserCenterNewActivity.context,
							activity.favoriteList.get(position).getContentId());
			// A mapping string containing "null" counts as no mapping.
			if (!TextUtils.isEmpty(freeLiveId)
					&& !freeLiveId.contains("null")) {
				mBundle.putString("freeliveId", freeLiveId);// 已从本地找到映射的ID（freeLiveId）
			}
			// Live playback starts only with a local freeLiveId or when Util.canPlayLive allows
			// it. Otherwise the tap does nothing.
			if (mBundle.containsKey("freeliveId")
					|| Util.canPlayLive(UserCenterNewActivity.context)) {
				Intent intent = new Intent(UserCenterNewActivity.context, LiveInteractActivity.class);
				intent.putExtra("liveId", activity.favoriteList.get(position)
						.getContentId());
				intent.putExtras(mBundle);
				UserCenterNewActivity.context.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(UserCenterNewActivity.context, VideoDetailNewActivity.class);
			Bundle mBundle = new Bundle();
			// clickParam is sent only when contentType is set. In that case both categoryId and
			// contentType must be numeric strings.
			if (!TextUtils.isEmpty(activity.favoriteList.get(position).getContentType())) {
				mBundle.putString("clickParam", ""
						+ AreacodeFragmentUtil
								.mapClickTypeCode(Integer
										.valueOf(activity.favoriteList.get(position)
												.getCategoryId()), Integer
										.parseInt(activity.favoriteList.get(position)
												.getContentType())));
			}
			mBundle.putString("productId", activity.favoriteList.get(position)
					.getProductId());
			mBundle.putString("auth_action", "play_video");
			intent.putExtra("contentId", activity.favoriteList.get(position)
					.getContentId());
			intent.putExtras(mBundle);
			UserCenterNewActivity.context.startActivity(intent);
		}
	}
}
