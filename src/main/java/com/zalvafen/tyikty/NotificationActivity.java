/*
 * Turns a tapped push message or home-screen widget click into the right screen. onCreate reads a
 * parcelable message from the "obj" extra or a widget from "intent_widget", and reports any push
 * id on a worker thread. When ComParams.isOffline is false, routing is left to LoadingActivity or
 * the package's launch intent. Otherwise setActivityByType or handleWidgetClick picks the screen
 * here: an intent started at once, and/or a playback targetIntent started about 100 ms later.
 * Because onPause calls finish, the activity closes once the screen it started comes to the front.
 */
package com.zalvafen.tyikty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.tyikty.beans.AppWidgetBean;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;
import com.zalvafen.tyikty.utils.ActivityStack;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

public class NotificationActivity extends Activity
{
	/**
	 * Sent as the "loginform" extra and as the "intent_widget" string value, so receiving screens
	 * can tell the request came from here.
	 */
	private String    className = "NotificationActivity";
	/**
	 * Always this activity; the anonymous threads below capture it to start activities and make
	 * the report call.
	 */
	Context           context = this;
	/**
	 * Stays null unless the launching intent carries an "obj" extra, which selects the message
	 * path over the widget path.
	 */
	MessageBean       message = null;
	/**
	 * A field rather than a local because the delayed thread in setActivityByType reads it after
	 * that method returns; it is set only when a playback authorisation check passes.
	 */
	Intent targetIntent = null;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// Message extras take priority: the widget branch runs only when no message was
			// delivered.
			if (getIntent().hasExtra("obj"))
				message = (MessageBean) getIntent().getParcelableExtra("obj");
			if (message != null)
			{
				if (message.getPushId() != null)
				{
					// The push report runs off the main thread, and its failures are only logged,
					// so a failed report never blocks navigation.
					new Thread(new Runnable()
					{

						@Override
						public void run ()
						{
							try
							{
								// 消息推送日志上传接口
								ULog.debug("msg.getPushID()=" + message.getPushId());
								HttpActions httpActions = new HttpActions(context);
								String jsonString = httpActions.logForPush(context, message.getPushId());
								ULog.debug("pushReport--json=" + jsonString);
							} catch (TVException e)
							{
								ULog.error("pushReport erroe=" + e.getMessage());
							}
						}
					}).start();
				}
				// Online, LoadingActivity receives the message plus className as "loginform" and
				// does the routing; offline, the message is dispatched directly here.
				if (!ComParams.isOffline)
				{
					Intent intent = new Intent(context, LoadingActivity.class);
					intent.putExtra("msg", message);
					intent.putExtra("loginform", className);
					startActivity(intent);
					finish();
				} else
				{
					setActivityByType(message);
				}
			} else if (getIntent().hasExtra("loginform"))
			{
				String loginform = null;
				AppWidgetBean widget = getIntent().getParcelableExtra(
						"intent_widget");
				loginform = getIntent().getStringExtra("loginform");
				if (!ComParams.isOffline)
				{
					// Reopens the app through its own launch intent, falling back to
					// SlideMenuWithActivityGroup when the package manager returns none; the widget
					// and origin tag ride along.
					Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
					if (intent == null)
						intent = new Intent(context, SlideMenuWithActivityGroup.class);
					intent.putExtra("intent_widget", widget);
					intent.putExtra("loginform", loginform);
					startActivity(intent);
					finish();
				} else
				{
					// The widget extra is read again here, then handed to the local dispatcher.
					widget = getIntent().getParcelableExtra(
							"intent_widget");
					handleWidgetClick(widget);
				}
			}
		} catch (Exception e)
		{
			new DialogFactory(context).showToast("⊙︿⊙推送消息出现异常！", Toast.LENGTH_SHORT);
			finish();
		}
	}

	/**
	 * Dispatches a widget click offline. Only click type "0" starts anything. Its click param is
	 * parsed as an int: 0, 3, 4, 5 and 6 open VideoDetailNewActivity when the product is free or
	 * the user may play, and 1 and 2 open LiveInteractActivity with no check. For example, "5"
	 * with permission opens the detail screen, while "abc" is logged and nothing starts.
	 */
	private void handleWidgetClick (AppWidgetBean widget)
	{
		Bundle bundle = new Bundle();
		bundle.putString("contentId", widget.getContentId());
		bundle.putString("productId", widget.getProductId());
		bundle.putString("clickParam", widget.getClickParam());
		bundle.putString("auth_action", "play_video");
		// Stored on the application singleton before any screen starts, so the playback screen can
		// read the same content, product and click values.
		BaseApplication.getInstance().setPlayBundle(bundle);
		ULog.debug("onNewIntent-->" + widget.getClickType() + "-->" + widget.getDescription());
		Intent intent = new Intent();
		// Every target screen gets the whole widget under "intent_widget", whichever case runs.
		intent.putExtra("intent_widget", widget);
		if ("0".equals(widget.getClickType()))
		{
			int clickParam;
			try
			{
				clickParam = Integer.valueOf(widget.getClickParam());
			} catch (Exception e)
			{
				// 如果转换出错，则数据有问题，直接返回
				e.printStackTrace();
				ULog.error(e.toString());
				return;
			}
			switch (clickParam)
			{
				case 0:
				case 3:
				case 4: {
					// If neither the free-product list nor the permission check allows it, no
					// screen is started and finish is not called here either.
					if (FreeProductId.containsFreeProductId(context, widget.getProductId()) || Util.hasPlayPermission(context))
					{
						intent.setClass(this, VideoDetailNewActivity.class);
						intent.putExtra("contentId", widget.getContentId());
						intent.putExtra("productId", widget.getProductId());
						intent.putExtra("clickParam", widget.getClickParam());
						intent.putExtra("auth_action", "play_video");
						startActivity(intent);
						finish();
					}
					break;
				}
				case 1:
				case 2: {
					intent.setClass(this, LiveInteractActivity.class);
					startActivity(intent);
					finish();
					break;
				}
				case 5: {
					if (FreeProductId.containsFreeProductId(context, widget.getProductId()) || Util.hasPlayPermission(context))
					{
						intent.setClass(this, VideoDetailNewActivity.class);
						intent.putExtra("contentId", widget.getContentId());
						intent.putExtra("productId", widget.getProductId());
						intent.putExtra("clickParam", widget.getClickParam());
						intent.putExtra("auth_action", "play_video");
						startActivity(intent);
						finish();
					}
					break;
				}
				case 6: {
					if (FreeProductId.containsFreeProductId(context, widget.getProductId()) || Util.hasPlayPermission(context))
					{
						intent.setClass(this, VideoDetailNewActivity.class);
						intent.putExtra("contentId", widget.getContentId());
						intent.putExtra("productId", widget.getProductId());
						intent.putExtra("clickParam", widget.getClickParam());
						intent.putExtra("auth_action", "play_video");
						startActivity(intent);
						finish();
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Decides, for one message, an immediate intent and/or a delayed targetIntent. The choice
	 * depends first on getType (0 content, 1 message list, 2 live, 3 interactive, 5 download) and
	 * then on click type or click param. Unless an early return is taken, the message is then
	 * marked read, saved and announced by broadcast before anything starts.
	 */
	private void setActivityByType (MessageBean msg)
	{
		ULog.debug("setActivityByType-->");
		if (msg != null)
		{
			Intent intent = null;
			Bundle bundle = new Bundle();
			// The outer bundle holds the message and origin tag; the type-0 video cases pass it to
			// checkPlayAuth.
			bundle.putParcelable("messageBean", msg);
			bundle.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
			if ("0".equals(String.valueOf(msg.getType())))
			{
				// These click types finish and return before the read-marking below, so such
				// messages stay unread.
				if (msg.getClickType() == 4 || msg.getClickType() == 5 || msg.getClickType() == 6 || msg.getClickType() == 8)
				{
					finish();
					return;
				} else
				{
					switch (msg.getClickType())
					{
						case 2:
							intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(Uri.parse(msg.getClickParam().startsWith("http://") || msg.getClickParam().startsWith("https://") ? msg.getClickParam() : "http://" + msg.getClickParam()));
							break;
						case 3:
							intent = new Intent(context, ComplexActivity.class);
							intent.putExtra("title", msg.getTitle());
							intent.putExtra("clickParam", msg.getClickParam());
							break;
						case 10:
							intent = new Intent(context, ComplexActivity.class);
							intent.putExtra("title", msg.getTitle());
							intent.putExtra("clickType", msg.getClickType());
							intent.putExtra("clickParam", msg.getClickParam());
							break;
						case 11:
							intent = new Intent(context, InfoHomeActivity.class);
							intent.putExtra("title", msg.getTitle());
							intent.putExtra("path", msg.getClickParam());
							break;
						case 12:
							Bundle liveBundle = new Bundle();
							liveBundle.putString("liveid", msg.getContentId());
							liveBundle.putString("contentId", msg.getContentId());
							liveBundle.putString("liveId", msg.getContentId());
							liveBundle.putString("title", msg.getTitle());
							liveBundle.putString("productId", msg.getProductId());
							liveBundle.putString("auth_action", "comment_play_video");
							liveBundle.putBoolean("recommend", false);
							liveBundle.putString("liveName", msg.getLive_title());
							liveBundle.putString("startTime", msg.getStartTime());
							liveBundle.putString("endTime", msg.getEndTime());
							liveBundle.putString("intent_widget", className);
							// The verify type decides the path: 3 and 5 take the live branch, 2
							// the replay branch, and anything else finishes. A non-numeric value
							// throws, which onCreate's catch handles.
							String verifiyValue = Util.getVerifyType(liveBundle);
							switch (Integer.parseInt(verifiyValue))
							{
								case 3:
								case 5:
									ULog.debug("直播");
									liveBundle.putString("ptype", "3");
									liveBundle.putParcelable("messageBean", msg);
									liveBundle.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
									ComParams.timeKey = msg.getTime();
									// A free live id from local storage counts only when it is
									// non-empty and has no "null" text; when present,
									// checkPlayAuth is skipped.
									String freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(context, msg.getContentId());
									if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null"))
									{
										liveBundle.putString("freeliveId", freeLiveId);
									}
									if (liveBundle.containsKey("freeliveId") || Util.checkPlayAuth(context, liveBundle))
									{
										Bundle bundle2 = new Bundle();
										bundle2.putString("clsName", LiveInteractActivity.class.getName());
										// The target class name is recorded in ActivityStack
										// before targetIntent is built, and only when playback is
										// allowed.
										ActivityStack.getInstance().saveTargetActivity(bundle2);

										targetIntent = new Intent(context, LiveInteractActivity.class);
										targetIntent.putExtra("liveId", msg.getContentId());
										targetIntent.putExtra("productId", msg.getContentId());
										targetIntent.putExtras(liveBundle);
									}
									break;
								case 2:
									ULog.debug("回看");
									// The replay id joins the formatted start and end times with
									// "-".
									liveBundle.putString("pId", Util.formatTime(msg.getStartTime()) + "-" + Util.formatTime(msg.getEndTime()));
									liveBundle.putString("ptype", "2");
									liveBundle.putParcelable("messageBean", msg);
									liveBundle.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
									ComParams.timeKey = msg.getTime();
									if (Util.checkPlayAuth(context, liveBundle))
									{
										Bundle bundle2 = new Bundle();
										bundle2.putString("clsName", LiveInteractActivity.class.getName());
										ActivityStack.getInstance().saveTargetActivity(bundle2);

										targetIntent = new Intent(context, LiveInteractActivity.class);
										targetIntent.putExtra("liveId", msg.getContentId());
										targetIntent.putExtras(liveBundle);
									}
									break;
								default:
									finish();
									break;
							}
							break;
						case 0:
							// An empty or unparseable click param stays 0, so such a message takes
							// the case-0 video path.
							int clickParam = 0;
							if (!TextUtils.isEmpty(msg.getClickParam()))
							{
								try
								{
									clickParam = Integer.parseInt(msg.getClickParam());
								} catch (NumberFormatException e)
								{
									e.printStackTrace();
								}
							}
							// timeKey is set from the message before the switch; the default case
							// overwrites it with "time" before finishing.
							ComParams.timeKey = msg.getTime();
							switch (clickParam)
							{
								case 0:
									// Unlike cases 3 to 6, case 0 records no target in
									// ActivityStack.
									if (FreeProductId.containsFreeProductId(context, msg.getProductId()) || Util.checkPlayAuth(context, bundle))
									{
										targetIntent = new Intent(context, VideoDetailNewActivity.class);
										targetIntent.putExtra("contentId", msg.getContentId());
										targetIntent.putExtra("auth_action", "play_video");
										targetIntent.putExtra("clickParam",
												clickParam == 0 ? 0 : clickParam);
										targetIntent.putExtra("intent_widget", className);
										targetIntent.putExtra("title", msg.getTitle());
									}
									break;
								case 3:
									if (FreeProductId.containsFreeProductId(context, msg.getProductId()) || Util.checkPlayAuth(context, bundle))
									{
										Bundle bundle2 = new Bundle();
										bundle2.putString("clsName", VideoDetailNewActivity.class.getName());
										ActivityStack.getInstance().saveTargetActivity(bundle2);

										targetIntent = new Intent(context, VideoDetailNewActivity.class);
										targetIntent.putExtra("auth_action", "play_video");
										targetIntent.putExtra("contentId", msg.getContentId());
										targetIntent.putExtra("clickParam",
												clickParam == 0 ? 3 : clickParam);
										targetIntent.putExtra("intent_widget", className);
										targetIntent.putExtra("title", msg.getTitle());
									}
									break;
								case 4:
									if (FreeProductId.containsFreeProductId(context, msg.getProductId()) || Util.checkPlayAuth(context, bundle))
									{
										Bundle bundle2 = new Bundle();
										bundle2.putString("clsName", VideoDetailNewActivity.class.getName());
										ActivityStack.getInstance().saveTargetActivity(bundle2);

										targetIntent = new Intent(context, VideoDetailNewActivity.class);
										targetIntent.putExtra("auth_action", "play_video");
										targetIntent.putExtra("contentId", msg.getContentId());
										targetIntent.putExtra("clickParam",
												clickParam == 0 ? 4 : clickParam);
										// Case 4 adds no "intent_widget" extra, unlike its
										// neighbours.
										targetIntent.putExtra("title", msg.getTitle());
									}
									break;
								case 5:
									if (FreeProductId.containsFreeProductId(context, msg.getProductId()) || Util.checkPlayAuth(context, bundle))
									{
										Bundle bundle2 = new Bundle();
										bundle2.putString("clsName", VideoDetailNewActivity.class.getName());
										ActivityStack.getInstance().saveTargetActivity(bundle2);

										targetIntent = new Intent(context, VideoDetailNewActivity.class);
										targetIntent.putExtra("auth_action", "play_video");
										targetIntent.putExtra("contentId", msg.getContentId());
										targetIntent.putExtra("clickParam",
												clickParam == 0 ? 5 : clickParam);
										targetIntent.putExtra("intent_widget", className);
										targetIntent.putExtra("title", msg.getTitle());
									}
									break;
								case 6:
									if (FreeProductId.containsFreeProductId(context, msg.getProductId()) || Util.checkPlayAuth(context, bundle))
									{
										Bundle bundle2 = new Bundle();
										bundle2.putString("clsName", VideoDetailNewActivity.class.getName());
										ActivityStack.getInstance().saveTargetActivity(bundle2);

										targetIntent = new Intent(context, VideoDetailNewActivity.class);
										targetIntent.putExtra("auth_action", "play_video");
										targetIntent.putExtra("contentId", msg.getContentId());
										targetIntent.putExtra("clickParam",
												clickParam == 0 ? 6 : clickParam);
										targetIntent.putExtra("intent_widget", className);
										targetIntent.putExtra("title", msg.getTitle());
									}
									break;
								default:
									ComParams.timeKey = "time";
									finish();
									break;
							}
							break;
						case 1:
							if (context instanceof ComplexActivity
									&& ((ComplexActivity) context).clickType == 10)
							{
								intent = new Intent().setClass(context, MovieListActivity.class);
							} else
								intent = new Intent(context, ComplexListActivity.class);
							// Both list screens get the message title and click param.
							intent.putExtra("title", msg.getTitle());
							intent.putExtra("clickParam", msg.getClickParam());

							break;
						default:
							finish();
							break;
					}
				}
			} else if ("1".equals(String.valueOf(msg.getType())))
			{
				// Type 1 opens the message screen with no extras.
				intent = new Intent(context, MessageActivity.class);
			} else if ("2".equals(String.valueOf(msg.getType())))
			{
				// Type 2 repeats the live/replay logic of click type 12, but without the "liveId"
				// key, the intent_widget tag or the extra liveId/productId intent extras.
				Bundle liveBundle = new Bundle();
				liveBundle.putString("liveid", msg.getContentId());
				liveBundle.putString("contentId", msg.getContentId());
				liveBundle.putString("title", msg.getTitle());
				liveBundle.putString("productId", msg.getProductId());
				liveBundle.putString("auth_action", "comment_play_video");
				liveBundle.putBoolean("recommend", false);

				liveBundle.putString("liveName", msg.getLive_title());
				liveBundle.putString("startTime", msg.getStartTime());
				liveBundle.putString("endTime", msg.getEndTime());
				String verifiyValue = Util.getVerifyType(liveBundle);
				switch (Integer.parseInt(verifiyValue))
				{
					case 3:
					case 5: {
						ULog.debug("直播");
						liveBundle.putString("ptype", "3");
						liveBundle.putParcelable("messageBean", msg);
						liveBundle.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
						ComParams.timeKey = msg.getTime();
						String freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(context, msg.getContentId());
						if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null"))
						{
							liveBundle.putString("freeliveId", freeLiveId);
						}
						if (liveBundle.containsKey("freeliveId") || Util.checkPlayAuth(context, liveBundle))
						{

							Bundle bundle2 = new Bundle();
							bundle2.putString("clsName", LiveInteractActivity.class.getName());
							ActivityStack.getInstance().saveTargetActivity(bundle2);

							targetIntent = new Intent(context, LiveInteractActivity.class);
							targetIntent.putExtras(liveBundle);
						}
						break;
					}
					case 2: {
						ULog.debug("回看");
						liveBundle.putString("pId", Util.formatTime(msg.getStartTime()) + "-" + Util.formatTime(msg.getEndTime()));
						liveBundle.putString("ptype", "2");
						liveBundle.putParcelable("messageBean", msg);
						liveBundle.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
						ComParams.timeKey = msg.getTime();
						if (Util.checkPlayAuth(context, liveBundle))
						{
							Bundle bundle2 = new Bundle();
							bundle2.putString("clsName", LiveInteractActivity.class.getName());
							ActivityStack.getInstance().saveTargetActivity(bundle2);

							targetIntent = new Intent(context, LiveInteractActivity.class);
							targetIntent.putExtras(liveBundle);
						}
						break;
					}
					default:
						finish();
						break;
				}
			} else if ("3".equals(String.valueOf(msg.getType())))
			{
				// Click type 2 opens the interactive page with the param as URL and the click type
				// as a string; 0 finishes and returns unread; any other value starts nothing but
				// is still marked read.
				if (2 == msg.getClickType())
				{
					intent = new Intent(context, InteractiveDetailActivity.class);
					intent.putExtra("url", msg.getClickParam());
					intent.putExtra("clickType", ((msg.getClickType()) + ""));
				} else if (msg.getClickType() == 0)
				{
					finish();
					return;
				}

			} else if ("5".equals(String.valueOf(msg.getType())))
			{
				switch (msg.getClickType())
				{
				// Click type 24 opens the download screen with a Data parcelable carrying the
				// title as name and the click param as latest JSON path; other type-5 click types
				// start nothing.
				case 24: {
					intent = new Intent(context, DownloadAkPackageActivity.class);
					intent.putExtra("title", msg.getTitle());
					intent.putExtra("path", msg.getClickParam());

					NewsPaperSubBeans.Data dowanloadInfo = new NewsPaperSubBeans.Data();
					dowanloadInfo.setName(msg.getTitle());
					dowanloadInfo.setJsonpath_latest(msg.getClickParam());
					Bundle downloadBundle = new Bundle();
					downloadBundle.putParcelable("DownloadAkPackageInfo", dowanloadInfo);
					intent.putExtras(downloadBundle);
				}
					break;
				default:
					break;
				}

			}
			// Reached even on branches that already called finish(); the read flag is saved, then
			// a "com.order.live" broadcast is sent.
			msg.setRead(true);
			Message.updateMessageStatus(context, msg);
			Intent intent2 = new Intent("com.order.live");
			context.sendBroadcast(intent2);
			// The immediate intent starts synchronously, before the delayed target below.
			if (intent != null)
				startActivity(intent);
			// The playback target starts about 100 ms later from its own thread, through the
			// captured activity context; if that thread is interrupted, the target is not started.
			if (targetIntent != null) {
				new Thread(){
					public void run() {
						try {
							sleep(100);
							context.startActivity(targetIntent);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					};
				}.start();
			}
		}

	}


	/**
	 * Only logs; routing happens once in onCreate.
	 */
	@Override
	protected void onResume ()
	{
		super.onResume();
		ULog.debug("onresume");
	}

	/**
	 * Closing on every pause means the activity cannot be returned to with Back once the started
	 * screen is shown.
	 */
	@Override
	protected void onPause ()
	{
		super.onPause();
		ULog.debug("onpause");
		finish();
	}

	@Override
	protected void onStop ()
	{
		super.onStop();
		ULog.debug("onstop");
	}

	/**
	 * Creates a DialogFactory and asks it to dismiss its dialog, the teardown counterpart to the
	 * toast shown in onCreate's catch.
	 */
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
		finish();
		new DialogFactory(context).dismissDialog();
	}

	/**
	 * A new intent delivered to a running instance is only logged; it is not routed like the one
	 * handled in onCreate.
	 */
	@Override
	protected void onNewIntent (Intent intent)
	{
		super.onNewIntent(intent);
		ULog.debug("onNewIntent-->");
	}
}
