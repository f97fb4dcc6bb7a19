/*
 * Runs in the background and answers the widget's button intents. A refresh fetches the content
 * list over HTTP on a new thread, parses it and hands it to the provider singleton, while next and
 * previous just step through the list already held there. Every command first checks the network
 * and shows the no-network text instead when it is down.
 */
package com.zalvafen.tyikty.appwidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.AppWidgeEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

public class AppWidget4x1Service extends Service {

    public static final String TAG = AppWidget4x1Service.class.getSimpleName();
    AppWidgeEntity widgetEntity;
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        ULog.debug("onBind " + intent.getAction());
        return null;
    }

    @Override
    public void onCreate() {
        ULog.debug("onCreate");
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        ULog.debug("onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it, and it goes
        // straight to the default handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        ULog.debug("onStartCommand flags[" + flags + "],startId[" + startId + "] " + intent.getAction());
        final String action = intent.getAction();
        // Checked before the action is looked at, so next and previous presses while offline also
        // show the no-network message.
        if (!Util.isNetworkAvailable(context)) {
            AppWidget4x1Provider.getInstance().showNoNetwork(context);
        } else if ("refresh_nonauto".equals(action)) {
            // Network access is not allowed on the main thread, so the fetch runs on a new thread
            // and calls the provider from there.
            new Thread() {
                @Override
                public void run() {
                    try {
                        HttpActions actions = new HttpActions(context);
                        String response = actions.getZmjlIndex(context);
                        ULog.debug(response);
                        AppWidgeEntity entity = JsonAnalytic.getInstance().parseJsonAs(response, AppWidgeEntity.class);
                        // 清除所有的null对象
                        while (entity.getData() != null && entity.getData().contains(null)) {
                            entity.getData().remove(null);
                        }
                        widgetEntity = entity;
                        ULog.debug(entity.toString());
                        AppWidget4x1Provider.getInstance().setContentList(entity.getData());
                        AppWidget4x1Provider.getInstance().refresh(context);
                    } catch (TVException e) {
                        AppWidget4x1Provider.getInstance().showGetContentFail(context);
                        ULog.error("get widget data error --> " + e.toString());
                    }
                }
            }.start();
        } else if ("next".equals(action)) {
            AppWidget4x1Provider.getInstance().showNext(context);
            ULog.debug("AppWidgetHandler AppWidget4x1Provider.getInstance().showNext(context)");
        } else if ("previews".equals(action)) {
            AppWidget4x1Provider.getInstance().showPreviews(context);
            ULog.debug("AppWidgetHandler AppWidget4x1Provider.getInstance().showPreviews(context)");
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
