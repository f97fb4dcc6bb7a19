/*
 * Handles taps on a row's action button, using the position and action code that getView stores in
 * the button's tags. Code 0 asks for confirmation before unsubscribing, and code 1 starts a
 * reorder at once.
 */
package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.view.DialogFactory;

class ItemClickListener implements View.OnClickListener
{
	final OrderByMonthItemHolder holder;

	ItemClickListener(OrderByMonthItemHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
		// getView rewrites the position tag each time, so a recycled button reports the row it
		// currently shows.
		int position = (Integer) v.getTag(R.id.module_order_by_month_item_position);

		// action tag set in getView: 0 = unsubscribe, 1 = reorder
		switch ((Integer)v.getTag(R.id.module_order_by_month_item_action_type))
		{
			case 0:
				DialogFactory dialog = new DialogFactory(holder.adapter.context);
				dialog.showMessageDialog("信息提示",
						"您要退订\""+holder.adapter.orders.get(position).getProductName()+"\"产品吗？",
						"确定",
						new ConfirmUnorderListener(this,position));
				break;

			case 1:
				new ReOrderTask(holder.adapter).execute(position);
				break;
		}
	}
}
