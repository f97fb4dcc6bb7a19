package com.zalvafen.tyikty.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play button handler, chosen by playState: 0 plays, 1 opens the live page, 2 adds or cancels a
 * match reminder.
 */
class EventAdapter$HomeClickEvent implements View.OnClickListener {
    private EventAdapter$ViewHolder holder;
    private SportsHomePageEntity.SportsHomePageInfoResult result;
    private int position;
    final EventAdapter adapter;

    public EventAdapter$HomeClickEvent(EventAdapter adapter, EventAdapter$ViewHolder holder,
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
                // This JSON is both sent to the notification handler and parsed into the stored
                // MessageBean. Its description must match the text getView uses in existsMessage.
                // A JSONException keeps the fields put so far and carries on.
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
                Message message = new Message();
                message.obj = json.toString();
                // A live_remind flag means a reminder exists, so this click cancels it with what =
                // 4.
                if ((!TextUtils.isEmpty(result.getRemindFlag())) && (result.getRemindFlag().equals("live_remind"))) {
                    message.what = 4;
                    new NotifyHandlerProvider(adapter.context, 0L).sendMessageDelayed(message, 0L);
                    new DialogFactory(adapter.context).showToast("取消直播提醒：\"" + result.getHomecnalias() + " vs " + result.getVisitcnalias() + "\"成功!", 1);
                    result.setRemindFlag(null);
                    // Sets the button to the text with this id, one of the two texts the add
                    // branch below accepts.
                    holder.playButton.setText(adapter.context.getResources().getString(2131559136));
                    adapter.notifyDataSetChanged();
                } else {
                    // Adding goes ahead only when the button shows one of these two texts; any
                    // other text makes the click do nothing.
                    if ((!holder.playButton.getText().equals(adapter.context.getResources().getString(2131559136))) && (!holder.playButton.getText().equals(adapter.context.getResources().getString(2131559137)))) {
                        return;
                    }
                    message.what = 3;
                    long delay = 0L;
                    try {
                        // Parsed in the device's default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date scheduleTime = sdf.parse(result.getMatchgtm8time());
                        // delay holds the absolute start time in epoch milliseconds, not a
                        // relative wait. It goes to the provider's constructor, while the message
                        // itself is sent with 0 delay.
                        delay = scheduleTime.getTime();
                        // Matches that have already started are ignored without feedback.
                        if (delay < System.currentTimeMillis()) {
                            return;
                        }
                        // remind three minutes before the match starts
                        delay -= 180000L;
                    } catch (ParseException e) {
                        // An unparsable start time only shows a toast; nothing is scheduled or
                        // stored.
                        new DialogFactory(adapter.context).showToast(result.getMatchgtm8time() + " 解析异常!", 0);
                        return;
                    }
                    // For example, a start of 20:00:00 logs the epoch milliseconds of 19:57:00
                    // (180000 ms = 3 min).
                    ULog.debug("Live warning delay time : " + delay);

                    new NotifyHandlerProvider(adapter.context, delay).sendMessageDelayed(message, 0L);
                    new DialogFactory(adapter.context).showToast("添加直播提醒：" + "\"" + result.getHomecnalias() + " vs " + result.getVisitcnalias() + "\"成功", 1);
                    bean = null;
                    // Parsing the same JSON string keeps the stored record equal to what was sent.
                    try {
                        bean = JsonAnalytic.getInstance().parseObject((String) message.obj, MessageBean.class);
                    } catch (Exception tvException) { // parseObject throws TVException undeclared (@SneakyThrows)
                        ULog.error(tvException.getMessage());
                    }

                    if (bean != null) {
                        ULog.debug("Live warning: " + json.toString());
                        // The new id is the returned id plus one, e.g. 7 gives 8.
                        bean.setId(com.zalvafen.tyikty.db.Message.getLatestMessageId(adapter.context) + 1);
                        ULog.info("descripiton1=" + bean.getDescription() + "contentId1 = " + bean.getContentId());
                        com.zalvafen.tyikty.db.Message.addMessage2(adapter.context, bean);

                        Intent intent = new Intent("com.order.live");
                        adapter.context.sendBroadcast(intent);
                        String descripiton = result.getMatchgtm8time() + "直播：" + result.getHomecnalias() + " vs " + result.getVisitcnalias();
                        String contentId = result.getLiveid();
                        ULog.info("descripiton2=" + descripiton + "contentId2 = " + contentId);
                        // The flag is set only after the stored record is found again, so the
                        // button shows the cancel text only after a successful write.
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
