package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Caches one monthly-order row's subviews so recycled rows skip findViewById.
 */
class OrderByMonthNewListAdapter$OrderByMonthItemHolder
{
    final OrderByMonthNewListAdapter adapter;
    Button actionButton;
    TextView endTimeView;
    TextView feeView;
    View itemView;
    TextView payModeView;
    TextView productNameView;
    TextView startTimeView;

    public OrderByMonthNewListAdapter$OrderByMonthItemHolder(OrderByMonthNewListAdapter adapter, View v)
    {
        this.adapter = adapter;
        itemView = v;
        initViews();
    }

    private void initViews()
    {
        productNameView = (TextView)itemView.findViewById(2131231852);
        startTimeView = (TextView)itemView.findViewById(2131231857);
        endTimeView = (TextView)itemView.findViewById(2131231855);
        feeView = (TextView)itemView.findViewById(2131231853);
        payModeView = (TextView)itemView.findViewById(2131231854);
        actionButton = (Button)itemView.findViewById(2131231856);
        // The listener is attached once per inflated view. It reads the current position from the
        // button's tag, so a recycled row needs no new listener.
        actionButton.setOnClickListener(new OrderByMonthNewListAdapter$OrderByMonthItemHolder$1(this));
    }
}
