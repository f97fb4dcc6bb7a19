package com.zalvafen.tyikty.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.regex.Pattern;

/**
 * 运营商短信接收类：先对发信号码做过滤，再按模板解析短信内容
 */
public class SMSReceiveAndRead extends BroadcastReceiver {
	private final static String tag = SMSReceiveAndRead.class.getSimpleName();

	/**
	 * 短信号码分析，决定往后是否解析
	 * 
	 * @param _context
	 * @param address
	 *            发信号码
	 * @return <u>true</u> 允许解析 <br/>
	 *         <u>false</u> 拒绝解析
	 */
	private boolean isSenderAllowed(Context _context, String address) {
		boolean result = false;
		ULog.debug("number = " + address);
		if (!TextUtils.isEmpty(address)) {
			result = address.equals("106598188")
					|| address.equals("118010")
					|| Util.getSmsSenderWhitelist(_context).contains(address);
		}
		return result;
	}

	/**
	 * 对短信内容进行解析鉴断
	 * 
	 * @param _context
	 * @param msgBody
	 */
	private void handleMessageBody(Context _context, String msgBody) {

		ULog.debug("msgBody = " + msgBody);

		ULog.debug("chkMessage(context, msgBody) = " + matchesFormat(_context, msgBody));

		if (matchesFormat(_context, msgBody)) {
			String newMsg = msgBody.substring(msgBody.indexOf("[") + 1);
			final String regex = "\\]|\\[";
			String[] array = newMsg.split(regex, 4);

			ULog.debug("msg length = " + array.length);
			if (2 == array.length || 4 == array.length) {
				String isFlag = array[array.length - 1].trim();

				if (4 == array.length && null != isFlag
						&& !"".equals(isFlag) && isFlag.startsWith("http")) {
					ULog.debug("http start is true ");
					Message msg = new Message();
					msg.what = 2;
					msg.obj = msgBody;

					ComParams.token = !TextUtils.isEmpty(array[2]) ? array[2]
							: ComParams.token;

					NotifyHandlerProvider notifyHandlerFactory = new NotifyHandlerProvider(
							_context);
					notifyHandlerFactory.sendMessage(msg);
					// 拦截短信
					this.abortBroadcast();
				}
			}
		}
	}

	/**
	 * 短信原文与配置原文比较
	 * 
	 * @param _context
	 * @param message
	 * @return <u>true</u> 模板匹配 <br/>
	 *         <u>false</u> 模板不匹配
	 */
	private boolean matchesFormat(Context _context, String message) {
		ULog.debug("*****check message******");
		String chkRegex = _context.getString(2131558404);
        Pattern  pat = Pattern.compile(chkRegex+"\\[.{1,20}\\][^\\[\\]]{1,50}\\[((\\s|[\\da-zA-Z]{2,10})??)\\].{1,100}");
		return (null != message && pat.matcher(message.trim()).matches());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ULog.debug("onReceive " + intent.getAction());
		try {
			ULog.debug(" accept message2 ");
			ULog.debug(" accept message1 ");
			Bundle bundle = intent.getExtras();
			ULog.debug("bundle.toString--->" + bundle.toString());
			Object[] myOBJpdu = null;
			if ((myOBJpdu = (Object[]) bundle.get("pdus")) != null) {
				final SmsMessage[] sms = new SmsMessage[myOBJpdu.length];
				ULog.debug("SmsMessage length = " + sms.length);
				for (int n = 0; n < myOBJpdu.length; ++n) {
					ULog.debug("sms[" + n + "] = " + sms[n]);
					sms[n] = SmsMessage
							.createFromPdu((byte[]) myOBJpdu[n]);
					String address = sms[n].getOriginatingAddress();
					// 先根据发信号码过滤
					if (!isSenderAllowed(context, address)) {
						return;
					}
					handleMessageBody(context,
							sms[n].getDisplayMessageBody());
				}
			}

			else {
				String msgBody = bundle.getString("body");
				String address = bundle.getString("address");

				if (address == null || msgBody == null) {

					ULog.debug("body--->" + msgBody + "   address--->"
							+ address);

				} else if (isSenderAllowed(context, address)) {
					handleMessageBody(context, msgBody);
				}
			}
		} catch (Throwable e) {
			ULog.error("Throwable " + e.toString());
			e.printStackTrace();
		}
	}

}
