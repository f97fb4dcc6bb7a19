/*
 * Renders orders as rows showing product name, fee, start and end time and pay mode, and drives
 * unsubscribe and re-order requests from each row's action button. getView fills the reused row
 * through an OrderByMonthItemHolder and stores the chosen action and the row position as tags on
 * that button. A click either opens two confirmation dialogs in turn, the second of which starts
 * UnOrderTask, or starts ReOrderTask at once. Both tasks call the server on a worker thread behind
 * a cancelable progress dialog, then change the shared order entry in place and refresh the
 * adapter so the row redraws in its new state.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.utils.UtilOfTime;

import java.util.List;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Button;
import android.widget.TextView;
import android.content.DialogInterface;
import android.os.AsyncTask;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;
import java.util.HashMap;
import java.util.Map;
import com.zalvafen.tyikty.UserCenterNewActivity;
import android.widget.Toast;

public class OrderByMonthNewListAdapter extends android.widget.BaseAdapter {

    public static final String TAG = OrderByTimesListAdapter.class.getSimpleName();
    Context context;
    /**
     * Kept by reference and shared with the listeners and tasks below, which read and change
     * entries by position, so the caller's list also sees the setUnsubscribed and setSubId
     * updates.
     */
    List<OrderEntity.OrderBean> orderList;

    public OrderByMonthNewListAdapter(Context context, List<OrderEntity.OrderBean> orderlist) {
        this.context = context;
        this.orderList = orderlist;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getView is not asked for any row.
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
        OrderByMonthItemHolder differentModeItemHolder = null;
        // Inflate and bind a holder only for a fresh view; a recycled view already carries its
        // holder and the click listener attached in initViews, so no listener is created per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2130903367, null);
            differentModeItemHolder = new OrderByMonthItemHolder(this, convertView);
            convertView.setTag(differentModeItemHolder);
        } else {
            differentModeItemHolder = (OrderByMonthItemHolder) convertView.getTag();
        }

        OrderEntity.OrderBean order = orderList.get(position);
        // Purchase type 3 rows are display-only: they get the fee, period and pay mode, but no
        // action. Only types 3 and 0 are filled here; a row of any other type keeps whatever its
        // recycled views last showed.
        if (3 == order.getPurchaseType()) {

            differentModeItemHolder.productNameView.setText(context.getString(2131559126) + order.getProductName());
            differentModeItemHolder.feeView.setText(context.getString(2131558658) + (order.getFee() / 100) + context.getString(2131558656));
            differentModeItemHolder.startTimeView.setText(context.getString(2131558649) + order.getPstart());
            differentModeItemHolder.endTimeView.setText(context.getString(2131558654) + order.getPend());
            // The pay mode shows its name when one is present; otherwise code 0 uses a fixed
            // string resource and any other code is shown raw, so pay mode 5 gives the label
            // followed by 其他(5).
            if (!TextUtils.isEmpty(order.getPayModeName())) {
                differentModeItemHolder.payModeView.setText(context.getString(2131558653) + order.getPayModeName());
            } else {
                if (order.getPayMode() == 0) {
                    differentModeItemHolder.payModeView.setText(context.getString(2131558653) + context.getString(2131558652));
                } else {
                    differentModeItemHolder.payModeView.setText(context.getString(2131558653) + "其他(" + order.getPayMode() + ")");
                }
            }
            // Hidden explicitly because a recycled row may come from a type 0 order whose button
            // was visible.
            differentModeItemHolder.actionButton.setVisibility(View.GONE);
        } else if (order.getPurchaseType() == 0) {
            differentModeItemHolder.productNameView.setText(context.getString(2131559126) + order.getProductName());
            // The fee is divided by 100 before display and framed by label resources that differ
            // from the type 3 row's.
            differentModeItemHolder.feeView.setText(context.getString(2131558651) + (order.getFee() / 100) + context.getString(2131558650));
            differentModeItemHolder.startTimeView.setText(context.getString(2131558649)+ order.getPstart());
            differentModeItemHolder.endTimeView.setText(context.getString(2131558654)+ order.getPend());
            differentModeItemHolder.actionButton.setVisibility(View.VISIBLE);
            if (order.getUnsubscribed() == 0) {
                differentModeItemHolder.actionButton.setText(2131558661);
                differentModeItemHolder.actionButton.setEnabled(true);
                differentModeItemHolder.actionButton.setBackgroundResource(2130837568);
                // Action tag 0 sends a click into the two-dialog unsubscribe path in
                // ActionClickListener.
                differentModeItemHolder.actionButton.setTag(2131230773, 0);
            } else {
                // The end time in milliseconds is formatted as a yyyy-MM-dd HH:mm:ss string and
                // passed to UtilOfTime.isTimeValid; only when that accepts it is re-order offered.
                if (UtilOfTime.isTimeValid(UtilOfTime.formatTime("yyyy-MM-dd HH:mm:ss", String.valueOf(order.getPendLong())))) {
                    differentModeItemHolder.actionButton.setText(2131558664);
                    differentModeItemHolder.actionButton.setEnabled(true);
                    differentModeItemHolder.actionButton.setBackgroundResource(2130837588);
                    // In this state the end-time line is replaced by the start-time label, the
                    // start date and another fixed string.
                    differentModeItemHolder.endTimeView.setText(context.getString(2131558649)+order.getPstart()+context.getString(2131558648));
                    differentModeItemHolder.actionButton.setTag(2131230773, 1);
                } else {
                    differentModeItemHolder.actionButton.setText(2131558663);
                    // The button is disabled, so onClick never runs for this row and no action tag
                    // is needed.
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
            // The position tag is set on every type 0 row so the one shared click listener knows
            // which order a recycled button belongs to at click time.
            differentModeItemHolder.actionButton.setTag(2131230774, position);
        }
        return convertView;
    }


    /**
     * Acts only on the second dialog's left button, starting UnOrderTask for the position captured
     * by FirstConfirmListener; the other buttons do nothing here.
     */
    static class SecondConfirmListener implements DialogFactory.onBtnClickListener
    {
        final FirstConfirmListener parentListener;

        SecondConfirmListener(FirstConfirmListener parentListener)
        {
            this.parentListener = parentListener;
        }

        @Override
        public void btnCloseClickListener(View view)
        {
        }

        /**
         * The adapter is reached through the FirstConfirmListener, ActionClickListener and holder
         * chain. The explicit Integer[] matters: with the raw AsyncTask, passing a boxed int as
         * varargs would build an Object[] and the cast in doInBackground would throw.
         */
        @Override
        public void btnLeftClickListener(View view)
        {
            (new UnOrderTask(parentListener.clickListener.holder.adapter)).execute(new Integer[] {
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

    /**
     * Keeps the clicked position so the second dialog and the task act on the same row as the
     * first dialog.
     */
    static class FirstConfirmListener implements DialogFactory.onBtnClickListener
    {
        final ActionClickListener clickListener;
        final int position;

        FirstConfirmListener(ActionClickListener clickListener, int position)
        {
            this.clickListener = clickListener;
            this.position = position;
        }

        @Override
        public void btnCloseClickListener(View view)
        {
        }

        /**
         * The left button opens a second dialog that names the product between curly quotes, using
         * the same title and button labels as the first but a different message.
         */
        @Override
        public void btnLeftClickListener(View view)
        {
            (new DialogFactory(clickListener.holder.adapter.context)).showThreeButtonDialogDefault(clickListener.holder.adapter.context.getString(2131558799), (new StringBuilder(String.valueOf(clickListener.holder.adapter.context.getString(2131558605)))).append("\u201c").append(clickListener.holder.adapter.orderList.get(position).getProductName()).append("\u201d").append(clickListener.holder.adapter.context.getString(2131558606)).toString(), clickListener.holder.adapter.context.getString(2131558796), clickListener.holder.adapter.context.getString(2131558795), new SecondConfirmListener(this));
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

    /**
     * One instance per holder, attached once when the row is inflated; it reads the action and
     * position from the button's tags on each click, so it stays correct after the view is
     * recycled for another order.
     */
    static class ActionClickListener implements android.view.View.OnClickListener
    {
        final OrderByMonthItemHolder holder;

        ActionClickListener(OrderByMonthItemHolder holder)
        {
            this.holder = holder;
        }

        @Override
        public void onClick(View view)
        {
            // Both tags are set by getView for every enabled button, so they are present whenever
            // a click can arrive.
            int position = ((Integer)view.getTag(2131230774)).intValue();
            // action tag: 0 unsubscribes after confirmation, 1 re-orders
            switch (((Integer)view.getTag(2131230773)).intValue())
            {
            // Any action value other than 0 or 1 is ignored.
            default:
                return;

            // Opens the first of two confirmation dialogs quoting the product name; nothing is
            // sent to the server until the second dialog's left button is pressed.
            case 0: 
                (new DialogFactory(holder.adapter.context)).showThreeButtonDialogDefault(holder.adapter.context.getString(2131558799), (new StringBuilder(String.valueOf(holder.adapter.context.getString(2131558603)))).append("\u201c").append(holder.adapter.orderList.get(position).getProductName()).append("\u201d").append(holder.adapter.context.getString(2131558604)).toString(), holder.adapter.context.getString(2131558796), holder.adapter.context.getString(2131558795), new FirstConfirmListener(this, position));
                return;

            // Re-order skips confirmation and starts the task at once.
            case 1:
                (new ReOrderTask(holder.adapter)).execute(new Integer[] {
                    Integer.valueOf(position)
                });
                return;
            }
        }
    }

    /**
     * Caches the row's views together with a back reference to the adapter, which the listeners
     * and tasks use for the context and the order list.
     */
    static class OrderByMonthItemHolder
    {
        final OrderByMonthNewListAdapter adapter;
        Button actionButton;
        TextView endTimeView;
        TextView feeView;
        View itemView;
        TextView payModeView;
        TextView productNameView;
        TextView startTimeView;

        public OrderByMonthItemHolder(OrderByMonthNewListAdapter adapter, View v)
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
            actionButton.setOnClickListener(new ActionClickListener(this));
        }
    }

    /**
     * Lets the user abort a re-order by cancelling the progress dialog; cancel(true) may interrupt
     * the worker, and AsyncTask then calls onCancelled instead of onPostExecute.
     */
    static class ReOrderCancelListener implements DialogInterface.OnCancelListener
    {
        final ReOrderTask task;

        ReOrderCancelListener(ReOrderTask task)
        {
            this.task = task;
        }

        @Override
        public void onCancel(DialogInterface dialog)
        {
            task.cancel(true);
        }
    }

    //续订
    public static class ReOrderTask extends AsyncTask
    {
        /**
         * position is written on the worker thread in reOrderInBackground and read back in
         * onReOrderResult, so both must refer to the same list entry.
         */
        final OrderByMonthNewListAdapter adapter;
        MyProgressDialog progressDialog;
        int position;

        public ReOrderTask(OrderByMonthNewListAdapter adapter)
        {
            super();
            this.adapter = adapter;
        }

        /**
         * Subscribes the entry's product again, passing an empty string and "0" as the last two
         * arguments. A TVException from the request or the parse becomes a map with "code" and
         * "msg" keys, so onReOrderResult reads a code either way.
         */
        protected Map<String, String> reOrderInBackground(Integer params[])
        {
            position = params[0].intValue();
            Map map;
            ULog.log((new StringBuilder("\u7eed\u8ba2\u6570\u636e\uff1a")).append(adapter.orderList.get(position).getProductId()).toString());
            try
            {
                String s = (new HttpActions(adapter.context)).subscribeProduct(adapter.context, adapter.orderList.get(position).getProductId(), "", "0");
                map = (new JsonAnalytic()).parseSubscribeResult(s);
            }
            catch(TVException e)
            {
                map = new HashMap();
                map.put("code", (new StringBuilder(String.valueOf(e.getCode()))).toString());
                map.put("msg", e.getMessage());
            }
            return map;
        }

        /**
         * Runs instead of onPostExecute after a cancel, so the progress dialog has to be closed
         * here too.
         */
        @Override
        protected void onCancelled()
        {
            if(progressDialog != null)
                progressDialog.cancel();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            onReOrderResult((Map)obj);
        }

        /**
         * Shows a cancelable progress dialog on the UI thread before the request; cancelling it
         * cancels this task through ReOrderCancelListener.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = MyProgressDialog.createDialog(adapter.context, "", adapter.context.getString(2131558894), true);
            progressDialog.setOnCancelListener(new ReOrderCancelListener(this));
            progressDialog.show();
        }

        /**
         * On code 0 the entry is marked subscribed again and takes the new subId from the
         * response, and notifyDataSetChanged redraws the row with the unsubscribe button; any
         * other code only shows a toast that contains it. The map must hold a numeric "code",
         * because parseInt throws otherwise.
         */
        protected void onReOrderResult(Map<String, String> map)
        {
            super.onPostExecute(map);
            if(progressDialog != null)
                progressDialog.cancel();
            String s = null;
            if(Integer.parseInt(map.get("code")) == 0)
            {
                adapter.orderList.get(position).setUnsubscribed(0);
                adapter.orderList.get(position).setSubId(map.get("subId"));
                adapter.notifyDataSetChanged();
                s = "\u60a8\u5df2\u7eed\u8ba2\u6210\u529f\uff01";
            } else
            {
                s = (new StringBuilder("\u7eed\u8ba2\u5931\u8d25\uff1a")).append(map.get("code")).toString();
            }
            (new DialogFactory(adapter.context)).showToast(s, Toast.LENGTH_SHORT);
        }

        /**
         * Bridges the raw AsyncTask signature to the typed method; params must be an Integer[]
         * whose first element is the row position.
         */
        @Override
        protected Object doInBackground(Object params[])
        {
            return reOrderInBackground((Integer[])params);
        }
    }

    /**
     * Plays the same role for UnOrderTask that ReOrderCancelListener plays for ReOrderTask.
     */
    static class UnOrderCancelListener implements DialogInterface.OnCancelListener
    {
        final UnOrderTask task;

        UnOrderCancelListener(UnOrderTask task)
        {
            this.task = task;
        }

        @Override
        public void onCancel(DialogInterface dialog)
        {
            task.cancel(true);
        }
    }

    /**
     * Unsubscribes one order; the request needs both the entry's subId and its product id, so an
     * order renewed by ReOrderTask uses the subId stored in onReOrderResult.
     */
    public static class UnOrderTask extends AsyncTask
    {
        final OrderByMonthNewListAdapter adapter;
        MyProgressDialog progressDialog;
        int position;

        public UnOrderTask(OrderByMonthNewListAdapter adapter)
        {
            super();
            this.adapter = adapter;
        }

        /**
         * A TVException from the request or the parse is turned into a code and msg map, as in the
         * re-order path.
         */
        protected Map<String, String> unOrderInBackground(Integer params[])
        {
            position = params[0].intValue();
            ULog.log((new StringBuilder("\u9000\u8ba2\u6570\u636e\uff1a")).append(adapter.orderList.get(position).toString()).toString());
            Map map;
            try
            {
                String s = (new HttpActions(adapter.context)).instantUnSubscribe(adapter.context, adapter.orderList.get(position).getSubId(), adapter.orderList.get(position).getProductId());
                map = (new JsonAnalytic()).parseCodeMessage(s);
            }
            catch(TVException e)
            {
                map = new HashMap();
                map.put("code", (new StringBuilder(String.valueOf(e.getCode()))).toString());
                map.put("msg", e.getMessage());
            }
            return map;
        }

        /**
         * Closes the progress dialog when the task is cancelled, since onUnOrderResult will not
         * run.
         */
        @Override
        protected void onCancelled()
        {
            if(progressDialog != null)
                progressDialog.cancel();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            onUnOrderResult((Map)obj);
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = MyProgressDialog.createDialog(adapter.context, "", adapter.context.getString(2131558895), true);
            progressDialog.setOnCancelListener(new UnOrderCancelListener(this));
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * On code 0 the entry is marked unsubscribed, so the redrawn row offers re-order or a
         * disabled button depending on its end time, and the hosting activity reloads its orders.
         * The adapter's context must be a UserCenterNewActivity, or the cast throws.
         */
        protected void onUnOrderResult(Map<String, String> map)
        {
            super.onPostExecute(map);
            if(progressDialog != null)
                progressDialog.cancel();
            ULog.log((new StringBuilder("unOrder result = ")).append(map.get("code")).append(" : ").append(map.get("msg")).toString());
            String s = null;
            if(Integer.parseInt(map.get("code")) == 0)
            {
                adapter.orderList.get(position).setUnsubscribed(1);
                adapter.notifyDataSetChanged();
                ((UserCenterNewActivity)adapter.context).loadOrders();
                s = "\u60a8\u5df2\u7ecf\u9000\u8ba2\u6210\u529f\uff01";
            } else
            {
                s = (new StringBuilder("\u9000\u8ba2\u5931\u8d25\uff1a")).append(map.get("code")).toString();
            }
            (new DialogFactory(adapter.context)).showToast(s, Toast.LENGTH_SHORT);
        }

        @Override
        protected Object doInBackground(Object params[])
        {
            return unOrderInBackground((Integer[])params);
        }
    }
}
