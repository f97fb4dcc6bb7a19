/*
 * Drives a 4x1 home-screen widget that shows one item of a fetched list at a time. Its refresh,
 * previous and next buttons send actions to AppWidget4x1Service, and a tap on the text opens
 * NotificationActivity with the item on screen. After loading the list, the service calls refresh,
 * showNext, showPreviews and the failure views on the getInstance() object. Each of these builds a
 * fresh RemoteViews and pushes it to every widget of this provider. A SharedPreferences int
 * records the index of the item after the one on screen: refresh saves 1, while showNext and
 * showPreviews read it, wrap it into range, show that item and save it plus one.
 */
package com.zalvafen.tyikty.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.zalvafen.tyikty.NotificationActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.AppWidgetBean;
import com.zalvafen.tyikty.utils.QAS;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * The system creates its own instance for each widget broadcast (onUpdate, onEnabled, onDisabled),
 * separate from the getInstance() object the service drives. contentList and contentList_id belong
 * to each instance, while the saved index is shared.
 */
public class AppWidget4x1Provider extends AppWidgetProvider {

    public static final String TAG = AppWidget4x1Provider.class.getSimpleName();
    /**
     * Created lazily, and the only instance that receives setContentList, so browsing works on the
     * list held here.
     */
    private static AppWidget4x1Provider instance;

    public static synchronized AppWidget4x1Provider getInstance() {
        if (instance == null) {
            instance = new AppWidget4x1Provider();
        }
        return instance;
    }

    /**
     * Working copy of the saved index. showNext and showPreviews overwrite it from preferences
     * before use, so only the stored value carries over between calls.
     */
    private int contentList_id = 1;
    private List<AppWidgetBean> contentList = new ArrayList<AppWidgetBean>();

    /**
     * Writes synchronously with commit, so a later loadCurrentId in the same process already sees
     * the new value.
     */
    private synchronized void saveCurrentId(Context context, int id) {
        SharedPreferences sp = context.getSharedPreferences("appwidget_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("contentlist_current_id", id);
        editor.commit();
    }

    private int loadCurrentId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appwidget_sharedpreferences", Context.MODE_PRIVATE);
        // With nothing saved, the default 0 makes showNext start at the first item and
        // showPreviews wrap to the last one.
        int id = sp.getInt("contentlist_current_id", 0);
        return id;
    }

