/*
 * Shows orders as rows of product name, end time with an expired or not-expired mark, and product
 * package, reusing row views through OrderByTimesItemHolder. The list can be given at construction
 * or replaced later through setOrders, which also refreshes the view.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;
import android.widget.TextView;
import com.zalvafen.tyikty.view.MyImageView;

/**
 * 按次支付产品项进度
 */
public class OrderByTimesListAdapter extends android.widget.BaseAdapter {

	public static final String TAG = OrderByTimesListAdapter.class.getSimpleName();

	/**
	 * May be null, in which case getCount reports no rows.
	 */
	private List<OrderEntity.OrderBean> orderList;

	private Context context;

	public OrderByTimesListAdapter(Context context) {
		this(context, null);
	}

	public OrderByTimesListAdapter(Context context, List<OrderEntity.OrderBean> orderlist) {
		this.context = context;
		this.orderList = orderlist;
	}

	/**
	 * Replaces the list reference and redraws; a null argument leaves the view with no rows.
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
		OrderByTimesItemHolder differentModeItemHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2130903368, null);
			differentModeItemHolder = new OrderByTimesItemHolder(this, convertView);
			convertView.setTag(differentModeItemHolder);
		} else {
			differentModeItemHolder = (OrderByTimesItemHolder) convertView.getTag();
		}

		OrderEntity.OrderBean order = orderList.get(position);

		differentModeItemHolder.getNameView().setText(order.getProductName());
		// setText first clears any suffix a recycled row had, so the appends below always start
		// from this order's end time.
		differentModeItemHolder.getValidityView().setText("有效时间：" + order.getPendWithHourMin());
		//已过期，红色字体显示，十分明显
		if (System.currentTimeMillis() >= order.getPendLong()) {
			// Expired orders get a red marker from Util.colorText between plain parentheses,
			// others a fixed not-expired suffix. Because the test is >=, an end time equal to the
			// current time already counts as expired.
			differentModeItemHolder.getValidityView().append("(");
			differentModeItemHolder.getValidityView().append(Util.colorText("已过期", "red", ""));
			differentModeItemHolder.getValidityView().append(")");
		} else {
			differentModeItemHolder.getValidityView().append("(未过期)");
		}
		differentModeItemHolder.getPackageView().setText("产品包：" + order.getProductName());

		return convertView;
	}


	/**
	 * Looks up the row's views once per inflated layout; getView writes only the name, validity
	 * and package views through the getters.
	 */
	static class OrderByTimesItemHolder
	{
	    final OrderByTimesListAdapter adapter;
	    private MyImageView coverView;
	    private TextView extraView;
	    private TextView nameView;
	    private TextView packageView;
	    private View itemView;
	    private TextView validityView;

	    public OrderByTimesItemHolder(OrderByTimesListAdapter adapter, View v)
	    {
	        this.adapter = adapter;
	        itemView = v;
	        initViews();
	    }

	    private void initViews()
	    {
	        coverView = (MyImageView)itemView.findViewById(2131231861);
	        nameView = (TextView)itemView.findViewById(2131231858);
	        validityView = (TextView)itemView.findViewById(2131231859);
	        packageView = (TextView)itemView.findViewById(2131231860);
	        extraView = (TextView)itemView.findViewById(2131231862);
	    }

	    public TextView getNameView()
	    {
	        return nameView;
	    }

	    public TextView getPackageView()
	    {
	        return packageView;
	    }

	    public TextView getValidityView()
	    {
	        return validityView;
	    }
	}
}
