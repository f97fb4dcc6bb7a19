/*
 * Loads stored preferences through Util into this screen's views and writes changes back. It also
 * routes taps to other screens, an update check, a cache clear and pushing to a media renderer
 * found by ServerFinder. onCreate must call initViews before loadSettings, because loading fills
 * the views and uses the icons that initViews sets up. onResume calls loadSettings again, so a
 * return from another screen shows freshly stored values. onPause stores the two field-only
 * choices first, so that reload keeps a pick. State lives in fields shared by onClick, the switch
 * listeners and the lifecycle methods.
 */
package com.zalvafen.tyikty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.dlnalibaray.ServerFinder;
import com.zalvafen.dlnalibaray.devices.MediaRender;
import com.zalvafen.tyikty.asynctasks.ClearCacheTask;
import com.zalvafen.tyikty.asynctasks.UpdateTask;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.PushUtils;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.SlipButton;
import com.zalvafen.tyikty.view.SlipButton.OnChangedListener;

import java.util.List;
import android.widget.Toast;

/**
 * Settings screen. Switch changes are saved as soon as they flip. Quality and net-warning choices
 * are held in fields until onPause stores them, and onDestroy writes every setting back.
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 推送消息选项对应的服务Action
	 */
	public static final String PUSH_ACTION = SystemSettingActivity.class
			.getName() + ".push";
	/**
	 * Built the same way as PUSH_ACTION: the class name plus a suffix, which keeps it distinct
	 * from other apps' actions.
	 */
	public static final String AUTO_DOWNLOAD_ACTION = SystemSettingActivity.class
			.getName() + ".autodownload";
	private TextView backButton;
	private TextView titleView;
	private TextView subscriptionView;
	private TextView inviteView;
	private TextView downloadDirView;
	private TextView clearCacheView;
	private TextView qualityHighView;
	private TextView qualityLowView;
	private TextView netWarnAlwaysView;
	private TextView netWarnMobileView;
	private TextView netWarnNeverView;

	private Button pushButton;

	private SlipButton pushSwitch;
	private SlipButton wifiSwitch;
	private SlipButton autoDownloadSwitch;
	private SlipButton noDisturbSwitch;
	private SlipButton keepScreenSwitch;
	private SlipButton autoUpdateSwitch;

	private TextView feedbackView;
	private TextView helpView;
	private TextView updateView;
	private TextView aboutView;

	/**
	 * Loaded in initViews and used by loadSettings and onClick to mark the one selected option in
	 * each group with a red triangle, and the rest with a grey one.
	 */
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;

	private String downloadDir;
	/**
	 * Codes as strings. Quality is "1" for high and "2" for low. Net warning is "1" always, "2"
	 * mobile only and "3" never. A stored value outside these leaves every option in its group
	 * unchecked.
	 */
	private String videoQuality;
	private String netWarning;

	/**
	 * Mirror what Util last read or what a switch last reported. onDestroy writes all of them
	 * back. noDisturbEnabled is shown inverted on its switch.
	 */
	boolean pushEnabled;
	boolean wifiOnlyDownload;
	boolean autoDownloadEnabled;
	boolean noDisturbEnabled;
	boolean keepScreenOn;
	boolean autoUpdateEnabled;

	/**
	 * Whole setting rows. dispatchKeyEvent moves focus from a focused row onto the switch inside
	 * it.
	 */
	private LinearLayout pushRow;
	private LinearLayout wifiRow;
	private LinearLayout autoDownloadRow;
	private LinearLayout noDisturbRow;
	private LinearLayout keepScreenRow;
	private LinearLayout autoUpdateRow = null;

	Context context;

	/**
	 * Kept across clicks so that checkUpdate can see whether a download it started is still
	 * running or has finished.
	 */
	public UpdateTask updateTask = null;

	/**
	 * 启动跳出弹出框，选择设备播放
	 */
	private void launchWithRenderer(final Intent intent) {
		// With no renderer found, the method returns without starting anything and without telling
		// the user.
		List<MediaRender> renderList = ServerFinder.getMediaRenderList();
		if (renderList == null || renderList.size() == 0) {
			return;
		}
		// Set before both branches, so the pushed activity gets the same extra however the
		// renderer is chosen.
		intent.putExtra("isPushed", false);
		// One renderer is selected as index 0 and used directly. With two or more, the user picks
		// from a dialog.
		if (1 == renderList.size()) {
			ServerFinder.setMediaRenderSelectedIndex(0);
			startActivity(intent);
		} else {
			// 多个设备时弹出dialog供用户选择
			String[] renderNames = new String[renderList.size()];
			// Names are filled in list order, so the dialog's which index lines up with renderList
			// and can be passed straight to setMediaRenderSelectedIndex.
			for (int i = 0; i < renderList.size(); i++) {
				MediaRender render = renderList.get(i);
				renderNames[i] = render.getFriendlyName();
			}
			ULog.info("RenderName : " + renderNames.toString());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.push_choose_device)).setIcon(
					R.drawable.nav_icon_push_press);
			builder.setItems(renderNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ServerFinder.setMediaRenderSelectedIndex(which);
					startActivity(intent);
				}
			});
			builder.show();
		}
	}

	private void setSizedDescription(TextView view, String description,
			String sizedDescription) {
		// Builds two lines: the main label, then a newline, then the sub-description at 12dp. The
		// span at 141 covers zero characters, so its 6dp size applies to no text.
		view.setText(description + "\n");
		Spannable span = new SpannableString("");
		span.setSpan(new AbsoluteSizeSpan(6, true), 0, 0,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.append(span);
		span = new SpannableString(Util.formatFont(
				sizedDescription, "balck", "12"));
		// The size span runs over as many characters as the raw sizedDescription has, counted from
		// the start of the string Util.formatFont returned.
		span.setSpan(new AbsoluteSizeSpan(12, true), 0,
				sizedDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.append(span);
	}

	private void loadSettings() {
		// Every field is read fresh from Util on each call. This overwrites in-memory choices,
		// which is why onPause saves quality and net warning first.
		this.downloadDir = Util.getDownloadDir(this);
		this.videoQuality = Util.getVideoQuality(this);
		this.netWarning = Util.getNetWarning(this);
		this.pushEnabled = Util.isPushEnabled(this);
		this.wifiOnlyDownload = Util.isWifiOnlyDownload(this);
		this.autoDownloadEnabled = Util.isAutoDownloadEnabled(this);
		this.noDisturbEnabled = Util.isNoDisturbEnabled(this);
		this.keepScreenOn = Util.isKeepScreenOn(this);
		this.autoUpdateEnabled = Util.isAutoUpdateEnabled(this);

		// The download path shows and the row stays tappable only while external storage is
		// mounted. Otherwise the row shows a status message, a short toast appears, and the row
		// ignores taps.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.downloadDirView.setText(this.downloadDir);
			this.downloadDirView.setClickable(true);
		} else {
			String text = getString(R.string.system_sdcard_status_msg);
			downloadDirView.setText(text);
			new DialogFactory(this).showToast(text, Toast.LENGTH_SHORT);
			downloadDirView.setClickable(false);
		}
		// Example: videoQuality "2" gives high the grey icon and low the red icon. An empty or
		// unknown value gives both the grey icon.
		this.qualityHighView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"1".equals(this.videoQuality) ? this.checkedIcon
								: this.uncheckedIcon, null);
		this.qualityLowView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"2".equals(this.videoQuality) ? this.checkedIcon
								: this.uncheckedIcon, null);

		this.netWarnAlwaysView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"1".equals(this.netWarning) ? this.checkedIcon
								: this.uncheckedIcon, null);
		this.netWarnMobileView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"2".equals(this.netWarning) ? this.checkedIcon
								: this.uncheckedIcon, null);
		this.netWarnNeverView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"3".equals(this.netWarning) ? this.checkedIcon
								: this.uncheckedIcon, null);

		this.pushSwitch.setCheck(this.pushEnabled);
		this.wifiSwitch.setCheck(this.wifiOnlyDownload);
		this.autoDownloadSwitch.setCheck(this.autoDownloadEnabled);
		// Inverted: a stored noDisturbEnabled of true shows the switch off.
		// noDisturbSwitchListener inverts the status back.
		this.noDisturbSwitch.setCheck(!this.noDisturbEnabled);
		this.keepScreenSwitch.setCheck(this.keepScreenOn);
		this.autoUpdateSwitch.setCheck(this.autoUpdateEnabled);
	}

	private void initViews() {

		// This instance is built and never executed. Only the static getCache call below supplies
		// the size text.
		new ClearCacheTask(this);

		// Shown as the cache size when getCache throws. The exception is printed and setup goes
		// on.
		String cache = "0B";
		try {
			cache = ClearCacheTask.getCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		backButton = (TextView) findViewById(R.id.common_left_button);
		titleView = (TextView) findViewById(R.id.common_title);

		titleView.setText(getResources().getString(R.string.system_setting));

		subscriptionView = (TextView) findViewById(R.id.system_setting_subscription_button);
		inviteView = ((TextView) findViewById(R.id.system_setting_invite_friend_view));
		downloadDirView = ((TextView) findViewById(R.id.system_setting_download_dir_button));
		qualityHighView = ((TextView) findViewById(R.id.system_setting_video_quality_high_button));
		qualityLowView = ((TextView) findViewById(R.id.system_setting_video_quality_low_button));
		netWarnAlwaysView = (TextView) findViewById(R.id.system_setting_net_warn_always_button);
		netWarnMobileView = (TextView) findViewById(R.id.system_setting_net_warn_mobile_button);
		netWarnNeverView = (TextView) findViewById(R.id.system_setting_net_warn_never_button);
		pushSwitch = (SlipButton) findViewById(R.id.system_setting_push_switch);
		wifiSwitch = (SlipButton) findViewById(R.id.system_setting_wifi_switch);
		autoDownloadSwitch = ((SlipButton) findViewById(R.id.system_setting_download_switch));
		noDisturbSwitch = ((SlipButton) findViewById(R.id.system_setting_no_disturb_switch));
		keepScreenSwitch = (SlipButton) findViewById(R.id.system_setting_keep_screen_switch);
		autoUpdateSwitch = (SlipButton) findViewById(R.id.system_setting_notify_update_switch);
		feedbackView = (TextView) findViewById(R.id.system_setting_feedback_view);
		helpView = (TextView) findViewById(R.id.system_setting_help_view);
		updateView = (TextView) findViewById(R.id.system_setting_update_view);
		aboutView = (TextView) findViewById(R.id.system_setting_about_view);
		pushButton = (Button) findViewById(R.id.system_setting_push_button);

		pushRow = (LinearLayout) findViewById(R.id.push_box);
		wifiRow = (LinearLayout) findViewById(R.id.wifi_box);
		autoDownloadRow = (LinearLayout) findViewById(R.id.download_box);
		noDisturbRow = (LinearLayout) findViewById(R.id.no_disturb_box);
		keepScreenRow = (LinearLayout) findViewById(R.id.keep_screen_box);
		autoUpdateRow = (LinearLayout) findViewById(R.id.update_box);

		clearCacheView = (TextView) findViewById(R.id.system_setting_clear_cache_button);
		// Replaced right away by setSizedDescription below, which calls setText itself.
		clearCacheView.setText(getString(R.string.clear_cache));

		Resources resources = getResources();

		// With the fallback size the first line reads the clear-cache label followed by "  ( 0B
		// )", and the warning message follows in the smaller font.
		setSizedDescription(clearCacheView, resources
				.getString(R.string.clear_cache)
				+ "  ( " + cache + " )", resources
				.getString(R.string.clear_cache_warning_msg));

		setSizedDescription(qualityHighView, resources
				.getString(R.string.system_setting_video_quality_high), resources
				.getString(R.string.system_setting_video_quality_high_msg));

		setSizedDescription(qualityLowView, resources
				.getString(R.string.system_setting_video_quality_low), resources
				.getString(R.string.system_setting_video_quality_low_msg));

		setSizedDescription(netWarnAlwaysView, resources
				.getString(R.string.system_setting_net_warn_always), resources
				.getString(R.string.system_setting_net_warn_always_msg));

		setSizedDescription(netWarnMobileView, resources
				.getString(R.string.system_setting_net_warn_mobile_only),
				resources
						.getString(R.string.system_setting_net_warn_mobile_only_msg));
		// The never option gets plain text with no second, sized line.
		netWarnNeverView.setText(resources
				.getString(R.string.system_setting_net_warn_never));

		this.subscriptionView.setOnClickListener(this);
		this.inviteView.setOnClickListener(this);
		this.downloadDirView.setOnClickListener(this);
		this.clearCacheView.setOnClickListener(this);

		this.backButton.setOnClickListener(this);
		this.qualityHighView.setOnClickListener(this);
		this.qualityLowView.setOnClickListener(this);

		this.netWarnAlwaysView.setOnClickListener(this);
		this.netWarnMobileView.setOnClickListener(this);
		this.netWarnNeverView.setOnClickListener(this);

		this.feedbackView.setOnClickListener(this);
		this.helpView.setOnClickListener(this);
		this.updateView.setOnClickListener(this);
		this.aboutView.setOnClickListener(this);

		this.pushButton.setOnClickListener(this);

		// Must be set here, before onCreate calls loadSettings, which puts these drawables on the
		// option views.
		checkedIcon = getResources().getDrawable(
				R.drawable.icon_trigon_red_color);
		uncheckedIcon = getResources().getDrawable(
				R.drawable.icon_trigon_grey_color);

		pushSwitch.setOnChangedListener(pushSwitchListener);

		wifiSwitch.setOnChangedListener(wifiSwitchListener);
		autoDownloadSwitch.setOnChangedListener(autoDownloadSwitchListener);
		noDisturbSwitch.setOnChangedListener(noDisturbSwitchListener);
		keepScreenSwitch.setOnChangedListener(keepSceenOnSwitchListener);
		autoUpdateSwitch.setOnChangedListener(autuUpdateSwitchListener);
	}

	private void checkUpdate() {
		// A new UpdateTask runs when there is no task yet, or when the last one never created a
		// download. That replaces any earlier task.
		if (this.updateTask == null || this.updateTask.downloadTask == null) {
			this.updateTask = new UpdateTask(this);
			this.updateTask.execute(new Void[0]);
			return;
		}
		if (this.updateTask.downloadTask != null) {
			// A running download only gets a toast, so a second download is never started on top
			// of it.
			if (this.updateTask.downloadTask.getStatus().compareTo(AsyncTask.Status.RUNNING) == 0) {
				new DialogFactory(this.context).showToast(
						this.context.getString(R.string.label_downloading), Toast.LENGTH_SHORT);
				return;
			}
			// After a finished download, downNewClient is called with the stored contentUrl and no
			// new check is made. A download still PENDING falls through and nothing happens.
			if (this.updateTask.downloadTask.getStatus().compareTo(AsyncTask.Status.FINISHED) == 0) {
				this.updateTask.downNewClient(this.updateTask.downloadInfo.contentUrl);
				return;
			}
		}
	}

	@Override
	public void initView2() {
		activityName = SystemSettingActivity.class.getSimpleName();
	}

	private void startPush() {
		// Push available with a renderer already selected (index not -1) opens
		// PushAndRecomendActivity directly. Push available with nothing selected goes through
		// launchWithRenderer to choose one first. Push unavailable only shows a long toast.
		if (!PushUtils.isPushAvailable() || -1 == ServerFinder.getMediaRenderSelectedIndex()) {
			if (PushUtils.isPushAvailable()) {
				Bundle b = new Bundle();
				// The same push_type 1 and from_type 3 values go into the video_infos bundle on
				// both launch paths.
				b.putInt("push_type", 1);
				b.putInt("from_type", 3);
				Intent intent = new Intent(this, PushAndRecomendActivity.class);
				intent.putExtra("video_infos", b);
				launchWithRenderer(intent);
			} else {
				new DialogFactory(this.context).showToast(
						getString(R.string.push_choose_platform_error), Toast.LENGTH_LONG);
			}
		} else {
			Bundle b = new Bundle();
			b.putInt("push_type", 1);
			b.putInt("from_type", 3);
			Intent intent = new Intent(this, PushAndRecomendActivity.class);
			intent.putExtra("video_infos", b);
			startActivity(intent);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Runs before every key event goes on. A focused row hands focus to its switch, so the
		// D-pad key that follows reaches the switch.
		if (pushRow.isFocused()) {
			pushSwitch.requestFocus();
		}
		if (wifiRow.isFocused()) {
			wifiSwitch.requestFocus();
		}
		if (autoDownloadRow.isFocused()) {
			autoDownloadSwitch.requestFocus();
		}
		if (noDisturbRow.isFocused()) {
			noDisturbSwitch.requestFocus();
		}
		if (keepScreenRow.isFocused()) {
			keepScreenSwitch.requestFocus();
		}
		if (autoUpdateRow.isFocused()) {
			autoUpdateSwitch.requestFocus();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.common_left_button:
			finish();
			break;
		// Reachable only while loadSettings has left this row clickable, which needs mounted
		// external storage.
		case R.id.system_setting_download_dir_button:
			Intent intent = new Intent(this, DownloadDirSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.system_setting_video_quality_high_button:
			this.qualityHighView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, this.checkedIcon, null);
			this.qualityLowView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, this.uncheckedIcon, null);
			// Quality and net-warning picks only update icons and fields here. They are saved in
			// onPause and onDestroy.
			this.videoQuality = "1";
			break;
		case R.id.system_setting_video_quality_low_button:
			this.qualityHighView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, this.uncheckedIcon, null);
			this.qualityLowView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, this.checkedIcon, null);
			this.videoQuality = "2";
			break;
		case R.id.system_setting_net_warn_always_button:
			this.netWarnAlwaysView.setCompoundDrawablesWithIntrinsicBounds(
					null, null, this.checkedIcon, null);
			this.netWarnMobileView.setCompoundDrawablesWithIntrinsicBounds(
					null, null, this.uncheckedIcon, null);
			this.netWarnNeverView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, this.uncheckedIcon, null);
			this.netWarning = "1";
			break;
		case R.id.system_setting_net_warn_mobile_button:
			this.netWarnAlwaysView.setCompoundDrawablesWithIntrinsicBounds(
					null, null, this.uncheckedIcon, null);
			this.netWarnMobileView.setCompoundDrawablesWithIntrinsicBounds(
					null, null, this.checkedIcon, null);
			this.netWarnNeverView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, this.uncheckedIcon, null);
			this.netWarning = "2";
			break;
		case R.id.system_setting_net_warn_never_button:
			this.netWarnAlwaysView.setCompoundDrawablesWithIntrinsicBounds(
					null, null, this.uncheckedIcon, null);
			this.netWarnMobileView.setCompoundDrawablesWithIntrinsicBounds(
					null, null, this.uncheckedIcon, null);
			this.netWarnNeverView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, this.checkedIcon, null);
			this.netWarning = "3";
			break;
		case R.id.system_setting_clear_cache_button:
			// The task runs in the background. The label is reset to "( 0B )" at once, without
			// waiting for the task to finish.
			new ClearCacheTask(this).execute(new Void[0]);
			Resources res = getResources();
			setSizedDescription(clearCacheView,
					res.getString(R.string.clear_cache) + "  ( 0B )",
					res.getString(R.string.clear_cache_warning_msg));
			break;
		case R.id.system_setting_feedback_view:
			Intent intent1 = new Intent(this, FeedbackActivity.class);
			startActivity(intent1);
			break;
		case R.id.system_setting_help_view:
			// Queues an ActionReport with this code on the application-wide list before help
			// opens. The update and invite cases do the same with their own codes.
			ActionReport report = new ActionReport(24, null);
			BaseApplication.getInstance().getActionReports().add(report);
			Intent intent2 = new Intent(this, HelpActivity.class);
			startActivity(intent2);
			break;
		case R.id.system_setting_update_view:
			ActionReport report1 = new ActionReport(22, null);
			BaseApplication.getInstance().getActionReports().add(report1);
			checkUpdate();
			break;

		case R.id.system_setting_about_view:
			Intent intent3 = new Intent(this, AboutActivity.class);
			startActivity(intent3);
			break;
		case R.id.system_setting_subscription_button:
			startActivity(new Intent(this, SubscriptionActivity.class));
			break;
		case R.id.system_setting_invite_friend_view:
			ActionReport report3 = new ActionReport(19, null);
			BaseApplication.getInstance().getActionReports().add(report3);
			// Invite opens only when a phone number is stored. An empty or null number gives a
			// short toast instead.
			if (TextUtils.isEmpty(Util.getPhoneNumber(this))) {
				new DialogFactory(this).showToast(
						getString(R.string.need_phone_num), Toast.LENGTH_SHORT);
			} else {
				startActivity(new Intent(this, InviteFriendsActivity.class));
			}
			break;
		case R.id.system_setting_push_button:
			// All three are needed before pushing: push support, a user id and a user token. If
			// any one is missing, a toast appears only while a network is available, and otherwise
			// the tap does nothing.
			if (!Util.isPushSupported(this) || TextUtils.isEmpty(Util.getUserId(this))
					|| TextUtils.isEmpty(Util.getUserToken(this))) {
				if (Util.isNetworkAvailable(context)) {
					new DialogFactory(context).showToast(
							context.getString(R.string.no_renders_exists), Toast.LENGTH_SHORT);
				}
			} else {
				startPush();
			}
			break;
		}
	}

	OnChangedListener pushSwitchListener = new OnChangedListener() {

		@Override
		public void onChanged(boolean status) {
			// Acts right away. It starts TYSXService with PUSH_ACTION and passes the new state as
			// the intent flags, 0 to enable and 1 to disable, then stores it.
			pushEnabled = status;
			Intent serviceConfig = new Intent(SystemSettingActivity.this,
					TYSXService.class);
			serviceConfig.setAction(PUSH_ACTION);
			serviceConfig.setFlags(status ? 0 : 1);
			startService(serviceConfig);
			Util.setPushEnabled(SystemSettingActivity.this, status);
		}
	};

	private OnChangedListener wifiSwitchListener = new OnChangedListener() {
		@Override
		public void onChanged(boolean status) {
			wifiOnlyDownload = status;
			Util.setWifiOnlyDownload(SystemSettingActivity.this, wifiOnlyDownload);
		}
	};

	private OnChangedListener autoDownloadSwitchListener = new OnChangedListener() {
		@Override
		public void onChanged(boolean status) {
			autoDownloadEnabled = status;
			Util.setAutoDownloadEnabled(SystemSettingActivity.this,
					autoDownloadEnabled);
		}
	};
	private OnChangedListener noDisturbSwitchListener = new OnChangedListener() {
		@Override
		public void onChanged(boolean status) {
			// Traced: switch on gives status true, so noDisturbEnabled is false and the stored
			// until-time is now plus 604800000 ms. Switch off stores 0.
			noDisturbEnabled = !status;
			ULog.debug("" + noDisturbEnabled);
			// 七天后的时间戳
			Util.setNoDisturbUntil(SystemSettingActivity.this, noDisturbEnabled ? 0L
					: System.currentTimeMillis() + 604800000L);
		}
	};
	private OnChangedListener keepSceenOnSwitchListener = new OnChangedListener() {
		@Override
		public void onChanged(boolean status) {
			keepScreenOn = status;
			ULog.debug("" + keepScreenOn);
			// Uses the context field, which onCreate sets before any listener can fire.
			Util.setKeepScreenOn(context, keepScreenOn);
		}
	};
	private OnChangedListener autuUpdateSwitchListener = new OnChangedListener() {
		@Override
		public void onChanged(boolean status) {
			autoUpdateEnabled = status;
			ULog.debug("" + autoUpdateEnabled);
			Util.setAutoUpdateEnabled(context, autoUpdateEnabled);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsettings);
		// Assigned before initViews so that listeners, checkUpdate and the push toasts have a
		// non-null context.
		context = this;
		initViews();
		loadSettings();
	}

	@Override
	protected void onDestroy() {
		// Every field is written back here. downloadDir is whatever the last loadSettings read,
		// because this screen never changes it.
		super.onDestroy();
		ULog.debug("onDestroy()");

		ULog.debug("save state: \n download dir:" + this.downloadDir
				+ "\n video quality: " + this.videoQuality + "\n net warning: "
				+ this.netWarning + "\n is accept_push_msg: " + this.pushEnabled);

		Util.setDownloadDir(this, this.downloadDir);
		Util.setVideoQuality(this, this.videoQuality);
		Util.setNetWarning(this, this.netWarning);
		Util.setPushEnabled(this, this.pushEnabled);
		Util.setWifiOnlyDownload(SystemSettingActivity.this, wifiOnlyDownload);
		Util.setAutoDownloadEnabled(SystemSettingActivity.this,
				autoDownloadEnabled);
		// The until-time comes from the clock at destroy time. With noDisturbEnabled false, the
		// stored end moves to seven days after the screen closes.
		Util.setNoDisturbUntil(SystemSettingActivity.this, noDisturbEnabled ? 0L
				: System.currentTimeMillis() + 604800000L);
		Util.setKeepScreenOn(context, keepScreenOn);
		Util.setAutoUpdateEnabled(context, autoUpdateEnabled);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quality and net warning live only in fields until now. Storing them here keeps a pick
		// through the loadSettings reload in onResume.
		Util.setVideoQuality(this, this.videoQuality);
		Util.setNetWarning(this, this.netWarning);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start right after onCreate, so settings load twice then. On a return,
		// values changed by other screens, such as the download directory, show.
		loadSettings();
	}
}
