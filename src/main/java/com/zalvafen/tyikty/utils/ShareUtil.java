/*
 * Shows a popup of share targets and sends a text or web-page message about one content item to
 * the chosen target. getInstance keeps one shared object and swaps in the caller's activity on
 * each call, so popupWindow, the two messaging APIs and the three fixed AppInfo records are shared
 * by all callers. showSharePopup builds the popup and scans installed plain-text SEND handlers to
 * tag and reveal the Weibo, Renren and Tencent Weibo buttons. It then registers the WeChat and
 * Yixin APIs, builds the share URL and message, and wires each button. Clicks go to shareToApp,
 * shareBySms or sendWebPage, and each of these dismisses the popup on its normal path.
 */
package com.zalvafen.tyikty.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.params.ComParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareUtil {
	public PopupWindow popupWindow;
	Activity activity;

	/**
	 * Volatile so that the double-checked creation in getInstance hands other threads a fully
	 * built object.
	 */
	private static volatile ShareUtil instance=null;

	private ShareUtil() {
	}

	private ShareUtil(Activity context) {
		this.activity = context;
	}

	/**
	 * Creates the single instance under a class lock the first time. On every call it then
	 * replaces the instance's activity with the caller's, so later toasts, intents and popups use
	 * the most recent caller's activity.
	 */
	public static ShareUtil getInstance(Activity context) {
		if (instance == null) {
			synchronized (ShareUtil.class) {
				if (instance==null) {
					instance = new ShareUtil(context);

				}
			}
		}
		instance.activity = context;
		return instance;
	}

	/**
	 * Fixed share targets: only their package names are set here, and showSharePopup fills in the
	 * activity name found on the device.
	 */
	AppInfo weiboInfo = new AppInfo("com.sina.weibo");
	AppInfo renrenInfo = new AppInfo("com.renren.mobile.android");
	AppInfo tencentInfo = new AppInfo("com.tencent.WBlog");
	private IWXAPI wxApi;
	private IYXAPI yxApi;

	/**
	 * With type "webpage" the id is that word followed by the current time in milliseconds; a null
	 * type gives the millisecond count alone.
	 */
	private String createTransactionId(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Asks the package manager for activities that accept a plain-text SEND intent in the default
	 * category; getShareAppList turns the result into AppInfo records.
	 */
	private List<ResolveInfo> queryShareApps(Context paramContext) {

		List<ResolveInfo> localList = new ArrayList();
		Intent localIntent = new Intent("android.intent.action.SEND", null);
		localIntent.addCategory("android.intent.category.DEFAULT");
		localIntent.setType("text/plain");
		return paramContext.getPackageManager().queryIntentActivities(
				localIntent, 0);
	}

	/**
	 * 发送webpage消息
	 * 
	 * @param scene
	 *            发送目的地(1为易信朋友圈，0为易信给朋友)
	 * @param url
	 *            网页地址
	 * @param param
	 *            [0]标题 [1]描述 [2]缩略图
	 */
	private void sendWebPage(int scene, String url, String... param) {
		// 初始化一个YXWebPageMessageData对象

		YXWebPageMessageData webPageData = new YXWebPageMessageData();
		webPageData.webPageUrl = url;
		// 用YXWebPageMessageData对象初始化一个易信的YXMessage对象
		YXMessage msg = new YXMessage(webPageData);
		// The title is param[0], a dash and the app name. param[1] and param[2] are also read,
		// which is why the callers check for at least three values.
		msg.title = param[0] + " - " + activity.getString(R.string.app_name);
		if (!TextUtils.isEmpty(param[1])) {
			msg.description = param[1];
		} else {
			msg.description = "";
		}
		// 如果有缩略图，则设置YXMessage的thumbData为缩略图的二进制数据
		if (!TextUtils.isEmpty(param[2])) {
			String dramaIcon = param[2];
			// Icon paths that do not start with http are treated as relative and prefixed with
			// PgwPath.getImgUrl().
			if (!dramaIcon.startsWith("http")) {
				dramaIcon = PgwPath.getImgUrl() + dramaIcon;
			}
			@SuppressWarnings("static-access")
			DownloadInfo info = new DownloadInfo(activity, dramaIcon, true);
			Future<?> future = ImageManager.getInstance().getExecutor()
					.submit(new LoadImageRunnable(activity, info, true));
			Bitmap bitmap = null;
			try {
				// Blocks the calling thread until the load task ends, for at most one request
				// timeout. An interrupted, failed or late load leaves bitmap null, and the message
				// is sent without a thumbnail.
				bitmap = (Bitmap) future.get(ComParams.requestTimeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Matrix matrix = new Matrix();
				// Each side is scaled separately to 200 pixels, so the aspect ratio is not kept: a
				// 400x300 image gets factors 0.5 and about 0.667 and becomes 200x200.
				matrix.postScale((float) 200 / width, (float) 200 / height);
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
						height, matrix, true);
				// The JPEG bytes from compressThumb become the message thumbnail.
				byte[] bytes = compressThumb(newBitmap);
				msg.thumbData = bytes;
			}
		}
		// 构造一个Req
		SendMessageToYX.Req req = new SendMessageToYX.Req();
		req.transaction = createTransactionId("webpage");// 唯一标示，用于请求校验
		req.message = msg;
		req.scene = scene;// 发送目的地(1为易信朋友圈，0为易信给朋友)

		// Before sending, this checks that some activity can view an http address; if none can, a
		// toast is shown and the popup stays open.
		Intent browse = new Intent(Intent.ACTION_VIEW);
		browse.setData(Uri.parse("http://www.baidu.com"));
		List<ResolveInfo> bs = activity.getPackageManager()
				.queryIntentActivities(browse, 0);
		if (bs.size() != 0) {
			// 调用api接口，发送数据到易信
			yxApi.sendRequest(req);
			popupWindow.dismiss();
		} else {
			Toast.makeText(activity, "系统未安装浏览器，请安装后再试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 根据tag更新控件可见性
	 */
	private void updateVisibilityByTag(TextView view) {
		// Buttons whose tag was set by the package scan in showSharePopup are shown; the rest are
		// hidden.
		if (view.getTag() != null) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 分享到指定应用，未安装时打开应用市场
	 */
	private void shareToApp(TextView view, AppInfo info, String body) {
		// A tag means the app was found, so the intent targets its exact package and activity.
		// Otherwise the store page for the package is opened, with a toast if no store app handles
		// the market URI.
		if (view.getTag() != null) {
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.setComponent(new ComponentName(
					info.getPackageName(), info.getActivityName()));
			shareIntent.setType("text/plain");
			shareIntent.putExtra("android.intent.extra.TEXT", body);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(shareIntent);
		} else {
			// 打开应用市场
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ info.getPackageName()));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast(activity.getString(R.string.share_no_market), Toast.LENGTH_SHORT);
			}
		}
		// This runs on both branches, so the popup closes even when nothing could be opened.
		popupWindow.dismiss();
	}

	/**
	 * 压缩thumbImage大小限制在32k以内
	 */
	private byte[] compressThumb(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Because of integer division, sizes below 33 KB pass: 33791 bytes gives 32 and stops,
		// while 33792 gives 33 and loops. The loop's first pass repeats quality 100 before options
		// drops, so the qualities tried are 100, 100, 90, 80 and so on.
		while (baos.toByteArray().length / 1024 > 32) {
			// Resetting clears the previous attempt, so each size check measures only the latest
			// encoding.
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		return baos.toByteArray();
	}

	/**
	 * Opens an SMS compose screen with no recipient and msg filled in as the body, then closes the
	 * popup.
	 */
	final void shareBySms(String msg) {

		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);

		intent.putExtra("sms_body", msg);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		popupWindow.dismiss();
	}

	/**
	 * Wraps each matching activity in an AppInfo holding its package, activity, label and icon, in
	 * the order the package manager returns them.
	 */
	private List<AppInfo> getShareAppList() {
		List<AppInfo> list = new ArrayList<AppInfo>();

		PackageManager pm = activity.getPackageManager();

		List<ResolveInfo> packageList = queryShareApps((Context) activity);

		// A null query result is passed on as null rather than as an empty list.
		if (packageList == null)
			return null;

		for (ResolveInfo packageInfo : packageList) {
			AppInfo appInfo = new AppInfo();
			appInfo.setPackageName(packageInfo.activityInfo.packageName);
			appInfo.setActivityName(packageInfo.activityInfo.name);
			appInfo.setLabel(packageInfo.loadLabel(pm).toString());
			appInfo.setIcon(packageInfo.loadIcon(pm));
			list.add(appInfo);
		}
		return list;
	}

	/**
	 * Does nothing when no popup exists or the popup is already hidden.
	 */
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(activity, msg, duration).show();
	}

	/**
	 * 弹出分享菜单，并分享内容
	 * 
	 * @param param
	 *            分享参数，包括：[0]名称, [1]描述, [2]缩略图, [3]objectId [4]cont_type
	 */
	public void showSharePopup(final String... param) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View customView = inflater.inflate(R.layout.common_share_popup, null);
		// The popup acts as a toggle: if one is showing, this call only dismisses it and builds
		// nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);

			int orientation = activity.getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				popupWindow.setFocusable(false);
				// 计算显示的Y坐标
				int yPos = (Util.getScreenHeight(activity)
						- Util.getViewHeight(customView)) / 2;
				popupWindow.showAtLocation(activity.getWindow().getDecorView(),
						Gravity.BOTTOM, 0, yPos);
			} else {
				popupWindow.setFocusable(false);
				// In portrait, the popup is offset from the bottom by Util.dip2px applied to 40.
				popupWindow.showAtLocation(activity.getWindow().getDecorView(),
						Gravity.BOTTOM, 0, Util.dip2px(activity, 40.0F));
			}
			popupWindow.update();

			final TextView weiBo = (TextView) customView
					.findViewById(R.id.share_sinaweibo);
			// 人人
			final TextView renRen = (TextView) customView
					.findViewById(R.id.share_renren);
			// 腾讯微博
			final TextView qqWeiBo = (TextView) customView
					.findViewById(R.id.share_qqweibo);
			// 短信
			final TextView message = (TextView) customView
					.findViewById(R.id.share_message);
			// 分享易信好友
			final TextView yixin = (TextView) customView
					.findViewById(R.id.share_yixin_friend);
			// 分享易信朋友圈
			final TextView yixinOfficeFriend = (TextView) customView
					.findViewById(R.id.share_yixin_office_friend);

			// 查看所有的分享应用
			List<AppInfo> shares = getShareAppList();
			// Each matching app's list index becomes the tag of its button, which marks the app as
			// installed for updateVisibilityByTag and shareToApp. Its SEND activity name is stored
			// in the fixed AppInfo, and if a package has several SEND activities, the last one
			// wins.
			for (int i = 0; i < shares.size(); i++) {
				if (SINA_WEIBO_PACKAGENAME.equals(shares.get(i)
						.getPackageName())) {
					weiBo.setTag(i);
					weiboInfo.setActivityName(shares.get(i).getActivityName());
				}

				if (TENCENT_WEIBO_PACKAGENAME.equals(shares.get(i)
						.getPackageName())) {
					qqWeiBo.setTag(i);
					tencentInfo.setActivityName(shares.get(i).getActivityName());
				}

				if (RENREN_PACKAGENAME.equals(shares.get(i).getPackageName())) {
					renRen.setTag(i);
					renrenInfo.setActivityName(shares.get(i).getActivityName());
				}

			}


			// Both messaging APIs are created and registered again for each new popup, replacing
			// the previous ones; sendWebPage uses yxApi.
			wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
			wxApi.registerApp("YOUR_WX_APP_ID");

			yxApi = YXAPIFactory.createYXAPI(activity, "YOUR_YX_APP_ID");

			yxApi.registerApp();

			// 拼接分享链接
			NameValuePair appid = new BasicNameValuePair("appid", "YOUR_APP_ID");
			// The URL carries param[3] as objectId and param[4] as cont_type, then the appid pair,
			// whose string form is name=value, so this method needs at least five values.
			final String url = "http://share.example/portal/480/home/other/gz/khdfx/index.jsp?objectId="+param[3]+ "&cont_type=" + param[4] + "&" + appid;
			// The text shared to the apps and by SMS is the start string, the item name, the end
			// string and the URL, in that order.
			final String message1 = activity.getString(R.string.app_share_content_start)
					+ param[0]
					+ activity.getString(R.string.app_share_content_end)
					+ url;
			// 更新可见性
			updateVisibilityByTag(weiBo);

			weiBo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareToApp(weiBo, weiboInfo, message1);
				}
			});
			updateVisibilityByTag(renRen);
			renRen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareToApp(renRen, renrenInfo, message1);
				}
			});
			updateVisibilityByTag(qqWeiBo);
			qqWeiBo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareToApp(qqWeiBo, tencentInfo, message1);
				}
			});
			message.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no SIM card the user gets a toast and the popup closes; any other SIM
					// state goes on to the SMS composer.
					TelephonyManager t = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
					int st = t.getSimState();
			        if (TelephonyManager.SIM_STATE_ABSENT == st) {
						Toast.makeText(activity, "请您插入SIM卡！",
								Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
			        }
			        else {
			        	shareBySms(message1);
			        }
				}
			});
			yixin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// sendWebPage reads param[0] through param[2], hence the length check; a
					// shorter array makes the click do nothing and leaves the popup open.
					if (param.length >= 3) {
						sendWebPage(0, url,
								param);
					}
				}
			});
			yixinOfficeFriend.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Same as the friend button, but with scene 1.
					if (param.length >= 3) {
						sendWebPage(1, url,
								param);
					}
				}
			});

		}
	}

	/**
	 * Returns false when no popup has been created yet.
	 */
	public boolean isPopupShowing() {
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

	/**
	 * A non-static inner class, so each AppInfo is tied to a ShareUtil instance; only the package
	 * and activity names are read back in this file.
	 */
	public class AppInfo {
		private String packageName;

		private String activityName;

		private Drawable icon;

		private String label;

		public AppInfo() {

		}

		public AppInfo(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public void setPackageName(String pkgName) {
			this.packageName = pkgName;
		}

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public void setLabel(String label) {
			this.label = label;
		}

	}

	/**
	 * Package names matched against the scan results in showSharePopup to find the three fixed
	 * targets.
	 */
	private static final String TENCENT_WEIBO_PACKAGENAME = "com.tencent.WBlog";

	private static final String SINA_WEIBO_PACKAGENAME = "com.sina.weibo";

	private static final String RENREN_PACKAGENAME = "com.renren.mobile.android";
}
