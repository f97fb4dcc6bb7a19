package com.zalvafen.tyikty.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvafen.mp.util.MD5;
import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.LoginAndRegisterActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.LotteryBeans;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.view.MyImageView;
import com.zalvafen.video.stats.TysxStats;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

/**
 * App-wide helpers: the user's login state and settings kept in SharedPreferences, the base
 * request parameters, the local play/login gate, time texts, screen metrics, reminders and click
 * statistics.
 *
 * SharedPreferences used here (file: keys):
 * <ul>
 * <li>user_info: token, phone, uid, bind, nickname, username, password, logged_in, avatar_index</li>
 * <li>settings: download_dir, video_quality, net_warning, accept_push_msg, wifi_only_download,
 * auto_download, no_disturb_until, keep_screen_on, auto_update, update_option_checked,
 * show_guide, lock_tip_first_show, auto_delete, loading_state, download_status,
 * newspaper_subscribed</li>
 * <li>init_data (from GetInitDataTask): src, end, phone_num, round_time</li>
 * <li>device: device_id, uuid</li>
 * <li>SP_NAME_WINDOW (as LoadingActivity reads it): SP_WINDOW_WIDTH, SP_WINDOW_HEIGHT,
 * SP_WINDOW_DENSITY</li>
 * <li>IS_FIRST_LOGIN (opened by LoadingActivity): launch_source</li>
 * </ul>
 * Several callers use different names for the same value or check; those members hand on to one
 * another.
 */
public class Util {

	private static final String PREFS_USER = "user_info";
	private static final String PREFS_SETTINGS = "settings";
	private static final String PREFS_INIT = "init_data";
	private static final String PREFS_DEVICE = "device";
	private static final String PREFS_WINDOW = "SP_NAME_WINDOW";
	private static final String PREFS_FIRST = "IS_FIRST_LOGIN";

	/** Cleared by BaseActivity.exitApp; nothing reads them. */
	public static boolean appStateFlag = false;
	public static boolean appInitFlag = false;

	/** live states of a programme by its start and end time (see getLiveType) */
	public static final int LIVE_ENDED = 0;
	public static final int LIVE_NOW = 1;
	public static final int LIVE_UPCOMING = 2;
	public static final int LIVE_UNKNOWN = 5;

	/** net_warning values of SystemSettingActivity */
	private static final String NET_WARN_ALWAYS = "1";
	private static final String NET_WARN_ONCE = "2";

	private static boolean netWarnedThisRun = false;

	private static long lastOperationTime = 0L;

	private static SharedPreferences prefs(Context context, String name) {
		return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String file, String key, String def) {
		return prefs(context, file).getString(key, def);
	}

