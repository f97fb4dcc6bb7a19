package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

/**
 * Volume popup of the phone player, shown above the volume button of the bottom bar. The progress
 * is the music stream volume index (0 to the stream maximum); a volume of 0 reports muted audio
 * to the controller (view message 25, otherwise 24).
 */
public class PhonePopupWindowVoice extends PopupWindow implements
		SeekBar.OnSeekBarChangeListener {

	/** Same ratio as the bottom bar, whose top edge this popup sits on. */
	private final float bottomBarRatio = 0.15f;
	/** 宽度（dip） */
	private final int popupWidth = 200;

	private Context context;
	private LayoutInflater inflater;
	private AudioManager audioManager;
	private int maxVolume;

	private SeekBar volumeBar;
	private ImageView volumeIcon;

	private BasePopupWindow controller = BasePopupWindow.getInstance();

	public PhonePopupWindowVoice(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		View contentView = inflater.inflate(R.layout.voice_phone, null);
		setTouchable(true);
		contentView.setFocusableInTouchMode(true);
		volumeBar = (SeekBar) contentView.findViewById(R.id.voice_seekbar);
		volumeIcon = (ImageView) contentView.findViewById(R.id.voice_icon);
		volumeBar.setMax(maxVolume);
		volumeBar.setOnSeekBarChangeListener(this);
		setContentView(contentView);
	}

	/** 当前音量（系统媒体音量） */
	public int getProgress() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Sets the music volume, clamped to 0..max, and updates the bar and the mute state.
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > maxVolume) {
			progress = maxVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		volumeBar.setProgress(progress);
		volumeIcon.setSelected(progress == 0);
		controller.postViewMessage(progress == 0 ? 25 : 24, null);
	}

	/**
	 * x is a dip offset from the right edge, y a dip offset added to the bottom bar height.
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
			setWidth(Util.dipToPx(popupWidth));
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.rate_setting_bg));
			int bottomOffset = (int) (Constants.screenHeight * bottomBarRatio) + Util.dipToPx(y);
			showAtLocation(((Activity) context).getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.RIGHT, Util.dipToPx(x), bottomOffset);
			update();
			int progress = getProgress();
			volumeBar.setProgress(progress);
			volumeIcon.setSelected(progress == 0);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			setProgress(progress);
			// Command 22 has no action; it only keeps the bars from hiding while dragging.
			controller.postCommand(22, null);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
