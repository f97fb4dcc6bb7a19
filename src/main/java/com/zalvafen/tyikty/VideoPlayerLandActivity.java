/*
 * Hosts a landscape-only video player fragment, built from the launch intent's extras or, after
 * the system recreates the activity, from the bundle saved under "destroyBySys". On recreation,
 * building is put off until the window gains focus: onCreate sets needRestore and
 * onWindowFocusChanged builds the fragment then. Volume, back and menu keys go to the fragment or
 * finish the activity. When the arguments carry a contentId, a GetCollectStatusTask is started and
 * its result reaches PlayData through setCollectStatus. Finishing playback may delete the
 * downloaded item.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.mediaplayer.windows.BasePopupWindow;
import com.zalvafen.tyikty.asynctasks.GetCollectStatusTask;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment.VPFragmentMediaCompletionListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

public class VideoPlayerLandActivity extends BaseActivity {
	
	private VideoPlayerFragment videoFragment;
	private boolean needRestore = false;
	private boolean windowFocused;
	private Bundle playArgs;
	String contentId;

	int sourceType = 0;
	
	/**
	 * Puts a new fragment tagged "A" into the container, which is the tag onCreate looks up on
	 * recreation. The passed bundle is changed in place: it is usually playArgs itself, so
	 * "isLandVideo" also ends up in the state saved later.
	 */
	private void createVideoFragment(Bundle bundle) {
		ULog.debug("creatVideoFragment");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Taken on onNewIntent or a deferred restore: the previous fragment and the container's
		// views are cleared before the new one goes in.
		if(videoFragment != null) {
			ft.remove(videoFragment);
			FrameLayout videoContainer = (FrameLayout) findViewById(R.id.video_fragment_container);
			videoContainer.removeAllViews();
		}
		bundle.putBoolean("isLandVideo", true);
		videoFragment = VideoPlayerFragment.newInstance();
		videoFragment.setArguments(bundle);
		videoFragment.applyOrientation(true);
		
		videoFragment.setMediaCompletionListener(new VPFragmentMediaCompletionListener() {

			@Override
			public boolean onMediaCompletion(MediaPlayer mp) {
				// Deletion needs all three: a non-empty contentId, the auto-delete setting on, and
				// sourceType still 0, its default unless setSourceType changed it.
				if(!TextUtils.isEmpty(contentId) && Util.isAutoDeleteEnabled(VideoPlayerLandActivity.this) && sourceType == 0) {
					Downloads.deleteByContentIds(VideoPlayerLandActivity.this, contentId);
				}
				return false;
			}
		});
		
		// replace swaps out whatever the container holds, including a fragment the system restored
		// that this activity no longer references.
		ft.replace(R.id.video_fragment_container, videoFragment, "A");
		ft.addToBackStack(null);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}

	@Override
	public void initView2() {
		activityName=VideoPlayerLandActivity.class.getSimpleName();
	}

	public void setSourceType(int sourceType){
		this.sourceType = sourceType;
	}

	/**
	 * 收藏状态回调（GetCollectStatusTask）：1 表示已收藏，播放器的收藏按钮据此跳过重复添加。
	 */
	public void setCollectStatus(int status) {
		PlayData.getInstance().setFavorite(status == 1);
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume, back and menu act on every action except ACTION_UP (down and repeats) and return
		// true; their UP events and all other keys go to super.
		boolean eventHandled = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() != KeyEvent.ACTION_UP) {
			videoFragment.sendMessageWithArg(100, 101);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() != KeyEvent.ACTION_UP) {
			videoFragment.sendMessageWithArg(100, 102);
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
				&& event.getAction() != KeyEvent.ACTION_UP) {
			// While PlayData reports the player locked, back only shows a toast and the activity
			// stays open.
			if(PlayData.getInstance().isLocked()){
				BasePopupWindow.showNoSupportToast(this);
			}else {
				this.finish();
			}
			
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU 
				&& event.getAction() != KeyEvent.ACTION_UP){
			// 点击menu键时切换控制栏
			videoFragment.toggleControls();
		} else {
			eventHandled = super.dispatchKeyEvent(event);
		}

		return eventHandled;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ULog.info("onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		ULog.debug("onCreate");
		if(savedInstanceState == null) {
			ULog.debug("savedInstanceState is null");
			// Fresh launch: the intent extras become playArgs and the fragment is built at once.
			playArgs = getIntent().getExtras();
			createVideoFragment(playArgs);
		} else {
			ULog.debug("savedInstanceState is not null");
			needRestore = true;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			videoFragment = (VideoPlayerFragment) fm.findFragmentByTag("A");
			ft.remove(videoFragment);
			// Clearing the field keeps createVideoFragment from removing this stale instance again
			// later.
			videoFragment = null;
			
			// This is the bundle onSaveInstanceState stored, already carrying "playTime" and
			// "isLandVideo".
			playArgs = savedInstanceState.getBundle("destroyBySys");
			ULog.debug("savedInstanceState is not null bundle = " + playArgs.toString());
			// This is a new instance, so windowFocused is still false here and the fragment is not
			// built now. onWindowFocusChanged then builds the fragment.
			if(needRestore && windowFocused) {
				createVideoFragment(playArgs);
				needRestore = false;
			}
		}
		// Runs on both paths, so contentId is known to the completion listener and the
		// collect-status lookup is repeated after recreation.
		if(playArgs!=null && playArgs.containsKey("contentId")) {
			contentId = playArgs.getString("contentId");
			GetCollectStatusTask collectStatusTask = new GetCollectStatusTask(this);
			collectStatusTask.execute(playArgs);
		}
	}

	@Override
	protected void onDestroy() {
		ULog.debug("onDestroy");
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ULog.debug("onNewIntent");
		// The new extras replace playArgs and the fragment is rebuilt, but contentId keeps the
		// value read in onCreate.
		playArgs = intent.getExtras();
		createVideoFragment(playArgs);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Writes the current play time into playArgs so the rebuilt fragment gets it under
		// "playTime".
		playArgs.putInt("playTime", PlayData.getInstance().getPlayTime());
		ULog.debug("onSaveInstanceState bundle 11 = " + playArgs.toString());
		savedInstanceState.putBundle("destroyBySys", playArgs);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ULog.info("--> onWindowFocusChanged hasFocus = " + hasFocus);
		// Remembered for onCreate's check; the first gain of focus with needRestore set builds the
		// fragment once, and every other change is passed on to the fragment.
		windowFocused = hasFocus;
		if(hasFocus && needRestore) {
			createVideoFragment(playArgs);
			needRestore = false;
		} else {
			videoFragment.onWindowFocusChanged2(hasFocus);
		}
	}
}
