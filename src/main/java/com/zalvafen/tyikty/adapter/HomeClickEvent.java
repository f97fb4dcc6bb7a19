/*
 * Handles clicks on home live rows: it either opens a cover's click target or toggles the reminder
 * for an upcoming live show. Action 1 turns the item's cover fields into a Bundle and hands it to
 * AreacodeFragmentUtil. Any other action goes through handleClick, which finds stored reminders by
 * start time plus title, the same key HomeVarietyAdapter uses when it styles the button.
 */
package com.zalvafen.tyikty.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

class HomeClickEvent implements View.OnClickListener {

	final HomeVarietyAdapter adapter;
	private int clickAction; //1：打开封面的点击目标，其他：处理直播按钮
	private Bundle extras = null;
	private RecommendData data = null;
	private TextView button;

	public HomeClickEvent(HomeVarietyAdapter adapter, RecommendData data,
			int clickAction) {
		this.adapter = adapter;
		extras = Util.toBundle(data);
		this.data = data;
		this.clickAction = clickAction;
	}

	/**
	 * Only this constructor sets button; the other leaves it null, so it suits only action 1 or
	 * items whose liveType is not 2.
	 */
	public HomeClickEvent(HomeVarietyAdapter adapter, RecommendData data,int clickAction, TextView button) {
		this.adapter = adapter;
		extras = Util.toBundle(data);
		this.data = data;
		this.clickAction = clickAction;
		this.button = button;
	}

	private void handleClick(RecommendData data,TextView button){
		// 设置统计
		Util.recordStatistics(10036, "新直播-"
				+ adapter.sectionName, data.getTitle());
		// Must match the key HomeVarietyAdapter builds, or a booked reminder would not be found
		// and could not be cancelled.
		String title = data.getStartTime()+"直播："+data.getTitle();
		
		// For type 2, a stored reminder is cancelled, its message is deleted and the unbooked
		// button look returns. A type 2 item without a reminder gets one added, shows the booked
		// look and is then opened. Type 1 is only opened, and any other type only records
		// statistics.
		if(data.getLiveType() == 2 && Message.existsMessage(adapter.context, title,data.getLiveId())){//数据库中如果存在该直播提醒信息
			Util.cancelLiveReminder(adapter.context, data);
			String id = Message.findMessageId(adapter.context, title,data.getLiveId());
			Message.deleteMessageById(adapter.context, id);
			button.setBackgroundResource(2130837885);
			button.setTextColor(Color.BLACK);
			button.setText(adapter.context.getString(2131559102));
		}else if(data.getLiveType() == 2){
			Util.addLiveReminder(adapter.context, data);
			button.setBackgroundResource(2130838217);
			button.setTextColor(adapter.context.getResources().getColor(2131296292));
			button.setText(2131559074);
			
			Bundle bundle = Util.toBundle(data);
			int liveTyp = bundle.getInt("liveType");
			// The opened bundle reports type 2 as 1 and leaves other values unchanged.
			liveTyp = liveTyp==2?1:liveTyp;
			bundle.putInt("liveType", liveTyp);
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(adapter.context,bundle);
			
		}else if(data.getLiveType() == 1){
			Bundle bundle = Util.toBundle(data);
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(adapter.context,bundle);
		}
	}

	public Bundle toBundle(RecommendData recommendData) {
		// The live type is recomputed from the start and end times and written back into the item
		// itself, so later binds of that item see the new type.
		recommendData.setLiveType(Util.getLiveType(recommendData.getStartTime(),recommendData.getEndTime()));
		Bundle extra = new Bundle();
		// Cover-specific fields are stored under the generic keys clickType, clickParam, contentId
		// and productId.
		extra.putInt("clickType", recommendData.getCoverClickType());
		extra.putString("clickParam", recommendData.getCoverParam());
		extra.putString("contentId", recommendData.getCovercontentId());
		extra.putString("productId", recommendData.getCoverproductId());
		extra.putString("liveId", recommendData.getLiveId());
		extra.putString("freeliveId",recommendData.getFreeliveId());
		extra.putInt("liveType", recommendData.getLiveType());
		extra.putString("title", recommendData.getTitle());
		extra.putString("name",recommendData.getName());
		extra.putString("liveName",recommendData.getLiveName());
		extra.putString("startTime", recommendData.getStartTime());
		extra.putString("endTime", recommendData.getEndTime());
		extra.putString("path", recommendData.getPath());
		extra.putString("description", recommendData.getDescription());
		extra.putString("cover", recommendData.getCover());
		extra.putString("ver", recommendData.getVer());
		extra.putString("freeflag", recommendData.getFreeflag());
		extra.putString("messageId",recommendData.getLmessageid());
		extra.putString("messageName",recommendData.getMessagename());
		extra.putString("lotteryId",recommendData.getLotteryid());
		extra.putString("lotteryName",recommendData.getLotteryname());
		extra.putString("activityId",recommendData.getActivityid());
		extra.putString("activityName",recommendData.getActivityname());
		extra.putString("recommendid",recommendData.getRecommendid());
		return extra;
	}

	@Override
	public void onClick(View v) {
		if (clickAction == 1) {
			// 设置类型
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(adapter.context,toBundle(data));
		}else{
			handleClick(data,button);
		}	
	}
	
}
