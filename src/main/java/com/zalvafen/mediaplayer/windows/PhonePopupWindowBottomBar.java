package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.Mediaplayer.OnCurrentPositionUpdateListener;
import com.zalvafen.mediaplayer.Mediaplayer.OnDurationUpdateListener;
import com.zalvafen.mediaplayer.Mediaplayer.OnPlayPauseStateChagedListener;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.UtilOfTime;

import java.util.List;

/**
 * Bottom control bar of the phone player: play/pause, rewind/forward (tap 10 s, long press 2 min),
 * the seek bar with the time, volume, settings and portrait buttons. Clicks are forwarded as
 * numeric commands to the BasePopupWindow controller; player callbacks come back through its
 * viewHandler (16 position, 17 duration, 33/34 play state, 35/36 seek-bar drag).
 */
public class PhonePopupWindowBottomBar extends PopupWindow implements
		OnClickListener, OnLongClickListener, OnCurrentPositionUpdateListener,
		OnDurationUpdateListener, OnPlayPauseStateChagedListener,
		MediaPlayer.OnBufferingUpdateListener {

	/**
	 * The bar height is this fraction of Constants.screenHeight, like the top bar.
	 */
	private final float heightRatio = 0.15f;
	/** 进度条刻度 */
	private final int progressMax = 1000;

	Context context;
	private LayoutInflater inflater;
	private Mediaplayer player;
	private PlayData playData;

	private ImageButton playButton;
	private ImageButton rewindButton;
	private ImageButton forwardButton;
	private ImageButton voiceButton;
	private ImageButton settingButton;
	private ImageButton portraitButton;
	private SeekBar progressBar;
	private TextView timeView;

	private int position;
	private int duration;
	/** 拖动进度条时的目标位置（毫秒） */
	private int seekTarget = -1;
	private boolean dragging;

	private BasePopupWindow controller = BasePopupWindow.getInstance();

	public PhonePopupWindowBottomBar(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		player = Mediaplayer.getInstance();
		playData = PlayData.getInstance();
		View contentView = inflater.inflate(R.layout.bottombar_phone, null);
		initViews(contentView);
		initViewState();
		setContentView(contentView);
	}

	private void initViews(View view) {
		setTouchable(true);
		view.setFocusableInTouchMode(true);
		playButton = (ImageButton) view.findViewById(R.id.bottom_play);
		rewindButton = (ImageButton) view.findViewById(R.id.bottom_rewind);
		forwardButton = (ImageButton) view.findViewById(R.id.bottom_forward);
		voiceButton = (ImageButton) view.findViewById(R.id.bottom_voice);
		settingButton = (ImageButton) view.findViewById(R.id.bottom_setting);
		portraitButton = (ImageButton) view.findViewById(R.id.bottom_portrait);
		progressBar = (SeekBar) view.findViewById(R.id.bottom_seekbar);
		timeView = (TextView) view.findViewById(R.id.bottom_time);
	}

	/**
	 * Live play cannot seek, so the seek bar is disabled and the rewind/forward buttons are hidden.
	 * Landscape-only playback has no portrait view, so its portrait button is hidden.
	 */
	private void initViewState() {
		playButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		progressBar.setMax(progressMax);
		if (playData.isLive() || playData.getPlayType().equals("3")) {
			progressBar.setEnabled(false);
			rewindButton.setVisibility(View.GONE);
			forwardButton.setVisibility(View.GONE);
		} else {
			progressBar.setOnSeekBarChangeListener(new ProgressListener());
			rewindButton.setOnClickListener(this);
			rewindButton.setOnLongClickListener(this);
			forwardButton.setOnClickListener(this);
			forwardButton.setOnLongClickListener(this);
		}
		if (playData.isLandVideo()) {
			portraitButton.setVisibility(View.GONE);
		} else {
			portraitButton.setOnClickListener(this);
		}
	}

	class ProgressListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (!fromUser) {
				return;
			}
			seekTarget = (int) ((long) duration * progress / progressMax);
			updateTimeText();
			// Command 22 has no action; it only keeps the bars from hiding while dragging.
			controller.postCommand(22, null);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekTarget = position;
			controller.postViewMessage(35, null);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekTarget >= 0) {
				player.seekTo(seekTarget);
				if (!player.isPlaying()) {
					player.start();
				}
			}
			controller.postViewMessage(36, null);
		}
	}

	/**
	 * Registers the bar on the shared player; this replaces the listeners of the portrait bars.
	 */
	private void bindPlayerListeners() {
		player.setOnCurrentPositionUpdateListener(this);
		player.setOnDurationUpdateListener(this);
		player.setOnPlayPauseStateChagedListener(this);
		player.setOnBufferingUpdateListener(this);
	}

	/**
	 * 16 refreshes the position, 17 the duration.
	 */
	public void handleUpdate(int what) {
		if (what == 16) {
			if (!dragging && duration > 0) {
				progressBar.setProgress((int) ((long) position * progressMax / duration));
			}
		} else if (what == 17) {
			if (duration <= 0) {
				progressBar.setProgress(0);
			}
		}
		updateTimeText();
	}

	private void updateTimeText() {
		int shown = dragging && seekTarget >= 0 ? seekTarget : position;
		timeView.setText(UtilOfTime.formatSeconds((long) (shown / 1000)) + "/"
				+ UtilOfTime.formatSeconds((long) (duration / 1000)));
	}

	/**
	 * Shows the pause icon while playing and the play icon while paused, and records the paused
	 * state that the controller reports when the bars hide.
	 */
	public void updatePlayState(boolean isPlaying) {
		playButton.setImageResource(isPlaying ? R.drawable.pause : R.drawable.play);
		playData.setPaused(!isPlaying);
	}

	/**
	 * true while the seek bar is dragged: the time label is highlighted and shows the drag target.
	 */
	public void updateTimeState(boolean isDragging) {
		dragging = isDragging;
		if (!isDragging) {
			seekTarget = -1;
		}
		timeView.setSelected(isDragging);
		updateTimeText();
	}

	/**
	 * Shows nothing if another activity tops the task or this one is finishing. x and y are pixel
	 * offsets from the bottom edge.
	 */
	public void show(int x, int y) {
		@SuppressWarnings("deprecation")
		List<RunningTaskInfo> runningTasks = ((ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1);
		if (((runningTasks == null) || (runningTasks.size() <= 0) || runningTasks
				.get(0).topActivity
				.equals(((Activity) context).getComponentName()))
				&& (!((Activity) context).isFinishing())) {
			setWidth(Constants.screenWidth);
			setHeight((int) (Constants.screenHeight * heightRatio));
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.control_bar_bg));
			showAtLocation(((Activity) context).getWindow().getDecorView(),
					Gravity.BOTTOM, x, y);
			update();
			bindPlayerListeners();
			position = player.getCurrentPosition();
			duration = player.getDuration();
			updatePlayState(player.isPlaying());
			handleUpdate(17);
			handleUpdate(16);
		}
	}

	@Override
	public void onCurrentPositionUpdate(int position) {
		this.position = position;
		controller.postViewMessage(16, null);
	}

	@Override
	public void onDurationUpdate(int duration) {
		this.duration = duration;
		controller.postViewMessage(17, null);
	}

	@Override
	public void onPlayPauseStateChanged() {
		controller.postViewMessage(player.isPlaying() ? 33 : 34, null);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent * 10 maps 0–100 onto the 0–1000 seek scale.
		progressBar.setSecondaryProgress(percent * 10);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_play:
			controller.postCommand(7, null);
			break;
		case R.id.bottom_rewind:
			controller.postCommand(8, null);
			break;
		case R.id.bottom_forward:
			controller.postCommand(9, null);
			break;
		case R.id.bottom_voice:
			controller.postCommand(6, null);
			break;
		case R.id.bottom_setting:
			controller.postCommand(13, null);
			break;
		case R.id.bottom_portrait:
			controller.postCommand(10, null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_rewind:
			controller.postCommand(14, null);
			return true;
		case R.id.bottom_forward:
			controller.postCommand(15, null);
			return true;
		default:
			return false;
		}
	}
}
