/*
 * Hosts the video player fragment in an activity that follows device rotation. initOrientation
 * reads the current configuration into isLandscape and orientationMode and starts a sensor
 * listener. When the tilt angle moves into the other mode, the listener asks for sensor-driven
 * orientation. onConfigurationChanged then passes the new orientation to the fragment and builds
 * the matching popup. The fragment is tagged "A" and reused if the fragment manager already holds
 * one. Key handling matches the landscape player: volume keys go to the fragment, and back
 * finishes unless playback is locked.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.mediaplayer.windows.BasePopupWindow;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 此Activity设置支持横竖屏自由切换
 */
public class VideoPlayerPortAndLandActivity extends BaseActivity {
	private VideoPlayerFragment videoFragment;
	//是否横屏
	private boolean isLandscape;
	private MyOrientationEventListener orientationListener;
    //当前模式,1为竖屏模式，2为横屏模式
	int orientationMode;
	
	/**
	 * Uses add without a back stack. Its only caller runs when findFragmentByTag found nothing, so
	 * videoFragment is null there and the removal branch is skipped.
	 */
	private void addVideoFragment(Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(videoFragment != null) {
			ft.remove(videoFragment);
			FrameLayout videoContainer = (FrameLayout) findViewById(R.id.video_fragment_container);
			videoContainer.removeAllViews();
		}
		videoFragment = VideoPlayerFragment.newInstance();
		videoFragment.setArguments(bundle);
		// isLandscape is already set because onCreate runs initOrientation before this.
		videoFragment.applyOrientation(isLandscape);
		ft.add(R.id.video_fragment_container, videoFragment, "A");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}
	
	private void initOrientation() {
		// If the orientation is neither landscape nor portrait, the fields keep false and 0. Since
		// 0 matches neither sensor mode, the first reading then requests sensor orientation.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			orientationMode = 2;
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandscape = false;
			orientationMode = 1;
		}
		
		orientationListener = new MyOrientationEventListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
		
		// Without a usable sensor the listener is never enabled, and this code never changes the
		// requested orientation.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			ULog.info("Can't Detect Orientation! ");
		}
	}
	
	@Override
	protected void initView2() {
		activityName=VideoPlayerPortAndLandActivity.class.getSimpleName();
	}

	@Override
	public  boolean dispatchKeyEvent(KeyEvent event) {
		boolean eventHandled = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() != KeyEvent.ACTION_UP) {
			videoFragment.sendMessageWithArg(100, 101);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() != KeyEvent.ACTION_UP) {
			videoFragment.sendMessageWithArg(100, 102);
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
				&& event.getAction() != KeyEvent.ACTION_UP) {
			//放开会触发两次,此处已做处理
			if(PlayData.getInstance().isLocked()){
				BasePopupWindow.showNoSupportToast(this);
				// Returns true, the same value eventHandled would give, without finishing.
				return true;
			}
				finish();
		} else {
			// Other keys and all UP events go to super.dispatchKeyEvent, so views and the
			// activity's own key callbacks still see them.
			eventHandled = super.dispatchKeyEvent(event);
		}

		return eventHandled;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ULog.info("onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "当前屏幕为横屏", Toast.LENGTH_SHORT).show();
			isLandscape = true;
			// Each rotation updates the fragment's orientation first, then builds the landscape or
			// portrait popup.
			videoFragment.applyOrientation(isLandscape);
			videoFragment.createLandPopup();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "当前屏幕为竖屏", Toast.LENGTH_SHORT).show();
			isLandscape = false;
			videoFragment.applyOrientation(isLandscape);
			videoFragment.createPortPopup();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		
		initOrientation();
		// After recreation the manager has already restored "A", so it is reused with the current
		// orientation instead of a second one being added.
		videoFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("A");
		if (videoFragment == null) {
			addVideoFragment(getIntent().getExtras());
		} else {
			videoFragment.applyOrientation(isLandscape);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the sensor callbacks, which hold a reference to this activity.
		orientationListener.disable();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ULog.info("--> onWindowFocusChanged hasFocus = " + hasFocus);
		videoFragment.onWindowFocusChanged2(hasFocus);
	}
	
	class MyOrientationEventListener extends OrientationEventListener {
		final VideoPlayerPortAndLandActivity activity;
		MyOrientationEventListener(VideoPlayerPortAndLandActivity activity, Context context, int rate) {
			super(context, rate);
			this.activity=activity;
		}
		
		@Override
		public void onOrientationChanged(int ori) {
			ULog.info("onOrientationChanged  degrees= " + ori);
			// Examples: 90 and 300 give 2; 200 and 10 give 1. A flat device reports -1 (unknown),
			// which fails ori > 45 and counts as 1. The inner test at the next check always holds
			// when the outer one does.
			int tmpOrientationMode=0;
			//横屏(45,135],(225,315]；其余角度为竖屏
			if(ori <= 315 && ori > 45 && (ori > 225 || ori <= 135)){
				if(ori > 225 && ori <= 315 || ori <= 135 && ori > 45){
					tmpOrientationMode=2;
				}
			}else{
				tmpOrientationMode=1;
			}
			//模式变化时交由传感器决定方向
			if(tmpOrientationMode!=activity.orientationMode) {
				activity.orientationMode = tmpOrientationMode;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}
}
