/*
 * Drives a 4x2 home-screen widget that pages through a list of AppWidgetBean items two at a time.
 * The service hands fetched items to the getInstance object through setContentList and then calls
 * refresh, showNext or showPrevious. Each of these builds fresh RemoteViews and lets fillContent
 * write the two items, the page label and their click intents for an index. It then saves the
 * index that fillContent returns and pushes the views to every widget of this provider. The index
 * lives in SharedPreferences, and the buttons send refresh, previous and next actions to
 * AppWidget4x2Service; an empty list makes fillContent start that service to fetch data.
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
 * 4*2桌面窗口小部件
 */
public class AppWidget4x2Provider extends AppWidgetProvider {
	public static final String TAG = AppWidget4x2Provider.class.getSimpleName();

	/**
	 * Object returned by getInstance; the receiver objects the system creates to deliver widget
	 * broadcasts are separate, so their fields are not this one's.
	 */
	private static AppWidget4x2Provider instance;
	/**
	 * widget的数据列表
	 */
	private List<AppWidgetBean> contentList = new ArrayList<AppWidgetBean>();

	/**
	 * 数据列表中当前显示内容的id
	 */
	private int contentListId = 1;

	/**
	 * widget中记录当前页的id,第一次进入时id为0
	 */
	private int pageId = 0;

	/**
	 * 为加载数据更新数据内容，根据不同的contentList_id更新视图的不同数据内容 更新内容
	 * 
	 * @param context
	 * 
	 * */
	private int fillContent(Context context, RemoteViews remoteViews,
			int contentList_id) {
		// An even index shows items id and id+1, an odd one shows id-1 and id, so 0 and 1 both
		// give page 1. The index after wrap-around is returned and saved by the callers as the new
		// position; with an empty list nothing is drawn, a fetch is started and the index comes
		// back unchanged.
		if (null == contentList || contentList.size() == 0) {// 数据为空，重新拉取
			startRefreshService(context);
		} else {
			if (contentList.size() > 0) {
				// Wrap-around for the ±2 steps: with 5 items, -1 becomes 4 (the last page, one
				// item), 5 shows that last page too, and 6 or 7 become 0.
				if (contentList_id < 0) {
					contentList_id = contentList.size() - 1;
				} else if (contentList_id >= contentList.size() + contentList_id % 2) {
					contentList_id = 0;
				}
				ULog.debug("设置widget内容的contentID[" + contentList_id + "]");
			}
			// At most one of the two branches below runs, since the index does not change between
			// them.
			if (contentList_id % 2 == 0) {
				// 偶数id，则取两个数据更新进去
				// 第一个元素
				remoteViews.setTextViewText(R.id.widget_currentApp,
						contentList.get(contentList_id).getTitle());
				remoteViews.setTextViewText(R.id.widget_currentDes,
						contentList.get(contentList_id).getDescription());
				bindFirstItemClick(context, contentList_id, remoteViews);
				// 判断是否含有下一个元素
				if (contentList_id != (contentList.size() - 1)) {
					remoteViews.setTextViewText(R.id.widget_nextApp,
							contentList.get((contentList_id + 1)).getTitle());
					remoteViews.setTextViewText(R.id.widget_nextDes,
							contentList.get((contentList_id + 1))
									.getDescription());
					bindSecondItemClick(context, contentList_id + 1,
							remoteViews);
				} else {
					remoteViews.setTextViewText(R.id.widget_nextApp, "");
					remoteViews.setTextViewText(R.id.widget_nextDes, "");
				}
				// Page label is current/total: index 2 in a 5-item list gives (2+2)/2 = 2 and
				// (5+1)/2 = 3, so "2/3".
				remoteViews.setTextViewText(
						R.id.widget_pageId,
						(contentList_id + 2) / 2 + "/"
								+ ((contentList.size() + 1) / 2));
				setPageId(context, (contentList_id + 2) / 2);
			}
			if (contentList_id % 2 != 0) {
				// 奇数id，则取两个数据更新进去
				// 前一个元素
				remoteViews.setTextViewText(R.id.widget_currentApp,
						contentList.get(contentList_id - 1).getTitle());
				remoteViews.setTextViewText(R.id.widget_currentDes,
						contentList.get(contentList_id - 1).getDescription());
				bindFirstItemClick(context, contentList_id - 1, remoteViews);
				// 判断后一个元素是否超过数组上限
				if (contentList_id != contentList.size()) {
					remoteViews.setTextViewText(R.id.widget_nextApp,
							contentList.get(contentList_id).getTitle());
					remoteViews.setTextViewText(R.id.widget_nextDes,
							contentList.get(contentList_id).getDescription());
					bindSecondItemClick(context, contentList_id, remoteViews);
				} else {
					remoteViews.setTextViewText(R.id.widget_nextApp, "");
					remoteViews.setTextViewText(R.id.widget_nextDes, "");
				}
				remoteViews.setTextViewText(
						R.id.widget_pageId,
						(contentList_id + 2) / 2 + "/"
								+ ((contentList.size() + 1) / 2));
				setPageId(context, (contentList_id + 2) / 2);
			}
			ULog.debug("setWidgetContent PageID=" + getPageId());
		}
		return contentList_id;
	}

