/*
 * Turns a click bundle from a recommendation area into navigation: it starts app screens, opens
 * web or dialer intents, starts downloads, or launches, installs or downloads a recommended app.
 * dealWithClickType reads clickType and the other fields from the bundle, writes rewritten keys
 * back into that same bundle, and for playback consults the free-live and free-product tables or
 * Util.checkAuthorization before starting the player screen. It stores its context, handler and
 * bundle in static fields, which GetMoreTask and dispatchContentMessages read later, so
 * dealWithClickType must run before loadMoreContent. Other helpers bind an area's title bar to
 * click listeners, split text across two TextViews by measured width, scale sizes to the screen
 * and attach list adapters.
 */
package com.zalvafen.tyikty.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvafen.tyikty.ChannelListActivity;
import com.zalvafen.tyikty.ComplexActivity;
import com.zalvafen.tyikty.ComplexListActivity;
import com.zalvafen.tyikty.InfoHomeActivity;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.MainMenuDynamicActivity;
import com.zalvafen.tyikty.MovieListActivity;
import com.zalvafen.tyikty.PosterTVActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.WorldCupActivity;
import com.zalvafen.tyikty.WorldCupActivityOther;
import com.zalvafen.tyikty.adapter.NewsListViewAdapter;
import com.zalvafen.tyikty.adapter.NewsListViewAdapterForWorldCup;
import com.zalvafen.tyikty.asynctasks.GetWorldCupTask;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.SizeBean;
import com.zalvafen.tyikty.beans.WorldCupArea;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the state held here is shared by the whole process and each call
 * overwrites what the previous call stored.
 */
public class AreacodeFragmentUtil {

	protected static String TAG = AreacodeFragmentUtil.class.getSimpleName();
	private static int defaultIndex = -1;
	/**
	 * Source of the five-digit nonce built in the clickType 25 branch of dealWithClickType.
	 */
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();
	

	/**
	 * 数据节点类型code转换与规则
	 * 
	 * @param contentType
	 * @param click_type
	 * @return
	 */
	public static int mapClickTypeCode(int contentType, int click_type) {
		// Maps a node's click_type, together with contentType, to the app's click code. For
		// example, (contentType 1, click_type 100) gives 0, (2, 100) gives 6, (any, 103) gives 3,
		// and an unlisted click_type such as 101 falls back to 6.
		switch (click_type) {
		case 100:
			switch (contentType) {
			case 1:
				return 0;
			default:
				return 6;
			}

		case 102:
			return 5;
		case 103:
			return 3;
		case 104:
			return 4;

		default:
			return 6;
		}
	}
	
	

	
	/**
	 * Builds a NewsListViewAdapter from the arguments, passes dividerId on as its page id,
	 * attaches it to lv and returns the same ListView so calls can be chained.
	 */
	public static ListView createNewsAdapter(Context context, ListView lv,
			List<RecommendData> data, Boolean isShowNum, int nodeId,
			String columnInfo, Boolean showDivider_25, int dividerId) {
		NewsListViewAdapter adapter = new NewsListViewAdapter(context, data,
				isShowNum, nodeId, columnInfo, showDivider_25);
		adapter.setPageId(dividerId);
		lv.setAdapter(adapter);
		return lv;
	}
	
	/**
	 * 计算SizeBean
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	public static SizeBean computeSizeBean(Context context, int width, int height) {
		// Treats width as a size on a 320-unit design and scales it to the real screen. Height is
		// scaled by the same ratio so the aspect ratio holds. For example, a 720 px screen with
		// width 160 and height 90 gives newWidth 720*160/320 = 360 and newHeight 90*360/160 = 202,
		// because integer division drops the .5.
		int newWidth = Util.getScreenWidth(context) * width / 320;
		int newHeight = height * newWidth / width;
		SizeBean bean = new SizeBean(newWidth, newHeight);
		return bean;
	}
	
	/**
	 * 弹出无法连接网络提示
	 * 
	 * @param context
	 */
	public static void showNoNetworkDialog(Context context) {
		// Only shows a toast. Callers such as dealWithClickType carry on with the click whether or
		// not a network is present.
		if (!Util.isNetworkAvailable(context))
			new DialogFactory(context).showToast(context.getString(R.string.error_no_available_network), Toast.LENGTH_SHORT);
	}
	
	/**
	 * Same routing as dealWithClickType, but the static handler is set to null, so no later
	 * refresh message has a target.
	 */
	public static void dealWithClickTypeNoHandler(Context context, Bundle bundle) {
		AreacodeFragmentUtil.dealWithClickType(context, bundle, null);
	}
	
