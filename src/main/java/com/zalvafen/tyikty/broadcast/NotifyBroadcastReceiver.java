package com.zalvafen.tyikty.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvafen.tyikty.net.ConnectManager;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 收到广播后，在有网络时启动消息通知获取线程
 */
public class NotifyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ULog.debug("onReceive " + intent.getAction());
        ConnectManager cm = ConnectManager.getInstance(context);
        if (!cm.isConnected()) {
            return;
        }
        NotifyContentGet nContentGet = new NotifyContentGet(context,
                new NotifyHandlerProvider(context));
        nContentGet.start();
    }

}
