package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

/**
 * 按次支付产品项进度
 */
public class OrderByTimesListAdapter extends android.widget.BaseAdapter {

	public static final String TAG = OrderByTimesListAdapter.class.getSimpleName();

	private List<OrderEntity.OrderBean> orderList;

	private Context context;

	/**
	 * Starts with no list; getCount reports 0 until setOrders supplies one.
	 */
	public OrderByTimesListAdapter(Context context) {
		this(context, null);
	}

	public OrderByTimesListAdapter(Context context, List<OrderEntity.OrderBean> orderlist) {
		this.context = context;
		this.orderList = orderlist;
	}

	/**
	 * Replaces the list by reference and redraws. Passing null empties the view.
	 */
	public void setOrders(List<OrderEntity.OrderBean> orders) {
		this.orderList = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderByTimesListAdapter$OrderByTimesItemHolder differentModeItemHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2130903368, null);
			differentModeItemHolder = new OrderByTimesListAdapter$OrderByTimesItemHolder(this, convertView);
			convertView.setTag(differentModeItemHolder);
		} else {
			differentModeItemHolder = (OrderByTimesListAdapter$OrderByTimesItemHolder) convertView.getTag();
		}

		OrderEntity.OrderBean order = orderList.get(position);

		differentModeItemHolder.getNameView().setText(order.getProductName());
		// setText resets the text before the appends below, so a recycled row never keeps an old
		// status suffix.
		differentModeItemHolder.getValidityView().setText("有效时间：" + order.getPendWithHourMin());
		//已过期，红色字体显示，十分明显
		if (System.currentTimeMillis() >= order.getPendLong()) {
			differentModeItemHolder.getValidityView().append("(");
			differentModeItemHolder.getValidityView().append(Util.colorText("已过期", "red", ""));
			differentModeItemHolder.getValidityView().append(")");
		} else {
			differentModeItemHolder.getValidityView().append("(未过期)");
		}
		differentModeItemHolder.getPackageView().setText("产品包：" + order.getProductName());

		return convertView;
	}

}
