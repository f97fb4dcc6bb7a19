/*
 * Lists monthly orders in recycled rows and sets each row's action button from the order's
 * unsubscribed flag and its expiry. The button tags carry the row position and an action code for
 * ItemClickListener, and the order tasks change this same orders list before calling
 * notifyDataSetChanged.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.OrderEntity.OrderBean;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

public class OrderByMonthListAdapter extends BaseAdapter
{
	public static final String TAG = OrderByTimesListAdapter.class.getSimpleName();
	Context context;
	/**
	 * May be null, in which case getCount reports no rows and getView is never reached.
	 */
	List<OrderBean> orders;

	public OrderByMonthListAdapter(Context context)
	{
		this(context, null);
	}
	
	public OrderByMonthListAdapter(Context context, List<OrderBean> orders)
	{
		this.context = context;
		this.orders = orders;
	}
	
	/**
	 * The tasks index into whichever list is held when their results arrive.
	 */
	public void setOrders(List<OrderBean> orders)
	{
		this.orders = orders;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() { return orders == null ? 0 : orders.size(); }

	@Override
	public Object getItem(int position) { 	return null; }

	@Override
	public long getItemId(int position) { return 0; }

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		OrderByMonthItemHolder holder;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.module_order_by_month_list_item, null);
			holder = new OrderByMonthItemHolder(this, view);
			view.setTag(holder);
		} else
			holder = (OrderByMonthItemHolder) view.getTag();
		
		OrderBean order = orders.get(position);
		holder.productName.setText("产品包：" + order.getProductName());
		// The fee is divided by 100 before it is shown with the per-month suffix.
		holder.monthlyFee.setText("包月订购：" + order.getFee()/100 + "元/月");
		holder.validTime.setText("有效时间：" + order.getPend());
		// An unsubscribed value of 0 offers unsubscribing; any other value shows a disabled
		// in-progress button while the end time has not passed, or a reorder button once it has.
		if (order.getUnsubscribed() == 0) 	// 分析是否可退订
		{
			holder.actionButton.setText(R.string.menu_order_quit);
			holder.actionButton.setEnabled(true);
			holder.actionButton.setBackgroundResource(R.drawable.module_highlight_button_selector);
			// action 0: unsubscribe
			holder.actionButton.setTag(R.id.module_order_by_month_item_action_type, 0);
		}
		else
		{
			if (Util.isNotExpired(String.valueOf(order.getPendLong())))
			{
				holder.actionButton.setText(R.string.menu_order_on_progress);
				holder.actionButton.setEnabled(false);
				holder.actionButton.setBackgroundResource(R.drawable.module_invalid_button_selector);
			}
			else
			{
				holder.actionButton.setText(R.string.menu_order_reorder);
				holder.actionButton.setEnabled(true);
				holder.actionButton.setBackgroundResource(R.drawable.module_select_button_selector);

				// Expired rows replace the valid-time text with the start time, marked as expired.
				holder.validTime.setText("订购时间：" + order.getPstart() + "(已过期)");
				// action 1: reorder
				holder.actionButton.setTag(R.id.module_order_by_month_item_action_type, 1);
			}
		}
		
		if (!TextUtils.isEmpty(order.getPayModeName()))
			holder.payMode.setText("支付方式：" + order.getPayModeName());
		else
		{
			// Without a pay mode name, code 0 is shown as telecom mobile and other codes are shown
			// raw, for example 3 as 其他(3).
			if (order.getPayMode() == 0)
				holder.payMode.setText("支付方式：电信手机");
			else
				holder.payMode.setText("支付方式：其他(" + order.getPayMode() + ")");
		}
		holder.actionButton.setTag(R.id.module_order_by_month_item_position, position);
		return view;
	}
}
