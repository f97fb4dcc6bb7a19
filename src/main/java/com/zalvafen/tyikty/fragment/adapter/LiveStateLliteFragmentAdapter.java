/*
 * Lists RecommendData rows with their live schedule, showing a live, reserve or back-look tag and
 * time text for each. getView recycles rows through LiveStateViewHolder, and bindHolder fills them
 * and attaches an ItemClickListener to both the row layout and the icon. A separate image click
 * opens LiveInteractActivity directly. ItemClickListener calls back into sendLiveReminder and uses
 * the package-visible context and freeLiveId fields. sendLiveReminder saves its message to the
 * local message store, which getView consults to enable or disable the icon.
 */
package com.zalvafen.tyikty.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.RecommendData;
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

/**
 * 
 * @ClassName LiveStateLliteFragmentAdapter
 * @Declaration 栏目精灵
 *
 */
public class LiveStateLliteFragmentAdapter extends BaseAdapter{

    private final String tag = LiveStateLliteFragmentAdapter.class.getSimpleName();
    
    /**
     * Replaced by the constructor's list and by setItems. The reference is kept, so later changes
     * to that list appear after notifyDataSetChanged.
     */
    private List<RecommendData> items = new ArrayList<RecommendData>();
    private LayoutInflater inflater;
    Context context;
    
