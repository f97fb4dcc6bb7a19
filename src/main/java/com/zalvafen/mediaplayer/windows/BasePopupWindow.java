/*
 * Coordinates the player's on-screen controls as one shared singleton. It owns the top, bottom and
 * left bars, four secondary popups and a single toast, and routes integer command codes to them
 * and to the media player. Callers post codes through postCommand to commandHandler. That handler
 * first tells the land-working listener, then acts (seek, play or pause, lock, orientation,
 * favorite, push, share, votes, volume), and last sends a statistics event for the same code.
 * Display updates go through viewHandler, whose bar updates apply only while that bar is showing.
 * getInstanceWithContext must set the static context, and initPopups must create the popups and
 * fetch the player, before commands arrive.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.PushActivityOld;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.AddFavoriteTask2;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.PushUtils;
import com.zalvafen.tyikty.push.PushUtils.OnPushSelectListener;
import com.zalvafen.tyikty.utils.ShareUtil;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.video.stats.TysxStats;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BasePopupWindow {


	/**
	 * Static and shared by every user of the singleton, and replaced on each
	 * getInstanceWithContext call. Several commands cast it to Activity, so it must be one for the
	 * portrait, back and share commands.
	 */
	static Context appContext;
	/**
	 * Created lazily by getInstance. Both handlers are field initializers built with the
	 * no-argument Handler constructor, so they belong to the looper of the thread that first calls
	 * getInstance, and that thread must have a Looper.
	 */
	public static BasePopupWindow instance = null;
	/**
	 * The one player toast on screen. Every show method either reuses it or dismisses it before
	 * building a new one, so a new toast replaces the old one.
	 */
	private PopupWindowToast toast;

	PhonePopupWindowLeftBar leftBar;
	PhonePopupWindowBottomBar bottomBar;
	PhonePopupWindowTopBar topBar;
	private PhonePopupWindowSetting settingPopup;
	PhonePopupWindowVideoRateSetting rateSettingPopup;
	PopupWindowVideoList2 videoListPopup;
	private PhonePopupWindowVoice voicePopup;
	/**
	 * Shared play state. Commands read content ids, title and play type from it and write the
	 * lock, vote, audio and pay flags back.
	 */
	PlayData playData = PlayData.getInstance();
	/**
	 * Null until initPopups runs. Commands 7, 8, 9, 14 and 15 and their statistics reports
	 * dereference it.
	 */
	Mediaplayer player;
	/** 音量弹窗显示时的纵向偏移 */
	private final int placeHolderD = -26;
	
    /**
     * Both listeners are optional, and every notify method checks for null before calling them.
     */
    private OnPauseFromUserListener pauseFromUserListener;
    private LandPopUpWinWorkingListener landWorkingListener;

	/** 初始化主界面的handler事件 */
	public Handler viewHandler = new Handler() {

		// Handles display-only codes. Bar and popup cases act only when the target exists and is
		// showing, so a message that arrives after dismissal is dropped. Code 28 shows the String
		// in obj as a toast, and 23 starts play auth with the Bundle in obj.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 16:
				if (null != bottomBar && bottomBar.isShowing())
					bottomBar.handleUpdate(16);
				break;
			case 17:
				if (null != bottomBar && bottomBar.isShowing())
					bottomBar.handleUpdate(17);
				break;
			case 23:
				// Same action as code 23 of commandHandler, but with no land-working notice and no
				// statistics report.
				AuthAsyncTask.PlayAuth(appContext, (Bundle) msg.obj);
				break;
			case 24:
				// Codes 24 and 25 set the audio flag in playData to true and false.
				playData.setAudioNormal(true);
				break;
			case 25:
				playData.setAudioNormal(false);
				break;
			case 28:
				showNormalToast(appContext, (String) msg.obj);
				break;
			case 29:
				// Codes 29/30 and 31/32 are on/off pairs for the top bar's definition and rate
				// markers.
				if (topBar != null && topBar.isShowing()) {
					topBar.setDefinitionSelected(true);
				}
				break;
			case 30:
				if (topBar != null && topBar.isShowing()) {
					topBar.setDefinitionSelected(false);
				}
				break;
			case 31:
				if (topBar != null && topBar.isShowing()) {
					topBar.setRateSelected(true);
				}
				break;

			case 32:
				if (topBar != null && topBar.isShowing()) {
					topBar.setRateSelected(false);
				}
				break;
			case 33:
				// Codes 33/34 pass the play state and 35/36 the time state to the bottom bar as
				// true/false.
				if (null != bottomBar && bottomBar.isShowing())
					bottomBar.updatePlayState(true);
				break;
			case 34:
				if (null != bottomBar && bottomBar.isShowing())
					bottomBar.updatePlayState(false);
				break;
			case 35:
				if (null != bottomBar && bottomBar.isShowing())
					bottomBar.updateTimeState(true);
				break;
			case 36:
				if (null != bottomBar && bottomBar.isShowing())
					bottomBar.updateTimeState(false);
				break;
			case 37:
				// Code 37 recolors the rate popup's texts, again only while it is showing.
				if (rateSettingPopup != null&&rateSettingPopup.isShowing())
					rateSettingPopup.updateTextColors();

				break;
			}
		}

	};

	/** 控制指令相应handler */
    public Handler commandHandler = new Handler() {
        // Every command first tells the land-working listener, then runs its action, and finally
        // reports it. The report therefore sees the state after the action: for code 5 the st
        // field reads visible right after the list opens.
        public void handleMessage(Message msg) {
            notifyLandWorking();

            super.handleMessage(msg);
            switch (msg.what) {
                // 清晰度切换
                case 0:
                case 1:
                case 2:
                case 3:
                    // msg.what itself, 0 to 3, is the definition handed to the top bar.
                    if (topBar != null) {
                        topBar.switchDefinition(msg.what);
                    }
                    break;
                case 4:
                    toggleRateSettingPopup();
                    break;
                case 5:
                    toggleVideoListPopup();
                    break;
                case 6:
                    toggleVoicePopup();
                    break;
                case 7: // 播放／暂停
                    // Works as a toggle. A pause also tells the pause listener, while a start does
                    // not.
                    if (!player.isPlaying()) {
                        player.start();
                    } else {
                        player.pause();
                        notifyPauseRequested();
                    }
                    break;
                case 8:
                    // Codes 8 and 9 seek by 10000 in the two directions of seek's boolean and
                    // resume playback if it was paused. Codes 14 and 15 seek by 120000 and leave
                    // the play state as it is.
                    player.seek(false, 10000);
                    if (!player.isPlaying()) {
                        player.start();
                    }
                    break;
                case 9:
                    player.seek(true, 10000);
                    if (!player.isPlaying()) {
                        player.start();
                    }

                    break;
                case 10: // 竖屏模式，锁屏时不允许变为竖屏
                    if (PlayData.getInstance().isLocked()) {
                        showNoSupportToast(appContext);
                    } else {
                        ((Activity) appContext)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case 11: // 锁屏／解锁
                    // Flips the flag first, then updates the lock icon and picks the toast from
                    // the new value, so locking shows the lock toast.
                    playData.setLocked(!playData.isLocked());
                    leftBar.updateLockState();
                    if (playData.isLocked()) {
                        showLockedToast(appContext);
                    } else {
                        showUnlockedToast(appContext);
                    }
                    break;
                case 12: // 返回
                    if (PlayData.getInstance().isLocked()) {
                        showNoSupportToast(appContext);
                    } else {
                        // When isLandVideo is true, back finishes the Activity. Otherwise it only
                        // turns the screen to portrait.
                        if (playData.isLandVideo()) {
                            ((Activity) appContext).finish();
                        } else {
                            ((Activity) appContext)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }

                    break;
                case 13:
                    toggleSettingPopup();
                    break;
                case 14:
                    player.seek(false, 120000);
                    break;
                case 15:
                    player.seek(true, 120000);
                    break;
                case 18:
                    startPushFlow();
                    break;
                case 19:
                    // The task runs with the Bundle in obj. When appContext implements
                    // OnGetDownloadInfo, it also receives the task's callback.
                    GetDownloadInfoTask downloadInfoTask = new GetDownloadInfoTask(appContext);
                    // In the detail page the page itself chooses the definition.
                    if (appContext instanceof GetDownloadInfoTask.OnGetDownloadInfo) {
                        downloadInfoTask.setOnGetDownloadInfo((GetDownloadInfoTask.OnGetDownloadInfo) appContext);
                    }
                    downloadInfoTask.execute((Bundle) msg.obj);
                    break;
                case 23:
                    AuthAsyncTask.PlayAuth(appContext, (Bundle) msg.obj);
                    break;
                case 27: // 收藏
                    // Adds a favorite only when the item is not one yet, no AddFavoriteTask2 is
                    // running and the network is up. Otherwise nothing happens, but the report
                    // still runs. An episode sends its parent id and its own id, and anything else
                    // sends its id and an empty string.
                    if (!playData.isFavorite()) {
                        if (!AddFavoriteTask2.taskIsRuning && Util.isNetworkAvailable(appContext)) {
                            AddFavoriteTask2 task = new AddFavoriteTask2(appContext,
                                    viewHandler);
                            if (playData.isEpisode()) {
                                task.execute(playData.getPlayType(), playData.getParentContentId(),
                                        playData.getContentId());
                            } else {
                                task.execute(playData.getPlayType(), playData.getContentId(), "");
                            }
                        }
                    }
                    break;
                case 26:
                    shareVideo();
                    break;
                case 38:
                    setSupportState(true);
                    break;
                case 39:
                    setSupportState(false);
                    break;
                case 100:
                    // obj is unboxed here, so it must be a non-null Integer.
                    changeVolume((Integer) msg.obj);
                    break;
            }

            reportEvent(msg);
        }
    };

    public BasePopupWindow() {
    }

    /**
     * Builds the instance on the first call. Later calls return the same object whatever context
     * is set.
     */
    public static BasePopupWindow getInstance() {
        if (instance == null) {
            instance = new BasePopupWindow();
        }

        return instance;
    }

    public static BasePopupWindow getInstanceWithContext(Context context) {
        // Sets the static context before returning the shared instance, so the latest caller's
        // context is used by all later commands.
        appContext = context;
        return getInstance();
    }

    private void notifyPauseFromUser(boolean isPaused) {
        // Fires only while playData reports paused. The false from resetBarPositions and the true
        // from hideBars reach the listener only in that state.
        if (pauseFromUserListener != null && playData.isPaused()) {
            pauseFromUserListener.onPauseFromUser(isPaused);
        }
    }

    /**
     * Dismisses the secondary popups but not the three bars or the toast. Each popup is
     * null-checked, so this may run before initPopups.
     */
    private void dismissAllPopups() {
        if (voicePopup != null) {
            voicePopup.dismiss();
        }

        if (rateSettingPopup != null) {
            rateSettingPopup.dismiss();
        }

        if (voicePopup != null) {
            voicePopup.dismiss();
        }

        if (videoListPopup != null) {
            videoListPopup.dismiss();
        }
        if (settingPopup != null) {
            settingPopup.dismiss();
        }
    }

    /**
     * Called at the start of every command, before its action.
     */
    final void notifyLandWorking() {
        if (landWorkingListener != null) {
            landWorkingListener.onWorking();
        }
    }

    /**
     * Called on a user pause (code 7) and by hideBars.
     */
    final void notifyPauseRequested() {
        if (pauseFromUserListener != null) {
            pauseFromUserListener.onPauseRequested();
        }
    }

    final void startPushFlow() {
        // Without a network the push command does nothing.
        if (Util.isNetworkAvailable(appContext)) {
            // Play type 3 gets its own dialog. For push type 2 it opens PushActivityOld with the
            // Bundle under video_infos instead of going through play auth.
            if (playData.getPlayType().equals("3")) {
                PushUtils.showPushDialogForType3(appContext,
                        new OnPushSelectListener() {

                            @Override
                            public void onPushTypeSelected(int type) {

                                Bundle b = new Bundle();
                                b.putString("productId", playData.getProductId());
                                b.putString("ptype", "3");
                                b.putString("title", playData.getTitle());
                                b.putString("auth_action", "push");
                                b.putInt("push_type", type);
                                b.putInt("from_type", 2);
                                b.putInt("plat", 32);
                                b.putString("contentId", playData.getContentId());
                                b.putString("contentType", playData.getContentType());
                                // In both branches the three ComParams statics are overwritten
                                // from playData before the push is sent.
                                ComParams.userId = playData.getContentId();
                                ComParams.channelId = playData.getContentType();
                                ComParams.deviceId = playData.getProductId();

                                if (type == 2) {
                                    Intent intent = new Intent(appContext,
                                            PushActivityOld.class);
                                    intent.putExtra("video_infos", b);
                                    appContext.startActivity(intent);
                                } else {
                                    AuthAsyncTask.PlayAuth(appContext, b);
                                }

                            }

                            @Override
                            public void onLoginNeeded() {
                                // No login flow starts here; the user only sees the long toast.
                                new DialogFactory(appContext).showToast(appContext.getString(R.string.invalid_unicom_user), Toast.LENGTH_LONG);
                            }
                        });
            } else {

                PushUtils.showPushDialog(appContext, new OnPushSelectListener() {

                    @Override
                    public void onPushTypeSelected(int type) {
                        // Builds the same Bundle as the type-3 branch, but takes ptype from
                        // playData, and every push type goes to play auth.
                        Bundle b = new Bundle();
                        b.putString("productId", playData.getProductId());
                        b.putString("ptype", playData.getPlayType());
                        b.putString("title", playData.getTitle());
                        b.putString("auth_action", "push");
                        b.putInt("push_type", type);
                        b.putInt("from_type", 2);
                        b.putInt("plat", 32);
                        b.putString("contentId", playData.getContentId());
                        b.putString("contentType", playData.getContentType());
                        ComParams.userId = playData.getContentId();
                        ComParams.channelId = playData.getContentType();
                        ComParams.deviceId = playData.getProductId();
                        AuthAsyncTask.PlayAuth(appContext, b);

                    }

                    @Override
                    public void onLoginNeeded() {
                        new DialogFactory(appContext).showToast(appContext.getString(R.string.invalid_unicom_user), Toast.LENGTH_LONG);
                    }
                });

            }
        }
    }

    final void shareVideo() {
        // appContext must be an Activity for ShareUtil.
        ShareUtil mShareUtil = ShareUtil.getInstance((Activity) appContext);
        String typeCode;
        // Type code 1 is used only for play type 1. Any other type, including 3, is shared as 2.
        if (playData.getPlayType().equals("1"))
            typeCode = "1";
        else
            typeCode = "2";
        mShareUtil.showSharePopup(playData.getTitle(), playData.getDescription(), playData.getCover(), playData.getContentId(),
                typeCode);

    }

	/**
	 * 手机调节音量的方法
	 * 
	 * @param direction 101 减小音量, 102 增大音量
	 */
	public void changeVolume(int direction) {
		int progress = 0;
		// Does nothing before initPopups. The popup is shown first if hidden, then moved by one
		// step from its current value. Example: progress 5 with direction 102 becomes 6, and with
		// 101 it becomes 4.
		if (voicePopup != null) {

			if (!voicePopup.isShowing()) {
				voicePopup.show(0, placeHolderD);
			}
			int progressCopy = voicePopup.getProgress();

			 if (direction == 101) {
					progress = progressCopy - 1;
				} else if (direction == 102) {
					progress = progressCopy + 1;
				}
			voicePopup.setProgress(progress);

		}
	}

    public void postCommand(int cmd, Object obj) {
        // The command runs later on commandHandler's looper, not inside this call.
        Message msg = commandHandler.obtainMessage(cmd, obj);
        commandHandler.sendMessage(msg);
    }

	/**
	 * 用于提示视频码率的Toast
	 * 
	 * @param context
	 * @param showVideoRate
	 */
	public void showVideoRateToast(Context context, int showVideoRate) {
		// Drops any earlier toast before showing the rate toast in the centre.
		dismissToast();
		toast = new PopupWindowToast(appContext, "videoRateChange", null,
				showVideoRate);
		toast.showAtCenter();
	}

	protected void showNormalToast(Context context,String  showString) {
		
		// The pay-available text doubles as a signal: it sets the pay flag and updates the left
		// bar before the same text is shown. An empty string is swapped for the collection-added
		// text.
		if(showString.equals(context.getResources().getString(R.string.video_pay_available))){
			playData.setPayAvailable(true);
			leftBar.updatePayState();
		}
		else if (showString.isEmpty()){
			showString = context.getResources().getString(R.string.collection_add);
		}
		
		dismissToast();
		toast = new PopupWindowToast(context, "Normal", context.getResources()
				.getDrawable(R.drawable.playertoast), showString+ "");
		toast.showAtCenter();
	}

	public static void showNoSupportToast(Context context) {
		// Static and uses a system Toast, so it does not touch the player toast field.
		Toast.makeText(context, context.getString(R.string.noportrait_hint), Toast.LENGTH_SHORT).show();
	}
    /**
     * Runs after every command and reads the state left by its action. Codes 13, 38, 39 and 100
     * have no case and send nothing.
     */
    protected void reportEvent(Message msg) {
        String params;
        switch (msg.what) {
            case 19:
                params = "cId:" + playData.getContentId() + "|tl:" + playData.getTitle();
                TysxStats.onEvent(10402, params);
                ActionReport report = new ActionReport(
                        58, null);
                BaseApplication.getInstance().getActionReports().add(report);
                break;
            case 5:
                // Needs videoListPopup from initPopups. The state reported is the one after the
                // toggle.
                params = "st:"
                        + (videoListPopup.isShowing() ? "visible" : "gone")
                        + "|tl:" + playData.getTitle(); // 正在播放电影的标题
                TysxStats.onEvent(10413, params);
                report = new ActionReport(62, null);
                BaseApplication.getInstance().getActionReports().add(report);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                // Records the definition held in playData at report time.
                params = "cRt:" + playData.getDefinition();
                TysxStats.onEvent(10412, params);
                break;
            case 6:
                params = "st:" + (voicePopup.isShowing() ? "visible" : "gone");
                TysxStats.onEvent(10405, params);
                break;
            case 4:
                params = "st:"
                        + (rateSettingPopup.isShowing() ? "visible" : "gone")
                        + "|cRt:" + playData.getDefinition();
                TysxStats.onEvent(10411, params);
                break;
            case 7:
                /** 播放／暂停电影状态 **/
                params = "st:" + (player.isPlaying() ? "Play" : "Pause");
                TysxStats.onEvent(10409, params);
                break;
            case 14:
                // Codes 8 and 14 use seek(false, ...) and send event 10408, while 9 and 15 use
                // seek(true, ...) and send 10407. The event id follows seek's boolean, and tP
                // marks the step, 1 for 10000 and 2 for 120000.
                params = "cPn:" + player.getCurrentPosition() + "|tP:2";
                TysxStats.onEvent(10408, params);
                break;
            case 15:
                params = "cPn:" + player.getCurrentPosition() + "|tP:2";
                TysxStats.onEvent(10407, params);
                break;
            case 8:
                params = "cPn:" + player.getCurrentPosition() + "|tP:1";
                TysxStats.onEvent(10408, params);
                break;
            case 9:
                params = "cPn:" + player.getCurrentPosition() + "|tP:1";
                TysxStats.onEvent(10407, params);
                break;
            case 18:
                params = "tP:" + playData.getPlayType() + "|tl:" + playData.getTitle();
                TysxStats.onEvent(10410, params);
                ActionReport pushReporter = new ActionReport(
                        64, null);
                BaseApplication.getInstance().getActionReports().add(pushReporter);
                break;
            case 10:
                params = "st:portraitScreen";
                TysxStats.onEvent(10415, params);
                break;
            case 11:
                // Reads the flag after it was flipped, so lock means the screen was just locked.
                params = "st:" + (playData.isLocked() ? "lock" : "unlock");
                TysxStats.onEvent(10406, params);

                ActionReport lockReporter = new ActionReport(
                        29, null);
                BaseApplication.getInstance().getActionReports().add(lockReporter);
                break;
            case 12:
                params = null;
                TysxStats.onEvent(10401, params);
                break;
            case 23:
                // obj must be a Bundle here, and its title goes into the event.
                params = "tl:" + ((Bundle) msg.obj).getString("title");
                TysxStats.onEvent(10414, params);
                break;
            case 27:
                params = null;
                // Reported even when no favorite task was started.
                TysxStats.onEvent(10417, params);
                ActionReport re = new ActionReport(
                        56, null);
                BaseApplication.getInstance().getActionReports().add(re);
                break;
            case 26:
                // Reads whether the share popup is showing after showSharePopup ran.
                params = "st:"
                        + (ShareUtil.getInstance((Activity) appContext)
                                .isPopupShowing() ? "show" : "hide");

                TysxStats.onEvent(10416, params);

                ActionReport report1 = new ActionReport(
                        57, null);
                BaseApplication.getInstance().getActionReports().add(report1);
                break;
            default:
                break;
        }
    }

	public void setLandWorkingListener(
			LandPopUpWinWorkingListener landWorkingListener) {
		this.landWorkingListener = landWorkingListener;
	}

	public void setPauseFromUserListener(OnPauseFromUserListener listener) {
		this.pauseFromUserListener = listener;
	}


	public void showPopupToast(String mode, int progress) {
		// Reuses the toast when its mode matches and only moves its progress, while a different
		// mode replaces it. Example: two calls in one mode with 3 then 4 build one toast and
		// update it to 4.
		if (toast == null) {
			toast = new PopupWindowToast(appContext, mode, progress);
		} else {
			if (toast.getMode().equals(mode)) {
				toast.updateProgress(progress);
			} else {
				toast.dismiss();
				toast = null;
				toast = new PopupWindowToast(appContext, mode, progress);
			}
		}
		toast.showAtCenter();
	}

	protected void setSupportState(boolean added) {

		// A vote needs the network and a showing top bar. Once the state is SUPPORT or UNSUPPORT,
		// either direction only shows the matching already-voted toast and sends nothing.
		if (Util.isNetworkAvailable(appContext)) {
			if (added) {
				if (topBar != null && topBar.isShowing()) {
					if (playData.getSupporState() == PlayData.SUPPORTSTATE.SUPPORT) {
						Toast.makeText(appContext, R.string.alreadyparise,Toast.LENGTH_SHORT).show();
						
					} else if (playData.getSupporState() == PlayData.SUPPORTSTATE.UNSUPPORT) {
						Toast.makeText(appContext, R.string.alreadycrisp,Toast.LENGTH_SHORT).show();					

					} else {
						// Keeps the earlier state so a failure can put it back. The new state and
						// the top bar marker change before the request, which runs on a new
						// thread.
						final PlayData.SUPPORTSTATE previousState = playData.getSupporState();
						playData.setSupportState(PlayData.SUPPORTSTATE.SUPPORT);
						topBar.setVoteSelected(true);
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									String json = new HttpActions(appContext)
											.addTopCount(appContext,
													playData.getContentId());
									ULog.log(json);
									JSONObject jsonobj = new JSONObject(json);
									int code = jsonobj.getInt("code");
									// Code 0 marks the cached counts stale and reloads them. A
									// JSON error leaves the new state in place.
									if (code == 0) {
										playData.setVoteCountLoaded(false);
										topBar.loadVoteCounts();
									}
								} catch (TVException e) {
									restoreVote(previousState, e);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}

				}
			} else {

				if (topBar != null && topBar.isShowing()) {

					if (playData.getSupporState() == PlayData.SUPPORTSTATE.SUPPORT) {
						Toast.makeText(appContext, R.string.alreadyparise,Toast.LENGTH_SHORT).show();
						
					} else if (playData.getSupporState() == PlayData.SUPPORTSTATE.UNSUPPORT) {
						Toast.makeText(appContext, R.string.alreadycrisp,Toast.LENGTH_SHORT).show();					

					} else {
						// Mirrors the support branch, using UNSUPPORT and addDownCount.
						final PlayData.SUPPORTSTATE previousState = playData.getSupporState();
						playData.setSupportState(PlayData.SUPPORTSTATE.UNSUPPORT);
						topBar.setVoteSelected(false);

						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									String json = new HttpActions(appContext)
											.addDownCount(appContext,
													playData.getContentId());
									ULog.log(json);
									JSONObject jsonobj = new JSONObject(json);
									int code = jsonobj.getInt("code");
									if (code == 0) {
										playData.setVoteCountLoaded(false);
										topBar.loadVoteCounts();
									}
								} catch (TVException e) {
									restoreVote(previousState, e);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}

				}

			}
		}
    }
	/** A vote that failed: restores the earlier vote state and tells the user, on the UI thread. */
	private void restoreVote(final PlayData.SUPPORTSTATE previousState, final TVException e) {
		viewHandler.post(new Runnable() {
			@Override
			public void run() {
				playData.setSupportState(previousState);
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

    public void resetBarPositions() {
        if (bottomBar != null) {
            // Shows each bar that exists at offset 0,0, closes the secondary popups, then passes
            // false to the pause-from-user callback.
            bottomBar.show(0, 0);
        }

        if (topBar != null) {
            topBar.show2(0, 0);
        }

        if (leftBar != null) {
            leftBar.show(0, 0);
        }
        dismissAllPopups();
        notifyPauseFromUser(false);
    }

    public void postViewMessage(int cmd, Object obj) {
        // Queued like postCommand but handled by viewHandler, with no land-working notice and no
        // report.
        Message msg = viewHandler.obtainMessage(cmd, obj);
        viewHandler.sendMessage(msg);
    }

    public void initPopups(Context context) {
        /** Do inflate all popup windows here **/
        bottomBar = new PhonePopupWindowBottomBar(context);
        topBar = new PhonePopupWindowTopBar(context);
        leftBar = new PhonePopupWindowLeftBar(context);
        rateSettingPopup = new PhonePopupWindowVideoRateSetting(
                context);
        videoListPopup = new PopupWindowVideoList2(context);
        voicePopup = new PhonePopupWindowVoice(context);
        settingPopup = new PhonePopupWindowSetting(context);
        player = Mediaplayer.getInstance();
    }

	public void updateToast(String mode, int progress) {
		if (toast != null) {
			// Forwards to the current toast only. Nothing happens when the toast field is null.
			toast.seekMediaPlayer(mode, progress);
		}
	}

    public void hideBars() {
        if (bottomBar != null) {
            bottomBar.dismiss();
        }
        if (topBar != null) {
            topBar.dismiss();
        }
        if (leftBar != null) {
            leftBar.dismiss();
        }

        // Sends the pause request, then true to the pause-from-user callback, which fires only
        // while paused.
        notifyPauseRequested();
        notifyPauseFromUser(true);
    }

    public void hideAllPopups() {
        // Hides the bars first, then the secondary popups.
        hideBars();
        dismissAllPopups();
    }

	protected void showLockedToast(Context context) {
		dismissToast();
		// The lock and unlock toasts share the Normal mode and differ only in icon and string.
		toast = new PopupWindowToast(context, "Normal", context.getResources()
				.getDrawable(R.drawable.playertoastlock), context.getResources()
				.getString(R.string.screenlock));
		toast.showAtCenter();
	}

	public void dismissToast() {
		if (toast != null) {
			toast.dismiss();
			toast = null;
		}
	}

	protected void showUnlockedToast(Context context) {
		dismissToast();
		toast = new PopupWindowToast(context, "Normal", context.getResources()
				.getDrawable(R.drawable.playertoastunlock), context
				.getResources().getString(R.string.screenunlock));
		toast.showAtCenter();
	}

    public void toggleVoicePopup() {
        // Requires initPopups to have run. Opening closes the other secondary popups first.
        if (voicePopup.isShowing()) {
            voicePopup.dismiss();
        } else {
            dismissAllPopups();
            // Writes the current progress back before the popup is shown.
            int progress = voicePopup.getProgress();
            voicePopup.setProgress(progress);
            voicePopup.show(0, placeHolderD);
        }
    }

	public void toggleSettingPopup() {
		if (settingPopup.isShowing()) {
			settingPopup.dismiss();
		} else {
			dismissAllPopups();
			settingPopup.show();
		}
	}

	public void toggleRateSettingPopup() {
		if (rateSettingPopup.isShowing()) {
			rateSettingPopup.dismiss();
		} else {
			dismissAllPopups();
			rateSettingPopup.show(0, 0);
		}
	}

	public void toggleVideoListPopup() {
		// Opening the list also refreshes the episode download statuses.
		if (videoListPopup.isShowing()) {
			videoListPopup.dismiss();
		} else {
			dismissAllPopups();
			videoListPopup.displayAt(0,0);
			loadDownloadStatus();
		}
	}

    public void loadDownloadStatus() {
        // Ids are gathered in episode order, and status i is written back to episode i. So
        // getStatuses must return one status per id, in the same order.
        final List<String> contentIds = new ArrayList<String>();
        for (int i = 0; i < playData.getEpisodes().size(); i++) {
            contentIds.add(playData.getEpisodes().get(i).getContentId());
        }
        // With no episodes, no lookup is made.
        if (contentIds != null && contentIds.size() > 0) {
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    List<Integer> list = Downloads.getStatuses(appContext, contentIds);
                    for (int i = 0; i < playData.getEpisodes().size(); i++) {
                        playData.getEpisodes().get(i)
                                .setDownLoadStatus(list.get(i));
                    }

                    if (videoListPopup != null && videoListPopup.isShowing()) {
                        videoListPopup.refreshItems();
                    }

                }
            });
            // run() is called directly, so the lookup and the list refresh happen on the calling
            // thread before this method returns.
            t.run();

        }
    }

    public boolean isBottomBarShowing() {
        // Null-safe checks, usable before initPopups.
        return bottomBar != null && bottomBar.isShowing();
    }

    public boolean isVoicePopupShowing() {
        return voicePopup != null && voicePopup.isShowing();
    }

    public boolean isSettingPopupShowing() {
        return settingPopup != null && settingPopup.isShowing();
    }

    public boolean isRateSettingShowing() {
        return rateSettingPopup != null && rateSettingPopup.isShowing();
    }

    public boolean isVideoListShowing() {
        return videoListPopup != null && videoListPopup.isShowing();
    }

    public void updateTopBar() {
        if (topBar != null) {
            // Refreshes the size text whenever the top bar exists, shown or not.
            topBar.updateVideoSizeText();
        }
    }

    /**
     * onPauseRequested fires on a user pause and in hideBars. onPauseFromUser gets true from
     * hideBars and false from resetBarPositions, in both cases only while playData reports paused.
     */
    public interface OnPauseFromUserListener {
		
		public void onPauseRequested();
		
		public void onPauseFromUser(boolean isPause);
	}

    /**
     * onWorking runs at the start of every command, before its action.
     */
    public interface LandPopUpWinWorkingListener {

		public void onWorking();

	}


}
