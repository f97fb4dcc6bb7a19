/*
 * Binds a list of programme schedule entries into recycled rows, each styled by its product tag:
 * "live" rows, "backSee" replay rows and "forcast" upcoming rows with a reminder toggle. getView
 * caches row views in a ViewHolder and fills them from the entry at that position, and a row whose
 * position equals selectedPosition swaps its content for a poster. It then attaches click
 * listeners that re-read scheduleList at click time and either start LiveInteractActivity, pass a
 * bundle to AuthAsyncTask.PlayAuth, or post reminder messages to NotifyHandlerProvider and the
 * Message store. The list, the channel entity liveEntity, freeLiveId and selectedPosition are
 * shared between binding and those later clicks, so setters that change them affect both.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for one channel's schedule; liveEntity supplies the channel-wide liveName and productId,
 * while each row's LiveScheduleInfo supplies ids, titles, times and the interaction fields.
 */
public class LiveFragmentAdapter extends BaseAdapter {

    private final String logTag = LiveFragmentAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * May be null; getCount then reports 0, so getView is not asked for rows. It is replaced
     * wholesale by setScheduleList.
     */
    ArrayList<LiveScheduleInfo> scheduleList;
    /**
     * Channel entity read by every click handler for liveName and productId; the handlers call it
     * without a null check, so it must be set for clicks to work.
     */
    LiveScheduleInfo liveEntity;
    /**
     * Read both while binding (play label) and at click time. A value is treated as usable only
     * when it is non-empty and does not contain the text "null".
     */
    String freeLiveId;
    Context context;
    /**
     * Pattern "yyyy-MM-dd HH:mm:ss", shared by the constructor and getView to check start times.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Marks one row as playing and redraws the list so getView can swap that row to the poster
     * layout; passing -1 clears the mark because no position is negative.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * -1 means no row is selected, so every row starts in its normal content layout.
     */
    private int selectedPosition = -1;
    private boolean selectionEnabled = false;
    /**
     * Set only when the constructor can parse liveEntity's start time; otherwise it stays null.
     */
    private Date startDate;

