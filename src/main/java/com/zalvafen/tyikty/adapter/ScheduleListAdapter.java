/*
 * Backs a list of live-schedule entries where each row shows a title, a formatted start time and
 * one action button whose label, colour and background depend on the entry's product tag. getView
 * picks that styling and attaches a fresh HomeClickEvent to both the button and the row container.
 * The click handler then chooses its action by comparing the button's current text with string
 * resources, so the labels set in getView drive the behaviour. Clicks either start playback
 * through AuthAsyncTask and the hosting LiveInteractActivity, or add or cancel a live reminder
 * through NotifyHandlerProvider and the message database. selectedPosition and each entry's remind
 * flag are state shared between binding and clicks, and every click that changes them calls
 * notifyDataSetChanged.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.UtilOfTime;

import java.util.ArrayList;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScheduleListAdapter extends android.widget.BaseAdapter implements
        View.OnClickListener {

    public static final String TAG = ScheduleListAdapter.class.getSimpleName();

    /**
     * Must be the hosting LiveInteractActivity whenever a playback click can happen, because
     * HomeClickEvent casts it to that type before handing over the bundle.
     */
    Context context;
    private ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList;
    /**
     * Position of the entry most recently started for playback; -1 means none. The row-click
     * branch ignores a click on this position, so tapping the playing row does not restart it.
     */
    int selectedPosition = -1;
    private Handler handler;
    /**
     * Fallback channel name used in the reminder title and toasts when an entry's live name is
     * null; it stays null until setNameAndHandler is called.
     */
    String defaultLiveName;

    public ScheduleListAdapter(Context context,
            ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList) {

        this.context = context;
        this.scheduleList = scheduleList;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setNameAndHandler(String defaultLiveName, Handler handler) {
        this.defaultLiveName = defaultLiveName;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return scheduleList == null ? 0 : scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list both return null instead of throwing.
        if (scheduleList != null && position >= 0
                && position < scheduleList.size()) {
            return scheduleList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder viewHolder;
        // A new row is inflated and its views are cached in an ItemHolder tag; recycled rows reuse
        // that holder and are fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_calendar_schedule_list, null);
            viewHolder = new ItemHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemHolder) convertView.getTag();
        }
        LiveScheduleEntity.LiveScheduleInfo info = scheduleList.get(position);

        // Visibility is reset first because a recycled row may have been hidden by the untagged
        // branch at the end of this chain.
        viewHolder.getButton().setVisibility(View.VISIBLE);
        // 直播\回看\直播预告处理
        if (!TextUtils.isEmpty(info.getProductTag())
                && info.getProductTag().equals("live")) {
            // Tag "live": red button with the live label. That label matches neither the look-back
            // nor the remind text, so a click falls through to the row-playback branch of
            // HomeClickEvent.
            viewHolder.getButton().setText(
                    context.getResources().getString(R.string.live_text));
            viewHolder.getButton().setTextColor(
                    context.getResources().getColor(R.color.STYLE14));
            viewHolder.getButton().setBackgroundResource(
                    R.drawable.round_red_btn_bg);

        } else if (!TextUtils.isEmpty(info.getProductTag())
                && info.getProductTag().equals("backSee")) {
            // Tag "backSee": white bordered button with the look-back label, which HomeClickEvent
            // treats as a request to play the recording.
            viewHolder.getButton().setTextColor(
                    context.getResources().getColor(R.color.text_title));
            viewHolder.getButton().setBackgroundResource(
                    R.drawable.round_white_btn_border_bg);
            viewHolder.getButton().setText(
                    context.getResources().getString(R.string.look_back));
        } else if (!TextUtils.isEmpty(info.getProductTag())
                && info.getProductTag().equals("forcast")) {
            // Tag "forcast": the remind flag is set to "live_remind" by a successful subscribe
            // click and cleared by a cancel click, so only flagged entries check the database.
            if (!TextUtils.isEmpty(info.getRemindFlag())
                    && info.getRemindFlag().equals("live_remind")) {
                // This key must equal the description stored with the reminder message when
                // subscribing, so existsMessage finds the same record; a start time S and title T
                // give "S直播：T".
                String description = info.getStartTime() + "直播："
                        + info.getTitle();
                boolean exists = Message.existsMessage(
                        context, description,
                        info.getLiveId());
                // Both outcomes use STYLE14 text on the selected red background; only the label
                // differs, subscribed when the stored message exists and plain remind otherwise.
                if (exists) {
                    viewHolder.getButton().setTextColor(
                            context.getResources().getColor(R.color.STYLE14));
                    viewHolder.getButton().setBackgroundResource(
                            R.drawable.round_red_btn_bg_selected);
                    viewHolder
                            .getButton()
                            .setText(
                                    context.getResources().getString(
                                            R.string.live_remind_subscribered));
                } else {
                    viewHolder.getButton().setTextColor(
                            context.getResources().getColor(R.color.STYLE14));
                    viewHolder
                            .getButton()
                            .setText(
                                    context.getResources().getString(
                                            R.string.live_remind));
                    viewHolder.getButton().setBackgroundResource(
                            R.drawable.round_red_btn_bg_selected);
                }
            } else {
                // Without the flag the label is always the plain remind text, even if a matching
                // message is stored.
                viewHolder.getButton().setText(
                        context.getResources().getString(R.string.live_remind));
                viewHolder.getButton().setTextColor(
                        context.getResources().getColor(R.color.STYLE14));
                viewHolder.getButton().setBackgroundResource(
                        R.drawable.round_red_btn_bg_selected);
            }
        } else {
            // 处理没有标示的数据
            viewHolder.getButton().setVisibility(View.GONE);
        }

        viewHolder.getTitleView().setText(info.getTitle());
        viewHolder.getTimeView().setText(
                UtilOfTime.formatTime(info.getStartTime()));

        // A new listener is built on every bind so it captures this row's entry and position; a
        // listener left over from a recycled view would act on the previous entry.
        viewHolder.getButton()
                .setOnClickListener(
                        new HomeClickEvent(this, viewHolder, info, position));
        viewHolder.getContainer().setOnClickListener(
                new HomeClickEvent(this, viewHolder, info, position));

        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Chooses its action from the button label set by the last bind of this row: the look-back
     * label plays the recording, either remind label adds or cancels a reminder, and any other
     * label starts playback unless the row is already selected.
     */
    static class HomeClickEvent implements
            android.view.View.OnClickListener {

        final ScheduleListAdapter adapter;
        private ItemHolder holder;
        private LiveScheduleEntity.LiveScheduleInfo info;
        private int position;


        public HomeClickEvent(ScheduleListAdapter adapter,
                ItemHolder viewHolder,
                LiveScheduleEntity.LiveScheduleInfo info1, int pos1) {
            this.adapter = adapter;
            this.holder = viewHolder;
            this.info = info1;
            this.position = pos1;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle;
            // 回看，播放
            if (holder.getButton()
                    .getText()
                    .equals(adapter.context.getResources().getString(
                            R.string.look_back))) {
                bundle = new Bundle();
                // Playback needs a non-zero record flag, state 1 or 2 and Util.isPlayable; if any
                // check fails the click does nothing.
                int isrecord = info.getIsrecord();
                int state = info.getState();
                if (Util.isPlayable(adapter.context) && isrecord != 0
                        && (state == 1 || state == 2)) {
                    // The live id is stored under "liveid", "liveId" and "contentId", so readers
                    // of any of these keys find it.
                    bundle.putString("liveid",
                            info.getLiveId());
                    bundle.putString("liveId",
                            info.getLiveId());
                    bundle.putString(
                            "title",
                            info.getTitle());
                    bundle.putString("auth_action",
                            "comment_play_video");
                    bundle.putString("contentId",
                            info.getLiveId());
                    bundle.putString("messageId",
                            info.getLmessageid());
                    bundle.putString("messageName",
                            info.getMessagename());
                    bundle.putString("lotteryId",
                            info.getLotteryid());
                    bundle.putString("lotteryName",
                            info.getLotteryname());
                    bundle.putString("activityId",
                            info.getActivityid());
                    bundle.putString("activityName",
                            info.getActivityname());
                    bundle.putString("alrist",
                            info.getAclist());
                    // This bundle differs from the row branch only by ptype "2" instead of "3",
                    // the added pId and refreshSchedule entries, and the absence of the free-live
                    // lookup.
                    bundle.putString("ptype", "2");
                    bundle.putString("pId", info.getpId());
                    bundle.putBoolean("refreshSchedule", true);
                    // The same bundle goes to the auth task and to the host activity; the cast
                    // fails unless the context is a LiveInteractActivity.
                    AuthAsyncTask.PlayAuth(adapter.context, bundle);
                    ((LiveInteractActivity) adapter.context).setLiveInteractData(bundle, true);
                    // Recording this position makes a later row click on the same entry a no-op in
                    // the last branch.
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();

                }
            } else if (holder.getButton()
                    .getText()
                    .equals(adapter.context.getResources().getString(
                            R.string.live_remind))
                    || holder.getButton()
                            .getText()
                            .equals(adapter.context.getResources().getString(
                                    R.string.live_remind_subscribered))) {
                JSONObject json = new JSONObject();
                String liveName = null;
                // A null live name falls back to the name given through setNameAndHandler.
                if (info.getLiveName() == null) {
                    liveName = adapter.defaultLiveName;
                } else {
                    liveName = info.getLiveName();
                }
                // putOpt skips null values, so entry fields that are null are simply left out of
                // the JSON.
                try {
                    json.putOpt("type", "2");
                    json.putOpt("title", "直播提醒：" + liveName + " - "
                            + info.getTitle());
                    json.putOpt("time", System.currentTimeMillis());
                    json.putOpt("contentId", info.getLiveId());
                    // The description must match the key built in getView and again below, because
                    // existsMessage looks reminders up by it together with the live id.
                    json.putOpt("description", info.getStartTime() + "直播："
                            + info.getTitle());
                    json.putOpt("live_title", liveName);
                    json.putOpt("productId", info.getProductid());
                    json.putOpt("startTime", info.getStartTime());
                    json.putOpt("endTime", info.getEndTime());
                } catch (JSONException e) {

                }

                // The message carries the JSON text. what is 4 on the cancel path and 3 on the add
                // path before the message is sent through NotifyHandlerProvider.
                android.os.Message msg = new android.os.Message();
                msg.obj = json.toString();
                // 如果已经订阅，再次点击，则是取消订阅
                if (!TextUtils.isEmpty(info.getRemindFlag())
                        && info.getRemindFlag().equals("live_remind")) {
                    // The cancel path is chosen by the flag, not the label, so an entry showing
                    // the subscribed label without the flag goes to the add path.
                    msg.what = 4;
                    new NotifyHandlerProvider(adapter.context, 0).sendMessageDelayed(
                            msg, 0);
                    new DialogFactory(adapter.context).showToast("取消直播提醒：\""
                            + liveName + " : " + info.getTitle() + "\"成功!",
                            Toast.LENGTH_LONG);
                    // 取消订阅
                    // 当取消订阅成功之后，key则为null
                    info.setRemindFlag(null);
                    // Clearing the flag and refreshing makes getView show the plain remind label
                    // again on the next bind.
                    adapter.notifyDataSetChanged();
                } else {
                    msg.what = 3;
                    // 把直播时刻存储到数据库，在直播3分钟之前展示提示
                    Long time = 0L;
                    // The start time must be in yyyy-MM-dd HH:mm:ss form; if parsing fails, a
                    // toast names the bad value and the click ends without sending or storing
                    // anything.
                    try {
                        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .parse(info.getStartTime()).getTime();
                    } catch (ParseException e) {
                        new DialogFactory(adapter.context).showToast(
                                info.getStartTime() + " 解析异常!",
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    // 已开始的直播不添加提醒
                    if (time >= System.currentTimeMillis()) {
                        // 默认提前3分钟
                        Long time1 = time - 3 * 60 * 1000;

                        // time1 is the start minus 180,000 ms (3 minutes); a start at epoch
                        // 1,000,000 ms gives 820,000 ms. It is passed to the NotifyHandlerProvider
                        // constructor while the message itself is sent with no delay. Starts
                        // earlier than now skip this whole block, so no reminder, toast or flag is
                        // added.
                        ULog.d("Live warning delay time : " + time1);
                        // NotifyHandleProvider 里面传入订阅成功的json数据
                        new NotifyHandlerProvider(adapter.context, time1)
                                .sendMessageDelayed(msg, 0);
                        new DialogFactory(adapter.context).showToast("添加直播提醒：\""
                                + liveName + " : " + info.getTitle() + "\"成功。",
                                Toast.LENGTH_LONG);

                        // 同时将提醒插入到消息数据库
                        MessageBean msgb = null;
                        try {
                            // The JSON just built is parsed back into a MessageBean. If parsing
                            // fails, msgb stays null and the database, broadcast and flag steps
                            // are skipped, although the reminder and toast above have already gone
                            // out.
                            msgb = JsonAnalytic.getInstance().parseObject(
                                    (String) msg.obj, MessageBean.class);
                        } catch (Exception e1) { // parseObject throws TVException undeclared (@SneakyThrows)
                            ULog.error(e1.getMessage());
                        }
                        if (msgb != null) {
                            ULog.d("Live warning: " + json.toString());
                            // The new message id is one above the latest stored id.
                            msgb.setId(com.zalvafen.tyikty.db.Message.getLatestMessageId(adapter.context) + 1);
                            com.zalvafen.tyikty.db.Message.addMessage2(adapter.context, msgb);
                            // 发送广播，告诉消息页面，需要刷新
                            Intent intent = new Intent("com.order.live");
                            adapter.context.sendBroadcast(intent);
                            String key = info.getStartTime() + "直播："
                                    + info.getTitle();
                            String contentId = info.getLiveId();
                            // The flag is set only after a fresh database lookup, using the same
                            // description key as getView, confirms the insert, so the label
                            // changes to subscribed only when the message is really stored.
                            boolean exists = com.zalvafen.tyikty.db.Message.existsMessage(
                                    adapter.context, key, contentId);
                            if (exists) {
                                info.setRemindFlag("live_remind");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else {
                // Row-click branch: ignored for the already-selected position. It uses the same
                // record and state checks as look-back but skips Util.isPlayable.
                if (position != adapter.selectedPosition) {
                    bundle = new Bundle();
                    int isrecord = info.getIsrecord();
                    int state = info.getState();
                    if (isrecord != 0 && (state == 1 || state == 2)) {
                        bundle.putString("liveid",
                                info.getLiveId());
                        bundle.putString("liveId",
                                info.getLiveId());
                        bundle.putString(
                                "title",
                                info.getTitle());
                        bundle.putString("auth_action",
                                "comment_play_video");
                        bundle.putString("contentId",
                                info.getLiveId());
                        bundle.putString("messageId",
                                info.getLmessageid());
                        bundle.putString("messageName",
                                info.getMessagename());
                        bundle.putString("lotteryId",
                                info.getLotteryid());
                        bundle.putString("lotteryName",
                                info.getLotteryname());
                        bundle.putString("activityId",
                                info.getActivityid());
                        bundle.putString("activityName",
                                info.getActivityname());
                        bundle.putString("alrist",
                                info.getAclist());
                        bundle.putString("ptype", "3");
                        // A free-live id is used only when one is returned and its text holds no
                        // "null". It is then added to the bundle and passed to the auth task with
                        // an empty last argument; otherwise the plain auth call is made.
                        String codeProductId = FreeLiveId.getFreeLiveIdByLiveId(
                                adapter.context, info.getLiveId());
                        if (codeProductId != null
                                && !codeProductId.contains("null")) {
                            bundle.putString("freeliveId", codeProductId);
                            AuthAsyncTask.PlayAuth(adapter.context, bundle,
                                    codeProductId, "");
                        } else {
                            AuthAsyncTask.PlayAuth(adapter.context, bundle);
                        }
                        ((LiveInteractActivity) adapter.context).setLiveInteractData(bundle, true);
                        // Marks this entry as playing so repeated row clicks on it are ignored.
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

     /**
      * Holds the four row views, looked up once per inflated layout, so rebinding a recycled row
      * skips findViewById.
      */
     static class ItemHolder {
            private TextView titleView;
            private TextView timeView;
            private Button button;
            private LinearLayout container;
            final ScheduleListAdapter adapter;
            private View view;

            public ItemHolder(ScheduleListAdapter adapter, View view1) {
                this.adapter = adapter;
                this.view = view1;
                bindViews();
            }

            private void bindViews() {
                titleView = (TextView) this.view
                        .findViewById(R.id.live_calendar_listitem_title);
                timeView = (TextView) this.view
                        .findViewById(R.id.live_calendar_listitem_time);
                button = (Button) this.view
                        .findViewById(R.id.live_calendar_listitem_live_category);
                container = (LinearLayout) this.view
                        .findViewById(R.id.live_calendar_listitem_container_layout);
            }

            public TextView getTitleView() {
                return titleView;
            }

            public TextView getTimeView() {
                return timeView;
            }

            public Button getButton() {
                return button;
            }

            public LinearLayout getContainer() {
                return container;
            }
        }
}
