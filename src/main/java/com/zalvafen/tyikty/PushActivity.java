package com.zalvafen.tyikty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.dlnalibaray.ServerFinder;
import com.zalvafen.tyikty.asynctasks.GetVideoInfoAsyncTask;
import com.zalvafen.tyikty.beans.VideoPlayInfoEntity;
import com.zalvafen.tyikty.listener.OnDlnaPushListener;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.DLNAControlCenter;
import com.zalvafen.tyikty.push.TVControlCenter;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that controls a video pushed to a DLNA renderer. Renderer events arrive through the
 * handler and the OnDlnaPushListener callbacks, and commands go out through DLNAControlCenter.
 */
public class PushActivity extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, OnDlnaPushListener {

	DLNAControlCenter controlCenter;
	private TextView positionText;
	private TextView durationText;
	Button definitionButton;
	private Button tvButton;
	private Button stopButton;
	private SeekBar seekBar;
	private TextView titleText;
	private LinearLayout definitionLayout;
	private LinearLayout stopLayout;
	ImageView stateIcon;
	private Button stepForwardButton;
	private Button stepBackButton;
	private Button rewindButton;
	private Button fastForwardButton;
	private LinearLayout controlLayout;
	private ImageButton playPauseButton;
	private RelativeLayout videoLayout;
	private int playedTime;
	private boolean started = false;
	/**
	 * fromType and pushType stay -1 only when no "video_infos" bundle arrives. A bundle that lacks
	 * the key yields 0, because that is Bundle.getInt's default.
	 */
	private int fromType = -1;
	private int pushType = -1;

	/**
	 * Only setButtonMode writes this, and only with 1 or 2.
	 */
	private int displayMode = -1;

	private boolean isPushMobileUrl = false;

	private String title = "";

	private String productId = "";

	Context context;

	PopupWindow definitionPopup;

	/**
	 * The stream sent to the renderer. initPlayVideoInfos2 chooses it, and a definition change
	 * replaces it.
	 */
	VideoPlayInfoEntity.VideoPlayInfo.VideoPlay currentPlay = null;

	/**
	 * analyseVideos fills one slot per definition from the quality id. A later entry for the same
	 * slot overwrites an earlier one.
	 */
	VideoPlayInfoEntity.VideoPlayInfo.VideoPlay smoothPlay = null;
	VideoPlayInfoEntity.VideoPlayInfo.VideoPlay ultraPlay = null;
	VideoPlayInfoEntity.VideoPlayInfo.VideoPlay standardPlay = null;
	VideoPlayInfoEntity.VideoPlayInfo.VideoPlay highPlay = null;

	private Bundle videoInfos;

	@Override
	protected void initView2() {
		activityName = PushActivity.class.getSimpleName();
	}

	/**
	 * 快进或快退的步长
	 */
	private final int seekStep = 10;
	/**
	 * Offset used on a long press of left/right; seekStep is used on a short press.
	 */
	private final int bigSeekStep = 120;
	/**
	 * Passed to adjustVolume by the up/down buttons, not used for seeking.
	 */
	private final int smallSeekStep = 2;

	private boolean isPushed = true;
	/**
	 * stopPush closes the screen directly when platform is below 32, and otherwise requests the
	 * video info again.
	 */
	private int platform = 32;

	List<String> definitions = new ArrayList<String>();

	MyProgressDialog loadingDialog;
	/**
	 * Receives renderer events by message code; see PushActivity$1.
	 */
	private Handler handler = new PushActivity$1(this);

