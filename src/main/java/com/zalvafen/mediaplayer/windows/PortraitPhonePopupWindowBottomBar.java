/*
 * Builds the portrait bottom control popup, which holds a seek bar and a landscape button, and
 * keeps the seek bar in step with the shared Mediaplayer. Once shown, the bar registers itself for
 * position, duration and buffering callbacks. Position updates go through its own Handler, which
 * redraws progress, and the duration is cached for both drawing and seeking. Dragging the seek bar
 * pauses playback and converts the thumb into a position; on release the bar seeks and restarts
 * playback. The landscape button and seek drags are forwarded to the shared
 * PortraitBasePopupWindow as codes 9 and 18.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.Mediaplayer.OnCurrentPositionUpdateListener;
import com.zalvafen.mediaplayer.Mediaplayer.OnDurationUpdateListener;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.video.stats.TysxStats;

import java.util.List;

public class PortraitPhonePopupWindowBottomBar extends PopupWindow implements
		MediaPlayer.OnBufferingUpdateListener, View.OnClickListener,
		OnCurrentPositionUpdateListener, OnDurationUpdateListener {
	public static final String TAG = PortraitPhonePopupWindowBottomBar.class
			.getName();

	class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		private long seekDuration = 0;
		private long seekPosition = 0;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}
			seekDuration = duration;
			// Treats progress as thousandths of the cached duration, and the long fields keep the
			// product from overflowing int. For example, a duration of 120000 at progress 250
			// gives 30000.
			seekPosition = seekDuration * progress / 1000;
			ULog.debug("duration    = " + seekDuration);
			ULog.debug("CurPosition = " + player.getCurrentPosition());
			ULog.debug("newposition = " + seekPosition);
			// Each user move posts code 18 to the parent window, whose handler then notifies its
			// working listener.
			handler.sendEmptyMessage(PROGRESS_CHANGING);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pausing on touch start keeps playback from moving under the thumb;
			// onStopTrackingTouch restarts it.
			if (player != null && player.isPlaying())
				player.pause();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			ULog.debug("newposition = " + seekPosition);
			if (player != null) {
				TysxStats.onEvent(30502, "cPn:"
						+ player.getCurrentPosition() + "|sPt:"
						+ seekPosition);
				// Seeks to the position last computed by onProgressChanged, which stays 0 if no
				// user move has happened since this listener was created.
				player.seekTo((int) seekPosition);
				if (!player.isPlaying()) {
					player.start();
				}
			}
		}
	}

	Mediaplayer player = Mediaplayer.getInstance();
	/**
	 * Cached from onDurationUpdate; it is 0 until the player reports one.
	 */
	int duration;
	private int position;

	PortraitBasePopupWindow parentWindow;
	private Context context;

	private PlayData playData = PlayData.getInstance();

	private LayoutInflater inflater;

	private final float barRatio = 0.12F;
	private final int barHeight = 40;

	/**
	 * 播放百分比进度条
	 */
	private SeekBar progressBar;
	private ImageView landscapeButton;

	/**
	 * Position callbacks arrive as messages, so the seek bar is redrawn on the thread that created
	 * this bar.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PROGRESS_CHANGED:
				updateProgress();
				break;
			case PROGRESS_CHANGING:
				parentWindow.postMessage(18, null);
				break;
			default:
			}
		}
	};

	public PortraitPhonePopupWindowBottomBar(Context context) {
		super(context);
		parentWindow = PortraitBasePopupWindow.getInstance();
		this.context = context;
		inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.portrait_landscape_button, null);
		initViews(v);
		setupControls();
		this.setContentView(v);
	}

	private void initViews(View v) {
		setTouchable(true);
		v.setFocusableInTouchMode(true);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		progressBar = (SeekBar) v.findViewById(R.id.seekBar);
		landscapeButton = (ImageView) v
				.findViewById(R.id.imageView_landscape_button);
	}

	private void bindPlayerListeners() {
		player.setOnCurrentPositionUpdateListener(this);
		player.setOnDurationUpdateListener(this);
		player.setOnBufferingUpdateListener(this);
	}

	private void setupControls() {
		if (landscapeButton != null) {

			// Content type "3" gets a disabled seek bar with no change listener; every other type
			// can seek.
			if (playData.getContentType().equals("3")) {
				progressBar.setEnabled(false);
			} else {
				progressBar
						.setOnSeekBarChangeListener(new VideoSeekBarListener());
			}

			landscapeButton.setOnClickListener(this);
		}
	}

	public void updateProgress() {
		int mCurrentPosition = position;
		int nDuration = duration;

		ULog.error("CurrentPosition = " + mCurrentPosition + "; Duration = "
				+ nDuration + "% buffer = ");

		// Skipped below 1000, because nDuration / 1000 would be 0 and the division would fail.
		// Both values are cut to whole thousands first: position 30500 and duration 120000 with
		// max 1000 give 30 * 1000 / 120 = 250.
		if (nDuration >= 1000) {
			int pos = mCurrentPosition / 1000 * progressBar.getMax()
					/ (nDuration / 1000);
			progressBar.setProgress(pos);
		}
	}

	private final int PROGRESS_CHANGED = 0;
	private final int PROGRESS_CHANGING = 1;

	@Override
	public void onCurrentPositionUpdate(int position) {
		this.position = position;
		handler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	/**
	 * Does nothing unless this Activity is on top of its task and is not finishing.
	 */
	public void showAt(int x, int y) {
		ActivityManager mActivityManager = (ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> mList = mActivityManager
				.getRunningTasks(1);
		if (mList != null
				&& mList.size() > 0
				&& !mList.get(0).topActivity.equals(((Activity) context)
						.getComponentName())) {
			return;
		}
		if (((Activity) context).isFinishing()) {
			return;
		}
		int w = Constants.screenWidthPx;
		int h = Util.dipToPx(barHeight);
		setWidth(w);
		setHeight(h);

		int xx = Util.dipToPx(x);
		int yy = Util.dipToPx(y);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.port_bottom));

		ULog.info("(Activity) mContext = "
				+ ((Activity) context).getClass().getName());
		// The y offset places the bar's top one bar height above the bottom of the video area, so
		// the bar overlays the video's lower edge.
		showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.TOP, xx, yy
						+ (player.getVideoHeight() + Constants.titleHeight
								+ VideoPlayerFragment.playerTopOffset - Util.dipToPx(barHeight)));

		update();
		// Listeners are bound only on a successful show, so progress is not updated before the bar
		// is first shown.
		bindPlayerListeners();
	}

	@Override
	public void onDurationUpdate(int duration) {
		ULog.debug("mDuration = " + duration);
		this.duration = duration;
	}

	@Override
	public int getHeight() {
		return Util.dipToPx(barHeight);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int precent) {

		// Scales the buffer percentage of 0–100 by 10 to a 0–1000 range; below API 14, content
		// types "2" and "3" get no buffer display.
		if (Build.VERSION.SDK_INT >= 14) {
			progressBar.setSecondaryProgress(precent * 10);
		} else {
			if (!(playData.getContentType().equals("3") || playData
					.getContentType().equals("2"))) {
				progressBar.setSecondaryProgress(precent * 10);
			}
		}
	}

	@Override
	public void onClick(View v) {
		ULog.debug("onClick ");
		switch (v.getId()) {

		// Code 9 makes the parent request landscape orientation.
		case R.id.imageView_landscape_button:
			parentWindow.postMessage(9,
					null);
			break;
		}
	}
}
