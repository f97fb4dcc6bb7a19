package com.zalvafen.tyikty;

import android.os.AsyncTask;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取订单
 */
class UserCenterNewActivity$GetOrderTask extends AsyncTask<Void, Void, Map<String, Object>> {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$GetOrderTask(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		OrderEntity result = null;
		try {
			String response = new HttpActions(UserCenterNewActivity.context)
					.getUserSubscription(UserCenterNewActivity.context);
			ULog.info("getUserSubscription jsonResult = " + response);
			result = JsonAnalytic.getInstance().parseOrder(response);
		} catch (TVException e) {
			if (result == null)
				result = new OrderEntity();
			result.setCode(e.getCode());
			result.setMsg(e.getMessage());
		}
		// On failure the entity carries the error code and message.
		resultMap.put("order", result);
		return resultMap;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Map<String, Object> mapResult) {
		super.onPostExecute(mapResult);
		OrderEntity orderBean = (OrderEntity) mapResult.get("order");
		List<OrderEntity.OrderBean> orderList = orderBean.getInfo();
		// A null or empty order list leaves activity.orderList unchanged. loadOrders clears it
		// first to get a fresh view.
		if (orderList != null && orderList.size() != 0) {
			if (activity.orderList == null) {
				activity.orderList = new ArrayList<OrderEntity.OrderBean>();
			}
			activity.orderList.clear();
			activity.orderList.addAll(orderList);
		}
		// Error codes are not shown to the user. The adapter is refreshed either way.
		activity.orderAdapter.notifyDataSetChanged();
	}

}
