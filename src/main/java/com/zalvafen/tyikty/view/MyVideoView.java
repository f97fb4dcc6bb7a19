/*
 * Plays one video URI on a SurfaceView and exposes it to a MediaController. Setting a URI or
 * creating the surface calls openVideo, which builds a fresh MediaPlayer and prepares it
 * asynchronously. start and seekTo calls made before preparation are stored and replayed later,
 * either in onPrepared or, once the surface size matches the video size, in surfaceChanged.
 * Destroying the surface drops the player and releases it on a background thread. Key, touch and
 * trackball input toggle or drive the controller only once the player is prepared.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.zalvafen.tyikty.utils.ULog;

import java.io.IOException;

/**
 * 自定义VideoView
 */
public class MyVideoView extends SurfaceView implements MediaController.MediaPlayerControl {


    /**
     * 视频宽
     */
    int videoWidth;
    /**
     * 视频高
     */
    int videoHeight;
    /**
     * SurfaceView宽
     */
    int surfaceWidth;
    /**
     * SurfaceView高
     */
    int surfaceHeight;
    private Context context;
    private Uri videoUri;
    private String tag = MyVideoView.class.getSimpleName();
    /**
     * 播放控制条
     */
    MediaController mediaController;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    /**
     * 缓冲百分比
     */
    int bufferPercent;
    MediaPlayer.OnErrorListener errorListener;
    /**
     * Set by start() when no prepared player exists yet, so that the prepare callback begins
     * playback; cleared once playback starts, by pause() and by setVideoURI().
     */
    boolean startOnPrepare;
    /**
     * seekTo 参数
     */
    int seekWhenPrepared;
    MySizeChangeLinstener sizeChangeListener;
    SurfaceHolder surfaceHolder = null;
    /**
     * Null until openVideo runs with both a URI and a surface; set back to null by releasePlayer
     * and surfaceDestroyed.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * MediaPlayer是否初始化完成
     */
    public boolean isPrepared;
    /**
     * 设置是否暂停
     */
    public boolean isPaused = false;
    /**
     * Media时间长
     */
    public int videoDuration;

    /**
     * Fires when the player learns or changes the video size; the listener is notified before the
     * surface buffer is resized.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        /**
         * 视频大小改变监听
         */
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size is read back from the player rather than taken from the callback arguments.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (sizeChangeListener != null) {
                sizeChangeListener.onSizeChanged();
            }