	/**
	 * 创建widget远程视图
	 * */
	private RemoteViews createRemoteViews(Context context,
			int[] appWidgetIdsCache) {

		// The three buttons share request code 0 but stay separate PendingIntents because their
		// actions differ; FLAG_UPDATE_CURRENT puts the latest appWidgetIds extra into the existing
		// one.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.app_widget_4x2);
		ComponentName cName = new ComponentName(context,
				AppWidget4x2Service.class);
		// 刷新按钮
		Intent refreshIntent = new Intent(
				"refresh_nonauto");

		refreshIntent.putExtra(
				"appWidgetIds",
				appWidgetIdsCache);

		refreshIntent.setComponent(cName);
		PendingIntent refreshPendingIntent = PendingIntent.getService(context,
				0, refreshIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.appwidget_refresh,
				refreshPendingIntent);
		// 上一页
		Intent previewsIntent = new Intent(
				"previews");
		previewsIntent.putExtra(
				"appWidgetIds",
				appWidgetIdsCache);

		previewsIntent.setComponent(cName);
		final PendingIntent previewsPendingIntent = PendingIntent.getService(
				context, 0, previewsIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.appwidget_previews,
				previewsPendingIntent);
		// 下一页
		final Intent nextIntent = new Intent(
				"next");
		nextIntent.putExtra("appWidgetIds",
				appWidgetIdsCache);

		nextIntent.setComponent(cName);
		final PendingIntent nextPendingIntent = PendingIntent.getService(
				context, 0, nextIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.appwidget_next,
				nextPendingIntent);
		return remoteViews;
	}

