/*
 * Runs video playback in an Android support Fragment on top of a shared Mediaplayer instance. A
 * Bundle of play arguments is turned into fields of the shared PlayData object: title, episodes,
 * resume time and one URL per definition level. One of those URLs is then chosen, and playback
 * starts once the window has focus, the surface exists and the data is ready. Player callbacks
 * either go through a Handler or act directly on the landscape BasePopupWindow or the portrait
 * PortraitBasePopupWindow, whose bars auto-hide after a delay. onCreateView must run initViews,
 * setupMediaListeners and startPlayback in that order. The static fields are shared by every
 * instance.
 */
package com.zalvafen.tyikty.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.Mediaplayer.OnCurrentPositionUpdateListener;
import com.zalvafen.mediaplayer.Mediaplayer.PLAYSTATE;
import com.zalvafen.mediaplayer.Mediaplayer.VIDEOSIZESTATE;
import com.zalvafen.mediaplayer.VideoView;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.mediaplayer.windows.BasePopupWindow;
import com.zalvafen.mediaplayer.windows.BasePopupWindow.LandPopUpWinWorkingListener;
import com.zalvafen.mediaplayer.windows.BasePopupWindow.OnPauseFromUserListener;
import com.zalvafen.mediaplayer.windows.PortraitBasePopupWindow;
import com.zalvafen.mediaplayer.windows.PortraitBasePopupWindow.OnPortPauseFromUserListener;
import com.zalvafen.mediaplayer.windows.PortraitBasePopupWindow.PortPopUpWinWorkingListener;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.beans.VideoPlayInfoEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.DLNAControlCenter;
import com.zalvafen.tyikty.utils.ShareUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.video.stats.TysxStats;

import java.util.ArrayList;
import java.util.Date;

/**
 * 播放器Fragment
 */
@SuppressLint("ValidFragment")
public class VideoPlayerFragment extends Fragment implements Mediaplayer.OnMPClickListener, Mediaplayer.OnMPDoubleClickListener, Mediaplayer.OnSurfaceCreatedListener {

	private final String TAG = VideoPlayerFragment.class.getSimpleName();

	/**
	 * Set in onAttach and null before it; setArguments uses that null to defer initVideoParams
	 * until onCreateView.
	 */
	Context context = null;
	private VPFragmentOnClickListener onClickListener;
	private VPFragmentOnDoubleClickListener onDoubleClickListener;
	private VPFragmentInitViewListener initViewListener;
	VPFragmentPopupWinAutoDissmissOrShowListener popupAutoDismissListener;
	VPFragmentMediaCompletionListener mediaCompletionListener;
	private VPFragmentNextEpisodeListener nextEpisodeListener;

	private Bundle playArgs;
	/**
	 * initVideoParams resets and refills this object, and the other methods read the chosen URL,
	 * episode list and buffering counters from it.
	 */
	PlayData mPlayData = PlayData.getInstance();
	Mediaplayer mediaPlayer = null;

	TextView tipView;
	private LinearLayout loadingLayout;
	private AnimationDrawable loadingAnimation;

	ImageButton playButton;
	ImageView lockIcon;

	private FrameLayout rootView;
	BasePopupWindow landPopupWindow;
	PortraitBasePopupWindow portPopupWindow;

	/**
	 * Set by onPause and cleared by onResume. The pre-4.0 live path in onWindowFocusChanged2 also
	 * reads it so that onPause and onResume are not called twice in a row.
	 */
	private boolean wasPaused = false;
	/**
	 * Records that onSurfaceReady ran without window focus, so that onWindowFocusChanged2 replays
	 * it when focus returns.
	 */
	private boolean surfacePending;
	private boolean portPopupEnabled;

	/**
	 * Portrait player height is maxLevel * scale; with the default scale of 0.5 that is half of
	 * PORTRAIT_MAX_HEIGHT.
	 */
	private int maxLevel = Constants.PORTRAIT_MAX_HEIGHT;
	private float scale = 0.5f;
	
	/**
	 * A stall of at least bufferShortMs but under bufferLongMs adds one to the buffer count. Once
	 * the count exceeds bufferCountThreshold (the third such stall), a rate toast is shown. A
	 * stall of bufferLongMs or more shows the toast at once.
	 */
	private final long bufferShortMs = 5000;
	private final long bufferCountThreshold = 2;
	private final long bufferLongMs = 10000;

	private final int modeNormal = 0;
	private final int modeSingle = 1;
	private final int modeLoop = 2;
	private final int modeShuffle = 3;
	/**
	 * In milliseconds: onLoadingCompleted arms the special timestamp 480000 ms, or eight minutes,
	 * past the current position.
	 */
	private final int specialTimestampOffset = 480000;

	/**
	 * -1 means no swipe gesture is in progress. The first scroll event seeds these from the
	 * current volume or position, and the matching end callback resets them to -1.
	 */
	int volumePercent = -1;
	int seekPosition = -1;

	/**
	 * Converted to milliseconds in restartHideTimer, so 5 gives a 5000 ms auto-hide delay.
	 */
	private int hideDelaySeconds = 5;

	boolean landscape = false;
	/**
	 * Set by the popups' pause-request callbacks and consumed by updatePauseButton(true), which
	 * shows the play button at most once per request.
	 */
	boolean userPaused = false;
	/**
	 * Recomputed from the loading layout and bar visibility on each click; autoShowPopup only
	 * shows bars while it is false.
	 */
	private boolean controlsShown;
	/**
	 * True from showLoading until onLoadingCompleted hides the loading layout; while true,
	 * updatePauseButton(true) keeps the play button hidden.
	 */
	private boolean loading = false;

	/**
	 * Set by onPrepared and consumed once by the next onLoadingCompleted, which uses it to arm the
	 * special timestamp.
	 */
	boolean prepared;
	/**
	 * Set true at the end of initVideoParams and false after completion moves to the next episode;
	 * onSurfaceReady will not start playback without it.
	 */
	boolean playReady = false;
	/**
	 * 是否加载过程中开始显示转菊花
	 */
	boolean noSecBuffering = false;
	/**
	 * While true, autoShowPopup and the first-layer toggles do not bring the bars up.
	 */
	private boolean popupBlocked;
	private boolean doubleClickEnabled = true;
	private boolean attached = false;
	/**
	 * Set when setArguments arrives before onAttach, so that onCreateView runs initVideoParams
	 * itself.
	 */
	private boolean argsPending;

	public boolean created = false;
	/**
	 * Static, so it is shared by all instances; written only by onWindowFocusChanged2.
	 */
	static boolean hasWindowFocus;
	/** The fragment whose listeners the shared player last took; only it clears them at destroy. */
	private static VideoPlayerFragment listenerOwner;

	public static int savedState = 0;
	public static int savedMode = 0;
	/** 画面在播放区域中的上边距与竖屏弹出窗口居中用的高度修正（像素），VideoView 布局后由 Mediaplayer 更新 */
	public static int playerTopOffset = 0;
	public static int playerHeightOffset = 0;

	public VideoPlayerFragment() {
		super();
	}

