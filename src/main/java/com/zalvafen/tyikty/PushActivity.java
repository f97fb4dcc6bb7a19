/*
 * Drives a remote-control screen that pushes a video to a DLNA renderer and controls it. onCreate
 * binds the views and reads the "video_infos" bundle. It then either reattaches to a running push
 * (from_type 3) or picks a quality variant and pushes it through DLNAControlCenter. The control
 * center reports back through the listener callbacks here and by posting integer-coded messages to
 * RendererEventHandler, which updates the play icon, times and controls, hides the loading dialog
 * or finishes the activity. The variants found by analyseVideos fill the definitions list behind
 * the popup, and picking an entry there re-pushes the chosen variant.
 */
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
import android.os.Message;
import android.text.TextUtils;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class PushActivity extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, OnDlnaPushListener {

	/**
	 * Shared singleton from startDlna; it stays null until then. In onCreate only push_type 1
	 * paths call startDlna, and handler cases 0, 2 and 10 dereference it without a null check, so
	 * they assume a push was started.
	 */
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
	 * Left at -1 until readIntentExtras runs. A value of 3 reattaches without building a quality
	 * list, and the values 1 and 2 decide what stopPush does after stopping.
	 */
	private int fromType = -1;
	/**
	 * Only the value 1 lets the seek, volume, play/pause, quality and stop methods send anything
	 * to the renderer.
	 */
	private int pushType = -1;

	/**
	 * Holds the last mode that setButtonMode accepted (1 or 2).
	 */
	private int displayMode = -1;

	/**
	 * Set from the presence of the key alone; its stored value is never read.
	 */
	private boolean isPushMobileUrl = false;

	private String title = "";

	private String productId = "";

	Context context;

	PopupWindow definitionPopup;

	/**
	 * The variant being pushed. initPlayVideoInfos2 sets it, and the popup or the fixed-id click
	 * cases replace it before handleQualityChange2 pushes it again.
	 */
	VideoPlayInfoEntity.VideoPlayInfo.VideoPlay currentPlay = null;

	/**
	 * One slot per quality level, filled by analyseVideos. A later array entry of the same level
	 * overwrites an earlier one.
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
	 * bigSeekStep is used on long press and seekStep on a plain click. smallSeekStep is passed to
	 * adjustVolume, not seekBy.
	 */
	private final int bigSeekStep = 120;
	private final int smallSeekStep = 2;

	private boolean isPushed = true;
	/**
	 * readIntentExtras overwrites this with getInt("plat"), which yields 0 when the key is absent.
	 * stopPush finishes at once for any value below 32.
	 */
	private int platform = 32;

	/**
	 * Labels in the order the variants appear in the array; two ids of one level add the same
	 * label twice. The popup adapter and item listener both index this list, so its row positions
	 * must match.
	 */
	List<String> definitions = new ArrayList<String>();

	/**
	 * Non-null only while a dialog is up, so showLoading never stacks a second dialog.
	 */
	MyProgressDialog loadingDialog;
	/**
	 * Receives renderer events by message code; see RendererEventHandler.
	 */
	private Handler handler = new RendererEventHandler(this);

	/**
	 * Built once in onCreate. The popup is a quarter of the screen wide and focusable, so its
	 * layout gets key events for MenuKeyListener.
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
		// The adapter shares the definitions list, so each row position maps directly to the index
		// DefinitionItemClickListener reads.
		DefinitionListAdapter adapter = new DefinitionListAdapter(this, this,
				R.layout.device_item, definitions);
		definitionListView.setAdapter(adapter);

		definitionListView.setOnItemClickListener(new DefinitionItemClickListener(this));
		layout.setOnClickListener(new PopupBackgroundClickListener(this));
		definitionPopup.setOnDismissListener(new DefinitionDismissListener(this));

		layout.setOnKeyListener(new MenuKeyListener(this));
	}

	/**
	 * Fed by handler message 11. A missing title shows a single space, and missing RelTime or
	 * TrackDuration shows "00:00".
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
	 * Creates and shows the dialog only when none is held. The back key then goes to
	 * LoadingKeyListener, which dismisses it and clears the field.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = MyProgressDialog.create(this, "",
					context.getString(R.string.connecting_device), true);
			loadingDialog.setOnKeyListener(new LoadingKeyListener(this));
			loadingDialog.show();
		}
	}

	/**
	 * Clearing the field after dismissing lets a later showLoading create a fresh dialog.
	 */
	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Mode 1 shows the TV button and hides stop and play/pause; mode 2 does the reverse. Any other
	 * value changes nothing, and onCreate only passes 2.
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
	 * Reached from handler codes 1 and 8 and from setControllerEnabled. Disabled arrows get their
	 * pressed drawables as a greyed look. For from_type 3 with push_type 1, the definition and
	 * stop buttons are forced off whatever the status. For from_type 3 with another push type,
	 * they are left as they were.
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
	 * Greys the definition button and makes it and its layout unclickable, so the popup cannot be
	 * opened from them. Used when reattaching and when no quality was found.
	 */
	private void disableControls() {
		definitionButton.setClickable(false);
		definitionButton.setTextColor(getResources().getColor(
				R.color.gray));
		stateIcon.setImageResource(R.drawable.icon_definition_arrow_up_disable_selector);
		definitionLayout.setClickable(false);
	}

	/**
	 * Needs context to be set first, because the square video area is sized from the screen width:
	 * 70% of a 1080-pixel width gives 756 by 756. The debug line only logs values.
	 */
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

		if (3 == fromType) {
			if (1 == pushType) {
				setButtonMode(2);
				// Message 9, sent 10000 ms later, only hides the loading dialog, so it cannot hang
				// forever if the renderer stays silent.
				handler.sendEmptyMessageDelayed(9, 10000L);
				disableControls();
				ComParams.isLogEnabled = true;
				startDlna();
				// Seek bar drags are handled by the control center itself.
				seekBar.setOnSeekBarChangeListener(controlCenter);
				if (controlCenter.getAvTransport() == null) {
					controlCenter.initInstanceIdAndAvTransport2();
				}
				controlCenter.startGetPosition();
				controlCenter.syncPlayTime();
			}
		} else {
			// initPlayVideoInfos2 may already call finish() when no variant was found; the
			// currentPlay check below then skips the push.
			analyseVideos();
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
		// Runs on every path, so the popup exists before any definition click reaches onClick.
		showDefinitionPopup();
	}

	/**
	 * Set by quality ids 128, 32 or 64. It switches initPlayVideoInfos2 to its other order of
	 * preference.
	 */
	private boolean hasVipPlay = false;
	private Dialog qualityDialog;
	private String contentId;

	/**
	 * Example: ids "8" and "4096" set standardPlay and smoothPlay, make definitions [standard,
	 * smooth] and leave hasVipPlay false. A non-numeric id is logged and skipped. A numeric id not
	 * in the switch is logged and adds nothing.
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
	 * With a VIP id present, the order of preference is standard, ultra, high; otherwise it is
	 * smooth, ultra, standard, high. Example: ids "64" and "2" give standardPlay and highPlay, so
	 * standard is chosen. The button tag records the chosen label, which the adapter highlights
	 * and the item listener compares against.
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

		// definitions is never null here; an empty list takes the disableControls path.
		if (definitions != null && definitions.size() > 0) {
			definitionButton.setClickable(true);
		} else {
			disableControls();
		}

		// With no usable variant, a toast is shown and the activity closes.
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
	 * Handler codes 7 and 6 pass through here unchanged; 7 shows the play icon, 6 the pause icon,
	 * and any other value is ignored.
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
	 * Passes this activity as context, listener and click handler, along with the handler, so
	 * renderer events come back to RendererEventHandler and the callbacks above.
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
	 * Sets the global ComParams.isPushStopped flag before stopping. from_type 2, and from_type 1
	 * with a platform below 32, close the screen. from_type 1 with a platform of 32 or more stays
	 * open and starts GetVideoInfoAsyncTask with the contentId, ptype "1" and auth_action
	 * "play_video". from_type 3 does neither.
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
	 * Seeks back by seekStep (10); fastForward uses the same step forward.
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
	 * Raises the volume by smallSeekStep (2); stepBack lowers it by the same amount.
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

	/**
	 * Unlike the other commands, this one does not check pushType.
	 */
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
					// The x offset is a sixth of the screen width. y lifts the popup above the
					// view by one row per definition, with each row 95/1280 of the screen height.
					// Example: height 1280, three entries, view top 1000 gives y = 1000 - 3*95 =
					// 715.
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
		// Each of these fixed ids swaps currentPlay to one slot, sets the button text but not its
		// tag, and re-pushes.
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
		return false;
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread building the
	 * activity. It keeps a direct activity reference and dispatches on msg.what.
	 */
	static class RendererEventHandler extends Handler {
		final PushActivity activity;

		RendererEventHandler(PushActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = null;
			switch (msg.what) {
			case 6:
				activity.updatePlayIcon(6);
				break;
			case 7:
				activity.updatePlayIcon(7);
				break;
			case 2:
				// State bundles reach the control center only while ComParams.isLogEnabled holds.
				// onCreate sets that flag; case 10 and onDestroy clear it.
				if (null != msg.getData()) {
					bundle = msg.getData();
					if (bundle != null && ComParams.isLogEnabled) {
						activity.controlCenter.handleDmcState(bundle);
					}
				}
				break;
			case 0:
				activity.controlCenter.startGetPosition();
				break;
			// Code 1 also hides the loading dialog; code 8 only re-enables the controls.
			case 1:
				activity.setControlsEnabled(true);
				activity.hideLoading();
				break;
			case 8:
				activity.setControlsEnabled(true);
				break;
			case 11:
				if (null != msg.getData()) {
					bundle = msg.getData();
					if (bundle != null) {
						activity.showVideoInfo(bundle);
					}
				}
				break;
			case 5:
				activity.hideLoading();
				break;
			case 9:
				activity.hideLoading();
				break;
			// Connection timeout: stops state forwarding, shows a toast, restarts device search
			// and closes the screen.
			case 10:
				ComParams.isLogEnabled = false;
				activity.hideLoading();

				new DialogFactory(activity.getBaseContext()).showToast(activity.getString(R.string.try_connect_timeout), Toast.LENGTH_LONG);
				activity.controlCenter.restartSearchDevice2();
				activity.finish();
				break;
			// Example: a title of "X" gives push_start_msg_one + "X" + push_start_msg_two, and an
			// empty title gives the default message. The dialog is dismissed directly, so the
			// loadingDialog field stays set until the activity finishes.
			case 3:
				bundle = msg.getData();
				if (null != bundle) {
					String toast = TextUtils
							.isEmpty(bundle.getString("title")) ? activity.context
							.getString(R.string.push_defaul_message) : activity.context
							.getString(R.string.push_start_msg_one)
							+ bundle.getString("title")
							+ activity.context.getString(R.string.push_start_msg_two);
					new DialogFactory(activity.context).showToast(toast, Toast.LENGTH_SHORT);
					ServerFinder.setMediaRenderSelectedIndex(-1);
					if (activity.loadingDialog != null
							&& activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
					}
					activity.finish();
				}

				break;
			// The toast depends on whether the control center still reports playing; the screen
			// closes either way.
			case 4:
				if (activity.controlCenter != null && activity.controlCenter.isPlaying()) {
					new DialogFactory(activity.context).showToast(
							activity.context.getString(R.string.controled_exit),
							Toast.LENGTH_SHORT);
				} else {
					new DialogFactory(activity.context).showToast(
							activity.context.getString(R.string.no_such_device),
							Toast.LENGTH_SHORT);
				}
				activity.finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Back is consumed even when the dialog is already gone, so the dialog never handles it
	 * itself. All other keys pass through.
	 */
	static class LoadingKeyListener implements DialogInterface.OnKeyListener {
		final PushActivity activity;

		LoadingKeyListener(PushActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			boolean flag = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
					activity.loadingDialog = null;
				}
				flag = true;
			}
			return flag;
		}
	}

	/**
	 * Tapping the label that matches the tag only closes the popup. A label matching none of the
	 * four strings leaves currentPlay unchanged, but the tag is still updated and the variant
	 * re-pushed.
	 */
	static class DefinitionItemClickListener implements AdapterView.OnItemClickListener {
		final PushActivity activity;

		DefinitionItemClickListener(PushActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String text = activity.definitions.get(position);
			if (activity.definitionButton.getTag() != null
					&& activity.definitionButton.getTag().equals(text)) {
				activity.definitionPopup.dismiss();
			} else {
				if (activity.getString(R.string.standard_definition).equals(text)) {
					activity.currentPlay = activity.standardPlay;
				} else if (activity.getString(R.string.high_definition).equals(
						text)) {
					activity.currentPlay = activity.highPlay;
				} else if (activity.getString(R.string.ultra_definition).equals(
						text)) {
					activity.currentPlay = activity.ultraPlay;
				} else if (activity.getString(R.string.smooth_definition).equals(
						text)) {
					activity.currentPlay = activity.smoothPlay;
				}
				activity.definitionButton.setTag(text);
				activity.handleQualityChange2();
				activity.definitionPopup.dismiss();
			}
		}
	}

	/**
	 * A tap on the popup's own background closes it.
	 */
	static class PopupBackgroundClickListener implements View.OnClickListener {
		final PushActivity activity;

		PopupBackgroundClickListener(PushActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.definitionPopup.dismiss();
		}
	}

	/**
	 * Restores the down arrow on every dismissal, whatever caused it. onClick sets the up arrow
	 * when showing the popup.
	 */
	static class DefinitionDismissListener implements PopupWindow.OnDismissListener {
		final PushActivity activity;

		DefinitionDismissListener(PushActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss() {
			activity.stateIcon.setImageResource(R.drawable.icon_definition_arrow_down_selector);
		}
	}

	/**
	 * The MENU key closes an open popup and is consumed; other keys fall through.
	 */
	static class MenuKeyListener implements View.OnKeyListener {
		final PushActivity activity;

		MenuKeyListener(PushActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			ULog.debug("onCreateOptionsMenu113");
			if (keyCode == KeyEvent.KEYCODE_MENU
					&& activity.definitionPopup.isShowing()) {
				activity.definitionPopup.dismiss();
				return true;
			}
			return false;
		}
	}

	/**
	 * Inflates a fresh row on each call without reusing convertView. The row matching the button
	 * tag is drawn orange, all others black.
	 */
	public static class DefinitionListAdapter extends ArrayAdapter<String> {
		final PushActivity activity;

		public DefinitionListAdapter(PushActivity activity, Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) activity.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.device_item, null);
			TextView textItem = (TextView) view.findViewById(R.id.textItem);
			String text = activity.definitions.get(position);
			textItem.setText(text);
			if (activity.definitionButton.getTag() != null
					&& activity.definitionButton.getTag().equals(text)) {
				textItem.setTextColor(activity.getResources().getColor(
						R.color.orange));
			} else {
				textItem.setTextColor(activity.getResources().getColor(R.color.black));
			}
			return view;
		}
	}
}
