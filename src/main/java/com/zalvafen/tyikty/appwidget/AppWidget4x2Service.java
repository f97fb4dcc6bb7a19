/*
 * Background service behind the widget buttons that routes each start command by its action to the
 * provider's getInstance object. refresh_nonauto fetches the list over HTTP on a new thread,
 * parses it, drops null entries, hands it to the provider and redraws page 1. next and previews
 * page through the saved index on the calling thread, and without a network every action only
 * shows the no-network tip.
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

public class AppWidget4x2Service extends Service {
	public static final String TAG = AppWidget4x2Service.class.getSimpleName();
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
		// Kept so the fetch thread's anonymous class can use the service as its Context.
		this.context = this;
	}

	@Override
	public void onDestroy() {
		ULog.debug("onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no action to route, so only the default handling runs.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		ULog.debug("onStartCommand flags[" + flags + "],startId[" + startId
				+ "] " + intent.getAction());
		String action = intent.getAction();
		// Checked before the action, so offline the buttons only show the tip.
		if(!Util.isNetworkAvailable(context)){
			AppWidget4x2Provider.getInstance().showNoNetwork(context);
			// If the process is killed, the system restarts the service and delivers this intent
			// again.
			return START_REDELIVER_INTENT;
		}
		if ("refresh_nonauto".equals(action)) {// 首次第一页
			// The HTTP call runs off the main thread; the provider methods it reaches are
			// synchronized, like showNext and showPrevious called from the main thread.
			new Thread() {

				@Override
				public void run() {
					try {

						String resText = new HttpActions(context)
								.getZmjlIndex(context);
						ULog.debug(resText);
						AppWidgeEntity widgetEntity = JsonAnalytic.getInstance().parseJsonAs(
								resText, AppWidgeEntity.class);
						// remove(null) takes out one null per call, so the loop runs until none is
						// left; a null data list skips it and setContentList keeps the old items.
						while (null != widgetEntity.getData()
								&& widgetEntity.getData().contains(null)) {
							widgetEntity.getData().remove(null);
						}
						ULog.debug(widgetEntity.toString());
						AppWidget4x2Provider.getInstance().setContentList(
								widgetEntity.getData());
						AppWidget4x2Provider.getInstance().refresh(context);
						
					} catch (TVException e) {
						AppWidget4x2Provider.getInstance()
								.showGetContentFail(context);
						 ULog.error("get widget data error --> " + e.toString());
					}

				}

			}.start();

		} else if ("next".equals(action)) {// 滑动
			AppWidget4x2Provider.getInstance().showNext(
							context);
			ULog.debug("AppWidgetHandler AppWidget4x2Provider.getInstance().showNext(context)");
		} else if ("previews".equals(action)) {// 滑动
			AppWidget4x2Provider.getInstance().showPrevious(
							context);
			ULog.debug("AppWidgetHandler AppWidget4x2Provider.getInstance().showPreviews(context)");
		}
		return START_REDELIVER_INTENT;
	}
}