    public LiveStateLliteFragmentAdapter(Context context, LayoutInflater inflater,  List<RecommendData> items) {
        this.items = items;
        this.context = context;
        // The inflater is taken from the context's system service.
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * A single value for the whole adapter. ItemClickListener overwrites it on each non-preview
     * click and then reads it back within that same click.
     */
    String freeLiveId;	//该直播的免流量播放id

    /**
     * 启用直播提醒功能
     */
    void sendLiveReminder(LiveScheduleInfo obj) {
    	
        // Builds the reminder as JSON. A JSONException is swallowed, leaving whichever keys were
        // already put. A missing live name is filled from FreeLiveId by live id, or with "" when
        // none is found, and is written back into obj.
        JSONObject newObj = new JSONObject();
        try {
            if(obj.getLiveName() == null) {
                String elsename = FreeLiveId.getTitleByLiveId(context, obj.getLiveId());
                if(elsename == null) {
                    elsename = "";
                }
                obj.setLiveName(elsename);
            }
            newObj.putOpt("type", "2");
            newObj.putOpt("title", "直播提醒："+obj.getLiveName() + " - " + obj.getTitle());
            newObj.putOpt("time", System.currentTimeMillis());
            newObj.putOpt("contentId", obj.getLiveId());
            newObj.putOpt("description", obj.getStartTime() + "直播：" + obj.getTitle());
            newObj.putOpt("live_title", obj.getTitle());
            newObj.putOpt("productId", obj.getProductid());
            newObj.putOpt("startTime", obj.getStartTime());
            newObj.putOpt("endTime", obj.getEndTime());
        } catch (JSONException e) {}

        Message message = new Message();
        message.what = 3;       //预约消息
        message.obj = newObj.toString();
        try {
			SimpleDateFormat fmmat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date startTime = fmmat.parse(obj.getStartTime());

			// Only a start at or after now gets a reminder. For a programme that has already
			// started, no notification, toast or stored message is produced and the method returns
			// silently.
			if (startTime.getTime() >= System.currentTimeMillis()) {
                // Subtracts 3·60·1000 = 180 000 ms, so a 20:00:00 start gives 19:57:00 as epoch
                // milliseconds. This time goes to the handler through its constructor, while the
                // message itself is sent with zero delay.
                long postTime = startTime.getTime() - 3 * 60 * 1000 ;   //设置提前3分钟提醒
                ULog.d("Live warning delay time : " + postTime);
                NotifyHandlerProvider handler = new NotifyHandlerProvider(context, postTime);
                handler.sendMessageDelayed(message, 0);
                ULog.d("Live warning: " + newObj.toString());
                DialogFactory factory = new DialogFactory(context);
			    factory.showToast("添加直播提醒："+'"'+obj.getTitle()+'"'+"成功，请至个人中心-我的消息中查看",Toast.LENGTH_LONG);
			    //保存消息
			    MessageBean messageBean = null;
			    try {
					// The message to store is parsed back from the same JSON string. Any failure
					// is logged and the message is not saved, although the success toast has
					// already been shown.
					messageBean = JsonAnalytic.getInstance()
							.parseObject((String) message.obj, MessageBean.class);
			    } catch (Exception e) { // parseObject throws TVException undeclared (@SneakyThrows)
				    ULog.error(e.getMessage());
			    }
			    if (messageBean != null) {
			    	ULog.d("Live warning: " + newObj.toString());
					com.zalvafen.tyikty.db.Message.addMessage2(context, messageBean);
				}
			} 
        } catch (ParseException e) {
        	// An unparseable start time shows a short toast with the raw string and schedules
        	// nothing.
        	DialogFactory factory = new DialogFactory(context);
		    factory.showToast(obj.getStartTime() + " 解析异常!", Toast.LENGTH_SHORT);
            return;
        }
    }
    
    /**
     * Fills one row. Without schedule info, the tag, icon and time are hidden, the title shows a
     * placeholder, and the layout is disabled without new listeners. Otherwise the tag and time
     * are shown and styled by type: type 1 as live with live time text and no icon, type 2 as
     * reserve with the icon and schedule time text.
     */
    private void bindHolder(LiveStateViewHolder holder, RecommendData data, int position) {
        if (data.getLivescheduleinfo() == null){
            
            holder.getTag().setVisibility(View.INVISIBLE);
            holder.getIcon().setVisibility(View.INVISIBLE);
            holder.getTime().setVisibility(View.INVISIBLE);
            holder.getTitle().setText(context.getResources().getString(R.string.local_no_recomend_data));
            holder.getLayout().setEnabled(false);
        }else {
            holder.getTag().setVisibility(View.VISIBLE);
            holder.getTime().setVisibility(View.VISIBLE);
            if (data.getLivescheduleinfo().getLiveType()==1) {
                holder.getTag().setText(context.getResources().getString(R.string.live_radio));
                holder.getTag().setTextColor(0xffc3524b);
                holder.getTag().setBackgroundResource(R.drawable.live_video_red_bg);
                holder.getIcon().setVisibility(View.GONE);
                holder.getTime().setText(context.getResources().getString(R.string.live_time_start)+
                        Util.getLiveTimeText(data.getLivescheduleinfo().getStartTime(), data.getLivescheduleinfo().getEndTime()));
            } else  if (data.getLivescheduleinfo().getLiveType()==2) {
                holder.getTag().setText(context.getResources().getString(R.string.live_reserve));
                holder.getTag().setBackgroundResource(R.drawable.live_video_grey_bg);
                holder.getTag().setTextColor(0xffcccccc);
                holder.getIcon().setVisibility(View.VISIBLE);
                holder.getTime().setText(context.getResources().getString(R.string.live_time_start)+
                        Util.getScheduleTimeText(data.getLivescheduleinfo().getStartTime(), data.getLivescheduleinfo().getEndTime()));
            } else if (data.getLiveType() == 0) {
                holder.getTag().setText(context.getResources().getString(R.string.live_back_look));
                holder.getTag().setTextColor(0xffc3524b);
                holder.getTag().setBackgroundResource(R.drawable.live_video_red_bg);
                holder.getIcon().setVisibility(View.GONE);
                holder.getTime().setText(context.getResources().getString(R.string.live_time_start)+
                        Util.getScheduleTimeText(data.getLivescheduleinfo().getStartTime(), data.getLivescheduleinfo().getEndTime()));
            }
            
            holder.getLayout().setEnabled(true);
            // New listeners on every bind replace those from the row's previous item, so clicks
            // act on the current data.
            holder.getLayout().setOnClickListener(new ItemClickListener(this, data));
            holder.getIcon().setOnClickListener(new ItemClickListener(this, data));
            
            holder.getTitle().setText(data.getLivescheduleinfo().getTitle());
        }
        // With an empty cover, setImage is not called and the image view keeps what it showed
        // before.
        if (!TextUtils.isEmpty(data.getCover())) {
            holder.getImage().setUseAnima(false);
            holder.getImage().setImage(data.getCover(), isEnabled(), getPageId(), 1, position);
        }
    }
    
    public void setItems(List<RecommendData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the RecommendData itself.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveStateViewHolder holder = null;
        if(convertView == null) {
            // Inflated against parent with attachToRoot false, so the row's layout params come
            // from its layout file.
            convertView = inflater.inflate(R.layout.listitem_live_state, parent, false);
            holder = new LiveStateViewHolder(this, convertView);
            convertView.setTag(holder);
            
        }else {
            holder = (LiveStateViewHolder) convertView.getTag();
        }
        final RecommendData data = items.get(position);
        
        bindHolder(holder, data, position);
        
        // An image click always heads for playback, whatever the live type. liveid, contentId and
        // liveId fall back to contentId when liveId is empty, and title and liveName fall back to
        // each other.
        holder.getImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("liveid", TextUtils.isEmpty(data.getLiveId()) ? data.getContentId() : data.getLiveId());
                bundle.putString("contentId", TextUtils.isEmpty(data.getLiveId()) ? data.getContentId() : data.getLiveId());
                bundle.putString("liveId", TextUtils.isEmpty(data.getLiveId()) ? data.getContentId() : data.getLiveId());
                bundle.putString("title", !TextUtils.isEmpty(data.getTitle()) ? data.getTitle() : data.getLiveName());
                bundle.putString("productId", data.getProductId());
                bundle.putString("auth_action", "comment_play_video");
                bundle.putString("ptype", "3");
                bundle.putBoolean("recommend", false);
                bundle.putString("liveName", TextUtils.isEmpty(data.getLiveName()) ? data.getTitle() : data.getLiveName());
                
                // This lookup uses the opposite order: contentId first, and liveId when contentId
                // is empty. A result that is empty or contains "null" is dropped.
                String freeliveId = FreeLiveId.getFreeLiveIdByLiveId(context,
						TextUtils.isEmpty(data.getContentId()) ? data.getLiveId() : data.getContentId());
				if (!TextUtils.isEmpty(freeliveId) && !freeliveId.contains("null")) {
					bundle.putString("freeliveId", freeliveId);
				}
				// The activity opens only with a freeliveId or when Util.canPlayLive allows it.
				// Before it opens, auth_action is overwritten from "comment_play_video" to
				// "play_video" and clickParam is added.
				if (bundle.containsKey("freeliveId") || (Util.canPlayLive(context))) {
					// 跳转播放界面
					Intent intent = new Intent(context, LiveInteractActivity.class);
					bundle.putString("clickParam", data.getClickParam());
					intent.putExtra("liveId", data.getLiveId());
					intent.putExtra("productId", data.getProductId());
					bundle.putString("auth_action", "play_video");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}

            }
        });
        
        // Runs after bindHolder on every call, so a recycled row gets its icon state reset. The
        // icon is disabled when the item has a description and the local message store already
        // holds a message for that description and content id.
        if (!TextUtils.isEmpty(data.getDescription()) && com.zalvafen.tyikty.db.Message.existsMessage(context, data.getDescription(), data.getContentId())){
            holder.getIcon().setEnabled(false);
        } else {
            holder.getIcon().setEnabled(true);
        }
        
        return convertView;
    }

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
