/*
 * Shows the portrait play/pause button as a small popup centered over the video and keeps its icon
 * in step with the shared Mediaplayer. Clicks post code 6 to PortraitBasePopupWindow, which
 * toggles playback. The player's play/pause callback then swaps the icon and posts 24 or 23 so
 * that PlayData's paused flag follows. The callback is registered when the popup is shown and
 * cleared when it is dismissed, and a stopped player is marked paused at that point.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.Mediaplayer.OnPlayPauseStateChagedListener;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

/**
 * 播放暂停window
 */

public class PortraitPopupWindowCenterBar extends PopupWindow implements
		View.OnClickListener, OnPlayPauseStateChagedListener
{
	public static final String TAG = PortraitPopupWindowCenterBar.class
			.getName();
	
	private ImageView playButton;
	PortraitBasePopupWindow parentWindow;
	Mediaplayer player;

	private Context context;
	private LayoutInflater inflater;

	private final int reservedIntD = 80;
	private final int reservedIntE = 80;
	private final int reservedIntG = 0;

	
	public PortraitPopupWindowCenterBar(Context context)
	{
		super(context);
		parentWindow = PortraitBasePopupWindow.getInstance();
		player = Mediaplayer.getInstance();

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		View v = this.inflater.inflate(R.layout.portrait_button_play_and_pause,
				null);
		initViews(v);
		setupClick();
		this.setContentView(v);
	}

	private void initViews(View v)
	{
		setTouchable(true);
		v.setFocusableInTouchMode(true);
		playButton = (ImageView) v.findViewById(R.id.ImageView_playbutton_center);

		setOnDismissListener(new OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				// Clears the callback so the icon stops updating while hidden; showAt registers it
				// again.
				player.setOnPlayPauseStateChagedListener(null);

				if (!player.isPlaying())
				{
					parentWindow
							.postMessage(23, null);
				}

			}
		});
	}
	
	private void setupClick()
	{
		playButton.setOnClickListener(this);
	}
	
	private void registerPlayStateListener()
	{
		player.setOnPlayPauseStateChagedListener(this);
	}

	private void updatePlayState()
	{
		// A disabled button keeps its icon and sends nothing.
		if (playButton.isEnabled())
		{
			if (player.isPlaying())
			{
				playButton.setBackgroundResource(R.drawable.pause);
				// Code 24 clears PlayData's paused flag and code 23 sets it.
				parentWindow.postMessage(
						24, null);
			}
			else
			{
				playButton
						.setBackgroundResource(R.drawable.play);
				parentWindow.postMessage(
						23, null);
			}
		}
	}

	@Override
	public void onPlayPauseStateChanged()
	{
		updatePlayState();
	}
	
	public void showAt(int x, int y)
	{
		ActivityManager mActivityManager = (ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> mList = mActivityManager
				.getRunningTasks(1);
		if (mList != null
				&& mList.size() > 0
				&& !mList.get(0).topActivity.equals(((Activity) context)
						.getComponentName()))
		{
			return;
		}
		if (((Activity) context).isFinishing())
		{
			return;
		}

		int xx = Util.dipToPx(x);
		int yy = Util.dipToPx(y);
		// The popup is a fixed 80 by 80 dp square.
		int w = Util.dipToPx(reservedIntD);
		int h = Util.dipToPx(reservedIntE);

		setWidth(w);
		setHeight(h);

		int bottomBarHeight = parentWindow
				.getBottomBarHeight();
		int yyy = bottomBarHeight;

		int topBarHeight = parentWindow.getTopBarHeight();
		int ttt = topBarHeight;

		// vertical center of the video area between the top and bottom bars
		int x_center = (player.getVideoHeight() - h - yyy + ttt + VideoPlayerFragment.playerHeightOffset) / 2
				+ VideoPlayerFragment.playerTopOffset + Constants.titleHeight;
		
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.play_button));
		// y adds the center computed above. For example, a 600 px video, a 240 px button, a 120 px
		// bottom bar, an 84 px top bar and a zero height offset give (600 - 240 - 120 + 84) / 2 =
		// 162, and the top offset and title height then move the button below the title.
		showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, xx, yy + x_center);
		
		// Registered only after a successful show, so the early returns above leave no callback
		// attached.
		registerPlayStateListener();
	}
	
	protected void hideWindow()
	{
		dismiss();
	}

	@Override
	public void onClick(View v)
	{

		ULog.debug("onClick ");
		switch (v.getId())
		{
		case R.id.ImageView_playbutton_center:
			// 播放，暂停统计
			parentWindow.postMessage(6,
					null);
			break;
		}
	}

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				hideWindow();// 关闭本窗体
				break;
			default:
				break;
			}
		};
	};
}