	/**
	 * Built without an explicit Looper, so it runs on the thread that constructs the fragment.
	 * Codes: 0 hides the bars (posted with a delay by restartHideTimer), 1 shows loading with arg1
	 * as the percent, 2 ends loading, 3 shows a buffering toast, and 100 forwards arg1 to the
	 * current orientation's popup.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// hide bottom bar
			case 0:
				if (popupAutoDismissListener != null) {
					popupAutoDismissListener.onPopupAutoDismissOrShow(false);
				}
				dismissAllPopups();
				break;
			// 开始缓冲，显示加载进度
			case 1:
				showLoading(msg.arg1);
				// Opens stats action 90001 with the current position; case 2 closes the same id.
				TysxStats.onActionBegin(90001, "cPn:" + mediaPlayer.getCurrentPosition()
						+ "|tP:" + Util.getStatsTag(context));
				break;
			// onloadComplete
			case 2:
				onLoadingCompleted();
				TysxStats.onAtionEnd(90001, "cPn:" + mediaPlayer.getCurrentPosition()
						+ "|tP:" + Util.getStatsTag(context));
				break;
			case 3:
				Toast.makeText(context, R.string.buffering, Toast.LENGTH_LONG).show();
				break;

			case 100:
				// Forwarded only while the window has focus. The landscape window takes it through
				// postCommand and the portrait one through postMessage.
				if (hasWindowFocus) {
					if (landscape) {
						landPopupWindow.postCommand(msg.what, msg.arg1);
					} else {
						portPopupWindow.postMessage(msg.what, msg.arg1);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The hide timer is restarted first, even when nothing is shown, so bars already visible get a
	 * full new delay. Bars are shown only when controlsShown is false, the window has focus, the
	 * bottom bar is hidden and popups are not blocked. The listener is told true before the bars
	 * appear.
	 */
	private void autoShowPopup() {
		restartHideTimer();
		if (!controlsShown && hasWindowFocus) {
			if (landscape) {
				if (!landPopupWindow.isBottomBarShowing() && !popupBlocked) {
					if (popupAutoDismissListener != null) {
						popupAutoDismissListener.onPopupAutoDismissOrShow(true);
					}
					landPopupWindow.resetBarPositions();
				}
			} else {
				if (!portPopupWindow.isBottomBarShowing() && !popupBlocked) {
					if (popupAutoDismissListener != null) {
						popupAutoDismissListener.onPopupAutoDismissOrShow(true);
					}
					portPopupWindow.show3();
				}
			}
		}
	}

	/**
	 * Removes any pending code-0 message before posting a new one, so only one hide is ever
	 * queued; with hideDelaySeconds 5 it fires after 5000 ms.
	 */
	final void restartHideTimer() {
		cancelHideTimer();
		handler.sendEmptyMessageDelayed(0, hideDelaySeconds * 1000);
	}

	private void cancelHideTimer() {
		handler.removeMessages(0);
	}

	/**
	 * Live streams (play type "3") are skipped. A previous position of 0 is treated as nothing to
	 * save, so the stored play time stays as it was.
	 */
	private void savePlayTime() {
		if(!mPlayData.getPlayType().equals("3")){
			ULog.trace("mediaPlayer.getPreviousPosition() = " + mediaPlayer.getPreviousPosition());
			if (mediaPlayer.getPreviousPosition() != 0) {
				mPlayData.setPlayTime(mediaPlayer.getPreviousPosition());
				ULog.trace("--> getPlayTime = " + mPlayData.getPlayTime());
			}
		}
	}

