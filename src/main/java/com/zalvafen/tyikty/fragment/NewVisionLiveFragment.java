/*
 * Renders one list of live-program items into a vertical layout and lets the user reserve or
 * cancel a reminder for a program that has not started. The host calls setData with the items,
 * listeners and a Context before the view is built. onCreateView then inflates one row per item:
 * bindItem fills the texts, and bindStatus picks a living, not-started or ended style from the
 * start and end times. A reminder counts as saved when a stored message exists whose description
 * is the start time, "直播：" and the title. The status check and the reminder toggle both depend on
 * that same key.
 */
package com.zalvafen.tyikty.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnErrorPositionListener;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class NewVisionLiveFragment extends Fragment{

	private final String TAG = NewVisionLiveFragment.class.getSimpleName();
	OnClickTypeListener clickListener;
	private Context context;
	private ArrayList<RecommendData> recommendList;
	/**
	 * These values are set in the constructor and must stay 0, 1 and 2, because applyStateStyle
	 * switches on those literal numbers.
	 */
	private final int STATE_LIVING;
	private final int STATE_UNSTARTED;
	private final int STATE_ENDED;
	
	public NewVisionLiveFragment(){
		STATE_LIVING = 0;
		STATE_UNSTARTED = 1;
		STATE_ENDED = 2;
	}
	
	/**
	 * Each state sets the label text, colour and opacity, the status icon and the layout
	 * background. A not-started item shows the reserved label when isReserved is true. Any other
	 * state value leaves the views untouched.
	 */
	private void applyStateStyle(int state, TextView statusText,
			ImageView statusImg, RelativeLayout statusLayout, boolean isReserved) {
		switch (state) {
		case 0: // STATE_LIVING
			applyTextStyle(statusText, getResources().getString(R.string.live_status_living), Color.RED, 1.0f, false);
			statusImg.setBackgroundResource(R.drawable.big_event_doing);
			statusLayout.setBackgroundResource(R.color.live_great_transparent);
			break;
		case 1: // STATE_UNSTARTED
			if(isReserved){
				applyTextStyle(statusText, getResources().getString(R.string.live_status_reserved), Color.BLACK, 0.4f, false);
			}else{
				applyTextStyle(statusText, getResources().getString(R.string.live_status_unstart), Color.BLACK, 0.4f, false);
			}
			statusImg.setBackgroundResource(R.drawable.big_event_coming);
			statusLayout.setBackgroundResource(R.color.live_mild_transparent);
			break;
		case 2: // STATE_ENDED
			applyTextStyle(statusText, getResources().getString(R.string.vodplaylive_status_end), Color.BLACK, 0.7f, true);
			statusImg.setBackgroundResource(R.drawable.big_event_coming);
			statusLayout.setBackgroundResource(R.color.live_mild_transparent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the item from the click bundle and uses the stored message as the on/off switch. If
	 * the message exists, the reminder is removed and the label reverts to not started; otherwise
	 * a reminder is added.
	 */
	private void toggleReminder(Bundle bundle, TextView statusTextView) {
		RecommendData mRecommendData = new RecommendData();
		mRecommendData.setTitle(bundle.getString("title"));
		mRecommendData.setLiveId(bundle.getString("liveId"));
		mRecommendData.setStartTime(bundle.getString("startTime"));
		mRecommendData.setEndTime(bundle.getString("endTime"));
		mRecommendData.setProductId(bundle.getString("productId"));
		String description = mRecommendData.getStartTime()
				+ "直播：" + mRecommendData.getTitle();
		String mContentId = mRecommendData.getLiveId();
		if(Message.existsMessage(context, description, mContentId)){
			Util.removeLiveReminder(context, mRecommendData);
			statusTextView.setText(getResources()
					.getString(R.string.live_status_unstart));
			
		}else{
			addLiveReminder(mRecommendData);
			// Checked again because addLiveReminder stores nothing when the start time cannot be
			// parsed or has already passed, and in that case the label stays as it was.
			if(Message.existsMessage(context, description, mContentId)){
				statusTextView.setText(getResources()
						.getString(R.string.live_status_reserved));
			}
		}

	}

	/**
	 * Requires setData to have run, since the list and the error listener come from it. Also
	 * requires fragment arguments holding "num" for the case where no row gets added.
	 */
	private void populateItems(LayoutInflater inflater, View view) {
		if(recommendList == null || recommendList.size() <= 0){
			return;
		}
		for(int i = 0; i < recommendList.size(); i++){
			LinearLayout itemView = (LinearLayout) inflater.inflate(
					R.layout.new_vision_list_item, null);
			// A row whose binding throws, for example on a badly formatted time, is logged and
			// left out, and the loop goes on with the next item.
			try {
				this.bindItem(itemView, i, recommendList);
				((LinearLayout)view).addView(itemView);
			} catch (Exception e) {
				ULog.error("initView exception: " + e.getMessage());
			}
		}
		// Every item failed to bind, so the page number from the arguments is reported to the
		// error listener.
		if(((LinearLayout)view).getChildCount() == 0){
			int num = getArguments().getInt("num");
			errorListener.onErrorPosition(num);
		}
	}

	private void bindStatus(ImageView statusImg, RelativeLayout statusLayout,
			TextView statusText, RecommendData recommendData) throws ParseException {
		String start = recommendData.getStartTime();
		String end = recommendData.getEndTime();
		// Non-empty times must be "yyyy-MM-dd HH:mm:ss"; otherwise ParseException propagates, and
		// populateItems drops the item.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startTime = TextUtils.isEmpty(start) ? null : dateFormat.parse(start);
		Date endTime = TextUtils.isEmpty(end) ? null : dateFormat.parse(end);
		String description = start
				+ "直播：" + recommendData.getTitle();
		String mContentId = recommendData.getLiveId();
		boolean reservedFlag = false;
		// The reserved flag only changes the label of a not-started item.
		if(Message.existsMessage(context, description, mContentId)){
			reservedFlag = true;
		}else{
			reservedFlag = false;
		}
		// With a missing time, an item counts as ended only if an end time is present and already
		// past. For example, an empty start with an end one hour ago is ended, while an empty end
		// always gives not started.
		if(TextUtils.isEmpty(start) || TextUtils.isEmpty(end)){
			if(endTime != null && endTime.before(Util.getCurrentDate())){
				applyStateStyle(STATE_ENDED, statusText, statusImg, statusLayout, reservedFlag);
			}else{
				applyStateStyle(STATE_UNSTARTED, statusText, statusImg, statusLayout, reservedFlag);
			}
			
		}else if(startTime.before(Util.getCurrentDate())
				&& endTime.after(Util.getCurrentDate())){
			applyStateStyle(STATE_LIVING, statusText, statusImg, statusLayout, reservedFlag);
		
		}else if(startTime.after(Util.getCurrentDate())){
			applyStateStyle(STATE_UNSTARTED, statusText, statusImg, statusLayout, reservedFlag);
		
		}else if(endTime.before(Util.getCurrentDate())){
			applyStateStyle(STATE_ENDED, statusText, statusImg, statusLayout, reservedFlag);
		}
	}

	private void bindItem(LinearLayout itemView, int i, ArrayList<RecommendData> list) throws ParseException {
		TextView timeTextView = (TextView) itemView.findViewById(R.id.time);
		TextView titleTextView = (TextView) itemView.findViewById(R.id.title);
		TextView liveDescription = (TextView) itemView.findViewById(R.id.description);
		TextView statusTextView = (TextView) itemView.findViewById(R.id.status_textView);
		RelativeLayout statusLayout = (RelativeLayout) itemView.findViewById(R.id.statusLayout);
		ImageView statusImg = (ImageView) itemView.findViewById(R.id.status_img);
		RecommendData recommendData = list.get(i);
		if(recommendData == null){
			return;
		}
		// Shows only the clock part of the start time, so a start ending in " 20:30:00" displays
		// as "20:30". An empty or null start leaves the time text unset.
		if(recommendData.getStartTime() != null && recommendData.getStartTime().length() > 0){
			SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = dd.parse(recommendData.getStartTime());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			timeTextView.setText(sdf.format(date));
		}
		titleTextView.setText(recommendData.getTitle());
		liveDescription.setText(recommendData.getDescription());
		bindStatus(statusImg, statusLayout, statusTextView, recommendData);
		// The tag bundle carries everything the click handler needs, including liveType and the
		// fields that toggleReminder reads back.
		itemView.setTag(Util.toBundle(recommendData));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = (Bundle) view.getTag();
				if(bundle == null){
					return;
				}
				// Rows with liveType 2 toggle a reminder in place; any other type is handed to the
				// click listener from setData.
				if(bundle.getInt("liveType") == 2){
					//预约提醒
					TextView statusTextView = (TextView) view.findViewById(R.id.status_textView);
					toggleReminder(bundle, statusTextView);
				}else{
					clickListener.onClickType(bundle);
				}
			}
		});
	}
	/**
	 * The shadow background is applied only for the ended state and is explicitly cleared for the
	 * others.
	 */
	private void applyTextStyle(TextView statusText, String text,
			int textColor, float alpha, boolean isEnded) {
		statusText.setText(text);
		statusText.setTextColor(textColor);
		statusText.setAlpha(alpha);
		if(isEnded){
			statusText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shadows));
		}else{
			statusText.setBackgroundDrawable(null);
		}
	}
	/**
	 * The reminder JSON uses the same description key as bindStatus and toggleReminder, so
	 * changing its format breaks the reserved detection. The live name falls back to a lookup by
	 * live id, then to an empty string.
	 */
	private void addLiveReminder(RecommendData mRecommendData) {
		JSONObject jsonObject = new JSONObject();
		try {
			if(mRecommendData.getLiveName() == null){
				String name = FreeLiveId.getTitleByLiveId(context, mRecommendData.getLiveId()); 
				mRecommendData.setLiveName(name == null ? "" : name);
			}
			jsonObject.putOpt("type", "2");
			jsonObject.putOpt("title", "直播提醒：" + mRecommendData.getLiveName() + " - " + mRecommendData.getTitle());
			jsonObject.putOpt("time", System.currentTimeMillis());
			jsonObject.putOpt("contentId", mRecommendData.getLiveId());
			jsonObject.putOpt("description", mRecommendData.getStartTime()
					+ "直播：" + mRecommendData.getTitle());
			jsonObject.putOpt("live_title", mRecommendData.getTitle());
			jsonObject.putOpt("productId", mRecommendData.getProductId());
			jsonObject.putOpt("startTime", mRecommendData.getStartTime());
			jsonObject.putOpt("endTime", mRecommendData.getEndTime());
		} catch (JSONException e) {
		}
		android.os.Message msg = new android.os.Message();
		msg.what = 3;
		msg.obj = jsonObject.toString();
		long selectTime;
		try {
			selectTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mRecommendData.getStartTime()).getTime();
		} catch (ParseException e) {
			new DialogFactory(context).showToast(
					mRecommendData.getStartTime() + " 解析异常!", Toast.LENGTH_SHORT);
			return;
		}
		// Reminders are scheduled and stored only for programs that have not started yet; for a
		// past start the method returns without doing anything.
		if(selectTime >= System.currentTimeMillis()){
			//开播前3分钟提醒
			long delay = selectTime - 1000 * 60 * 3;
			ULog.d("Live warning delay time : " + delay);
			new NotifyHandlerProvider(context, delay).sendMessageDelayed(msg, 0);
			ULog.d("Live warning: " + jsonObject.toString());
			new DialogFactory(context).showToast(
					"添加直播提醒：\"" + mRecommendData.getTitle() + "\"成功，请至个人中心-我的消息中查看", Toast.LENGTH_LONG);
			MessageBean messageBean = null;
			try {
				// The same JSON string is turned into a MessageBean. If that fails, the
				// notification is still scheduled but no message is stored, so the row will not
				// show as reserved.
				messageBean = JsonAnalytic.getInstance().parseObject((String) msg.obj, MessageBean.class);
			} catch (Exception e) { // parseObject throws TVException undeclared (@SneakyThrows)
				ULog.error(e.getMessage());
			}
			if(messageBean != null){
				ULog.d("Live warning: " + jsonObject.toString());
				// The new message id is one more than the latest stored id.
				messageBean.setId(Message.getLatestMessageId(context) + 1);
				Message.addMessage2(context, messageBean);
			}
		}
	}

	/**
	 * Must be called before the view is created; the shown code never rebuilds the rows if the
	 * data changes later.
	 */
	public void setData(ArrayList<RecommendData> list,
			OnClickTypeListener clickListener, OnErrorPositionListener errorListener, Context context) {
		this.errorListener = errorListener;
		recommendList = list;
		this.clickListener = clickListener;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_vision_live_fragment,
				container, false);
		populateItems(inflater, view);
		return view;
	}
	private OnErrorPositionListener errorListener;
	
}
