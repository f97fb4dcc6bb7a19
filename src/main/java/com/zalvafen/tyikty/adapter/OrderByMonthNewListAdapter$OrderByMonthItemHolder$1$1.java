package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory;

/**
 * Listener for the first unsubscribe confirmation. Its left button opens a second three-button
 * dialog naming the same product, so unsubscribing takes two confirmations.
 */
class OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1 implements DialogFactory.onBtnClickListener
{
    final OrderByMonthNewListAdapter$OrderByMonthItemHolder$1 clickListener;
    /**
     * Row position captured when the action button was clicked. It is used to look up the product
     * name and is passed on to the next listener.
     */
    final int position;

    OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1(OrderByMonthNewListAdapter$OrderByMonthItemHolder$1 clickListener, int position)
    {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void btnCloseClickListener(View view)
    {
    }

    @Override
    public void btnLeftClickListener(View view)
    {
        (new DialogFactory(clickListener.holder.adapter.context)).showThreeButtonDialogDefault(clickListener.holder.adapter.context.getString(2131558799), (new StringBuilder(String.valueOf(clickListener.holder.adapter.context.getString(2131558605)))).append("\u201c").append(clickListener.holder.adapter.orderList.get(position).getProductName()).append("\u201d").append(clickListener.holder.adapter.context.getString(2131558606)).toString(), clickListener.holder.adapter.context.getString(2131558796), clickListener.holder.adapter.context.getString(2131558795), new OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1$1(this));
    }

    @Override
    public void btnNeutralClickListener(View view)
    {
    }

    @Override
    public void btnRightClickListener(View view)
    {
    }
}
