/*
 * Subscribes the user to a product and, on success, moves on to playback or an order screen. The
 * static Subscribe copies the chosen product's fields into the bundle and starts the task.
 * doInBackground sends productId, contentId and purchaseType through HttpActions.subscribeProduct
 * and merges the parsed code and message into that same bundle. onPostExecute then branches on the
 * "code" it finds there. A nonzero code shows a failure dialog and finishes a LoadingActivity or
 * LoginAndRegisterActivity host, while code 0 leads to handleAction or to CCGOrderActivity. A
 * progress dialog covers the request, and onPreExecute casts context to Activity, so the task
 * needs an Activity.
 */
package com.zalvafen.tyikty.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.CCGOrderActivity;
import com.zalvafen.tyikty.LoginAndRegisterActivity;
import com.zalvafen.tyikty.NotificationActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.AuthProductEntity.AuthProductInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

/**
 * @ClassName: ProductSubscribeTask
 * @Description: Subscribe Product
 */
public class ProductSubscribeTask extends AsyncTask<Bundle, Integer, Bundle> {

    private final String TAG = ProductSubscribeTask.class.getSimpleName();
    private Context context;
    private MyProgressDialog progressDialog;
    private boolean isOpenCCG = false;


    public ProductSubscribeTask(Context context) {
        this.context = context;
    }

    /**
     * subscribe product and  play program
     */
    public static void Subscribe(Context context, Bundle data, AuthProductInfo selectedProduct) {
        // doInBackground later reads "productId" and "purchaseType" from these keys. The whole
        // bundle also travels on to GetVideoInfoAsyncTask or CCGOrderActivity after success.
        data.putString("productId", selectedProduct.getProductID());
        data.putString("productName", selectedProduct.getProductName());
        data.putString("productDesc", selectedProduct.getProductDesc());
        data.putString("fee", selectedProduct.getFee());
        data.putString("purchaseType", selectedProduct.getPurchaseType());
        new ProductSubscribeTask(context).execute(data);
    }

    /**
     * play program after order success
     */

    private void handleAction(Bundle data) {
        ULog.info(data.containsKey("auth_action")+ " $$$$$$$" );
        if (data.containsKey("auth_action")) {
            new GetVideoInfoAsyncTask(context).execute(data);
        }
        cancel(true);
        if(LoginAndRegisterActivity.class.isInstance(context)) {
            ((LoginAndRegisterActivity) context).finish();
        }
    }
    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Bundle doInBackground(Bundle... params) {
        Bundle data = params[0];
        if (data == null)
            return null;
        String mContentID = data.getString("contentId");
        String mProductId = data.getString("productId");
        String mPurchaseType = data.getString("purchaseType");
        try {
            String subjson = new HttpActions(context).subscribeProduct(context, mProductId, mContentID, mPurchaseType);
            ULog.debug("subjson = " + subjson);
            if (!TextUtils.isEmpty(subjson)) {
                // putAll overwrites any request key with the same name, so the parsed "code" and
                // "msg" replace earlier values.
                data.putAll(JsonAnalytic.getInstance().parseCodeMessageBundle(subjson));
            } else {
                // An empty reply cancels the task, so onCancelled dismisses the dialog and
                // onPostExecute does not run.
                cancel(true);
            }
        } catch (TVException e) {
            ULog.warn(e.toString());
            // The exception's code uses the same "code" key as a server reply, so onPostExecute
            // treats both alike.
            data.putInt("code", e.getCode());
            data.putString("msg", e.getMessage());
        }
        return data;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        ULog.verbose("--> onCancelled");

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // getInt gives 0 for a missing "code", so a bundle without one takes the success branch.
        // Code 709997 starts a further task on the result instead of showing an error.
        if (709997 == result.getInt("code")) {
            new AlipayAsyncTask(context).execute(result);
        }
        else if (0 != result.getInt("code")) {
            // Code 926 skips the dialog but still finishes the host activity below.
            if (926 != result.getInt("code")) {
                // All four button callbacks are empty, so the dialog only closes and takes no
                // further action.
                new DialogFactory(context).showMessageDialog(context.getString(R.string.Order_fail_txt), result.getInt("code") + " : " + result.getString("msg"), context.getString(R.string.Settings_wifi_ok), new DialogFactory.onBtnClickListener() {

                    @Override
                    public void btnRightClickListener(View view) {

                    }

                    @Override
                    public void btnNeutralClickListener(View view) {

                    }

                    @Override
                    public void btnLeftClickListener(View view) {

                    }

                    @Override
                    public void btnCloseClickListener(View view) {

                    }
                });
            }
            if(LoadingActivity.class.isInstance(context)) {
               ((LoadingActivity)context).finish();
            }
            if(LoginAndRegisterActivity.class.isInstance(context)) {
                ((LoginAndRegisterActivity)context).finish();
            }
        } else {
            String mPurchaseType = result.getString("purchaseType");
            String mFreePart = result.getString("freePid");
            ULog.warn("order sucess purchaseType = "+ mPurchaseType +"   ;   freePid = "+mFreePart+ "    ; pgw  = "+result.getInt("isSubPgw"));

            final int KEY_IS_SUBSCRIBE_FOR_PGW = 101;

            // Worked example: with isSubPgw 101, purchaseType "0" and a LoadingActivity host,
            // CCGOrderActivity opens with the whole result as extras. With purchaseType "1", a
            // NotificationActivity host, or a missing isSubPgw (read as 0), handleAction runs
            // instead.
            if(KEY_IS_SUBSCRIBE_FOR_PGW == result.getInt("isSubPgw")){
                if(NotificationActivity.class.isInstance(context)) {
                    handleAction(result);
                }else if (!TextUtils.isEmpty(mPurchaseType) && "0".equals(mPurchaseType)) {
                    result.putString("freePid", mFreePart);
                    Intent intent = new Intent();
                    intent.setClass(context, CCGOrderActivity.class);
                    intent.putExtras(result);
                    context.startActivity(intent);
                } else {
                    handleAction(result);
                }
            }else {
                handleAction(result);
            }

        }


    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ULog.verbose("packageName-->" + ((Activity) context).getComponentName());

        progressDialog = MyProgressDialog.create(context, context.getString(R.string.Subscribe_product));
        // The dialog is shown only while the host activity is not finishing, and the listener
        // below is attached in either case.
        if (!((Activity) context).isFinishing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog before the task reaches FINISHED cancels it, which also
                // covers a user backing out, since the dialog is cancelable.
                if (ProductSubscribeTask.this.getStatus().compareTo(AsyncTask.Status.FINISHED) != 0)
                    ProductSubscribeTask.this.cancel(true);
            }
        });
    }
}
