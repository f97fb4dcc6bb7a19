/*
 * Resubscribes a product in the background. onPreExecute shows a progress dialog whose cancel
 * listener cancels this task, doInBackground sends the subscribe request for the order at the
 * given position, and onPostExecute updates that order and toasts the outcome. If the task is
 * cancelled, onCancelled runs instead of onPostExecute.
 */
package com.zalvafen.tyikty.adapter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class ReOrderTask extends AsyncTask<Integer, Void, Map<String, String>>
{
	final OrderByMonthListAdapter adapter;
	MyProgressDialog progressDialog;
	/**
	 * Set on the worker thread from the first parameter, then read on the UI thread when the
	 * result arrives.
	 */
	int position;

	public ReOrderTask(OrderByMonthListAdapter adapter) { this.adapter = adapter; }

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(adapter.context, "", adapter.context.getString(R.string.request_reorder), true);
		progressDialog.setOnCancelListener(new ReOrderCancelListener(this));
		progressDialog.show();
	}

	@Override
	protected Map<String, String> doInBackground(Integer... params)
	{
		return requestReorder(params);
	}

	protected Map<String, String> requestReorder(Integer... params)
	{
		Map<String, String> map;
		position = params[0];
		ULog.log("续订数据：" + adapter.orders.get(position).getProductId());
		try
		{
			HttpActions action = new HttpActions(this.adapter.context);
			String response = action.subscribeProduct(this.adapter.context, adapter.orders.get(position)
					.getProductId(), "", "0");
			map = new JsonAnalytic().parseSubscribeResult(response);
		} catch (TVException e)
		{
			// A TVException becomes a map with the same code and msg keys as a parsed response, so
			// the result step handles both paths alike.
			map = new HashMap<String, String>();
			map.put("code", e.getCode() + "");
			map.put("msg", e.getMessage());
		}
		return map;
	}

	@Override
	protected void onCancelled()
	{
		if (progressDialog != null)
			progressDialog.cancel();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Map<String, String> result)
	{
		onReorderResult(result);
	}

	protected void onReorderResult(Map<String, String> map)
	{
		super.onPostExecute(map);
		if (progressDialog != null) progressDialog.cancel();
		String message;
		// The code must be numeric. A code of 0 marks the order subscribed again with its new
		// subId, which makes getView show the unsubscribe button.
		if (Integer.parseInt(map.get("code")) == 0)
		{
			adapter.orders.get(position).setUnsubscribed(0);
			adapter.orders.get(position).setSubId(map.get("subId"));
			adapter.notifyDataSetChanged();
			message = "您已续订成功！";
		} else
			message = "续订失败：" + map.get("code");
		new DialogFactory(adapter.context).showToast(message, Toast.LENGTH_SHORT);
	}
}
