/*
 * Handles a click on a schedule row of LiveStateLliteFragmentAdapter. A preview item (live type 2)
 * asks the adapter to set a reminder and disables the clicked view. Any other type builds a Bundle
 * and starts LiveInteractActivity when a freeliveId is present or Util.canPlayLive allows it. The
 * click writes the adapter's shared freeLiveId field before reading it, and each click that gets
 * past the early returns ends by refreshing the adapter.
 */
package com.zalvafen.tyikty.fragment.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.utils.Util;

class ItemClickListener implements View.OnClickListener {

	final LiveStateLliteFragmentAdapter adapter;
	/**
	 * May be null, and in that case onClick stops after the tag check without refreshing.
	 */
	private LiveScheduleInfo scheduleInfo = null;
	private RecommendData data = null;
	
	public ItemClickListener(LiveStateLliteFragmentAdapter adapter, RecommendData data) {
	    this.adapter = adapter;
	    this.data = data;
		scheduleInfo = data.getLivescheduleinfo();
	}

	@Override
	public void onClick(View v) {
		// The tag holds the schedule info a reminder was set for below; clicks on a view still
		// bound to that same item only refresh the list.
		if (v.getTag() != null && v.getTag() == scheduleInfo) {
			adapter.notifyDataSetChanged();
			return;
		}
		if (scheduleInfo == null) {
			return;
		}
		if (scheduleInfo.getLiveType() == 2) {
			//预告点击
			adapter.sendLiveReminder(scheduleInfo);
			// The tag marks this view as already reminded. A later click on it, even through a new
			// listener from a rebind, only refreshes, because the schedule object is the same.
			v.setTag(scheduleInfo);
			v.setEnabled(false);
		} else {
			//直播、回看点击
			adapter.freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(adapter.context, data.getLiveId());
			if (TextUtils.isEmpty(adapter.freeLiveId) || adapter.freeLiveId.contains("null")) {
				adapter.freeLiveId = data.getFreeliveId();
			}
			Bundle bundle = new Bundle();
			bundle.putString("liveid", scheduleInfo.getLiveId());
	        bundle.putString("contentId", scheduleInfo.getLiveId());
	        bundle.putString("productId", data.getProductId());
	        // The type is read through data again rather than through scheduleInfo. Type 1 sends
	        // ptype "3", type 0 sends ptype "2" with pId, and other types send no ptype.
	        // freeliveId is added only for type 1, so a type-0 click opens playback only if
	        // Util.canPlayLive returns true.
	        if (data.getLivescheduleinfo().getLiveType()==1) {
	        	bundle.putString("ptype", "3");
	        	// 直播
	        	if (!TextUtils.isEmpty(adapter.freeLiveId) && !adapter.freeLiveId.contains("null")) {
	        		bundle.putString("freeliveId", adapter.freeLiveId);
				}
			} else if (data.getLivescheduleinfo().getLiveType() == 0) {
				bundle.putString("ptype", "2");
	            bundle.putString("pId", scheduleInfo.getpId());
			}
	        bundle.putString("resolution", "1");
	        bundle.putString("title", scheduleInfo.getTitle());
	        bundle.putString("liveName", data.getLiveName());
	        bundle.putString("auth_action", "comment_play_video");
	        bundle.putBoolean("recommend", true);
	        // The non-short-circuit | evaluates all three getters. If any of the activity, message
	        // or lottery ids is empty, this branch adds the start and end times. Only when all
	        // three are present are their ids and names added instead.
	        if (TextUtils.isEmpty(scheduleInfo.getActivityid()) |  TextUtils.isEmpty(scheduleInfo.getLmessageid())
	        		| TextUtils.isEmpty(scheduleInfo.getLotteryid())) {
	        	bundle.putString("startTime", scheduleInfo.getStartTime());
	        	bundle.putString("endTime", scheduleInfo.getEndTime());
	        	// Both branches use the same launch gate. When it fails nothing opens, but the
	        	// list is still refreshed at the end.
	        	if (bundle.containsKey("freeliveId") || (Util.canPlayLive(adapter.context))) {
					// 跳转播放界面
					Intent intent = new Intent(adapter.context, LiveInteractActivity.class);
					intent.putExtra("liveId", data.getLiveId());
					intent.putExtras(bundle);
					adapter.context.startActivity(intent);
				}
			}else { //投票，抽奖,活动
				bundle.putString("messageId", scheduleInfo.getLmessageid());
		    	bundle.putString("messageName", scheduleInfo.getMessagename());
		    	bundle.putString("lotteryId", scheduleInfo.getLotteryid());
		        bundle.putString("lotteryName", scheduleInfo.getLotteryname());
		        bundle.putString("activityId", scheduleInfo.getActivityid());
		        bundle.putString("activityName", scheduleInfo.getActivityname());
		        if (bundle.containsKey("freeliveId") || (Util.canPlayLive(adapter.context))) {
					// 跳转播放界面
					Intent intent = new Intent(adapter.context, LiveInteractActivity.class);
					intent.putExtra("liveId", data.getLiveId());
					intent.putExtras(bundle);
					adapter.context.startActivity(intent);
				}
			}
		}
		adapter.notifyDataSetChanged();
    }

}
