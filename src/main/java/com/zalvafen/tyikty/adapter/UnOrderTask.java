/*
 * Unsubscribes an order in the background, started from the confirmation dialog with the row
 * position. The progress dialog is shown first on the UI thread, and the request using the order's
 * subId and productId runs on a worker thread. The result step then updates the shared orders list
 * and redraws the adapter, and cancelling the dialog cancels the task through
 * UnOrderCancelListener.
 */
package com.zalvafen.tyikty.adapter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class UnOrderTask extends AsyncTask<Integer, Void, Map<String, String>>
    {
        final OrderByMonthListAdapter adapter;
        MyProgressDialog progressDialog;
        /**
         * Stored from the first parameter on the worker thread and used again when the result
         * arrives; it indexes the adapter's list as it is at that time.
         */
        int position;

        public UnOrderTask(OrderByMonthListAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        protected Map<String, String> doInBackground(Integer... params)
        {
            return requestUnorder(params);
        }

        protected Map<String, String> requestUnorder(Integer... params)
        {
            Map<String, String> map;
            this.position = params[0];
            ULog.log("退订数据：" + this.adapter.orders.get(this.position).toString());
            try
            {
                HttpActions action = new HttpActions(this.adapter.context);
                String response = action.instantUnSubscribe(this.adapter.context, this.adapter.orders.get(
                        this.position)
                        .getSubId(), this.adapter.orders.get(this.position).getProductId());
                map = new JsonAnalytic().parseCodeMessage(response);
            } catch (TVException e)
            {
                // Request failures are reported in the same code and msg form as a parsed
                // response, so onUnorderResult needs no separate error path.
                map = new HashMap<String, String>();
                map.put("code", e.getCode() + "");
                map.put("msg", e.getMessage());
            }
            return map;
        }

        @Override
        protected void onCancelled()
        {
            // Closes the progress dialog on cancellation, since onPostExecute and its cleanup do
            // not run then.
            if (this.progressDialog != null)
                this.progressDialog.cancel();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Map<String, String> result)
        {
            onUnorderResult(result);
        }

        protected void onUnorderResult(Map<String, String> map)
        {
            super.onPostExecute(map);
            if (this.progressDialog != null) this.progressDialog.cancel();
            ULog.log("unOrder result = " + map.get("code") + " : " + map.get("msg"));
            String message;
            // A code of 0 sets unsubscribed to 1, so getView next shows the in-progress or the
            // reorder button depending on expiry. Any other code appears in the failure toast, for
            // example 退订失败：5 for code 5.
            if (Integer.parseInt(map.get("code")) == 0)
            {
                this.adapter.orders.get(this.position).setUnsubscribed(1);
                this.adapter.notifyDataSetChanged();
                message = "您已经退订成功！";
            } else
                message = "退订失败：" + map.get("code");
            new DialogFactory(this.adapter.context).showToast(message, Toast.LENGTH_SHORT);
        }

        @Override
        protected void onPreExecute()
        {
            this.progressDialog = MyProgressDialog.create(this.adapter.context, "", this.adapter.context.getString(R.string.request_unorder), true);
            this.progressDialog.setOnCancelListener(new UnOrderCancelListener(this));
            this.progressDialog.show();
            super.onPreExecute();
        }
    }
