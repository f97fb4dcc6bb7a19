/*
 * Shows the detail screen for a video, series or collection, with a player fragment on top and
 * paged tabs below, plus purchase, favorite, share and download actions. onCreate reads the
 * launching intent, builds the detail, episode and recommendation tabs locally and binds them to
 * the ViewPager. A tab's load hands episodes to setEpisodeBeans, which writes the episode to play
 * into intentExtras and starts the authorization task. Authorization results arrive in
 * handleAuthProducts, download qualities in onCompleted and detail JSON in parseVideoDetail, and
 * each of them writes shared fields such as intentExtras, resolutionMap and the purchase labels.
 * onNewIntent and refreshWithIntent reload the same screen for a new item and reset the
 * once-per-load flags.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.mediaplayer.windows.BasePopupWindow;
import com.zalvafen.tyikty.adapter.AlbumListItemAdapter;
import com.zalvafen.tyikty.adapter.DefinitionAdapter;
import com.zalvafen.tyikty.adapter.EpisodeGridViewAdapter;
import com.zalvafen.tyikty.adapter.VideoDetailPagerTabAdapter;
import com.zalvafen.tyikty.asynctasks.AddFavoriteTask;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask.OnGetDownloadInfo;
import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask.Videos;
import com.zalvafen.tyikty.beans.AppWidgetBean;
import com.zalvafen.tyikty.beans.AuthProductEntity.AuthProductInfo;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation.LiveInteractNewTab;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation.VideoDetailParam;
import com.zalvafen.tyikty.beans.SeriesBean.VideoBeans;
import com.zalvafen.tyikty.beans.TabListEntity;
import com.zalvafen.tyikty.beans.VideoDetailBean;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.DLNAControlCenter;
import com.zalvafen.tyikty.utils.ShareUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.AlwaysMarqueeTextView;
import com.zalvafen.tyikty.view.TabPageIndicator;
import com.zalvafen.tyikty.view.TelecomListView;
import com.zalvafen.tyikty.view.ViewPagerScroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGetDownloadInfo so that a download-info task reports the available qualities to
 * onCompleted; the radio group reports to onCheckedChanged and the retry button to onClick.
 */
public class VideoDetailNewActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, OnGetDownloadInfo {
	PlayData playData = PlayData.getInstance();
	private RelativeLayout errorLayout;
	private RelativeLayout contentLayout;
	private ProgressBar loadingBar;
	private boolean isPlaying = false;
	private VideoDetailItem videoDetailItem;

	private int tabWidth;
	private Button actionButton;
	private TextView errorText;
	private LinearLayout navLayout;
	/**
	 * Built from the episode list in setEpisodeBeans; the same list is put into intentExtras under
	 * "episodes" for the player.
	 */
	public List<VideoDetailItem> episodeItems;
	boolean isDetailLoaded = false;
	private OnClickTypeListener clickTypeListener;
	/**
	 * Fixed tabs built by initTabs; liveTabs holds the same entries after showTabs converts them
	 * for the pager adapter, and initTabs clears both lists.
	 */
	private ArrayList<LiveInteractNewTab> tabs = new ArrayList<LiveInteractNewTab>();
	/**
	 * Content kind taken from the intent: 3 and 4 add an episodes tab, and 6 is the default when
	 * the intent has none, which maps to content type "100".
	 */
	private int clickParam = 6;
	/**
	 * Lets setEpisodeBeans act once per load; onNewIntent sets it back to true.
	 */
	boolean isEpisodeInit = true;
	/**
	 * When true, volume keys go to the player fragment and window focus is forwarded to it.
	 */
	boolean isVideoKeyEnabled = true;
	private VideoDetailPagerTabAdapter pagerAdapter;
	private String indexId;
	/**
	 * Static, so every instance shares them; initViews sets both from the keys in the current
	 * launch extras, and setEpisodeBeans reads them to choose the episode to play.
	 */
	public static boolean fromLiveInteractive = false;
	public static boolean fromPlayRecord = false;
	private int customHeight;
	private int customWidth;
	private LoadSwitchTabTask switchTabTask;

	private VideoPlayerFragment videoFragment;
	@SuppressWarnings("unused")
	private boolean hasWindowFocus;
	private String productId;
	private String contentId;
	private AuthAsyncTask authTask;
	private TabPageIndicator tabIndicator;
	ViewPager viewPager;
	public boolean reloadOnStart = false;
	private boolean isChannel = false;
	/**
	 * Set from the starting configuration: landscape gives 2 and 0, portrait gives 1 and 1, and
	 * any other orientation leaves both at 0.
	 */
	int orientationValue;
	int orientationIndex;
	private boolean isLandscape;
	String currentContentId;
	/**
	 * Message 0 finishes the activity.
	 */
	public Handler handler = new DetailHandler(this);
	/**
	 * Stays -1 until an authorization result supplies its secondConfirm value.
	 */
	int secondConfirm = -1;
	private RelativeLayout playerContainer;
	private LinearLayout bottomLayout;
	private String downloadContentId;
	private String downloadContentName;
	private ShareUtil shareUtil;
	/**
	 * The first fragment created for a load gets no arguments and later ones get the extras passed
	 * in; onNewIntent sets this back to true.
	 */
	private boolean isFirstFragment = true;

	String title;
	List<AuthProductInfo> authProducts;// 收费
	private AlwaysMarqueeTextView titleText;
	private TextView purchaseText;
	private TextView moreText;