    /**
     * The inflater is kept for getView. The channel start time is parsed up front, and a
     * ParseException is printed and leaves startDate null rather than failing construction.
     */
    public LiveFragmentAdapter(Context context,
                               LayoutInflater inflater,
                               ArrayList<LiveScheduleInfo> scheduleList,
                               LiveScheduleInfo liveEntity) {
        this.inflater = inflater;
        this.scheduleList = scheduleList;
        this.liveEntity = liveEntity;
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (liveEntity != null && liveEntity.getStartTime() != null) {
            try {
                startDate = dateFormat.parse(liveEntity.getStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not trigger a redraw: the play label changes only when rows are next bound, but click
     * handlers read the new value immediately.
     */
    public void setFreeLiveId(String id) {
        freeLiveId = id;
    }

    /**
     * Swaps the backing list and redraws. Because the click handlers index scheduleList at click
     * time, clicks made after this resolve against the new list.
     */
    public void setScheduleList(ArrayList<LiveScheduleInfo> scheduleList) {
        this.scheduleList = scheduleList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return scheduleList == null ? 0 : scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; an out-of-range position still throws from ArrayList.get.
        return scheduleList == null ? null : scheduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    // 1）优化没有显示的View的创建 2）减少findViewById次数 3）ListView的ViewHolder用法

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views looked up only when there is no recycled view; otherwise
        // the holder saved in the view's tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_live_schedule,
                    parent, false);
            holder = new ViewHolder();

            holder.dateHeader = (LinearLayout) convertView.findViewById(R.id.dateLayout);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.itemlayout);
            holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.live_schedule_list_root);
            holder.liveTag = (TextView) convertView.findViewById(R.id.live_tag);
            holder.timeText = (TextView) convertView.findViewById(R.id.start_time);
            holder.remindView = (TextView) convertView.findViewById(R.id.remind);
            holder.remindIconFrame = (FrameLayout) convertView.findViewById(R.id.wisdom_remind_frame);
            holder.remindIcon = (ImageView) convertView.findViewById(R.id.remind_icon);
            holder.playingLayout = (RelativeLayout) convertView.findViewById(R.id.playingLayout);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.live_playing_background);
            holder.posterImage = (MyImageView) convertView.findViewById(R.id.player_poster_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.video_title);
            holder.durationText = (TextView) convertView.findViewById(R.id.duration);
            holder.statusText = (TextView) convertView.findViewById(R.id.video_status);
            holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.live_video_tag_layout);
            holder.actionButton = (Button) convertView.findViewById(R.id.play_button);
            holder.actionFrame = (FrameLayout) convertView.findViewById(R.id.actionFrame);
            holder.playText = (TextView) convertView.findViewById(R.id.play_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so the recycled row keeps whatever the previous entry
        // showed; the listeners below are still attached.
        final LiveScheduleInfo entity = scheduleList.get(position);
        if (entity != null) {
            String startTime = "";
            String showTime = "";
            try {
                // The parse result is discarded; it only guards the string splitting below, which
                // runs only when the text matches the full date-time pattern.
                dateFormat.parse(entity.getStartTime());
                // This expects a start time of the form "yyyy-MM-dd HH:mm:ss". For "... 19:30:00" it
                // gives "19:30:00" and then showTime "19:30". A value that fails to parse leaves
                // showTime empty.
                startTime = entity.getStartTime().split(" ")[1];
                showTime = startTime.split(":")[0] + ":" + startTime.split(":")[1];
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Same title as entity.getTitle(), read again from the list.
            String name = scheduleList.get(position).getTitle();
            Spanned text = null;
            int isrecord = entity.getIsrecord();
            int state = entity.getState();
            // Each tag branch sets the visibility of the tag, status and remind views itself,
            // because recycled rows carry over the state of whatever entry they showed before. A
            // tag matching none of the three leaves text null, so the time line is cleared.
            if (!TextUtils.isEmpty(entity.getProductTag()) && entity.getProductTag().equals("live")) {// 直播
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(context.getString(R.string.videoNotStart));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.liveTag.setVisibility(View.VISIBLE);
                holder.liveTag.setText(context.getString(R.string.videoTypeLive));
                holder.remindView.setVisibility(View.GONE);
                holder.remindIcon.setVisibility(View.GONE);
                holder.remindIconFrame.setVisibility(View.GONE);
                text = Html.fromHtml("<font color=#e71f2a>" + showTime + "  </font>" + "<font color=black>" + name
                        + "</font>");
                // With a usable freeLiveId, live rows show the activity-watch label instead of the
                // normal play label; the click handler for playText uses the same test.
                if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null"))
                    holder.playText.setText(context.getResources().getString(R.string.activityWatch));
                else
                    holder.playText.setText(context.getResources().getString(R.string.live_play_text));
            } else if (!TextUtils.isEmpty(entity.getProductTag()) && entity.getProductTag().equals("backSee")) {// 回看
                // Replay is unavailable unless the entry is recorded and its state is 1 or 2. For
                // example isrecord=1 with state=3 gets the not-replay background. This is the
                // inverse of canPlay in the tag click handler.
                if (isrecord == 0 || (state != 1 && state != 2)) {
                    holder.tagLayout.setBackgroundResource(R.drawable.live_tag_not_replay);
                }
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.liveTag.setVisibility(View.VISIBLE);
                holder.liveTag.setText(context.getString(R.string.videoTypeReplay));
                holder.statusText.setText(context.getString(R.string.videoTypeReplay));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.remindView.setVisibility(View.GONE);
                holder.remindIcon.setVisibility(View.GONE);
                holder.remindIconFrame.setVisibility(View.GONE);
                text = Html.fromHtml("<font color=#e71f2a>" + showTime + "  </font>" + "<font color=black>" + name
                        + "</font>");
                holder.playText.setText(context.getResources().getString(R.string.live_play_text));
            } else if (!TextUtils.isEmpty(entity.getProductTag()) && entity.getProductTag().equals("forcast")) {// 预告
                // Upcoming entries show the highlighted reminder only when the in-memory flag is
                // "live_remind" and a matching stored message also exists; either check failing
                // shows the normal icon.
                if (!TextUtils.isEmpty(entity.getRemindFlag())
                        && entity.getRemindFlag().equals("live_remind")) {
                    // This key matches the "description" written into the reminder JSON and the
                    // lookup after adding one. For a start of "2000-01-01 20:00:00" and a title T
                    // it is "2000-01-01 20:00:00直播：T", keyed together with the live id.
                    String title = entity.getStartTime() + "直播：" + entity.getTitle();
                    String msgId = entity.getLiveId();
                    if (Message.existsMessage(context, title, msgId)) {// 存在提醒
                        holder.remindView.setBackgroundDrawable(context.getResources()
                                .getDrawable(R.drawable.wisdom_remind_click));
                        holder.remindIcon.setImageResource(R.drawable.ic_remind_click);
                    } else {// 没有提醒
                        holder.remindView.setBackgroundDrawable(context.getResources()
                                .getDrawable(R.drawable.wisdom_remind_normal));
                        holder.remindIcon.setImageResource(R.drawable.ic_remind_normal);
                    }
                } else {// 没有设置提醒标记
                    holder.remindView.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.wisdom_remind_normal));
                    holder.remindIcon.setImageResource(R.drawable.ic_remind_normal);
                }

                holder.tagLayout.setVisibility(View.GONE);
                holder.liveTag.setVisibility(View.GONE);
                holder.playingLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                // Upcoming rows cannot be played, so the content area is made non-clickable and
                // only the reminder view accepts clicks.
                holder.contentLayout.setClickable(false);
                holder.remindIconFrame.setVisibility(View.VISIBLE);
                holder.remindIcon.setVisibility(View.VISIBLE);
                holder.remindView.setVisibility(View.VISIBLE);
                holder.remindView.setClickable(true);
                // Upcoming rows draw both the time and the name in grey, while live and replay
                // rows draw the time in red and the name in black.
                text = Html.fromHtml("<font color=#4D4D4D>" + showTime + "  </font>" + "<font color=#4D4D4D>" + name
                        + "</font>");
            }

            // Duration is read from the public tvDuration field rather than through a getter.
            holder.durationText.setText(entity.tvDuration);
            holder.timeText.setText(text);
            holder.titleText.setText(name);
            holder.titleText.setVisibility(View.VISIBLE);

            // Only the first row shows the date header and uses the last_list_selector background;
            // every other row hides the header and uses list_bg_selector.
            if (position == 0) {
                holder.dateHeader.setVisibility(View.VISIBLE);
                holder.backgroundLayout.setBackgroundResource(R.drawable.last_list_selector);
                holder.itemRoot.setBackgroundResource(R.drawable.last_list_selector);
            } else {
                holder.dateHeader.setVisibility(View.GONE);
                holder.backgroundLayout.setBackgroundResource(R.drawable.list_bg_selector);
                holder.itemRoot.setBackgroundResource(R.drawable.list_bg_selector);
            }

            // The selected row hides its content and action controls and shows the playing layout.
            // The poster is set only when an image URL exists, so a recycled row may keep the
            // previous poster.
            if (selectedPosition == position) {
                if (!TextUtils.isEmpty(entity.getImgM4()))
                    holder.posterImage.setImage(entity.getImgM4());
                holder.contentLayout.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.actionFrame.setVisibility(View.GONE);
                holder.playingLayout.setVisibility(View.VISIBLE);
            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionFrame.setVisibility(View.VISIBLE);
                holder.playingLayout.setVisibility(View.GONE);
            }
        }

