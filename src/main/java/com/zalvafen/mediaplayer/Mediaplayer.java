package com.zalvafen.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;

import java.io.IOException;

/**
 * 播放器（单例）：包装 android.media.MediaPlayer，画面输出到 VideoView（SurfaceView）。
 * 播放地址和起播位置取自 PlayData；播放进度、时长、特征时间点由主线程 Handler 定时回调；
 * VideoView 上的单击、双击、滑动手势转给这里登记的监听。
 */
public class Mediaplayer implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {

	/** 播放状态 */
	public enum PLAYSTATE {
		IDLE, PREPARING, PLAYING, PAUSED, SEEKING, COMPLETED, STOPPED, ERROR
	}

	/** 画面尺寸：ORIGINAL 保持视频比例，FULL 铺满播放区域 */
	public enum VIDEOSIZESTATE {
		ORIGINAL, FULL
	}

	public interface OnCurrentPositionUpdateListener {
		void onCurrentPositionUpdate(int position);
	}

	public interface OnDurationUpdateListener {
		void onDurationUpdate(int duration);
	}

	public interface OnPlayPauseStateChagedListener {
		void onPlayPauseStateChanged();
	}

	/** 进度回调的间隔（毫秒） */
	public static final int UPDATE_INTERVAL = 1000;
	/** 起播准备或缓冲的超时（毫秒） */
	public static final int LOADING_TIMEOUT = 30000;

	private static final int MSG_UPDATE_POSITION = 1;
	private static final int MSG_LOADING_TIMEOUT = 2;

	private static Mediaplayer instance;

	private final PlayData playData = PlayData.getInstance();
	private MediaPlayer mediaPlayer;
	private VideoView videoView;
	private SurfaceHolder surfaceHolder;
	private boolean surfaceCreated;

	private PLAYSTATE playState = PLAYSTATE.IDLE;
	private VIDEOSIZESTATE videoSizeState = VIDEOSIZESTATE.ORIGINAL;
	private boolean playable = true;
	/** 不允许播放期间收到的播放请求 */
	private boolean playRequested;
	private boolean playing;
	/** 准备完成后是否自动开始播放；准备期间被暂停时为 false */
	private boolean startWhenPrepared;
	private boolean buffering;
	private int duration;
	private int previousPosition;
	private int seekPosition;
	private int bufferPercent;

	private boolean specialTimeStampEnabled;
	private int specialTimeStamp;

