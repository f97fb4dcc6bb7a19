/*
 * A Handler that turns push messages into status-bar notifications and AlarmManager alarms.
 * handleMessage dispatches on what: 1 goes to setStatusBar, 2 to setSmsStatusBar, 3 to setLiveBar
 * and 4 to cancelLiveRemindBar. JSON payloads are parsed into a MessageBean. Alarms always target
 * the NotifyCallAlarm broadcast with action "NotifyHandlerProvider" and carry the bean in extra
 * "obj". Their PendingIntent request codes tell them apart, which is what lets cancelLiveRemind
 * find one again. The title, description and notification fields are overwritten for each message.
 */
package com.zalvafen.tyikty.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvafen.tyikty.NotificationActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.broadcast.NotifyCallAlarm;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.widget.Toast;

public class NotifyHandlerProvider extends Handler {
    private CharSequence title;
    /**
     * These are request codes used by setStatusBar: 23 for type-3 messages and 21 for type-1
     * messages, in place of the click type.
     */
    public int liveRemindRequestCode = 23;
    public int liveBarRequestCode = 21;
    private CharSequence description;
    private NotificationManager notificationManager;
    private Notification notification;
    private Intent intent = null;
    private Context context;
    /**
     * Only the second constructor sets this. Left at 0, it makes setLiveBar fire its alarm
     * immediately.
     */
    long liveRemindTime = 0l;

