/*
 * Coordinates the portrait player's popup controls. One shared instance owns the top, bottom,
 * center and volume popups and routes their button presses through a single Handler keyed by
 * integer message codes. Callers first supply an Activity through getInstance(Context), then call
 * initBars, which builds the popups and fetches the shared Mediaplayer; show3 and the play/pause
 * handler read that player. Each bar posts codes back through postMessage, and the handler
 * notifies the working listener, acts on the code (finishing the Activity, toggling playback,
 * rotating, setting PlayData's paused flag, adjusting volume or starting authorization) and then
 * records statistics.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.video.stats.TysxStats;

public class PortraitBasePopupWindow
{
	public interface OnPortPauseFromUserListener
	{
		void onPauseRequested();

		void onPauseStateChanged(boolean isPause);
	}

	public interface PortPopUpWinWorkingListener
	{
		void onWorkingRequested();
	}

	/**
	 * Static so that bars calling getInstance() without a context still share it; cases 11 and 9
	 * cast it to Activity, so it must hold one.
	 */
	static Context appContext;
	private final int reservedIntC=0;
	private PortraitPhonePopupWindowBottomBar bottomBar;
	private PortraitPhonePopupWindowTopBar topBar;
	Mediaplayer mediaPlayer;
	private final int reservedIntD=0;
	private final int reservedIntE=0;
	private final int reservedIntF=0;
	private final int reservedIntG=0;
	private final int reservedIntH=0;
	private final int reservedIntI=0;
	private final int reservedIntJ=0;
	PlayData playData = PlayData.getInstance();
	private PortraitPopupWindowVoice voiceWindow;
	
	private PopupWindowToast toast;

	private PortraitBasePopupWindow.OnPortPauseFromUserListener pauseListener;

	private PortPopUpWinWorkingListener workingListener;

	// When false, the top bar is left out and only the bottom bar (and center bar) is shown
	private boolean topBarShown = false;

	public static PortraitBasePopupWindow sInstance = null;
	/**
	 * Replaces the stored context on every call, even when the instance already exists, then
	 * returns the lazily created singleton.
	 */
	public static PortraitBasePopupWindow getInstance(Context context)
	{
		appContext = context;
		return getInstance();
	}
	
	public static PortraitBasePopupWindow getInstance() {
		if (sInstance == null) {
			sInstance = new PortraitBasePopupWindow();
		}
		return sInstance;
	}

	public PortraitBasePopupWindow() {
	}

	/**
	 * Forwards the flag only while PlayData reports paused; when playback is not marked paused the
	 * listener hears nothing, whatever isPause is.
	 */
	private void notifyPauseStateChanged(boolean isPause)
	{
		if (pauseListener != null && playData.isPaused() == true)
		{
			pauseListener.onPauseStateChanged(isPause);
		}
	}

	public static void showToast(Context mContext)
	{
		int tipsResId = R.string.nceplayer_lock_tips;
		Toast.makeText(mContext, mContext.getString(tipsResId), Toast.LENGTH_SHORT).show();
	}

	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs before the switch for every code, including codes the switch ignores, such as
			// 18, which the bottom bar posts while its seek bar is dragged.
			notifyWorkingRequested();
			super.handleMessage(msg);
			switch (msg.what)
			{
			// back button of the top bar
			case 11:
				// While the player is locked the back button only shows a hint; otherwise the
				// keyboard is hidden before the Activity finishes.
				if(PlayData.getInstance().isLocked())
				{
					showToast(appContext);
				}
				else
				{
					Util.hideSoftInput(((Activity) appContext).getWindow().getDecorView());
					((Activity) appContext).finish();
				}
				break;
			// play / pause button of the center bar
			case 6:

				String play_button_stats = null;
				// Toggles playback; only the pause branch notifies the pause listener.
				if (mediaPlayer.isPlaying() == false)
				{
					play_button_stats = "Play";
					mediaPlayer.start();
				}
				else
				{
					play_button_stats = "Pause";
					mediaPlayer.pause();
					notifyPauseRequested();
				}

				TysxStats.onEvent(10409, "status:"
						+ play_button_stats);
				break;

			// full screen button of the bottom bar
			case 9:
				((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;

			// Codes 23 and 24 come from the center bar and copy the player's play state into
			// PlayData.
			case 23:
				playData.setPaused(true);
				break;
			case 24:
				playData.setPaused(false);
				break;
			// volume change, msg.obj holds the direction
			case 100:
				// msg.obj must be an Integer holding 101 or 102.
				int operate = (Integer) msg.obj;
				adjustVoice(operate);

				break;
			case 22:
				AuthAsyncTask.PlayAuth(appContext, (Bundle) msg.obj);
			}

			// Runs after the switch, so for code 6 it reads the playing state that the toggle
			// above has just produced.
			recordStats(msg);
		}
	};

	final void notifyWorkingRequested()
	{
		if (workingListener != null)
			workingListener.onWorkingRequested();
	}

	final void notifyPauseRequested()
	{
		if (pauseListener != null)
			pauseListener.onPauseRequested();
	}

	/**
	 * Shows the volume popup if it is hidden, then steps the volume by one: 101 lowers it and 102
	 * raises it, so volume 5 with 101 becomes 4. Any other code sets the volume to the initial 0.
	 * Does nothing before initBars creates the popup.
	 */
	public void adjustVoice(int operate)
	{
		int nScreenBrightness = 0;
		if (voiceWindow != null)
		{
			if (!voiceWindow.isShowing())
			{
				voiceWindow.showAt(0, 0);
			}

			int currentVolume = voiceWindow.getVolume();
			if (operate == 101)
			{
				nScreenBrightness = currentVolume - 1;
			}
			else if (operate == 102)
			{
				nScreenBrightness = currentVolume + 1;
			}
			voiceWindow.setVolume(nScreenBrightness);
		}
	}


	/**
	 * The message is queued and handled later on the looper of the thread that created this
	 * instance, not inside this call.
	 */
	public void postMessage(int what, Object obj)
	{
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	/**
	 * 显示播放速度
	 */
	public void showRateChange(Context mContext, int rate)
	{
		// Drops any earlier toast so only one is held at a time; the new one is built from the
		// stored appContext.
		dismissToast();
		toast = new PopupWindowToast(appContext, "videoRateChange", null, rate);
		toast.showAtCenter();
	}

	protected void recordStats(Message msg)
	{
		switch (msg.what)
		{
		case 11:
			TysxStats.onEvent(10401, null);
			break;
		case 6:
			String play_button_stats = null;
			play_button_stats = mediaPlayer.isPlaying() ? "Play" : "Pause";
			TysxStats.onEvent(10409, "st:" + play_button_stats);
			break;
		case 9:
			TysxStats.onEvent(10415, "st:" + "landscapeScreen");
			break;
		}
	}

	public void setPauseListener(PortraitBasePopupWindow.OnPortPauseFromUserListener pListener)
	{
		pauseListener = pListener;
	}

	public void setWorkingListener(PortPopUpWinWorkingListener mListener)
	{
		workingListener = mListener;
	}

	public void setTopBarShown(boolean isTopBarShow)
	{
		topBarShown = isTopBarShow;
	}

	/**
	 * Shows the bottom bar whenever it exists, the top bar only after setTopBarShown(true), and
	 * the center play button only when PlayData is not loading and the player is playable.
	 * mediaPlayer is read here, so initBars must have run.
	 */
	public void show3()
	{
		if (bottomBar != null)
		{
			bottomBar.showAt(0, 0);
		}
		if (topBar != null && topBarShown)
		{
			topBar.showAt(0, 0);
		}
		if (!playData.isLoading() && mediaPlayer.isPlayable())
		{
			if (centerBar != null)
				centerBar.showAt(0, 0);
		}
		notifyPauseStateChanged(false);
	}

	private PortraitPopupWindowCenterBar centerBar;
	/**
	 * Each bar's constructor calls getInstance() itself, so the bars post to the singleton's
	 * handler; calling this on the singleton keeps the bars and their parent the same object.
	 */
	public void initBars(Context context)
	{
		bottomBar = new  PortraitPhonePopupWindowBottomBar(context);
		topBar = new PortraitPhonePopupWindowTopBar(context);
		voiceWindow = new PortraitPopupWindowVoice(context);
		centerBar = new PortraitPopupWindowCenterBar(context);

		mediaPlayer = Mediaplayer.getInstance();
	}

	/**
	 * Dismissing the center bar runs its dismiss listener, which posts 23 if the player is
	 * stopped. The pause listener is then asked to pause and told the paused state.
	 */
	public void dismissBars()
	{
		if (bottomBar != null)
		{
			bottomBar.dismiss();
		}
		if (topBar != null)
		{
			topBar.dismiss();
		}
		if (centerBar != null)
		{
			centerBar.dismiss();
		}
		notifyPauseRequested();
		notifyPauseStateChanged(true);
	}

	public void dismissAll()
	{	
		dismissBars();
		if(voiceWindow != null)
		{
			voiceWindow.dismiss();
		}
	}

	public boolean isBottomBarShowing()
	{
		return bottomBar != null && bottomBar.isShowing();
	}

	/**
	 * Returns 0 before initBars; the center bar uses these heights to place itself.
	 */
	public int getBottomBarHeight()
	{
		return bottomBar != null ? bottomBar.getHeight() : 0;
	}

	public int getTopBarHeight()
	{
		return topBar != null ? topBar.getHeight() : 0;
	}
	
	public void dismissToast()
	{
		if(toast != null)
		{
			toast.dismiss();
			toast = null;
		}
	}
}