	/** 播放区域与画面的尺寸（像素） */
	private int layoutWidth = Constants.PORTRAIT_WIDTH;
	private int layoutHeight = Constants.PORTRAIT_MAX_HEIGHT / 2;
	private int displayHeight = layoutHeight;
	private int videoWidth;
	private int videoHeight;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private OnCurrentPositionUpdateListener onCurrentPositionUpdateListener;
	private OnDurationUpdateListener onDurationUpdateListener;
	private OnPlayPauseStateChagedListener onPlayPauseStateChagedListener;
	private OnLoadingListener onLoadingListener;
	private OnPlayNewVideoListener onPlayNewVideoListener;
	private OnSeekListener onSeekListener;
	private OnSpecialTimeStmapListener onSpecialTimeStmapListener;
	private OnSurfaceCreatedListener onSurfaceCreatedListener;
	private OnSwitchListener onSwitchListener;
	private OnTimeOutListener onTimeOutListener;
	// 手势监听由 VideoView 读取
	OnMPClickListener onMPClickListener;
	OnMPDoubleClickListener onMPDoubleClickListener;
	OnMPScrollLeftAndRightListener onMPScrollLeftAndRightListener;
	OnMPScrollUpAndDownListener onMPScrollUpAndDownListener;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_POSITION:
				updatePosition();
				if (playing) {
					sendEmptyMessageDelayed(MSG_UPDATE_POSITION, UPDATE_INTERVAL);
				}
				break;
			case MSG_LOADING_TIMEOUT:
				onLoadingTimeOut();
				break;
			default:
				break;
			}
		}
	};

	private Mediaplayer() {
	}

	public static synchronized Mediaplayer getInstance() {
		if (instance == null) {
			instance = new Mediaplayer();
		}
		return instance;
	}

	/* ---------------- 画面 ---------------- */

	/**
	 * 绑定播放画面。换了新的 VideoView 时要等它的 Surface 重新创建（OnSurfaceCreatedListener）才能播放。
	 */
	public void setVideoView(VideoView view) {
		if (view == videoView) {
			return;
		}
		if (videoView != null) {
			videoView.getHolder().removeCallback(this);
			videoView.setMediaplayer(null);
		}
		videoView = view;
		surfaceCreated = false;
		surfaceHolder = null;
		if (mediaPlayer != null) {
			setDisplay(null);
		}
		if (view != null) {
			view.setMediaplayer(this);
			view.getHolder().addCallback(this);
			applyVideoSize();
		}
	}

	public boolean isSurfaceViewCreated() {
		return surfaceCreated;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		surfaceCreated = true;
		if (mediaPlayer != null) {
			setDisplay(holder);
		}
		if (onSurfaceCreatedListener != null) {
			onSurfaceCreatedListener.onSurfaceReady();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (onSwitchListener != null) {
			onSwitchListener.onSwitch(holder, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceCreated = false;
		surfaceHolder = null;
		if (mediaPlayer != null) {
			setDisplay(null);
		}
	}

	private void setDisplay(SurfaceHolder holder) {
		try {
			mediaPlayer.setDisplay(holder);
		} catch (IllegalStateException e) {
			// 播放器已释放
		}
	}

	/**
	 * 设置播放区域的大小（像素），画面按 VIDEOSIZESTATE 放在区域中央。
	 */
	public void setLayoutSize(int width, int height, boolean isLandscape) {
		layoutWidth = width;
		layoutHeight = height;
		if (videoView != null && videoView.getParent() instanceof View) {
			View area = (View) videoView.getParent();
			ViewGroup.LayoutParams lp = area.getLayoutParams();
			if (lp != null) {
				lp.width = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : width;
				lp.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : height;
				area.setLayoutParams(lp);
			}
		}
		applyVideoSize();
	}

	public VIDEOSIZESTATE getVideoSizeState() {
		return videoSizeState;
	}

	public void setVideoSizeState(VIDEOSIZESTATE state) {
		videoSizeState = state;
		applyVideoSize();
	}

	/**
	 * 画面的显示高度（像素）。
	 */
	public int getVideoHeight() {
		return displayHeight;
	}

	private void applyVideoSize() {
		int w = layoutWidth;
		int h = layoutHeight;
		if (videoSizeState == VIDEOSIZESTATE.ORIGINAL && videoWidth > 0 && videoHeight > 0) {
			// 保持比例：宽高都不超过播放区域
			if ((long) videoWidth * layoutHeight > (long) layoutWidth * videoHeight) {
				h = (int) ((long) layoutWidth * videoHeight / videoWidth);
			} else {
				w = (int) ((long) layoutHeight * videoWidth / videoHeight);
			}
		}
		displayHeight = h;
		if (videoView != null) {
			ViewGroup.LayoutParams lp = videoView.getLayoutParams();
			if (lp == null) {
				lp = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
			} else {
				lp.width = w;
				lp.height = h;
				if (lp instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
				}
			}
			videoView.setLayoutParams(lp);
		}
	}

	/**
	 * VideoView 布局后更新弹出窗口定位用的偏移：播放区域在窗口中的 y 坐标，以及画面在区域中的上边距。
	 */
	void onVideoViewLayout(VideoView view) {
		if (view != videoView || !(view.getParent() instanceof View)) {
			return;
		}
		int[] location = new int[2];
		((View) view.getParent()).getLocationInWindow(location);
		Constants.titleHeight = location[1];
		VideoPlayerFragment.playerTopOffset = view.getTop();
		// 顶栏贴着区域顶部、底栏贴着画面底部，两者之间的中线需要减去画面的上边距
		VideoPlayerFragment.playerHeightOffset = -view.getTop();
	}

	/* ---------------- 播放控制 ---------------- */

	/**
	 * 是否允许播放（有播放参数）。不允许时 playVideo 的请求先记下，允许后再开始播放。
	 */
	public void setPlayable(boolean playable) {
		this.playable = playable;
		if (!playable) {
			playRequested = false;
		} else if (playRequested) {
			playRequested = false;
			playVideo();
		}
	}

	/** 有播放参数，可以播放 */
	public boolean isPlayable() {
		return playable;
	}

	/**
	 * 播放 PlayData 中的新节目。需要画面已创建；不允许播放时等到 setPlayable(true)。
	 */
	public void playVideo() {
		if (!playable) {
			playRequested = true;
			return;
		}
		if (!surfaceCreated) {
			return;
		}
		if (onPlayNewVideoListener != null) {
			onPlayNewVideoListener.onPlayNewVideo();
		}
		openVideo();
	}

	/**
	 * 按 PlayData 的地址与起播位置重新打开当前节目（切换清晰度、出错后重试）。
	 */
	public void replay() {
		openVideo();
	}

	private void openVideo() {
		release();
		duration = 0;
		bufferPercent = 0;
		videoWidth = 0;
		videoHeight = 0;
		String url = playData.getPlayUrl();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		playState = PLAYSTATE.PREPARING;
		startWhenPrepared = true;
		notifyLoadingStart(-1);
		try {
			if (url == null || url.length() == 0) {
				throw new IOException("no play url");
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			if (surfaceCreated && surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
			handler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_TIMEOUT);
		} catch (IOException e) {
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		} catch (IllegalArgumentException e) {
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
		} catch (IllegalStateException e) {
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
		} catch (SecurityException e) {
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	private boolean isPrepared() {
		return mediaPlayer != null
				&& (playState == PLAYSTATE.PLAYING || playState == PLAYSTATE.PAUSED
						|| playState == PLAYSTATE.SEEKING || playState == PLAYSTATE.COMPLETED);
	}

	public void start() {
		if (playState == PLAYSTATE.PREPARING) {
			startWhenPrepared = true;
			return;
		}
		if (!isPrepared() || playing) {
			return;
		}
		mediaPlayer.start();
		playing = true;
		if (playState != PLAYSTATE.SEEKING) {
			playState = PLAYSTATE.PLAYING;
		}
		startPositionUpdates();
		notifyPlayPauseStateChanged();
	}

	public void pause() {
		if (playState == PLAYSTATE.PREPARING) {
			startWhenPrepared = false;
			return;
		}
		if (!isPrepared() || !playing) {
			return;
		}
		previousPosition = mediaPlayer.getCurrentPosition();
		mediaPlayer.pause();
		playing = false;
		if (playState != PLAYSTATE.SEEKING) {
			playState = PLAYSTATE.PAUSED;
		}
		handler.removeMessages(MSG_UPDATE_POSITION);
		notifyPlayPauseStateChanged();
	}

	public void stop() {
		if (mediaPlayer == null) {
			return;
		}
		if (isPrepared()) {
			previousPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}
		boolean wasPlaying = playing;
		playing = false;
		playState = PLAYSTATE.STOPPED;
		handler.removeMessages(MSG_UPDATE_POSITION);
		handler.removeMessages(MSG_LOADING_TIMEOUT);
		if (wasPlaying) {
			notifyPlayPauseStateChanged();
		}
	}

	/**
	 * 页面进入后台：记下当前位置并释放播放器，回到前台后由 playVideo 从 PlayData 的起播位置继续。
	 */
	public void suspend() {
		if (isPrepared()) {
			previousPosition = mediaPlayer.getCurrentPosition();
		}
		release();
	}

	private void release() {
		handler.removeMessages(MSG_UPDATE_POSITION);
		handler.removeMessages(MSG_LOADING_TIMEOUT);
		if (mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnBufferingUpdateListener(null);
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.setOnVideoSizeChangedListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (buffering || playState == PLAYSTATE.PREPARING) {
			buffering = false;
			notifyLoadingEnd();
		}
		playing = false;
		playState = PLAYSTATE.IDLE;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && playing;
	}

	public PLAYSTATE getPlayState() {
		return playState;
	}

	/** 当前位置（毫秒）；没有可用的播放器时为最后记录的位置 */
	public int getCurrentPosition() {
		if (isPrepared()) {
			return mediaPlayer.getCurrentPosition();
		}
		return previousPosition;
	}

	/** 最后一次记录的播放位置（进度回调、暂停、停止、挂起时记录） */
	public int getPreviousPosition() {
		return previousPosition;
	}

	public int getDuration() {
		return duration;
	}

	/** 正在跳转（SEEKING）时的目标位置 */
	public int getSeekPosition() {
		return seekPosition;
	}

	/**
	 * 跳到 position（毫秒），超出范围时取 0 或总时长。
	 */
	public void seekTo(int position) {
		seekTo(position, true);
	}

	/**
	 * 从当前位置快进（forward 为 true）或快退 step 毫秒。
	 */
	public void seek(boolean forward, int step) {
		int base = playState == PLAYSTATE.SEEKING ? seekPosition : getCurrentPosition();
		seekTo(forward ? base + step : base - step, true);
	}

	private void seekTo(int position, boolean byUser) {
		if (!isPrepared()) {
			return;
		}
		if (duration > 0 && position > duration) {
			position = duration;
		}
		if (position < 0) {
			position = 0;
		}
		seekPosition = position;
		previousPosition = position;
		playState = PLAYSTATE.SEEKING;
		mediaPlayer.seekTo(position);
		if (onSeekListener != null) {
			onSeekListener.onSeek(position, byUser);
		}
	}

	/**
	 * 设置特征时间点：播放到 timeStamp（毫秒）时回调 OnSpecialTimeStmapListener 一次。
	 */
	public void setSpecialTimeStamp(boolean enabled, int timeStamp) {
		specialTimeStampEnabled = enabled;
		specialTimeStamp = timeStamp;
	}

	public void setSpecialTimeStampEnabled(boolean enabled) {
		specialTimeStampEnabled = enabled;
	}

	private void startPositionUpdates() {
		handler.removeMessages(MSG_UPDATE_POSITION);
		handler.sendEmptyMessage(MSG_UPDATE_POSITION);
	}

	private void updatePosition() {
		if (!isPrepared()) {
			return;
		}
		int position = mediaPlayer.getCurrentPosition();
		previousPosition = position;
		if (onCurrentPositionUpdateListener != null) {
			onCurrentPositionUpdateListener.onCurrentPositionUpdate(position);
		}
		if (specialTimeStampEnabled && position >= specialTimeStamp) {
			specialTimeStampEnabled = false;
			if (onSpecialTimeStmapListener != null) {
				onSpecialTimeStmapListener.onTimeUp(specialTimeStamp);
			}
		}
	}

	private void onLoadingTimeOut() {
		if (playState != PLAYSTATE.PREPARING && !buffering) {
			return;
		}
		if (onTimeOutListener != null && onTimeOutListener.onTimeOut()) {
			handler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_TIMEOUT);
			return;
		}
		onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
	}

	private void notifyLoadingStart(int progress) {
		if (onLoadingListener != null) {
			onLoadingListener.onLoadingStart(progress);
		}
	}

	private void notifyLoadingEnd() {
		if (onLoadingListener != null) {
			onLoadingListener.onLoadingEnd();
		}
	}

	private void notifyPlayPauseStateChanged() {
		if (onPlayPauseStateChagedListener != null) {
			onPlayPauseStateChagedListener.onPlayPauseStateChanged();
		}
	}

	/* ---------------- MediaPlayer 回调 ---------------- */

	@Override
	public void onPrepared(MediaPlayer mp) {
		handler.removeMessages(MSG_LOADING_TIMEOUT);
		duration = mp.getDuration();
		playState = PLAYSTATE.PAUSED;
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(mp);
		}
		if (onDurationUpdateListener != null) {
			onDurationUpdateListener.onDurationUpdate(duration);
		}
		if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
			onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
		}
		// 续播：跳到 PlayData 的起播位置
		previousPosition = 0;
		int startPosition = playData.getPlayTime();
		if (startPosition > 0 && (duration <= 0 || startPosition < duration)) {
			seekTo(startPosition, false);
		}
		if (startWhenPrepared) {
			start();
		} else {
			notifyPlayPauseStateChanged();
		}
		notifyLoadingEnd();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playing = false;
		playState = PLAYSTATE.COMPLETED;
		handler.removeMessages(MSG_UPDATE_POSITION);
		notifyPlayPauseStateChanged();
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(mp);
		}
	}

	/**
	 * 出错后释放播放器并进入 ERROR 状态，之后可 replay 重试。总是返回 true，不再回调 onCompletion。
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean wasPlaying = playing;
		release();
		playState = PLAYSTATE.ERROR;
		if (wasPlaying) {
			notifyPlayPauseStateChanged();
		}
		if (onErrorListener != null) {
			onErrorListener.onError(mp, what, extra);
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			buffering = true;
			handler.removeMessages(MSG_LOADING_TIMEOUT);
			handler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_TIMEOUT);
			notifyLoadingStart(bufferPercent);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			buffering = false;
			handler.removeMessages(MSG_LOADING_TIMEOUT);
			notifyLoadingEnd();
		}
		if (onInfoListener != null) {
			return onInfoListener.onInfo(mp, what, extra);
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
		if (onBufferingUpdateListener != null) {
			onBufferingUpdateListener.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (playState == PLAYSTATE.SEEKING) {
			playState = playing ? PLAYSTATE.PLAYING : PLAYSTATE.PAUSED;
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width == videoWidth && height == videoHeight) {
			return;
		}
		videoWidth = width;
		videoHeight = height;
		applyVideoSize();
	}

	/* ---------------- 监听 ---------------- */

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener) {
		onCurrentPositionUpdateListener = listener;
	}

	/** 登记时若已知时长立即回调一次 */
	public void setOnDurationUpdateListener(OnDurationUpdateListener listener) {
		onDurationUpdateListener = listener;
		if (listener != null && duration > 0) {
			listener.onDurationUpdate(duration);
		}
	}

	public void setOnPlayPauseStateChagedListener(OnPlayPauseStateChagedListener listener) {
		onPlayPauseStateChagedListener = listener;
	}

	public void setOnLoadingListener(OnLoadingListener listener) {
		onLoadingListener = listener;
	}

	public void setOnPlayNewVideoListener(OnPlayNewVideoListener listener) {
		onPlayNewVideoListener = listener;
	}

	public void setOnSeekListener(OnSeekListener listener) {
		onSeekListener = listener;
	}

	public void setOnSpecialTimeStmapListener(OnSpecialTimeStmapListener listener) {
		onSpecialTimeStmapListener = listener;
	}

	public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener listener) {
		onSurfaceCreatedListener = listener;
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	public void setOnTimeOutListener(OnTimeOutListener listener) {
		onTimeOutListener = listener;
	}

	public void setOnMPClickListener(OnMPClickListener listener) {
		onMPClickListener = listener;
	}

	public void setOnMPDoubleClickListener(OnMPDoubleClickListener listener) {
		onMPDoubleClickListener = listener;
	}

	public void setOnMPScrollLeftAndRightListener(OnMPScrollLeftAndRightListener listener) {
		onMPScrollLeftAndRightListener = listener;
	}

	public void setOnMPScrollUpAndDownListener(OnMPScrollUpAndDownListener listener) {
		onMPScrollUpAndDownListener = listener;
	}

	/**
	 * 加载（起播准备、缓冲）开始与结束的回调。progress 为已缓冲的百分比，起播准备时为 -1。
	 */
	public interface OnLoadingListener {

		void onLoadingStart(int progress);

		void onLoadingEnd();
	}

	/**
	 * 单击播放画面。
	 */
	public interface OnMPClickListener {

		boolean onMPClick(View view);
	}

	/**
	 * 双击播放画面。
	 */
	public interface OnMPDoubleClickListener {

		void onMPDoubleClick(View view);
	}

	/**
	 * 在播放画面上横向滑动。distanceX 为本次移动的距离（像素），向左滑为正；手指抬起时回调 onScrollLeftRightEnd。
	 */
	public interface OnMPScrollLeftAndRightListener {

		void onScrollLeftRight(View view, float distanceX);

		void onScrollLeftRightEnd();
	}

	/**
	 * 在播放画面上纵向滑动。distanceY 为本次移动的距离（像素），向上滑为正；手指抬起时回调 onScrollUpDownEnd。
	 */
	public interface OnMPScrollUpAndDownListener {

		void onScrollUpDown(View view, float distanceY);

		void onScrollUpDownEnd();
	}

	/**
	 * 开始播放一个新的节目（playVideo）。
	 */
	public interface OnPlayNewVideoListener {

		void onPlayNewVideo();
	}

	/**
	 * 跳转播放位置。position 为目标位置（毫秒）；byUser 为 true 表示用户拖动或快进快退，false 表示起播时跳到续播位置。
	 */
	public interface OnSeekListener {

		void onSeek(int position, boolean byUser);
	}

	/**
	 * 播放到 setSpecialTimeStamp 设定的时间点（毫秒）时回调一次。
	 */
	public interface OnSpecialTimeStmapListener {

		void onTimeUp(int timeStamp);
	}

	/**
	 * 播放画面（Surface）已创建，可以开始播放。
	 */
	public interface OnSurfaceCreatedListener {

		void onSurfaceReady();
	}

	/**
	 * 播放画面尺寸改变（横竖屏切换、原始/全屏切换）。
	 */
	public interface OnSwitchListener {

		void onSwitch(SurfaceHolder holder, int width, int height);
	}

	/**
	 * 起播准备或缓冲超过 Mediaplayer.LOADING_TIMEOUT 毫秒仍未结束。
	 * onTimeOut 返回 false（默认）时播放器按出错处理：停止播放并以 MEDIA_ERROR_TIMED_OUT 回调 OnErrorListener；
	 * 返回 true 表示已自行处理，播放器继续等待。
	 */
	public static abstract class OnTimeOutListener {

		public boolean onTimeOut() {
			return false;
		}
	}
}