	private void bindFirstItemClick(Context context, int id,
			RemoteViews remoteViews) {
		// Action and request code are the same on every call, so FLAG_UPDATE_CURRENT replaces the
		// extras of one shared PendingIntent and the first slot opens the item bound last. The id
		// must be a valid index into contentList.
		final Intent itemIntent = new Intent("com.zalvafen.video.appwidget.item01");
		itemIntent.setClass(context, NotificationActivity.class);
		itemIntent.putExtra("loginform", TAG);
		itemIntent.putExtra("item", "item01");
		itemIntent.putExtra("intent_widget", contentList.get(id));
		PendingIntent itemPendingIntent = PendingIntent.getActivity(context, 0,
				itemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置第一个元素
		remoteViews.setOnClickPendingIntent(R.id.appwidget_current_app,
				itemPendingIntent);
	}

	private void bindSecondItemClick(Context context, int id,
			RemoteViews remoteViews) {
		ComponentName cn = new ComponentName(context.getPackageName(),
				context.getPackageName() + ".ui.activity.LoadingActivity");
		// A different action from the first slot keeps the two item PendingIntents apart.
		final Intent itemIntent2 = new Intent("com.zalvafen.video.appwidget.item02");
		itemIntent2.setClass(context, NotificationActivity.class);
		itemIntent2.putExtra("loginform", TAG);
		itemIntent2.putExtra("item", "item02");
		itemIntent2.putExtra("intent_widget", contentList.get(id));
		PendingIntent itemPendingIntent2 = PendingIntent.getActivity(context,
				0, itemIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置第二个元素
		remoteViews.setOnClickPendingIntent(R.id.appwidget_next_app,
				itemPendingIntent2);
	}

	/**
	 * 进入widget,先设置默认内容，再启动service拉取数据
	 */
	private void updateDefaultWidget(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		ULog.debug("defaultAppWidget");
		// A fetch is started first; if two or more items are already loaded, the first two are
		// bound and index 1 is stored so paging starts at page 1. Only the ids passed in are
		// updated.
		RemoteViews remoteView = getRemoteViews(context, appWidgetIds);
		startRefreshService(context);
		if(null != contentList && contentList.size()>1){
			remoteView.setTextViewText(R.id.widget_appsDes,contentList.get(0).getDescription());
			saveContentListId(context, 1);
			bindFirstItemClick(context,0, remoteView);
			bindSecondItemClick(context,1, remoteView);
			
		}
		appWidgetManager.updateAppWidget(appWidgetIds, remoteView);
	}

	/**
	 * 获取远程视图
	 * */
	synchronized private RemoteViews getRemoteViews(Context context,
			int[] appWidgetIdsCache) {

		// With null ids, all current widget ids of this provider are looked up so the button
		// intents carry them.
		int[] temAppWidgetIds = appWidgetIdsCache;
		if (null == appWidgetIdsCache) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance((context));
			ComponentName componentName = new ComponentName(context,
					AppWidget4x2Provider.class);
			temAppWidgetIds = appWidgetManager
					.getAppWidgetIds(componentName);
		}
		// A new object on every call, so that actions do not pile up across updates.
		return createRemoteViews(context, temAppWidgetIds);
	}

	/**
	 * 获取本实例
	 * */
	public static synchronized AppWidget4x2Provider getInstance() {
		ULog.debug("getInstance");
		// Synchronized because the fetch thread and the main thread both ask for the instance.
		if (null == instance) {
			instance = new AppWidget4x2Provider();
		}
		return instance;
	}

	private synchronized void saveContentListId(Context context, int id) {
		SharedPreferences pref = context.getSharedPreferences(
				"appwidget_sharedpreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// Read back by showNext, showPrevious and the error screens; commit writes before
		// returning, so the next call sees the new index.
		edit.putInt("contentlist_current_id_new", id);
		edit.commit();
	}

	/**
	 * 上报添加事件
	 */
	private void reportWidgetAdded() {
		// Sent from onEnabled, when the first widget of this provider is placed.
		QAS.onEvent("0000020006", new StringBuilder().append("在桌面添加Widget4*2").toString(),
				null, TAG);
	}

	/**
	 * 上报移除事件
	 */
	private void reportWidgetRemoved() {
		// Sent from onDisabled, when the last widget of this provider is removed.
		QAS.onEvent("0000020007", new StringBuilder().append("在桌面移除Widget4*2").toString(),
				null, TAG);
	}

	/**
	 * 开启refresh服务
	 * */
	private void startRefreshService(Context context) {
		// Same action as the refresh button but without widget ids; an exception from starting the
		// service is only logged.
		try {
			Intent refreshIntent = new Intent(context,
					AppWidget4x2Service.class);
			refreshIntent.setAction("refresh_nonauto");
			context.startService(refreshIntent);
			ULog.info("start service 4x2");
		} catch (Exception e) {
			ULog.error(e.toString());
		}
	}

	/**
	 * 获取已经保存的id
	 * */
	private int getSavedContentListId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"appwidget_sharedpreferences", Context.MODE_PRIVATE);
		// 0 when nothing was saved, which fillContent shows as page 1.
		int savedContentId = pref.getInt("contentlist_current_id_new", 0);// 获取存在本地的id
		return savedContentId;
	}

	/**
	 * 获得widget的当前的页码
	 * 
	 * @return
	 */
	public int getPageId() {
		ULog.debug("getPageID");
		return pageId;
	}

	/**
	 * 显示widget内容
	 * 
	 * @param context
	 */
	synchronized public void refresh(Context context) {
		// Always returns to the first page: index 1 shows items 0 and 1.
		RemoteViews remoteView = getRemoteViews(context, null);
		contentListId = 1;
		contentListId = fillContent(context, remoteView, contentListId);
		ULog.debug("refresh#contentList_id = " + contentListId);
		saveContentListId(context, contentListId);
		updateWidget(context, remoteView);
	}

	/**
	 * @description 设置widget中当前页的id
	 * @param pageId
	 *            页面id
	 */
	public void setPageId(Context context, int pageId) {
		ULog.debug("setPageID");
		this.pageId = pageId;
		// The page number is kept in its own preferences file, apart from the list index.
		SharedPreferences pref = context.getSharedPreferences(
				"sp_pageID", Context.MODE_PRIVATE);
		pref.edit().putInt("pageID", this.pageId).commit();
	}

