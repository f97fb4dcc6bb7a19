/*
 * Shows short-lived, centered popups on the player screen for four kinds of feedback, chosen by a
 * mode string: volume level, seek position, a definition suggestion with an action button, and a
 * plain icon-plus-text notice. Each constructor stores its inputs, builds the mode's content view
 * and installs it. displayAt then sizes and shows the window, but only while the hosting activity
 * is on top and not finishing, and it queues a Handler message that dismisses the window after a
 * delay. updateProgress refreshes the volume or seek display while the popup stays open, and
 * dismissing the window drops any pending hide message.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.utils.UtilOfTime;

import java.util.List;

/**
 * 
 * @ClassName: PopupWindowToast
 * @Description:: 播放器信息提示框（如音量、进度、码率等）
 */
public class PopupWindowToast extends PopupWindow implements OnClickListener {
	public static final String className = PopupWindowToast.class.getName();
	private String mode = null;
	private int width;
	private int height;
	private Context context;
	private LayoutInflater inflater;
	private Mediaplayer mediaPlayer = Mediaplayer.getInstance();
	private BasePopupWindow popupManager = BasePopupWindow.getInstance();
	/**
	 * Auto-hide delay in milliseconds; 0 makes scheduleAutoHide fall back to 3000 ms.
	 */
	private int timeout = 0;
	private AudioManager audioManager;
	/**
	 * Maximum of the music stream, read when the volume view is built and used by adjustVolume to
	 * turn a percentage into a stream index.
	 */
	private int maxVolume;
	/**
	 * Always 0; it is the initial value for the icon/text constructors and the arguments
	 * showAtCenter passes, which displayAt does not use for placement.
	 */
	private final int baseValue = 0;
	private Drawable icon;
	private String message;
	private ImageView seekIcon;
	private TextView seekTimeText;
	private TextView volumeText;
	private PlayData playData = PlayData.getInstance();

	/**
	 * 创建普通信息提示框
	 * @param icon
	 *            提示框图标
	 * @param message
	 *            显示文本信息
	 */
	public PopupWindowToast(Context context, String mode, Drawable icon,
			String message) {
		super(context);
		this.context = context;
		// Each instance keeps its own mode, which getMode and seekMediaPlayer read.
		this.mode = mode;
		inflater = LayoutInflater.from(context);
		this.icon = icon;
		this.message = message;
		View contentView = createContentView(baseValue);// 创建pw视图
		setupWindow(contentView);// 添加监听等
		setContentView(contentView);// 设置pw内容
	}

	/**
	 * Used for volume and seek popups: value is the volume percentage or the seek target in
	 * milliseconds, and createContentView applies it at once, so building a volume popup already
	 * changes the system volume.
	 */
	public PopupWindowToast(Context context, String mode, int value) {
		super(context);
		this.context = context;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
		View contentView = createContentView(value);
		setupWindow(contentView);
		setContentView(contentView);
	}

	/**
	 * 创建textView提示框
	 * @param mode
	 *            提示框样式（包括音量提示，进度条提示等）
	 * @param message
	 *            显示文本信息
	 * @param judge 自动隐藏前的显示时长（毫秒），0 表示使用默认时长
	 * 
	 */
	public PopupWindowToast(Context context, String mode, String message,
			int judge) {
		super(context);
		this.context = context;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
		this.icon = null;
		this.message = message;
		this.timeout = judge;
		View contentView = createContentView(baseValue);
		setupWindow(contentView);
		setContentView(contentView);

	}

