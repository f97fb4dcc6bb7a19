/*
 * Confirms an unsubscribe from the dialog that ItemClickListener shows. The left button starts an
 * UnOrderTask for the stored list position, reaching the adapter through the parent listener's
 * holder, and the other buttons do nothing.
 */
package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

class ConfirmUnorderListener implements onBtnClickListener
{
    final int position;
    final ItemClickListener parentListener;

    ConfirmUnorderListener(ItemClickListener listener, int position)
    {
        this.parentListener = listener;
        this.position = position;
    }

    @Override
    public void btnCloseClickListener(View v)
    {
    }

    @Override
    public void btnLeftClickListener(View v)
    {
        new UnOrderTask(this.parentListener.holder.adapter).execute(position);
    }

    @Override
    public void btnNeutralClickListener(View v)
    {

    }

    @Override
    public void btnRightClickListener(View v)
    {

    }
}
