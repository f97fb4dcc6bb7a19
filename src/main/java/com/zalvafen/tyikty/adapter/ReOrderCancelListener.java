/*
 * Cancelling the reorder progress dialog cancels its ReOrderTask and interrupts the request if it
 * is running.
 */
package com.zalvafen.tyikty.adapter;

import android.content.DialogInterface;

class ReOrderCancelListener implements DialogInterface.OnCancelListener
{
	final ReOrderTask task;

	ReOrderCancelListener(ReOrderTask task) { this.task = task; }

	@Override
	public void onCancel(DialogInterface dialog) { task.cancel(true); }
}
