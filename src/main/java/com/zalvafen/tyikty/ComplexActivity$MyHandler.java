package com.zalvafen.tyikty;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zalvafen.tyikty.view.DialogFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Drives the page-loading state on the main thread. The weak reference lets a finished activity be
 * collected, and messages arriving after that are dropped.
 */
class ComplexActivity$MyHandler extends Handler {

	private WeakReference<ComplexActivity> activityRef;

	public ComplexActivity$MyHandler(ComplexActivity activity) {
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ComplexActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 0:
				// load the first page
				if (!activity.isRefreshing) {
					activity.isRefreshing = true;
					// Reset before the task so the first GetMoreTask requests page 1. The footer
					// is re-enabled because loading the last page hid it.
					activity.pageIndex = 0;
					activity.refreshView.showFooter();
					activity.refreshView.enableFooterRefresh();
					new ComplexActivity$GetComplextDataTask(activity, activity).execute(new Void[0]);
				}
				break;
			case 1:
				// first page loaded
				activity.verticalScrollView.scrollTo(0, 0);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String label = format.format(new Date());
				activity.refreshView.onHeaderRefreshComplete(label);
				break;
			case 2:
				// dismiss the loading dialog
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					// Nulling the field makes the later cancels in messages 7 and 8 no-ops.
					activity.progressDialog = null;
				}
				break;
			case 7:
				// loading the first page failed
				activity.isRefreshing = false;
				SimpleDateFormat format0 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String label0 = format0.format(new Date());
				activity.refreshView.onHeaderRefreshComplete(label0);
				activity.refreshView.hideFooter();
				activity.refreshView.disableFooterRefresh();
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog = null;
				}
				DialogFactory factory = new DialogFactory(activity);
				factory.showToast(activity.getResources().getString(
						R.string.getData_failed), Toast.LENGTH_SHORT);
				break;
			case 4:
				// show the horizontal title items
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.createItemClickListeners();
				activity.horizontalScrollView.updateItems(activity.titleItems);
				break;
			case 8:
				// result arrived while the activity was inactive
				activity.isLoading = false;
				activity.refreshView.onFooterRefreshComplete();
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog = null;
				}
				break;
			case 6:
				// loading the next page failed
				activity.isLoading = false;
				activity.refreshView.onFooterRefreshComplete();
				DialogFactory mFactory = new DialogFactory(activity);
				mFactory.showToast(activity.getResources().getString(
						R.string.getData_failed), Toast.LENGTH_SHORT);
				break;
			case 3:
				// load the next page
				if (!activity.isLoading) {
					new ComplexActivity$GetMoreTask(activity).execute(new Void[0]);
				}
				break;
			default:
				break;
			}
		}
	}
}
