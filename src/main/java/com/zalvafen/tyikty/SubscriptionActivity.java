/*
 * Shows two lists of subscription products, the user's current subscriptions and recommendations,
 * and lets the user subscribe or unsubscribe by tapping an item. onCreate builds the views, then
 * loadData(null) sets up adapters and click listeners and starts GetInitDataTask, which fetches
 * both lists over HTTP in the background and passes a Bundle back to loadData for a second pass
 * that fills the lists. Each bean's type records which list holds it (0 subscribed, 1
 * recommended), and handleItemClick picks the action from that type. After a confirmation dialog,
 * UserSubscribeTask or UserUnsubscribeTask calls the server and, on code 0, moves the bean between
 * the two shared lists and refreshes both views.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.SubscriptionListAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.SubscriptionEntity;
import com.zalvafen.tyikty.beans.SubscriptionEntity.SubscriptionBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionActivity extends BaseActivity {

	private TextView closeButton;
	private TextView titleView;

	private TextView subscribedEmptyView;
	private TextView recommendEmptyView;
	ListView subscribedListView;
	ListView recommendListView;

	/**
	 * Bundle keys shared by GetInitDataTask, which stores each parsed SubscriptionEntity under
	 * them, and loadData, which reads them back.
	 */
	private final String subscribedKey = "subscribed";
	private final String recommendKey = "recommend";

	/**
	 * Both lists stay null until the first fetch result reaches loadData, which replaces a null
	 * info list with an empty one; the click listeners and the subscribe and unsubscribe tasks
	 * index into these same lists.
	 */
	List<SubscriptionBean> subscribedList = null;
	List<SubscriptionBean> recommendList = null;

	SubscriptionListAdapter subscribedAdapter = null;
	SubscriptionListAdapter recommendAdapter = null;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);
		context = SubscriptionActivity.this;
		initViews();
		// Passing null takes the setup branch. It must run before any result arrives, because the
		// result branch relies on the adapters and listeners created here.
		loadData(null);
	}

	/**
	 * Runs in two phases. With null it creates the adapters, registers item clicks that look up
	 * the bean by position in the matching list, and starts the fetch. With the task's Bundle it
	 * tags each bean with its list type, removes duplicates from the recommendations, and hands
	 * both lists to the adapters.
	 */
	private void loadData(Bundle saveInstanceState) {
		if (saveInstanceState == null) {
			subscribedAdapter = new SubscriptionListAdapter(this);
			recommendAdapter = new SubscriptionListAdapter(this);
			subscribedListView.setAdapter(subscribedAdapter);
			recommendListView.setAdapter(recommendAdapter);
			subscribedListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SubscriptionBean bean = subscribedList
									.get(position);
							// The stored type, not the list that was clicked, decides the action.
							// A recommended bean therefore leads to the subscribe path and a
							// subscribed bean to the unsubscribe path.
							handleItemClick(bean.getType(), bean);
						}
					});
			recommendListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SubscriptionBean bean = recommendList.get(position);
							handleItemClick(bean.getType(), bean);
						}
					});
			new GetInitDataTask(this).execute();
		} else {
			subscribedList = ((SubscriptionEntity) saveInstanceState
					.get(subscribedKey)).getInfo();
			recommendList = ((SubscriptionEntity) saveInstanceState
					.get(recommendKey)).getInfo();
			// Beans from the subscribed response are tagged 0 and recommended ones 1.
			// handleItemClick branches on this tag, and the tasks flip it when they move a bean
			// between lists.
			if (subscribedList != null) {
				for (SubscriptionBean bean : subscribedList) {
					bean.setType(0);
				}
			} else {
				subscribedList = new ArrayList<SubscriptionBean>();
			}

			if (recommendList != null) {
				for (SubscriptionBean bean : recommendList) {
					bean.setType(1);
				}
			} else {
				recommendList = new ArrayList<SubscriptionBean>();
			}

			// drop recommendations the user has already subscribed to
			for (int i = recommendList.size() - 1; i >= 0; i--) {
				for (SubscriptionBean bean : subscribedList) {
					if (recommendList.get(i).getProductId()
							.equals(bean.getProductId())) {
						recommendList.remove(i);
						break;
					}
				}
			}

			subscribedAdapter.setBeans(subscribedList);
			recommendAdapter.setBeans(recommendList);
			// The lists are resized to fit all their children, so each must be remeasured whenever
			// its contents change.
			Util.setListViewHeightBasedOnChildren(subscribedListView);
			Util.setListViewHeightBasedOnChildren(recommendListView);
			updateEmptyViews();
		}
	}

	private void initViews() {
		closeButton = (TextView) findViewById(R.id.tv_close);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.item_name_subscription));
		subscribedEmptyView = (TextView) findViewById(R.id.tv_empty_view_subscribed);
		recommendEmptyView = (TextView) findViewById(R.id.tv_empty_view_recommend);
		subscribedListView = (ListView) findViewById(R.id.lv_subscribed);
		recommendListView = (ListView) findViewById(R.id.lv_recommend);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Treats a null list the same as an empty one, so it can run before data has loaded. Each
	 * empty view is shown exactly when its list has no items.
	 */
	final void updateEmptyViews() {
		if (subscribedList == null || subscribedList.size() == 0) {
			subscribedEmptyView.setVisibility(View.VISIBLE);
		} else {
			subscribedEmptyView.setVisibility(View.GONE);
		}
		if (recommendList == null || recommendList.size() == 0) {
			recommendEmptyView.setVisibility(View.VISIBLE);
		} else {
			recommendEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView2() {
		// Records this class's simple name in the activityName field inherited from BaseActivity.
		activityName = SubscriptionActivity.class.getSimpleName();

	}

	/**
	 * A static nested class that holds the activity in an explicit field instead of an implicit
	 * outer reference. It fetches the subscribed and recommended lists one after the other on the
	 * background thread.
	 */
	private static class GetInitDataTask extends AsyncTask<Void, Integer, Bundle> {
		MyProgressDialog progressDialog;

		final SubscriptionActivity activity;

		GetInitDataTask(SubscriptionActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created cancelable, and cancelling it cancels the task. AsyncTask then
			// calls onCancelled instead of onPostExecute, so loadData never receives a result and
			// the lists stay unfilled.
			progressDialog = MyProgressDialog.create(activity.context, "", activity
					.getResources().getString(R.string.tips_loading_wait),
					true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							GetInitDataTask.this.cancel(true);
						}
					});
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle bundle = new Bundle();
			HttpActions httpActions = new HttpActions(activity.context);
			{
				// Each request sits in its own block with its own try. A failure in the first
				// request does not stop the second one, and on TVException an empty entity
				// carrying the error code and message is stored instead.
				SubscriptionEntity tmp = null;
				try {
					String subscribedResult = httpActions.getInfoByUid(
							activity.context);
					ULog.debug("getUserSubscdribed result: " + subscribedResult);
					tmp = JsonAnalytic.getInstance().parseObject(subscribedResult,
							SubscriptionEntity.class);
				} catch (TVException e) {
					ULog.error("getUserSubscdribed ERROR: " + e.getCode() + "\n"
							+ e.getMessage());
					if (tmp == null) {
						tmp = new SubscriptionEntity();
					}
					tmp.setCode(e.getCode());
					tmp.setMsg(e.getMessage());
				}
				bundle.putParcelable(activity.subscribedKey, tmp);
			}

			{
				SubscriptionEntity tmp = null;
				try {
					String recommedResult = httpActions.getSubscribeList(
							activity.context);
					ULog.debug("getRecommednSubscription result: " + recommedResult);
					tmp = JsonAnalytic.getInstance().parseObject(recommedResult,
							SubscriptionEntity.class);
				} catch (TVException e) {
					ULog.error("getRecommednSubscription ERROR: " + e.getCode() + "\n"
							+ e.getMessage());
					if (tmp == null) {
						tmp = new SubscriptionEntity();
					}
					tmp.setCode(e.getCode());
					tmp.setMsg(e.getMessage());
				}
				bundle.putParcelable(activity.recommendKey, tmp);
			}

			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			handleResult(result);
		}

		/**
		 * Runs on the UI thread. It closes the progress dialog before handing the Bundle to
		 * loadData's result branch.
		 */
		protected void handleResult(Bundle result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			activity.loadData(result);
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	private static class UserSubscribeTask extends
			AsyncTask<SubscriptionBean, Integer, Map<String, String>> {
		MyProgressDialog progressDialog;
		SubscriptionBean bean;

		final SubscriptionActivity activity;

		UserSubscribeTask(SubscriptionActivity activity) {
			this.activity = activity;
		}

		/**
		 * Runs on the background thread. It stores the bean in a field for handleResult and
		 * returns the server's parsed code and msg pair. On TVException it builds the same pair
		 * from the exception, so handleResult always sees a code key.
		 */
		protected Map<String, String> subscribe(SubscriptionBean... params) {
			Map<String, String> result = null;
			try {
				bean = params[0];
				HttpActions httpActions = new HttpActions(activity.context);
				String subscriptionResult = httpActions.toSubscribe(
						activity.context, bean.getProductId());
				ULog.debug("userSubsription result: " + subscriptionResult);
				result = JsonAnalytic.getInstance()
						.parseCodeMessage(subscriptionResult);
			} catch (TVException e) {
				ULog.error("userSubsription ERROR: " + e.getCode() + "\n" + e.getMessage());
				if (result == null) {
					result = new HashMap<String, String>();
				}
				result.put("code", e.getCode() + "");
				result.put("msg", e.getMessage());
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = MyProgressDialog.create(activity.context,
					"正在为您订阅，请稍后...");
			progressDialog.show();
		}

		@Override
		protected Map<String, String> doInBackground(SubscriptionBean... params) {
			return subscribe(params);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			handleResult(result);
		}

		protected void handleResult(Map<String, String> result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			String message = "";

			// Code 0 means success. In that case every recommended bean with the same product id
			// is retagged 0, appended to subscribedList and removed from recommendList, walking
			// backwards so removals do not skip entries.
			if (Integer.valueOf(result.get("code")) == 0) {

				message = "您已成功订阅："+ bean.getProductName();
				for (int i = activity.recommendList.size() - 1; i >= 0; i--) {
					if (bean.getProductId().equals(
							activity.recommendList.get(i).getProductId())) {
						activity.recommendList.get(i).setType(0);
						activity.subscribedList
								.add(activity.recommendList.get(i));
						activity.recommendList.remove(i);
					}
				}
				activity.subscribedAdapter.notifyDataSetChanged();
				activity.recommendAdapter.notifyDataSetChanged();
				Util.setListViewHeightBasedOnChildren(activity.subscribedListView);
				Util.setListViewHeightBasedOnChildren(activity.recommendListView);
				activity.updateEmptyViews();
			} else {
				// On failure, code -1 shows only the code, while any other code shows both code
				// and message. For example, code 403 with msg "denied" gives "403 : denied".
				if (-1 == Integer.valueOf(result.get("code"))) {
					message = "ErrorCode : " + result.get("code");
				} else {
					message = result.get("code") + " : " + result.get("msg");
				}
			}
			DialogFactory dialog = new DialogFactory(activity.context);
			// A toast is shown for both outcomes; on success it contains the product name from the
			// bean captured in subscribe.
			dialog.showToast(message, Toast.LENGTH_SHORT);
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null)
				progressDialog.cancel();
			super.onCancelled();
		}
	}

	private static class UserUnsubscribeTask extends
			AsyncTask<SubscriptionBean, Integer, Map<String, String>> {
		MyProgressDialog progressDialog;
		SubscriptionBean bean;

		final SubscriptionActivity activity;

		UserUnsubscribeTask(SubscriptionActivity activity) {
			this.activity = activity;
		}

		/**
		 * Mirrors subscribe but calls unSubscribe. On TVException it fills code and msg from the
		 * exception.
		 */
		protected Map<String, String> unsubscribe(SubscriptionBean... params) {
			Map<String, String> result = null;
			try {
				bean = params[0];
				HttpActions httpActions = new HttpActions(activity.context);
				String unsubscriptionResult = httpActions.unSubscribe(
						activity.context, bean.getProductId());
				ULog.debug("userUnSubsription result: " + unsubscriptionResult);
				result = JsonAnalytic.getInstance()
						.parseCodeMessage(unsubscriptionResult);
			} catch (TVException e) {
				ULog.error("userUnSubsription ERROR: " + e.getCode() + "\n"
						+ e.getMessage());
				if (result == null) {
					result = new HashMap<String, String>();
				}
				result.put("code", e.getCode() + "");
				result.put("msg", e.getMessage());
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = MyProgressDialog
					.create(activity.context, "", activity.context.getString(R.string.tips_user_unsubscription), true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					UserUnsubscribeTask.this.cancel(true);
				}
			});
			progressDialog.show();
		}

		@Override
		protected Map<String, String> doInBackground(SubscriptionBean... params) {
			return unsubscribe(params);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			handleResult(result);
		}

		protected void handleResult(Map<String, String> result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			String message = "";

			// On success, subscribed beans matching the product id are retagged 1 and moved to the
			// end of recommendList. Failure messages follow the same -1 and other-code rule as the
			// subscribe task.
			if (Integer.valueOf(result.get("code")) == 0) {

				message = "您已成功取消订阅: " + bean.getProductName();
				for (int i = activity.subscribedList.size() - 1; i >= 0; i--) {
					if (bean.getProductId().equals(
							activity.subscribedList.get(i).getProductId())) {
						activity.subscribedList.get(i).setType(1);
						activity.recommendList
								.add(activity.subscribedList.get(i));
						activity.subscribedList.remove(i);
					}
				}
				activity.subscribedAdapter.notifyDataSetChanged();
				activity.recommendAdapter.notifyDataSetChanged();
				Util.setListViewHeightBasedOnChildren(activity.subscribedListView);
				Util.setListViewHeightBasedOnChildren(activity.recommendListView);
				activity.updateEmptyViews();
			} else {
				if (-1 == Integer.valueOf(result.get("code"))) {
					message = "ErrorCode : " + result.get("code");
				} else {
					message = result.get("code") + " : " + result.get("msg");
				}
			}
			DialogFactory dialog = new DialogFactory(activity.context);
			dialog.showToast(message, Toast.LENGTH_SHORT);
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null)
				progressDialog.cancel();
			super.onCancelled();
		}
	}

	/**
	 * Type 1 (recommended) leads to a subscribe flow and type 0 (subscribed) to an unsubscribe
	 * flow; any other type does nothing. The task starts only from the dialog's left-button
	 * callback, so dismissing the dialog leaves the lists unchanged.
	 */
	public void handleItemClick(int type, final SubscriptionBean bean) {
		if (1 == type) {
			final String productId = bean.getProductId();
			boolean flag = false;
			// Scans the entire subscribed list for the product id. A match shows an information
			// dialog with no listener instead of starting another subscription.
			for (int i = 0; i < subscribedList.size(); i++) {
				if (productId.equals(subscribedList.get(i).getProductId())) {
					flag = true;
				}
			}
			DialogFactory dialog;
			if (flag) {
				String message = "您已经订阅过: " + bean.getProductName() + "\n不需要重复订购！";
				dialog = new DialogFactory(this);
				dialog.showMessageDialogCancelable("订阅提醒", message, "确定", null,
						true);
			} else {
				String message = "确定订阅："+ bean. getProductName()+ "?";
				dialog = new DialogFactory(context);
				dialog.showMessageDialogCancelable("提示", message, "确定",
						new onBtnClickListener() {

							@Override
							public void btnRightClickListener(View view) {

							}

							@Override
							public void btnNeutralClickListener(View view) {

							}

							@Override
							public void btnLeftClickListener(View view) {
								new UserSubscribeTask(SubscriptionActivity.this)
										.execute(bean);
							}

							@Override
							public void btnCloseClickListener(View view) {

							}
						}, true);
			}
		} else if (0 == type) {
			String message = "确定取消订阅："+ bean.getProductName() + "?";
			DialogFactory dialog = new DialogFactory(context);
			// Unlike the subscribe confirmation, this one takes its button text from the
			// dialog_btn_cancel string resource. As before, only the left-button callback starts
			// the task.
			dialog.showMessageDialogCancelable("提示", message, context.getString(R.string.dialog_btn_cancel), new onBtnClickListener() {

				@Override
				public void btnRightClickListener(View view) {

				}

				@Override
				public void btnNeutralClickListener(View view) {

				}

				@Override
				public void btnLeftClickListener(View view) {
					new UserUnsubscribeTask(SubscriptionActivity.this)
							.execute(bean);
				}

				@Override
				public void btnCloseClickListener(View view) {

				}
			},true);
		}
	}
}