	/**
	 * Only the definition popup accepts touches, so that its action button can be clicked. The
	 * dismiss listener removes message 0 so that a hide already queued for this window cannot fire
	 * after it has closed.
	 */
	private void setupWindow(View contentView) {
		if (mode == "videoRateChange") {
			setTouchable(true);
		} else {
			setTouchable(false);
		}
		setOutsideTouchable(false);
		contentView.setFocusableInTouchMode(false);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				handler.removeMessages(0);
			}
		});

	}

	/**
	 * Reads mode, icon and message, so the constructors set them before calling this. Width and
	 * height are stored in dp for displayAt; a mode that matches no branch returns null.
	 */
	private View createContentView(int value) {
		View contentView = null;
		if (mode == "volumChange") {
			if (audioManager == null) {
				audioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
			}
			// With a maximum of 15 and a value of 40, the label reads "40%" and adjustVolume sets
			// the stream to 15*40/100 = 6.
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			width = 100;
			height = 100;
			contentView = inflater.inflate(R.layout.volume_change, null);
			volumeText = (TextView) contentView.findViewById(R.id.value);
			volumeText.setText(value + "%");
			adjustVolume(value);
		} else if (mode == "videoSeek") {
			width = 300;
			height = 80;
			contentView = inflater.inflate(R.layout.video_progress_change, null);
			seekTimeText = (TextView) contentView.findViewById(R.id.seekTime);
			seekIcon =(ImageView)contentView.findViewById(R.id.speed);
			// Value and duration are in milliseconds and are shown as whole seconds, the target in
			// red over the total in white; for example, 95500 becomes 95 s before formatting.
			String duration = "<font color='red'>"
					+ UtilOfTime.formatSeconds((long) (value / 1000))
					+ "</font><font color= 'white'>/"
					+ UtilOfTime.formatSeconds((long) (mediaPlayer.getDuration() / 1000))
					+ "</font>";
			seekTimeText.setText(Html.fromHtml(duration));
			updateSeekIcon(value);
		}else if(mode == "videoRateChange"){
			// FILL_PARENT 作为标记，显示时宽度按内容自适应
			width = LayoutParams.FILL_PARENT;
			height = 50;
			contentView = inflater.inflate(R.layout.video_rate_change, null);
			TextView message = (TextView) contentView.findViewById(R.id.rateToast_text);
			TextView action = (TextView) contentView.findViewById(R.id.rateToast_btn);
			// For the smooth and standard definitions, a message is shown without the button; any
			// other definition shows the button, which onClick handles.
			if (playData.getDefinition().equals("smoothDefinition") || playData.getDefinition().equals("standardDefinition")) {
				action.setVisibility(View.GONE);
				message.setText(R.string.rate_toast_no_text);
			} else {
				action.setVisibility(View.VISIBLE);
				message.setText(R.string.rate_toast_text);
			}
			action.setOnClickListener(this);
			
		}else if(mode == "Normal"){
			width = 100;
			height = 100;
			contentView = inflater.inflate(2130903395, null);
			// Icon and text are applied only when present; otherwise the layout's own defaults
			// stay.
			if (icon != null)
				((ImageView) contentView.findViewById(R.id.surprise)).setBackgroundDrawable(icon);

			if (message != null && !message.isEmpty())
				((TextView) contentView.findViewById(2131231962)).setText(message);

			
		}
		return contentView;
	}

	private void adjustVolume(int percentage) {
		ULog.info("changeVolume = " + percentage);
			// Integer arithmetic truncates: a maximum of 15 at 33% gives 495/100 = 4. Flag 0 asks
			// for no system volume UI or sound.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * percentage / 100, 0);
	}

	private void updateSeekIcon(int value){
		// A target beyond the current position shows fast-forward; an equal or earlier target
		// shows rewind.
		if(value > mediaPlayer.getCurrentPosition()){
			seekIcon.setBackgroundResource(R.drawable.button_fastforward);
		}else{
			seekIcon.setBackgroundResource(R.drawable.button_fastrewind);
		}
	}
	public String getMode() {
		return mode;
	}

	/**
	 * Only the volume and seek modes react. Their views exist only when this popup was built in
	 * that same mode.
	 */
	public void updateProgress(int value) {
		if (mode == "volumChange") {
			volumeText.setText(value + "%");
			adjustVolume(value);
		} else if (mode == "videoSeek") {
			String duration = "<font color='red'>"
					+ UtilOfTime.formatSeconds((long) (value / 1000))
					+ "</font><font color= 'white'>/"
					+ UtilOfTime.formatSeconds((long) (mediaPlayer.getDuration() / 1000))
					+ "</font>";
			seekTimeText.setText(Html.fromHtml(duration));
			updateSeekIcon(value);
		}
	}

	/**
	 * The parameters are not used; the window is always centered on the activity's decor view.
	 * getRunningTasks(1) checks only the front task, and the call returns without showing anything
	 * if another activity is on top or this one is finishing.
	 */
	public void displayAt(int parentWidth, int parentHeigth) {
		ActivityManager activityManager = (ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);
		if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
			if (!runningTaskInfo.get(0).topActivity
					.equals(((Activity) context).getComponentName())) {
				return;
			}
		}
		if (((Activity) context).isFinishing()) {
			return;
		}
		if (width == LayoutParams.FILL_PARENT) {
			this.setWidth(LayoutParams.WRAP_CONTENT);
		} else {
			this.setWidth(Util.dipToPx(width));
		}
		this.setHeight(Util.dipToPx(height));
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast));
		showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.CENTER, 0,0);
		update();
		// Each display restarts the auto-hide countdown.
		scheduleAutoHide();
	}
	
	public void showAtCenter(){
		displayAt(baseValue, baseValue);
	}

	protected void hide() {
		dismiss();
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so hide() runs
	 * on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				hide();
				break;
			default:
				break;
			}
		}
	};

	protected void scheduleAutoHide() {
		// Clearing first keeps a single pending hide, so repeated calls extend the display rather
		// than stacking dismissals.
		handler.removeMessages(0);
		if (timeout != 0) {
			handler.sendEmptyMessageDelayed(0, timeout);
		} else {
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	public void seekMediaPlayer(String mode, int value) {
		// The mode argument is ignored; this toast's own mode decides. Volume mode does nothing,
		// and a seek also resumes playback if paused.
		if (this.mode == "volumChange") {
		} else if (this.mode == "videoSeek") {
			// Value is a position in milliseconds, the same unit updateProgress displays.
			mediaPlayer.seekTo(value);
			if(!mediaPlayer.isPlaying()){
				mediaPlayer.start();
			}
		}
	}

	@Override
	public void onClick(View v){
		// Starts at 2 and is narrowed by the current definition. Original: 1 if super exists; 2 if
		// hd exists; else 3 if standard exists, else -1. Super: 2 with hd; else 3 or -1 as before.
		// Hd with standard: 3. Anything else: -1.
		int infoType = 2;
		switch(v.getId()){
		case R.id.rateToast_btn:
			if (playData.getDefinition().equals("originalpicture")) {
				if(playData.hasSuperDefinition()){
					infoType = 1;
				} else if(!playData.hasHd()){
					if(playData.hasStandardDefinition()){
						infoType = 3;
					} else {
						infoType = -1;
					}
				}
			} else if (playData.getDefinition().equals("superDefinition")) {
				if(!playData.hasHd()){
					if(playData.hasStandardDefinition()){
						infoType = 3;
					} else {
						infoType = -1;
					}
				}
			} else if (playData.getDefinition().equals("hd") && playData.hasStandardDefinition()) {
				infoType = 3;
			} else {
				infoType = -1;
			}
			// A result of -1 posts nothing, but the popup still hides.
			if(infoType != -1){
				popupManager.postCommand(infoType, null);
				popupManager.postViewMessage(37, null);
			}
			this.hide();
			break;
		default:
			break;
		}
	}
}
