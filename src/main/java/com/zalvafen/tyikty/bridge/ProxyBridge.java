package com.zalvafen.tyikty.bridge;

import android.content.Context;

import com.zalvafen.tyikty.utils.ULog;

import java.util.HashMap;
import java.util.Map;

public class ProxyBridge {

	private static final String TAG = "ProxyBridge";
	private Context context = null;
	private Map<String, String>cacheMap;


	public ProxyBridge(Context context) {
		this.context = context;
		cacheMap = new HashMap<String, String>();
	}


	/**
	 * 输出日志
	 * @param _log
	 */
	public void showLog(String _log)
	{
		ULog.debug(_log);
	}

	/**
	 * 输出日志，tag 不参与输出
	 * @param tag
	 * @param _log
	 */
	public void showLog(String tag,String _log)
	{
		ULog.debug( _log);
	}

}