    public NotifyHandlerProvider(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * This constructor does not fetch notificationManager, so setStatusBar's notification path
     * needs the first constructor.
     */
    public NotifyHandlerProvider(Context context, long time) {
        liveRemindTime = time;
        this.context = context;
    }

    /**
     * 设置挽回直播时间闹钟
     */
    public void scheduleLiveRemind(MessageBean m) {
        // The live title is replaced with the channel's liveName before the bean is packed into
        // the alarm intent.
        m.setLive_title(LiveChannels.getLiveChannelInfo(context, m.getContentId()).getString("liveName"));
        Intent calIntent = new Intent(context, NotifyCallAlarm.class);
        calIntent.putExtra("loginform", "NotifyHandlerProvider");
        calIntent.setAction("NotifyHandlerProvider");
        calIntent.putExtra("obj", m);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, calIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager calAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long alarmTime = 0;
        try {
            // The start time is parsed in the device's default time zone. On a parse error the
            // method shows a toast and returns before any alarm is set.
            alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.getStartTime()).getTime();
        } catch (ParseException e) {
            new DialogFactory(context).showToast(m.getStartTime() + " 解析异常!", Toast.LENGTH_SHORT);
            return;
        }
        // Time 0 is already past, so AlarmManager delivers this request-code-0 broadcast at once,
        // whichever branch follows.
        calAlarm.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
        // Example: at 12:00:00, a start of 12:03:00 is within 5 minutes and at least 30 s ahead,
        // so one alarm is set for 12:02:30 with code 1.
        if (alarmTime <= System.currentTimeMillis() + 1000 * 60 * 5 && alarmTime >= System.currentTimeMillis() + 1000 * 30) {
            ULog.info("提前30秒");
            PendingIntent start = PendingIntent.getBroadcast(context, 1, calIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            calAlarm.set(AlarmManager.RTC_WAKEUP, alarmTime - 30000, start);
        } else if (alarmTime > System.currentTimeMillis() + 1000 * 60 * 5) {
            ULog.info("提前5分钟30秒");
            long notifyTime = alarmTime - 1000 * 60 * 5;
            ULog.info("NotifyTime-->" + new Date(notifyTime).toString());
            PendingIntent preNotify = PendingIntent.getBroadcast(context, 1, calIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            calAlarm.set(AlarmManager.RTC_WAKEUP, notifyTime, preNotify);// 直播前5分钟发送
            PendingIntent start = PendingIntent.getBroadcast(context, 2, calIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // This works out to alarmTime minus 30 seconds.
            long startTime = notifyTime + 1000 * 60 * 5 - 1000 * 30;
            Date date = new Date(startTime);
            calAlarm.set(AlarmManager.RTC_WAKEUP, startTime, start);
        } else if (alarmTime < System.currentTimeMillis() - 1000 * 30) {
            ULog.info("立马发送");

        }
    }

    public void cancelLiveRemind(MessageBean m, boolean removeRemind) {
        Intent calIntent = new Intent(context, NotifyCallAlarm.class);
        calIntent.putExtra("loginform", "NotifyHandlerProvider");
        calIntent.putExtra("obj", m);
        calIntent.setAction("NotifyHandlerProvider");
        // The id is looked up by description and content id, then used as the request code the
        // alarm was registered with.
        String barId = Message.findMessageId(context, m.getDescription(), m.getContentId());
        ULog.debug("cancletLiveRemindBar" + barId);
        // Empty ids and ids containing "null" are skipped. Any other non-numeric text would make
        // Integer.parseInt throw.
        if (!TextUtils.isEmpty(barId) && !barId.contains("null")) {
            // PendingIntent matching ignores extras, so the same action, component and request
            // code rebuild the earlier alarm's PendingIntent for cancel.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(barId), calIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager calAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // 取消之前闹钟
            calAlarm.cancel(pendingIntent);
            if (removeRemind)
                Message.deleteMessageById(context, barId);
            // 发送直播闹钟取消广播
            Intent i = new Intent("com.order.live");
            context.sendBroadcast(i);
        }
    }

    /**
     * 接收氢云消息 并处理 设置状态栏
     *
     * @param msg 消息
     */
    public void setStatusBar(String msg) {
        ULog.debug("---SetStatuesBar json: " + msg);
        MessageBean m = null;
        try {
            // Parse failures, including the undeclared TVException, are logged and leave m null,
            // so the message is dropped.
            m = JsonAnalytic.getInstance().parseObject(msg, MessageBean.class);
        } catch (Exception e) { // parseObject throws TVException undeclared (@SneakyThrows)
            ULog.error(e.getMessage());
        }
        if (m == null) {
        } else {
            // The message is stored before branching, so click-type-12 messages are saved as well
            // as shown ones.
            Message.addMessage2(context, m);
            // Click type 12 schedules reminder alarms instead of posting a notification.
            if (m.getClickType() == 12)
                scheduleLiveRemind(m);
            else {
                notification = new Notification(R.drawable.icon, m.getDescription(), System.currentTimeMillis());
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                title = m.getTitle(); // Title
                description = m.getDescription();// 推送文本
                // m receives the next message id before it is put into the intent extra.
                m.setId(Message.getNextId(context));
                // The bitwise OR keeps any other default flags and adds sound.
                notification.defaults |= Notification.DEFAULT_SOUND;
                // intent
                Intent intent = new Intent(context, NotificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("loginform", "NotifyHandlerProvider");
                intent.putExtra("obj", m);
                PendingIntent pendingIntent = null;
                int intentType = m.getClickType();

                // The request code comes from the click type unless the type overrides it.
                // Example: type 1 gives 21, type 3 gives 23, and type 2 with click type 5 gives 5.
                // Under FLAG_UPDATE_CURRENT, messages sharing a code share one PendingIntent
                // carrying the latest extras.
                if (m.getType() == Integer.valueOf("1")) {
                    intentType = liveBarRequestCode;
                }
                if (m.getType() == Integer.valueOf("3"))// 直播提醒
                {
                    intentType = liveRemindRequestCode;
                }
                pendingIntent = PendingIntent.getActivity(context, intentType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(context, title, description, pendingIntent);
                // The message type is the notification id, so a new message of the same type
                // replaces the one shown.
                notificationManager.notify(m.getType(), notification);
            }
        }
    }

    public void setLiveBar(String msg) {
        ULog.debug("SetLiveBar json: " + msg);
        MessageBean m = null;
        try {
            m = JsonAnalytic.getInstance().parseObject(msg, MessageBean.class);
        } catch (Exception e) { // parseObject throws TVException undeclared (@SneakyThrows)
            ULog.error(e.getMessage());
        }
        if (m == null) {
        } else {
            // A fresh message id serves as the request code, so each live-bar alarm is separate.
            // cancelLiveRemind cancels by the id that Message.findMessageId returns, so that
            // lookup must yield this same value.
            int __id = Message.getNextId(context);
            m.setId(__id);
            Intent calIntent = new Intent(context, NotifyCallAlarm.class);
            calIntent.putExtra("loginform", "NotifyHandlerProvider");
            calIntent.putExtra("obj", m);
            calIntent.setAction("NotifyHandlerProvider");
            ULog.debug("SetLiveBar id:--> " + __id);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, __id, calIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager calAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A remind time of 0 or in the past is set at time 0, which AlarmManager fires
            // immediately.
            if (liveRemindTime < System.currentTimeMillis()) {
                calAlarm.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
            } else
                calAlarm.set(AlarmManager.RTC_WAKEUP, liveRemindTime, pendingIntent);
        }
    }

    public void cancelLiveRemindBar(String msg) {
        ULog.debug("cancletLiveRemindBar json: " + msg);
        MessageBean m = null;
        try {
            m = JsonAnalytic.getInstance().parseObject(msg, MessageBean.class);
        } catch (Exception e) { // parseObject throws TVException undeclared (@SneakyThrows)
            ULog.error(e.getMessage());
        }
        if (m == null) {
        } else {
            // True also deletes the stored message after the alarm is cancelled.
            cancelLiveRemind(m, true);
        }
    }

    /**
     * 接收短信云消息 并处理 设置状态栏
     *
     * @param msg 消息
     */
    public void setSmsStatusBar(String msg) {
        ULog.debug("setSMSStatuesBar");
        if (null != msg && !"".equals(msg)) {
            // This expects "[title]body". For example, "[Notice]Hello" gives title "Notice" and
            // text "Hello". Without a "]" there is no str[1], and the message is skipped.
            String[] str = msg.substring(msg.indexOf("[") + 1).split("\\]|\\[", 4);
            // Example: "[]Hi" gives an empty title and "[T]" gives an empty body, because split
            // with a positive limit keeps trailing empty strings. Both are skipped.
            if (str.length < 2 || str[0] != null && "".equals(str[0]) || str[1] != null && "".equals(str[1])) {
                return;
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = new Notification(R.drawable.icon, str[1], System.currentTimeMillis());
            n.flags = Notification.FLAG_AUTO_CANCEL;
            // A fixed id, R.string.ruby, is cancelled and then reposted, so at most one SMS
            // notification is shown.
            nm.cancel(R.string.ruby);
            // The launch target is the package's ".ui.activity.LoadingActivity", opened as a
            // launcher MAIN intent in a new task.
            ComponentName comp = new ComponentName(context.getPackageName(), context.getPackageName() + ".ui.activity.LoadingActivity");
            Intent newCrashIntent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
            newCrashIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newCrashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newCrashIntent.addFlags(0x200000);
            newCrashIntent.putExtra("loginform", "NotifyHandlerProvider");
            PendingIntent pd = PendingIntent.getActivity(context, 0x0, newCrashIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
            n.setLatestEventInfo(context, str[0], str[1], pd);
            nm.notify(R.string.ruby, n);
        }
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        ULog.debug("handleMessage msg.what = " + msg.what);
        // Other what values are ignored. Case 2 has no empty check here because setSmsStatusBar
        // checks for null and empty itself.
        switch (msg.what) {
            case 1:
                if (!TextUtils.isEmpty((String) msg.obj))
                    setStatusBar((String) msg.obj);
                break;
            case 2:
                setSmsStatusBar((String) msg.obj);
                break;
            case 3:
                if (!TextUtils.isEmpty((String) msg.obj))
                    setLiveBar((String) msg.obj);
                break;
            case 4:
                if (!TextUtils.isEmpty((String) msg.obj))
                    cancelLiveRemindBar((String) msg.obj);
                break;
        }
    }
}
