/*
 * Shows the user's subscriptions in two groups, monthly and per-use, and lets the user cancel a
 * monthly one. onCreate binds the views in initView3 and then calls initData2, which builds the
 * lists and adapters once and starts GetOrderTask. The task fetches and parses the subscription
 * JSON off the UI thread and passes a map to handleOrderResult. handleOrderResult sorts the orders
 * by purchase type, and updateViews shows each list or its empty label. The static appContext is
 * set in onCreate and used later by the dialog factory and the task.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.OrderByMonthListAdapter;
import com.zalvafen.tyikty.adapter.UnOrderTask;
import com.zalvafen.tyikty.adapter.OrderByTimesListAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订购关系列表界面
 */
public class OrderActivity extends BaseActivity {

    private Button closeButton;
    /**
     * Static, and set to this activity in onCreate before initData2 runs, because GetOrderTask's
     * onPreExecute and the unsubscribe dialog both build on it.
     */
    static Context appContext;

    private TextView timesEmptyText;
    private TextView monthEmptyText;
    private ListView timesListView;
    private ListView monthListView;

    private ScrollView scrollView;

    OrderByMonthListAdapter monthAdapter;
    private OrderByTimesListAdapter timesAdapter;

    /**
     * Filled only by handleOrderResult, which puts purchase type 3 here, type 0 in monthOrders,
     * and drops any other type.
     */
    private List<OrderEntity.OrderBean> timesOrders;
    List<OrderEntity.OrderBean> monthOrders;


    /**
     * Kept so that onDestroy can cancel a fetch that is still running.
     */
    private GetOrderTask orderTask;

    @Override
    public void initView2() {
        activityName = OrderActivity.class.getSimpleName();
    }

