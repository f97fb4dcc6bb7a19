package com.zalvafen.tyikty.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvafen.tyikty.NotificationActivity;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 消息通知接收后调用，在状态栏显示通知
 */
public class NotifyCallAlarm extends BroadcastReceiver {
    public static NotifyHandlerProvider handlerProvider;
    private MessageBean message = null;
    private Notification notification;
    private NotificationManager notificationManager;
    private CharSequence title;
    private CharSequence content;

    @Override
    public void onReceive(Context context, Intent intent) {
        String loginform = intent.getAction();
        NotifyHandlerProvider provider = NotifyCallAlarm.handlerProvider;
        if ("NotifyHandlerProvider".equals(loginform)) {
            ULog.info("onReceive");
            message = intent.getParcelableExtra("obj");
            notification = new Notification(2130837891,
                    message.getDescription(), System.currentTimeMillis());
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            title = message.getTitle();
            content = message.getDescription();
            notification.defaults |= Notification.DEFAULT_SOUND;
            Intent i = new Intent(context, NotificationActivity.class);
            i.putExtra("loginform", "NotifyHandlerProvider");
            i.putExtra("obj", message);
            PendingIntent pi = PendingIntent.getActivity(context, (int) message.getId() + 4, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title, content, pi);
            notificationManager.notify((int) message.getId() + 4, notification);
        }
    }

}
