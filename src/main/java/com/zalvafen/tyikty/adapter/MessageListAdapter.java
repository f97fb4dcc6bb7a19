/*
 * Binds a list of MessageBean rows into item_messages views, switching each row between a normal
 * mode that shows an action button and an edit mode that shows a selection checkbox. Rows whose
 * bean has type 2, or type 0 with click type 12, are laid out by the value of Util.getLiveStatus.
 * That layout is either a red status label, a countdown of TextViews built by buildCountdownViews
 * from the parsed start time, or the plain time. Checkbox changes write isSelected back into the
 * shared messages list by position. The action button starts a background push report when the
 * bean has a push id, and for types 0 and 2 it hands a Bundle of the bean's fields to
 * AreacodeFragmentUtil. Callers change mode or data through setStatus and setMessages, and each of
 * these calls notifyDataSetChanged so the list rebinds.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.widget.CompoundButton;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import android.os.Bundle;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 消息列表Adapter
 */
public class MessageListAdapter extends android.widget.BaseAdapter {
	
	public static final String TAG = MessageListAdapter.class.getSimpleName();
	
	/**
	 * Context used to inflate rows, create countdown TextViews and read colors; the click
	 * listeners also pass it to HttpActions and AreacodeFragmentUtil.
	 */
	Context context;
	/**
	 * 编辑/正常 状态---> 0正常 1编辑
	 */
	private int status = 0;
	/**
	 * Millisecond lengths of a day, hour, minute and second, assigned in the instance initializer
	 * below as 86,400,000, 3,600,000, 60,000 and 1,000.
	 */
	private long DAY_MILLIS ;
	private long HOUR_MILLIS ;
	private long MINUTE_MILLIS ;
	private long SECOND_MILLIS ;
	/**
	 * Backing list, held by reference and possibly null, in which case getCount reports 0;
	 * CheckedChangeListener writes into its beans directly.
	 */
	List<MessageBean> messages;
	{
		// Each product is computed in int and fits (24*60*60*1000 = 86,400,000) before widening to
		// long.
		DAY_MILLIS = 24*60*60*1000;
		HOUR_MILLIS = 60*60*1000;
		MINUTE_MILLIS = 60*1000;
		SECOND_MILLIS = 1000;
	}
	
	/**
	 * Every holder created for a newly inflated row is appended here; recycled rows reuse the
	 * holder from the view tag and add nothing.
	 */
	List<MessagesItemHolder> holders = new ArrayList<MessagesItemHolder>();
	
	/**
	 * Starts with no data, so the list is empty until setMessages is called.
	 */
	public MessageListAdapter(Context context){
		this(context, null);
	}
	
	public MessageListAdapter(Context context, List<MessageBean> messages){
		this.context = context;
		this.messages = messages;
	}
	
