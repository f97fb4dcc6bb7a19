/*
 * Stand-in for the Alipay mobile secure payment client (支付宝安全支付服务) behind
 * com.zalvafen.tyikty.alipay, which no package registry serves. Only what
 * tyikty/asynctasks/AlipayAsyncTask calls.
 *
 * It is a billing stand-in: pay() never takes money and answers "not paid"
 * (resultStatus={4000}) unless a test has set another answer with setResultForTest. Nothing in
 * the app calls that setter.
 */
package com.zalvafen.tyikty.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class MobileSecurePayer {

	private static final String TAG = "MobileSecurePayer";
	private static final String UNPAID = "resultStatus={4000};memo={订单支付失败};result={}";

	private static volatile String testResultStatus = null;

	/**
	 * For tests only: the resultStatus that later pay() calls answer, for example "9000" (paid)
	 * or "6001" (cancelled); null goes back to the unpaid answer.
	 */
	public static void setResultForTest(String resultStatus) {
		testResultStatus = resultStatus;
	}

	/**
	 * Answers the order with a Message (what = what, obj = the result string
	 * "resultStatus={…};memo={…};result={…}") sent to handler from a worker thread, then quits
	 * the handler's Looper (unless it is the main Looper) once that message is handled, so a Looper.loop() waiting for it
	 * returns.
	 *
	 * @return false when the order is empty (nothing is sent then)
	 */
	public boolean pay(final String orderInfo, final Handler handler, final int what, Activity activity) {
		if (TextUtils.isEmpty(orderInfo) || handler == null) {
			return false;
		}
		final String status = testResultStatus;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = status == null ? UNPAID
						: "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
				Log.i(TAG, "pay " + orderInfo + " -> " + result);
				handler.sendMessage(Message.obtain(handler, what, result));
				if (handler.getLooper() != Looper.getMainLooper()) {
					handler.getLooper().quitSafely();
				}
			}
		}, TAG).start();
		return true;
	}
}