        // Listeners are replaced on every bind so that a recycled view acts on its current
        // position. Each handler re-reads scheduleList.get(position) when clicked instead of using
        // the entry captured at bind time.
        holder.playText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveScheduleInfo onewInfo = scheduleList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("liveid", onewInfo.getLiveId());
                bundle.putString("contentId", onewInfo.getLiveId());
                bundle.putString("liveId", onewInfo.getLiveId());
                // The product id comes from the channel entity, not from the row.
                bundle.putString("productId", liveEntity.getProductid());
                if (!TextUtils.isEmpty(onewInfo.getProductTag()) && onewInfo.getProductTag().equals("live")) {// 直播
                    // ptype is "3" for live and "2" for replay, and replay also carries pId. Other
                    // tags get no ptype, so the free-live check below cannot match them.
                    bundle.putString("ptype", "3");
                } else if (!TextUtils.isEmpty(onewInfo.getProductTag())
                        && onewInfo.getProductTag().equals("backSee")) {// 回看
                    bundle.putString("ptype", "2");
                    bundle.putString("pId", onewInfo.getpId());
                }

                // Playback always starts at resolution "1".
                bundle.putString("resolution", "1");// 清晰度参数
                bundle.putString("title", onewInfo.getTitle());
                bundle.putString("liveName", liveEntity.getLiveName());
                bundle.putString("auth_action", "comment_play_video");
                bundle.putBoolean("recommend", true);
                // 截取互动具体的需要信息bean
                bundle.putString("messageId", onewInfo.getLmessageid());// 消息ID
                bundle.putString("messageName", onewInfo.getMessagename());// 消息名称
                bundle.putString("lotteryId", onewInfo.getLotteryid());// lotteryId
                bundle.putString("lotteryName", onewInfo.getLotteryname());// 抽奖名称
                bundle.putString("activityId", onewInfo.getActivityid());// 活动ID
                bundle.putString("activityName", onewInfo.getActivityname());// 活动名称
                bundle.putString("alrist", onewInfo.getAclist());// 活动列表

