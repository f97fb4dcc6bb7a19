package com.zalvafen.tyikty.broadcast;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息通知获取线程，组装请求参数
 */
public class NotifyContentGet extends Thread {
	private Context context;
	private Handler handler;

	/**
	 * 构造函数
	 * 
	 * @param _context
	 * @param _handler
	 */
	public NotifyContentGet(Context _context, Handler _handler) {
		context = _context;
		handler = _handler;
	}

	@Override
	public void run() {
        ULog.debug("run");
		String url = context.getString(2131558407);

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = tManager.getSubscriberId();
		
		params.add(new BasicNameValuePair("IMSI", imsi));
		params.add(new BasicNameValuePair("userName", ""));
		params.add(new BasicNameValuePair("Params", Subscription.getSubscriptionParams(context)));
		ULog.debug("url = " +url);
	}

}