            if (videoWidth != 0 && videoHeight != 0) {
                // A zero size (audio only, or not yet known) leaves the surface buffer alone.
                getHolder().setFixedSize(videoWidth, videoHeight);
            }
        }
    };

    /**
     * 准备完成监听
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Marks the player ready, enables the controller, then applies any stored seek and start,
        // and finally forwards to the client's prepared listener.
        public void onPrepared(MediaPlayer mp) {
            ULog.info("MediaPlayer.OnPreparedListener --> onPrepared");
            isPrepared = true;

            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (videoWidth != 0 && videoHeight != 0) {
                ULog.d("video size: " + videoWidth + "/" + videoHeight);

                // Resizing the buffer triggers surfaceChanged; when the surface does not already
                // match, the stored seek and start stay pending and surfaceChanged applies them
                // once w and h equal the video size.
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    if (seekWhenPrepared != 0) {
                        mediaPlayer.seekTo(seekWhenPrepared);
                        seekWhenPrepared = 0;
                    }
                    if (startOnPrepare) {
                        try {
                            mediaPlayer.start();
                        } catch (Exception e) {
                            // If start throws, startOnPrepare stays set, the controller is not
                            // shown and the client's prepared listener is skipped.
                            return;
                        }
                        startOnPrepare = false;
                        if (mediaController != null) {
                            mediaController.show();// Force show
                        }
                    } else if (!isMediaPlaying("Myvideoview mPreparedListener")
                            && (seekWhenPrepared != 0 || getCurrentPosition() > 0)) {
                        // A paused player with a position or a pending seek shows the controller
                        // without a timeout, so the user can resume.
                        if (mediaController != null) {
                            mediaController.show(0);// Show mediaController but not auto hide.
                        }
                    }
                }
            } else {
                // With no video size there is no surface resize to wait for, so the stored seek
                // and start are applied at once.
                if (seekWhenPrepared != 0) {
                    mediaPlayer.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (startOnPrepare) {
                    try {
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startOnPrepare = false;
                }
            }
            // The client hears about preparation after the stored seek and start have been
            // applied.
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
        }
    };
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mediaController != null) {
                mediaController.hide();
            }
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };
    /**
     * Hides the controller and passes the error on to the client listener, whose result does not
     * change the outcome.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
            ULog.error("Error: " + frameworkErr + "," + implErr);

            if (mediaController != null) {
                mediaController.hide();
            }

            if (errorListener != null) {
                if (errorListener.onError(mediaPlayer, frameworkErr, implErr)) {
                    return true;
                }
            }
            // Returning true reports the error as handled, so MediaPlayer does not go on to call
            // the completion listener.
            return true;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Stored for getBufferPercentage; openVideo resets it to 0 for each new player.
            MyVideoView.this.bufferPercent = percent;
        }
    };
    /**
     * 焦点标识
     */
    public static boolean hasFocus = true;
    /**
     * Tracks the surface lifecycle: creation opens the video, a size change that matches the
     * prepared video resumes playback, and destruction drops the player.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            ULog.debug("--> surfaceChangedIsHasFocus-->" + hasFocus);

            surfaceWidth = w;
            surfaceHeight = h;
            // This runs only after preparation and only when the surface has reached the video
            // size set in onPrepared; other size changes just record w and h.
            if (mediaPlayer != null && isPrepared && videoWidth == w && videoHeight == h) {
                if (seekWhenPrepared != 0) {
                    // The static hasFocus flag is shared by every instance; without focus the
                    // stored seek is discarded rather than applied.
                    if (MyVideoView.hasFocus) {
                        mediaPlayer.seekTo(seekWhenPrepared);
                    }

                    seekWhenPrepared = 0;
                }


                // Here isPaused, not startOnPrepare, decides between pausing and starting.
                if (isPaused) {
                    try {
                        mediaPlayer.pause();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (hasFocus) {
                    try {
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mediaController != null) {
                    mediaController.show();
                }
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            ULog.debug("--> surfaceCreated");

            surfaceHolder = holder;
            openVideo();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            ULog.debug("--> surfaceDestroyed");

            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.hide();
            }

            if (mediaPlayer != null) {
                // The field is cleared before the release begins, so calls made after this point
                // see no player.
                final MediaPlayer oldPlayer = mediaPlayer;
                mediaPlayer = null;
                //在新线程中释放MediaPlayer
                new Thread(new Runnable() {
                    // reset and release run off the UI thread, so the surface teardown does not
                    // wait for them.
                    @Override
                    public void run() {
                        try {
                            oldPlayer.reset();
                            oldPlayer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();


            }

        }
    };

    public MyVideoView(Context context) {
        super(context);
        this.context = context;

        initVideoView();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

        initVideoView();
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initVideoView();
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        // Push buffers are the surface type that older platforms need for MediaPlayer output.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Taking focus lets onKeyDown receive the media keys.
        requestFocus();
    }

    /**
     * openVideo
     */
    final void openVideo() {
        ULog.info("--> openVideo");
        // Both a URI and a live surface are needed; whichever of setVideoURI and surfaceCreated
        // comes second actually opens the video.
        if (videoUri == null || surfaceHolder == null) {
            return;
        }

        // Broadcasts a pause command to any music service listening for it before this player
        // takes audio.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        // Any previous player is reset and released, so each open starts from a new MediaPlayer.
        resetPlayer();
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            // Cleared before preparing so that start, seekTo and the getters treat the new player
            // as not ready until onPrepared.
            isPrepared = false;
            ULog.d("reset duration to -1 in openVideo");
            videoDuration = 0;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            bufferPercent = 0;
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation is asynchronous; playback and seeks wait for internalPreparedListener.
            mediaPlayer.prepareAsync();
            attachMediaController();
        } catch (IOException ex) {
            ULog.error("Unable to open content: " + videoUri);
            // Open failures go through the same path as playback errors, so the client's error
            // listener hears about them too.
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            ULog.error("Unable to open content: " + videoUri);
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Attach media controller.
     */
    private void attachMediaController() {
        ULog.info("--> attachMediaController");
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // The controller is anchored to the parent view when there is one, otherwise to this
            // view.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            // The controller stays disabled until onPrepared enables it.
            mediaController.setEnabled(isPrepared);
        }
    }

    /**
     * Toggle media controller visiblity.
     */
    private void toggleMediaControls() {
        ULog.info("--> toggleMediaControlsVisiblity");
        // mediaController must be non-null; every caller checks this first.
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
        ULog.info("--> reset");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断Media是否在播放
     *
     * @param position 调用的地方，为了追踪log
     * @return 是否播放
     */
    public boolean isMediaPlaying(String position) {
        boolean isPlay = false;
        ULog.info("---> isPlaying " + position);
        try {
            // An unprepared or missing player reports false instead of querying MediaPlayer.
            if (mediaPlayer != null && isPrepared) {
                isPlay = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {

        }
        return isPlay;
    }

    /**
     * release
     */
    public void releasePlayer() {
        ULog.info("--> reset");
        try {
            if (mediaPlayer != null) {
                // After release the field is nulled so that later calls skip the player.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {

        }
    }

    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getBufferPercentage() {
        // Returns 0 when no player exists, otherwise the last percentage from the buffering
        // callback.
        return mediaPlayer != null ? bufferPercent : 0;
    }

    /** MediaPlayerControl asks for this since API 18. */
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public int getCurrentPosition() {
        int currentPosition = 0;
        try {
            // Returns 0 when there is no prepared player.
            if (mediaPlayer != null && isPrepared) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {

        }

        return currentPosition;
    }

    public int getDuration() {
        if (mediaPlayer != null && isPrepared) {
            // A positive duration is cached; 0 (set in openVideo) means it has not been read yet
            // for this player.
            if (videoDuration > 0) {
                return videoDuration;
            }
            videoDuration = mediaPlayer.getDuration();
            return videoDuration;
        }
        // Returns -1 while no prepared player exists.
        videoDuration = -1;
        return videoDuration;
    }

    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are never handled here, so they reach the default
        // handling unchanged.
        boolean flag = (isPrepared) && (keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_MENU) && (keyCode != KeyEvent.KEYCODE_CALL) && (keyCode != KeyEvent.KEYCODE_ENDCALL);
        if (flag && mediaPlayer != null && mediaController != null) {
            ULog.d("keyCode: " + keyCode);
            // Headset hook and play/pause toggle playback and are consumed: pausing shows the
            // controller, starting hides it.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (isMediaPlaying("Myvideoview onKeyDown 1")) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && isMediaPlaying("Myvideoview onKeyDown 2")) {
                // Stop only pauses while playing and still lets the key go on to the superclass.
                pause();
                mediaController.show();
            } else {
                // Any other key, including stop while not playing, toggles the controller's
                // visibility.
                toggleMediaControls();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video size is only the preferred size: getDefaultSize uses it under an UNSPECIFIED
        // spec and the spec size otherwise, so before the size is known an unconstrained measure
        // gives 0.
        setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isPrepared && mediaPlayer != null && mediaController != null) {
            toggleMediaControls();
        }

        // Returning false does not consume the gesture, so a touch toggles the controller on its
        // down event only.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isPrepared && mediaPlayer != null && mediaController != null) {
            toggleMediaControls();
        }

        return false;
    }

    /**
     * pause
     */
    public void pause() {
        try {
            ULog.debug("mIsPrepared" + isPrepared);
            if (mediaPlayer != null && isPrepared) {
                if (mediaPlayer.isPlaying()) {
                    ULog.info("--> pause ");
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            return;
        }
        // Clearing this stops a start requested before preparation from firing in onPrepared.
        startOnPrepare = false;
    }

    public void seekTo(int millis) {
        ULog.info("--> seekTo");
        try {
            if (mediaPlayer != null && isPrepared) {
                // While the player is not prepared the position is kept and applied by onPrepared
                // or surfaceChanged.
                mediaPlayer.seekTo(millis);
            } else {
                seekWhenPrepared = millis;
            }
        } catch (Exception e) {

        }
    }

    public void setMediaController(MediaController controller) {
        // Any previous controller is hidden before it is replaced.
        if (mediaController != null) {
            mediaController.hide();
        }

        mediaController = controller;
        // Attaches right away if a player already exists; otherwise openVideo attaches it.
        attachMediaController();
    }

    public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
        sizeChangeListener = l;
    }

    /**
     * 设置播放完成监听
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * setVideoPath
     *
     * @param path
     */
    public void setVideoPath(String path) {
        ULog.info("--> setVideoPath path = " + path);
        setVideoURI(Uri.parse(path));
    }

    /**
     * 设置View的宽高
     */
    public void setVideoScale(int videoWidth, int videoHeight) {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // The view must already have layout params, since they are changed in place.
        lp.height = videoHeight;
        lp.width = videoWidth;
        this.setLayoutParams(lp);
    }
    /**
     * setVideoURI
     *
     * @param uri
     */
    public void setVideoURI(Uri uri) {
        ULog.info("--> setVideoURI");
        videoUri = uri;
        // A new URI drops any start or seek that was pending for the previous one.
        startOnPrepare = false;
        seekWhenPrepared = 0;
        // Opens at once only if the surface already exists; otherwise surfaceCreated opens it.
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * start
     */
    public void start() {
        ULog.info("--> start");
        try {
            if (mediaPlayer != null && isPrepared) {
                mediaPlayer.start();
                startOnPrepare = false;
            } else {
                // Without a prepared player the start is stored and performed by onPrepared.
                startOnPrepare = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Video size change linstener.
     */
    public static interface MySizeChangeLinstener {

        /**
         * On Size Changed
         */
        void onSizeChanged();
    }

}