	private RadioGroup actionRadioGroup;
	private int screenHeight;
	private int screenWidth;
	private PopupWindow definitionPopup;
	/**
	 * Keyed by resolution in the order onCompleted receives the entries; entries without a
	 * resolution are left out.
	 */
	private LinkedHashMap<String, Videos> resolutionMap;
	private List<Videos> videoList;
	private List<String> qualityIds;
	/**
	 * Key into resolutionMap for startDownload; onCompleted sets it directly when only one quality
	 * exists.
	 */
	private String selectedResolution;

	private int columnCount = 4;
	private HttpActions httpActions;

	private MyOrientationEventListener orientationListener;
	private NewLiveInteractNavigation navigation = new NewLiveInteractNavigation();
	private int navIndex = 0;
	/**
	 * Carries the download target's contentName and contentId to the quality popup's adapter.
	 */
	private Bundle kiwiBundle2;

	/**
	 * Static flag: when true, the next handleRefreshIntent skips reloading the detail data and
	 * then clears it.
	 */
	static boolean refreshPending = false;
	/**
	 * -1 means there is no episode to select after a refresh.
	 */
	int nextEpisodeIndex = -1;
	/**
	 * Set from ComParams.liveIndexPath in initViews; an empty value makes setupNavigation hide the
	 * loading, content and error views.
	 */
	private String tabUrl;
	private String tabLabel = "";
	private ArrayList<LiveInteractTab> liveTabs = new ArrayList<LiveInteractTab>();
	@Override
	public void initView2() {
		activityName = VideoDetailNewActivity.class.getSimpleName();
	}

	/**
	 * Gets the activity from its weak reference for each message and ignores the message if the
	 * reference has been cleared; only what 0 is handled.
	 */
	class DetailHandler extends Handler {
		WeakReference<VideoDetailNewActivity> reference;

