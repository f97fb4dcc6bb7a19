/*
 * Renders a list of match rows and section-header rows from SportsHomePageInfoResult items, and
 * gives each match row one of three states from its status id: replay, live or upcoming. getView
 * stores that state, the live id and the start and end times in the row's ViewHolder. The row
 * listener and the play-button listener later read that holder, so they act on what the row last
 * displayed. A replay row starts playback, a live row opens LiveOnlineActivity, and an upcoming
 * row adds or cancels a reminder through NotifyHandlerProvider and the Message store. The item's
 * remind flag plus notifyDataSetChanged keep the button text in step with the store.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class EventAdapter extends android.widget.BaseAdapter {
	/**
	 * Used to inflate rows, resolve resources and start activities from the listeners.
	 */
	protected Context context;
	/**
	 * Held by reference, not copied; getView and the listeners change items in place (match minute
	 * and remind flag).
	 */
	protected ArrayList<SportsHomePageEntity.SportsHomePageInfoResult> infos;

	public EventAdapter(Context context,
			ArrayList<SportsHomePageEntity.SportsHomePageInfoResult> infos) {
		this.context = context;
		this.infos = infos;
	}
	
	// 0: replay, 1: live now, 2: upcoming
	private int mapStatus(String startTime, int state, int statusid)
	{	
		// Only statusid decides the result; startTime and state are not read. For example,
		// statusid 4 gives 0, statusid 1 gives 2, and any other value, such as 2, keeps the
		// default 1.
		int type3=1;
		if (statusid==4){
			type3=0;
		}else if (statusid==1){
			type3=2;
		}
		return type3;
	}

	/**{@inheritDoc}*/
	@Override
	public int getCount() {
		// The list must be non-null; an empty list shows no rows.
		return this.infos.size();
	}

	public SportsHomePageEntity.SportsHomePageInfoResult getInfo(int position) {
		return this.infos.get(position);
	}

	/**{@inheritDoc}*/
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**{@inheritDoc}*/
	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	/**{@inheritDoc}*/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if(convertView == null){
			convertView = View.inflate(context,R.layout.row_event_item, null);
			holder = new ViewHolder(this);
			holder.headText=(TextView) convertView.findViewById(R.id.head_text);
			holder.contentLayout=(RelativeLayout) convertView.findViewById(R.id.contentLayout);
			holder.homeTeamName=(TextView)convertView.findViewById(R.id.HomeTeamName);
			holder.homeTeamLogo=(MyImageView)convertView.findViewById(R.id.HomeTeamLogo);
			holder.visitTeamName=(TextView)convertView.findViewById(R.id.VisitTeamName);
			holder.visitTeamLogo=(MyImageView)convertView.findViewById(R.id.VisitTeamlogo);
			holder.homeScore=(TextView)convertView.findViewById(R.id.Score1);
			holder.visitScore=(TextView)convertView.findViewById(R.id.Score2);
			holder.leagueName=(TextView)convertView.findViewById(R.id.LeagueName);
			holder.matchType=(TextView)convertView.findViewById(R.id.LeagueId);
			holder.playButton=(Button)convertView.findViewById(R.id.playBtn);
			holder.playTime=(TextView)convertView.findViewById(R.id.playTime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		SportsHomePageEntity.SportsHomePageInfoResult info = this.infos.get(position);
		// Rows are recycled between headers and matches, so each branch resets the visibility,
		// layout params and background that the other branch sets.
		if (info.isHead()){
			holder.isHead=true;
			holder.headText.setText(info.getHeadText());
			holder.headText.setVisibility(View.VISIBLE);
			// Header rows get a fixed 30dp height; match rows go back to WRAP_CONTENT below.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dipToPx(30)));
			convertView.setBackgroundResource(R.color.color_c8c8c8);
			holder.contentLayout.setVisibility(View.GONE);
		}else{
			holder.isHead=false;
			holder.headText.setVisibility(View.GONE);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setBackgroundResource(R.color.color_ffffff);
			holder.contentLayout.setVisibility(View.VISIBLE);
			
			holder.homeTeamLogo.setSpecialUrlAdd("http://sports.img.uusee.com/soccer/TeamImages/");
			holder.homeTeamLogo.setImage(info.getHomelogo(), false);
			
			holder.visitTeamLogo.setSpecialUrlAdd("http://sports.img.uusee.com/soccer/TeamImages/");
			holder.visitTeamLogo.setImage(info.getVisitlogo(), false);
			
			holder.homeTeamName.setText(info.getHomecnalias());
			holder.visitTeamName.setText(info.getVisitcnalias());
			
			holder.homeScore.setText(info.getHomeoutcomescore() + "");
			holder.visitScore.setText(info.getVisitoutcomescore() + "");
			
			holder.leagueName.setText(info.getLeaguecnalias());
			holder.matchType.setText(info.getMatchtype());
			// A zero length becomes 1 minute, so endTime always falls after startTime. This writes
			// into the shared item, so later binds see 1.
			if (info.getMatchminute() == 0) {
				info.setMatchminute(1);
			}
			holder.liveId=info.getLiveid();
			holder.startTime=info.getMatchgtm8time();
			// The end time is the start plus the match minutes, in the same pattern. For example,
			// a 19:30:00 start with 90 minutes gives 21:00:00.
			holder.endTime=UtilOfTime.addMinutes(info.getMatchgtm8time(), info.getMatchminute()
					, "yyyy-MM-dd HH:mm:ss");
			holder.playTime.setText(UtilOfTime
					.formatTime(info.getMatchgtm8time(),"HH:mm"));
			int type3 = mapStatus(info.getMatchgtm8time(),info.getMatchminute(),info.getStatusid());
			if (type3 == 0) {
				holder.playState=0;
				holder.playButton.setBackgroundResource(R.drawable.btn_play_select);
				holder.playButton.setText(context.getResources().getString(
						R.string.str_play_buttonbg_play));
				holder.playButton.setTextColor(context.getResources().getColor(
						R.color.color_black));
			}else if (type3 == 1){
				holder.playState=1;
				holder.playButton.setBackgroundResource(R.drawable.btn_live_select);
				holder.playButton.setText(context.getResources().getString(
						R.string.str_play_buttonbg_live));
				holder.playButton.setTextColor(context.getResources().getColor(
						R.color.color_ffffff));
			}else {
				// Must match, character for character, the description that HomeClickEvent stores
				// when a reminder is added; otherwise existsMessage would not find it.
				String text2 = info.getMatchgtm8time() + "直播：" + info.getHomecnalias() + " vs " + info.getVisitcnalias();
				// && binds tighter than ||, so the row counts as reminded when the flag is
				// "live_remind" or a stored message exists. The second case also sets the flag, so
				// the next button click takes the cancel path.
				if (!TextUtils.isEmpty(info.getRemindFlag())&&info.getRemindFlag().equals("live_remind") || Message.existsMessage(context, text2, info.getLiveid())) {
					holder.playButton.setText(context.getResources().getString(
							R.string.str_warn_cancel));
					info.setRemindFlag("live_remind");
				}else{
					holder.playButton.setText(context.getResources().getString(
							R.string.str_warn));
				}
				holder.playState=2;
				holder.playButton.setBackgroundResource(R.drawable.btn_comming_select);
				holder.playButton.setTextColor(context.getResources().getColor(
						R.color.color_ffffff));
			}
		} 
		// New listeners are attached on every bind so they capture the item now shown in this
		// recycled row and replace those of its previous item.
		holder.playButton.setOnClickListener(new HomeClickEvent(this, holder, info, position));
		convertView.setOnClickListener(new RowClickListener(this, info));
		return convertView;
		
	}
	
	/**
	 * The title is rebuilt from the texts the row currently shows. For example, home "A", scores
	 * "2" and "1" and visitor "B" give "A2-1B".
	 */
	protected void playVideo(ViewHolder holder){
		Bundle bundle = new Bundle();
		bundle.putString("liveid", holder.liveId);
		bundle.putString("contentId", holder.liveId);
		bundle.putString("title", holder.homeTeamName.getText().toString()
				+ holder.homeScore.getText().toString() + "-"
				+ holder.visitScore.getText().toString()
				+ holder.visitTeamName.getText().toString());
		bundle.putString("liveName", holder.homeTeamName.getText().toString()
				+ holder.homeScore.getText().toString() + "-"
				+ holder.visitScore.getText().toString()
				+ holder.visitTeamName.getText().toString());
		bundle.putString("auth_action", "comment_play_video");
		bundle.putString("ptype", "2");
		bundle.putBoolean("recommend", false);
		// pId is added only when both times were set by getView; header rows leave them unset.
		if (holder.startTime != null && holder.endTime != null) {
			bundle.putString("pId", Util.formatTimeId(holder.startTime)+"-"+Util.formatTimeId(holder.endTime));
		}
		
		// Playback starts only when Util.canPlay accepts the bundle. FLAG_ACTIVITY_NEW_TASK lets
		// startActivity work from a context that is not an Activity.
		if (Util.canPlay(context, bundle)) {
			Intent videoFlagIntent = new Intent(context,
					LiveInteractActivity.class);
			videoFlagIntent.putExtras(bundle).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(videoFlagIntent);
		}
	}

	/**
	 * Whole-row click handler. It takes the holder from the clicked view's tag, which getView set,
	 * so it sees the state of the last bind.
	 */
	static class RowClickListener implements View.OnClickListener {
	    final EventAdapter adapter;
	    final SportsHomePageEntity.SportsHomePageInfoResult result;
		RowClickListener(EventAdapter adapter, SportsHomePageEntity.SportsHomePageInfoResult info) {
			this.adapter = adapter;
			this.result = info;
		}

		@Override
		public void onClick(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// Header rows ignore clicks. Live and upcoming rows open the match screen with the
			// item parcel; replay rows play directly.
			if (!holder.isHead) {
				if (holder.playState == 1 || holder.playState == 2) {
					Intent intent = new Intent(adapter.context,
							LiveOnlineActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("SportsHomePageInfoResult", result);
					bundle.putString("time", result
							.getHeadText().toString());
					intent.putExtras(bundle);
					adapter.context.startActivity(intent);
				} else {
					this.adapter.playVideo(holder);
				}
			}
		}
	}

	/**
	 * Play-button handler. It keeps the holder and item captured at bind time and branches on
	 * playState: 0 plays, 1 opens the live screen, and 2 adds or cancels a reminder.
	 */
	static class HomeClickEvent implements View.OnClickListener {
	    private ViewHolder holder;
	    private SportsHomePageEntity.SportsHomePageInfoResult result;
	    private int position;
	    final EventAdapter adapter;

	    public HomeClickEvent(EventAdapter adapter, ViewHolder holder,
	                                       SportsHomePageEntity.SportsHomePageInfoResult result, int position) {
	        this.adapter = adapter;
	        this.holder = holder;
	        this.result = result;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View view) {
	        if (!holder.isHead) {
	            if (holder.playState == 0) {
	                adapter.playVideo(holder);
	            } else if (holder.playState == 1) {
	                Intent intent = new Intent(adapter.context, LiveOnlineActivity.class);
	                Bundle bundle = new Bundle();
	                bundle.putParcelable("SportsHomePageInfoResult", result);
	                bundle.putString("time", result.getHeadText());
	                intent.putExtras(bundle);
	                adapter.context.startActivity(intent);
	            } else {
	                // putOpt skips null values, and a JSONException is ignored, so the payload may
	                // lack some keys but is still sent.
	                JSONObject json = new JSONObject();
	                try {
	                    json.putOpt("type", "2");
	                    json.putOpt("title", "直播提醒：" + result.getHomecnalias() + " vs " + result
	                            .getVisitcnalias());
	                    json.putOpt("time", System.currentTimeMillis());
	                    json.putOpt("contentId", result.getLiveid());
	                    json.putOpt("description", result.getMatchgtm8time() + "直播：" + result.getHomecnalias() + " vs " + result.getVisitcnalias());
	                    json.putOpt("live_title", result.getHomecnalias() + " vs " + result.getVisitcnalias());
	                    json.putOpt("startTime", result.getMatchgtm8time());
	                } catch (JSONException e) {

	                }

	                MessageBean bean;
	                android.os.Message message = new android.os.Message();
	                message.obj = json.toString();
	                // Cancel path: message 4 goes out at once, the flag is cleared and the button
	                // text is reset, and the refresh lets getView recheck the store.
	                if ((!TextUtils.isEmpty(result.getRemindFlag())) && (result.getRemindFlag().equals("live_remind"))) {
	                    message.what = 4;
	                    new NotifyHandlerProvider(adapter.context, 0L).sendMessageDelayed(message, 0L);
	                    new DialogFactory(adapter.context).showToast("取消直播提醒：\"" + result.getHomecnalias() + " vs " + result.getVisitcnalias() + "\"成功!", Toast.LENGTH_LONG);
	                    result.setRemindFlag(null);
	                    holder.playButton.setText(adapter.context.getResources().getString(2131559136));
	                    adapter.notifyDataSetChanged();
	                } else {
	                    // Adding continues only when the button shows one of two fixed string
	                    // resources; any other text ends the click.
	                    if ((!holder.playButton.getText().equals(adapter.context.getResources().getString(2131559136))) && (!holder.playButton.getText().equals(adapter.context.getResources().getString(2131559137)))) {
	                        return;
	                    }
	                    message.what = 3;
	                    long delay = 0L;
	                    try {
	                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                        // The start time is parsed as local yyyy-MM-dd HH:mm:ss. A start
	                        // already in the past schedules nothing. For example, a start at epoch
	                        // T ms gives a delay value of T − 180000.
	                        Date scheduleTime = sdf.parse(result.getMatchgtm8time());
	                        delay = scheduleTime.getTime();
	                        if (delay < System.currentTimeMillis()) {
	                            return;
	                        }
	                        // remind three minutes before the match starts
	                        delay -= 180000L;
	                    } catch (ParseException e) {
	                        // An unparsable start time shows a toast and adds no reminder.
	                        new DialogFactory(adapter.context).showToast(result.getMatchgtm8time() + " 解析异常!", Toast.LENGTH_SHORT);
	                        return;
	                    }
	                    ULog.debug("Live warning delay time : " + delay);

	                    // The computed time goes to the provider's constructor, while the message
	                    // itself is posted with zero delay.
	                    new NotifyHandlerProvider(adapter.context, delay).sendMessageDelayed(message, 0L);
	                    new DialogFactory(adapter.context).showToast("添加直播提醒：" + "\"" + result.getHomecnalias() + " vs " + result.getVisitcnalias() + "\"成功", Toast.LENGTH_LONG);
	                    bean = null;
	                    try {
	                        // The same JSON is parsed back into a MessageBean for storage. If
	                        // parsing fails, it is logged, and the reminder is scheduled but not
	                        // stored.
	                        bean = JsonAnalytic.getInstance().parseObject((String) message.obj, MessageBean.class);
	                    } catch (Exception tvException) { // parseObject throws TVException undeclared (@SneakyThrows)
	                        ULog.error(tvException.getMessage());
	                    }

	                    if (bean != null) {
	                        ULog.debug("Live warning: " + json.toString());
	                        // The new id is one past the highest stored id.
	                        bean.setId(com.zalvafen.tyikty.db.Message.getLatestMessageId(adapter.context) + 1);
	                        ULog.info("descripiton1=" + bean.getDescription() + "contentId1 = " + bean.getContentId());
	                        com.zalvafen.tyikty.db.Message.addMessage2(adapter.context, bean);

	                        // Listeners are told via this broadcast that the reminder list
	                        // changed.
	                        Intent intent = new Intent("com.order.live");
	                        adapter.context.sendBroadcast(intent);
	                        String descripiton = result.getMatchgtm8time() + "直播：" + result.getHomecnalias() + " vs " + result.getVisitcnalias();
	                        String contentId = result.getLiveid();
	                        ULog.info("descripiton2=" + descripiton + "contentId2 = " + contentId);
	                        // The flag is set only after the stored message is found again by
	                        // description and live id, so the button switches to cancel only when
	                        // the store holds it.
	                        if (com.zalvafen.tyikty.db.Message.existsMessage(adapter.context, descripiton, contentId)) {
	                            result.setRemindFlag("live_remind");
	                            adapter.notifyDataSetChanged();
	                        }
	                    }
	                }
	            }
	        }
	    }
	}

	/**
	 * playState holds the mapStatus result (0, 1 or 2). startTime, endTime and liveId feed
	 * playVideo. All fields are rewritten on each bind of a recycled row.
	 */
	public static class ViewHolder {
		public boolean isHead;
		public TextView headText;
		public RelativeLayout contentLayout;
		public TextView homeTeamName;
		public MyImageView homeTeamLogo;
		public TextView visitTeamName;
		public MyImageView visitTeamLogo;
		public TextView homeScore;
		public TextView visitScore;
		public TextView leagueName;
		public TextView matchType;
		public Button playButton;
		public TextView playTime;
		public int playState;// 0为点播，1为正在直播，2为预告
		public String startTime;
		public String endTime;
		public String liveId;
		final EventAdapter adapter;
		public ViewHolder(EventAdapter adapter)
		{
			this.adapter=adapter;
		}
	}
}