	private static void putString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value == null ? "" : value).commit();
	}

	private static boolean getBoolean(Context context, String file, String key, boolean def) {
		return prefs(context, file).getBoolean(key, def);
	}

	private static void putBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	/* ================================================================ user and login state */

	public static void saveToken(Context context, String token) {
		putString(context, PREFS_USER, "token", token);
	}

	public static String getToken(Context context) {
		return getString(context, PREFS_USER, "token", "");
	}

	public static String getUserToken(Context context) {
		return getToken(context);
	}

	/** the phone number the device login returned */
	public static void savePhone(Context context, String phone) {
		putString(context, PREFS_USER, "phone", phone);
	}

	public static String getPhoneNumber(Context context) {
		return getString(context, PREFS_USER, "phone", "");
	}

	public static void saveUserId(Context context, String uid) {
		putString(context, PREFS_USER, "uid", uid);
	}

	public static String getUserId(Context context) {
		return getString(context, PREFS_USER, "uid", "");
	}

	/** the user id that the device login gave, sent to partner pages */
	public static String getDeviceUserId(Context context) {
		return getUserId(context);
	}

	/** whether the account is bound to a phone ("1") */
	public static void saveBindState(Context context, String bind) {
		putString(context, PREFS_USER, "bind", bind);
	}

	public static void saveUserInfo(Context context, String uid, String bind) {
		saveUserId(context, uid);
		saveBindState(context, bind);
	}

	public static void saveUser(Context context, String uid, String bind) {
		saveUserInfo(context, uid, bind);
	}

	public static void saveNickname(Context context, String nickname) {
		putString(context, PREFS_USER, "nickname", nickname);
	}

	public static void saveNickName(Context context, String nickname) {
		saveNickname(context, nickname);
	}

	public static String getNickname(Context context) {
		return getString(context, PREFS_USER, "nickname", "");
	}

	/** the account (user name) remembered at login, "" when the user chose not to save it */
	public static void saveUserName(Context context, String userName) {
		putString(context, PREFS_USER, "username", userName);
	}

	public static String getAccount(Context context) {
		return getString(context, PREFS_USER, "username", "");
	}

	/** what the user centre shows without a nickname: the account, else the phone number */
	public static String getAccountName(Context context) {
		String account = getAccount(context);
		return TextUtils.isEmpty(account) ? getPhoneNumber(context) : account;
	}

	public static void savePassword(Context context, String password) {
		putString(context, PREFS_USER, "password", password);
	}

	public static String getPassword(Context context) {
		return getString(context, PREFS_USER, "password", "");
	}

	public static String getSavedPassword(Context context) {
		return getPassword(context);
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		putBoolean(context, PREFS_USER, "logged_in", loggedIn);
	}

	public static void setLoginState(Context context, boolean loggedIn) {
		setLoggedIn(context, loggedIn);
	}

	public static boolean isLoggedIn(Context context) {
		return getBoolean(context, PREFS_USER, "logged_in", false);
	}

	public static boolean getLoginState(Context context) {
		return isLoggedIn(context);
	}

	public static void saveAvatarIndex(Context context, int index) {
		prefs(context, PREFS_USER).edit().putInt("avatar_index", index).commit();
	}

	/** 0 (the default avatar) to 5 */
	public static int getAvatarIndex(Context context) {
		return prefs(context, PREFS_USER).getInt("avatar_index", 0);
	}

	/** the image of the chosen avatar, opened with openRawResource */
	public static int getHeadImageResId(Context context) {
		switch (getAvatarIndex(context)) {
		case 1:
			return R.drawable.avatar_1;
		case 2:
			return R.drawable.avatar_2;
		case 3:
			return R.drawable.avatar_3;
		case 4:
			return R.drawable.avatar_4;
		case 5:
			return R.drawable.avatar_5;
		default:
			return R.drawable.sec_icon_profile_def_small;
		}
	}

	/* ================================================================ login and play checks */

	/**
	 * Opens the login screen with extras. Without "fromUserCenter" the login is taken as one the
	 * app asked for, and LoginAndRegisterActivity's caller replays the stored play bundle after it.
	 */
	private static void openLogin(Context context, Bundle extras) {
		Intent intent = new Intent(context, LoginAndRegisterActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** true when logged in; otherwise opens the login screen and gives false */
	public static boolean checkLogin(Context context) {
		if (isLoggedIn(context)) {
			return true;
		}
		openLogin(context, null);
		return false;
	}

	/** as checkLogin, handing bundle to the login screen */
	public static boolean ensureLoggedIn(Context context, Bundle bundle) {
		if (isLoggedIn(context)) {
			return true;
		}
		openLogin(context, bundle);
		return false;
	}

	/**
	 * The local gate before a video or live screen opens (free ids are checked by the callers):
	 * playing needs a logged-in user. Otherwise the play bundle is kept in BaseApplication, so the
	 * play starts again after the login, the login screen opens and the answer is false. Whether
	 * the user may watch the programme is then asked of the server (AuthAsyncTask).
	 */
	public static boolean checkPlayAuth(Context context, Bundle bundle) {
		if (isLoggedIn(context)) {
			return true;
		}
		BaseApplication.getInstance().setPlayBundle(bundle == null ? null : new Bundle(bundle));
		openLogin(context, null);
		return false;
	}

	public static boolean checkAuthorization(Context context, Bundle bundle) {
		return checkPlayAuth(context, bundle);
	}

	public static boolean checkAuth(Context context, Bundle bundle) {
		return checkPlayAuth(context, bundle);
	}

	public static boolean canPlay(Context context, Bundle bundle) {
		return checkPlayAuth(context, bundle);
	}

	public static boolean canPlayLive(Context context, Bundle bundle) {
		return checkPlayAuth(context, bundle);
	}

	public static boolean canPlay(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean canPlayLive(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean hasPlayAuth(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean hasPlayPermission(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean checkPlayPermission(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean isAuthorized(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean isPlayAllowed(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean isAccessAllowed(Context context) {
		return checkPlayAuth(context, null);
	}

	public static boolean isPlayable(Context context) {
		return checkPlayAuth(context, null);
	}

	/** true for a second tap within a second of the last one (a double tap is ignored) */
	public static synchronized boolean isOperationBlocked() {
		long now = System.currentTimeMillis();
		boolean blocked = now - lastOperationTime < 1000L;
		lastOperationTime = now;
		return blocked;
	}

	/* ================================================================ device and request params */

	/**
	 * The device id: the phone's IMEI where the platform gives it, else ANDROID_ID, else a random
	 * id; kept once found so it stays the same.
	 */
	public static synchronized String getImei(Context context) {
		String id = getString(context, PREFS_DEVICE, "device_id", "");
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			id = null;
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		putString(context, PREFS_DEVICE, "device_id", id);
		return id;
	}

	public static String getDeviceIdentifier(Context context) {
		return getImei(context);
	}

	public static String getDeviceCode(Context context) {
		return getImei(context);
	}

	public static String getClientId(Context context) {
		return getImei(context);
	}

	/** a random id made once for this installation */
	public static synchronized String getUUID(Context context) {
		String uuid = getString(context, PREFS_DEVICE, "uuid", "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			putString(context, PREFS_DEVICE, "uuid", uuid);
		}
		return uuid;
	}

	public static String getUuid(Context context) {
		return getUUID(context);
	}

	@SuppressWarnings("deprecation")
	public static String getSerialNumber(Context context) {
		return Build.SERIAL;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getPlatform() {
		return "Android " + Build.VERSION.RELEASE;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getBuildNumber(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** whether version is newer than the installed one ("2.1.10" is newer than "2.1.9") */
	public static boolean isNewVersion(Context context, String version) {
		if (TextUtils.isEmpty(version)) {
			return false;
		}
		String[] newer = version.trim().split("\\.");
		String[] current = getVersionName(context).trim().split("\\.");
		for (int i = 0; i < Math.max(newer.length, current.length); i++) {
			int a = i < newer.length ? leadingNumber(newer[i]) : 0;
			int b = i < current.length ? leadingNumber(current[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	public static boolean hasNewVersion(Context context, String version) {
		return isNewVersion(context, version);
	}

	private static int leadingNumber(String part) {
		int n = 0;
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
			n = n * 10 + (part.charAt(i) - '0');
		}
		return n;
	}

	/** assets/name, empty when there is none */
	public static Properties loadProperties(String name, Context context) {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			properties.load(in);
		} catch (Exception e) {
			ULog.debug("no properties " + name + ": " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return properties;
	}

	/** the distribution channel: vendor.properties' vendor, else its cooperation entry */
	private static String getChannelId(Context context) {
		Properties properties = loadProperties(ComParams.vendorPropertiesFile, context);
		String channel = properties.getProperty(ComParams.vendorKey);
		if (TextUtils.isEmpty(channel)) {
			channel = properties.getProperty(ComParams.cooperationKey);
		}
		return channel == null ? "" : channel;
	}

	public static ArrayList<NameValuePair> getChannelParams(Context context) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("channelID", getChannelId(context)));
		return params;
	}

	/** sent with every request (HttpActions adds token and the call's own parameters); channel first */
	public static List<NameValuePair> getBaseParams(Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(getChannelParams(context));
		params.add(new BasicNameValuePair("version", getVersionName(context)));
		params.add(new BasicNameValuePair("platform", "android"));
		params.add(new BasicNameValuePair("model", Build.MODEL));
		return params;
	}

	/* ================================================================ network */

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** "WIFI", the access point name of a mobile network ("CTWAP", "CTNET" ...) or "MOBILE", "" offline */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String apn = info.getExtraInfo();
		return TextUtils.isEmpty(apn) ? "MOBILE" : apn.toUpperCase(Locale.US);
	}

	/** the network tag of the player statistics */
	public static String getStatsTag(Context context) {
		return getNetworkType(context);
	}

	private static boolean isWifi(Context context) {
		return "WIFI".equals(getNetworkType(context));
	}

	/** partner links need the network */
	public static boolean isRedirectAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	/** pushing to a TV needs the local Wi-Fi network */
	public static boolean isPushSupported(Context context) {
		return isWifi(context);
	}

	/**
	 * Whether to ask before using a mobile network: never on Wi-Fi; by the net warning setting:
	 * always ("1"), once per run ("2"), never ("3").
	 */
	public static boolean shouldConfirmNetwork(Context context) {
		if (!isNetworkAvailable(context) || isWifi(context)) {
			return false;
		}
		String warning = getNetWarning(context);
		if (NET_WARN_ALWAYS.equals(warning)) {
			return true;
		}
		if (NET_WARN_ONCE.equals(warning) && !netWarnedThisRun) {
			netWarnedThisRun = true;
			return true;
		}
		return false;
	}

	/** 1 when airplane mode is on */
	public static int getAirplaneMode(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
	}

	/* ================================================================ settings */

	/** the chosen download folder, ComParams.downloadDirectory until one is chosen */
	public static String getDownloadDir(Context context) {
		return getString(context, PREFS_SETTINGS, "download_dir", ComParams.downloadDirectory);
	}

	public static void setDownloadDir(Context context, String dir) {
		if (!TextUtils.isEmpty(dir)) {
			putString(context, PREFS_SETTINGS, "download_dir", dir);
		}
	}

	/** stores dir if it exists or can be made and is writable; false otherwise */
	public static boolean saveDownloadDir(Context context, String dir) {
		if (TextUtils.isEmpty(dir)) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return false;
		}
		if (!folder.canWrite()) {
			return false;
		}
		return prefs(context, PREFS_SETTINGS).edit().putString("download_dir", dir).commit();
	}

	/** "1" high, "2" low */
	public static String getVideoQuality(Context context) {
		return getString(context, PREFS_SETTINGS, "video_quality", "1");
	}

	public static void setVideoQuality(Context context, String quality) {
		putString(context, PREFS_SETTINGS, "video_quality", quality);
	}

	/** "1" always, "2" once, "3" never */
	public static String getNetWarning(Context context) {
		return getString(context, PREFS_SETTINGS, "net_warning", NET_WARN_ALWAYS);
	}

	public static void setNetWarning(Context context, String warning) {
		putString(context, PREFS_SETTINGS, "net_warning", warning);
	}

	public static boolean isPushEnabled(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "accept_push_msg", true);
	}

	public static void setPushEnabled(Context context, boolean enabled) {
		putBoolean(context, PREFS_SETTINGS, "accept_push_msg", enabled);
	}

	/**
	 * The end of the seven days without messages that the settings switch starts (0: none).
	 * SystemSettingActivity stores 0 while its noDisturbEnabled is true, so isNoDisturbEnabled
	 * gives true while no such period runs.
	 */
	public static void setNoDisturbUntil(Context context, long until) {
		prefs(context, PREFS_SETTINGS).edit().putLong("no_disturb_until", until).commit();
	}

	private static boolean quietPeriodRunning(Context context) {
		return prefs(context, PREFS_SETTINGS).getLong("no_disturb_until", 0L) > System.currentTimeMillis();
	}

	public static boolean isNoDisturbEnabled(Context context) {
		return !quietPeriodRunning(context);
	}

	/** push messages are taken while enabled and no quiet period runs */
	public static boolean isAcceptPushMsg(Context context) {
		return isPushEnabled(context) && !quietPeriodRunning(context);
	}

	/** the boot receiver starts the message service only while messages are taken */
	public static boolean isReportEnabled(Context context) {
		return isPushEnabled(context);
	}

	public static boolean isReportAllowed(Context context) {
		return !quietPeriodRunning(context);
	}

	public static boolean isWifiOnlyDownload(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "wifi_only_download", true);
	}

	public static void setWifiOnlyDownload(Context context, boolean wifiOnly) {
		putBoolean(context, PREFS_SETTINGS, "wifi_only_download", wifiOnly);
	}

	public static boolean isAutoDownloadEnabled(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "auto_download", false);
	}

	public static boolean isAutoDownload(Context context) {
		return isAutoDownloadEnabled(context);
	}

	public static void setAutoDownloadEnabled(Context context, boolean enabled) {
		putBoolean(context, PREFS_SETTINGS, "auto_download", enabled);
	}

	public static boolean isKeepScreenOn(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "keep_screen_on", false);
	}

	public static void setKeepScreenOn(Context context, boolean keepOn) {
		putBoolean(context, PREFS_SETTINGS, "keep_screen_on", keepOn);
	}

	/** "自动检查更新" */
	public static boolean isAutoUpdateEnabled(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "auto_update", true);
	}

	public static void setAutoUpdateEnabled(Context context, boolean enabled) {
		putBoolean(context, PREFS_SETTINGS, "auto_update", enabled);
	}

	/** the update dialog's "记住我的选择" box */
	public static boolean isUpdateOptionChecked(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "update_option_checked", false);
	}

	public static void setUpdateOptionChecked(Context context, boolean checked) {
		putBoolean(context, PREFS_SETTINGS, "update_option_checked", checked);
	}

	/** ask about a new version while update checks are on and the user did not keep a choice */
	public static boolean shouldPromptUpdate(Context context) {
		return isAutoUpdateEnabled(context) && !isUpdateOptionChecked(context);
	}

	/** delete a downloaded video once watched; no screen sets it, so it stays off */
	public static boolean isAutoDeleteEnabled(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "auto_delete", false);
	}

	/** the guide shows until it has been gone through */
	public static boolean shouldShowGuide(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "show_guide", true);
	}

	public static boolean isFirstLaunch(Context context) {
		return shouldShowGuide(context);
	}

	public static void setShowGuide(Context context, boolean show) {
		putBoolean(context, PREFS_SETTINGS, "show_guide", show);
	}

	public static boolean isLockTipFirstShow(Context context) {
		return getBoolean(context, PREFS_SETTINGS, "lock_tip_first_show", true);
	}

	public static void setLockTipFirstShow(Context context, boolean firstShow) {
		putBoolean(context, PREFS_SETTINGS, "lock_tip_first_show", firstShow);
	}

	/** how the app was entered last (LoadingActivity stores 1 on entering the main screen) */
	public static void setLaunchSource(Context context, int source) {
		prefs(context, PREFS_FIRST).edit().putInt("launch_source", source).commit();
	}

	/** no entry into the main screen recorded yet */
	public static boolean isFirstStart(Context context) {
		return !prefs(context, PREFS_FIRST).contains("launch_source");
	}

	/** the home-screen shortcut is asked for on the first start */
	public static boolean shouldCreateShortcut(Context context) {
		return isFirstStart(context);
	}

	public static void setLoadingState(Context context, int state) {
		prefs(context, PREFS_SETTINGS).edit().putInt("loading_state", state).commit();
	}

	public static void updateDownloadStatus(Context context, int status) {
		prefs(context, PREFS_SETTINGS).edit().putInt("download_status", status).commit();
	}

	/** "YES" while the morning paper is subscribed */
	public static void setMorningSubscribed(Context context, String state) {
		putString(context, PREFS_SETTINGS, "newspaper_subscribed", state);
	}

	public static void saveSubscribeState(Context context, String state) {
		setMorningSubscribed(context, state);
	}

	/* ================================================================ init data (GetInitDataTask) */

	/** the splash image urls, "a|b|c|" */
	public static void setSrc(Context context, String src) {
		putString(context, PREFS_INIT, "src", src);
	}

	/** the end time of the splash images */
	public static void setEnd(Context context, String end) {
		putString(context, PREFS_INIT, "end", end);
	}

	/** the SMS sender numbers, a JSON array text */
	public static void setPhoneNum(Context context, String phoneNum) {
		putString(context, PREFS_INIT, "phone_num", phoneNum);
	}

	/** the message poll interval in seconds */
	public static void setRoundTime(Context context, long seconds) {
		prefs(context, PREFS_INIT).edit().putLong("round_time", seconds).commit();
	}

	public static String getImageUrls(Context context) {
		return getString(context, PREFS_INIT, "src", "");
	}

	/** the splash image urls while their end time has not passed */
	public static String getLoadingImageUrls(Context context) {
		String end = getString(context, PREFS_INIT, "end", "");
		Date endDate = UtilOfTime.parse(end);
		if (endDate != null && endDate.before(new Date())) {
			return "";
		}
		return getImageUrls(context);
	}

	/** milliseconds between message polls, 5 minutes by default */
	public static long getPushInterval(Context context) {
		long seconds = prefs(context, PREFS_INIT).getLong("round_time", 5 * 60);
		return (seconds > 0 ? seconds : 5 * 60) * 1000L;
	}

	public static List<String> getSmsSenderWhitelist(Context context) {
		List<String> numbers = new ArrayList<String>();
		String json = getString(context, PREFS_INIT, "phone_num", "");
		if (TextUtils.isEmpty(json)) {
			return numbers;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				numbers.add(array.optString(i));
			}
		} catch (JSONException e) {
			ULog.error("phone_num: " + e.getMessage());
		}
		return numbers;
	}

	/* ================================================================ screen metrics */

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int getDisplayWidth(Context context) {
		return getScreenWidth(context);
	}

	public static float getDensity(Context context) {
		return metrics(context).density;
	}

	/** measured and kept in SP_NAME_WINDOW */
	public static int getWindowWidth(Context context) {
		int width = getScreenWidth(context);
		prefs(context, PREFS_WINDOW).edit().putInt("SP_WINDOW_WIDTH", width).commit();
		return width;
	}

	public static int getWindowHeight(Context context) {
		int height = getScreenHeight(context);
		prefs(context, PREFS_WINDOW).edit().putInt("SP_WINDOW_HEIGHT", height).commit();
		return height;
	}

	public static float getWindowDensity(Context context) {
		float density = getDensity(context);
		prefs(context, PREFS_WINDOW).edit().putFloat("SP_WINDOW_DENSITY", density).commit();
		return density;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPixels(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** with the system's display density */
	public static int dip2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(float dp) {
		return dip2px(dp);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	public static int getScaledSize(int dp) {
		return dip2px(dp);
	}

	public static int scale(int dp) {
		return dip2px(dp);
	}

	/** the height the view wants */
	public static int getViewHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * Sizes a list inside a scroll view to show all its rows: the rows' heights plus the dividers.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0,
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	public static void setListViewHeight(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}

	public static void adjustListView(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}

	/** an activity ad: screen wide less its margins, 420:180 like the attached ads */
	public static void adjustImageSize(Context context, MyImageView view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return;
		}
		int width = getScreenWidth(context);
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			width -= margins.leftMargin + margins.rightMargin;
		}
		params.width = width;
		params.height = width * 180 / 420;
		view.setLayoutParams(params);
	}

	public static void resizeAdImage(Context context, MyImageView view) {
		adjustImageSize(context, view);
	}

	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** after a tap that leaves an input screen or opens a popup: the keyboard goes away */
	public static void onViewClicked(View view) {
		hideSoftInput(view);
	}

	/** a dialog may be shown on context: a running activity */
	public static boolean canShowDialog(Context context) {
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	/* ================================================================ storage */

	private static long[] usedAndFree(File path) {
		try {
			StatFs stat = new StatFs(path.getPath());
			long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
			long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			return new long[] { total - free, free };
		} catch (Exception e) {
			return new long[] { 0L, 0L };
		}
	}

	private static boolean sdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** bytes */
	public static long getInternalUsedSize() {
		return usedAndFree(Environment.getDataDirectory())[0];
	}

	public static long getInternalFreeSize() {
		return usedAndFree(Environment.getDataDirectory())[1];
	}

	public static long getSdCardUsedSize(Context context) {
		return sdCardMounted() ? usedAndFree(Environment.getExternalStorageDirectory())[0] : 0L;
	}

	public static long getSdCardFreeSize(Context context) {
		return sdCardMounted() ? usedAndFree(Environment.getExternalStorageDirectory())[1] : 0L;
	}

	/** 1536 gives "1.5KB", 5242880 "5.0MB" */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return Math.max(0, bytes) + "B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.0").format(value) + units[unit];
	}

	/* ================================================================ text */

	/** text in color (a name or #rrggbb; an unknown one leaves the colour) and size (dp, "" for none) */
	public static CharSequence colorText(String text, String color, String size) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		try {
			span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, span.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (RuntimeException e) {
			ULog.debug("colorText: no colour " + color);
		}
		if (!TextUtils.isEmpty(size) && size.matches("\\d+")) {
			span.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size), true), 0, span.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	public static CharSequence toColoredHtml(String text, String color, String size) {
		return colorText(text, color, size);
	}

	public static CharSequence formatFont(String text, String color, String size) {
		return colorText(text, color, size);
	}

	/** the characters that take more than one byte in UTF-8 (Chinese and other wide characters) */
	public static int countWideChars(String text) throws UnsupportedEncodingException {
		int count = 0;
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				if (String.valueOf(text.charAt(i)).getBytes("UTF-8").length > 1) {
					count++;
				}
			}
		}
		return count;
	}

	public static boolean isAsciiOnly(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 127) {
				return false;
			}
		}
		return true;
	}

	/** letters, digits, underscore and Chinese characters only */
	public static boolean isLegalText(String text) {
		return text != null && text.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]+");
	}

	/** eleven digits starting with 1 */
	public static boolean isPhoneNumber(String text) {
		return text != null && text.trim().matches("1\\d{10}");
	}

	public static boolean isEmail(String text) {
		return text != null && text.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	}

	public static boolean isValidEmail(String text) {
		return isEmail(text);
	}

	/** the ids joined by commas, nulls left out */
	public static String join(String[] ids) {
		if (ids == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			if (id == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	public static String joinIds(String[] ids) {
		return join(ids);
	}

	public static String joinStrings(String[] ids) {
		return join(ids);
	}

	/** the winners in the reply's info (an array, or an object holding "list") */
	public static List<LotteryBeans> parseLotteryResults(String json) {
		List<LotteryBeans> list = new ArrayList<LotteryBeans>();
		try {
			JSONObject reply = new JSONObject(json);
			JSONArray array = reply.optJSONArray("info");
			if (array == null && reply.optJSONObject("info") != null) {
				array = reply.optJSONObject("info").optJSONArray("list");
			}
			if (array != null) {
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						list.add(gson.fromJson(item.toString(), LotteryBeans.class));
					}
				}
			}
		} catch (JSONException e) {
			ULog.error("parseLotteryResults: " + e.getMessage());
		}
		return list;
	}

	/* ================================================================ urls */

	private static String appendParams(String url, String... nameValues) {
		StringBuilder sb = new StringBuilder(url == null ? "" : url.trim());
		boolean first = sb.indexOf("?") < 0;
		try {
			for (int i = 0; i + 1 < nameValues.length; i += 2) {
				sb.append(first ? '?' : '&').append(nameValues[i]).append('=')
						.append(URLEncoder.encode(nameValues[i + 1] == null ? "" : nameValues[i + 1], "UTF-8"));
				first = false;
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** a web link of a recommendation, opened in the browser as it is */
	public static String buildWebUrl(Context context, String url) {
		return url == null ? "" : url.trim();
	}

	/** an event page of the app's server: it learns the user and device from uid and devid */
	public static String buildUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return appendParams(url, "uid", getUserId(context), "devid", getImei(context));
	}

	/** the password sent to a partner page: the MD5 hex of code */
	public static String encodePassword(String code) {
		return MD5.md5String(code == null ? "" : code);
	}

	/** the partner link with the device, user, password, nonce and serial appended */
	public static String buildEncryptedUrl(String url, String deviceCode, String userId, String password,
			String nonce, String serialNumber) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return appendParams(url, "deviceCode", deviceCode, "userId", userId, "password", password,
				"nonce", nonce, "serialNumber", serialNumber);
	}

	/* ================================================================ bundles of recommendations */

	private static void putIfSet(Bundle bundle, String key, String value) {
		if (value != null) {
			bundle.putString(key, value);
		}
	}

	/**
	 * The click bundle of a recommendation for AreacodeFragmentUtil.dealWithClickType: every field
	 * under its own name and the item itself under "data". "freeliveId" is only there when the item
	 * has one, as its presence lets the play through without the login check.
	 */
	public static Bundle toBundle(RecommendData data) {
		Bundle bundle = new Bundle();
		if (data == null) {
			return bundle;
		}
		putIfSet(bundle, "title", data.getTitle());
		putIfSet(bundle, "name", data.getName());
		putIfSet(bundle, "cover", data.getCover());
		putIfSet(bundle, "description", data.getDescription());
		putIfSet(bundle, "contentId", data.getContentId());
		putIfSet(bundle, "productId", data.getProductId());
		bundle.putInt("clickType", data.getClickType());
		putIfSet(bundle, "clickParam", data.getClickParam());
		putIfSet(bundle, "path", data.getPath());
		putIfSet(bundle, "recommendid", data.getRecommendid());
		putIfSet(bundle, "subscript", data.getSubscript());
		putIfSet(bundle, "tag", data.getTag());
		putIfSet(bundle, "time", data.getTime());
		putIfSet(bundle, "updatetime", data.getUpdatetime());
		putIfSet(bundle, "aspect", data.getAspect());
		putIfSet(bundle, "icon", data.getIcon());
		bundle.putInt("iconindex", data.getIconindex());
		putIfSet(bundle, "tip", data.getTip());
		bundle.putInt("index", data.getIndex());
		bundle.putInt("width", data.getWidth());
		bundle.putInt("height", data.getHeight());
		putIfSet(bundle, "playCount", data.getPlayCount());
		bundle.putInt("coverClickType", data.getCoverClickType());
		putIfSet(bundle, "coverParam", data.getCoverParam());
		putIfSet(bundle, "covercontentId", data.getCovercontentId());
		putIfSet(bundle, "coverproductId", data.getCoverproductId());
		putIfSet(bundle, "liveId", data.getLiveId());
		putIfSet(bundle, "liveName", data.getLiveName());
		if (!TextUtils.isEmpty(data.getFreeliveId()) && !data.getFreeliveId().contains("null")) {
			bundle.putString("freeliveId", data.getFreeliveId());
		}
		putIfSet(bundle, "freeflag", data.getFreeflag());
		putIfSet(bundle, "startTime", data.getStartTime());
		putIfSet(bundle, "endTime", data.getEndTime());
		bundle.putInt("liveType", data.getLiveType());
		putIfSet(bundle, "areaName", data.getAreaName());
		putIfSet(bundle, "matchType", data.getMatchType());
		putIfSet(bundle, "picture1", data.getPicture1());
		putIfSet(bundle, "picture2", data.getPicture2());
		putIfSet(bundle, "picturename1", data.getPicturename1());
		putIfSet(bundle, "picturename2", data.getPicturename2());
		putIfSet(bundle, "lmessageid", data.getLmessageid());
		putIfSet(bundle, "messagename", data.getMessagename());
		putIfSet(bundle, "lotteryid", data.getLotteryid());
		putIfSet(bundle, "lotteryname", data.getLotteryname());
		putIfSet(bundle, "activityid", data.getActivityid());
		putIfSet(bundle, "activityname", data.getActivityname());
		putIfSet(bundle, "winpath", data.getWinpath());
		putIfSet(bundle, "rulepath", data.getRulepath());
		bundle.putInt("isSign", data.getIsSign());
		putIfSet(bundle, "appname", data.getAppname());
		putIfSet(bundle, "ver", data.getVer());
		putIfSet(bundle, "keyword", data.getKeyword());
		bundle.putParcelable("data", data);
		return bundle;
	}

	public static Bundle createBundle(RecommendData data) {
		return toBundle(data);
	}

	public static Bundle buildBundle(RecommendData data) {
		return toBundle(data);
	}

	public static Bundle recommendToBundle(RecommendData data) {
		return toBundle(data);
	}

	public static Bundle toExtra(RecommendData data) {
		return toBundle(data);
	}

	public static Bundle buildRecommendArgs(RecommendData data) {
		return toBundle(data);
	}

	/* ================================================================ click statistics */

	private static String ext(String... keyValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append(keyValues[i]).append(':').append(keyValues[i + 1]);
		}
		return sb.toString();
	}

	/** a click in an area: event id, area (column) name, title of what was clicked */
	public static void reportClick(int eventId, String areaName, String title) {
		TysxStats.onEvent(eventId, ext("aN", areaName, "t", title));
	}

	public static void reportEvent(int eventId, String areaName, String title) {
		reportClick(eventId, areaName, title);
	}

	public static void trackClick(int eventId, String areaName, String title) {
		reportClick(eventId, areaName, title);
	}

	public static void trackEvent(int eventId, String areaName, String title) {
		reportClick(eventId, areaName, title);
	}

	public static void recordClick(int eventId, String areaName, String title) {
		reportClick(eventId, areaName, title);
	}

	public static void recordStatistics(int eventId, String areaName, String title) {
		reportClick(eventId, areaName, title);
	}

	/** as reportClick, with the area code */
	public static void reportClickEvent(int eventId, int areaCode, String areaName, String title) {
		TysxStats.onEvent(eventId, ext("aC", String.valueOf(areaCode), "aN", areaName, "t", title));
	}

	public static void reportEvent(int eventId, int areaCode, String areaName, String title) {
		reportClickEvent(eventId, areaCode, areaName, title);
	}

	public static void reportAction(int eventId, int areaCode, String areaName, String title) {
		reportClickEvent(eventId, areaCode, areaName, title);
	}

	/* ================================================================ live reminders */

	/** the message a reminder is stored as; its description and contentId identify it */
	private static String reminderJson(Context context, RecommendData data) {
		if (data.getLiveName() == null) {
			String name = FreeLiveId.getTitleByLiveId(context, data.getLiveId());
			data.setLiveName(name == null ? "" : name);
		}
		JSONObject json = new JSONObject();
		try {
			json.putOpt("type", "2");
			json.putOpt("title", "直播提醒：" + data.getLiveName() + " - " + data.getTitle());
			json.putOpt("time", System.currentTimeMillis());
			json.putOpt("contentId", data.getLiveId());
			json.putOpt("description", data.getStartTime() + "直播：" + data.getTitle());
			json.putOpt("live_title", data.getTitle());
			json.putOpt("productId", data.getProductId());
			json.putOpt("startTime", data.getStartTime());
			json.putOpt("endTime", data.getEndTime());
		} catch (JSONException e) {
			ULog.error("reminder: " + e.getMessage());
		}
		return json.toString();
	}

	/**
	 * Books a reminder three minutes before the programme starts: the message is stored (as
	 * "我的消息") and the alarm set with its id. A programme that has started already gets none.
	 */
	public static void addLiveReminder(Context context, RecommendData data) {
		Date start = UtilOfTime.parse(data.getStartTime());
		if (start == null) {
			Toast.makeText(context, data.getStartTime() + " 解析异常!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (start.getTime() < System.currentTimeMillis()) {
			return;
		}
		String json = reminderJson(context, data);
		MessageBean bean = JsonAnalytic.getInstance().parseObject(json, MessageBean.class);
		if (bean == null) {
			return;
		}
		bean.setId(Message.getLatestMessageId(context) + 1);
		Message.addMessage2(context, bean);
		// stored first: the alarm takes the id of the message saved last (Message.getNextId)
		android.os.Message msg = android.os.Message.obtain();
		msg.what = 3;
		msg.obj = json;
		new NotifyHandlerProvider(context, start.getTime() - 3 * 60 * 1000L).sendMessage(msg);
		context.sendBroadcast(new Intent("com.order.live"));
		Toast.makeText(context, "添加直播提醒：\"" + data.getTitle() + "\"成功，请至个人中心-我的消息中查看",
				Toast.LENGTH_LONG).show();
	}

	/** Cancels the reminder's alarm and deletes its message. */
	public static void cancelLiveReminder(Context context, RecommendData data) {
		new NotifyHandlerProvider(context, 0).cancelLiveRemindBar(reminderJson(context, data));
		Toast.makeText(context, "取消直播提醒：\"" + data.getTitle() + "\"成功!", Toast.LENGTH_SHORT).show();
	}

	public static void removeLiveReminder(Context context, RecommendData data) {
		cancelLiveReminder(context, data);
	}

	/**
	 * Two programmes per channel, in the order of videos: the one before the current one (replay;
	 * "暂时没有回看节目" when there is none) and the current one (empty title when none).
	 */
	public static ArrayList<LiveScheduleEntity.LiveScheduleInfo> buildChannelSchedules(Activity activity,
			List<ProgramEntity.ProgramVideoBean.ProgramVideo> videos,
			ArrayList<LiveScheduleEntity.LiveScheduleInfo> schedules) {
		ArrayList<LiveScheduleEntity.LiveScheduleInfo> pairs = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
		if (videos == null) {
			return pairs;
		}
		long now = System.currentTimeMillis();
		for (ProgramEntity.ProgramVideoBean.ProgramVideo video : videos) {
			LiveScheduleEntity.LiveScheduleInfo current = null;
			LiveScheduleEntity.LiveScheduleInfo previous = null;
			long previousEnd = Long.MIN_VALUE;
			if (schedules != null) {
				for (LiveScheduleEntity.LiveScheduleInfo info : schedules) {
					if (info == null || !TextUtils.equals(info.getLiveId(), video.getContentId())) {
						continue;
					}
					Date start = UtilOfTime.parse(info.getStartTime());
					Date end = UtilOfTime.parse(info.getEndTime());
					if (start == null || end == null) {
						continue;
					}
					if (start.getTime() <= now && now < end.getTime()) {
						current = info;
					} else if (end.getTime() <= now && end.getTime() > previousEnd) {
						previous = info;
						previousEnd = end.getTime();
					}
				}
			}
			pairs.add(previous != null ? previous : placeholder(video, "暂时没有回看节目"));
			pairs.add(current != null ? current : placeholder(video, ""));
		}
		return pairs;
	}

	private static LiveScheduleEntity.LiveScheduleInfo placeholder(ProgramEntity.ProgramVideoBean.ProgramVideo video,
			String title) {
		LiveScheduleEntity.LiveScheduleInfo info = new LiveScheduleEntity.LiveScheduleInfo();
		info.setLiveId(video.getContentId());
		info.setTitle(title);
		return info;
	}

	/* ================================================================ time */

	public static Date getCurrentDate() {
		return new Date();
	}

	public static Date getNowDate() {
		return new Date();
	}

	public static Date getCalendar() {
		return new Date();
	}

	/** milliseconds */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The state of a programme from its start and end time: LIVE_ENDED (0, replay), LIVE_NOW (1),
	 * LIVE_UPCOMING (2), or LIVE_UNKNOWN (5) when a time is missing.
	 */
	public static int getLiveType(String startTime, String endTime) {
		Date start = UtilOfTime.parse(startTime);
		Date end = UtilOfTime.parse(endTime);
		if (start == null || end == null) {
			return LIVE_UNKNOWN;
		}
		Date now = new Date();
		if (now.before(start)) {
			return LIVE_UPCOMING;
		}
		return now.before(end) ? LIVE_NOW : LIVE_ENDED;
	}

	public static int getLiveState(String startTime, String endTime) {
		return getLiveType(startTime, endTime);
	}

	public static int getCourseType(String startTime, String endTime) {
		return getLiveType(startTime, endTime);
	}

	public static int resolveLiveType(String startTime, String endTime) {
		return getLiveType(startTime, endTime);
	}

	public static int getLiveStatus(String startTime, String endTime) {
		return getLiveType(startTime, endTime);
	}

	/**
	 * The play type ("ptype") of the bundle's startTime/endTime: "3" live, "2" replay, "0" not yet
	 * (or unknown), as the callers switch on.
	 */
	public static String getPlayType(Bundle bundle) {
		switch (getLiveType(bundle.getString("startTime"), bundle.getString("endTime"))) {
		case LIVE_NOW:
			return "3";
		case LIVE_ENDED:
			return "2";
		default:
			return "0";
		}
	}

	public static String getLiveStatus(Bundle bundle) {
		return getPlayType(bundle);
	}

	public static String getVerifyType(Bundle bundle) {
		return getPlayType(bundle);
	}

	/** whether time has passed */
	public static boolean hasPassed(String time) {
		Date date = UtilOfTime.parse(time);
		return date != null && date.before(new Date());
	}

	/** whether time is still to come */
	public static boolean isNotStarted(String time) {
		Date date = UtilOfTime.parse(time);
		return date != null && date.after(new Date());
	}

	/** epoch milliseconds still to come */
	public static boolean isNotExpired(String millis) {
		try {
			return Long.parseLong(millis.trim()) > System.currentTimeMillis();
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static String formatOr(String time, String pattern) {
		Date date = UtilOfTime.parse(time);
		return date == null ? (time == null ? "" : time) : UtilOfTime.format(date, pattern);
	}

	private static String range(String start, String end, String startPattern) {
		return formatOr(start, startPattern) + "-" + formatOr(end, "HH:mm");
	}

	/**
	 * A server time as the compact "yyyyMMddHHmmss" of programme ids ("pId" is start-end); epoch
	 * milliseconds (a download's time) as "yyyy-MM-dd HH:mm".
	 */
	public static String formatTime(String time) {
		if (time != null && time.trim().matches("\\d{10,13}")) {
			return UtilOfTime.format(new Date(Long.parseLong(time.trim())), "yyyy-MM-dd HH:mm");
		}
		return formatOr(time, "yyyyMMddHHmmss");
	}

	public static String formatPidTime(String time) {
		return formatTime(time);
	}

	public static String formatTimeId(String time) {
		return formatTime(time);
	}

	/** "20:00-21:30" */
	public static String formatLiveTime(String start, String end) {
		return range(start, end, "HH:mm");
	}

	public static String formatScheduleTime(String start, String end) {
		return range(start, end, "HH:mm");
	}

	public static String getDuration(String start, String end) {
		return range(start, end, "HH:mm");
	}

	/** "06-12 20:00-21:30" */
	public static String formatReplayTime(String start, String end) {
		return range(start, end, "MM-dd HH:mm");
	}

	public static String formatUpcomingTime(String start, String end) {
		return range(start, end, "MM-dd HH:mm");
	}

	public static String formatTimeRange(String start, String end) {
		return range(start, end, "MM-dd HH:mm");
	}

	/** the start clock time "20:00" (after "开始时间：") */
	public static String getLiveTimeText(String start, String end) {
		return formatOr(start, "HH:mm");
	}

	/** the start "06-12 20:00" of a programme on another day */
	public static String getScheduleTimeText(String start, String end) {
		return formatOr(start, "MM-dd HH:mm");
	}

	/** "2014-06-12 20:30:00" gives "2014-06-12 20:30" */
	public static String formatUpdateTime(String updatetime) throws ParseException {
		Date date = UtilOfTime.parse(updatetime);
		if (date == null) {
			throw new ParseException("not a time: " + updatetime, 0);
		}
		return UtilOfTime.format(date, "yyyy-MM-dd HH:mm");
	}

	/** epoch milliseconds (as text) as "yyyy-MM-dd HH:mm" */
	public static String formatMillis(String millis) {
		try {
			return UtilOfTime.format(new Date(Long.parseLong(millis.trim())), "yyyy-MM-dd HH:mm");
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** a reply date as "yyyy-MM-dd HH:mm" */
	public static String formatDate(String date) {
		return formatOr(date, "yyyy-MM-dd HH:mm");
	}

	/** the day offset days from today, "yyyy-MM-dd", with the time of now when withTime */
	public static String getDateString(int offset, boolean withTime) {
		return UtilOfTime.formatDateOffsetFromToday(withTime ? UtilOfTime.TIME_PATTERN : "yyyy-MM-dd", offset);
	}

	public static String formatDate(int offset, boolean withTime) {
		return getDateString(offset, withTime);
	}

	public static String formatDay(int offset, boolean withTime) {
		return getDateString(offset, withTime);
	}

	public static String getTimeString(int offset, boolean withTime) {
		return getDateString(offset, withTime);
	}

	/** "2014-06-11" for -1 */
	public static String getDateByOffset(int offset) {
		return getDateString(offset, false);
	}

	/** the day of the month now, "12" */
	public static String getCurrentDay() {
		return UtilOfTime.formatCurrentDate("d");
	}

	/** the day of the month of a server time, -1 when it does not parse */
	public static int getDayOfMonth(String time) {
		Date date = UtilOfTime.parse(time);
		return date == null ? -1 : Integer.parseInt(UtilOfTime.format(date, "d"));
	}

	public static int parseDay(String time) {
		return getDayOfMonth(time);
	}

	/** minutes since 1970 of a server time (orders start times), 0 when it does not parse */
	public static int parseTimeToInt(String time) {
		Date date = UtilOfTime.parse(time);
		return date == null ? 0 : (int) (date.getTime() / 60000L);
	}

	/** seconds left as "2天3小时4分5秒" (leading zero parts left out) */
	public static String formatLeftTime(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		if (days > 0 || hours > 0 || minutes > 0) {
			sb.append(minutes).append("分");
		}
		return sb.append(seconds % 60).append("秒").toString();
	}

	/** a played time in seconds as "00:12:34" */
	public static String formatPlayTime(long seconds) {
		return UtilOfTime.formatSeconds(seconds);
	}
}
