package com.zalvafen.tyikty.adapter;

import android.os.AsyncTask;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

//续订
public class OrderByMonthNewListAdapter$ReOrderTask extends AsyncTask
{
    /**
     * Adapter whose list entry is updated when the re-order succeeds.
     */
    final OrderByMonthNewListAdapter adapter;
    MyProgressDialog progressDialog;
    int position;

    public OrderByMonthNewListAdapter$ReOrderTask(OrderByMonthNewListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    /**
     * Runs on the background thread and stores the position in a field for onReOrderResult. A
     * TVException becomes a map with the same "code" and "msg" keys, so failures are handled like
     * server replies.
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

    @Override
    protected void onCancelled()
    {
        // After cancel(true), onPostExecute is skipped, so the dialog is dismissed here instead.
        if(progressDialog != null)
            progressDialog.cancel();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onReOrderResult((Map)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Shown before the request starts; cancelling it cancels the task.
        progressDialog = MyProgressDialog.createDialog(adapter.context, "", adapter.context.getString(2131558894), true);
        progressDialog.setOnCancelListener(new OrderByMonthNewListAdapter$ReOrderTask$1(this));
        progressDialog.show();
    }

    protected void onReOrderResult(Map<String, String> map)
    {
        super.onPostExecute(map);
        if(progressDialog != null)
            progressDialog.cancel();
        String s = null;
        // Code 0 means success. Any other code, including one taken from a caught TVException,
        // shows the failure toast.
        if(Integer.parseInt((String)map.get("code")) == 0)
        {
            adapter.orderList.get(position).setUnsubscribed(0);
            // Stores the new subscription id, which UnOrderTask sends when unsubscribing.
            adapter.orderList.get(position).setSubId((String)map.get("subId"));
            adapter.notifyDataSetChanged();
            s = "\u60a8\u5df2\u7eed\u8ba2\u6210\u529f\uff01";
        } else
        {
            s = (new StringBuilder("\u7eed\u8ba2\u5931\u8d25\uff1a")).append((String)map.get("code")).toString();
        }
        (new DialogFactory(adapter.context)).showToast(s, 0);
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return reOrderInBackground((Integer[])params);
    }
}
