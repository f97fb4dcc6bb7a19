package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.utils.UtilOfTime;

import java.util.List;

/**
 * Lists monthly orders. Rows of purchase type 3 are read-only. Rows of type 0 get an action button
 * whose tags carry the action and the row position for the click handler.
 */
public class OrderByMonthNewListAdapter extends android.widget.BaseAdapter {

    public static final String TAG = OrderByTimesListAdapter.class.getSimpleName();
    Context context;
    List<OrderEntity.OrderBean> orderList;

    /**
     * Keeps the caller's list by reference. The order tasks change its entries and then call
     * notifyDataSetChanged on this adapter.
     */
    public OrderByMonthNewListAdapter(Context context, List<OrderEntity.OrderBean> orderlist) {
        this.context = context;
        this.orderList = orderlist;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a holder is created once per inflated view and stored as its tag.
        OrderByMonthNewListAdapter$OrderByMonthItemHolder differentModeItemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2130903367, null);
            differentModeItemHolder = new OrderByMonthNewListAdapter$OrderByMonthItemHolder(this, convertView);
            convertView.setTag(differentModeItemHolder);
        } else {
            differentModeItemHolder = (OrderByMonthNewListAdapter$OrderByMonthItemHolder) convertView.getTag();
        }

        OrderEntity.OrderBean order = orderList.get(position);
        if (3 == order.getPurchaseType()) {

            differentModeItemHolder.productNameView.setText(context.getString(2131559126) + order.getProductName());
            // Fee is divided as an int, so the remainder is dropped: a fee of 1999 shows as 19.
            differentModeItemHolder.feeView.setText(context.getString(2131558658) + (order.getFee() / 100) + context.getString(2131558656));
            differentModeItemHolder.startTimeView.setText(context.getString(2131558649) + order.getPstart());
            differentModeItemHolder.endTimeView.setText(context.getString(2131558654) + order.getPend());
            // A non-empty pay mode name is shown as is. Otherwise mode 0 gets its own label and
            // any other mode shows its raw code in parentheses.
            if (!TextUtils.isEmpty(order.getPayModeName())) {
                differentModeItemHolder.payModeView.setText(context.getString(2131558653) + order.getPayModeName());
            } else {
                if (order.getPayMode() == 0) {
                    differentModeItemHolder.payModeView.setText(context.getString(2131558653) + context.getString(2131558652));
                } else {
                    differentModeItemHolder.payModeView.setText(context.getString(2131558653) + "其他(" + order.getPayMode() + ")");
                }
            }
            // Type 3 rows have no action.
            differentModeItemHolder.actionButton.setVisibility(View.GONE);
        } else if (order.getPurchaseType() == 0) {
            differentModeItemHolder.productNameView.setText(context.getString(2131559126) + order.getProductName());
            differentModeItemHolder.feeView.setText(context.getString(2131558651) + (order.getFee() / 100) + context.getString(2131558650));
            differentModeItemHolder.startTimeView.setText(context.getString(2131558649)+ order.getPstart());
            differentModeItemHolder.endTimeView.setText(context.getString(2131558654)+ order.getPend());
            differentModeItemHolder.actionButton.setVisibility(View.VISIBLE);
            // Subscribed orders offer unsubscribe (action 0).
            if (order.getUnsubscribed() == 0) {
                differentModeItemHolder.actionButton.setText(2131558661);
                differentModeItemHolder.actionButton.setEnabled(true);
                differentModeItemHolder.actionButton.setBackgroundResource(2130837568);
                differentModeItemHolder.actionButton.setTag(2131230773, 0);
            } else {
                // Unsubscribed orders offer re-order (action 1) only when isTimeValid accepts the
                // end time built from getPendLong.
                if (UtilOfTime.isTimeValid(UtilOfTime.formatTime("yyyy-MM-dd HH:mm:ss", String.valueOf(order.getPendLong())))) {
                    differentModeItemHolder.actionButton.setText(2131558664);
                    differentModeItemHolder.actionButton.setEnabled(true);
                    differentModeItemHolder.actionButton.setBackgroundResource(2130837588);
                    // Replaces the end time set above.
                    differentModeItemHolder.endTimeView.setText(context.getString(2131558649)+order.getPstart()+context.getString(2131558648));
                    differentModeItemHolder.actionButton.setTag(2131230773, 1);
                } else {
                    // The button is disabled, so an action tag left over from a recycled row is
                    // never read by a click.
                    differentModeItemHolder.actionButton.setText(2131558663);
                    differentModeItemHolder.actionButton.setEnabled(false);
                    differentModeItemHolder.actionButton.setBackgroundResource(2130837612);
                }
            }
            if (!TextUtils.isEmpty(order.getPayModeName())) {
                differentModeItemHolder.payModeView.setText(context.getString(2131558653) + order.getPayModeName());
            } else {
                if (order.getPayMode() == 0) {
                    differentModeItemHolder.payModeView.setText(context.getString(2131558653) + context.getString(2131558652));
                } else {
                    differentModeItemHolder.payModeView.setText(context.getString(2131558653) + "其他(" + order.getPayMode() + ")");
                }
            }
            // The click handler uses this position to index orderList.
            differentModeItemHolder.actionButton.setTag(2131230774, position);
        }
        return convertView;
    }

}
