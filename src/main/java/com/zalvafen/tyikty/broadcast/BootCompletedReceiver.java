package com.zalvafen.tyikty.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

/**
 * 接收开机广播，定时唤醒 TYSXService
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    private final String tag = BootCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ULog.debug("onReceive " + intent.getAction());
        if (Util.isReportEnabled(context)
                && Util.isReportAllowed(context)) {
            // 步骤1：使用SystemClock.elapsedRealtime()得到系统启动以来经过的时间
            long timeToActivate = SystemClock.elapsedRealtime();
            // 步骤2：得到指向TYSXService的Intent
            Intent service = new Intent(context, TYSXService.class);
            // 步骤3：通过PendingIntent的getService得到一个PendingIntent对象pi
            PendingIntent pi = PendingIntent.getService(context, 0, service,
                    0);
            // 步骤4：获得AlarmManager实例，并取消已有的同一定时任务
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            // 步骤5：采用相对时间（ELAPSED_REALTIME，睡眠状态下不唤醒系统），
            // 2分钟后首次执行，之后每隔一小时执行一次
            am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    timeToActivate + 2 * 60 * 1000, 60 * 60 * 1000, pi);

        }
    }
}