	/**
	 * Context from the most recent dealWithClickType call. The clickType 3 branch and
	 * GetMoreTask's HttpActions use it.
	 */
	static Context context;
	/**
	 * Target of the what-7 and what-10 messages posted by dispatchContentMessages.
	 */
	private static Handler handler;
	/**
	 * Bundle from the most recent click. dispatchContentMessages sends it as msg.obj for every
	 * area it handles.
	 */
	private static Bundle bundle;
	/**
	 * Holds the adapter most recently built by createWorldCupAdapter.
	 */
	private static NewsListViewAdapterForWorldCup worldCupAdapter;
	/**
	 * Routes a click by the bundle's clickType. Most branches write derived keys into the caller's
	 * bundle before forwarding it, so the caller sees those changes. Any exception is caught and
	 * only logged. This includes a NumberFormatException when clickParam is not numeric in the
	 * video branch, or a null name or clickParam. In every such case the click simply does
	 * nothing.
	 */
	public static void dealWithClickType(final Context context, final Bundle bundle,Handler handler) {
		try {
			// Set before anything else, so a later loadMoreContent or dispatchContentMessages
			// works with this click's context, handler and bundle.
			AreacodeFragmentUtil.context = context;
			AreacodeFragmentUtil.handler = handler;
			AreacodeFragmentUtil.bundle = bundle;
			// Bundle.getInt returns 0 when the key is missing, so a bundle without clickType goes
			// down the video branch.
			int clickType = bundle.getInt("clickType");
			String clickParam = bundle.getString("clickParam");
			String contentId = bundle.getString("contentId");
			String productId = bundle.getString("productId");
			String liveid = bundle.getString("liveId");
			String title = bundle.getString("title");
			String name = bundle.getString("name");
			String liveName = bundle.getString("liveName");
			int livetype = bundle.getInt("liveType");
			String columnname = bundle.getString("columnname");
			String starttime = bundle.getString("startTime");
			String endtime = bundle.getString("endTime");
			String path = bundle.getString("path");
			String cover = bundle.getString("cover");
			String description = bundle.getString("description");
			String ver = bundle.getString("ver");
			String freeflag = bundle.getString("freeflag");
			String freeliveId = bundle.getString("freeliveId");
			String parentContentId = bundle.getString("parentContentid");
			// Shows the no-network toast without stopping the routing below.
			showNoNetworkDialog(context);
			ULog.debug("bundle-->"+bundle.toString());
			switch (clickType) {
			case 6:// 下载

				// The download id is the hash of the display name, so two clicks with the same
				// name map to the same download record. DownloadInfo is then built from this
				// rewritten bundle.
				bundle.putString("contentId", String.valueOf(name.hashCode()));
				bundle.putInt("contentType", -1);
				bundle.putString("freeflag", freeflag);
				bundle.putString("contentName", name);
				bundle.putString("contentUrl", clickParam);
				DownloadHelper.startDownload(context, new DownloadInfo(context, bundle), null, "AreacodeFragmentUtil");
				
				break;
			case 8:// 推荐应用：启动、安装或下载
			{
				// A full RecommendData parcel wins. Without one, a record is assembled from the
				// loose bundle fields that handleRecommendClick and downloadRecommendApp read.
				RecommendData recommendData = (RecommendData) bundle.getParcelable("data");
				if (recommendData == null) {
					recommendData = new RecommendData();
					recommendData.setClickParam(clickParam);
					recommendData.setTitle(title);
					recommendData.setPath(path);
					recommendData.setVer(ver);
					recommendData.setCover(cover);
				}
				handleRecommendClick(context, recommendData);
				break;
			}
			case 14:
			{
				Intent intent = new Intent(context, PosterTVActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			}
			case 4: {// 频道列表
				Intent intent = new Intent(context, ChannelListActivity.class);
				// The title falls back to name when it is null or empty. The same rule is used in
				// the list, complex and info branches.
				bundle.putString("title", title == null || title.length() <= 0 ? name : title);
				bundle.putString("clickParam", clickParam);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			}
			case 1: {
				Intent intent;
				// When the click comes from a ComplexActivity whose own clickType is 10, it opens
				// the movie list instead of the generic complex list.
				if (context instanceof ComplexActivity && ((ComplexActivity)context).clickType==10) {
					intent = new Intent().setClass(context, MovieListActivity.class);
				}else {
					intent = new Intent(context, ComplexListActivity.class);
				}
				bundle.putString("title", title == null || title.length() <= 0 ? name : title);
				bundle.putString("clickParam", clickParam);
				bundle.putString("productid", productId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			}
			case 2: {// 网页
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.putExtra("freeflag", freeflag);
				String url = Util.buildWebUrl(context, clickParam);
				intent.setData(Uri.parse(clickParam.startsWith("http://") || clickParam.startsWith("https://") ? url : "http://" + url));
				context.startActivity(intent);
				break;
			}
			case 3: {
				// Inside the main menu or either world-cup screen, the content is fetched through
				// GetWorldCupTask using clickParam. Anywhere else, ComplexActivity is opened with
				// the bundle.
				if ((AreacodeFragmentUtil.context instanceof MainMenuDynamicActivity) || (AreacodeFragmentUtil.context instanceof WorldCupActivity)
						|| (AreacodeFragmentUtil.context instanceof WorldCupActivityOther)) {
					new GetWorldCupTask(AreacodeFragmentUtil.context).execute(bundle.getString("clickParam"));
				} else {
					Intent intent = new Intent(context, ComplexActivity.class);
					bundle.putString("title", title == null || title.length() <= 0 ? name : title);
					bundle.putString("clickParam", clickParam);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				break;
			}
			case 0: {// 视频
				String nodeNumber = clickParam;

				// clickParam is read as a node number that picks the player path. Node numbers
				// with no case below do nothing.
				switch (Integer.parseInt(nodeNumber)) {
				case 1: {
					// Removes any freeliveId the caller passed in. After this, only a fresh table
					// lookup below can add it back and skip authorization.
					bundle.remove("freeliveId");
					// Live types 1 and 2 and the default case build a live request with ptype "3",
					// where liveid takes priority over contentId. Type 0 builds a replay request
					// with ptype "2", where contentId takes priority.
					switch (livetype) {
					case 1:
					case 2: {
						bundle.putString("liveid", liveid);
						bundle.putString("contentId", TextUtils.isEmpty(liveid) ? contentId : liveid);
						bundle.putString("title", TextUtils.isEmpty(liveName) ? title : liveName);
						bundle.putString("productId", productId);
						bundle.putString("auth_action", "comment_play_video");
						bundle.putString("ptype", "3");
						bundle.putBoolean("recommend", false);
						bundle.putString("liveName", TextUtils.isEmpty(liveName) ? title : liveName);
						bundle.putString("startTime", starttime);
						bundle.putString("endTime", endtime);
						// The free-live table is looked up by contentId, or by liveid when
						// contentId is empty. A result counts only if it is non-empty and does not
						// contain the text "null".
						String findContentid_by_liveid = FreeLiveId.getFreeLiveIdByLiveId(context, TextUtils.isEmpty(contentId) ? liveid : contentId);
						if (!TextUtils.isEmpty(findContentid_by_liveid) && !findContentid_by_liveid.contains("null"))
							bundle.putString("freeliveId", findContentid_by_liveid);
						// A free-live entry lets the player start without calling
						// Util.checkAuthorization, because the || stops at the first true operand.
						if (bundle.containsKey("freeliveId") || Util.checkAuthorization(context, bundle)) {
							Intent intent = new Intent(context, LiveInteractActivity.class);
							bundle.putString("clickParam", Integer.parseInt(nodeNumber) == 0 ? String.valueOf(0) : nodeNumber);
							intent.putExtra("liveId", liveid);
							intent.putExtra("productId", productId);
							// checkAuthorization ran with auth_action "comment_play_video". The
							// started screen receives "play_video".
							bundle.putString("auth_action", "play_video");
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
						break;
					}
					case 0: {
						bundle.putString("liveid", TextUtils.isEmpty(liveid) ? contentId : liveid);
						bundle.putString("contentId", TextUtils.isEmpty(contentId) ? liveid : contentId);
						bundle.putString("title", TextUtils.isEmpty(title) ? liveName : title);
						bundle.putString("liveName", liveName);
						bundle.putString("productId", productId);
						bundle.putString("auth_action", "comment_play_video");
						bundle.putString("ptype", "2");
						bundle.putBoolean("recommend", false);
						// The replay program id pId is "start-end" built from the two formatted
						// times, and it is added only when both times are present.
						if (starttime != null && endtime != null) {
							String pid = Util.formatPidTime(starttime) + "-" + Util.formatPidTime(endtime);
							bundle.putString("pId", pid);
						}
						if (Util.checkAuthorization(context, bundle)) {
							Intent intent = new Intent(context, LiveInteractActivity.class);
							intent.putExtras(bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						break;
					}
					default: {
						bundle.putString("liveid", liveid);
						bundle.putString("contentId", TextUtils.isEmpty(liveid) ? contentId : liveid);
						bundle.putString("title", TextUtils.isEmpty(liveName) ? title : liveName);
						bundle.putString("productId", productId);
						bundle.putString("auth_action", "comment_play_video");
						bundle.putString("ptype", "3");
						bundle.putBoolean("recommend", false);
						bundle.putString("liveName", TextUtils.isEmpty(liveName) ?title : liveName);
						bundle.putString("startTime", starttime);
						bundle.putString("endTime", endtime);
						String findContentid_by_liveid = FreeLiveId.getFreeLiveIdByLiveId(context, TextUtils.isEmpty(contentId) ? liveid : contentId);
						if (!TextUtils.isEmpty(findContentid_by_liveid) && !findContentid_by_liveid.contains("null"))
							bundle.putString("freeliveId", findContentid_by_liveid);
						if (bundle.containsKey("freeliveId") || Util.checkAuthorization(context, bundle)) {
							Intent intent = new Intent(context, LiveInteractActivity.class);
							intent.putExtra("liveId", liveid);
							intent.putExtra("productId", productId);
							bundle.putString("auth_action", "play_video");
							intent.putExtras(bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
					}
					break;
				}
				// Node 2 follows the same live path as live types 1 and 2 above, including the
				// free-live lookup and the authorization fallback.
				case 2: {
					bundle.putString("liveid", liveid);
					bundle.putString("contentId", TextUtils.isEmpty(liveid) ? contentId : liveid);
					bundle.putString("title", TextUtils.isEmpty(liveName) ? title : liveName);
					bundle.putString("productId", productId);
					bundle.putString("auth_action", "comment_play_video");
					bundle.putString("ptype", "3");
					bundle.putBoolean("recommend", false);
					bundle.putString("liveName", TextUtils.isEmpty(liveName) ? title : liveName);
					bundle.putString("startTime", starttime);
					bundle.putString("endTime", endtime);
					String findContentid_by_liveid = FreeLiveId.getFreeLiveIdByLiveId(context, TextUtils.isEmpty(contentId) ? liveid : contentId);
					if (!TextUtils.isEmpty(findContentid_by_liveid) && !findContentid_by_liveid.contains("null"))
						bundle.putString("freeliveId", findContentid_by_liveid);
					if (bundle.containsKey("freeliveId") || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, LiveInteractActivity.class);
						bundle.putString("clickParam", Integer.parseInt(nodeNumber) == 0 ? String.valueOf(0) : nodeNumber);
						intent.putExtra("liveId", liveid);
						intent.putExtra("productId", productId);
						bundle.putString("auth_action", "play_video");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				// Video-on-demand paths let a product listed in the free-product table skip the
				// authorization check.
				case 0: {
					if (!TextUtils.isEmpty(freeflag)) {
						bundle.putString("freeflag", freeflag);
					}
					if (FreeProductId.containsFreeProductId(context, productId) || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, VideoDetailNewActivity.class);
						bundle.putString("clickParam", Integer.parseInt(nodeNumber) == 0 ? String.valueOf(0) : nodeNumber);
						intent.putExtra("contentId", contentId);
						intent.putExtra("liveId", liveid);
						intent.putExtra("productId", productId);
						bundle.putString("auth_action", "play_video");
						intent.putExtra("clickParam", Integer.parseInt(nodeNumber) == 0 ? 0: Integer.parseInt(nodeNumber));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// putExtras runs after the single putExtra calls. For any key the bundle
						// also holds, such as clickParam, the bundle's value replaces the extra
						// set just above.
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					break;
				}
				case 6: {
					if (!TextUtils.isEmpty(freeflag)) {
						bundle.putString("freeflag", freeflag);
					}
					// In nodes 6 and 5, auth_action is already "play_video" when
					// checkAuthorization runs. In nodes 0, 3 and 4 it is set only after the check
					// passes.
					bundle.putString("auth_action", "play_video");
					if (FreeProductId.containsFreeProductId(context, productId) || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, VideoDetailNewActivity.class);
						bundle.putString("clickParam", nodeNumber);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					break;
				} 
				case 3: {
					if (!TextUtils.isEmpty(freeflag)) {
						bundle.putString("freeflag", freeflag);
					}
					if (FreeProductId.containsFreeProductId(context, productId) || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, VideoDetailNewActivity.class);
						bundle.putString("clickParam", nodeNumber);
						bundle.putString("auth_action", "play_video");
						intent.putExtra("contentId", contentId);
						intent.putExtra("clickParam", Integer.parseInt(nodeNumber));
						// Only node 3 forwards parentContentid to the detail screen.
						intent.putExtra("parentContentid", parentContentId);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				case 4: {
					if (!TextUtils.isEmpty(freeflag)) {
						bundle.putString("freeflag", freeflag);
					}
					if (FreeProductId.containsFreeProductId(context, productId) || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, VideoDetailNewActivity.class);
						bundle.putString("clickParam", nodeNumber);
						intent.putExtra("contentId", contentId);
						bundle.putString("auth_action", "play_video");
						intent.putExtra("clickParam", Integer.parseInt(nodeNumber));
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				case 5: {
					if (!TextUtils.isEmpty(freeflag)) {
						bundle.putString("freeflag", freeflag);
					}
					bundle.putString("auth_action", "play_video");
					if (FreeProductId.containsFreeProductId(context, productId) || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, VideoDetailNewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					break;
				}
				}
				break;
			}
			case 9: {
				// The toast text says no jump target is set yet for a linked broadcast.
				new DialogFactory(context).showToast("未加跳转：联播", Toast.LENGTH_SHORT);
				break;
			}
			// The recommended-live branch marks requests with recommend=true. It passes title
			// through without the liveName fallback the video branch uses.
			case 7: {
				if (bundle.containsKey("freeliveId")) {
					bundle.remove("freeliveId");
				}
				switch (livetype) {
				case 0: {
					bundle.putString("liveid", liveid);
					bundle.putString("contentId", TextUtils.isEmpty(contentId) ? liveid : contentId);
					bundle.putString("title", title);
					bundle.putString("productId", productId);
					bundle.putString("auth_action", "comment_play_video");
					bundle.putString("ptype", "2");
					bundle.putBoolean("recommend", true);
					if (starttime != null && endtime != null) {
						String pid = Util.formatPidTime(starttime) + "-" + Util.formatPidTime(endtime);
						bundle.putString("pId", pid);
					}
					if (Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, LiveInteractActivity.class);
						intent.putExtra("liveId", liveid);
						intent.putExtra("productId", productId);
						bundle.putString("auth_action", "play_video");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				case 1:
				case 2: {
					bundle.putString("liveid", liveid);
					bundle.putString("contentId", TextUtils.isEmpty(liveid) ? contentId : liveid);
					bundle.putString("title", title);
					bundle.putString("productId", productId);
					bundle.putString("auth_action", "comment_play_video");
					bundle.putString("ptype", "3");
					bundle.putBoolean("recommend", true);
					String findContentid_by_liveid = FreeLiveId.getFreeLiveIdByLiveId(context, TextUtils.isEmpty(contentId) ? liveid : contentId);
					if (!TextUtils.isEmpty(findContentid_by_liveid) && !findContentid_by_liveid.contains("null"))
						bundle.putString("freeliveId", findContentid_by_liveid);
					if (bundle.containsKey("freeliveId") || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, LiveInteractActivity.class);
						intent.putExtra("liveId", liveid);
						intent.putExtra("productId", productId);
						bundle.putString("auth_action", "play_video");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				// Live type 5 is on-demand content. It goes to VideoDetailNewActivity behind the
				// free-product or authorization check and keeps clickParam unchanged.
				case 5: {
					if (!TextUtils.isEmpty(freeflag)) {
						bundle.putString("freeflag", freeflag);
					}
					bundle.putString("auth_action", "play_video");
					if (FreeProductId.containsFreeProductId(context, productId) || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, VideoDetailNewActivity.class);
						bundle.putString("clickParam", clickParam);
						intent.putExtra("contentId", contentId);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				// Unlisted live types set no ptype and do not fall back from contentId to liveid
				// when filling contentId.
				default: {
					bundle.putString("liveid", liveid);
					bundle.putString("contentId", contentId);
					bundle.putString("title", title);
					bundle.putString("productId", productId);
					bundle.putString("auth_action", "comment_play_video");
					bundle.putBoolean("recommend", true);
					String findContentid_by_liveid = FreeLiveId.getFreeLiveIdByLiveId(context, TextUtils.isEmpty(contentId) ? liveid : contentId);
					if (!TextUtils.isEmpty(findContentid_by_liveid) && !findContentid_by_liveid.contains("null"))
						bundle.putString("freeliveId", findContentid_by_liveid);
					if (bundle.containsKey("freeliveId") || Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context, LiveInteractActivity.class);
						intent.putExtra("liveId", liveid);
						intent.putExtra("productId", productId);
						bundle.putString("auth_action", "play_video");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				}
				break;
			}
			// Same request as the live types 1 and 2 path of clickType 7, with recommend=true.
			case 5: {
				bundle.putString("liveid", liveid);
				bundle.putString("contentId", TextUtils.isEmpty(liveid) ? contentId : liveid);
				bundle.putString("title", title);
				bundle.putString("productId", productId);
				bundle.putString("auth_action", "comment_play_video");
				bundle.putString("ptype", "3");
				bundle.putBoolean("recommend", true);
				String findContentid_by_liveid = FreeLiveId.getFreeLiveIdByLiveId(context, TextUtils.isEmpty(contentId) ? liveid : contentId);
				if (!TextUtils.isEmpty(findContentid_by_liveid) && !findContentid_by_liveid.contains("null"))
					bundle.putString("freeliveId", findContentid_by_liveid);
				if (bundle.containsKey("freeliveId") || Util.checkAuthorization(context, bundle)) {
					Intent intent = new Intent(context, LiveInteractActivity.class);
					intent.putExtra("liveId", liveid);
					intent.putExtra("productId", productId);
					bundle.putString("auth_action", "play_video");
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				break;
			}
			case 10: {
				Intent intent = new Intent(context, ComplexActivity.class);
				bundle.putString("title", title == null || title.length() <= 0 ? name : title);
				bundle.putString("clickParam", clickParam);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			}
			case 11: {
				// For this screen, clickParam is forwarded under the key "path".
				Intent intent = new Intent(context, InfoHomeActivity.class);
				bundle.putString("title", title == null || title.length() <= 0 ? name : title);
				bundle.putString("path", clickParam);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			}
			case 12: {
				bundle.putString("liveid", liveid);
				bundle.putString("auth_action", "comment_play_video");
				bundle.putBoolean("recommend", false);
				// Unlike the video branch, liveName falls back to title only when it is null, not
				// when it is empty.
				bundle.putString("liveName", liveName == null ? title : liveName);
				bundle.putString("startTime", starttime);
				bundle.putString("endTime", endtime);
				// The live status is read after the times are written into the bundle. Status 3 or
				// 5 plays live and status 2 plays a replay. Any other status does nothing, and a
				// status that is not numeric is caught as an exception.
				switch (Integer.parseInt(Util.getLiveStatus(bundle))) {
				case 3: 
				case 5:{
					ULog.debug("直播");
					bundle.putString("ptype", "3");
					String findContentid_by_liveid = FreeLiveId.getFreeLiveIdByLiveId(context, TextUtils.isEmpty(contentId) ? liveid : contentId);
					if (!TextUtils.isEmpty(findContentid_by_liveid) && !findContentid_by_liveid.contains("null"))
						bundle.putString("freeliveId", findContentid_by_liveid);
					if (bundle.containsKey("freeliveId") ||	Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context,	LiveInteractActivity.class);
						intent.putExtra("liveId", liveid);
						intent.putExtra("productId", productId);
						bundle.putString("auth_action", "play_video");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					break;
				}
				case 2: {
					ULog.debug("回看");
					// For replays, pId is built without checking that the start and end times are
					// present.
					String pid = Util.formatPidTime(starttime) + "-" + Util.formatPidTime(endtime);
					bundle.putString("pId", pid);
					bundle.putString("ptype", "2");
					if (Util.checkAuthorization(context, bundle)) {
						Intent intent = new Intent(context,	LiveInteractActivity.class);
						intent.putExtra("liveId", liveid);
						intent.putExtra("productId", productId);
						bundle.putString("auth_action", "play_video");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

					break;
				}
				}
				break;
			}
			case 13: {// 电话拨号
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clickParam)));
				break;
			}
			case 25: {// 带加密参数的外部链接
				
				// The encrypted external link is opened only when Util.isRedirectAvailable allows
				// it. Otherwise the click is ignored.
				if (Util.isRedirectAvailable(context)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					String deviceC = Util.getDeviceCode(context);
					String deviceU = Util.getDeviceUserId(context);
					String seriesNumber = Util.getSerialNumber(context);
					// When there is no device user id, the serial number stands in for it, so the
					// URL always carries one of the two.
					if (TextUtils.isEmpty(deviceU)) {
						deviceU = seriesNumber;
					}
					// nextInt(90000) gives 0..89999, so the nonce is always five digits, from
					// 10000 to 99999.
					String nonce = String.valueOf(10000 + NONCE_RANDOM.nextInt(90000));
					// A fixed prefix, the nonce and the device code are joined and turned into a
					// password by Util.encodePassword. The same nonce is then passed to
					// buildEncryptedUrl next to that password.
					String code3des = "SALT_PLACEHOLDER" + nonce + deviceC;
					String password = Util.encodePassword(code3des);
					String encryptString = Util.buildEncryptedUrl(clickParam, deviceC,deviceU, password, nonce, seriesNumber);
					// An empty encrypted URL means nothing is opened. Otherwise the same
					// http/https prefix rule as the web branch applies.
					if (!TextUtils.isEmpty(encryptString)) {
						intent.setData(Uri.parse(clickParam.startsWith("http://") || clickParam.startsWith("https://") ? encryptString : "http://" + encryptString));
						context.startActivity(intent);
					}
				}
				break;
			}
			default:
				new DialogFactory(context).showToast(context.getString(R.string.sorry_no_match), Toast.LENGTH_SHORT);
				break;
			}
		} catch (Exception e) {
			// Every failure inside routing ends here, so the user gets no feedback beyond the log.
			ULog.error("dealWithClickType exception: " + e.getMessage());
		}
	}

	/**
	 * Fills pre with the longest prefix of str that fits its width and puts the rest in next, cut
	 * to next's width. The first width is the screen width minus 98dp, and the second is 31dp less
	 * than that. For example, a 720 px screen at density 2 gives 720-196 = 524 px and 524-62 = 462
	 * px. A one-character string skips the loop and goes entirely into pre.
	 */
	public static void splitTextAcrossViews(Context context,TextView pre, TextView next, String str) {
		try {
			int tmpWidth;
			int width = 0;// 第一个view宽度
			int next_width = 0;// 第二个view宽度
			int tmpSectionStart = 1;
			Paint p;
			p = pre.getPaint();
			width = Util.getScreenWidth(context) - (int) (98 * Util.getDensity(context));
			next_width = (int) (width - 31 * Util.getDensity(context));
			// next is resized to the computed width here, so that view is always resized even when
			// str is empty.
			ViewGroup.LayoutParams lp = next.getLayoutParams();
			lp.width = next_width;
			next.setLayoutParams(lp);
			String subStr1 = null != str && str.length() == 1 ? str : "";
			String subStr2 = "";
			if (null != str && str.length() > 0) {

				for (int i = 1; i < str.length(); i++) {

					// Each pass measures a prefix one character longer, until that prefix reaches
					// the first view's width.
					tmpWidth = (int) p.measureText(str.substring(0, i));
					if (tmpWidth >= width) {
						// The i-character prefix overflowed, so pre gets i-1 characters. For
						// example, if the first 10 characters measure at least 524 px, pre gets 9
						// and next starts at the 10th.
						subStr1 = str.substring(0, i - 1);
						subStr2 = str.substring(i - 1);
						tmpWidth = (int) p.measureText(subStr2);

						if (tmpWidth >= next_width) {

							for (int j = tmpSectionStart; j < subStr2.length(); j++) {

								tmpWidth = (int) p.measureText(subStr2.substring(0, j));
								if (tmpWidth >= next_width) {
									// Text in next is cut to j-1 characters, the last prefix that
									// stays under its width, and the rest is dropped.
									subStr2 = subStr2.substring(0, j - 1);
									break;
								}
							}
						}
						break;
					}

					// 未超出第一个view宽度时整段显示在第一个view
					if (i == str.length() - 1) {
						// Reaching the last loop index without overflow puts the whole string in
						// pre and leaves next empty.
						subStr1 = str;
						break;
					}
				}
			}
			pre.setText(subStr1);
			next.setText(subStr2);
		} catch (Exception e) {
			ULog.error("setTextViewWithTag exception: " + e.getMessage());
		}
	}
	
	/**
	 * 推荐内容的点击事件处理。已安装且无需更新时直接启动；否则安装已下载的安装包或开始下载
	 * 
	 * @param data
	 */
	public static void handleRecommendClick(Context context, RecommendData data) {
		
		PackageInfo info = null;
		try {
			// clickParam holds a package name here. NameNotFoundException leaves info null, and
			// that is treated as not installed.
			info = context.getPackageManager().getPackageInfo(data.getClickParam(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {// 已安装
			// The server's dotted version is compared with the installed versionCode turned into a
			// string. That string has no dots, so only the first part counts. For example, ver
			// "7.4.1" against versionCode 6 compares 7 with 6 and asks for an update.
			boolean needUpdate = isVersionNewer(data.getVer(),String.valueOf(info.versionCode));
			if (needUpdate) {// 有客户端待更新
				downloadRecommendApp(context, data);
			} else {
				Intent intent = new Intent();
				PackageManager packageManager = context.getPackageManager();
				intent = packageManager.getLaunchIntentForPackage(data.getClickParam());
				if (intent != null) {
					// These flags clear any existing task of the target app, so it starts fresh at
					// its launch screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
				}
			}
		} else {// 没安装
			// The download record key is the hash of the package name, the same id
			// downloadRecommendApp stores. Status 3 is taken as finished.
			boolean isDownload=3 == Downloads.getStatusByContentId(context,Integer.toString(data.getClickParam().hashCode()));
			if (isDownload) {// 下载完成
				DownloadInfo ddl=Downloads.getDownloadByContentId(context,Integer.toString(data.getClickParam().hashCode()));
				// A finished record whose file is gone from disk is downloaded again instead of
				// installed.
				if (ddl!=null && new File(ddl.filePath).exists()){
					String apkFilePath = ddl.filePath;
		            Intent install = new Intent();
		            install.setAction(Intent.ACTION_VIEW);
		            install.setDataAndType(Uri.parse("file://" + apkFilePath),"application/vnd.android.package-archive");
		            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(install);
				}else{
					downloadRecommendApp(context, data);
				}
	            
			} else {// 未下载完成
				downloadRecommendApp(context, data);
			}
		}
	}
	
	/**
	 * 判断新版本号是否大于旧版本号
	 * 
	 * @param newVersion
	 *            7.4.1
	 * @param oldVersion
	 *            7.4.0
	 * @return
	 */
	private static boolean isVersionNewer(String newVersion, String oldVersion) {
		// Compares at most the first three dot-separated parts as integers and returns at the
		// first part that differs. For example, "7.4.1" against "7.4.0" is true, and "7.10"
		// against "7.9" is true because 10 > 9 numerically. "7.4.1" against "7.4" is false because
		// only two parts are compared. A part that is not a number throws inside the try and gives
		// false.
		boolean result = false;
		String[] versionParts1 = newVersion.split("\\.");
		String[] versionParts2 = oldVersion.split("\\.");

		try {
			// 短版本逐位比较
			int len = Math.min(3,Math.min(versionParts1.length, versionParts2.length));
			for (int i = 0; i < len; i++) {
				if (Integer.valueOf(versionParts1[i]) > Integer.valueOf(versionParts2[i])) {
					return true;
				} else if (Integer.valueOf(versionParts1[i]) < Integer.valueOf(versionParts2[i])) {
					return result;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	
	/**
	 * Hides every optional title-bar view first, then shows and binds the label, link, tags and
	 * more parts that the area actually has. Each listener reports a click event through
	 * Util.reportClickEvent before passing the item's bundle to the listener. Label clicks report
	 * 10511, link clicks 10512, tag clicks 10513 and more clicks 10514.
	 */
	public static void bindRecommendArea(View root,final RecommendArea area,
			final OnClickTypeListener listener) {
		try {


			final View content_layout = root.findViewById(R.id.content_title_layout);
			content_layout.setVisibility(View.GONE);

			ImageView content_icon = (ImageView) root.findViewById(R.id.content_icon);
			TextView content_title = (TextView) root.findViewById(R.id.content_title);
			TextView content_subtitle = (TextView) root.findViewById(R.id.content_subtitle);
			content_subtitle.setVisibility(View.GONE);
			TextView content_title_link = (TextView) root.findViewById(R.id.content_title_link);
			content_title_link.setVisibility(View.GONE);
			TextView content_title_tag = (TextView) root.findViewById(R.id.content_title_tag);
			content_title_tag.setVisibility(View.GONE);
			TextView content_title_divider = (TextView) root.findViewById(R.id.content_title_divider);
			content_title_divider.setVisibility(View.GONE);
			TextView content_title_tag2 = (TextView) root.findViewById(R.id.content_title_tag2);
			content_title_tag2.setVisibility(View.GONE);
			final TextView more_txt = (TextView) root.findViewById(R.id.content_title_more);
			final Button content_title_more = (Button) root.findViewById(R.id.content_title_more_btn);
			content_title_more.setVisibility(View.GONE);


			
			if (area.getLabel() != null) {
				content_layout.setVisibility(View.VISIBLE);
				content_title.setVisibility(View.VISIBLE);
				
				// Area code 87 hides the title icon. All other codes show it.
				if (area.getAreaCode() != 87) {
					content_icon.setVisibility(View.VISIBLE);
				} else
					content_icon.setVisibility(View.GONE);
				
				content_icon.setImageResource(R.drawable.recommend_content_title_default_background);
				
				content_title.setText(area.getLabel().getName());
				String tip = area.getLabel().getTip();
				if (TextUtils.isEmpty(tip)) {
					content_subtitle.setVisibility(View.GONE);
				} else {
					content_subtitle.setText(tip);
					content_subtitle.setVisibility(View.VISIBLE);
				}
				content_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (area != null && area.getLabel() != null) {
							Util.reportClickEvent(10511, area.getAreaCode(), area.getLabel().getName(), area.getLabel().getName());
							listener.onClickType(Util.toBundle(area.getLabel()));
						}
					}
				});
				
				// Icon indexes 1 to 16 pick a drawable. Any other positive index keeps the default
				// background set above, because icon stays -1 and fails the icon > 0 test.
				if(area.getLabel().getIconindex()>0){
					int icon=-1;
					switch(area.getLabel().getIconindex()){
					case 1:// 原创
						icon=R.drawable.content_icon_original;
					break;
					case 2:// 直播
						icon=R.drawable.content_icon_live;
					break;
					case 3:// 一键播放
						icon=R.drawable.content_icon_autoplay;
					break;
					case 4:// 本地
						icon=R.drawable.content_icon_local_default;
					break;
					case 5:// 手机电影
						icon=R.drawable.content_icon_mobile_movie;
					break;
					case 6:
						icon=R.drawable.content_icon_myhuawei;
					break;
					case 7:// 游戏
						icon=R.drawable.content_icon_gamecenter;
					break;
					case 8:// 热卖
						icon=R.drawable.content_icon_hotsale;
					break;
					case 9:
						icon=R.drawable.content_icon_yingyongbao;
					break;
					case 10:// 影视城
						icon=R.drawable.content_icon_movie;
					break;
					case 11:// 体育场
						icon=R.drawable.content_icon_sports;
					break;
					case 12:// 古典音乐厅
						icon=R.drawable.content_icon_recvote;
					break;
					case 13:// 教育培训馆
						icon=R.drawable.content_icon_eduction;
					break;
					case 14:
						icon=R.drawable.content_icon_zhubajie;
					break;
					case 15:// 游戏
						icon=R.drawable.content_icon_game;
					break;
					case 16:// 本地
						icon=R.drawable.content_icon_local_popup;
					break;
					}
					if(icon>0)content_icon.setImageResource(icon);
				}
				
			} else {// 为了下面留白用
				content_layout.setVisibility(View.VISIBLE);
			}
			
			if (area.getLink() != null) {
				String link = area.getLink().getName();
				if (TextUtils.isEmpty(link)) {
					content_title_link.setVisibility(View.GONE);
				} else {
					content_title_link.setVisibility(View.VISIBLE);
					content_title_link.setText(" " + link + " ");
					content_title_link.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (area != null && area.getLink() != null && area.getLabel() != null) {
								Util.reportClickEvent(10512, area.getAreaCode(), area.getLabel().getName(),  area.getLink().getName());
							}
							listener.onClickType(Util.toBundle(area.getLink()));
						}
					});
					content_title_link.setVisibility(View.VISIBLE);
				}
			}
			
			// Only the first two tags are bound. Each shows its name, or its title when the name
			// is null or empty.
			final List<RecommendData> tags = area.getTags();
			if (tags != null && tags.size() > 0) {
				content_title_tag.setVisibility(View.VISIBLE);
				
				content_title_tag.setText(tags.get(0).getName()!= null && tags.get(0).getName().length() > 0 ? tags.get(0).getName(): tags.get(0).getTitle());
				content_title_tag.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (area != null && area.getLabel() != null && tags != null && tags.get(0) != null) {
							Util.reportClickEvent(10513, area.getAreaCode(), area.getLabel().getName(),  tags.get(0).getName());
						}
						listener.onClickType(Util.toBundle(tags.get(0)));
					}
				});
				if (tags.size() >= 2) {

					content_title_tag2.setText(tags.get(1).getName() != null && tags.get(1).getName().length() > 0 ? tags.get(1).getName() : tags.get(1).getTitle());
					content_title_tag2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (area != null && area.getLabel() != null && tags != null && tags.get(1) != null) {
								Util.reportClickEvent(10513, area.getAreaCode(), area.getLabel().getName(),  tags.get(1).getName());
							}
							listener.onClickType(Util.toBundle(tags.get(1)));
						}
					});
				} else {
					content_title_divider.setVisibility(View.GONE);
					content_title_tag2.setVisibility(View.GONE);
				}
			} else {
				content_title_tag.setVisibility(View.GONE);
				content_title_divider.setVisibility(View.GONE);
				content_title_tag2.setVisibility(View.GONE);
			}
			
			// The more action carries the label name as "name" so the next screen can use it as
			// its title. It falls back to the more item's own bundle when there is no label.
			if (area.getMore() != null) {
				more_txt.setVisibility(View.VISIBLE);
				more_txt.setText(area.getMore().getName());
				more_txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle extras = Util.toBundle(area.getMore());
						if (area.getLabel() != null) {
							Util.reportClickEvent(10514, area.getAreaCode(),  area.getLabel().getName(),  area.getMore().getName());
							extras.putString("name", area.getLabel().getName());
						}
						listener.onClickType(extras);
					}
				});
			} else
				more_txt.setVisibility(View.GONE);
			
			// The link item is also bound to the more button, and clicks there report the same
			// 10512 event as the link text.
			if (area.getLink() != null) {
				content_title_more.setText(area.getLink().getName());
				content_title_more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (area.getLabel() != null)
							Util.reportClickEvent(10512, area.getAreaCode(),area.getLabel().getName(),area.getLink().getName());
						listener.onClickType(Util.toBundle(area.getLink()));
					}
				});
			} else 
				content_title_more.setVisibility(View.GONE);
		} catch (Exception e) {
			ULog.error("setTitle exception: " + e.getMessage());
		}
	}
	

	/**
	 * Stores the list in the shared moreList and fetches it in the background. A null list starts
	 * nothing. The fetch uses the static context stored by dealWithClickType.
	 */
	public static void loadMoreContent(List<Bundle> list) {
		 moreList=list;
		 if (moreList !=null) {
			 new GetMoreTask().execute();
		 }
		
	}
	
	/**
	 * Shared between loadMoreContent and GetMoreTask. A new call replaces it even while an earlier
	 * task is still reading it.
	 */
	static List<Bundle> moreList = null;
	
	 /**
	  * For each requested bundle, fetches the JSON at its path through HttpActions.getOmsPath and
	  * returns bundles that carry index, path and json. On an exception the task cancels itself,
	  * and by AsyncTask's rules onPostExecute is then skipped, so partial results are never
	  * dispatched.
	  */
	 static class GetMoreTask extends AsyncTask<Void, Void, List<Bundle>> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<Bundle> doInBackground(Void... params) {
				List<Bundle> lstBundles = new ArrayList<Bundle>();
				try {
					HttpActions actions = new HttpActions(context);
					for (int i = 0; i < moreList.size(); i++) {						
						String path=moreList.get(i).getString("path");
						Bundle bundle = new Bundle();
						bundle.putInt("index", moreList.get(i).getInt("index"));
						String json =actions.getOmsPath(context, path);
						bundle.putString("path", path);
						ULog.debug(path+"\n"+json);
						bundle.putString("json", json);
						lstBundles.add(bundle);
					}
				} catch (Exception e) {
					cancel(true);
					ULog.error("getMore exception: " + e.getMessage());
				}
				return lstBundles;
			}

			@Override
			protected void onPostExecute(List<Bundle> result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread, so the handler messages are sent from
				// there.
				AreacodeFragmentUtil.dispatchContentMessages(result);
			}
			
		}
	 /** 派发刷新消息 */
		public static void dispatchContentMessages(List<Bundle> list) {
			try {
				for (int i = 0; i < list.size(); i++) {
				String  json=list.get(i).getString("json");
				WorldCupArea tag = new Gson().fromJson(json,
							WorldCupArea.class);
					if (tag != null && tag.getAreaCode() == 99) {
						Message msg = handler.obtainMessage(7);
						msg.obj = bundle;
							if (handler != null)
								handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(10);
						msg.obj = bundle;
						if (handler != null)
							handler.sendMessage(msg);
					}
				
			}
		}catch (Exception e) {
			ULog.error("setContent exception: " + e.getMessage());
		}
	}
		
		
	/**
	 * Same as createNewsAdapter, but builds the world-cup adapter and keeps it in the static
	 * worldCupAdapter field.
	 */
	public static ListView createWorldCupAdapter(Context context, ListView lv, List<RecommendData> data, Boolean isShowNum, int nodeId, String columnInfo, Boolean showDivider_25, int dividerId) {
		worldCupAdapter = new NewsListViewAdapterForWorldCup(context, data, isShowNum, nodeId, columnInfo, showDivider_25);
		worldCupAdapter.setPageId(dividerId);
		lv.setAdapter(worldCupAdapter);
		return lv;
	}	
	
	
	
	/**
	 * With no download path, it only shows a not-installed toast. Otherwise it queues a download
	 * whose contentId is the package name's hash, so handleRecommendClick can find it later by the
	 * same key.
	 */
	private static void downloadRecommendApp(Context context, RecommendData data) {
		if (TextUtils.isEmpty(data.getPath())) {
			new DialogFactory(context).showToast("未安装客户端" + data.getTitle(),Toast.LENGTH_SHORT);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("contentType", 3);
			bundle.putString("contentId", String.valueOf(data.getClickParam().hashCode()));
			bundle.putString("contentName", data.getTitle());
			bundle.putString("contentUrl", data.getPath());
			bundle.putString("iconUrl", data.getCover());
			bundle.putString("description", data.getDescription());
			DownloadHelper.startDownload(context, new DownloadInfo(context, bundle), null, "AreacodeFragmentUtil downloadByClickType8");
		}

	}
}
