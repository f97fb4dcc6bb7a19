/*
 * Shows the user's recently watched items and lets them clear the list. onCreate starts
 * GetHistoryTask for page 0, whose result updateHistory appends to historyList. updateHistory
 * creates the list adapter on its first call and afterwards only notifies it. Clicking a row opens
 * live detail for content types "2" and "3" and the video detail screen for anything else. The
 * clear button asks for confirmation. Its confirm button runs ClearRecordTask, which deletes types
 * "3", "2" and "1" on the server. The local list is emptied only when all three return code 0.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.HistoryListAdapter;
import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;
import com.zalvafen.tyikty.asynctasks.LiveDetailAsyncTask;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import android.os.AsyncTask;
import android.widget.Toast;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;
import java.util.HashMap;
import java.util.Map;
import android.content.DialogInterface;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {
	Context context;

	private Button backButton;
	private Button clearButton;
	private TextView emptyView;
	private ListView listView;
	private HistoryListAdapter adapter;
	/**
	 * Sent as the string "0". It is read only in onCreate, so the single request asks for page 0.
	 */
	private int pageNum = 0;

	/**
	 * Stays null until a result with info arrives. The adapter and the item click listener read
	 * this same list object.
	 */
	List<HistoryEntity.HistoryBean> historyList;
	
	/**
	 * Appends to the list instead of replacing it. A null result or null info adds nothing but
	 * still refreshes the adapter and the empty view. The adapter is created once; later calls
	 * only notify it, because addAll grows the same list the adapter holds.
	 */
	void updateHistory(HistoryEntity result) {
		if (result != null && result.getInfo() != null) {
			if (historyList == null) {
				historyList = new ArrayList<HistoryEntity.HistoryBean>();
			}

			historyList.addAll(result.getInfo());
		}

		if (adapter == null) {
			adapter = new HistoryListAdapter(this, historyList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		updateEmptyView();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.back_view_back);
		clearButton = (Button) findViewById(R.id.clear_btn);
		emptyView = (TextView) findViewById(R.id.empty_txt);
		listView = (ListView) findViewById(R.id.history_list);

		listView.setOnItemClickListener(new HistoryItemClickListener(this));

		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	/**
	 * A null or empty list shows the empty text and disables the clear button, so clearing cannot
	 * start with nothing listed.
	 */
	final void updateEmptyView() {
		if (historyList == null || historyList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			clearButton.setEnabled(false);
		} else {
			emptyView.setVisibility(View.GONE);
			clearButton.setEnabled(true);
		}
	}

	@Override
	public void initView2() {
		activityName = HistoryActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view_back:
			finish();
			break;
		case R.id.clear_btn:
			ClearDialogListener onBtnClickListener = new ClearDialogListener(this);
			// The confirm button reaches ClearDialogListener.btnLeftClickListener, which starts
			// the server-side clear.
			new DialogFactory(this).showMessageDialogCancelable("信息提示", "您确定清空最近观看记录？",
					"确定", onBtnClickListener, true);
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		context = this;
		initViews();

		// get data
		Bundle bundle = new Bundle();
		bundle.putString("pageNum", pageNum + "");
		new GetHistoryTask(this).execute(bundle);

	}


	static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
		final HistoryActivity activity;

		HistoryItemClickListener(HistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// pos indexes historyList directly, which relies on the adapter showing the list in
			// the same order.
			HistoryEntity.HistoryBean histBean = activity.historyList.get(pos);
			 if("3".equals(histBean.getContentType())
					 || "2".equals(histBean.getContentType())) {//直播
				 Bundle arg = new Bundle();
				 arg.putString("contentId", histBean.getContentId());
				 arg.putString("playType", "3");
				 arg.putString("title", histBean.getTitle());
				 new LiveDetailAsyncTask(activity.context).execute(arg);
			 }
			 else {
				Intent playIntent = new Intent(activity.context, VideoDetailNewActivity.class);
				String contentType = histBean.getContentType();
				if (!TextUtils.isEmpty(contentType)) {
					// contentType must hold an integer here, because parseInt throws on any other
					// non-empty text.
					int iType = Integer.parseInt(contentType);
					int clickType = AreacodeFragmentUtil.mapClickTypeCode(0, iType);
					// Either branch leaves clickParam equal to clickType. An empty content type
					// leaves clickParam unset.
					if(clickType != 0) {
						playIntent.putExtra("clickParam", clickType);
					} else {
						playIntent.putExtra("clickParam", 0);
					}
				}

				Bundle b = new Bundle();
				b.putString("auth_action", "play_video");
				playIntent.putExtras(b);

				playIntent.putExtra("contentId", histBean.getContentId());
				activity.context.startActivity(playIntent);
			}
		}
	}

	static class ClearDialogListener implements DialogFactory.onBtnClickListener {
		final HistoryActivity activity;

		ClearDialogListener(HistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void btnCloseClickListener(View v) {
		}

		/**
		 * Only this button acts. The close, neutral and right buttons do nothing.
		 */
		@Override
		public void btnLeftClickListener(View v) {
			new ClearRecordTask(activity).execute();
		}

		@Override
		public void btnNeutralClickListener(View v) {
		}

		@Override
		public void btnRightClickListener(View v) {
		}
	}

	static class ClearRecordTask extends AsyncTask<Void, String, Map<String, Bundle>> {

		MyProgressDialog progressDialog;
		final HistoryActivity activity;

		ClearRecordTask(HistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = MyProgressDialog.create(activity.context, "",
					activity.context.getString(R.string.wait_for_deleting), true);
			progressDialog.show();
		}

		/**
		 * Returns a bundle with "code" and "msg" for one type. A TVException becomes that code and
		 * message instead of ending the task. A missing or non-numeric code in the reply becomes
		 * code -1 with the parse error message.
		 */
		private Bundle clearOne(String type) {
			Bundle result = new Bundle();
			try {
				HttpActions action = new HttpActions(activity.context);
				String delResult = action.delPlayed(activity.context, "", type);
				ULog.debug(type + " clearHitory result: " + delResult);
				Map<String, String> resultMap = JsonAnalytic.getInstance()
						.parseCodeMessage(delResult);
				result.putInt("code", Integer.valueOf(resultMap.get("code")));
				result.putString("msg", resultMap.get("msg"));
			} catch (TVException e) {
				result.putInt("code", e.getCode());
				result.putString("msg", e.getMessage());
			} catch (NumberFormatException e) {
				result.putInt("code", -1);
				result.putString("msg", e.getMessage());
			}

			return result;
		}

		@Override
		protected Map<String, Bundle> doInBackground(Void... params) {
			Map<String, Bundle> result = new HashMap<String, Bundle>();

			// Keys are the type strings, which showClearResult reads back by name.
			result.put("3", clearOne("3"));
			result.put("2", clearOne("2"));
			result.put("1", clearOne("1"));
			return result;
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}

		/**
		 * Runs on the UI thread through onPostExecute. It closes the progress dialog before
		 * deciding what to show.
		 */
		protected void showClearResult(Map<String, Bundle> result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			ULog.debug("clearHistoryList result: " + result.toString());
			String msg = null;
			// Example: codes 0, 0 and 5 for types "3", "2" and "1" take the else branch. The toast
			// then lists type 1 with (5) and types 2 and 3 with (0), in the order 1, 2, 3.
			if(result.get("3").getInt("code") == 0 
					&& result.get("2").getInt("code") == 0 
					&& result.get("1").getInt("code") == 0) {
				msg = activity.context.getString(R.string.toast_history_cleared_success);
				// Clears the list in place, so the adapter, which holds the same object, shows an
				// empty list after the notify. updateEmptyView then disables the clear button.
				activity.historyList.clear();
				activity.adapter.notifyDataSetChanged();
				activity.updateEmptyView();
			} else {
				Bundle b1 = result.get("1");
				msg = "1 : " + b1.getString("msg") + "(" + b1.getInt("code")  + ")";
				Bundle b2 = result.get("2");
				msg += "\n2 : " + b2.getString("msg") + "(" + b2.getInt("code")  + ")";
				Bundle b3 = result.get("3");
				msg += "\n3 : " + b3.getString("msg") + "(" + b3.getInt("code")  + ")";
			}

			new DialogFactory(activity.context).showToast(msg, Toast.LENGTH_SHORT);
		}

		@Override
		protected void onPostExecute(Map<String, Bundle> result) {
			showClearResult(result);
		}
	}

	/**
	 * Cancelling the loading dialog cancels the task with interruption. AsyncTask then calls
	 * onCancelled instead of onPostExecute, so updateHistory is not reached.
	 */
	static class GetHistoryCancelListener implements DialogInterface.OnCancelListener {
		final GetHistoryTask task;

		GetHistoryCancelListener(GetHistoryTask task) {
			this.task = task;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			task.cancel(true);
		}
	}

	static class GetHistoryTask extends AsyncTask<Bundle, String, HistoryEntity> {
		MyProgressDialog progressDialog;
		final HistoryActivity activity;

		GetHistoryTask(HistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = MyProgressDialog.create(activity.context, "",
					activity.getResources().getString(R.string.loading), true);
			progressDialog.setOnCancelListener(new GetHistoryCancelListener(this));
			progressDialog.show();
		}

		private HistoryEntity requestPage(String page) {
			HistoryEntity rtHistoryEntity = null;
			try {
				HttpActions action = new HttpActions(activity.context);
				// Requests 20 items per page and asks for the "length" and "himgM7" fields.
				String result = action.getPlayedList(activity.context, page, "20",
						new String[] { "length", "himgM7" });
				ULog.debug("getHistoryList result: " + result);
				JsonAnalytic analytic = JsonAnalytic.getInstance();
				rtHistoryEntity = analytic.parseObject(result, HistoryEntity.class);
			} catch (TVException e) {
				ULog.debug("getHistoryList Error: " + e.getCode() + "\n" + e.getMessage());
				if (rtHistoryEntity == null)
					rtHistoryEntity = new HistoryEntity();
				rtHistoryEntity.setCode(e.getCode());
				rtHistoryEntity.setMsg(e.getMessage());
			}
			return rtHistoryEntity;
		}

		protected HistoryEntity fetchPage(Bundle... params) {
			HistoryEntity result = new HistoryEntity();
			// Expects the first bundle to carry the page under "pageNum", as onCreate sets it.
			String page = params[0].getString("pageNum");
			result = requestPage(page);

			return result;
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}

		protected void onHistoryLoaded(HistoryEntity historyEntity) {
			super.onPostExecute(historyEntity);
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			// An error entity follows the same path as a normal one. Whether it adds rows depends
			// only on its info list.
			activity.updateHistory(historyEntity);
		}

		@Override
		protected HistoryEntity doInBackground(Bundle... params) {
			return fetchPage(params);
		}

		@Override
		protected void onPostExecute(HistoryEntity result) {
			onHistoryLoaded(result);
		}

	}
}