	/**
	 * The worker thread reads PlayData when it runs, not when this is called. It does nothing when
	 * the play time is 0 or the content id is empty, and it only prints exceptions.
	 */
	private void addToHistory() {
		new Thread() {
			@Override
			public void run() {
				try {
					ULog.info("add2History start mPlayData.getContentId() = " + mPlayData.getContentId() + "mPlayData.getPlayTime() = " + mPlayData.getPlayTime());
					if (mPlayData.getPlayTime() != 0 && !TextUtils.isEmpty(mPlayData.getContentId())) {
						ULog.info("add2History: playTime = " + mPlayData.getPlayTime()
								+ ", contentID = " + mPlayData.getContentId() + "， playType = " + mPlayData.getPlayType());
						String playType;
						playType = mPlayData.getPlayType();
						// History records play type "2" as "3".
						if (playType.equals("2")) {
							playType = "3";
						}
						// The parent content id is preferred, so an episode is filed under its
						// series.
						String contentID = mPlayData.getParentContentId() == null ? mPlayData.getContentId() : mPlayData.getParentContentId();
						// When the current episode number is 0 the inner conditional gives "1";
						// for any other number the content id is sent instead. For example, 0
						// gives "1" and 5 gives the content id.
						String episodeID = mPlayData.getCurrentEpisodeNum() == 0  ? String.valueOf(mPlayData.getCurrentEpisodeNum() > 0 ? mPlayData.getCurrentEpisodeNum() : 1) : mPlayData.getContentId();
						HttpActions playUrl = new HttpActions(context);
						// Play time goes from milliseconds to seconds by integer division, so
						// 125900 is sent as 125.
						ULog.d("add2History json: " + playUrl.addPlayed(context, playType,
								contentID, mPlayData.getPlayTime() == 0 ? 0 : mPlayData.getPlayTime() / 1000, episodeID));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Linear search that returns a 1-based position in display order. With 10 parts and a match at
	 * index 2, ascending order gives 3 and descending gives 8. With no match the index ends at
	 * size, giving size+1 when ascending and 0 when descending.
	 */
	private int findEpisodeIndex(String contentId,ArrayList<VideoDetailItem> VODParts) {
		int index =0;
		for (; index < VODParts.size(); index++) {
			if (VODParts.get(index).getContentId().equals(contentId)) {
				break;
			}
		}
		// 剧集的升序
		if (mPlayData.isEpisodeListOrderByAscend()) {
			index = index + 1;
		} else {
			index = (VODParts.size() - index);
		}
		return index;
	}

	/**
	 * Copies the parcelable array, then stores each entry's URL in a definition slot chosen by its
	 * quality id. Play types "2" and "3" use one mapping table and all other types use another,
	 * and ids in neither table are ignored. A null quality id shows a toast, finishes the activity
	 * and stops the loop.
	 */
	private void parsePlayUrls(Bundle bundle,Context context) {
		// 加载直播链接和点播链接
		int lenth = bundle.getParcelableArray("VideoPlayArray").length;
		VideoPlayInfoEntity.VideoPlayInfo.VideoPlay[] VODVideos = new VideoPlayInfoEntity.VideoPlayInfo.VideoPlay[lenth];
		ULog.trace("VODVideos.lenth = " + lenth);
		for (int i = 0; i < lenth; i++) {
			VODVideos[i] = (VideoPlayInfoEntity.VideoPlayInfo.VideoPlay) bundle
					.getParcelableArray("VideoPlayArray")[i];
		}

		for (int i = 0; i < VODVideos.length; i++) {
			VideoPlayInfoEntity.VideoPlayInfo.VideoPlay videoPlay = VODVideos[i];
			ULog.trace("qualityid = " + videoPlay.getQualityId());
			if (videoPlay.getQualityId() == null) {
			    Toast.makeText(context, R.string.url_error,
	                    Toast.LENGTH_SHORT).show();
	            ((Activity) this.context).finish();
			    break;
			}
			if (mPlayData.getPlayType().equals("3")
					|| mPlayData.getPlayType().equals("2")) {
				if (videoPlay.getQualityId().equals("1")
						|| videoPlay.getQualityId().equals("2")) {
					// 流畅
					if (!(mPlayData.hasSmoothDefinition() && mPlayData.getSmoothDefinitionQualityId().equals("2"))) {
						mPlayData.setSmoothDefinitionUrl(videoPlay.getPlayUrl());
						mPlayData.setSmoothDefinitionQualityId(videoPlay.getQualityId());
						mPlayData.setHasSmoothDefinition(true);
					}
				} else if (videoPlay.getQualityId().equals("4")
						|| videoPlay.getQualityId().equals("8")
						|| videoPlay.getQualityId().equals("512")) {
					// 标清
					if (!(mPlayData.hasStandardDefinition() && mPlayData.getStandardDefinitionQualityId().equals("8"))) {
						mPlayData.setStandardDefinitionUrl(videoPlay.getPlayUrl());
						mPlayData.setStandardDefinitionQualityId(videoPlay.getQualityId());
						mPlayData.setHasStandardDefinition(true);
					}
				} else if (videoPlay.getQualityId().equals("1024")) {
					// 高清Hd
					mPlayData.setHdUrl(videoPlay.getPlayUrl());
					mPlayData.setHasHd(true);
				} else if (videoPlay.getQualityId().equals("2048")) {
					// 超清
					mPlayData.setSuperDefinitionUrl(videoPlay.getPlayUrl());
					mPlayData.setSuperDefinitionQualityId(videoPlay.getQualityId());
					mPlayData.setHasSuperDefinition(true);
				}
			} else {
				// For other play types, "16" wins over "512" for super, and "2" wins over "4" for
				// standard. Id "8" maps to hd and "4096" to original picture.
				if (videoPlay.getQualityId().equals("16")
						|| videoPlay.getQualityId().equals("512")) {
					// 超清
					if (!(mPlayData.hasSuperDefinition() && mPlayData.getSuperDefinitionQualityId().equals("16"))) {
						mPlayData.setSuperDefinitionUrl(videoPlay.getPlayUrl());
						mPlayData.setSuperDefinitionQualityId(videoPlay.getQualityId());
						mPlayData.setHasSuperDefinition(true);
					}
				} else if (videoPlay.getQualityId().equals("8")) {
					// 高清Hd
					mPlayData.setHdUrl(videoPlay.getPlayUrl());
					mPlayData.setHasHd(true);
				} else if (videoPlay.getQualityId().equals("2")
						|| videoPlay.getQualityId().equals("4")) {
					// 标清
					if (!(mPlayData.hasStandardDefinition() && mPlayData.getStandardDefinitionQualityId().equals("2"))) {
						mPlayData.setStandardDefinitionUrl(videoPlay.getPlayUrl());
						mPlayData.setStandardDefinitionQualityId(videoPlay.getQualityId());
						mPlayData.setHasStandardDefinition(true);
					}
				} else if (videoPlay.getQualityId().equals("1")
						&& VODVideos.length == 1) {
					// 流畅
					mPlayData.setSmoothDefinitionUrl(videoPlay.getPlayUrl());
					mPlayData.setHasSmoothDefinition(true);
				} else if (videoPlay.getQualityId().equals("4096")) {
					// 原画
					mPlayData.setOriginalPictureUrl(videoPlay.getPlayUrl());
					mPlayData.setHasOriginalPicture(true);
				}
			}
		}
	}

	public static VideoPlayerFragment newInstance() {
		VideoPlayerFragment fragment = new VideoPlayerFragment();
		return fragment;
	}

	/**
	 * Resets PlayData before anything else, so a null bundle leaves it empty and playReady false.
	 * It needs context for the network type, toasts and activity finish. It ends by calling
	 * onSurfaceReady, which plays only if the player, surface and focus are all ready.
	 */
	private void initVideoParams() {

		mPlayData.reset();
		Bundle bundle = playArgs;
		if (bundle == null) {
			ULog.trace("bundle = null");
			playReady = false;
			return;
		}
		// The metadata and URLs are loaded only when VideoPlayArray is present. Without it, a
		// localVideoPath can still supply the URL, and playReady is set anyway.
		if (bundle != null && bundle.getParcelableArray("VideoPlayArray") != null) {
			mPlayData.setLandVideo(bundle.getBoolean("isLandVideo", false));
			mPlayData.setBundle(bundle);
			mPlayData.setTitle(bundle.getString("title"));
			mPlayData.setLength(bundle.getInt("length"));
			mPlayData.setContentId(bundle.getString("contentId"));
			mPlayData.setParentContentId(bundle.getString("parentContentid"));
			mPlayData.setDescription(bundle.getString("description"));
			mPlayData.setCover(bundle.getString("cover"));
			mPlayData.setContentType(bundle.getString("pushContentType"));
			mPlayData.setPlayType(TextUtils.isEmpty(bundle.getString("ptype")) ? "1"
					: bundle.getString("ptype"));
			// 播放上次的位置
			if ("1".equals(mPlayData.getPlayType())) {
				// Only for play type "1". length is in seconds and playTime in milliseconds: with
				// length 1800, a saved playTime of 1800000 or more restarts from 0.
				if(bundle.getInt("playTime", 0) >= mPlayData.getLength() * 1000){
					mPlayData.setPlayTime(0);
				}else{
					mPlayData.setPlayTime(bundle.getInt("playTime", 0));
				}
			}
			
			// 电视台的名字
			mPlayData.setPid(bundle.getString("pId"));
			// 电视剧集数
			if (bundle.containsKey("episodevisiable")) {
				mPlayData.setEpisodeVisible(bundle.getBoolean("episodevisiable"));
				mPlayData.setEpisodeListOrderByAscend(bundle.getBoolean("orderBy"));
				ULog.trace("initVideoParams EpisodeListOrderByAscend = " + bundle.getBoolean("orderBy"));
			}

			// 剧集
			if (bundle.containsKey("episodes")) {
				ArrayList<VideoDetailItem> mEpisodesList = bundle.getParcelableArrayList("episodes");
				mPlayData.setEpisodes(mEpisodesList);
				// 当前子集
				int currentEpisodeNum = findEpisodeIndex(mPlayData.getContentId(), mEpisodesList);
				mPlayData.setCurrentEpisodeNum(currentEpisodeNum);
			}
			
			// 频道的Id号
			mPlayData.setProductId(TextUtils.isEmpty(bundle.getString("productid"))? "": bundle.getString("productid"));
			
			String currentNetworkType = Util.getNetworkType(context);
			mPlayData.setNetworkType(currentNetworkType);

			// 提前确定播放的链接
			parsePlayUrls(bundle, context);

			/**
			 * 码流选择顺序：超清-》高清-》标清
			 */
			if (mPlayData.getDefinitionLevel().equals("2") && mPlayData.hasSuperDefinition()) {
				mPlayData.setPlayUrl(mPlayData.getSuperDefinitionUrl());
				mPlayData.setDefinition("superDefinition");
			} else if (mPlayData.getDefinitionLevel().equals("1") && mPlayData.hasHd()) {
				mPlayData.setPlayUrl(mPlayData.getHdUrl());
				mPlayData.setDefinition("hd");
			} else if (mPlayData.getDefinitionLevel().equals("0") && mPlayData.hasStandardDefinition()) {
				mPlayData.setPlayUrl(mPlayData.getStandardDefinitionUrl());
				mPlayData.setDefinition("standardDefinition");
			} else {
				selectDefaultDefinition();
			}

			// Live mode turns off the horizontal seek gesture and savePlayTime.
			if (mPlayData.getPlayType().equals("3")) {
				mPlayData.setLive(true);
			}
		}

		// A local file path replaces whatever network URL was chosen above.
		if (bundle != null && bundle.containsKey("localVideoPath")) {
			mPlayData.setPlayUrl(bundle.getString("localVideoPath"));
			mPlayData.setLocalVideo(true);
		}

		// 记录可用的最高码流
		resolveBestResolution();

		// Set even if selectDefaultDefinition found no URL and only showed its toast.
		playReady = true;
		onSurfaceReady();
		ULog.trace("mPlayData.playType = " + mPlayData.getPlayType() + "contentId--> "
				+ mPlayData.getContentId() + "nplayUrl = " + mPlayData.getPlayUrl()
				+ "bundle = " + bundle.toString());
	}

	/**
	 * Each later check overwrites the earlier one, so the highest available level wins. With
	 * smooth and hd both present, the result is "hd". With none present, the value set by reset is
	 * left as it is.
	 */
	private void resolveBestResolution() {

		if (mPlayData.hasSmoothDefinition()) {
			mPlayData.setBestResolution("smoothDefinition");
		}
		if (mPlayData.hasStandardDefinition()) {
			mPlayData.setBestResolution("standardDefinition");
		}

		if (mPlayData.hasHd()) {
			mPlayData.setBestResolution("hd");
		}

		if (mPlayData.hasSuperDefinition()) {
			mPlayData.setBestResolution("superDefinition");
		}

		if (mPlayData.hasOriginalPicture()) {
			mPlayData.setBestResolution("originalpicture");
		}
		ULog.trace("mPlayData.bestResolution = " + mPlayData.getBestResolution());
	}

	/**
	 * Used by onTimeUp: the buffering toast is skipped when the resolution is fixed or already at
	 * the best level.
	 */
	final boolean isBufferingSilently() {
		if (mPlayData.isResolutionFixed()|| mPlayData.getBestResolution().equals(mPlayData.getDefinition())) {
			return true;
		}
		return false;
	}

	/**
	 * 选择当前使用的码流
	 */
	private void selectDefaultDefinition() {
		if(mPlayData.hasOriginalPicture()){
			mPlayData.setPlayUrl(mPlayData.getOriginalPictureUrl());
			mPlayData.setDefinition("originalpicture");
		}else if (mPlayData.hasSuperDefinition()) {
			mPlayData.setPlayUrl(mPlayData.getSuperDefinitionUrl());
			mPlayData.setDefinition("superDefinition");
		} else if (mPlayData.hasHd()) {
			mPlayData.setPlayUrl(mPlayData.getHdUrl());
			mPlayData.setDefinition("hd");
		} else if (mPlayData.hasStandardDefinition()) {
			mPlayData.setPlayUrl(mPlayData.getStandardDefinitionUrl());
			mPlayData.setDefinition("standardDefinition");
		} else if (mPlayData.hasSmoothDefinition()) {
			mPlayData.setPlayUrl(mPlayData.getSmoothDefinitionUrl());
			mPlayData.setDefinition("smoothDefinition");
		} else {
			DialogFactory mDialogFactory = new DialogFactory(context);
			mDialogFactory.showToast("视频地址错误！", Toast.LENGTH_SHORT);

		}
	}

	/**
	 * Marks this fragment as listenerOwner, so that onDestroy of an older instance leaves these
	 * listeners alone. It needs rootView to be inflated for the VideoView lookup, and it reapplies
	 * the layout size for the current orientation.
	 */
	private void bindPlayerListeners() {
		listenerOwner = this;
		mediaPlayer.setOnMPClickListener(this);
		mediaPlayer.setOnMPDoubleClickListener(this);
		mediaPlayer.setOnSurfaceCreatedListener(this);
		mediaPlayer.setVideoView((VideoView) rootView.findViewById(R.id.videoview));
		applyOrientation(landscape);
	}

	private void dismissLandPopup() {
		if (landPopupWindow != null) {
			landPopupWindow.hideAllPopups();
		}
	}

	private void dismissPortPopup() {
		if (portPopupWindow != null) {
			portPopupWindow.dismissAll();
		}
	}

	/**
	 * The player is marked playable only when play arguments exist.
	 */
	private void startPlayback() {
		// 获得statusbar的高度
		updateStatusBarHeight();
		if (playArgs == null) {
			mediaPlayer.setPlayable(false);
		} else {
			mediaPlayer.setPlayable(true);
		}
	}

	/**
	 * Reads the top of the visible display frame. When that is 0 it falls back to the platform's
	 * internal status_bar_height dimension through reflection, and leaves 0 if that fails. The
	 * result goes into the global Constants.STATUSBARHEIGHT.
	 */
	private void updateStatusBarHeight() {

		Rect rectgle = new Rect();
		Window window = ((Activity) context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int statusHeight = 0;
		if (rectgle.top == 0) {
			try {
				Class<?> localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int dimenId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				statusHeight = getResources().getDimensionPixelSize(dimenId);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			Constants.STATUSBARHEIGHT = statusHeight;
		} else {
			Constants.STATUSBARHEIGHT = rectgle.top;
		}
		ULog.trace("Constants.STATUSBARHEIGHT = " + Constants.STATUSBARHEIGHT);
	}

	/**
	 * 多种播放情况的回调
	 */
	@SuppressLint("NewApi")
	private void setupMediaListeners() {
		// Kept final so the vertical-scroll volume handler below can read the music stream volume.
		final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		//告诉音乐Widget播放控制需要先暂停播放
		context.sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "pause"));
		
		// 监听：异常处理的问题、定时器的问题、
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mMp) {
				if (mPlayData.hasEpisodes()) {
					autoPlayNextEpisode();
					playReady = false;
				} else {
					((Activity) context).finish();
					if (mediaCompletionListener != null) {
						mediaCompletionListener.onMediaCompletion(mMp);
					}
				}
			}
		});
		mediaPlayer.setOnCurrentPositionUpdateListener(new Mediaplayer.OnCurrentPositionUpdateListener() {
			@Override
			public void onCurrentPositionUpdate(int millSeconds) {
			}
		});
		// Records what and extra in stats, then shows the tap-to-retry error tip.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// <point id="100000" content="err:what = [X]extra = [X]"/>
				final String mCurrentPositon = "err:what = " + what + "extra = " + extra;
				TysxStats.onError(100000, mCurrentPositon);
				showErrorTip();
				return false;
			}
		});
		// 视频缓存的问题
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
				int stringId = 0;
				switch (what) {
				case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
					stringId = 2131558871;
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					stringId = 2131558870;
					mPlayData.setBuffering(true);
					mPlayData.setStartLoadingTime(new Date().getTime());
					// 已播放超过起始位置三秒时，取消跳过转圈的标志
					if (mediaPlayer.getCurrentPosition()
							- mPlayData.getPlayTime() > 3000) {
						noSecBuffering = false;
					}
					ULog.trace("-->onInfo StartLoadingTime = "
							+ mPlayData.getStartLoadingTime());
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					stringId = 0;
					break;
				default:
					stringId = 0;
					break;
				}
				if (stringId != 0) {
					Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		// Sets the flag that lets the next onLoadingCompleted arm the special timestamp, and hides
		// any error tip.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				ULog.d("onPrepared");
				prepared = true;
				tipView.setVisibility(View.GONE);
			}
		});
		mediaPlayer.setOnTimeOutListener(new Mediaplayer.OnTimeOutListener() {
		});
		// 缓冲和操作注册
		mediaPlayer.setOnLoadingListener(new Mediaplayer.OnLoadingListener() {
			@Override
			public void onLoadingStart(int progress) {
				Message msg = handler.obtainMessage(1);
				msg.arg1 = progress;
				handler.sendMessage(msg);
				mPlayData.setLoading(true);
			}

			@Override
			public void onLoadingEnd() {
				handler.sendEmptyMessage(2);
				mPlayData.setLoading(false);
			}

		});
		mediaPlayer.setOnSwitchListener(new Mediaplayer.OnSwitchListener() {
			@Override
			public void onSwitch(SurfaceHolder holder, int width, int height) {
			}

		});
		// 特征时间
		mediaPlayer.setOnSpecialTimeStmapListener(new Mediaplayer.OnSpecialTimeStmapListener() {
			@Override
			public void onTimeUp(int arg) {
				ULog.trace("onTimeUp = " + arg + "mIsNoSecBufferingIcon = " + noSecBuffering);
				if (!isBufferingSilently() && noSecBuffering) {
					handler.sendEmptyMessage(3);
				}
				mediaPlayer.setSpecialTimeStampEnabled(false);
			}
		});
		// 操作
		mediaPlayer.setOnSeekListener(new Mediaplayer.OnSeekListener() {
			@Override
			public void onSeek(int progress, boolean m) {
				if (m) {
					noSecBuffering = false;
				}
			}
		});

		mediaPlayer.setOnPlayNewVideoListener(new Mediaplayer.OnPlayNewVideoListener() {

			@Override
			public void onPlayNewVideo() {
				tipView.setVisibility(View.GONE);
			}
		});
		
		// Volume swipes work only in landscape with the bottom bar and the volume popup hidden.
		// The end callback pushes the final percent and resets the sentinel.
		mediaPlayer.setOnMPScrollUpAndDownListener(new Mediaplayer.OnMPScrollUpAndDownListener() {
			
			@Override
			public void onScrollUpDownEnd() {
				if (landscape && !landPopupWindow.isBottomBarShowing() && !landPopupWindow.isVoicePopupShowing()) {
					landPopupWindow.updateToast("volumChange", volumePercent);
					volumePercent = -1;
				}
			}
			
			@Override
			public void onScrollUpDown(View paramView, float distanceY) {
				if (landscape && !landPopupWindow.isBottomBarShowing() && !landPopupWindow.isVoicePopupShowing()) {
					int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// 滑动距离过小时不调节音量
					if (!(distanceY > -0.5 && distanceY < 0.5)) {
						int volumeAdjustPercent;
						if (distanceY > 0.5 && distanceY < 3) {
							volumeAdjustPercent = 1;
						}else if (distanceY > -3 && distanceY < -0.5) {
							volumeAdjustPercent = -1;
						}else {
							volumeAdjustPercent = (int)(distanceY / 3.5);
						}
						// Seeded once per gesture from the stream volume as a percent: 7 of 15
						// gives 46.
						if (volumePercent == -1) {
							int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
							volumePercent = currentVolume * 100 / maxVolume;
						}
						volumePercent = volumePercent + volumeAdjustPercent;
						if (volumePercent < 0) {
							volumePercent = 0;
						}else if (volumePercent > 100) {
							volumePercent = 100;
						}
						landPopupWindow.showPopupToast("volumChange", volumePercent);
						ULog.info("mCurrentVolumePercent = " + volumePercent + 
								"volumeAdjustPercent = " + volumeAdjustPercent + "distanceY" + distanceY);
					}
				}
			}
		});
		
		// Seek swipes are skipped for live streams as well as in portrait or while the bottom bar
		// shows.
		mediaPlayer.setOnMPScrollLeftAndRightListener(new Mediaplayer.OnMPScrollLeftAndRightListener() {
			
			// 调节进度
			@Override
			public void onScrollLeftRightEnd() {
				if (landscape && !landPopupWindow.isBottomBarShowing() && !mPlayData.isLive()) {
					landPopupWindow.updateToast("videoSeek", seekPosition);
					seekPosition = -1;
				}
			}
			
			@Override
			public void onScrollLeftRight(View paramView, float distanceX) {
				if (landscape && !landPopupWindow.isBottomBarShowing() && !mPlayData.isLive()) {
					int videoDuration = mediaPlayer.getDuration();
					if (seekPosition == -1) {
						seekPosition = mediaPlayer.getCurrentPosition();
					}
					// 滑动距离过小时不调节进度
					if (!(distanceX > -3 && distanceX < 3)) {
						// The cast comes before the sign flip and integer division, so distanceX
						// -10 gives 10/3 = 3. Each unit is duration/720: a 3600000 ms video moves
						// 15000 ms.
						float scaledDistance = -(int) distanceX / 3;
						int positionAdjustProgress = (int) (videoDuration * scaledDistance / 60.0f / 12.0f);
						ULog.info("positionAdjustProgress = " + positionAdjustProgress + "distanceX" + scaledDistance);
						seekPosition = positionAdjustProgress + seekPosition;
						// Clamped to the range 0 to the duration, then previewed; the end callback
						// applies it through the popup.
						if (seekPosition < 0) {
							seekPosition = 0;
						}else if (seekPosition > videoDuration) {
							seekPosition = videoDuration;
						}
						landPopupWindow.showPopupToast("videoSeek", seekPosition);
					}
				}
			}
		});
	}


	/**
	 * currentEpisodeNum is the 1-based display position, so in ascending order
	 * get(currentEpisodeNum) is the next part. Example with 10 parts: position 3 ascending takes
	 * index 3, and position 8 descending takes index 10-8-1 = 1. A position at or past the size
	 * finishes the activity. The stored bundle itself is rewritten and then handed to the popup.
	 */
	final void autoPlayNextEpisode() {
		int currenEpisodeNum = mPlayData.getCurrentEpisodeNum();
		ArrayList<VideoDetailItem> mEpisodesList = mPlayData.getEpisodes();
		int epsiodesSize = 0;
		ULog.trace("--> autoPlayNextEpisode  currenEpisodeNum= " + currenEpisodeNum);
		if (null != mEpisodesList) {
			epsiodesSize = mEpisodesList.size();
		}
		// 不可能越界
		if(currenEpisodeNum >= epsiodesSize){
			((Activity) context).finish();
		}else{
			Bundle nextBundle = mPlayData
					.getBundle();
			if (nextBundle != null) {
				VideoDetailItem detailItem = null;
				if(mPlayData.isEpisodeListOrderByAscend()){
					detailItem = mEpisodesList.get(currenEpisodeNum);
				}else{
					detailItem = mEpisodesList.get(epsiodesSize - currenEpisodeNum - 1);
				}
				nextBundle.putString("contentId", detailItem.getContentId());
				nextBundle.putString("productId", detailItem.getProductId());
				nextBundle.putString("title", detailItem.getTitle());
				if (landscape) {
					landPopupWindow.postViewMessage(23, nextBundle);
				} else {
					portPopupWindow.postMessage(22, nextBundle);
				}

				if (this.nextEpisodeListener != null) {
					this.nextEpisodeListener.onNextEpisode(detailItem.getContentId());
				}
				
				ULog.trace("nextEpisode contentId = " + detailItem.getContentId());
			}
		}
	}
	
	/**
	 * 显示一级窗口
	 */
	private void showLandFirstLayer() {
		ULog.info("showFirstLayerPopupWindows");
		if (!landPopupWindow.isBottomBarShowing()) {
			if (isShareShowing()) {
				showShare();
			}else if (!popupBlocked) {
				restartHideTimer();
				landPopupWindow.resetBarPositions();
			}
		} else {
			cancelHideTimer();
			dismissAllPopups();
			showShare();
		}
	}
	
	/**
	 * Portrait version of the same toggle, without the share-popup step.
	 */
	private void showPortFirstLayer() {
		ULog.info("showFirstLayerPopupWindows");
		if (!portPopupWindow.isBottomBarShowing()) {
			if (!popupBlocked) {
				restartHideTimer();
				portPopupWindow.show3();
			}
		} else {
			cancelHideTimer();
			dismissAllPopups();
		}
	}
	
	/**
	 * Calls dismissPopup on the share helper; it does not open anything.
	 */
	private void showShare() {
		ShareUtil.getInstance((Activity)context).dismissPopup();
	}
	
	private boolean isShareShowing() {
		return ShareUtil.getInstance((Activity)context).isPopupShowing();
	}


	@Override
	public void onSurfaceReady() {
		if (mediaPlayer != null) {
			ULog.info("VideoPlayerFragment onSurfaceViewCreated() hasFocus = " + hasWindowFocus
					+ "isSurfaceViewCreated = " + mediaPlayer.isSurfaceViewCreated());
			if (hasWindowFocus && mediaPlayer.isSurfaceViewCreated()
					&& playReady) {
				surfacePending = false;
				mediaPlayer.playVideo();
			} else if (!hasWindowFocus) {
				surfacePending = true;
			}
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Does nothing in the ERROR state or while detached. Progress -1 shows the plain loading text,
	 * and values over 100 show 100.
	 */
	public void showLoading(int mProgress) {
		if (mediaPlayer.getPlayState() != Mediaplayer.PLAYSTATE.ERROR && attached) {
			ULog.trace("--> loadingStart = percent =" + mProgress);
			loadingAnimation.start();
			loadingLayout.setVisibility(View.VISIBLE);
			TextView loadText = (TextView) rootView.findViewById(R.id.loadingText);
			loadText.setText(mProgress == -1 ? getString(R.string.loading)
					: mProgress > 100 ? getString(R.string.buffering_message, 100)
							: getString(R.string.buffering_message, mProgress));
			autoShowPopup();
			loading = true;
			updatePauseButton(false);
		}
	}

	/**
	 * 发送带参数的消息
	 * 
	 * @param msgWhat
	 * @param arg1
	 */
	public void sendMessageWithArg(int msgWhat,int arg1) {

		Message sendMsg = handler.obtainMessage(msgWhat);
		sendMsg.arg1 = arg1;
		handler.sendMessage(sendMsg);
	}

	/**
	 * Reinitializes PlayData, then rebuilds the popup for the current orientation. mediaPlayer
	 * must already exist, so this is for use after onCreateView.
	 */
	public void setPlayData(Bundle bundle) {
		playArgs = bundle;
		initVideoParams();
		
		dismissLandPopup();
		dismissPortPopup();
		if (landscape) {
			createLandPopup();
		} else {
			createPortPopup();
		}

		mediaPlayer.setPlayable(true);
	}

	/**
	 * A null argument matches no branch and does nothing.
	 */
	public void controlMedia(MEDIA_TODO todo) {
		ULog.info("--> VideoPlayerFragment letMediaPlayDo()");
		if (todo == MEDIA_TODO.PAUSE) {
			mediaPlayer.pause();
		}else if (todo == MEDIA_TODO.PLAY) {
			mediaPlayer.start();
		}else if (todo == MEDIA_TODO.STOP) {
			mediaPlayer.stop();
		}
	}

	public void setMediaCompletionListener(
			VPFragmentMediaCompletionListener listener) {
		this.mediaCompletionListener = listener;
	}

	public void setNextEpisodeListener(
			VPFragmentNextEpisodeListener listener) {
		this.nextEpisodeListener = listener;
	}

	public void setOnClickCallback(VPFragmentOnClickListener callback) {
		this.onClickListener = callback;
	}

	public void setPopupAutoDismissListener(
			VPFragmentPopupWinAutoDissmissOrShowListener listener) {
		this.popupAutoDismissListener = listener;
	}

	/**
	 * While the error tip is visible only the focus flag changes. A pending surface start takes
	 * priority. On API 14 and above, playback pauses or resumes by isPlaying. Below 14, live
	 * streams go through onPause or onResume guarded by wasPaused, and other streams pause or
	 * start.
	 */
	public void onWindowFocusChanged2(boolean hasFocus) {
		ULog.info("--> VideoPlayerFragment onWindowFocusChanged() hasFocus = " + hasFocus);
		hasWindowFocus = hasFocus;
		if (tipView.getVisibility() != View.VISIBLE) {
			if (hasFocus && surfacePending) {
				onSurfaceReady();
			} else {
				if (!hasFocus) {
					dismissAllPopups();
				}
				if (Build.VERSION.SDK_INT >= 14) { // android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
					boolean mediaPlayerPlaying = mediaPlayer
							.isPlaying();
					if (!hasFocus && mediaPlayerPlaying) {
						mediaPlayer.pause();
					} else if (hasFocus && !mediaPlayerPlaying) {
						mediaPlayer.start();
						updatePauseButton(false);
					}
				} else { // (pre-4.0)
					if (mPlayData.isLive()) {
						if (hasFocus && wasPaused) {
							onResume();
						}else if (!hasFocus && !wasPaused) {
							onPause();
						}
					} else {
						boolean vPlaying = mediaPlayer.isPlaying();
						if (!hasFocus && vPlaying) {
							mediaPlayer.pause();
						} else if (hasFocus && !vPlaying) {
							mediaPlayer.start();
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onMPClick(View paramView) {
		if (loadingLayout.isShown() && isPopupShowing()) {
			controlsShown = true;
		} else if (loadingLayout.isShown() && !isPopupShowing()) {
			controlsShown = false;
		}
		if (onClickListener != null) {
			onClickListener.onViewClick(paramView);
		} else {
			toggleControls();
		}
		return false;
	}

	@Override
	public void onMPDoubleClick(View paramView) {
		if (!doubleClickEnabled) {
			return;
		}
		if (onDoubleClickListener != null) {
			if (onDoubleClickListener.onViewDoubleClick(paramView)) {
				return;
			}
		}
		if(!landscape) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			Mediaplayer.VIDEOSIZESTATE videoSizeState = mediaPlayer
					.getVideoSizeState();
			switch (videoSizeState) {
			case ORIGINAL:
				mediaPlayer.setVideoSizeState(Mediaplayer.VIDEOSIZESTATE.FULL);
				break;
			case FULL:
				mediaPlayer.setVideoSizeState(Mediaplayer.VIDEOSIZESTATE.ORIGINAL);
				break;
			default:
				break;
			}
			landPopupWindow.updateTopBar();
		}
	}

	/**
	 * 横屏播放还是竖屏播放
	 * 
	 * @param isLandscape
	 */
	public void applyOrientation(boolean isLandscape) {
		landscape = isLandscape;
		if (mediaPlayer != null) {
			if (isLandscape) {

				mediaPlayer.setLayoutSize(Constants.LANDSCAPE_WIDTH,Constants.LANDSCAPE_HEIGHT,isLandscape);
				if(Util.isLockTipFirstShow(context)){
					Util.setLockTipFirstShow(context, false);
					lockIcon.setVisibility(View.VISIBLE);
				}else{
					lockIcon.setVisibility(View.GONE);
				}
			} else {
				mediaPlayer.setLayoutSize(Constants.PORTRAIT_WIDTH,(int)(maxLevel * scale),isLandscape);
				if (lockIcon.getVisibility() == View.VISIBLE) {
					lockIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * rootView and context must be set first. The shared player is fetched and its special
	 * timestamp disarmed. Tapping the error tip replays, tapping the play button starts, and
	 * tapping the lock icon only hides it.
	 */
	public void initViews() {
		mediaPlayer = Mediaplayer.getInstance();
		mediaPlayer.setSpecialTimeStampEnabled(false);

		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
		lockIcon = (ImageView) rootView.findViewById(R.id.lock);
		loadingAnimation = (AnimationDrawable) ((ImageView) loadingLayout.findViewById(R.id.loadingImageView)).getBackground();
		tipView = (TextView) rootView.findViewById(R.id.errorTip);
		tipView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipView.setVisibility(View.GONE);
				mediaPlayer.replay();
			}
		});
		playButton = (ImageButton) rootView.findViewById(R.id.play);
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playButton.setVisibility(View.GONE);
				mediaPlayer.start();
			}
		});
		lockIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lockIcon.setVisibility(View.GONE);
			}
		});
		bindPlayerListeners();
		if (landscape) {
			createLandPopup();
		} else {
			createPortPopup();
		}

	}

	/**
	 * With true, the play button appears only after a user pause request, outside ERROR and
	 * loading, and the request is consumed. With false, the button is hidden.
	 */
	public void updatePauseButton(boolean popupEvent) {

		if (popupEvent) {
			if (userPaused && mediaPlayer.getPlayState() != Mediaplayer.PLAYSTATE.ERROR
					&& !loading) {
				playButton.setVisibility(View.VISIBLE);
				userPaused = false;
			}
		} else {
			playButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The portrait bars are dismissed first. Any user activity in the landscape window restarts
	 * the hide timer.
	 */
	public void createLandPopup() {
		dismissPortPopup();
		
		landPopupWindow = BasePopupWindow.getInstanceWithContext(context);
		landPopupWindow.initPopups(context);
		landPopupWindow.setLandWorkingListener(new BasePopupWindow.LandPopUpWinWorkingListener() {
			
			@Override
			public void onWorking() {
				restartHideTimer();
			}
		});
		landPopupWindow.setPauseFromUserListener(new BasePopupWindow.OnPauseFromUserListener() {
			
			@Override
			public void onPauseRequested() {
				userPaused = true;
			}
			
			@Override
			public void onPauseFromUser(boolean pause) {
				updatePauseButton(pause);
			}
		});
	}

	public void setPortPopupEnabled(boolean enabled) {
		this.portPopupEnabled = enabled;
	}

	/**
	 * setPortPopupEnabled must be called before this for the top-bar choice to apply. Activity in
	 * the window restarts the hide timer.
	 */
	public void createPortPopup() {
		dismissLandPopup();
		
		portPopupWindow = PortraitBasePopupWindow.getInstance(context);
		portPopupWindow.initBars(context);
		portPopupWindow.setTopBarShown(portPopupEnabled);
		portPopupWindow.setWorkingListener(new PortraitBasePopupWindow.PortPopUpWinWorkingListener() {
			
			@Override
			public void onWorkingRequested() {
				restartHideTimer();
			}
		});
		portPopupWindow.setPauseListener(new PortraitBasePopupWindow.OnPortPauseFromUserListener() {
			
			@Override
			public void onPauseRequested() {
				userPaused = true;
			}
			
			@Override
			public void onPauseStateChanged(boolean paused) {
				updatePauseButton(paused);
			}
		});
	}

	/**
	 * Posts code 2 so onLoadingCompleted clears the loading UI. The visible tip then blocks focus
	 * handling in onWindowFocusChanged2 until it is tapped.
	 */
	protected void showErrorTip() {
		handler.sendEmptyMessage(2);
		updatePauseButton(false);
		tipView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the window for the current orientation is touched, and it must already have been
	 * created.
	 */
	public void dismissAllPopups() {
		ULog.info("dissmissAllPopupWin");
		if (landscape) {
			landPopupWindow.hideAllPopups();
		} else {
			portPopupWindow.dismissAll();
		}
	}

	/**
	 * Does nothing until the views exist and play arguments are set.
	 */
	public void toggleControls() {
		if (loadingLayout != null && playArgs != null) {
			// 根据loadingLayout的状态判断isShown
			if (loadingLayout.isShown() && isPopupShowing()) {
				controlsShown = true;
			} else if (loadingLayout.isShown() && !isPopupShowing()) {
				controlsShown = false;
			}
			if (landscape) {
				showLandFirstLayer();
			} else {
				showPortFirstLayer();
			}
		}
	}

	/**
	 * Reads the window that matches the current orientation flag.
	 */
	public boolean isPopupShowing(){
		return landscape ? landPopupWindow.isBottomBarShowing()
				: portPopupWindow.isBottomBarShowing();
	}

	/**
	 * 缓冲结束之后调用的函数
	 */
	public void onLoadingCompleted() {
		ULog.trace("--> loadingCompleted");
		if (prepared) {
			prepared = false;
			/**
			 * 添加了一个标志位,跳过无用的转圈
			 */
			noSecBuffering = true;

			int specialTimestamp = mediaPlayer
					.getCurrentPosition() + specialTimestampOffset;
			mediaPlayer
					.setSpecialTimeStamp(true, specialTimestamp);

			ULog.trace("specialtimestamp = " + specialTimestamp);
		}
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			loadingAnimation.stop();
			autoShowPopup();
			controlsShown = false;
			
			// 缓冲状态上重置
			if (mPlayData.isBuffering()) {
				mPlayData.setBuffering(false);
				// A stall of 12000 ms shows the rate toast and resets the count. A stall of 6000
				// ms adds one, and the third such stall makes the count 3 > 2, which shows the
				// toast and resets it.
				long intervals = new Date().getTime() - mPlayData.getStartLoadingTime();
				if (intervals >= bufferLongMs) {
					if(landscape){
						landPopupWindow.showVideoRateToast(context, 7000);
					}else{
						portPopupWindow.showRateChange(context, 7000);
					}
					mPlayData.setBufferCount(0);
				}else if (intervals >= bufferShortMs) {
					int bufferCount = mPlayData.getBufferCount();
					bufferCount = bufferCount+1;
					mPlayData.setBufferCount(bufferCount);
				}
				if (mPlayData.getBufferCount() > bufferCountThreshold) {
					if(landscape){
						landPopupWindow.showVideoRateToast(context, 7000);
					}else{
						portPopupWindow.showRateChange(context, 7000);
					}
					mPlayData.setBufferCount(0);
				}
				ULog.trace("onInfo intervals = " + intervals + "getBufferCount = " + mPlayData.getBufferCount());
			}

			loading = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		ULog.trace("--> onActivityCreated");
	}

	/**
	 * From here context is available, so later setArguments calls run initVideoParams at once.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ULog.trace("--> onAttach");
		this.context = activity;
		attached = true;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		ULog.trace("--> onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		ULog.trace("--> onCreateView");
		rootView = (FrameLayout) paramLayoutInflater.inflate(
				R.layout.playerfragment, paramViewGroup, false);
		if (argsPending) {
			initVideoParams();
		}
		initViews();
		setupMediaListeners();
		startPlayback();
		created = true;
		if (initViewListener != null) {
			initViewListener.onInitView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ULog.trace("--> onDestroy");
		// The guard stops an older instance from clearing listeners that a newer one has since
		// bound to the shared player.
		if (mediaPlayer != null && listenerOwner == this) {
			listenerOwner = null;
			mediaPlayer.setOnMPClickListener(null);
			mediaPlayer.setOnMPDoubleClickListener(null);
			mediaPlayer.setOnSurfaceCreatedListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnCurrentPositionUpdateListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnTimeOutListener(null);
			mediaPlayer.setOnLoadingListener(null);
			mediaPlayer.setOnSwitchListener(null);
			mediaPlayer.setOnSpecialTimeStmapListener(null);
			mediaPlayer.setOnSeekListener(null);
			mediaPlayer.setOnPlayNewVideoListener(null);
			mediaPlayer.setOnMPScrollUpAndDownListener(null);
			mediaPlayer.setOnMPScrollLeftAndRightListener(null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ULog.trace("--> onDestroyView");
		// Hides the loading layout and stops its animation. If the player was prepared, it also
		// arms the special timestamp.
		onLoadingCompleted();
		// Drops queued loading-start messages and the pending auto-hide, so neither runs against
		// destroyed views.
		handler.removeMessages(1);
		cancelHideTimer();
		if (landPopupWindow != null) {
			landPopupWindow.hideAllPopups();
		}
		if (portPopupWindow != null) {
			portPopupWindow.dismissAll();
		}

		if(landPopupWindow != null){
			landPopupWindow.dismissToast();
		}
		if (portPopupWindow != null) {
			portPopupWindow.dismissToast();
		}
		created = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		ULog.trace("--> onDetach");
		attached = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		ULog.trace("--> VideoPlayerFragment onPause");
		// Saved before addToHistory starts its thread, so the thread sees the new play time.
		savePlayTime();
		addToHistory();

		mediaPlayer.suspend();
		wasPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		ULog.trace("--> VideoPlayerFragment onResume()");
		// 如果是DLNA的变屏的情况
		if (ComParams.isTestMode) {
			int currentPosition = DLNAControlCenter.getInstance().getCurrentPosition();
			mPlayData.setPlayTime(currentPosition * 1000);
			ComParams.isTestMode = false;
		}
		// 判断Surface是否重建了
		if (wasPaused) {
			// If the surface was rebuilt, the listeners, VideoView and layout are rebound and the
			// surface callback starts play later. Otherwise play resumes through onSurfaceReady.
			if (!mediaPlayer.isSurfaceViewCreated()) {
				bindPlayerListeners();
			} else {
				onSurfaceReady();
			}
			wasPaused = false;
			ULog.trace("--> getPlayTime = " + mPlayData.getPlayTime());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
	}

	@Override
	public void onStart() {
		super.onStart();
		ULog.trace("--> onStart");

	}

	@Override
	public void onStop() {
		super.onStop();
		ULog.trace("--> onStop");
	}

	@Override
	public void onViewCreated(View paramView, Bundle paramBundle) {
		super.onViewCreated(paramView, paramBundle);
		ULog.trace("--> onViewCreated");
	}

	@Override
	public void setArguments(Bundle paramBundle) {
		playArgs = paramBundle;
		if (playArgs != null) {
			ULog.trace("--> setArguments bundle = " + playArgs.toString());
		}
		if (context == null) {
			argsPending = true;
		} else {
			argsPending = false;

			initVideoParams();
		}
	}

	/**
	 * onMPClick calls this instead of toggleControls; the boolean it returns is not read.
	 */
	public interface VPFragmentOnClickListener {
		/**
		 * 处理单击时播放器的操作
		 * 
		 * @param paramView
		 *            播放器
		 */
		public boolean onViewClick(View paramView);
	}

	/**
	 * A true return consumes the double-click before the orientation or size change.
	 */
	public interface VPFragmentOnDoubleClickListener {
		/**
		 * 处理双击时播放器的操作
		 * 
		 * @param paramView
		 *            播放器
		 */
		public boolean onViewDoubleClick(View paramView);
	}

	/**
	 * Called with the next part's content id after the popup has been given the rewritten bundle;
	 * its return value is ignored.
	 */
	public interface VPFragmentNextEpisodeListener{
		/**
		 * 播放下一集
		 * @param contentId
		 */
		public boolean onNextEpisode(String contentId);
	}
	
	/**
	 * When set, it is called with the inflated root at the end of onCreateView.
	 */
	public interface VPFragmentInitViewListener {
		/**
		 * 处理播放器视图初始化之后的动作
		 * 
		 * @param paramView
		 *            播放器
		 */
		public boolean onInitView(View paramView);
	}

	/**
	 * 竖屏播放器的三级菜单 这个接口 提供关联事件，让主界面的元素灭屏
	 * 
	 */
	public interface VPFragmentPopupWinAutoDissmissOrShowListener {
		/**
		 * 在弹出窗口进行上次动作的时候 进行主界面的联动
		 * 
		 * @param isBarShowing
		 */
		public boolean onPopupAutoDismissOrShow(boolean isBarShowing);
	}

	/**
	 * Called after the activity is asked to finish, and only when there are no episodes.
	 */
	public interface VPFragmentMediaCompletionListener {
		public boolean onMediaCompletion(MediaPlayer mp);
	}

	/**
	 * Mapped by controlMedia to pause, start and stop on the shared player.
	 */
	public enum MEDIA_TODO {
		PLAY, PAUSE, STOP
	}

}