    /**
     * A null monthOrders marks the first run, so the lists, adapters and listeners are created
     * once while the fetch starts on every call. initView3 must run first because this method uses
     * the list views.
     */
    public void initData2() {
        ULog.debug("--> initData()");
        if (monthOrders == null) {
            monthOrders = new ArrayList<OrderEntity.OrderBean>();
            timesOrders = new ArrayList<OrderEntity.OrderBean>();
            monthAdapter = new OrderByMonthListAdapter(this);
            timesAdapter = new OrderByTimesListAdapter(this);

            monthListView.setAdapter(monthAdapter);
            monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only orders whose unsubscribed flag is 0 open the confirm dialog; taps on
                    // any other row do nothing.
                    if (monthOrders.get(position).getUnsubscribed() == 0) {
                        new DialogFactory(appContext).showMessageDialog("信息提示",
                                "您要退订\"" + monthOrders.get(position).getProductName() + "\"产品吗？", "确定", new DialogFactory.onBtnClickListener() {
                                    @Override
                                    public void btnRightClickListener(View v) {
                                    }

                                    @Override
                                    public void btnNeutralClickListener(View v) {
                                    }

                                    // The confirm button starts UnOrderTask with the tapped
                                    // position and the month adapter; the other buttons only close
                                    // the dialog.
                                    @Override
                                    public void btnLeftClickListener(View v) {
                                        // 按月订购，才有退订
                                        new UnOrderTask(monthAdapter).execute(position);
                                    }

                                    @Override
                                    public void btnCloseClickListener(View v) {
                                    }
                                });
                    }
                }
            });

            timesListView.setAdapter(timesAdapter);
        }
        orderTask = new GetOrderTask();
        orderTask.execute();
    }

    /**
     * The map comes from doInBackground, which always stores the entity under "order". After an
     * error the entity carries only a code and a message, so a missing or empty info list leaves
     * both lists as they were before updateViews runs. Orders are appended, not swapped in.
     */
    private void handleOrderResult(Map<String, Object> map) {
        OrderEntity orderEntity = (OrderEntity) map.get("order");
        List<OrderEntity.OrderBean> nOrdersList = orderEntity.getInfo();

        if (nOrdersList != null && nOrdersList.size() != 0) {
            for (int i = 0; i < nOrdersList.size(); i++) {
                OrderEntity.OrderBean orderBean = nOrdersList.get(i);
                // Example: purchase types [0, 3, 1] give one monthly row and one per-use row, and
                // the type-1 order is dropped.
                if (orderBean.getPurchaseType() == 0) {// 按月订购
                    monthOrders.add(orderBean);
                } else if (3 == orderBean.getPurchaseType()) {
                    timesOrders.add(orderBean);
                }
            }
        }
        updateViews();

    }

    /**
     * Each group is handled on its own. An empty group shows its label, and its adapter is not
     * touched. A non-empty group hides the label, passes the list to the adapter and has
     * Util.setListViewHeight resize its ListView.
     */
    private void updateViews() {
        if (timesOrders.size() == 0) {
            timesEmptyText.setVisibility(View.VISIBLE);
        } else {
            timesEmptyText.setVisibility(View.GONE);
            timesAdapter.setOrders(timesOrders);
            Util.setListViewHeight(timesListView);
        }
        if (monthOrders.size() == 0) {
            monthEmptyText.setVisibility(View.VISIBLE);
        } else {
            monthEmptyText.setVisibility(View.GONE);
            monthAdapter.setOrders(monthOrders);
            Util.setListViewHeight(monthListView);
        }
        // 滚回顶部。
        scrollView.scrollTo(0, 0);
    }

    /**
     * Binds the views that initData2 and updateViews depend on, so it must run before them.
     */
    private void initView3() {
        ULog.debug("--> initView()");
        closeButton = (Button) findViewById(R.id.btnBack);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        monthEmptyText = (TextView) findViewById(R.id.month_emptyTV);
        timesEmptyText = (TextView) findViewById(R.id.times_emptyTV);
        monthListView = (ListView) findViewById(R.id.month_order_listview);
        timesListView = (ListView) findViewById(R.id.times_order_listview);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_main);
        // Set before the views and data are set up, because the task and the dialogs read this
        // static.
        appContext = this;
        initView3();
        initData2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ULog.debug("-->onDestroy()");
        // Cancelling stops onPostExecute from running. onCancelled closes the progress dialog
        // instead, and the lists are never filled.
        if (orderTask != null) {
            orderTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ULog.debug("--> onResume()");
    }

    /**
     * Fetches subscriptions in the background, shows a progress dialog while it works, and hands
     * the result to handleOrderResult on the UI thread.
     */
    class GetOrderTask extends AsyncTask<Void, Integer, Map<String, Object>> {
        MyProgressDialog progressDialog;

        /**
         * A TVException becomes an OrderEntity that holds the exception's code and message, so
         * onPostExecute always receives a map with an "order" entry.
         */
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> map = new HashMap<>();
            OrderEntity orderEntity = null;
            String returnJsonString;
            try {

                HttpActions httpAction = new HttpActions(appContext);
                returnJsonString = httpAction.getUserSubscription(appContext);
                ULog.debug("getUserSubscription jsonResult = " + returnJsonString);
                orderEntity = JsonAnalytic.getInstance().parseOrder(returnJsonString);

            } catch (TVException e) {
                if (orderEntity == null) {
                    orderEntity = new OrderEntity();
                }
                orderEntity.setCode(e.getCode());
                orderEntity.setMsg(e.getMessage());

            }
            map.put("order", orderEntity);
            return map;
        }

        /**
         * Runs on the UI thread. It closes the dialog before merging the result into the lists.
         */
        protected void onPostExecute(Map<String, Object> result) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            handleOrderResult(result);

            super.onPostExecute(result);
        }

        /**
         * Runs in place of onPostExecute after cancel, either from onDestroy or from the dialog
         * being dismissed, so nothing is shown.
         */
        @Override
        protected void onCancelled() {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // If the user cancels this dialog, the cancel listener cancels the task, so backing
            // out of the spinner drops the result.
            progressDialog = MyProgressDialog.createDialog(appContext, "", getResources().getString(R.string.loading_txt), true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    //这里会让中止 doInBackground
                    cancel(true);
                }
            });
            progressDialog.show();
            super.onPreExecute();
        }

    }
}
