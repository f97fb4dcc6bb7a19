/*
 * Pays for a product through Alipay. doInBackground asks the server to create an order, then
 * builds the signed order string from the returned trade number and signature. onPostExecute
 * checks whether the Alipay component needs an update and, if it does not, hands the order to
 * MobileSecurePayer on the update callback's thread. The payment reply comes back to a main-thread
 * Handler, which parses resultStatus and shows the outcome. On success, closing the result dialog
 * runs handleAction, which can start GetVideoInfoAsyncTask with the same Bundle. A progress dialog
 * covers the server step, and dismissing it before the task finishes cancels the task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.alipay.MobileSecurePayHelper;
import com.zalvafen.tyikty.alipay.MobileSecurePayer;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 支付宝付款Task
 * */
public class AlipayAsyncTask extends AsyncTask<Bundle, Void, Bundle> {

    private final String TAG = AlipayAsyncTask.class.getSimpleName();

    Context context = null;

    private MyProgressDialog progressDialog;


    public AlipayAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * Builds the order string as key="value" pairs joined by &; the caller appends sign and
     * sign_type after it.
     */
    private String getOrderInfo(String orderId, String subjectName, String productDesc, int count, int price) {
        // 签约合作者身份ID
        String partner = "YOUR_ALIPAY_PARTNER_ID";
        // 商户收款账号
        String seller = "seller@shop.example";
        // price is in hundredths of the currency unit and is multiplied by count, then formatted
        // to two decimals: price 1990 with count 1 gives "19.90".
        String total_fee = new DecimalFormat("0.00").format(price * 0.01 * count);

        String orderInfo = "";
        orderInfo += "partner=" + "\"" + partner + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller=" + "\"" + seller + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subjectName + "\"";
        // 商品内容
        orderInfo += "&body=" + "\"" + productDesc + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://paymentgw.example/bmspay/msp/alipay/alipayMspNotify.action"
                + "\"";
        return orderInfo;
    }

    /**
     * 处理支付完成后的操作
     *
     * @param bundle
     *            需要处理bundle数据
     */
    final void handleAction(Bundle bundle) {
        // 进入直播
        if (bundle.containsKey("auth_action")) {
            // The Bundle that doInBackground filled is passed on, so the caller's keys, including
            // auth_action, reach GetVideoInfoAsyncTask.
            new GetVideoInfoAsyncTask(context).execute(bundle);
        }

        cancel(true);
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        // The caller's Bundle is filled in place and returned, so onPostExecute and handleAction
        // see the caller's own keys next to code, msg and orderInfo.
        Bundle bundle = params[0];

        // 节目Id
        String productId = bundle.getString("productId");
        // 内容ID
        String contentId = bundle.getString("contentId");
        // 节目名称
        String productName = bundle.getString("productName");
        // 节目描述
        String productDesc = bundle.getString("productDesc");
        // An empty description falls back to the product name, so the order body carries the name
        // instead.
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = productName;
        }
        // 计费类型
        String purchaseType = bundle.getString("purchaseType");
        // 价格
        int fee = Integer.valueOf(bundle.getString("fee"));

        // fee is parsed before these checks, so it must hold an integer string even when the task
        // then returns null. A null result makes onPostExecute do nothing beyond closing the
        // progress dialog.
        if (TextUtils.isEmpty(productId)) { // 空
            return null;
        }

        if (TextUtils.isEmpty(contentId)) { // 空
            return null;
        }