	/**
	 * 更新桌面widget
	 * 
	 * @param contentView
	 *            widget的RemoteViews这个视图对象
	 */
	public void updateWidget(Context context, RemoteViews contentView) {
		ComponentName componentName = new ComponentName(context,
				AppWidget4x2Provider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// The same views go to every widget of this provider, not to one id.
		appWidgetManager.updateAppWidget(componentName, contentView);
	}

	public void setContentList(List<AppWidgetBean> contentList) {
		// A null list is ignored, so the earlier items stay.
		if (null != contentList) {
			this.contentList = contentList;
		}
	}

	/**
	 * 展示下一页
	 * */
	synchronized public void showNext(Context context) {
		RemoteViews remoteView = getRemoteViews(context, null);
		// 获取数组id
		contentListId = getSavedContentListId(context);
		ULog.debug("contentList_id[" + contentListId + "]");
		contentListId += 2;
		contentListId = fillContent(context, remoteView, contentListId);
		ULog.debug("showNext#contentList_id = " + contentListId);
		saveContentListId(context, contentListId);
		updateWidget(context, remoteView);
	}

	/**
	 * 展示前一页
	 * */
	synchronized public void showPrevious(Context context) {
		RemoteViews remoteView = getRemoteViews(context, null);
		// 获取数组id
		contentListId = getSavedContentListId(context);
		ULog.debug("contentList_id[" + contentListId + "]");
		// With 5 items, saved 1 becomes -1 and wraps to 4 (page 3, one item); saved 4 becomes 2
		// (page 2).
		contentListId -= 2;
		contentListId = fillContent(context, remoteView, contentListId);
		ULog.debug("showPreviews#contentList_id = " + contentListId);
		saveContentListId(context, contentListId);
		updateWidget(context, remoteView);
	}

	public void showNoNetwork(Context context) {
		ULog.debug("showNoNetWork");
		RemoteViews remoteView = getRemoteViews(context, null);
		// An empty list never reaches fillContent here, which would otherwise start the refresh
		// service again; the saved index is redrawn but not changed or saved.
		if (null != contentList && contentList.size() > 0) {
			fillContent(context, remoteView, getSavedContentListId(context));
		}
		// The tip is written after filling, so it replaces the first item's title.
		remoteView.setTextViewText(R.id.widget_currentApp,
				context.getString(R.string.Tip_Network));
		updateWidget(context, remoteView);
	}

	public void showGetContentFail(Context context) {
		ULog.debug("showGetContentFail");
		RemoteViews remoteView = getRemoteViews(context, null);
		// Same guard as showNoNetwork; the failure tip then replaces the first item's title.
		if (null != contentList && contentList.size() > 0) {
			fillContent(context, remoteView, getSavedContentListId(context));
		}
		remoteView.setTextViewText(R.id.widget_currentApp,
				context.getString(R.string.Tip_WidgetLoadFail));
		updateWidget(context, remoteView);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		ULog.debug("onDeleted");
		super.onDeleted(context, appWidgetIds);

		// Only logs the removed widget ids.
		StringBuffer idsStringBuffer = new StringBuffer();
		idsStringBuffer.append("onDeleted ");
		for (int id : appWidgetIds) {
			idsStringBuffer.append("appWidgetId[" + id + "] ");
		}
		ULog.debug(idsStringBuffer.toString());
	}

	@Override
	public void onDisabled(Context context) {
		Intent serviceIntent = new Intent(context, AppWidget4x2Service.class);
		// Stopping the service when the last widget goes away ends fetch and paging handling.
		context.stopService(serviceIntent);
		super.onDisabled(context);
		reportWidgetRemoved();
		ULog.debug("onDisabled "
				+ context.getApplicationInfo().className);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		reportWidgetAdded();
		ULog.debug("onEnabled "
				+ context.getApplicationInfo().className);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ULog.debug("onReceive");
		// super dispatches the widget broadcasts to onUpdate, onEnabled, onDisabled and onDeleted;
		// this override only adds logging.
		super.onReceive(context, intent);
		ULog.debug("onReceive " + intent.getAction());
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		ULog.debug("onUpdate");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		StringBuffer idsStringBuffer = new StringBuffer();
		idsStringBuffer.append("onUpdate ");
		for (int id : appWidgetIds) {
			idsStringBuffer.append("appWidgetId[" + id + "] ");
		}
		ULog.debug(idsStringBuffer.toString());
		// This runs on the object the system created for the broadcast, not the getInstance one,
		// so its list starts empty. Then each of the three calls starts the refresh service,
		// refresh saves index 1 and showNext saves 3; the fetched data later goes to the
		// getInstance object, whose refresh resets the index to 1.
		updateDefaultWidget(context, appWidgetManager, appWidgetIds);// 默认内容
		refresh(context);// 更新数据
		showNext(context);// 显示更新数据
	}

}
