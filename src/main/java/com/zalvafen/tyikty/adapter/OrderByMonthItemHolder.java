/*
 * Caches a list row's child views so getView can rebind them without looking them up again; the
 * adapter creates one holder per inflated row and keeps it in that row's tag.
 */
package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

class OrderByMonthItemHolder
{
    View itemView;
    ImageView icon;
    TextView productName;
    TextView validTime;
    TextView monthlyFee;
    TextView payMode;
    Button actionButton;
    /**
     * Gives click handling access to the adapter's context and its orders list.
     */
    final OrderByMonthListAdapter adapter;

    public OrderByMonthItemHolder(OrderByMonthListAdapter orderByMonthListAdapter, View view)
    {
        this.adapter = orderByMonthListAdapter;
        this.itemView = view;
        bindViews();
    }

    private void bindViews()
    {
        this.icon = (ImageView) this.itemView.findViewById(R.id.module_order_by_month_item_icon);
        productName = (TextView) this.itemView.findViewById(R.id.module_order_by_month_item_name);
        validTime = (TextView) this.itemView.findViewById(R.id.module_order_by_month_item_valid_time);
        monthlyFee = (TextView) this.itemView.findViewById(R.id.module_order_by_month_item_monthly_fee);
        payMode = (TextView) this.itemView.findViewById(R.id.module_order_by_month_item_pay_mode);
        actionButton = (Button) this.itemView.findViewById(R.id.module_order_by_month_item_action);
        // One listener is attached per holder and reused across rows, because it reads position
        // and action from the button's tags at click time instead of holding them.
        this.actionButton.setOnClickListener(new ItemClickListener(this));
    }
}