	/**
	 * Only builds the popup; onClick shows or dismisses it. It is a quarter of the screen width.
	 * The background drawable is what lets outside touches dismiss a PopupWindow.
	 */
	private void showDefinitionPopup() {
		View layout = getLayoutInflater().inflate(R.layout.view_device_menu,
				null);
		definitionPopup = new PopupWindow(layout, Util.getScreenWidth(this) / 4,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		definitionPopup.setOutsideTouchable(true);
		definitionPopup.update();
		definitionPopup.setTouchable(true);
		definitionPopup.setFocusable(true);
		definitionPopup.setBackgroundDrawable(new BitmapDrawable());
		layout.setFocusableInTouchMode(true);

		ListView definitionListView = (ListView) layout
				.findViewById(R.id.deviceList);
		PushActivity$DefinitionListAdapter adapter = new PushActivity$DefinitionListAdapter(this, this,
				R.layout.device_item, definitions);
		definitionListView.setAdapter(adapter);

		definitionListView.setOnItemClickListener(new PushActivity$3(this));
		layout.setOnClickListener(new PushActivity$4(this));
		definitionPopup.setOnDismissListener(new PushActivity$5(this));

		layout.setOnKeyListener(new PushActivity$6(this));
	}

	/**
	 * Missing keys fall back to a blank title and "00:00" for position and duration.
	 */
	void showVideoInfo(Bundle bundle) {
		titleText
				.setText(bundle.getString("title") == null ? " " : bundle
						.getString("title"));
		positionText.setText(bundle.getString("RelTime") == null ? "00:00"
				: bundle.getString("RelTime"));
		durationText.setText(bundle.getString("TrackDuration") == null ? "00:00"
				: bundle.getString("TrackDuration"));
	}

	/**
	 * Creates a dialog only when none exists, so repeated calls during connecting show a single
	 * dialog.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = MyProgressDialog.create(this, "",
					context.getString(R.string.connecting_device), true);
			loadingDialog.setOnKeyListener(new PushActivity$2(this));
			loadingDialog.show();
		}
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Mode 1 shows the TV-control button. Mode 2 shows stop and play/pause. Any other value
	 * changes nothing.
	 */
	private void setButtonMode(int mode) {
		if (1 == mode) {
			displayMode = 1;
			stopButton.setVisibility(View.GONE);
			tvButton.setVisibility(View.VISIBLE);
			playPauseButton.setVisibility(View.GONE);
		} else if (2 == mode) {
			displayMode = 2;
			stopButton.setVisibility(View.VISIBLE);
			tvButton.setVisibility(View.GONE);
			playPauseButton.setVisibility(ImageButton.VISIBLE);
		}
	}

	/**
	 * The step, seek and play controls always follow status. With fromType 3, definition and stop
	 * are forced off when pushType is 1 and left untouched otherwise.
	 */
	void setControlsEnabled(boolean status) {
		ULog.info("btn enable statu:" + status);
		rewindButton.setEnabled(status);
		fastForwardButton.setEnabled(status);
		stepForwardButton.setEnabled(status);
		stepBackButton.setEnabled(status);
		seekBar.setEnabled(status);
		playPauseButton.setEnabled(status);
		if (status) {
			rewindButton.setBackgroundResource(R.drawable.btn_left_selector);
			fastForwardButton.setBackgroundResource(R.drawable.btn_right_selector);
			stepForwardButton.setBackgroundResource(R.drawable.btn_up_selector);
			stepBackButton.setBackgroundResource(R.drawable.btn_down_selector);
		} else {
			rewindButton.setBackgroundResource(R.drawable.btn_left_pressed);
			fastForwardButton.setBackgroundResource(R.drawable.btn_right_pressed);
			stepForwardButton.setBackgroundResource(R.drawable.btn_up_pressed);
			stepBackButton.setBackgroundResource(R.drawable.btn_down_pressed);
		}
		if (3 == fromType) {
			if (1 == pushType) {
				definitionButton.setEnabled(false);
				stopButton.setEnabled(false);
			}
		} else {
			definitionButton.setEnabled(status);
			stopButton.setEnabled(status);
		}
	}

	/**
	 * Greys out the definition selector. Nothing in this method turns it back on.
	 */
	private void disableControls() {
		definitionButton.setClickable(false);
		definitionButton.setTextColor(getResources().getColor(
				R.color.gray));
		stateIcon.setImageResource(R.drawable.icon_definition_arrow_up_disable_selector);
		definitionLayout.setClickable(false);
	}

	private void bindViews() {
		stopButton = (Button) findViewById(R.id.stop);
		definitionButton = (Button) findViewById(R.id.definition);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		titleText = (TextView) findViewById(R.id.title);
		positionText = (TextView) findViewById(R.id.position);
		durationText = (TextView) findViewById(R.id.duration);
		definitionLayout = (LinearLayout) findViewById(R.id.definition_layout);
		stopLayout = (LinearLayout) findViewById(R.id.stop_layout);
		stateIcon = (ImageView) findViewById(R.id.definition_arrow_image);

		stopButton.setOnClickListener(this);
		definitionButton.setOnClickListener(this);
		definitionLayout.setOnClickListener(this);
		stopLayout.setOnClickListener(this);

		stepForwardButton = (Button) findViewById(R.id.button_up);
		stepBackButton = (Button) findViewById(R.id.button_down);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);

		rewindButton = (Button) findViewById(R.id.button_left);
		fastForwardButton = (Button) findViewById(R.id.button_right);
		tvButton = (Button) findViewById(R.id.button_ok);
		playPauseButton = (ImageButton) findViewById(R.id.button_play_pause);
		stepForwardButton.setOnClickListener(this);
		stepBackButton.setOnClickListener(this);
		controlLayout.setOnClickListener(this);
		rewindButton.setOnClickListener(this);
		fastForwardButton.setOnClickListener(this);
		rewindButton.setOnLongClickListener(this);
		fastForwardButton.setOnLongClickListener(this);
		tvButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);

		videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
		// The video area is a square, 70% of the screen width on each side. For example, a 720 px
		// wide screen gives 504 x 504.
		LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams((int) (Util
				.getScreenWidth(context) * 0.7), (int) (Util.getScreenWidth(context) * 0.7));
		videoLayout.setLayoutParams(videoLayoutParams);
		ULog.debug((int) (Util.getScreenWidth(context) * 0.75 / 2.0 * 0.4F) + ":"
				+ (int) (Util.getScreenWidth(context) * 0.75 / 2.0 * 0.5F));
	}

	@SuppressLint("NewApi")
	private void readIntentExtras() {
		if (null != getIntent().getExtras()) {
			videoInfos = getIntent().getBundleExtra("video_infos");
			if (videoInfos != null) {
				title = videoInfos.getString("title");
				pushType = videoInfos.getInt("push_type");
				isPushMobileUrl = videoInfos.containsKey("isPushMobileUrl");
				fromType = videoInfos.getInt("from_type");
				contentId = videoInfos.getString("contentId");
				playedTime = videoInfos.getInt("playedtime");
				isPushed = videoInfos.getBoolean("isPushed", true);
				platform = videoInfos.getInt("plat");
				productId = videoInfos.getString("productId");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		context = PushActivity.this;

		bindViews();
		readIntentExtras();

		// fromType 3 sends no stream. It only prepares the transport, polls position and syncs
		// play time. Other sources parse the stream list and send currentPlay.
		if (3 == fromType) {
			if (1 == pushType) {
				setButtonMode(2);
				// Message 9 hides the loading dialog after 10 s.
				handler.sendEmptyMessageDelayed(9, 10000L);
				disableControls();
				ComParams.isLogEnabled = true;
				startDlna();
				// controlCenter is assigned in startDlna, so it must run before the seek bar
				// listener is attached.
				seekBar.setOnSeekBarChangeListener(controlCenter);
				if (controlCenter.getAvTransport() == null) {
					controlCenter.initInstanceIdAndAvTransport2();
				}
				controlCenter.startGetPosition();
				controlCenter.syncPlayTime();
			}
		} else {
			analyseVideos();
			// Must follow analyseVideos, which fills the slots this chooses from.
			initPlayVideoInfos2();
			if (1 == pushType && currentPlay != null) {
				setButtonMode(2);
				if (!ComParams.isLogEnabled) {
					ComParams.isLogEnabled = true;
				}
				startDlna();
				seekBar.setOnSeekBarChangeListener(controlCenter);
				controlCenter.setReportEnabled(true);
				controlCenter.pullToRender2(currentPlay);
			}
		}
		// Built after the definitions list has been filled in either branch.
		showDefinitionPopup();
	}

	private boolean hasVipPlay = false;
	private Dialog qualityDialog;
	private String contentId;

	/**
	 * Sorts each stream into a slot by its numeric quality id. Ids that fail to parse are logged
	 * and skipped, and unknown ids are only logged. Each pair 128/16, 32/2, 64/8 fills the same
	 * slot, and the first id of each pair also sets hasVipPlay.
	 */
	private void analyseVideos() {
		ULog.debug("--> analysisVideos()");
		if (videoInfos == null) {
			ULog.debug("PushVideoInfo is null !!!");
		} else if (videoInfos.getParcelableArray("VideoPlayArray") == null) {
			ULog.debug("videosArray is null");
		} else {
			int len = videoInfos.getParcelableArray("VideoPlayArray").length;
			if (len == 0) {
				ULog.debug("videosArray length is 0");
			} else {
				VideoPlayInfoEntity.VideoPlayInfo.VideoPlay[] videoArray = new VideoPlayInfoEntity.VideoPlayInfo.VideoPlay[len];
				for (int i = 0; i < len; i++) {
					videoArray[i] = (VideoPlayInfoEntity.VideoPlayInfo.VideoPlay) videoInfos
							.getParcelableArray("VideoPlayArray")[i];
				}

				for (int i = 0; i < videoArray.length; i++) {
					String qualityId = videoArray[i].getQualityId();
					int id = 0;
					try {
						id = Integer.parseInt(qualityId);
					} catch (NumberFormatException e) {
						ULog.error("qualityid " + qualityId + " parse int error !!!");
						continue;
					}

					switch (id) {
					case 128:
						hasVipPlay = true;
						ultraPlay = videoArray[i];
						definitions
								.add(getString(R.string.ultra_definition));
						break;
					case 16:
						ultraPlay = videoArray[i];
						definitions
								.add(getString(R.string.ultra_definition));
						break;
					case 32:
						hasVipPlay = true;
						highPlay = videoArray[i];
						definitions
								.add(getString(R.string.mobile_definition));
						break;
					case 2:
						highPlay = videoArray[i];
						definitions
								.add(getString(R.string.mobile_definition));
						break;
					case 64:
						hasVipPlay = true;
						standardPlay = videoArray[i];
						definitions
								.add(getString(R.string.standard_definition));
						break;
					case 8:
						standardPlay = videoArray[i];
						definitions
								.add(getString(R.string.standard_definition));
						break;
					case 4096:
						smoothPlay = videoArray[i];
						definitions
								.add(getString(R.string.smooth_definition));
						break;
					default:
						ULog.error("Unkown qualityid " + id);
						break;
					}
				}
			}
		}
	}

	/**
	 * Preference order with hasVipPlay is standard, ultra, high. Otherwise it is smooth, ultra,
	 * standard, high. The tag stores the chosen definition name, which the list compares against.
	 */
	private void initPlayVideoInfos2() {
		ULog.debug("--> initPlayVideoInfos()");

		currentPlay = null;
		if (hasVipPlay) {
			if (standardPlay != null) {
				currentPlay = standardPlay;
				definitionButton.setTag(getString(R.string.standard_definition));
			} else if (ultraPlay != null) {
				definitionButton.setTag(getString(R.string.ultra_definition));
				currentPlay = ultraPlay;
			} else if (highPlay != null) {
				currentPlay = highPlay;
				definitionButton.setTag(getString(R.string.high_definition));
				definitionButton.setClickable(false);
			}
		} else {
			if (smoothPlay != null) {
				definitionButton.setTag(getString(R.string.smooth_definition));
				currentPlay = smoothPlay;
			} else if (ultraPlay != null) {
				definitionButton.setTag(getString(R.string.ultra_definition));
				currentPlay = ultraPlay;
			} else if (standardPlay != null) {
				currentPlay = standardPlay;
				definitionButton.setTag(getString(R.string.standard_definition));
			} else if (highPlay != null) {
				currentPlay = highPlay;
				definitionButton.setTag(getString(R.string.high_definition));
			}
		}

		if (definitions != null && definitions.size() > 0) {
			definitionButton.setClickable(true);
		} else {
			disableControls();
		}

		// With no usable stream, a toast is shown and the activity finishes.
		if (currentPlay == null) {
			ULog.debug("Video Url exception !!!");
			new DialogFactory(context).showToast(
					context.getString(R.string.open_web_failed),
					Toast.LENGTH_SHORT);
			finish();
		} else {
			ULog.info("playUrlInfo: " + currentPlay.toString());
		}
	}

	/**
	 * Only states 6 and 7 change the icon; they match handler codes 6 and 7.
	 */
	void updatePlayIcon(int state) {
		if (state == 7) {
			playPauseButton.setImageResource(R.drawable.ic_notification_play_selector);
		} else if (state == 6) {
			playPauseButton.setImageResource(R.drawable.ic_notification_pause_selector);
		}
	}

	@Override
	public void onPositionChanged(int argInt) {
		if (seekBar != null) {
			seekBar.setProgress(argInt);// 设置seekBar的位置值
			ULog.info("akazamseekTime-->" + argInt + "-->percent-->"
					+ (seekBar.getMax() == 0 ? 0 : argInt / seekBar.getMax()));// 计算seekBar的位置百分比
		}
	}

	@Override
	public void onDurationChanged(int argInt) {
		ULog.info("akazammaxTime-->" + argInt);
		if (seekBar != null) {
			seekBar.setMax(argInt);
		}
	}

	/**
	 * The connecting dialog is shown before init, so it covers the renderer check.
	 */
	private void startDlna() {
		showLoading();
		controlCenter = DLNAControlCenter.getInstance().init(context, this, this, handler, title);
		this.controlCenter.setPlaying(true);
		if (controlCenter != null) {
			controlCenter.checkRender();
		}
	}

	/**
	 * 切换清晰度
	 */
	final void handleQualityChange2() {
		// Callers set currentPlay first. This dismisses any quality dialog, resets play state and
		// sends currentPlay again.
		ULog.debug("--> handleQualityChange()");
		if (qualityDialog != null) {
			qualityDialog.dismiss();
		}
		qualityDialog = null;
		if (1 == pushType) {
			showLoading();
			controlCenter.resetPlayState();
			controlCenter.pullToRender2(currentPlay);
		}
	}

	/**
	 * Sets the global stopped flag before stopping. fromType 2 closes the screen. fromType 1
	 * closes it when platform is below 32, and otherwise requests the video info again. Any other
	 * fromType stays on screen.
	 */
	private void stopPush() {
		if (1 == pushType) {
			ComParams.isPushStopped = true;
			controlCenter.handleStopPlay2();
			if (fromType == 2) {
				finish();
			} else if (fromType == 1) {
				if (32 > platform) {
					finish();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("contentId", contentId);
					bundle.putString("ptype", "1");
					bundle.putString("auth_action", "play_video");
					new GetVideoInfoAsyncTask(this).execute(bundle);
				}
			}
		}
	}

	/**
	 * The control buttons act only while pushType is 1. seekBy takes a relative offset.
	 */
	private void rewind() {
		if (1 == pushType) {
			controlCenter.seekBy(-seekStep);
		} 
	}

	private void fastForward() {
		if (1 == pushType) {
			controlCenter.seekBy(seekStep);
		} 
	}

	/**
	 * Despite the name, this raises the volume by smallSeekStep.
	 */
	private void stepForward() {
		if (1 == pushType) {
			controlCenter.adjustVolume(smallSeekStep);
		} 
	}

	private void stepBack() {
		if (1 == pushType) {
			controlCenter.adjustVolume(-smallSeekStep);
		} 
	}

	private void openTvControl() {
		TVControlCenter.getInstance(context).startTvControl();
	}

	private void togglePlayPause() {
		if (1 == pushType) {
			controlCenter.togglePlayPause();
		} 
	}

	private void seekBackLong() {
		if (1 == pushType) {
			controlCenter.seekBy(-bigSeekStep);
		} 
	}

	private void seekForwardLong() {
		if (1 == pushType) {
			controlCenter.seekBy(bigSeekStep);
		} 
	}

	@Override
	public void setControllerEnabled(boolean enabled) {
		setControlsEnabled(enabled);
	}

	/**
	 * Clearing isLogEnabled makes later handler code-2 messages skip DMC state. For fromType 3
	 * with isPushed false, the renderer selection is also reset.
	 */
	@Override
	protected void onDestroy() {
		ComParams.isLogEnabled = false;
		if (controlCenter != null) {
			controlCenter.setPlaying(false);
			controlCenter.setWaitCount(0);
		}
		if (3 == fromType && !isPushed) {
			ServerFinder.setMediaRenderSelectedIndex(-1);
		}
		hideLoading();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:// 快退
			rewind();
			break;
		case R.id.button_right:// 快进
			fastForward();
			break;
		case R.id.button_up:// 小音量加
			stepForward();
			break;
		case R.id.button_down:// 小音量减
			stepBack();
			break;
		case R.id.button_play_pause:// 投控暂停\继续
			togglePlayPause();
			break;
		case R.id.button_ok:// 打开电视投控
			openTvControl();
			break;
		case R.id.definition:// 打开清晰度、线路选择框
		case R.id.definition_layout:
			if (definitionPopup != null) {
				if (definitionPopup.isShowing()) {
					definitionPopup.dismiss();
				} else {
					stateIcon.setImageResource(R.drawable.icon_definition_arrow_up_selector);
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Placed at one sixth of the screen width and raised one row per entry above
					// the button. A row is screenHeight*95/1280. For example, on a 1280 px screen,
					// three entries with the button at y=1000 give y=715.
					definitionPopup.showAtLocation((View) v.getParent(),
							Gravity.NO_GRAVITY, Util.getScreenWidth(this) / 6,
							location[1] - definitions.size()
							* (Util.getScreenHeight(this)*95/1280));
				}
			}
			break;
		case R.id.stop:// 停止推送
		case R.id.stop_layout:
			stopPush();
			break;
		// These numeric cases set the button's text, while the list path sets its tag.
		case 2131231017: // 超高清
			currentPlay = ultraPlay;
			definitionButton.setText(getString(R.string.ultra_definition));
			handleQualityChange2();
			break;
		case 2131231018: // 标清
			currentPlay = standardPlay;
			definitionButton.setText(getString(R.string.standard_definition));
			handleQualityChange2();
			break;

		case 2131231019: // 高清
			currentPlay = highPlay;
			definitionButton.setText(getString(R.string.high_definition));
			handleQualityChange2();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:// 长按快退
			seekBackLong();
			break;
		case R.id.button_right:// 长按快进
			seekForwardLong();
			break;
		default:
			break;
		}
		// Returning false leaves the long press unconsumed, so the release also runs onClick and
		// its short seek.
		return false;
	}
}
