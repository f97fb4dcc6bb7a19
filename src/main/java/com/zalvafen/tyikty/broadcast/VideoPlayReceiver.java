package com.zalvafen.tyikty.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.ComplexActivity;
import com.zalvafen.tyikty.ComplexListActivity;
import com.zalvafen.tyikty.InfoHomeActivity;
import com.zalvafen.tyikty.InteractiveDetailActivity;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.MessageActivity;
import com.zalvafen.tyikty.MovieListActivity;
import com.zalvafen.tyikty.NotificationActivity;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.ActivityStack;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

public class VideoPlayReceiver extends BroadcastReceiver {
	public static final String tag = VideoPlayReceiver.class.getSimpleName();
	Intent intent = null;

	private void setActivityByType(final Context context,
			MessageBean messageBean) {
		ULog.info("setActivityByType-->");
		Intent i = null;
		if (messageBean != null) {
			if ("0".equals(String.valueOf(messageBean.getType()))) {
				if (messageBean.getClickType() == 4
						|| messageBean.getClickType() == 5
						|| messageBean.getClickType() == 6
						|| messageBean.getClickType() == 8) {
					return;
				}
				switch (messageBean.getClickType()) {
				case 1:
					if (context instanceof ComplexActivity
							&& ((ComplexActivity) context).clickType == 10) {
						i = new Intent().setClass(context,
								MovieListActivity.class);
					} else {
						i = new Intent(context, ComplexListActivity.class);
					}
					i.putExtra("title", messageBean.getTitle());
					i.putExtra("clickParam", messageBean.getClickParam());
					break;
				case 2:
					i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse(messageBean.getClickParam().startsWith(
							"http://") || messageBean.getClickParam().startsWith(
							"https://") ? messageBean.getClickParam() : "http://"
							+ messageBean.getClickParam()));
					break;
				case 3:
					i = new Intent(context, ComplexActivity.class);
					i.putExtra("title", messageBean.getTitle());
					i.putExtra("clickParam", messageBean.getClickParam());
					break;
				case 10:
					i = new Intent(context, ComplexActivity.class);
					i.putExtra("title", messageBean.getTitle());
					i.putExtra("clickType", messageBean.getClickType());
					i.putExtra("clickParam", messageBean.getClickParam());
					break;
				case 11:
					i = new Intent(context, InfoHomeActivity.class);
					i.putExtra("title", messageBean.getTitle());
					i.putExtra("path", messageBean.getClickParam());
					break;
				case 0:
					int locationId = 0;
					if (!TextUtils.isEmpty(messageBean.getClickParam())) {
						try {
							locationId = Integer.parseInt(messageBean
									.getClickParam());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					ComParams.timeKey = messageBean.getTime();
					switch (locationId) {
					case 0:
						if (FreeProductId.containsFreeProductId(context,
								messageBean.getProductId())
								|| Util.isAuthorized(context)) {
							this.intent = new Intent(context, VideoDetailNewActivity.class);
							this.intent.putExtra("contentId", messageBean.getContentId());
							this.intent.putExtra("auth_action", "play_video");
							this.intent.putExtra("clickParam", locationId == 0 ? 0 : locationId);
							this.intent.putExtra("intent_widget", tag);
							this.intent.putExtra("title", messageBean.getTitle());
						}
						break;
					case 3:
						if (FreeProductId.containsFreeProductId(context,
								messageBean.getProductId())
								|| Util.isAuthorized(context)) {
							Bundle b1 = new Bundle();
							b1.putString("clsName", VideoDetailNewActivity.class.getName());
							ActivityStack.getInstance().push(b1);
							this.intent = new Intent(context, VideoDetailNewActivity.class);
							this.intent.putExtra("auth_action", "play_video");
							this.intent.putExtra("contentId", messageBean.getContentId());
							this.intent.putExtra("clickParam", locationId == 0 ? 3 : locationId);
							this.intent.putExtra("intent_widget", tag);
							this.intent.putExtra("title", messageBean.getTitle());
						}
						break;
					case 4:
						if (FreeProductId.containsFreeProductId(context,
								messageBean.getProductId())
								|| Util.isAuthorized(context)) {
							Bundle b1 = new Bundle();
							b1.putString("clsName", VideoDetailNewActivity.class.getName());
							ActivityStack.getInstance().push(b1);
							this.intent = new Intent(context, VideoDetailNewActivity.class);
							this.intent.putExtra("auth_action", "play_video");
							this.intent.putExtra("contentId", messageBean.getContentId());
							this.intent.putExtra("clickParam", locationId == 0 ? 4 : locationId);
							this.intent.putExtra("title", messageBean.getTitle());
						}
						break;
					case 5:
						if (FreeProductId.containsFreeProductId(context,
								messageBean.getProductId())
								|| Util.isAuthorized(context)) {
							Bundle b1 = new Bundle();
							b1.putString("clsName", VideoDetailNewActivity.class.getName());
							ActivityStack.getInstance().push(b1);
							this.intent = new Intent(context, VideoDetailNewActivity.class);
							this.intent.putExtra("auth_action", "play_video");
							this.intent.putExtra("contentId", messageBean.getContentId());
							this.intent.putExtra("clickParam", locationId == 0 ? 5 : locationId);
							this.intent.putExtra("intent_widget", tag);
							this.intent.putExtra("title", messageBean.getTitle());

						}

						break;
					case 6:
						if (FreeProductId.containsFreeProductId(context,
								messageBean.getProductId())
								|| Util.isAuthorized(context)) {
							Bundle b1 = new Bundle();
							b1.putString("clsName", VideoDetailNewActivity.class.getName());
							ActivityStack.getInstance().push(b1);
							this.intent = new Intent(context, VideoDetailNewActivity.class);
							this.intent.putExtra("auth_action", "play_video");
							this.intent.putExtra("contentId", messageBean.getContentId());
							this.intent.putExtra("clickParam", locationId == 0 ? 6 : locationId);
							this.intent.putExtra("intent_widget", tag);
							this.intent.putExtra("title", messageBean.getTitle());
						}
						break;

					}
					break;
				case 12: {
					// 直播/回看节目
					Bundle liveBundle = new Bundle();
					liveBundle.putString("liveid", messageBean.getContentId());
					liveBundle.putString("contentId", messageBean.getContentId());
					liveBundle.putString("liveId", messageBean.getContentId());
					liveBundle.putString("title", messageBean.getTitle());
					liveBundle.putString("productId", messageBean.getProductId());
					liveBundle.putString("auth_action", "comment_play_video");
					liveBundle.putBoolean("recommend", false);
					liveBundle.putString("liveName", messageBean.getLive_title());
					liveBundle.putString("startTime", messageBean.getStartTime());
					liveBundle.putString("endTime", messageBean.getEndTime());
					liveBundle.putString("intent_widget", tag);
					switch (Integer.parseInt(Util.getLiveStatus(liveBundle))) {
					case 2:
						ULog.info("回看");
						liveBundle.putString("pId", Util.formatTime(messageBean
								.getStartTime())
								+ "-"
								+ Util.formatTime(messageBean
										.getEndTime()));
						liveBundle.putString("ptype", "2");
						liveBundle.putString("ComeFromTag",
								NotificationActivity.class.getSimpleName());
						ComParams.timeKey = messageBean.getTime();
						if (Util.canPlayLive(context, liveBundle)) {
							Bundle b1 = new Bundle();
							b1.putString("clsName", LiveInteractActivity.class.getName());
							ActivityStack.getInstance().push(b1);
							intent = new Intent(context, LiveInteractActivity.class);
							intent.putExtra("liveId", messageBean.getContentId());
							intent.putExtras(liveBundle);
						}
						break;
					case 3:
					case 5: {
						ULog.info("直播");
						liveBundle.putString("ptype", "3");
						liveBundle.putString("ComeFromTag",
								NotificationActivity.class.getSimpleName());
						ComParams.timeKey = messageBean.getTime();
						String liveFreeId = FreeLiveId
								.getFreeLiveIdByLiveId(context, messageBean
										.getContentId());
						if (!TextUtils.isEmpty(liveFreeId)
								&& !liveFreeId.contains("null")) {
							liveBundle.putString("freeliveId", liveFreeId);
						}
						if (liveBundle.containsKey("freeliveId")
								|| Util.canPlayLive(context, liveBundle)) {
							Bundle b1 = new Bundle();
							b1.putString("clsName", LiveInteractActivity.class.getName());
							ActivityStack.getInstance().push(b1);
							intent = new Intent(context, LiveInteractActivity.class);
							intent.putExtra("liveId", messageBean.getContentId());
							intent.putExtra("productId", messageBean.getContentId());
							intent.putExtras(liveBundle);
						}
						break;
					}
					default:
						break;
					}
					break;
				}
				}
			} else if ("1".equals(String.valueOf(messageBean.getType()))) {
				i = new Intent(context, MessageActivity.class);
			} else if ("2".equals(String.valueOf(messageBean.getType()))) {
				Bundle bundle = new Bundle();
				bundle.putString("liveid", messageBean.getContentId());
				bundle.putString("contentId", messageBean.getContentId());
				bundle.putString("title", messageBean.getTitle());
				bundle.putString("productId", messageBean.getProductId());
				bundle.putString("auth_action", "comment_play_video");
				bundle.putBoolean("recommend", false);
				bundle.putString("liveName", messageBean.getLive_title());
				bundle.putString("startTime", messageBean.getStartTime());
				bundle.putString("endTime", messageBean.getEndTime());
				int status = Integer.parseInt(Util.getLiveStatus(bundle));
				switch (status) {
				case 3:
				case 5:
					ULog.info("直播");
					bundle.putString("ptype", "3");
					bundle.putString("ComeFromTag",
							NotificationActivity.class.getSimpleName());
					ComParams.timeKey = messageBean.getTime();
					String freeliveId = FreeLiveId
							.getFreeLiveIdByLiveId(context, messageBean
									.getContentId());
					if (!TextUtils.isEmpty(freeliveId)
							&& !freeliveId.contains("null")) {
						bundle.putString("freeliveId", freeliveId);
					}
					if (bundle.containsKey("freeliveId")
							|| Util.isAuthorized(context)) {

						Bundle b2 = new Bundle();
						b2.putString("clsName", LiveInteractActivity.class.getName());
						ActivityStack.getInstance().push(b2);
						intent = new Intent(context, LiveInteractActivity.class);
						intent.putExtras(bundle);
					}
					break;
				case 2:
					ULog.info("回看");
					bundle.putString("pId", Util.formatTime(messageBean
							.getStartTime())
							+ "-"
							+ Util.formatTime(messageBean
									.getEndTime()));
					bundle.putString("ptype", "2");
					bundle.putString("ComeFromTag",
							NotificationActivity.class.getSimpleName());
					ComParams.timeKey = messageBean.getTime();
					if (Util.isAuthorized(context)) {
						Bundle b1 = new Bundle();
						b1.putString("clsName", LiveInteractActivity.class.getName());
						ActivityStack.getInstance().push(b1);
						intent = new Intent(context, LiveInteractActivity.class);
						intent.putExtras(bundle);
					}
					break;
				default:
					break;
				}

			} else if ("3".equals(String.valueOf(messageBean.getType()))) {
				if (2 == messageBean.getClickType()) {
					// 链接
					i = new Intent(context, InteractiveDetailActivity.class);
					i.putExtra("url", messageBean.getClickParam());
					i.putExtra("clickType", messageBean.getClickType() + "");
				} else if (messageBean.getClickType() == 0) {
					return;
				}
			}
			messageBean.setRead(true);
			Message.updateMessageStatus(context,
					messageBean);
			context.sendBroadcast(new Intent("com.order.live"));
			if (null != i) {

				context.startActivity(i);
			}
			if (intent != null) {
				// 稍作延迟后在新任务中启动播放页面
				new Thread() {
					@Override
					public void run() {
						try {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							sleep(100);
							context.startActivity(intent);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();

			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.zalvafen.tyikty.videoPlay".equalsIgnoreCase(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("ComeFromTag")) {
					MessageBean messageBean = bundle
							.getParcelable("messageBean");
					setActivityByType(context, messageBean);
				} else {
					AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
				}
			}
		}
	}

}