	/**
	 * Splits a millisecond delta into days, hours, minutes and seconds and returns TextViews that
	 * spell it out from the largest non-zero unit down. The result is a label view followed by one
	 * value/unit pair per unit, so 9, 7, 5 or 3 views. A delta of exactly 0 returns null. Value
	 * views get the red background and white text, while the label and unit views keep blue 10 sp
	 * text.
	 */
	private TextView[] buildCountdownViews(long deltaMillis){
		if(deltaMillis == 0){
			return null;
		}
		
		Long deltaDays = 0l;
		Long deltaHours = 0l;
		Long deltaMinutes = 0l;
		Long deltaSeconds = 0l;
		// The checks include equality. Exactly 86,400,000 ms shows as 1 day,
		// and exactly one hour shows as 1 hour. A negative delta passes none of them and lands
		// in the seconds-only branch showing 0.
		if(deltaMillis >= DAY_MILLIS){
			deltaDays = deltaMillis / DAY_MILLIS;
		}
		if(deltaMillis >= HOUR_MILLIS){
			// Each lower unit is the remainder left after removing the larger whole units, so
			// hours stay at most 23 and minutes and seconds at most 59.
			deltaHours = (deltaMillis - deltaDays*DAY_MILLIS) / HOUR_MILLIS;
		}
		if(deltaMillis >= MINUTE_MILLIS){
			deltaMinutes = (deltaMillis - deltaDays*DAY_MILLIS - deltaHours*HOUR_MILLIS) / MINUTE_MILLIS;
		}
		if(deltaMillis >= SECOND_MILLIS){
			deltaSeconds = (deltaMillis - deltaDays*DAY_MILLIS - deltaHours*HOUR_MILLIS - deltaMinutes*MINUTE_MILLIS) / SECOND_MILLIS;
		}
		TextView[] countdownViews = null;
		
		// Worked example: 90,061,000 ms gives 1 day; the remaining 3,661,000 gives 1 hour, then
		// 61,000 gives 1 minute and 1,000 gives 1 second. This branch therefore builds 9 views
		// reading label, 1, day, 1, hour, 1, minute, 1, sec.
		if(deltaDays > 0){
			countdownViews = new TextView[9];
			for(int i=0; i<countdownViews.length; i++){
				countdownViews[i] = new TextView(context);
				countdownViews[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				countdownViews[i].setTextSize(10);
				countdownViews[i].setTextColor(context.getResources().getColor(R.color.blue));
			}
			
			//距离直播开始剩余
			countdownViews[0].setText("距离直播还有");
			
			//天
			countdownViews[1].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[1].setText(String.valueOf(deltaDays));
			countdownViews[1].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[2].setText(R.string.day);
			
			//时
			countdownViews[3].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[3].setText(String.valueOf(deltaHours));
			countdownViews[3].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[4].setText(R.string.hour);
			
			//分
			countdownViews[5].setText(String.valueOf(deltaMinutes));
			countdownViews[5].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[5].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[6].setText(R.string.minute);
			
			//秒
			countdownViews[7].setText(String.valueOf(deltaSeconds));
			countdownViews[7].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[7].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[8].setText(R.string.sec);
		}else if(deltaHours > 0){
			// Under a day: 3,725,000 ms becomes 1 hour, then 125,000 left gives 2 minutes and
			// 5,000 left gives 5 seconds, across 7 views.
			countdownViews = new TextView[7];
			for(int i=0; i<countdownViews.length; i++){
				countdownViews[i] = new TextView(context);
				countdownViews[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				countdownViews[i].setTextSize(10);
				countdownViews[i].setTextColor(context.getResources().getColor(R.color.blue));
			}
			
			//距离直播开始剩余
			countdownViews[0].setText("距离直播还有");
			
			//时
			countdownViews[1].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[1].setText(String.valueOf(deltaHours));
			countdownViews[1].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[2].setText(R.string.hour);
			
			//分
			countdownViews[3].setText(String.valueOf(deltaMinutes));
			countdownViews[3].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[3].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[4].setText(R.string.minute);
			
			//秒
			countdownViews[5].setText(String.valueOf(deltaSeconds));
			countdownViews[5].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[5].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[6].setText(R.string.sec);
		}else if(deltaMinutes > 0){
			// Under an hour, only minutes and seconds are shown in 5 views; 61,000 ms shows 1
			// minute 1 second.
			countdownViews = new TextView[5];
			for(int i=0; i<countdownViews.length; i++){
				countdownViews[i] = new TextView(context);
				countdownViews[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				countdownViews[i].setTextSize(10);
				countdownViews[i].setTextColor(context.getResources().getColor(R.color.blue));
			}
			
			//距离直播开始剩余
			countdownViews[0].setText("距离直播还有");
			
			//分
			countdownViews[1].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[1].setText(String.valueOf(deltaMinutes));
			countdownViews[1].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[2].setText(R.string.minute);
			
			//秒
			countdownViews[3].setText(String.valueOf(deltaSeconds));
			countdownViews[3].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[3].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[4].setText(R.string.sec);
		}else{
			// Under a minute, 3 views show only seconds; a delta from 1 to 999 ms shows 0 because
			// it never reaches the seconds check.
			countdownViews = new TextView[3];
			for(int i=0; i<countdownViews.length; i++){
				countdownViews[i] = new TextView(context);
				countdownViews[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				countdownViews[i].setTextSize(10);
				countdownViews[i].setTextColor(context.getResources().getColor(R.color.blue));
			}
			
			//距离直播开始剩余
			countdownViews[0].setText("距离直播还有");
			
			//秒
			countdownViews[1].setBackgroundResource(R.drawable.bg_red_remain);
			countdownViews[1].setText(String.valueOf(deltaSeconds));
			countdownViews[1].setTextColor(context.getResources().getColor(R.color.white));
			countdownViews[2].setText(R.string.sec);
		}
		
		return countdownViews;
	}
	
	/**
	 * getView treats only the value 1 as edit mode, showing checkboxes and hiding action buttons;
	 * any other value renders normal rows. notifyDataSetChanged makes the visible rows pick up the
	 * change.
	 */
	public void setStatus(int status){
		ULog.info("Messages statue change " + ((this.status == 0?"normal":"edit")) + " to "+ ((status == 0?"normal":"edit")));
		this.status = status;
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list reference and rebinds; passing null empties the list through getCount.
	 */
	public void setMessages(List<MessageBean> messages){
		this.messages = messages;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return messages==null? 0:messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position instead of throwing.
		return (messages!=null&&position>=0&&messages.size()>position)?messages.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not distinguish rows.
		return 0;
	}

	/**
	 * Binds one row: it reuses the holder stored in a recycled view's tag or inflates a new row,
	 * then sets the checkbox, action button, title and mode visibility. It then chooses a layout
	 * by type: the live layout driven by Util.getLiveStatus, or otherwise the description-and-time
	 * layout. Because rows are recycled, each branch resets the status text and icon it uses.
	 */
	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessagesItemHolder holder;
		if(convertView == null){
			// Inflated without a parent, so the inflater does not apply the root's XML layout
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_messages, null);
			holder = new MessagesItemHolder(this, convertView);
			convertView.setTag(holder);
			holders.add(holder);
		}else{
			holder = (MessagesItemHolder)convertView.getTag();
		}
		
		final MessageBean bean = messages.get(position);
		// The new listener is attached before setChecked so that on a recycled row the
		// checked-state change fires for this position's bean, not the row's previous position; it
		// then just stores bean.isSelected back.
		holder.getCheckBox().setOnCheckedChangeListener(new CheckedChangeListener(this, position));
		holder.getCheckBox().setChecked(bean.isSelected);
		holder.getActionButton().setOnClickListener(new ActionClickListener(this, bean));
		String title = bean.getTitle();
		// Type 2 titles drop everything up to and including the first '-', so 'A-B-C' becomes
		// 'B-C'. With no '-', indexOf gives -1 and substring(0) keeps the whole title.
		if (bean.getType() == 2) {// 直播
			title = bean.getTitle().substring(bean.getTitle().indexOf("-")+1);
		}
		holder.getTitleView().setText(title);
		holder.getTitleView().setTextColor(Color.BLACK);
		// Edit mode shows the checkbox in place of the action button; the type branches below can
		// still hide or show the action button again.
		if(1 == status){
			holder.getCheckBox().setVisibility(View.VISIBLE);
			holder.getActionButton().setVisibility(View.GONE);
		} else {
			holder.getActionButton().setVisibility(View.VISIBLE);
			holder.getCheckBox().setVisibility(View.GONE);
		}
		
		if((bean.getType()==0&&bean.getClickType()==12)||bean.getType()==2){//直播
			holder.getCountdownLayout().setVisibility(View.VISIBLE);
			holder.getDescriptionView().setVisibility(View.GONE);
			// Clears countdown views left from a previous bind of this recycled row; without it
			// every rebind would append another set.
			holder.getCountdownLayout().removeAllViews();
			ULog.error("MessageListAdapter" + position + "==========" + Util.getLiveStatus(bean.startTime, bean.endTime));
			// Only statuses 1, 2 and 0 get their own layout; any other value falls to default,
			// which resets text and icon and hides the action button.
			switch(Util.getLiveStatus(bean.startTime, bean.endTime)) {
				case 1:
					// Status 1 uses a red status label and the live icon, and hides the
					// description and time.
					holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
					holder.statusView.setTextSize(10);
					holder.getDescriptionView().setVisibility(View.GONE);
					holder.getTimeView().setVisibility(View.GONE);
					holder.statusView.setText("直播中");
					holder.getIcon().setImageResource(R.drawable.icon_live);
					break;
				case 2:
					
					try {
						
						// Parses the start time in the device's default time zone. A string not
						// matching this pattern throws ParseException, which skips everything left
						// in this try block.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
						Date d1 = sdf.parse(bean.getStartTime());
						long late1 = d1.getTime();
						long late2 = System.currentTimeMillis();
						// Milliseconds until the start; a start already past gives a negative
						// delta, and exactly 0 makes buildCountdownViews return null so no views
						// are added.
						long delta = late1-late2;
						
						TextView[] views = buildCountdownViews(delta);
						//将剩余时间控件添加
						if(views != null){
							for(int i = 0; i < views.length;i++){
								holder.getCountdownLayout().addView(views[i]);
							}
						}
						
						holder.statusView.setText("");
						holder.getIcon().setImageResource(R.drawable.icon_message);
						holder.getDescriptionView().setVisibility(View.GONE);
						holder.getTimeView().setVisibility(View.GONE);
						// Countdown rows hide the action button even in normal mode.
						holder.getActionButton().setVisibility(View.GONE);
						
						
					} catch (ParseException e) {
						// Only the stack trace is printed; the row keeps whatever status text,
						// icon and visibility it had from the steps above or from a previous bind.
						e.printStackTrace();
					}
					break;
				case 0:
					// Status 0 shows the bean's time and the action button, overriding the
					// edit-mode hiding applied earlier.
					holder.getTimeView().setVisibility(View.VISIBLE);
					holder.getIcon().setImageResource(R.drawable.icon_message);
					holder.statusView.setText("");
					holder.getActionButton().setVisibility(View.VISIBLE);
					holder.getTimeView().setText(bean.getTime());
					holder.getDescriptionView().setVisibility(View.GONE);
					break;
				default:
					holder.statusView.setText("");
					holder.getIcon().setImageResource(R.drawable.icon_message);
					holder.getActionButton().setVisibility(View.GONE);
					break;
			}
		}else if(bean.getType()==2){//直播
			holder.statusView.setText("");
			holder.getIcon().setImageResource(R.drawable.icon_message);
			holder.getActionButton().setVisibility(View.GONE);
			holder.getCountdownLayout().setVisibility(View.GONE);
		}else{
			// Type 0 keeps the action button as set by the mode; every other type hides it here.
			if(bean.getType()!=0){
				holder.getActionButton().setVisibility(View.GONE);
			}
			holder.getDescriptionView().setVisibility(View.VISIBLE);
			holder.getCountdownLayout().setVisibility(View.GONE);
			holder.getTimeView().setVisibility(View.VISIBLE);
			holder.getTimeView().setText(bean.getTime());
			holder.getDescriptionView().setText(bean.getDescription());
			holder.statusView.setText("");
			holder.getIcon().setImageResource(R.drawable.icon_message);
		}
		return convertView;
	}

	/**
	 * Stores a checkbox change into the bean at the position captured when the row was bound,
	 * looked up in the adapter's current messages list.
	 */
	static class CheckedChangeListener
	  implements CompoundButton.OnCheckedChangeListener
	{
	  final MessageListAdapter adapter;
	  final int position;

	  CheckedChangeListener(MessageListAdapter adapter, int position)
	  {
	    this.adapter = adapter;
	    this.position = position;
	  }

	  @Override
	  public void onCheckedChanged(CompoundButton button, boolean isChecked)
	  {
	    this.adapter.messages.get(this.position).isSelected = isChecked;
	  }
	}

	/**
	 * Runs on the thread started by ActionClickListener. It calls HttpActions.logForPush with the
	 * adapter's context and the bean's push id and logs the returned value; a TVException is
	 * logged and not rethrown.
	 */
	static class PushReportRunnable
	  implements Runnable
	{
	  final ActionClickListener clickListener;

	  PushReportRunnable(ActionClickListener clickListener)
	  {
	    this.clickListener = clickListener;
	  }

	  @Override
	  public void run()
	  {
	    try
	    {
	      ULog.debug("msg.getPushID()=" + this.clickListener.bean.getPushId());
	      ULog.debug("pushReport--json=" + new HttpActions(this.clickListener.adapter.context).logForPush(this.clickListener.adapter.context, this.clickListener.bean.getPushId()));
	    }
	    catch (TVException e)
	    {
	      ULog.error("pushReport erroe=" + e.getMessage());
	    }
	  }
	}

	/**
	 * Handles the action button for one bean. When the bean has a push id, a report thread is
	 * started first and not awaited. Types 0 and 2 then build a navigation Bundle for
	 * AreacodeFragmentUtil.dealWithClickTypeNoHandler, and any other type only reports.
	 */
	static class ActionClickListener
	  implements View.OnClickListener
	{
	  final MessageListAdapter adapter;
	  final MessageBean bean;

	  ActionClickListener(MessageListAdapter adapter, MessageBean bean)
	  {
	    this.adapter = adapter;
	    this.bean = bean;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    if ((this.bean != null) && (this.bean.getPushId() != null))
	      new Thread(new PushReportRunnable(this)).start();
	    if ("0".equals(String.valueOf(this.bean.getType())))
	    {
	      // Type 0 forwards the bean's own click type and parameter and fixes liveType at 2.
	      Bundle bundle = new Bundle();
	      bundle.putInt("clickType", this.bean.getClickType());
	      bundle.putString("clickParam", this.bean.getClickParam());
	      bundle.putString("contentId", this.bean.getContentId());
	      bundle.putString("productId", this.bean.getProductId());
	      bundle.putString("title", this.bean.getTitle());
	      bundle.putString("liveName", this.bean.getLive_title());
	      bundle.putInt("liveType", 2);
	      bundle.putString("startTime", this.bean.getStartTime());
	      bundle.putString("endTime", this.bean.getEndTime());
	      AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
	    }
	    else if ("2".equals(String.valueOf(this.bean.getType())))
	    {
	      // Type 2 always navigates with click type 0 and parameter "1", passing as liveType the
	      // live status computed from the start and end times at the moment of the click.
	      int i = Util.getLiveStatus(this.bean.getStartTime(), this.bean.getEndTime());
	      Bundle bundle = new Bundle();
	      bundle.putInt("clickType", 0);
	      bundle.putString("clickParam", "1");
	      bundle.putString("contentId", this.bean.getContentId());
	      bundle.putString("productId", this.bean.getProductId());
	      bundle.putString("title", this.bean.getTitle());
	      bundle.putString("liveName", this.bean.getLive_title());
	      bundle.putString("startTime", this.bean.getStartTime());
	      bundle.putString("endTime", this.bean.getEndTime());
	      bundle.putInt("liveType", i);
	      AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
	    }
	  }
	}

	/**
	 * Caches a row's child views. findViews runs once from the constructor per inflated row, so
	 * getView reads stored references instead of searching the view tree on each bind; statusView
	 * is package-visible and read directly by getView.
	 */
	static class MessagesItemHolder
	{
	  private Button actionButton;
	  private CheckBox checkBox;
	  private LinearLayout countdownLayout;
	  private TextView descriptionView;
	  private LinearLayout extraLayout;
	  private ImageView icon;
	  private View itemView;
	  TextView statusView;
	  private TextView timeView;
	  private TextView titleView;
	  final MessageListAdapter adapter;

	  public MessagesItemHolder(MessageListAdapter adapter, View itemView)
	  {
	    this.adapter = adapter;
	    this.itemView = itemView;
	    findViews();
	  }

	  private void findViews()
	  {
	    this.icon = ((ImageView)this.itemView.findViewById(2131231734));
	    this.titleView = ((TextView)this.itemView.findViewById(2131231736));
	    this.checkBox = ((CheckBox)this.itemView.findViewById(2131231735));
	    this.actionButton = ((Button)this.itemView.findViewById(2131231742));
	    this.countdownLayout = ((LinearLayout)this.itemView.findViewById(2131231741));
	    this.extraLayout = ((LinearLayout)this.itemView.findViewById(2131231737));
	    this.descriptionView = ((TextView)this.itemView.findViewById(2131231738));
	    this.timeView = ((TextView)this.itemView.findViewById(2131231739));
	    this.statusView = ((TextView)this.itemView.findViewById(2131231740));
	  }

	  public Button getActionButton()
	  {
	    return this.actionButton;
	  }

	  public CheckBox getCheckBox()
	  {
	    return this.checkBox;
	  }

	  public LinearLayout getCountdownLayout()
	  {
	    return this.countdownLayout;
	  }

	  public TextView getDescriptionView()
	  {
	    return this.descriptionView;
	  }

	  public ImageView getIcon()
	  {
	    return this.icon;
	  }

	  public TextView getTimeView()
	  {
	    return this.timeView;
	  }

	  public TextView getTitleView()
	  {
	    return this.titleView;
	  }
	}
}
