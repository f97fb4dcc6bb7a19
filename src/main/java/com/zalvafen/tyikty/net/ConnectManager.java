package com.zalvafen.tyikty.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态查询
 */
public class ConnectManager {

    private static ConnectManager instance = null;

    private final Context context;

    private ConnectManager(Context context) {
        this.context = context;
    }

    public static synchronized ConnectManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** 当前有可用且已连接的网络时返回 true */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
