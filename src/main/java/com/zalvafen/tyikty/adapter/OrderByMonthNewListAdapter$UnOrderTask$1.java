package com.zalvafen.tyikty.adapter;

import android.content.DialogInterface;

class OrderByMonthNewListAdapter$UnOrderTask$1 implements DialogInterface.OnCancelListener
{
    final OrderByMonthNewListAdapter$UnOrderTask task;

    OrderByMonthNewListAdapter$UnOrderTask$1(OrderByMonthNewListAdapter$UnOrderTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
    }
}