        try {
            // A purchaseType of "0" sends an empty string as the last argument; any other value
            // sends the content id again.
            String alipayJson = new HttpActions(context).alipayPay(context, context.getPackageName(), productId, 1, fee,
                    productName, productDesc, contentId, 0, "0".equalsIgnoreCase(purchaseType) ? "" : contentId);
            ULog.debug("alipayJson = " + alipayJson);
            Bundle alipaybundle = JsonAnalytic.getInstance().parsePayResult(alipayJson);

            String orderInfo = "";
            // When the reply has no out_trade_no, neither code nor orderInfo is stored. code then
            // reads as 0 in onPostExecute, and the empty orderInfo ends it without any message.
            if (alipaybundle.containsKey("out_trade_no")) {

                // 唯一订单号
                String tradeNo = alipaybundle.getString("out_trade_no");
                // 签名信息
                String sign = alipaybundle.getString("sign");

                ULog.debug("tradeNo : " + tradeNo + ", sign : " + sign);

                // A missing trade number or signature is turned into a TVException, so it is
                // reported through the same code and msg path as server errors.
                if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(sign)) {
                    throw new TVException("订单号或sign为空");
                }

                // The signature is URL-encoded as UTF-8 before it is quoted, and sign_type follows
                // it.
                orderInfo = getOrderInfo(tradeNo, productName, productDesc, 1, fee) + "&sign=" + "\""
                        + URLEncoder.encode(sign, "UTF-8") + "\"" + "&sign_type=\"RSA\"";

                ULog.debug("alipay orderInfo = " + orderInfo);

                bundle.putInt("code", 0);
                bundle.putString("orderInfo", orderInfo);
            }

        } catch (TVException e) {
            ULog.warn("AlipayAsyncTask ERROR = " + e.getCode() + " : " + e.getMessage());
            bundle.putInt("code", e.getCode());
            bundle.putString("msg", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            ULog.warn("AlipayAsyncTask ERROR = " + e.getMessage());
            // The encoding failure has no TVException code, so it is reported as code 100.
            bundle.putInt("code", 100);
            bundle.putString("msg", e.getMessage());
        }

        return bundle;
    }

    @Override
    protected void onCancelled() {
        // 异步线程取消时调用
        super.onCancelled();
        ULog.warn("--> onCancelled");

        // The dialog exists only when onPreExecute could show one.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onPostExecute(final Bundle bundle) {
        // 异步线程执行完成后调用
        super.onPostExecute(bundle);
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        if (bundle == null) {
            return;
        }

        // Any nonzero code, whether from the server or from the code 100 path, shows an error
        // dialog with the code and message.
        if (bundle.getInt("code") != 0) {
            DialogFactory d = new DialogFactory(context);
            d.showMessageDialog("错误提示", bundle.getInt("code") + " : " + bundle.getString("msg"),
                    "确定", null);
        } else {

            final String orderInfo = bundle.getString("orderInfo");
            if (!TextUtils.isEmpty(orderInfo)) {
                MobileSecurePayHelper alipayHelper = new MobileSecurePayHelper(context);
                alipayHelper.updateMobile_sp(new MobileSecurePayHelper.AlipayUpdateCallBack() {

                    @Override
                    public void onResult(boolean result) {
                        ULog.info("Alipay is need update : " + result);

                        // true means the Alipay component needs an update, and payment is not
                        // started.
                        if (result) {
                            return;
                        }
                        // Looper.prepare gives the callback's thread a Looper, and Looper.loop then
                        // keeps that thread running until the payment result arrives and quits it.
                        // The Handler below delivers the result on the main thread.
                        // prepare throws if the thread already has a Looper, so the callback must
                        // not run on such a thread.
                        Looper.prepare();
                        final Looper payLooper = Looper.myLooper();
                        final MobileSecurePayer msp = new MobileSecurePayer();

                        // The Handler runs on the main thread, so the dialogs below are built
                        // there even though pay is called from the callback's thread.
                        final Handler mHandler = new Handler(Looper.getMainLooper()) {
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Quitting first ends Looper.loop on the callback's thread, so
                                // that thread is released however the parsing below turns out.
                                payLooper.quit();
                                String alipayResult = (String) msg.obj;
                                ULog.info("alipayResult : " + alipayResult);

                                // Only what 1 is handled, matching the 1 passed to msp.pay.
                                switch (msg.what) {
                                    case 1: {
                                        // resultStatus 为“9000”表示支付成功
                                        try {
                                            // For a reply such as resultStatus={9000};memo={...},
                                            // indexOf gives 0. Adding the 14 characters of
                                            // "resultStatus={" gives 14, the "};memo=" marker
                                            // starts at 18, and substring(14, 18) yields "9000".
                                            int beginIndex = alipayResult.indexOf("resultStatus=");
                                            beginIndex += "resultStatus={".length();
                                            int endIndex = alipayResult.indexOf("};memo=");
                                            String showText = alipayResult.substring(beginIndex, endIndex);
                                            if (showText.equals("9000")) {

                                                // Every button except the neutral one runs
                                                // handleAction, so however the user closes the
                                                // success dialog, the follow-up action still runs.
                                                DialogFactory d = new DialogFactory(context);
                                                d.showMessageDialog(context.getString(R.string.pay_result),
                                                        context.getString(R.string.pay_success),
                                                        context.getString(R.string.pay_result_button),
                                                        new DialogFactory.onBtnClickListener() {

                                                            @Override
                                                            public void btnRightClickListener(View view) {
                                                                handleAction(bundle);
                                                            }

                                                            @Override
                                                            public void btnNeutralClickListener(View view) {
                                                            }

                                                            @Override
                                                            public void btnLeftClickListener(View view) {
                                                                handleAction(bundle);
                                                            }

                                                            @Override
                                                            public void btnCloseClickListener(View view) {
                                                                handleAction(bundle);

                                                            }
                                                        });
                                            } else {
                                                // Any other status is shown as a payment failure
                                                // together with its status code.
                                                DialogFactory d = new DialogFactory(context);
                                                d.showMessageDialog(context.getString(R.string.pay_result),
                                                        "支付失败。交易状态码:" + showText,
                                                        context.getString(R.string.pay_result_button), null);
                                            }
                                        } catch (Exception e) {
                                            // 解析错误处理
                                            String showText = alipayResult.split(";")[0];
                                            // When the markers are missing, substring throws and
                                            // this fallback shows the text between the first { and
                                            // the last } of the first ;-separated part. If that
                                            // fails too, the fixed unknown-error text stays.
                                            String strShowText = "未知错误！";
                                            try {
                                                strShowText = showText.substring(showText.indexOf("{") + 1,
                                                        showText.lastIndexOf("}"));
                                            } catch (Exception ex) {
                                            }
                                            DialogFactory d = new DialogFactory(context);
                                            d.showMessageDialog(context.getString(R.string.pay_result), strShowText,
                                                    context.getString(R.string.pay_result_button), null);
                                        }
                                    }
                                        break;
                                }

                            }
                        };

                        // 发送交易信息
                        msp.pay(orderInfo, mHandler, 1, (Activity) context);
                        // loop blocks here until the Handler quits payLooper.
                        Looper.loop();
                    }
                });
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // 异步线程执行前调用
        super.onPreExecute();
        // Without a dialog there is no dismiss listener, so only the caller can then cancel the
        // task.
        if (Util.canShowDialog(context)) {
            progressDialog = MyProgressDialog.create(context, context.getString(R.string.made_order));
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog while the order is still being made cancels the task,
                    // so onCancelled runs instead of onPostExecute and no payment starts.
                    if (AlipayAsyncTask.this.getStatus().compareTo(Status.FINISHED) != 0) {
                        AlipayAsyncTask.this.cancel(true);
                    }
                }
            });
            progressDialog.show();
        }
    }
}
