package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory;

/**
 * Listener for the second confirmation dialog. Its left button starts the unsubscribe task for the
 * position captured at the first click; the other buttons do nothing.
 */
class OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1$1 implements DialogFactory.onBtnClickListener
{
    final OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1 parentListener;

    OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1$1(OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1 parentListener)
    {
        this.parentListener = parentListener;
    }

    @Override
    public void btnCloseClickListener(View view)
    {
    }

    @Override
    public void btnLeftClickListener(View view)
    {
        (new OrderByMonthNewListAdapter$UnOrderTask(parentListener.clickListener.holder.adapter)).execute(new Integer[] {
            Integer.valueOf(parentListener.position)
        });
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