                // The free-live id is attached only for live entries with a usable freeLiveId. Its
                // presence then skips Util.checkPlayPermission; without it, the activity starts
                // only if that check passes, and otherwise the click does nothing here.
                if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null") &&
                        "3".equalsIgnoreCase(bundle.getString("ptype")))
                    bundle.putString("freeliveId", freeLiveId);

                // 判断是否需要订购
                if (bundle.containsKey("freeliveId") || Util.checkPlayPermission(context)) {

                    Intent intent = new Intent(context, LiveInteractActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // Toggles a reminder for this entry. The JSON built here becomes both the handler message
        // payload and, when adding, the stored MessageBean. JSONObject.putOpt skips null values,
        // so missing fields are left out of the payload.
        holder.remindView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject json = new JSONObject();
                LiveScheduleInfo info = scheduleList.get(position);
                String liveName = liveEntity.getLiveName();
                try {
                    json.putOpt("type", "2");
                    // The stored reminder title joins the channel name and entry title, for
                    // example "直播提醒：C - T".
                    json.putOpt("title", "直播提醒：" + liveName + " - " + info.getTitle());
                    json.putOpt("time", System.currentTimeMillis());
                    json.putOpt("contentId", info.getLiveId());
                    json.putOpt("description", info.getStartTime() + "直播：" + info.getTitle());
                    json.putOpt("live_title", liveName);
                    json.putOpt("productId", info.getProductid());
                    json.putOpt("startTime", info.getStartTime());
                    json.putOpt("endTime", info.getEndTime());
                } catch (JSONException e) {
                }

                // The payload is the JSON text. what is 4 in the cancel branch and 3 in the add
                // branch, and NotifyHandlerProvider is built with 0 for cancel or the alarm time
                // for add.
                android.os.Message msg = new android.os.Message();
                msg.obj = json.toString();

                // The branch is chosen by the flag on the entry captured at bind time, while the
                // JSON uses the entry re-read at click time; the two are the same object unless
                // the list changed in between.
                if (!TextUtils.isEmpty(entity.getRemindFlag())
                        && entity.getRemindFlag().equals("live_remind")) {// 直播已经设了提醒
                    msg.what = 4;
                    new NotifyHandlerProvider(
                            context, 0).sendMessageDelayed(msg, 0);
                    new DialogFactory(context).showToast("取消直播提醒：\""
                            + liveEntity.getLiveName() + " : " + info.getTitle() +
                            "\"成功!", Toast.LENGTH_LONG);
                    // Clearing the flag and redrawing makes the row show the normal reminder icon
                    // again.
                    entity.setRemindFlag(null);
                    notifyDataSetChanged();
                } else {
                    msg.what = 3;
                    long time;
                    try {
                        // A local formatter with the same pattern is used. On failure a toast
                        // shows the raw text and nothing is scheduled or stored.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        time = formatter.parse(info.getStartTime()).getTime();
                    } catch (ParseException e) {
                        new DialogFactory(context).showToast(
                                info.getStartTime() + " 解析异常!", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Only future start times get a reminder; a start time already past does
                    // nothing and shows no toast.
                    if (time >= System.currentTimeMillis()) {
                        // The alarm fires three minutes before the start. For a start at 20:00:00,
                        // time minus 180000 ms gives 19:57:00, passed as epoch milliseconds to the
                        // provider, while the message itself is sent with no delay.
                        long alarm = time - 3 * 60 * 1000;

                        ULog.d("Live warning delay time : " + alarm);
                        new NotifyHandlerProvider(
                                context, alarm).sendMessageDelayed(msg, 0);
                        new DialogFactory(context).showToast("添加直播提醒：\""
                                + liveEntity.getLiveName() + " : " + info.getTitle() +
                                "\"成功，请至个人中心-我的消息中查看", Toast.LENGTH_LONG);

                        // The same JSON is parsed into a MessageBean for the message store. If
                        // parsing fails the method returns, but the alarm has already been posted
                        // and the success toast shown.
                        MessageBean bean = null;
                        try {
                            bean = JsonAnalytic.getInstance().parseObject(
                                    (String) msg.obj, MessageBean.class);
                        } catch (Exception e) { // parseObject throws TVException undeclared (@SneakyThrows)
                            ULog.error(e.getMessage());
                        }
                        if (bean == null) {
                            return;
                        }
                        ULog.d("Live warning: " + json.toString());
                        // The new message takes the next id after the latest stored one, for
                        // example latest 41 gives 42.
                        int maxId = Message.getLatestMessageId(context);
                        bean.setId(maxId + 1);
                        Message.addMessage2(context, bean);
                        // Sends an intent with action "com.order.live" and no extras after the
                        // store changes.
                        Intent in3 = new Intent("com.order.live");
                        context.sendBroadcast(in3);
                        String title = entity.getStartTime() + "直播：" + entity.getTitle();
                        String msgId = entity.getLiveId();
                        // The flag is set only after the stored message is found again by the same
                        // title and id key that the binding code checks, so the redrawn row
                        // matches the store.
                        if (Message.existsMessage(context, title,
                                msgId)) {// 存在提醒
                            entity.setRemindFlag("live_remind");
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
// 直播标签
        holder.tagLayout.setOnClickListener(new OnClickListener() {

            // Plays a live or replay entry from its tag, but only when canPlay holds; otherwise
            // the click is ignored without feedback.
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                LiveScheduleInfo info = scheduleList.get(position);
                int isrecord = info.getIsrecord();
                int state = info.getState();
                boolean canPlay = isrecord != 0 && (state == 1 || state == 2);
                if (canPlay) {
                    bundle.putString("liveid", info.getLiveId());
                    bundle.putString("liveId", info.getLiveId());
                    bundle.putString("title", info.getTitle());
                    bundle.putString("liveName", liveEntity.getLiveName());
                    bundle.putString("productId", liveEntity.getProductid());
                    bundle.putString("auth_action", "comment_play_video");
                    bundle.putString("contentId", info.getLiveId());
                    bundle.putString("messageId", info.getLmessageid());// 消息ID
                    bundle.putString("messageName", info.getMessagename());// 消息名称
                    bundle.putString("lotteryId", info.getLotteryid());// lotteryId
                    bundle.putString("lotteryName", info.getLotteryname());// 抽奖名称
                    bundle.putString("activityId", info.getActivityid());// 活动ID
                    bundle.putString("activityName", info.getActivityname());// 活动名称
                    bundle.putString("alrist", info.getAclist());// 活动列表

                    // For live entries the free-live key is added whatever freeLiveId holds, even
                    // null, and Bundle.containsKey is then true. So the permission check below is
                    // skipped for every live entry and applies only to replay or untagged entries.
                    if (!TextUtils.isEmpty(info.getProductTag()) && info.getProductTag().equals("live")) {// 直播
                        bundle.putString("ptype", "3");
                        bundle.putString("freeliveId", freeLiveId);
                    } else if (!TextUtils.isEmpty(info.getProductTag())
                            && info.getProductTag().equals("backSee")) {// 回看
                        bundle.putString("ptype", "2");
                        bundle.putString("pId", info.getpId());
                    }
                    // 判断是否需要订购
                    if (bundle.containsKey("freeliveId") || Util.checkPlayPermission(context)) {

                        Intent intent = new Intent(context, LiveInteractActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Unlike the other play paths, this one hands the bundle to AuthAsyncTask.PlayAuth rather
        // than starting the activity directly. It also builds the replay pId from the entry's
        // start and end times instead of reading getpId.
        holder.actionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                LiveScheduleInfo info = scheduleList.get(position);
                bundle.putString("liveid", info.getLiveId());
                bundle.putString("title", info.getTitle());
                bundle.putString("liveName", liveEntity.getLiveName());
                bundle.putString("productId", liveEntity.getProductid());
                bundle.putString("auth_action", "comment_play_video");
                bundle.putString("contentId", info.getLiveId());
                bundle.putString("alrist", info.getAclist());// 活动列表

                if (!TextUtils.isEmpty(info.getProductTag()) && info.getProductTag().equals("live")) {// 直播
                    bundle.putString("ptype", "3");
                    bundle.putString("freeliveId", freeLiveId);
                } else if (!TextUtils.isEmpty(info.getProductTag())
                        && info.getProductTag().equals("backSee")) {// 回看
                    bundle.putString("ptype", "2");
                    // pId is the formatted start time, a hyphen, and the trimmed formatted end
                    // time, both produced by Util.formatPidTime.
                    String pID = Util.formatPidTime(info.getStartTime()) + "-"
                            + Util.formatPidTime(info.getEndTime()).trim();
                    bundle.putString("pId", pID);
                }

                // The four-argument PlayAuth, with freeLiveId and an empty string, is used only
                // for live entries with a usable freeLiveId; every other case uses the
                // two-argument form.
                if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null") &&
                        "3".equalsIgnoreCase(bundle.getString("ptype")))
                    AuthAsyncTask.PlayAuth(context, bundle, freeLiveId, "");
                else
                    AuthAsyncTask.PlayAuth(context, bundle);
            }
        });
        return convertView;
    }

    /**
     * Holds the view references found once per inflated row, stored as the row's tag so that
     * recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout dateHeader;
        LinearLayout contentLayout;
        RelativeLayout itemRoot;
        TextView liveTag;
        TextView timeText;
        /**
         * The reminder toggle; its click handler is replaced on every bind.
         */
        public TextView remindView;
        FrameLayout remindIconFrame;
        ImageView remindIcon;
        RelativeLayout playingLayout;
        RelativeLayout backgroundLayout;
        MyImageView posterImage;
        TextView titleText;
        TextView durationText;
        TextView statusText;
        LinearLayout tagLayout;
        Button actionButton;
        FrameLayout actionFrame;
        TextView playText;
    }
}
