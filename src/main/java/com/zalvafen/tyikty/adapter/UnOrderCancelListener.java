/*
 * Cancelling the unsubscribe progress dialog cancels its UnOrderTask with interruption, so
 * onCancelled runs instead of onPostExecute.
 */
package com.zalvafen.tyikty.adapter;

import android.content.DialogInterface;

class UnOrderCancelListener implements DialogInterface.OnCancelListener
{
    final UnOrderTask task;

    UnOrderCancelListener(UnOrderTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        this.task.cancel(true);
    }
}
