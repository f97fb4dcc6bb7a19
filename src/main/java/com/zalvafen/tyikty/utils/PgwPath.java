/*
 * Builds every server URL and local storage path the app uses. Four hosts (api, img, push, oms)
 * each have a built-in default. The setters persist overrides in the "pgw_path" SharedPreferences,
 * but the getters read those overrides only while customHostEnabled is true and prefs is non-null.
 * Endpoint URLs are formed by appending fixed paths to these hosts, so flipping the flag redirects
 * every endpoint at once. Local paths come from ComParams.downloadDirectory and the application's
 * cache and files directories.
 */
package com.zalvafen.tyikty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.params.ComParams;

import java.io.File;

/**
 * 封装了所有访问接口url地址
 */
public class PgwPath {

	/**
	 * Not persisted: it starts false in each process, so stored hosts are ignored until
	 * setCustomHostEnabled(true) is called.
	 */
	public static boolean customHostEnabled = false;

	public static SharedPreferences prefs = null;

	/**
	 * Set when a login or auth reply carries isSubPgw 1 (the user comes through the sub PGW, the
	 * free-flow gateway); never cleared.
	 */
	public static boolean isSubPgw = false;

	static {
		// Runs on first use of the class, so BaseApplication.getInstance() must already return the
		// application by then.
		prefs = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("pgw_path", Context.MODE_PRIVATE);
	}

	public static void setIsSubPgw(boolean subPgw) {
		isSubPgw = subPgw;
	}

	public static void setCustomHostEnabled(boolean isEnabled) {
		customHostEnabled = isEnabled;
	}

	public static void setApiHost(String apiHost) {
		if (prefs != null) {
			// commit() writes synchronously on the calling thread, and the override stays stored
			// even while customHostEnabled is false.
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
		// Uses the stored value only when custom hosts are enabled; if the key was never set, it
		// falls back to the same built-in default.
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
		// The trailing "?" lets callers append a query string directly.
		return getServiceUrl() + "log/clientActionLog?";
	}
	/*
	 * SMS Reg Code config
	 */
	public static String getSmsRegConfigUrl(){
		return getServiceUrl() + "common/getSmsRegConfig?";
	}

	/*
	 * 使用统计上报接口（TysxStats）
	 */
	public static String getStatsUrl(){
		return getServiceUrl() + "log/clientStatsLog";
	}

	/*
	 * 帮助等静态页面所在的主机，页面路径见 R.string.help_url_*
	 */
	public static String getBaseUrl(){
		return getOmsHost();
	}

	/********* 本地存储路径 *********/

	public static String getRootPath(){
		// Parent directory of the download directory; File.getParent returns null when the path
		// has no parent component.
		return new File(ComParams.downloadDirectory).getParent();
	}

	public static String getDownloadPath(){
		return ComParams.downloadDirectory;
	}

	public static String getCachePath(){
		return BaseApplication.getInstance().getCacheDir().getPath();
	}

	/*
	 * 图片缓存目录，与 DownloadInfo 的图片文件所在目录相同
	 */
	public static String getImagePath(){
		// Resolves to "<cacheDir>/images".
		return new File(getCachePath(), "images").getPath();
	}

	/*
	 * exception.log 等日志文件所在目录（openFileOutput 的目录）
	 */
	public static String getLogPath(){
		return BaseApplication.getInstance().getFilesDir().getPath();
	}
}
