package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

/**
 * 竖屏音量提示窗：按音量键时显示在画面中央，显示媒体音量（0 到最大音量），3 秒无操作后自动关闭。
 */
public class PortraitPopupWindowVoice extends PopupWindow
{
	/** 自动关闭前的显示时长（毫秒） */
	private final int hideDelay = 3000;
	/** 宽度（dip） */
	private final int popupWidth = 160;

	private Context context;
	private LayoutInflater inflater;
	private AudioManager audioManager;
	private int maxVolume;
	private Mediaplayer player = Mediaplayer.getInstance();

	private SeekBar volumeBar;
	private ImageView volumeIcon;

	/**
	 * Message 0 dismisses this window.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				dismiss();
			}
		}
	};

	public PortraitPopupWindowVoice(Context context)
	{
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		View v = this.inflater.inflate(R.layout.portrait_voice, null);
		setTouchable(false);
		volumeBar = (SeekBar) v.findViewById(R.id.portrait_voice_seekbar);
		volumeIcon = (ImageView) v.findViewById(R.id.portrait_voice_icon);
		volumeBar.setMax(maxVolume);
		// 只用于显示，不接受拖动
		volumeBar.setEnabled(false);
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				handler.removeMessages(0);
			}
		});
		setContentView(v);
	}

	/** 当前媒体音量 */
	public int getVolume()
	{
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 设置媒体音量（限定在 0 到最大音量），刷新显示并重新开始自动关闭计时。
	 */
	public void setVolume(int volume)
	{
		if (volume < 0)
		{
			volume = 0;
		}
		else if (volume > maxVolume)
		{
			volume = maxVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		volumeBar.setProgress(volume);
		volumeIcon.setSelected(volume == 0);
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, hideDelay);
	}

	/**
	 * Shows nothing if another activity tops the task or this one is finishing. x and y are dip
	 * offsets from the centre of the picture.
	 */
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
		int w = Util.dipToPx(popupWidth);
		setWidth(w);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast));
		View content = getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// 画面中央：区域顶部 + 画面上边距 + (画面高度 − 窗口高度) / 2
		int yy = Constants.titleHeight + VideoPlayerFragment.playerTopOffset
				+ (player.getVideoHeight() - content.getMeasuredHeight()) / 2;
		showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, Util.dipToPx(x), yy + Util.dipToPx(y));
		update();
		int volume = getVolume();
		volumeBar.setProgress(volume);
		volumeIcon.setSelected(volume == 0);
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, hideDelay);
	}
}