    /**
     * 绑定点击事件
     */
    private void bindContentIntent(Context context, int index, RemoteViews views) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationActivity.class);
        // NEW_TASK is needed because the activity is started from outside an activity context;
        // CLEAR_TOP removes any activities above an existing NotificationActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("loginform", TAG);
        intent.putExtra("intent_widget", contentList.get(index));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so a tap always carries the item bound most recently.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_content, pIntent);
    }

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = getRemoteViews(context);
        // The service is started on every update, so adding the widget or any periodic update also
        // triggers a fresh fetch.
        startUpdateService(context);
        // An empty list is not shown; the view keeps its previous text.
        if (contentList != null && contentList.size() > 0) {
            // The instance the system creates for onUpdate starts with an empty list, so in that
            // case this block is skipped and the update only attaches the button intents.
            views.setTextViewText(R.id.widget_content, contentList.get(0).getDescription());
            saveCurrentId(context, 1);
            bindContentIntent(context, 0, views);
        }
        // Unlike pushUpdate, this updates only the ids passed to onUpdate.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void reportWidgetAdded() {
        QAS.onEvent("0000020006", "在桌面添加Widget4*1", null, TAG);
    }

    private void reportWidgetRemoved() {
        QAS.onEvent("0000020007", "在桌面移除Widget4*1", null, TAG);
    }

    private RemoteViews buildRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_4_1);
        ComponentName thisWidget = new ComponentName(context, AppWidget4x1Service.class);
        // 手动刷新
        Intent intent = new Intent("refresh_nonauto");
        intent.setComponent(thisWidget);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_refresh, pendingIntent);

        // 上一个
        intent = new Intent("previews");
        intent.setComponent(thisWidget);
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_previews, pendingIntent);

        // 下一个
        intent = new Intent("next");
        intent.setComponent(thisWidget);
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_next, pendingIntent);
        return views;
    }

    private RemoteViews getRemoteViews(Context context) {
        // A new object on every call, so that actions do not pile up across updates.
        return buildRemoteViews(context);
    }

    private void startUpdateService(Context context) {
        try {
            Intent intent = new Intent(context, AppWidget4x1Service.class);
            intent.setAction("refresh_nonauto");
            context.startService(intent);
            ULog.info("start service 4x1");
        } catch (Exception e) {
            ULog.error(e.toString());
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        StringBuffer sb = new StringBuffer();
        sb.append("onDeleted ");
        for (int appWidgetId : appWidgetIds) {
            sb.append("appWidgetId[").append(appWidgetId).append("] ");
        }
        ULog.debug(sb.toString());
    }

    public void refresh(Context context) {
        ULog.debug("refresh contentList_id[" + contentList_id + "],size[" + contentList.size() + "]");
        // An empty list triggers a fetch, and the service calls refresh again on the singleton
        // once data has arrived.
        if (contentList.size() == 0) {
            startUpdateService(context);
        }
        if (contentList.size() > 0) {
            RemoteViews views = getRemoteViews(context);
            views.setTextViewText(R.id.widget_content, contentList.get(0).getDescription());
            bindContentIntent(context, 0, views);
            // Always goes back to the first item and saves 1, so the next press of next shows item
            // 1.
            contentList_id = 1;
            ULog.debug("refresh#contentList_id = " + contentList_id);
            saveCurrentId(context, contentList_id);
            pushUpdate(context, views);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled arrives when the last widget of this provider is removed, so the background
        // service is stopped along with it.
        context.stopService(new Intent(context, AppWidget4x1Service.class));
        super.onDisabled(context);
        reportWidgetRemoved();
        ULog.debug("onDisabled " + context.getApplicationInfo().className);
    }

    /** 推送更新 */
    public void pushUpdate(Context context, RemoteViews views) {
        ComponentName componentName = new ComponentName(context, AppWidget4x1Provider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Addressing the provider by component updates all of its widgets at once.
        appWidgetManager.updateAppWidget(componentName, views);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        reportWidgetAdded();
        ULog.debug("onEnabled " + context.getApplicationInfo().className);
    }

    public void setContentList(List<AppWidgetBean> _contentList) {
        // A null list is ignored and the previous content is kept; a non-null list is stored as
        // given.
        if (_contentList != null) {
            contentList = _contentList;
        }
    }

    public void showGetContentFail(Context context) {
        ULog.debug("showGetContentFail");
        RemoteViews views = getRemoteViews(context);
        views.setTextViewText(R.id.widget_content, context.getString(R.string.appwidget_show_getcontent_fail));
        pushUpdate(context, views);
    }

    public synchronized void showNext(Context context) {
        ULog.debug("showNext contentList_id[" + contentList_id + "],size[" + contentList.size() + "]");
        if (contentList.size() == 0) {
            startUpdateService(context);
        }
        // With 3 items, a saved 3 wraps to 0, so item 0 is shown and 1 is saved; a saved 1 shows
        // item 1 and saves 2.
        contentList_id = loadCurrentId(context);
        if (contentList.size() > 0) {
            RemoteViews views = getRemoteViews(context);
            if (contentList_id < 0) {
                contentList_id = contentList.size() - 1;
            } else if (contentList_id >= contentList.size()) {
                contentList_id = 0;
            }
            ULog.debug("contentList_id[" + contentList_id + "]");
            views.setTextViewText(R.id.widget_content, contentList.get(contentList_id).getDescription());
            bindContentIntent(context, contentList_id, views);
            contentList_id++;
            ULog.debug("showNext#contentList_id = " + contentList_id);
            saveCurrentId(context, contentList_id);
            pushUpdate(context, views);
        }
    }
    
    public void showNoNetwork(Context context){
        ULog.debug("showNoNetWork");
        RemoteViews views = getRemoteViews(context);
        views.setTextViewText(R.id.widget_content, context.getString(R.string.appwidget_show_nonetwork_fail));
        pushUpdate(context, views);
    }

    public synchronized void showPreviews(Context context) {
        ULog.debug("showPreviews contentList_id[" + contentList_id + "],size[" + contentList.size() + "]");
        if (contentList.size() == 0) {
            startUpdateService(context);
        }
        contentList_id = loadCurrentId(context) - 2;
        if (contentList.size() > 0) {
            RemoteViews views = getRemoteViews(context);
            // Same wrap as showNext, applied to the stored index minus two (the item before the one
            // on screen). With 3 items, stored 1 becomes -1, wraps to 2, shows item 2 and saves 3.
            if (contentList_id < 0) {
                contentList_id = contentList.size() - 1;
            } else if (contentList_id >= contentList.size()) {
                contentList_id = 0;
            }
            ULog.debug("contentList_id[" + contentList_id + "]");
            views.setTextViewText(R.id.widget_content, contentList.get(contentList_id).getDescription());
            bindContentIntent(context, contentList_id, views);
            contentList_id++;
            ULog.debug("showPreviews#contentList_id = " + contentList_id);
            saveCurrentId(context, contentList_id);
            pushUpdate(context, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches update, enable, disable and delete broadcasts to the matching callbacks
        // before the log line runs.
        super.onReceive(context, intent);
        ULog.debug("onReceive " + intent.getAction());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        StringBuffer sb = new StringBuffer();
        sb.append("onUpdate ");
        for (int appWidgetId : appWidgetIds) {
            sb.append("appWidgetId[").append(appWidgetId).append("] ");
        }
        ULog.debug(sb.toString());
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }
}
