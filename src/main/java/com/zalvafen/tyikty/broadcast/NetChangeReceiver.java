package com.zalvafen.tyikty.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.zalvafen.tyikty.push.DLNAControlCenter;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 网络监听广播
 */
public class NetChangeReceiver extends BroadcastReceiver {
    /** 标签 */
    private final String tag = NetChangeReceiver.class.getSimpleName();

    public static boolean enabled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ULog.debug("Wifi changed !");
        if (enabled) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                State state = networkInfo.getState();
                boolean isConnected = state == State.CONNECTED;
                ULog.debug("Wifi connected : " + isConnected);
                if (isConnected) {
                    DLNAControlCenter.getInstance().restartSearchDevice2();
                } else {
                    // 断网时清除设备
                    DLNAControlCenter.getInstance().clearDevices();
                }
            }
        }
    }
}
