package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory;

/**
 * Click handler for one row's action button. It reads the position and action from the tags set in
 * getView; type 0 rows set both whenever the button is enabled.
 */
class OrderByMonthNewListAdapter$OrderByMonthItemHolder$1 implements android.view.View.OnClickListener
{
    final OrderByMonthNewListAdapter$OrderByMonthItemHolder holder;

    OrderByMonthNewListAdapter$OrderByMonthItemHolder$1(OrderByMonthNewListAdapter$OrderByMonthItemHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        // The tag holds a boxed Integer that is unboxed here.
        int position = ((Integer)view.getTag(2131230774)).intValue();
        // action tag: 0 unsubscribes after confirmation, 1 re-orders
        switch (((Integer)view.getTag(2131230773)).intValue())
        {
        default:
            return;

        // Opens the first of two confirmation dialogs; nothing is sent until the second one is
        // confirmed.
        case 0: 
            (new DialogFactory(holder.adapter.context)).showThreeButtonDialogDefault(holder.adapter.context.getString(2131558799), (new StringBuilder(String.valueOf(holder.adapter.context.getString(2131558603)))).append("\u201c").append(holder.adapter.orderList.get(position).getProductName()).append("\u201d").append(holder.adapter.context.getString(2131558604)).toString(), holder.adapter.context.getString(2131558796), holder.adapter.context.getString(2131558795), new OrderByMonthNewListAdapter$OrderByMonthItemHolder$1$1(this, position));
            return;

        // Re-order runs at once, with no confirmation dialog.
        case 1:
            (new OrderByMonthNewListAdapter$ReOrderTask(holder.adapter)).execute(new Integer[] {
                Integer.valueOf(position)
            });
            return;
        }
    }
}
