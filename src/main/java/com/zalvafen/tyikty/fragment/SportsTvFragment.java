/*
 * Shows a list of sports programs and a list of TV programs in two vertical containers, and lets
 * the user either open a program or switch a start reminder for it on and off. onCreateView
 * inflates the layout and starts GetLiveSportTvProgramTask with the tab's path. setRecommendData
 * stores the two lists and posts ShowRecommendRunnable to the UI thread, which builds one row per
 * item and then syncs the button states with the stored reminders. Clicks go through
 * ItemClickListener: type 2 items toggle a reminder through toggleLiveReminder, and other items
 * launch LiveInteractActivity with a bundle of item fields. A reminder is found by the string
 * start time + "直播：" + title together with the live id, and toggleLiveReminder and both refresh
 * methods build that key the same way.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.GetLiveSportTvProgramTask;
import com.zalvafen.tyikty.beans.Comment;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.broadcast.NotifyCallAlarm;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.view.MyImageView;

public class SportsTvFragment extends Fragment{
	private static final String TAG= SportsTvFragment.class.getSimpleName();
	private LinearLayout rootView;
	private LinearLayout topContainer;
	private LinearLayout bottomContainer;
	public List<Comment> comments = new ArrayList<Comment>();
	private Bundle arguments = null;
	private NewLiveInteractNavigation.LiveInteractNewTab liveTab;

	public void setLiveTab(NewLiveInteractNavigation.LiveInteractNewTab liveTab) {
		this.liveTab = liveTab;
	}
	/**
	 * Icon views of the TV rows, one per added TV item whatever its live type, each tagged with
	 * its RecommendData so refreshImageStates can read the item back.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Action buttons of the sports rows, each tagged with its RecommendData for refreshTextStates.
	 */
	private ArrayList<TextView> textViews = new ArrayList<TextView>();
	long lastUpdateTime = 0;
	public static int currentIndex = -1;
	Context context;
	/**
	 * Written by ItemClickListener on each click of a non-reservation item, so all listeners of
	 * this fragment share the last value.
	 */
	String freeLiveId;

	private ArrayList<RecommendData> recommendList = new ArrayList<RecommendData>();
	private ArrayList<RecommendData> recommendTvList = new ArrayList<RecommendData>();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Held for resources, database calls, broadcasts and activity starts; it stays null until
		// the fragment is attached.
		this.context = (Context) activity;
	}
	/**
	 * Kept from onCreateView so addSportsItem and addTvItem can inflate rows later; those methods
	 * need onCreateView to have run first.
	 */
	private LayoutInflater inflater;
	/**
	 * FragmentHandler handles no message kinds, so anything sent here is dropped.
	 */
	private Handler handler = new FragmentHandler(this);
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ULog.info("--> onCreateView");
		this.inflater = inflater;
		rootView =(LinearLayout) inflater.inflate(R.layout.fragment_live_sports_tv, container,
				false);
		topContainer = (LinearLayout)rootView.findViewById(R.id.sports_top_container);
		bottomContainer = (LinearLayout)rootView.findViewById(R.id.sports_bottom_container);		
		Bundle params =new Bundle();
		// liveTab must be set (setLiveTab) before the view is created, or getPath throws a
		// NullPointerException.
		params.putString("path", liveTab.getPath());
		// The task runs asynchronously, so the returned view starts with empty containers and rows
		// are added later on the UI thread.
		new GetLiveSportTvProgramTask(context, this).execute(params);
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ULog.info("--> onStart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ULog.info("--> onResume");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ULog.info("--> onViewCreated");
	}
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		arguments = args;
	}

	/**
	 * Stacks up to five characters of the title vertically, one per line, and adds "..." if
	 * characters were cut off; for example "ABCDEFG" gives "A\nB\nC\nD\nE...", "AB" gives "A\nB",
	 * and a null or empty title gives "...".
	 */
	public String formatTitle(String title){
		String formatTitle = "...";//重新格式化标题。
		if(!TextUtils.isEmpty(title)){
			formatTitle = title;
			if(formatTitle.length()>5){
				formatTitle = formatTitle.substring(0,5);
			}
			StringBuffer titleBuffer = new StringBuffer();
			for(int i=0;i<formatTitle.length();i++){
				// The last kept character gets no newline, so the text has no trailing empty line.
				if(i==formatTitle.length()-1){
					titleBuffer.append(formatTitle.charAt(i));	
				}else{
					titleBuffer.append(formatTitle.charAt(i)+"\n");
				}
			}
			formatTitle = titleBuffer.toString();
			// Checks the original title rather than the cut one, so "..." only appears when
			// something was dropped.
			if(title.length()>5){
				formatTitle = formatTitle +"...";
			}
		}
		return formatTitle;
	}

	/**
	 * For each TV icon, asks the message table whether a reminder exists for the tagged item and
	 * shows the remove icon on the close background if it does, or the notify icon on the link
	 * background if not; each icon needs a non-null RecommendData tag.
	 */
	public void refreshImageStates(){
		if(imageViews.size()>0){
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView imageView = imageViews.get(i);
				RecommendData item = (RecommendData) imageView.getTag();
				// Must match the key built in toggleLiveReminder character for character, or the
				// lookup reports no reminder.
				String description = item.getStartTime() + "直播："+item.getTitle();  
				String liveid = item.getLiveId();
				if(com.zalvafen.tyikty.db.Message.existsMessage(context, description, liveid)){
					ULog.info("exit"+description);
					imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_btn_close));
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.live_icon_noti_rm));
				}else{
					ULog.info("not exit"+description);
					imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_btn_link));
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.live_icon_noti));
				}
			}
		}
	}
	
	/**
	 * 
	 * addSportsItem(体育类)
	 *
	 * @param item
	 * @param index
	 */
	public void addSportsItem(RecommendData item,int index){
		// A null item adds nothing.
		if(item!=null){
			View view = inflater.inflate(R.layout.fragment_recommend_sports_item, null);
			ViewHolder viewHolder  = new ViewHolder(this, view);
			viewHolder.getTitleView().setText(formatTitle(item.getTitle()));
			viewHolder.getSubtitle1View().setText(item.getPicturename1());
			// Pictures are only requested for non-empty URLs; otherwise the image views keep what
			// the layout defines.
			if (!TextUtils.isEmpty(item.getPicture1())) {
				viewHolder.getPicture1View().setImage(item.getPicture1());
			}
			if (!TextUtils.isEmpty(item.getPicture2())) {
				viewHolder.getPicture2View().setImage(item.getPicture2());
			}
			// Live type 1 shows the replay button and replay time, 2 the reservation button, and 0
			// the wait button. Any other value leaves the button and time text as inflated.
			if(item.getLiveType() ==1){//回看
				viewHolder.getActionButton().setText(context.getResources().getString(R.string.watch_a_back));
				viewHolder.getActionButton().setBackgroundResource(R.drawable.live_btn_cblack);
				viewHolder.getActionButton().setTextColor(Color.WHITE);
				viewHolder.getTimeView().setText(Util.formatReplayTime(item.getStartTime(),item.getEndTime()));//回看时间
			}else if(item.getLiveType() ==2){//预约
				viewHolder.getActionButton().setText(context.getResources().getString(R.string.order_watch));
				viewHolder.getActionButton().setBackgroundResource(R.drawable.live_btn_corange);
				viewHolder.getActionButton().setTextColor(Color.BLACK);
				viewHolder.getTimeView().setText(Util.formatLiveTime(item.getStartTime(), item.getEndTime()));//直播时间
			}else if(item.getLiveType() == 0){
				viewHolder.getActionButton().setText(context.getResources().getString(R.string.wait));
				viewHolder.getActionButton().setBackgroundResource(R.drawable.live_btn_cblack);
				viewHolder.getActionButton().setTextColor(-3976629);
				viewHolder.getTimeView().setText(Util.formatLiveTime(item.getStartTime(), item.getEndTime()));//直播时间
			}
			//播放的名称
			viewHolder.getSubtitle2View().setText(item.getPicturename2());
			viewHolder.getClickArea().setOnClickListener(new ItemClickListener(this, item));
			
			// The tag is required because refreshTextStates casts it back to RecommendData.
			viewHolder.getActionButton().setTag(item);
			viewHolder.getActionButton().setOnClickListener(new ItemClickListener(this, item));
			textViews.add(viewHolder.getActionButton());
			// Rows are appended in call order and the container is not cleared first, so each call
			// to addSportsItem adds one more row.
			topContainer.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		}
	}
	
	/**
	 * Posts the row building to the UI thread so this method can be called from another thread.
	 * getActivity() returns null once the fragment is detached, and the call then throws a
	 * NullPointerException.
	 */
	public void setRecommendData(final ArrayList<RecommendData> recommendList,final ArrayList<RecommendData> recommendTvList  ){
		this.recommendList = recommendList;
		this.recommendTvList = recommendTvList;
		this.getActivity().runOnUiThread(new ShowRecommendRunnable(this, recommendList, recommendTvList));
	}

	/**
	 * Updates sports buttons only when Util.getLiveState returns 2. An existing reminder shows
	 * "取消预约" in red on the close background; otherwise the button shows the reservation text in
	 * yellow. Other states keep the look set in addSportsItem.
	 */
	public void refreshTextStates(){
		if(textViews.size()>0){
			for (int i = 0; i < textViews.size(); i++) {
				TextView textView = textViews.get(i);
				RecommendData item = (RecommendData) textView.getTag();
				int state = Util.getLiveState(item.getStartTime(), item.getEndTime());//是否是直播
				String description = item.getStartTime() + "直播："+item.getTitle();  
				String liveid = item.getLiveId();
				if(com.zalvafen.tyikty.db.Message.existsMessage(context, description, liveid)){
					ULog.info("exit"+description);
					if(state == 2 ){
						textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_btn_close));
						textView.setText("取消预约");
						textView.setTextColor(context.getResources().getColor(R.color.red2));
					}
				}else{
					ULog.info("not exit"+description);
					if(state == 2 ){
						textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_btn_link));
						textView.setText(context.getResources().getString(R.string.order_watch));
						textView.setTextColor(context.getResources().getColor(R.color.live_yellow));
					}
				}
			}
		}
	}

	/**
	 * Builds one TV row in the bottom container, with the same three live types as addSportsItem.
	 * The notify icon is visible only for type 2, and any other type leaves the button and time
	 * text as inflated. A null item adds nothing.
	 */
	public void addTvItem(RecommendData item,int index){
		if(item!=null){
			View view = inflater.inflate(R.layout.fragment_recommend_tv_item, null);
			ViewTvHolder viewHolder  = new ViewTvHolder(this, view);
			viewHolder.getTitleView().setText(item.getTitle());
			if(item.getLiveType() ==1){
				viewHolder.getButtonText().setText(context.getResources().getString(2131559104));
				viewHolder.getButtonText().setTextColor(getResources().getColor(R.color.black));
				viewHolder.getButtonText().setBackgroundResource(R.drawable.live_btn_ccu);
				view.setBackgroundColor(getResources().getColor(R.color.black));
				viewHolder.getIconView().setVisibility(View.INVISIBLE);
				viewHolder.getTimeView().setText(context.getResources().getString(R.string.play_time)+Util.formatReplayTime(item.getStartTime(),item.getEndTime()));
			}else if(item.getLiveType() ==2){
				viewHolder.getButtonText().setText(context.getResources().getString(R.string.order_watch));
				viewHolder.getButtonText().setBackgroundResource(R.drawable.btn_offline);
				viewHolder.getButtonText().setTextColor(Color.LTGRAY);
			
				viewHolder.getIconView().setVisibility(View.VISIBLE);
				viewHolder.getTimeView().setText(context.getResources().getString(R.string.play_time)+Util.formatLiveTime(item.getStartTime(), item.getEndTime()));
			}else if(item.getLiveType()==0){
				viewHolder.getButtonText().setText(context.getResources().getString(R.string.wait));
				viewHolder.getButtonText().setTextColor(-3976629);
				viewHolder.getButtonText().setBackgroundResource(2130837887);
				viewHolder.getIconView().setVisibility(View.INVISIBLE);
				viewHolder.getTimeView().setText(context.getResources().getString(R.string.play_time)+Util.formatLiveTime(item.getStartTime(), item.getEndTime()));
			}
			viewHolder.getIconView().setOnClickListener(new ItemClickListener(this, item));
			// refreshImageStates reads this tag, so every icon carries its item even when the icon
			// is invisible.
			viewHolder.getIconView().setTag(item);
			viewHolder.getClickArea().setOnClickListener(new ItemClickListener(this, item));
			imageViews.add(viewHolder.getIconView());
			bottomContainer.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Static entry point that ItemClickListener uses to reach the private toggle.
	 */
	static void callToggleLiveReminder(SportsTvFragment fragment, RecommendData item){
		fragment.toggleLiveReminder(item);
	}
	
	/**
	 * 添加或取消直播提醒
	 *
	 * @param item
	 */
	private void toggleLiveReminder(RecommendData item){
			JSONObject jsonObject = new JSONObject();
			String description = item.getStartTime() + "直播："+item.getTitle();  
			try {
				// The live name is looked up once from FreeLiveId and cached on the item; if none
				// is found it becomes "", so the title reads "直播提醒： - " followed by the program
				// title.
				if(item.getLiveName() == null){
					String livename = FreeLiveId.getTitleByLiveId(context, item.getLiveId());
					item.setLiveName(livename == null?"":livename);
				}
				jsonObject.putOpt("type", "2");
				jsonObject.putOpt("title","直播提醒："+item.getLiveName()+" - "+item.getTitle());
				jsonObject.putOpt("time", System.currentTimeMillis());
				jsonObject.putOpt("contentId", item.getLiveId());
				jsonObject.putOpt("description",description);
				jsonObject.putOpt("live_title", item.getTitle());
				jsonObject.putOpt("productId", item.getProductId());
				jsonObject.putOpt("startTime", item.getStartTime());
				jsonObject.putOpt("endTime", item.getEndTime());
			} catch (JSONException e) {
			}
			String liveId = item.getLiveId(); 
			// This is android.os.Message; its obj carries the JSON text, both for parsing here and
			// for the delayed notification below.
			Message msg = new Message();
			msg.obj = jsonObject.toString();

			MessageBean bean = null;
			try {
				bean = JsonAnalytic.getInstance().parseObject(msg.obj.toString(), MessageBean.class);
			} catch (Exception e) { // parseObject throws TVException undeclared (@SneakyThrows)
				ULog.error(e.getMessage());
			}
			// A failed parse leaves bean null, and the method then does nothing beyond the log
			// line.
			if (null != bean) {
				if(com.zalvafen.tyikty.db.Message.existsMessage(context, description, liveId)){
					new DialogFactory(context).showToast("取消直播提醒："+"\""+item.getTitle()+"\""+"成功!",Toast.LENGTH_LONG); 
					Intent intent = new Intent(context, NotifyCallAlarm.class);
					intent.putExtra("loginform", TAG);
					intent.putExtra("obj", bean);
					intent.setAction("NotifyHandlerProvider");
					// The stored message id, as a string, is reused as the PendingIntent request
					// code. Cancelling matches a pending intent by request code and by
					// Intent.filterEquals (action and component), and ignores extras.
					String cancletLiveRemindBar = com.zalvafen.tyikty.db.Message.findMessageId(context,bean.getDescription(), bean.getContentId());
					ULog.verbose("cancletLiveRemindBar" + cancletLiveRemindBar);
					// Skips the cancel when no id is found or the id text contains "null";
					// Integer.parseInt would throw on any other non-numeric id.
					if (!TextUtils.isEmpty(cancletLiveRemindBar)&&!cancletLiveRemindBar.contains("null")) {
						PendingIntent sender = PendingIntent.getBroadcast(context,
										Integer.parseInt(cancletLiveRemindBar),
										intent, PendingIntent.FLAG_UPDATE_CURRENT);

						AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
						am.cancel(sender);
						com.zalvafen.tyikty.db.Message.deleteMessageById(context,cancletLiveRemindBar);
						// Announces the change with the com.order.live action so that listening
						// components can refresh.
						Intent intent2 = new Intent("com.order.live");
						context.sendBroadcast(intent2);
						ULog.info("count-->"+cancletLiveRemindBar);
					}
				}else{
					long start_time = 0;
					try {
			            // The start time must be in "yyyy-MM-dd HH:mm:ss" form; if parsing fails,
			            // a toast shows the raw value and no reminder is added.
			            Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getStartTime());
						start_time = startDate.getTime();
					} catch (ParseException e) {
						new DialogFactory(context).showToast(item.getStartTime() +" 解析异常!",Toast.LENGTH_SHORT);
						return;
					}
					
					// A start time that has already passed adds nothing and shows no message.
					if((start_time-System.currentTimeMillis())>=0){
						// The new id is one more than the latest stored id, for example 7 gives 8.
						bean.setId((com.zalvafen.tyikty.db.Message.getLatestMessageId(context)+1));
						com.zalvafen.tyikty.db.Message.addMessage2(context, bean);
						// Three minutes before the start: for a start of 1,000,000 ms, 1,000,000 −
						// 180,000 = 820,000 ms.
						long Ttime = start_time - 60 * 1000 *3;
						ULog.debug("Live warning delay time : " + Ttime);
						NotifyHandlerProvider handlerProvider = new NotifyHandlerProvider(context, Ttime);
						// The message is posted with no delay, and the trigger time goes to the
						// NotifyHandlerProvider constructor.
						handlerProvider.sendMessageDelayed(msg,0);
						ULog.debug("Live warning: " + jsonObject.toString());
						Intent intent3 = new Intent("com.order.live");
						context.sendBroadcast(intent3);
						new DialogFactory(context).showToast("添加直播提醒："+"\""+item.getTitle()+"\"" + "成功，请至个人中心-我的消息中查看",Toast.LENGTH_LONG);
					}
				}
			}
	}




	/**
	 * Keeps a reference to the fragment, but its switch has only a default branch, so it returns
	 * on every message.
	 */
	static class FragmentHandler extends Handler
	{

	    final SportsTvFragment fragment;

	    FragmentHandler(SportsTvFragment fragment)
	    {
	        super();
	        this.fragment = fragment;
	    }

	    @Override
	    public void handleMessage(Message message)
	    {
	        switch (message.what)
	        {
	            default:
	                return;
	        }
	    }
	}

	/**
	 * Adds all sports rows and then refreshes their buttons, then adds all TV rows and refreshes
	 * their icons. A null or empty list skips its half, including its refresh.
	 */
	static class ShowRecommendRunnable
	    implements Runnable
	{

	    final ArrayList items;
		final ArrayList tvItems;
		final SportsTvFragment fragment;
	    ShowRecommendRunnable(SportsTvFragment fragment, ArrayList arraylist, ArrayList arraylist1)
	    {
	        super();
	        this.fragment = fragment;
	        items = arraylist;
	        tvItems = arraylist1;
	    }

	    @Override
	    public void run()
	    {
	    	 if (items!=null && items.size()> 0 ) {
				 for (int i=0; i <items.size();i++ ) {
					 fragment.addSportsItem((RecommendData) items.get(i),i);
				 }
				 fragment.refreshTextStates();
			}
			if(tvItems !=null && tvItems.size()>0){
				 for (int j = 0; j < tvItems.size(); j++) {
					 fragment.addTvItem((RecommendData) tvItems.get(j),j);
				}
				 fragment.refreshImageStates();
			}
	    }
	}

	static class ItemClickListener
	    implements View.OnClickListener
	{

		  private Bundle params;
		    private RecommendData item;
		final SportsTvFragment fragment;
	    public ItemClickListener(SportsTvFragment fragment, RecommendData item)
	    {
	        super();
	        this.fragment = fragment;
	    	params = null;
	        item = null;
	        params = Util.toBundle(item);
	        this.item = item;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        // For reservation items the click toggles the reminder, and the clicked view's id
	        // picks which refresh runs; any other id refreshes nothing.
	        if(item.getLiveType() == 2)
	        {
	            SportsTvFragment.callToggleLiveReminder(fragment, item);
	            switch(view.getId())
	            {
	            case 2131231325: 
	            case 2131231565: 
	                fragment.refreshImageStates();
	                return;

	            case 2131232151: 
	            case 2131232155: 
	                fragment.refreshTextStates();
	                return;
	            }
	            return;
	        }
	        // Prefers the free-live id stored for this live id and falls back to the item's own
	        // when the stored one is empty or contains "null".
	        fragment.freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(fragment.context, item.getLiveId());
	        if(TextUtils.isEmpty(fragment.freeLiveId) || fragment.freeLiveId.contains("null"))
	            fragment.freeLiveId = item.getFreeliveId();
	        Bundle bundle = new Bundle();
	        bundle.putString("liveid", item.getLiveId());
	        bundle.putString("contentId", item.getLiveId());
	        bundle.putString("productId", item.getProductId());
	        // Type 1 plays as ptype "3". Type 0 plays as ptype "2" with a pId made of the
	        // formatted start and end joined by "-". Other types set no ptype.
	        if(item.getLiveType() == 1)
	            bundle.putString("ptype", "3");
	        else
	        if(item.getLiveType() == 0)
	        {
	            bundle.putString("ptype", "2");
	            bundle.putString("pId", (new StringBuilder()).append(Util.formatTimeId(item.getStartTime())).append("-").append(Util.formatTimeId(item.getEndTime())).toString());
	        }
	        bundle.putString("resolution", "1");
	        bundle.putString("title", item.getTitle());
	        bundle.putString("liveName", item.getLiveName());
	        bundle.putBoolean("recommend", true);
	        bundle.putString("messageName", item.getMessagename());
	        bundle.putString("lotteryId", item.getLotteryid());
	        bundle.putString("lotteryName", item.getLotteryname());
	        bundle.putString("activityId", item.getActivityId());
	        bundle.putString("activityName", item.getActivityId());
	        bundle.putString("startTime", item.getStartTime());
	        bundle.putString("endTime", item.getEndTime());
	        // The free-live id is only passed on for ptype "3" playback.
	        if(!TextUtils.isEmpty(fragment.freeLiveId) && !fragment.freeLiveId.contains("null") && "3".equalsIgnoreCase(bundle.getString("ptype")))
	            bundle.putString("freeliveId", fragment.freeLiveId);
	        // Playback starts only with a free-live id or when Util.checkPlayPermission returns
	        // true; otherwise the click has no effect.
	        if(bundle.containsKey("freeliveId") || Util.checkPlayPermission(fragment.context))
	        {
	            Intent intent = new Intent(fragment.context, LiveInteractActivity.class);
	            intent.putExtra("liveId", item.getLiveId());
	            intent.putExtra("productId", item.getProductId());
	            bundle.putString("auth_action", "play_video");
	            intent.putExtras(bundle);
	            fragment.context.startActivity(intent);
	            return;
	        }
	    }
	}

	/**
	 * Caches each child view of a sports row on first lookup, so each findViewById runs once per
	 * row; the ids belong to fragment_recommend_sports_item.
	 */
	static class ViewHolder
	{

		View itemView;
		MyImageView picture2View;
		MyImageView picture1View;
		TextView titleView;
		TextView subtitle1View;
		TextView timeView;
		TextView actionButton;
		TextView subtitle2View;
		LinearLayout clickArea;
		final SportsTvFragment fragment;
		public ViewHolder(SportsTvFragment fragment, View view)
		{
		    super();
		    this.fragment = fragment;
		    itemView = view;
		}

		public LinearLayout getClickArea()
		{
		    if (clickArea == null)
		    {
		        clickArea = (LinearLayout)itemView.findViewById(R.id.sport_link);
		    }
		    return clickArea;
		}

		public MyImageView getPicture2View()
		{
		    if (picture2View == null)
		    {
		        picture2View = (MyImageView)itemView.findViewById(R.id.sport_vs);
		    }
		    return picture2View;
		}

		public MyImageView getPicture1View()
		{
		    if (picture1View == null)
		    {
		        picture1View = (MyImageView)itemView.findViewById(R.id.sport_vs_icon);
		    }
		    return picture1View;
		}

		public TextView getTitleView()
		{
		    if (titleView == null)
		    {
		        titleView = (TextView)itemView.findViewById(R.id.sport_title);
		    }
		    return titleView;
		}

		public TextView getSubtitle1View()
		{
		    if (subtitle1View == null)
		    {
		        subtitle1View = (TextView)itemView.findViewById(R.id.recommend_sport_type);
		    }
		    return subtitle1View;
		}

		public TextView getTimeView()
		{
		    if (timeView == null)
		    {
		        timeView = (TextView)itemView.findViewById(R.id.sport_time);
		    }
		    return timeView;
		}

		public TextView getActionButton()
		{
		    if (actionButton == null)
		    {
		        actionButton = (TextView)itemView.findViewById(R.id.sport_close);
		    }
		    return actionButton;
		}

		public TextView getSubtitle2View()
		{
		    if (subtitle2View == null)
		    {
		        subtitle2View = (TextView)itemView.findViewById(R.id.recommend_sport_game);
		    }
		    return subtitle2View;
		}

	}

	/**
	 * Same lazy lookup cache for a TV row, with ids from fragment_recommend_tv_item.
	 */
	static class ViewTvHolder
	{

		View itemView ;
		TextView titleView;
		ImageView iconView;
		LinearLayout clickArea;
		TextView buttonText;
		TextView timeView;
		final SportsTvFragment fragment;
		public ViewTvHolder(SportsTvFragment fragment, View view)
		{
		    super();
		    this.fragment = fragment;
		    itemView = view;
		}

		public LinearLayout getClickArea(){
			if(clickArea == null){
				clickArea = (LinearLayout) itemView.findViewById(R.id.tv_link);
			}
			return clickArea;
		}
		public TextView getButtonText(){
			if(buttonText == null){
				buttonText = (TextView) itemView.findViewById(R.id.tv_present);
			}
			return buttonText;
		}
		public TextView getTitleView(){
			if(titleView == null){
				titleView = (TextView) itemView.findViewById(R.id.tv_title_right);
			}
			return titleView;
		}
		public ImageView getIconView(){
			if(iconView == null){
				iconView = (ImageView) itemView.findViewById(R.id.tv_close);
			}
			return iconView;
		}
		public TextView getTimeView(){
			if(timeView == null){
				timeView = (TextView) itemView.findViewById(R.id.tv_intro);
			}
			return timeView;
		}
	}
}
