package com.zalvafen.tyikty.adapter;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog cancels the re-order task and interrupts its thread.
 */
class OrderByMonthNewListAdapter$ReOrderTask$1 implements DialogInterface.OnCancelListener
{
    final OrderByMonthNewListAdapter$ReOrderTask task;

    OrderByMonthNewListAdapter$ReOrderTask$1(OrderByMonthNewListAdapter$ReOrderTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
    }
}
