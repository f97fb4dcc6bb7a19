package com.zalvafen.tyikty.adapter;

import android.os.AsyncTask;

import com.zalvafen.tyikty.UserCenterNewActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Unsubscribes one order off the main thread and updates its row when the server returns code 0.
 */
public class OrderByMonthNewListAdapter$UnOrderTask extends AsyncTask
{
    final OrderByMonthNewListAdapter adapter;
    MyProgressDialog progressDialog;
    int position;

    public OrderByMonthNewListAdapter$UnOrderTask(OrderByMonthNewListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    /**
     * Runs on the background thread and sets the position field that onUnOrderResult reads back.
     * It sends the order's subscription id and product id. A TVException is folded into a map with
     * "code" and "msg".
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

    @Override
    protected void onCancelled()
    {
        // Dismisses the dialog on cancellation, since onPostExecute is not called then.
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
        // Cancelling this dialog cancels the task.
        progressDialog = MyProgressDialog.createDialog(adapter.context, "", adapter.context.getString(2131558895), true);
        progressDialog.setOnCancelListener(new OrderByMonthNewListAdapter$UnOrderTask$1(this));
        progressDialog.show();
        super.onPreExecute();
    }

    protected void onUnOrderResult(Map<String, String> map)
    {
        super.onPostExecute(map);
        if(progressDialog != null)
            progressDialog.cancel();
        ULog.log((new StringBuilder("unOrder result = ")).append((String)map.get("code")).append(" : ").append((String)map.get("msg")).toString());
        String s = null;
        if(Integer.parseInt((String)map.get("code")) == 0)
        {
            // Marks the row unsubscribed so getView can offer re-order at once. The adapter's
            // context must be a UserCenterNewActivity, because its loadOrders is called next.
            adapter.orderList.get(position).setUnsubscribed(1);
            adapter.notifyDataSetChanged();
            ((UserCenterNewActivity)adapter.context).loadOrders();
            s = "\u60a8\u5df2\u7ecf\u9000\u8ba2\u6210\u529f\uff01";
        } else
        {
            s = (new StringBuilder("\u9000\u8ba2\u5931\u8d25\uff1a")).append((String)map.get("code")).toString();
        }
        (new DialogFactory(adapter.context)).showToast(s, 0);
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return unOrderInBackground((Integer[])params);
    }
}
