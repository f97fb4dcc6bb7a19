package com.zalvafen.tyikty.service;

import android.os.Message;
import android.text.TextUtils;

import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 通过Api接口获取新消息
class TYSXService$NotifiThread extends Thread {
	final TYSXService service;

	TYSXService$NotifiThread(TYSXService service) {
		this.service = service;
	}

	@Override
	public void run() {

		// Interrupting only wakes the sleep. The loop ends when it next finds the flag cleared.
		while (TYSXService.running) {
			try {
				String jsonstr = new HttpActions(service.getBaseContext()).getUserInfoByImei(service.getApplicationContext());
				if(jsonstr!=null&&jsonstr.length()>0)
				{
					JSONObject json = new JSONObject(jsonstr);
					int code = json.getInt("code");
					// getString throws JSONException when "msg" is missing, so such a response is
					// dropped.
					json.getString("msg"); 
					// Only code 0 is dispatched, with each "info" element sent as message 1
					// carrying its JSON text.
					if(code==0)
					{
						// 获取响应的内容
						if (!json.isNull("info")) {
							JSONArray array = json.getJSONArray("info");
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								String infoString  = obj.toString();
								ULog.info("Receive a pushMessage: "+infoString);
								// Once push is turned off (running cleared) stopPushReceiver drops
								// the provider: a reply that arrives after that is not shown.
								if(!TextUtils.isEmpty(infoString) && TYSXService.running)
								{
									Message message = new Message();
									message.what = 1;
									message.obj= infoString;  
									service.notifyHandlerProvider.sendMessage(message);
								}
							}
						}
					}
					else 
					{	
						ULog.debug(jsonstr);
					}
				}
			} catch (TVException e) {
				ULog.error(e.getMessage());
				e.printStackTrace();
			} catch (JSONException e) {
				ULog.error(e.getMessage());
				e.printStackTrace();
			}
			ULog.debug("intervale Time -->"+Util.getPushInterval(service.getBaseContext()));
			try {
				// The interval is read again on every round. The thread also sleeps after a failed
				// request.
				Thread.sleep(Util.getPushInterval(service.getBaseContext()));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
