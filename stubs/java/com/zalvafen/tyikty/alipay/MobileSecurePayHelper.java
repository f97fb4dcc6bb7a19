/*
 * Stand-in for the Alipay mobile secure payment client (支付宝安全支付服务) behind
 * com.zalvafen.tyikty.alipay, which no package registry serves. Only what
 * tyikty/asynctasks/AlipayAsyncTask calls. The stand-in payment service is always present and
 * current, so updateMobile_sp answers "no update needed".
 */
package com.zalvafen.tyikty.alipay;

import android.content.Context;

public class MobileSecurePayHelper {

	public interface AlipayUpdateCallBack {
		/** @param result true when the payment service must be installed or updated first */
		void onResult(boolean result);
	}

	public MobileSecurePayHelper(Context context) {
	}

	/**
	 * Checks the payment service and answers on a worker thread, as the client does after its
	 * version check; the callback may prepare a Looper there.
	 */
	public void updateMobile_sp(final AlipayUpdateCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.onResult(false);
			}
		}, "MobileSecurePayHelper").start();
	}
}