		public DetailHandler(VideoDetailNewActivity activity) {
			reference = new WeakReference<VideoDetailNewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoDetailNewActivity activity = reference.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					activity.finish();
					break;
				}
			}
		}
	}

	/**
	 * Binds views and listeners, then records where the activity was launched from. Must run after
	 * setContentView, and updateLayoutMargins needs purchaseText and the screen size to be set
	 * first.
	 */
	private void initViews() {
		actionButton = (Button) findViewById(R.id.action_btn);
		titleText = (AlwaysMarqueeTextView) findViewById(R.id.title_txt);
		moreText = (TextView) findViewById(R.id.more_txt);
		navLayout = (LinearLayout) findViewById(R.id.layout_navgation);
		actionRadioGroup = (RadioGroup) findViewById(R.id.action_radio_group);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		purchaseText = (TextView) findViewById(R.id.purchase_txt);
		playerContainer = (RelativeLayout) findViewById(R.id.player_layout);
		errorText = (TextView) findViewById(R.id.error_txt);
		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		viewPager = (ViewPager) findViewById(R.id.pagerId);
		contentLayout = (RelativeLayout) findViewById(R.id.test);
		loadingBar = (ProgressBar) findViewById(R.id.contentProgress);

		// Created up front so that the first startAuthPlay call has a pending task to execute.
		authTask = new AuthAsyncTask(this);
		actionButton.setOnClickListener(this);
		actionRadioGroup.setOnCheckedChangeListener(this);
		screenHeight = Util.getScreenHeight(this);
		screenWidth = Util.getScreenWidth(this);
		updateLayoutMargins();

		// The launching intent must carry extras; both static flags depend only on whether their
		// keys are present, not on the values.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("from_live_interactive")) {
			fromLiveInteractive = true;
		} else {
			fromLiveInteractive = false;
		}
		if (bundle.containsKey("play_record")) {
			fromPlayRecord = true;
		} else {
			fromPlayRecord = false;
		}

		purchaseText.setOnClickListener(new PurchaseClickListener(this));
		tabUrl = ComParams.liveIndexPath;
		
	}

	/**
	 * A refresh that names a next episode (both isRefreshExp and nextEpisode present) skips
	 * loadDetailData and only records the index for refreshWithIntent. A flag left set by
	 * setEpisodeBeans also skips one reload. The flag is cleared in every case, so a later call
	 * without those keys reloads.
	 */
	private void handleRefreshIntent(Intent intent2) {
		if (intent2.getExtras().containsKey("isRefreshExp")
				&& intent2.getExtras().containsKey("nextEpisode")) {
			refreshPending = true;
			nextEpisodeIndex = intent2.getExtras().getInt("nextEpisode");
		}
		if (!refreshPending) {
			loadDetailData(intent2);
		}
		refreshPending = false;
	}

	/**
	 * An AsyncTask can execute only once, so a finished task is replaced with a new one. A running
	 * task is left alone and the call does nothing, and a pending task executes as it is.
	 */
	private void startAuthPlay(Bundle bundle) {
		ULog.d("doAuthPlay-->");
		ULog.d("bundle-->" + bundle.toString());
		if (null != authTask) {

			if (authTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (authTask.getStatus() == AsyncTask.Status.FINISHED) {
					authTask.cancel(true);
					authTask = new AuthAsyncTask(this);
				}
				// For a product id on the free list, the task gets an empty first argument and the
				// product id before running; in both branches it runs with the same bundle.
				if (!TextUtils.isEmpty(productId)
						&& FreeProductId.containsFreeProductId(this, productId)) {
					authTask.setFreeLiveIdOrPid("", productId);
					authTask.execute(bundle);
				} else {
					authTask.execute(bundle);
				}
				// The purchase label appears as soon as authorization starts; handleAuthProducts
				// later sets its text.
				purchaseText.setVisibility(View.VISIBLE);
			}

		}
	}
	/**
	 * Builds the adapter over liveTabs with the click listener created in showTabs, so that
	 * listener must exist first. The indicator drives the pager and starts on the first tab, and
	 * the page-change listener is attached last.
	 */
	private void setupTabPager(TabListEntity<NewLiveInteractNavigation> url) {
		pagerAdapter = new VideoDetailPagerTabAdapter(liveTabs, this, clickTypeListener);
		pagerAdapter.setDetailParam(url.getData().getVideoDetailParm());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setCurrentItem(0);
		tabIndicator.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * When focus returns with a reload pending, the player fragment is created again from
	 * intentExtras; otherwise the focus state is passed to the current fragment, if there is one.
	 */
	private void onVideoFocusChanged(boolean hasFocus) {
		ULog.i("--> LiveInteractActivity doVideoFragmentFocusChanged()  hasFocus = "
				+ hasFocus);
		if (hasFocus && pendingFocusReload) {
			createVideoFragment(intentExtras);
			pendingFocusReload = false;
		} else if (videoFragment != null) {
			videoFragment.onWindowFocusChanged2(hasFocus);
		}
	}
	/**
	 * Places the purchase label using fractions of the screen size captured in initViews. With
	 * screenWidth 1080 and screenHeight 1920, portrait gives left 432 and top 211, and landscape
	 * gives left 864 and top 486.
	 */
	private void updateLayoutMargins() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (isLandscape) {
			params.setMargins((int) (screenHeight * 0.45),
					(int) (screenWidth * 0.45), 0, 0);
		} else {
			params.setMargins((int) (screenWidth * 0.4),
					(int) (screenHeight * 0.11), 0, 0);
		}
		purchaseText.setLayoutParams(params);
	}

	/**
	 * Reads the item from the intent, works out clickParam, then builds the detail parameters and
	 * tabs. clickParam must be stored before parseIntentParams, which reads it through
	 * getContentType.
	 */
	private void loadDetailData(Intent intent2) {
		ULog.i("getDetailData");
		contentId = intent2.getStringExtra("contentId");
		productId = intent2.getStringExtra("productId");
		title = intent2.getStringExtra("title");
		// A widget launch may carry its content id only inside the intent_widget parcel.
		if (TextUtils.isEmpty(contentId)
				&& null != intent2.getParcelableExtra("intent_widget")) {
			AppWidgetBean appWidget = (AppWidgetBean) intent2.getParcelableExtra("intent_widget");
			contentId = appWidget.getContentId();
		}

		int clickParam2 = 6;
		// clickParam may arrive as a string or an int. A string "4" parses to 4. For an int 3,
		// getString returns null, parseInt throws NumberFormatException and getInt yields 3. A
		// non-numeric string makes getInt return its default 0, and with no extra at all the value
		// stays 6.
		if (intent2.hasExtra("clickParam")) {
			try {
				clickParam2 = Integer.parseInt(intent2.getExtras().getString(
						"clickParam"));
			} catch (NumberFormatException e) {
				clickParam2 = intent2.getExtras().getInt("clickParam");
				e.printStackTrace();
			}
		}
		
		currentContentId = contentId;
		clickParam = clickParam2;
		parseIntentParams(intent2);
		initTabs();
	}

	/**
	 * Reuses a player fragment already attached under tag "A" and only reattaches its click
	 * callback, so a second call never adds a duplicate. Otherwise a new fragment is added to
	 * player_layout at 0.38 scale in portrait mode.
	 */
	private void createVideoFragment(Bundle extras) {
		ULog.i("LiveInteractActivity creatVideoFragment()");
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		VideoPlayerFragment existing = (VideoPlayerFragment) getSupportFragmentManager()
				.findFragmentByTag("A");
		if (existing != null) {
			videoFragment = existing;
			videoFragment.setOnClickCallback(new VideoFragmentListener(this));
			return;
		}
		videoFragment = VideoPlayerFragment.newInstance();
		// The first fragment of a load gets no arguments and any later one is built from the given
		// extras; onNewIntent resets the flag.
		if (isFirstFragment) {
			videoFragment.setArguments(null);
			isFirstFragment = false;
		} else {
			videoFragment.setArguments(extras);
		}
		videoFragment.setScale(0.38f);
		videoFragment.applyOrientation(false);
		videoFragment.setPortPopupEnabled(true);
		transaction.add(R.id.player_layout, videoFragment, "A");
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// commitAllowingStateLoss lets this run even after the activity's state has been saved;
		// the transaction is not kept in that saved state.
		transaction.commitAllowingStateLoss();
		videoFragment.setOnClickCallback(new VideoFragmentListener(this));
	}

	/**
	 * Sets one of the two opposing window flags and clears the other so the full-screen state is
	 * unambiguous, then asks the decor view to lay out again.
	 */
	private void setFullScreen(boolean isFullscreen) {
		if (isFullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().getDecorView().requestLayout();
	}

	/**
	 * Runs only for a logged-in user and adds a favorite with "1", the parent content id and the
	 * content id currently playing.
	 */
	private void collectVideo() {
		ULog.i("doCollect");
		if (Util.checkLogin(this)) {
			AddFavoriteTask favoriteTask = new AddFavoriteTask(this);
			favoriteTask.execute(new String[] { "1", this.contentId,
					currentContentId });
		}
	}
	/**
	 * Fills videoDetailParam, which setupNavigation attaches to the navigation and setupTabPager
	 * hands to the adapter. The local contentId and productId shadow the fields of the same name.
	 */
	private void parseIntentParams(Intent intent) {
		contentId = intent.getStringExtra("contentId");
		indexId = intent.getStringExtra("indexid");
		String contentId = this.contentId;
		productId = intent.getStringExtra("productId");

		String parentContentid;
		// The parent id falls back to contentId when it is missing or empty, and after that to the
		// widget's content id. For example, contentId "A" with no parentContentid gives parent
		// "A".
		if (intent.hasExtra("parentContentid")
				&& !TextUtils.isEmpty(intent.getStringExtra("parentContentid"))) {
			parentContentid = intent.getStringExtra("parentContentid");
		} else {
			parentContentid = intent.getStringExtra("contentId");
		}
		String productId = intent.getStringExtra("productId");

		// 处理 Widget 相关绑定
		if (TextUtils.isEmpty(parentContentid)
				&& null != intent.getParcelableExtra("intent_widget")) {
			AppWidgetBean appWidget = ((AppWidgetBean) intent
					.getParcelableExtra("intent_widget"));
			parentContentid = appWidget.getContentId();
		}

		videoDetailParam = new VideoDetailParam();
		videoDetailParam.setcontentId(parentContentid);
		videoDetailParam.setRecommendid(intent.getStringExtra("recommendid"));
		videoDetailParam.setProductId(productId);
		videoDetailParam.setContentType(getContentType());
		videoDetailParam.setClickParam(clickParam);
		videoDetailParam.setContenid(contentId);
		videoDetailParam.setIndexid(indexId);
	}

	/**
	 * Null until parseIntentParams runs; setupNavigation attaches it only when it is set.
	 */
	private VideoDetailParam videoDetailParam;

	/**
	 * Reads from pagerAdapter, so showTabs must have built the adapter before sharing.
	 */
	private void shareVideo() {
		ULog.i("doShare");
		shareUtil = ShareUtil.getInstance(this);
		// [0] name, [1] description, [2] thumbnail (the adapter's "title" holds the himgM7 image)
		shareUtil.showSharePopup(new String[] { title, pagerAdapter.getDescription(),
				pagerAdapter.getTitle(), contentId, "1" });
	}

	/**
	 * Maps clickParam to the content type used in videoDetailParam and in the pushContentType
	 * extra: 3 gives "103", 4 gives "104", and 0, 6 or any other value gives "100".
	 */
	private String getContentType() {
		String contentType = "100";
		switch (clickParam) {
		case 0:
		case 6:
			contentType = "100";
			break;
		case 3:
			contentType = "103";
			break;
		case 4:
			contentType = "104";
			break;
		default:
			break;
		}
		return contentType;
	}

	/**
	 * Builds the fixed tabs, detail (area type 101) and recommendation (area type 103), with the
	 * episodes between them for a series or collection. This clears both lists first so that repeated loads do not append duplicates.
	 */
	private void initTabs() {
		tabs.clear();
		liveTabs.clear();
		LiveInteractNewTab tab = new LiveInteractNewTab();
		tab.setName("详情");
		tab.setAreaType(101);
		LiveInteractNewTab tab2 = new LiveInteractNewTab();
		tab2.setName("推荐");
		tab2.setAreaType(103);
		tabs.add(tab);
		// A series (click type 3) or collection (4) lists its episodes (area type 100 / 104); that
		// tab's load hands them to setEpisodeBeans, which starts the play.
		if (clickParam == 3 || clickParam == 4) {
			LiveInteractNewTab episodesTab = new LiveInteractNewTab();
			episodesTab.setName(clickParam == 3 ? "剧集" : "合集");
			episodesTab.setAreaType(clickParam == 3 ? 100 : 104);
			tabs.add(episodesTab);
		}
		tabs.add(tab2);

		setupNavigation(tabs);
	}
	
	/**
	 * Records the starting orientation and enables the sensor listener only when the device can
	 * report orientation; onDestroy disables it.
	 */
	private void initOrientationListener() {
		// 初始化 方向
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.isLandscape = true;
			orientationValue = 2;
			orientationIndex = 0;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.isLandscape = false;
			orientationValue = 1;
			orientationIndex = 1;
		}

		orientationListener = new MyOrientationEventListener(this, this,
				android.hardware.SensorManager.SENSOR_DELAY_NORMAL);

		// 可以监听到设备方向 才调用
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			ULog.d("Can't Detect Orientation! ");
		}

	}

	private void cancelShare() {
		if ((this.shareUtil != null) && (this.shareUtil.popupWindow != null)
				&& (this.shareUtil.isPopupShowing())) {
			this.shareUtil.dismissPopup();
		}
	}

	/**
	 * Lists the qualities in resolutionMap for the user to pick. The popup is one sixth of the
	 * screen width (180 px on a 1080 px screen), is not focusable, and sits bottom-left, 20 px in
	 * and 40 dp up. Any share popup is closed so that only one popup is open.
	 */
	private void showDefinitionPopup() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.definition_window, null);
		definitionPopup = new PopupWindow(view, Util.getScreenWidth(this) / 6,
				LayoutParams.WRAP_CONTENT, false);
		// videoList must already be set; onCompleted assigns it before calling this method.
		if (videoList.size() > 0) {
			TelecomListView listView = (TelecomListView) view
					.findViewById(R.id.resolution_listview);
			DefinitionAdapter adapter = new DefinitionAdapter(this,
					resolutionMap);
			adapter.setPopupAndBundle(definitionPopup, resolutionMap,
					kiwiBundle2);
			listView.setAdapter(adapter);
		}

		definitionPopup
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.popup_background_left));
		definitionPopup.setOutsideTouchable(false);
		definitionPopup.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.LEFT, 20,
				Util.dip2px(VideoDetailNewActivity.this, 40.0f));
		cancelShare();
	}

	/**
	 * Downloads the quality named by selectedResolution; when nothing matches, a toast says that
	 * no video information was obtained.
	 */
	private void startDownload() {
		Videos queryVideo = getSelectedVideo();
		if (queryVideo != null) {
			Bundle downloadBundle = new Bundle();
			downloadBundle.putString("contentName",
					downloadContentName);
			downloadBundle.putInt("contentType", 0);
			downloadBundle.putString("contentUrl",
					queryVideo.getPlayUrl());
			downloadBundle.putString("contentId", downloadContentId);
			// The quality popup is closed before the download starts.
			if (definitionPopup != null && definitionPopup.isShowing()) {
				definitionPopup.dismiss();
			}
			DownloadHelper.startDownload(this, new DownloadInfo(this,
					downloadBundle), null, "GetDownloadInfoTask");
		} else {
			Toast.makeText(this, "未获得视频相关信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Drops the download choice and closes both popups, so the next onCompleted starts from an
	 * empty state.
	 */
	final void resetState() {
		resolutionMap = null;
		selectedResolution = null;
		kiwiBundle2 = null;
		videoList = null;
		if (shareUtil != null && shareUtil.popupWindow != null
				&& shareUtil.isPopupShowing()) {
			shareUtil.dismissPopup();
		}
		if (definitionPopup != null && definitionPopup.isShowing()) {
			definitionPopup.dismiss();
		}
		shareUtil = null;
		definitionPopup = null;
	}

	/**
	 * resolutionMap must be non-null. A null selectedResolution returns null, because null
	 * resolutions are never stored as keys.
	 */
	private Videos getSelectedVideo() {
		if (resolutionMap.containsKey(selectedResolution)) {
			return resolutionMap.get(selectedResolution);
		} else {
			return null;
		}
	}

	private boolean pendingFocusReload = false;
	/**
	 * Extras of the current launch; parseVideoDetail and setEpisodeBeans write into them in place,
	 * and they are passed to authorization and to the player.
	 */
	Bundle intentExtras;

	/**
	 * Reloads the screen for a new intent while keeping the current player. The purchase labels
	 * stay hidden until the next authorization result, and the player gets the new extras plus the
	 * push ids stored by parseVideoDetail, with the push product id copied under the key
	 * "productid".
	 */
	public void refreshWithIntent(Intent intent) {
		purchaseText.setVisibility(View.GONE);
		moreText.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		handleRefreshIntent(intent);
		
		if(videoFragment!=null ){
			Bundle extras = intent.getExtras();
			// Needs intentExtras to be set; a push value missing there becomes null in the new
			// extras.
			extras.putString("pushcontentid", intentExtras.getString("pushcontentid"));
			extras.putString("productid", intentExtras.getString("pushProductId"));
			extras.putString("pushContentType", getContentType());
			ULog.d("refresh bundle-->"+extras.toString());
			videoFragment.setPlayData(extras);
		}
		// Selects the episode index recorded by handleRefreshIntent; -1 leaves the selection as it
		// is.
		if (nextEpisodeIndex != -1 && pagerAdapter != null) {
			pagerAdapter.setSelectedPosition(nextEpisodeIndex);
		}

	}

	Bundle pendingBundle;

	/**
	 * Stores the authorization result and updates the purchase labels. One product shows its name
	 * and monthly fee; several show the first product and reveal the more link. An empty or absent
	 * list leaves the labels unchanged.
	 */
	public void handleAuthProducts(Bundle data) {
		if (data != null) {
			this.pendingBundle = data;
			secondConfirm = data.getInt("secondConfirm");
			authProducts = data.getParcelableArrayList("AuthProductList");
			if (this.authProducts != null) {
				if (1 == this.authProducts.size()) {
					purchaseText.setText(getString(R.string.need_purchase));
					purchaseText.setVisibility(View.VISIBLE);

					titleText.setVisibility(View.VISIBLE);
					moreText.setVisibility(View.GONE);
					// The fee is parsed as an int and divided by 100 with integer division before
					// concatenation, so "1500" shows 15 and "999" shows 9; a non-numeric fee
					// throws NumberFormatException.
					titleText.setText(getString(R.string.purchase_package)
							+ authProducts.get(0).getProductName()
							+ Integer.parseInt(authProducts.get(0).getFee())
							/ 100 + "元/月");
				} else if (authProducts.size() > 1) {
					purchaseText.setText(getString(R.string.need_purchase));
					purchaseText.setVisibility(View.VISIBLE);

					titleText.setVisibility(View.VISIBLE);
					titleText.setText(getString(R.string.purchase_package)
							+ authProducts.get(0).getProductName()
							+ Integer.parseInt(authProducts.get(0).getFee())
							/ 100 + "元/月");
					
					moreText.setVisibility(View.VISIBLE);
					moreText.setOnClickListener(new MoreClickListener(this));
				}
			}
		}

	}

	/**
	 * Replaces the loading and content views with the error panel. A null entity shows a fixed
	 * empty-data message; otherwise the text is code and message joined by a colon, so code 5 with
	 * message "x" shows "5:x".
	 */
	public void showError(BaseEntity<? extends Object> entity) {
		loadingBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		if (entity == null) {
			errorText.setText("返回数据为空");
		} else {
			errorText.setText(entity.getCode() + ":" + entity.getMsg());
		}

	}

	/**
	 * Turns the navigation's tabs into pager tabs that carry the area code and label, sizes the
	 * pager and builds the adapter. Tabs are appended to liveTabs, which relies on initTabs having
	 * cleared it first. With no tabs the pager is left untouched.
	 */
	public void showTabs(TabListEntity<NewLiveInteractNavigation> infoFromServer) {
		loadingBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		
		int areaCode = infoFromServer == null
				|| infoFromServer.getData() == null ? 0 : infoFromServer
				.getData().getAreaCode();
		String label = infoFromServer == null || infoFromServer.getData() == null
				|| infoFromServer.getData().getLable() == null ? ""
				: infoFromServer.getData().getLable().getName();
		tabLabel = infoFromServer == null || infoFromServer.getData() == null
				|| infoFromServer.getData().getLable() == null
				|| infoFromServer.getData().getLable().getName() == null ? ""
				: infoFromServer.getData().getLable().getName();
		// 获取屏幕宽度
		tabWidth = getWindowManager().getDefaultDisplay().getWidth()
				/ columnCount;
		ArrayList<LiveInteractNewTab> tabList =infoFromServer.getData() == null
				|| infoFromServer.getData().getTabs() == null ? new ArrayList<LiveInteractNewTab>()
				: new ArrayList<LiveInteractNewTab>(infoFromServer.getData()
						.getTabs());
		if (tabList != null && !tabList.isEmpty()) {
			for (int i = 0; i < tabList.size(); i++) {
				LiveInteractNewTab info = tabList.get(i);
				LiveInteractTab tabInfoItem = new LiveInteractTab();
				tabInfoItem.setName(info.getName());
				tabInfoItem.setType(info.getAreaType());
				tabInfoItem.setPath(info.getPath());
				tabInfoItem.setClickParm(info.getClickParam());
				tabInfoItem.setAreaCode(areaCode);
				tabInfoItem.setAreaLable(label);
				liveTabs.add(tabInfoItem);
			}
			RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams) viewPager
					.getLayoutParams();
			// customWidth and customHeight replace the screen size only when they are above zero.
			pagerLayoutParams.width = customWidth > 0 ? customWidth : Util
					.getScreenWidth(this);
			pagerLayoutParams.height = customHeight > 0 ? customHeight : Util
					.getScreenHeight(this);
			viewPager.setLayoutParams(pagerLayoutParams);
			// Created before setupTabPager, which passes it to the adapter.
			clickTypeListener = new ClickTypeListener(this);
			setupTabPager(infoFromServer);
		}

	}

	/**
	 * Invalid JSON throws JSONException before Gson runs, and a null or empty response changes
	 * nothing. Only code 0 with info keeps the item and stores its content id, product id and
	 * content type in intentExtras for refreshWithIntent.
	 */
	public void parseVideoDetail(String response) throws JSONException {
		ULog.d("setVideoDetailItem-->");
		if (null != response && response.length() > 0) {
			JSONObject temp = new JSONObject(response);
			ULog.d(temp.toString());
			VideoDetailBean value = new Gson().fromJson(response,
					VideoDetailBean.class);
			if (value != null && value.getCode() == 0
					&& value.getInfo() != null) {
				videoDetailItem = value.getInfo();
				intentExtras.putString("pushcontentid", videoDetailItem.getContentId());
				intentExtras.putString("pushProductId", videoDetailItem.getProductId());
				intentExtras.putString("pushContentType", getContentType());
			}
		}
	}

	/**
	 * Puts the tabs into the navigation with area code 32, which showTabs copies onto each tab,
	 * and then shows them.
	 */
	public void setupNavigation(ArrayList<LiveInteractNewTab> tabList) {
		navigation.setAreaCode(32);
		navigation.setTabs(tabList);
		if (videoDetailParam != null) {
			navigation.setVideoDetailParm(videoDetailParam);
		}
		// 替换 ViewPager 的滚动器以控制翻页时长
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(this,
					new DecelerateInterpolator());
			scroller.setDuration(200);
			scrollerField.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty tabUrl hides the loading, content and error views and the retry button.
		if (TextUtils.isEmpty(tabUrl)) {
			loadingBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		} else {
			loadingBar.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			if (navigation != null) {
				TabListEntity<NewLiveInteractNavigation> entity = new TabListEntity<NewLiveInteractNavigation>();
				entity.setData(navigation);
				showTabs(entity);
			} else {
				switchTabTask = new LoadSwitchTabTask(this);
				switchTabTask.execute(new Object[] { this.tabUrl, this });
			}
		}
	}

	/**
	 * Runs once per load, guarded by isEpisodeInit. It turns the episode list into
	 * VideoDetailItems, picks the episode to play, writes it into intentExtras and starts
	 * authorization. Every click type sets refreshPending, so the next handleRefreshIntent skips
	 * one reload.
	 */
	public void setEpisodeBeans(final List<VideoBeans> videoBeans,
			final int clickParam, final boolean isReverse) {
		ULog.d("setvideoBean");

		if (isEpisodeInit) {
			isEpisodeInit = false;
			switch (clickParam) {
			case 3:
				intentExtras.putBoolean("episodevisiable", true);
				episodeItems = new ArrayList<VideoDetailItem>();
				for (int i = 0; i < videoBeans.size(); i++) {
					VideoBeans video = videoBeans.get(i);
					VideoDetailItem item = new VideoDetailItem();
					item.setContentId(video.getContentId());
					// Each item records the total episode count and uses its series number as the
					// number to show.
					item.setSeriescount(videoBeans.size());
					item.setProductId(video.getProductId());
					item.setTitle(video.getTitle());
					item.setShowNum(video.getSeriesId() + "");
					episodeItems.add(item);
				}
				refreshPending = true;

				// An empty list returns before startAuthPlay, so nothing starts playing for this
				// load.
				if (videoBeans != null && (videoBeans == null || videoBeans.size() > 0)) {
					
					intentExtras.putBoolean("orderBy", isReverse);
					currentContentId = videoBeans.get(0).getContentId();
					
					// Play-record launches use indexId when it is present, live-interactive
					// launches keep the launching contentId, and other launches use the first
					// episode. Play record takes priority when both flags are set.
					String cid = fromLiveInteractive ? contentId : videoBeans.get(
							0).getContentId();
					cid = fromPlayRecord ? (indexId != null ? indexId : videoBeans.get(
							0).getContentId()) : cid;
					// Only ordinary launches write indexid, and reversed order starts from "1".
					if (!fromPlayRecord && !fromLiveInteractive) {
						if (isReverse) {
							intentExtras.putString("indexid", "1");
						} else {
							// Newest first, so the first entry is the last episode: 12 episodes
							// give "12".
							intentExtras.putString("indexid", videoBeans.size()
									+ "");
						}
					}
					
					intentExtras.putString("contentId", cid);
					intentExtras.putString("parentContentid", contentId);
					intentExtras.putParcelableArrayList("episodes",
							(ArrayList<? extends Parcelable>) episodeItems);
				}else{
					return;
				}
				break;
			case 4:
				// Like type 3, an empty list returns before videoBeans.get(0) is read.
				episodeItems = new ArrayList<VideoDetailItem>();
				for (int i = 0; i < videoBeans.size(); i++) {
					VideoBeans video = videoBeans.get(i);
					VideoDetailItem item = new VideoDetailItem();
					item.setContentId(video.getContentId());
					item.setSeriescount(videoBeans.size());
					item.setProductId(video.getProductId());
					item.setTitle(video.getTitle());
					item.setShowNum(video.getSeriesId() + "");
					episodeItems.add(item);
				}
				refreshPending = true;
				if (videoBeans.isEmpty()) {
					return;
				}

				intentExtras.putBoolean("orderBy", isReverse);
				currentContentId = videoBeans.get(0).getContentId();
				
				String vid = fromLiveInteractive ? contentId : videoBeans.get(
						0).getContentId();
				vid = fromPlayRecord ? (indexId != null ? indexId : videoBeans.get(
						0).getContentId()) : vid;
				// Unlike type 3, no indexid is written here.
				intentExtras.putBoolean("episodevisiable", true);
				intentExtras.putString("contentId", vid);
				intentExtras.putString("parentContentid", contentId);
				intentExtras.putParcelableArrayList("episodes",
						(ArrayList<? extends Parcelable>) episodeItems);

				break;
			default:
				 refreshPending = true;
				break;
			}
			 // Other click types reach this call with intentExtras unchanged apart from any
			 // earlier writes.
			 startAuthPlay(intentExtras);
		}
	}

	/**
	 * Handles key-down of volume, back and menu itself and returns true for them without calling
	 * the base class; key-up events and all other keys go to the base class.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		boolean returnValue = true;
		ULog.d("event.getKeyCode = " + ev.getKeyCode()
				+ "event.getAction() = " + ev.getAction());

		if (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& ev.getAction() != KeyEvent.ACTION_UP) {
			// When video keys are enabled, volume goes to the player as a message with arguments
			// 100 and 101 for down or 102 for up.
			if (isVideoKeyEnabled) {
				videoFragment
						.sendMessageWithArg(100, 101);
			} else {
				returnValue = super.dispatchKeyEvent(ev);
			}
		} else if (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& ev.getAction() != KeyEvent.ACTION_UP) {
			if (isVideoKeyEnabled) {
				videoFragment.sendMessageWithArg(100, 102);
			} else {
				returnValue = super.dispatchKeyEvent(ev);
			}
		} else if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& ev.getAction() != KeyEvent.ACTION_UP) {
			// Back shows only a toast while the player is locked, and in landscape returns to
			// portrait. Otherwise it closes the share popup, then the quality popup, and finishes
			// only when neither is open.
			if (PlayData.getInstance().isLocked()) {
				BasePopupWindow.showNoSupportToast(this);
			} else if (isLandscape) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (shareUtil != null && shareUtil.popupWindow != null
						&& shareUtil.isPopupShowing()) {
					shareUtil.dismissPopup();
				} else if (definitionPopup != null && definitionPopup.isShowing()) {
					definitionPopup.dismiss();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else if (ev.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& ev.getAction() != KeyEvent.ACTION_UP) {
			// Menu toggles the player controls; videoFragment must exist.
			videoFragment.toggleControls();
		} else {
			returnValue = super.dispatchKeyEvent(ev);
		}

		return returnValue;
	}

	/**
	 * The radio group works as action buttons: one id adds a favorite, and the other closes the
	 * quality popup and opens sharing. The button is unchecked afterwards so that no option stays
	 * shown as selected.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.average_price_radio:
			collectVideo();
			break;
		case R.id.global_message_radio:
			if (definitionPopup != null && definitionPopup.isShowing()) {
				definitionPopup.dismiss();
			}
			shareVideo();
			break;
		default:
			break;
		}
		RadioButton button = (RadioButton) findViewById(checkedId);
		button.setChecked(false);
	}

	/**
	 * Retry button: shows the loading view and reloads the tabs from tabUrl in a
	 * LoadSwitchTabTask.
	 */
	@Override
	public void onClick(View v) {
		this.loadingBar.setVisibility(View.VISIBLE);
		this.errorLayout.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.GONE);
		this.errorText.setText("");
		switchTabTask = new LoadSwitchTabTask(this);
		switchTabTask.execute(new Object[] { this.tabUrl, this });
	}

	/**
	 * Download-info callback; an empty list is ignored. Otherwise the content becomes the download
	 * target and title, and qualities are indexed by resolution, where a repeated resolution keeps
	 * the later entry. A single quality downloads at once, while several open the picker.
	 */
	@Override
	public void onCompleted(List<Videos> list, String contentId,
			String contentName) {
		if (list.size() > 0) {
			downloadContentId = contentId;
			downloadContentName = contentName;

			title = contentName;
			kiwiBundle2 = new Bundle();
			kiwiBundle2.putString("contentName", contentName);
			kiwiBundle2.putString("contentId", contentId);
			qualityIds = new ArrayList<String>();
			resolutionMap = new LinkedHashMap<String, Videos>();
			for (int i = 0; i < list.size(); i++) {
				qualityIds.add(list.get(i).getQualityid());
				if (list.get(i).getResolution()!= null) {
					resolutionMap.put(list.get(i).getResolution(), list.get(i));
				}
			}
			videoList = list;
			if (videoList.size() == 1 && videoList.get(0) != null) {
				selectedResolution = videoList.get(0).getResolution();
				startDownload();
			} else {
				showDefinitionPopup();
			}
		}
	}

	/**
	 * Closes popups and switches the layout. Landscape shows the player full screen and hides the
	 * bottom bar and navigation; portrait restores them, leaves full screen and closes the DLNA
	 * renderer picker. Without a player fragment only the quality popup is closed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ULog.d("onConfigurationChanged");

		if (definitionPopup != null && definitionPopup.isShowing()) {
			definitionPopup.dismiss();
		}

		if (videoFragment == null){
			return;
		}
		shareUtil = ShareUtil.getInstance(this);
		if (shareUtil != null) {
			shareUtil.dismissPopup();
		}
		// 横屏
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The player container may be hidden; landscape always shows it.
			if (!playerContainer.isShown()) {
				playerContainer.setVisibility(View.VISIBLE);
			}
			bottomLayout.setVisibility(View.GONE);
			findViewById(R.id.layout_navgation).setVisibility(View.GONE);
			isLandscape = true;
			videoFragment.applyOrientation(isLandscape);
			videoFragment.createLandPopup();
			updateLayoutMargins();
			setFullScreen(true);

			// 竖屏
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandscape = false;
			videoFragment.applyOrientation(isLandscape);
			videoFragment.createPortPopup();
			updateLayoutMargins();
			findViewById(R.id.layout_navgation).setVisibility(View.VISIBLE);
			setFullScreen(false);
			bottomLayout.setVisibility(View.VISIBLE);
			DLNAControlCenter.getInstance().dismissRenderSelector();
		}
	}

	/**
	 * Order matters here: the no-title feature must be requested before setContentView, views must
	 * exist before initViews runs, and intentExtras is set before the tab loads that write into
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ULog.i("onCreate");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_activity_video_detail);

		initViews();
		httpActions = new HttpActions(this);
		intentExtras = getIntent().getExtras();
		initOrientationListener();
		createVideoFragment(getIntent().getExtras());
		loadDetailData(getIntent());

	}

	/**
	 * Removes the player fragment, stops the orientation listener and resets the episode and album
	 * adapters' static selections to 0, so the next detail screen starts at the first item.
	 * fromPlayRecord is cleared here, and fromLiveInteractive is set again by the next initViews.
	 */
	@Override
	protected void onDestroy() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.remove(videoFragment);
		transaction.commitAllowingStateLoss();
		super.onDestroy();

		orientationListener.disable();
		EpisodeGridViewAdapter.selectedIndex = 0;
		AlbumListItemAdapter.selectedPosition = 0;
		if (pagerAdapter != null) {
			pagerAdapter.setPageSize(0);
		}
		if (definitionPopup != null && definitionPopup.isShowing()) {
			definitionPopup.dismiss();
			definitionPopup = null;
		}
		
		fromPlayRecord = false;
		shareUtil = null;
		ULog.d("--> onDestroy");
	}

	/**
	 * Back closes the quality popup or finishes the activity, and the event is still passed to the
	 * base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) // 如果是按下返回键,关闭popwindow
		{
			if (definitionPopup != null && definitionPopup.isShowing()) {
				definitionPopup.dismiss();
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reloads for the new intent, then swaps in its extras and resets both once-per-load flags, so
	 * the next episode list and player fragment are handled as on a fresh launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadDetailData(intent);
		intentExtras=intent.getExtras();
		isEpisodeInit = true;
		isFirstFragment = true;
	}

	/**
	 * Cancels authorization; startAuthPlay replaces a finished task on its next call.
	 */
	@Override
	protected void onPause() {
		ULog.i("onPause");
		super.onPause();

		if (null != authTask) {
			authTask.cancel(true);
		}
	}

	@Override
	protected void onRestart() {
		ULog.i("onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		ULog.i("onResume");
		super.onResume();
	}

	/**
	 * When reloadOnStart is set, authorization runs again with the current extras.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (reloadOnStart) {
			startAuthPlay(intentExtras);
		}
	}

	@Override
	protected void onStop() {
		ULog.i("onStop");
		super.onStop();
	}

	/**
	 * With video keys disabled, the fragment is always told it has no focus; & on two booleans
	 * gives the same result as &&.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ULog.d("--> LiveInteractActivity onWindowFocusChanged()");
		ULog.d("hasFocus              = " + hasFocus);
		ULog.d("mIsChannel            = " + isChannel);

		hasWindowFocus = hasFocus;

		onVideoFocusChanged(isVideoKeyEnabled & hasFocus);
	}

	/**
	 * An override with an empty body, so resolution reports are ignored here.
	 */
	@Override
	public void setresolution(String resolution) {
	}
}
