package com.zalvafen.tyikty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvafen.tyikty.BaseApplication;

/**
 * 封装了所有访问接口url地址
 */
public class PgwPath {

	/**
	 * While false, every getter returns its built-in default and ignores stored hosts.
	 */
	public static boolean customHostEnabled = false;

	public static SharedPreferences prefs = null;

	static {
		// Runs on first use of this class, so BaseApplication's instance must already exist by
		// then.
		prefs = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("pgw_path", Context.MODE_PRIVATE);
	}

	public static void setCustomHostEnabled(boolean isEnabled) {
		customHostEnabled = isEnabled;
	}

	/**
	 * Stored hosts take effect only once custom hosts are enabled; commit writes synchronously.
	 */
	public static void setApiHost(String apiHost) {
		if (prefs != null) {
			prefs.edit().putString("api_host", apiHost).commit();
		}
	}

	public static void setImgHost(String imgHost) {
		if (prefs != null) {
			prefs.edit().putString("img_host", imgHost).commit();
		}
	}

	public static void setPushHost(String pushHost) {
		if (prefs != null) {
			prefs.edit().putString("push_host", pushHost).commit();
		}
	}

	public static void setOmsHost(String omsHost) {
		if (prefs != null) {
			prefs.edit().putString("oms_host", omsHost).commit();
		}
	}

	public static String getServiceUrl() {
		return getApiHost() + "/service/";
	}

	public static String getImgUrl() {
		return getImgHost();
	}

	public static String getOmsHost() {
		return prefs != null && customHostEnabled ? prefs.getString("oms_host", "http://v.portal.example") : "http://v.portal.example";
	}

	public static String getPortalHomeUrl() {
		return getOmsHost() + "/portal/480/home";
	}

	public static String getApiHost() {
		return prefs != null && customHostEnabled ? prefs.getString("api_host", "https://api.tvservice.example") : "https://api.tvservice.example";
	}
	
	public static String getApiV2Url() {
		return getApiHost()+"/v2";
	}
	public static String getImgHost() {
		return prefs != null && customHostEnabled ? prefs.getString("img_host", "http://img3.tvservice.example") : "http://img3.tvservice.example";
	}

	public static String getPushHost() {
		return prefs != null && customHostEnabled ? prefs.getString("push_host", "http://push.tvservice.example:8087") : "http://push.tvservice.example:8087";
	}
	
	
	
	public static String getPushReceiveUrl() {
		return getPushHost() + "/pushService/push/clientreceive.msp";
	}

	/********* pgw内部服务接口地址 *********/

	public static String getInternetUrl(){
		return getApiV2Url()+"/Internet";
	}
	/*
	 * 日志上报接口
	 */
	public static String getLogActionUrl(){
		// Ends in "?" so callers can append query parameters directly.
		return getServiceUrl() + "log/clientActionLog?";
	}
	/*
	 * SMS Reg Code config
	 */
	public static String getSmsRegConfigUrl(){
		return getServiceUrl() + "common/getSmsRegConfig?";
	}
}
