/*
 * Shows a live channel: a video player fragment at the top and, below it, a radio-group bar that
 * switches between a schedule fragment, a channel-switch fragment and a ViewPager of interaction
 * tabs. The extras bundle mItent is the shared state: parseArguments reads it, it is handed as
 * arguments to the fragments and tasks, and keys such as "refreshSchedule" and "refreshInteract"
 * are one-shot flags that are removed once acted on. GetLiveProgramAsync is started on create and
 * on new intents, and its result comes back through setLiveInteractData, which rebuilds the tab
 * list and then the pager adapter. AuthAsyncTask runs through loadAuthProducts; setAuthProducts
 * stops the player and shows the subscribe prompt. An orientation sensor listener requests
 * rotations itself, and onConfigurationChanged then re-lays out the screen for portrait or
 * landscape.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.mediaplayer.windows.BasePopupWindow;
import com.zalvafen.tyikty.adapter.AsyncAdapter;
import com.zalvafen.tyikty.asynctasks.AddFavoriteTask;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.asynctasks.GetLiveProgramAsync;
import com.zalvafen.tyikty.asynctasks.ProductSubscribeTask;
import com.zalvafen.tyikty.beans.Aclist;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.AuthProductEntity.AuthProductInfo;
import com.zalvafen.tyikty.beans.CommentNew;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.ProgramEntity.ProgramVideoBean.ProgramVideo;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.fragment.LiveDetailScheduleFrament;
import com.zalvafen.tyikty.fragment.LiveInteractContentFrament;
import com.zalvafen.tyikty.fragment.LiveSwitchChannelFrament;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment.MEDIA_TODO;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment.VPFragmentOnClickListener;
import com.zalvafen.tyikty.fragment.VideoPlayerFragment.VPFragmentPopupWinAutoDissmissOrShowListener;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ShareUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.AlwaysMarqueeTextView;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;
import com.zalvafen.tyikty.view.TabPageIndicator;
import com.zalvafen.video.stats.TysxStats;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * onClick handles the back id and the subscribe button, though bindListeners registers only the
 * subscribe one; onCheckedChanged drives the bottom bar, where favorite and share act as buttons
 * rather than tabs.
 */
public class LiveInteractActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	/**
	 * The player fragment, tagged "B". dispatchKeyEvent, setAuthProducts, onConfigurationChanged
	 * and onDestroy call it without a null check, so they rely on createVideoFragment having run
	 * first.
	 */
	VideoPlayerFragment vPlayerFrament;
	private Bundle mMyBundle;
	/**
	 * Pager adapter for the interaction tabs. It is built over the same list instance held in the
	 * list field, and it is released before each replacement and again in onDestroy.
	 */
	public AsyncAdapter l_adapt;
	private ShareUtil mShareUtil;
	RadioGroup radio_group;
	private boolean windowFocus;
	private RadioButton btn_interact;
	private String mTitle;
	private String mCover;
	private boolean mIsLand;
	/**
	 * An AsyncTask can execute only once, so loadAuthProducts swaps in a new instance when this
	 * one is FINISHED.
	 */
	private AuthAsyncTask mAuthAsyncTask;
	List<AuthProductInfo> mAuthProductList;
	private RelativeLayout layout_interact;
	private RelativeLayout layout_program;
	private RelativeLayout layoutVideo;
	private RadioButton btn_channel;
	private RadioButton btn_schedule;
	private LiveDetailScheduleFrament schFrament;
	private LiveInteractContentFrament cFragment;
	private LiveSwitchChannelFrament channelFrament;
	public ViewPager l_viewPager;
	private boolean _isChannel = false;

	/**
	 * Tab descriptors shared with AsyncAdapter. setLiveInteractData, initTabsFromBundle and
	 * onLiveInfoError clear and refill this list, then createContentFragment builds the adapter
	 * over it.
	 */
	private ArrayList<LiveInteractTab> list = new ArrayList<LiveInteractTab>();
	/**
	 * When set, every onStart re-runs loadAuthProducts.
	 */
	public boolean mNeedRefreshInteractLiveTab = false;

	/**
	 * Position in list of the message tab (type 1). setLiveInteractData sets it to list.size()
	 * just before adding that tab, so with two tabs already present it becomes 2. It stays -1
	 * until then.
	 */
	public int activeIndex = -1;

	private MyOrientationEventListener mScreenListener;
	private TextView tv_subscribe;
	Context context;

	/**
	 * 1 means portrait and 2 landscape. The orientation listener compares a new sensor reading
	 * against this value.
	 */
	int orientationMode;
	/**
	 * Starts at 0, not -1, so the listener's skip-first-reading rule applies only after an unknown
	 * (-1) reading has been seen.
	 */
	int lastDegrees;
	/**
	 * Holds ActivityInfo orientation constants. The seeds 0 and 1 in setupOrientationListener are
	 * SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT.
	 */
	int screenOrientation;
	/**
	 * Extras of the current intent. onNewIntent and updateArguments replace it, and the same
	 * object is passed by reference to fragments and tasks.
	 */
	private Bundle mItent;
	private String mLiveId;
	private String mMessageId;
	private String mMessageName;
	private String mLotteryId;
	private String mLotteryName;
	private String mActivityId;
	private String mActivityName;
	private boolean mControlAccelerometer = true;
	/**
	 * -1 until setAuthProducts reads it. A value of 1 makes the subscribe button ask for
	 * confirmation in a dialog before subscribing.
	 */
	int secondConfirm = -1;
	private AlwaysMarqueeTextView marqueeTv_product;
	private TextView tv_more;

	private int mTabIndex = 0;
	private int mInitialCurrentItem = 0;
	private int mCurrentFlag = mInitialCurrentItem;

	private ArrayList<ProgramVideo> mProgramVideos = null;
	private ArrayList<String> mProgramNames = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters. requestWindowFeature must come before setContentView, the views
		// must exist before listeners are bound, and context must be assigned before
		// parseArguments, which passes it to FreeLiveId.
		super.onCreate(savedInstanceState);
		ULog.info("--> onCreate");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_interact);
		// May be null when the intent has no extras. parseArguments checks for that, but
		// loadAuthProducts and the restore branch below do not.
		mItent = getIntent().getExtras();
		findViews();		//挂载
		this.context = this;
		mAuthAsyncTask = new AuthAsyncTask(context);
		parseArguments();
		setupOrientationListener();
		updateSubscribeLayout();
		bindListeners();
		// Starts the program request with the id resolved by parseArguments. Its result arrives in
		// setLiveInteractData.
		new GetLiveProgramAsync(context, mItent).execute(mLiveId);
		// On restore no fragments come back, since onSaveInstanceState skips super. The player is
		// re-created on the first focus gain through needVideoRestore, and auth products are not
		// reloaded on this path.
		if (savedInstanceState == null) {// content 会自己恢复fragment
			ULog.debug("savedInstanceState is null");
			loadAuthProducts();
			createVideoFragment(mItent);
		} else {
			ULog.debug("savedInstanceState is not null");
			mItent.putInt("playTime", savedInstanceState.getInt("playTime"));
			needVideoRestore = true;
		}
	}

	/**
	 * Set only on the restore path of onCreate. doVideoFragmentFocusChanged consumes it on the
	 * first focus gain.
	 */
	private boolean needVideoRestore = false;

	/**
	 * The id key is chosen in order "liveid", "liveId", "contentId". A bundle with liveId=A and
	 * contentId=B gives A. When none of the keys is present, mLiveId keeps its previous value.
	 */
	private void parseArguments() {
		mMyBundle = mItent;
		if (mMyBundle != null) { 
			if (mItent.containsKey("liveid")) {
				mLiveId = mItent.getString("liveid");
			} else if (mItent.containsKey("liveId")) {
				mLiveId = mItent.getString("liveId");
			} else if (mItent.containsKey("contentId")) {
				mLiveId = mItent.getString("contentId");
			}
			// Overwritten on every parse and set to null when the key is absent; the same holds
			// for mCover.
			freeliveId = mItent.getString("freeliveId");
			mCover = mItent.getString("cover");
			String playType = mMyBundle.getString("playType");
			if (!TextUtils.isEmpty(playType)) {
				playType = mMyBundle.getString("playType");
			}
			/* 增加标题error */
			if (!mItent.containsKey("title")) {
				if (!TextUtils.isEmpty(mLiveId)) {
					// The looked-up title is written back into the bundle, so fragments that later
					// receive mItent as arguments find a "title".
					String mTitleT = FreeLiveId.getTitleByLiveId(context, mLiveId);
					if (!TextUtils.isEmpty(mTitleT)) {
						mItent.putString("title", mTitleT);
					}
				}
			}
		}
	}

	private void bindListeners() {
		tv_subscribe.setOnClickListener(this);
	}

	private String freeliveId;

	@Override
	public void initView2() {
		activityName = "LiveInteractActivity";
	}


	private void findViews() {
		marqueeTv_product = (AlwaysMarqueeTextView) findViewById(R.id.marqueeTv_product);
		tv_more = (TextView) findViewById(R.id.tv_more);
		layout_interact = (RelativeLayout) findViewById(R.id.layout_interact_frament);
		layout_program = (RelativeLayout) findViewById(R.id.framelayout_program);
		layoutVideo = (RelativeLayout) findViewById(R.id.layout_video);
		tv_subscribe = (TextView) findViewById(R.id.tv_subscribe_button);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		radio_group.setOnCheckedChangeListener(this);
		btn_schedule = (RadioButton) findViewById(R.id.btn_schedule);
		btn_interact = (RadioButton) findViewById(R.id.btn_interact);
		btn_channel = (RadioButton) findViewById(R.id.btn_channel);
		l_viewPager = (ViewPager) findViewById(R.id.pager);
	}

	/**
	 * Seeds the orientation fields from the current configuration so the first sensor reading is
	 * compared against the real state. An undefined orientation leaves them at their defaults of 0
	 * and false.
	 */
	private void setupOrientationListener() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mIsLand = true;
			orientationMode = 2;
			screenOrientation = 0;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mIsLand = false;
			orientationMode = 1;
			screenOrientation = 1;
		}
		// When the device cannot report orientation, the listener is never enabled; onDestroy
		// still calls disable on it.
		mScreenListener = new MyOrientationEventListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
		if (mScreenListener.canDetectOrientation()) mScreenListener.enable(); else ULog.info("Can't Detect Orientation! ");
	}

	/**
	 * Public entry for switching content without a new activity. The subscribe prompt is hidden
	 * until a fresh auth result arrives.
	 */
	public void updateArguments(Intent intent) {
		tv_subscribe.setVisibility(View.GONE);
		tv_more.setVisibility(View.GONE);
		marqueeTv_product.setVisibility(View.GONE);
		// The player gets the new extras before mItent is replaced and re-parsed.
		if (vPlayerFrament != null) vPlayerFrament.setPlayData(intent.getExtras());
		mItent = intent.getExtras();
		parseArguments();
		// For the channel tab the key is left in place. The next schedule-tab check in
		// onCheckedChanged then rebuilds the schedule fragment.
		if (mItent.containsKey("refreshSchedule")) {
			refreshCurrentFragment();
		}
	}

	private boolean productPending = false;

	/**
	 * Takes an auth result bundle; nothing happens when it carries no "AuthProductList".
	 */
	public void setAuthProducts(Bundle bundle) {
		if (bundle != null) {
			mBundle = bundle;
			mAuthProductList = bundle.getParcelableArrayList("AuthProductList");
			if (mAuthProductList != null) {
				this.secondConfirm = bundle.getInt("secondConfirm");
				// Once a product list arrives, the player is stopped and the next focus gain is
				// kept from the player (see onWindowFocusChanged). This also happens for an empty
				// list, which shows no prompt.
				productPending = true;
				vPlayerFrament.controlMedia(MEDIA_TODO.STOP);
				if (1 == mAuthProductList.size()) {
					tv_subscribe.setText(context.getString(R.string.subscribe));
					tv_subscribe.setVisibility(View.VISIBLE);
					marqueeTv_product.setVisibility(View.VISIBLE);
					tv_more.setVisibility(View.GONE);
					// The fee goes through Integer.parseInt and an integer division by 100, so
					// "1550" shows as 15. A non-numeric fee makes parseInt throw
					// NumberFormatException.
					marqueeTv_product.setText(context.getString(R.string.txt_product_value) + mAuthProductList.get(0).getProductName() + Integer.parseInt(mAuthProductList.get(0).getFee()) / 100 + "元/月");
				} else if (mAuthProductList.size() > 1) {
					tv_subscribe.setText(context.getString(R.string.subscribe));
					tv_subscribe.setVisibility(View.VISIBLE);
					marqueeTv_product.setVisibility(View.VISIBLE);
					marqueeTv_product.setText(context.getString(R.string.txt_product_value) + mAuthProductList.get(0).getProductName() + Integer.parseInt(mAuthProductList.get(0).getFee()) / 100 + "元/月");
					tv_more.setVisibility(View.VISIBLE);
					// The dialog reads mBundle, mAuthProductList and secondConfirm when clicked,
					// so it uses the latest auth result.
					tv_more.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new DialogFactory(context).showProductListDialog(mBundle, mAuthProductList, secondConfirm);
						}
					});
				}
			}
		}
	}

	Bundle mBundle;

	/**
	 * Clears the result keys of the previous auth run from the bundle, because the same bundle is
	 * passed to the next task.
	 */
	private void loadAuthProducts() {
		mItent.remove("AuthProductList");
		mItent.remove("error");
		mItent.remove("code");
		mItent.remove("statusCode");
		mItent.remove("msg");
		mItent.remove("orderType");
		String freeliveid = "";
		// The free-live id comes from the bundle when present and non-null; otherwise it is looked
		// up by mLiveId.
		if (mItent.containsKey("freeliveId") && mItent.getString("freeliveId") != null) freeliveid = mItent.getString("freeliveId"); else freeliveid = FreeLiveId.getFreeLiveIdByLiveId(this, mLiveId);
		// While a request is RUNNING the call does nothing. A PENDING task that was never started
		// is executed as it is.
		if (mAuthAsyncTask != null && mAuthAsyncTask.getStatus() != Status.RUNNING) {
			if (mAuthAsyncTask.getStatus() == Status.FINISHED) {
				mAuthAsyncTask.cancel(true);
				mAuthAsyncTask = new AuthAsyncTask(this);
			}
			// The free-live id is attached only when it is non-empty, does not contain "null" and
			// ptype is "3". A stored id of "null" is therefore ignored.
			if (!TextUtils.isEmpty(freeliveid) && !freeliveid.contains("null") && "3".equalsIgnoreCase(mItent.getString("ptype"))) {
				mAuthAsyncTask.setFreeLiveIdOrPid(freeliveid, "");
				mAuthAsyncTask.execute(mItent);
			} else {
				mAuthAsyncTask.execute(mItent);
			}
			// The subscribe button is made visible whenever a request starts, before any product
			// is known.
			tv_subscribe.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts only on the tab that is currently checked. The interaction tab is not refreshed here.
	 */
	private void refreshCurrentFragment() {
		if (radio_group.getCheckedRadioButtonId() == R.id.btn_schedule) {
			if (schFrament != null) {
				schFrament.refresh();
				// The key is removed only after a schedule fragment has actually been refreshed.
				mItent.remove("refreshSchedule");
			}
		} else if (radio_group.getCheckedRadioButtonId() == R.id.btn_channel) {
			// The channel fragment takes the new bundle in place and is not rebuilt.
			if (channelFrament != null) channelFrament.updateAdapterBundle(mItent);
		}
	}

	/**
	 * The first player created in an activity instance gets null arguments; the flag is then
	 * cleared for later creations.
	 */
	private boolean firstVideoLoad = true;
	private PopupWindow mPopupWindow = null;

	/**
	 * When a fragment tagged "B" already exists, nothing is done and vPlayerFrament keeps its
	 * current value.
	 */
	private void createVideoFragment(Bundle bundle) {
		ULog.debug("LiveInteractActivity creatVideoFragment()");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		VideoPlayerFragment fragment = (VideoPlayerFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("B");
		if (fragment == null) {
			vPlayerFrament = VideoPlayerFragment.newInstance();
			if (firstVideoLoad) {
				vPlayerFrament.setArguments(null);
				firstVideoLoad = false;
			} else {
				vPlayerFrament.setArguments(bundle);
			}
			vPlayerFrament.setScale(0.38f);
			vPlayerFrament.applyOrientation(mIsLand);
			vPlayerFrament.setPortPopupEnabled(true);
			vPlayerFrament.setOnClickCallback(new VPFragmentOnClickListener() {
				@Override
				public boolean onViewClick(View v) {
					if (vPlayerFrament.isPopupShowing()) {
						vPlayerFrament.toggleControls();
					} else {
						vPlayerFrament.toggleControls();
					}

					return false;
				}
			});

			vPlayerFrament.setPopupAutoDismissListener(new VPFragmentPopupWinAutoDissmissOrShowListener() {
				@Override
				public boolean onPopupAutoDismissOrShow(boolean tag) {
					if (tag) {
						vPlayerFrament.toggleControls();
					} else {
						vPlayerFrament.toggleControls();
					}
					return false;
				}
			});
			transaction.add(R.id.layout_video, vPlayerFrament, "B");
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// commitAllowingStateLoss does not throw if the activity state has already been saved,
			// which can happen when this runs from a focus change.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * On the restore path the first focus gain only creates the player and is not forwarded to it.
	 * Every later change goes to onWindowFocusChanged2.
	 */
	private void doVideoFragmentFocusChanged(boolean hasFocus) {
		ULog.debug("--> LiveInteractActivity doVideoFragmentFocusChanged() " + " hasFocus = " + hasFocus);
		if (hasFocus && needVideoRestore) {
			createVideoFragment(mItent);
			needVideoRestore = false;
		} else if (vPlayerFrament != null)
			vPlayerFrament.onWindowFocusChanged2(hasFocus);
	}

	/**
	 * Runs only when the schedule tab is showing and its fragment exists. The fragment is replaced
	 * with a new one whose arguments are the current mItent, so it reflects the new intent.
	 */
	private void showScheduleFragment() {
		if (radio_group.getCheckedRadioButtonId() != R.id.btn_schedule || schFrament == null) return;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.remove(schFrament);
		schFrament = new LiveDetailScheduleFrament();
		schFrament.setArguments(mItent);
		schFrament.setHandler(uiHandler);
		ft.add(R.id.layout_interact_frament, schFrament, "lDSFrament");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setTransitionStyle(2131623966);
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Each branch below tests action != 1, and KeyEvent.ACTION_UP is 1. Key-down and repeat
		// events are handled here, while the up event of every key falls through to super.
		boolean result = true;
		ULog.info("event.getKeyCode = " + event.getKeyCode() + "event.getAction() = " + event.getAction());
		//音量加减键控制播放音量
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() != 1) {
			if (videoControlEnabled) {
				vPlayerFrament.sendMessageWithArg(100, 101);
				result = true;
			} else {
				result = super.dispatchKeyEvent(event);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() != 1) {
			if (videoControlEnabled) {
				vPlayerFrament.sendMessageWithArg(100, 102);
				result = true;
			} else {
				result = super.dispatchKeyEvent(event);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != 1) {
			// While the player is locked, back only shows a toast, and the event is still
			// consumed.
			if (PlayData.getInstance().isLocked()) {
				BasePopupWindow.showNoSupportToast(this);
			} else if (mIsLand) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				result = true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mShareUtil != null) {
				// An open share popup is closed first, and a later back press then finishes the
				// activity.
				if (mShareUtil.isPopupShowing() && mShareUtil.popupWindow != null) {
					mShareUtil.dismissPopup();
					result = true;
				} else {
					finish();
					result = true;
				}
			} else {
				finish();
				result = true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() != 1) {
			// When the video area is hidden, returning false reports the menu key as unhandled
			// without calling super.
			if (!layoutVideo.isShown()) {
				ULog.info("meun");
				result = false;
			} else {
				if (vPlayerFrament.isPopupShowing()) {
					vPlayerFrament.toggleControls();
				} else {
					vPlayerFrament.toggleControls();
				}
				result = true;
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * The position must lie between 0 and the comment count, or List.add throws
	 * IndexOutOfBoundsException.
	 */
	public void addComment(CommentNew tem, int position) {
		CommentNew tempP = tem;
		l_adapt.comments.add(position, tempP);
		l_adapt.updateCommentFooter();
		l_adapt.notifyDataSetChanged();
		// Every message tab (type 1) has its own comment adapter refreshed, not only the visible
		// one.
		for (LiveInteractTab live : list) {
			if (live.getType() == 1) {
				l_adapt.getCommentAdapter(live).notifyDataSetChanged();
			}

		}
	}

	/**
	 * Passing false shows the tab bar and passing true hides it.
	 */
	public void setTabsVisible(boolean tabsVisible) {
		if (!tabsVisible) {
			radio_group.setVisibility(View.VISIBLE);
		} else {
			radio_group.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This also runs on the first start, so loadAuthProducts can then be called twice with the
		// onCreate request; a request still RUNNING makes the second call a no-op.
		if (mNeedRefreshInteractLiveTab) {
			loadAuthProducts();
		}
		ULog.info("--> onStart");

	}

	@Override
	protected void onStop() {
		super.onStop();
		ULog.info("--> onStop");
	}

	/**
	 * Receives a click on an area inside an interaction tab. It hands off to the area's own screen
	 * and closes this one.
	 */
	OnClickTypeListener cTypeListener = new OnClickTypeListener() {
		@Override
		public void onClickType(Bundle bundle) {
			ULog.info("bundle-->"+bundle.toString());
			// When the user is not logged in, the click has no effect.
			if (Util.isLoggedIn(context)) {
				// "clickParam" is read as an int and written back as a String under the same key,
				// so 3 becomes "3".
				int putInt = bundle.getInt("clickParam");
				bundle.putString("parentContentid", bundle.getString("parentContentid"));
				bundle.putBoolean("from_live_interactive", true);
				bundle.putString("clickParam", String.valueOf(putInt));
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// The player is removed before the hand-off. The video container keeps its current
				// height as a minimum so the layout does not collapse before finish completes.
				transaction.remove(vPlayerFrament);
				int playerHeight = ((RelativeLayout) findViewById(R.id.layout_video)).getHeight();
				((RelativeLayout) findViewById(R.id.layout_video)).removeAllViews();
				((RelativeLayout) findViewById(R.id.layout_video)).setMinimumHeight(playerHeight);
				transaction.commitAllowingStateLoss();
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
				finish();
			}
		}
	};

	/**
	 * Rebuilds the pager from list and the current tab ids. The old adapter is released first,
	 * because a new one replaces it.
	 */
	public void createContentFragment(){
		ULog.debug("LiveInteractActivity creatInteractContentFragment()");
		if (l_adapt != null) {
			l_adapt.release();
		}
		l_adapt = new AsyncAdapter(list, this, mLotteryId, cTypeListener, uiHandler);
		l_adapt.setActivityId(mActivityId);
		l_adapt.setLiveInfo(mLiveId, mMessageId, mTitle);
		l_viewPager.setAdapter(l_adapt);
		// A limit equal to the tab count keeps every tab page alive. With 0 tabs, ViewPager raises
		// a limit below 1 to its default.
		l_viewPager.setOffscreenPageLimit(list.size());
		l_adapt.notifyDataSetChanged();
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setBackgroundResource(R.drawable.live_schedule_tab_bg);
		mIndicator.setViewPager(l_viewPager);
		// Selecting item 0 is skipped when the indicator has no tab views.
		if (mIndicator.getChildCount() > 0) mIndicator.setCurrentItem(0);
		// A sole tab whose name is a single space hides the indicator.
		if (list.size() == 1 && list.get(0) != null && list.get(0).getName().equals(" ")) {
			mIndicator.setVisibility(View.GONE);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
		}
		mIndicator.notifyDataSetChanged();
	}

	/**
	 * The last content tab checked (schedule, interact or channel). Favorite and share re-check it
	 * so the bar returns to where it was.
	 */
	private int checkedTabId = R.id.btn_interact;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.btn_schedule:
				if (mShareUtil != null && mShareUtil.isPopupShowing() && mShareUtil.popupWindow != null) {
					mShareUtil.dismissPopup();
				}
				FragmentManager fmSchedule = getSupportFragmentManager();
				FragmentTransaction ftSchedule = fmSchedule.beginTransaction();
				// The schedule fragment is created lazily. When the channel fragment exists, it is
				// hidden in the same transaction.
				if (schFrament == null) {
					schFrament = new LiveDetailScheduleFrament();
					schFrament.setArguments(mItent);
					schFrament.setHandler(uiHandler);
					if (channelFrament != null) {
						ULog.debug("SChannelFrament.isAdded() = " + channelFrament.isAdded());
						ftSchedule.hide(channelFrament).add(R.id.layout_interact_frament, schFrament, "lDSFrament");
					} else {
						ftSchedule.add(R.id.layout_interact_frament, schFrament, "lDSFrament");
					}
					ftSchedule.commitAllowingStateLoss();
				} else {
					// A pending "refreshSchedule" key replaces the existing fragment with one
					// built from the current bundle and consumes the key.
					if (mItent.containsKey("refreshSchedule")) {
						mItent.remove("refreshSchedule");
						ftSchedule.remove(schFrament);
						schFrament = new LiveDetailScheduleFrament();
						schFrament.setArguments(mItent);
						schFrament.setHandler(uiHandler);
						if (channelFrament != null) {
							ftSchedule.hide(channelFrament).add(R.id.layout_interact_frament, schFrament, "lDSFrament");
						} else {
							ftSchedule.add(R.id.layout_interact_frament, schFrament, "lDSFrament");
						}
					}
					// Hiding the channel fragment again is harmless when this transaction has
					// already hidden it.
					if (channelFrament != null) {
						ftSchedule.hide(channelFrament);
					}
					ftSchedule.show(schFrament);
					ftSchedule.commitAllowingStateLoss();
				}
				layout_program.setVisibility(View.GONE);
				layout_interact.setVisibility(View.VISIBLE);
				checkedTabId = R.id.btn_schedule;
				break;
			case R.id.btn_interact:
				if (mShareUtil != null && mShareUtil.isPopupShowing() && mShareUtil.popupWindow != null) {
					mShareUtil.dismissPopup();
				}
				layout_interact.setVisibility(View.GONE);
				layout_program.setVisibility(View.VISIBLE);
				FragmentManager fmProgram = getSupportFragmentManager();
				FragmentTransaction ftProgram = fmProgram.beginTransaction();
				if (schFrament != null) {
					ftProgram.hide(schFrament);
				}
				if (channelFrament != null) {
					ftProgram.hide(channelFrament);
				}
				ftProgram.commitAllowingStateLoss();
				// A pending "refreshInteract" re-requests the program data instead of touching the
				// adapter. The tabs are rebuilt when setLiveInteractData runs, and no action
				// report is sent.
				if (mItent.containsKey("refreshInteract")) {
					new GetLiveProgramAsync(context, mItent).execute(mLiveId);
					mItent.remove("refreshInteract");
					checkedTabId = R.id.btn_interact;
					break;
				}
				// The adapter is created only once here; later rebuilds go through
				// createContentFragment.
				if (l_adapt == null) {
					l_adapt = new AsyncAdapter(list, this,mLotteryId, cTypeListener, uiHandler);
					l_adapt.setActivityId(mActivityId);
					l_adapt.setLiveInfo(mLiveId, mMessageId, mTitle);
					l_viewPager.setAdapter(l_adapt);
					l_adapt.notifyDataSetChanged();
					TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
					indicator.setBackgroundResource(R.drawable.live_schedule_tab_bg);
					indicator.setViewPager(l_viewPager);
					if (list.size() == 1 && list.get(0) != null && list.get(0).getName().equals(" ")) {
						indicator.setVisibility(View.GONE);
					} else {
						indicator.setVisibility(View.VISIBLE);
					}
					indicator.notifyDataSetChanged();
				}
				checkedTabId = R.id.btn_interact;
				// Each time the interaction tab is checked, an action with code 40 is queued in
				// the application's report list.
				ActionReport report_interact = new ActionReport(40, mLiveId);
				BaseApplication.getInstance().getActionReports().add(report_interact);
				break;
			case R.id.btn_channel:
				if (mShareUtil != null && mShareUtil.isPopupShowing() && mShareUtil.popupWindow != null) {
					mShareUtil.dismissPopup();
				}
				FragmentManager fmChannel = this.getSupportFragmentManager();
				FragmentTransaction ftChannel = fmChannel.beginTransaction();
				// The channel fragment is created lazily and, like the schedule fragment, is later
				// only hidden and shown.
				if (channelFrament == null) {
					channelFrament = new LiveSwitchChannelFrament();
					channelFrament.setArguments(mItent);
					if(schFrament!=null){
						ftChannel.hide(schFrament).add(R.id.layout_interact_frament, channelFrament, "SChannelFrament");
					}else{
						ftChannel.add(R.id.layout_interact_frament, channelFrament, "SChannelFrament");
					}
					ftChannel.commitAllowingStateLoss();
				} else {
					if(schFrament!=null){
						ftChannel.hide(schFrament).show(channelFrament);
					}else{
						ftChannel.show(channelFrament);
					}
					ftChannel.commitAllowingStateLoss();
				}
				// Leaving for the channel list clears the activity id. A later
				// createContentFragment then passes null to setActivityId.
				mActivityId = null;
				layout_interact.setVisibility(View.VISIBLE);
				layout_program.setVisibility(View.GONE);
				checkedTabId = R.id.btn_channel;
				ActionReport report_channel = new ActionReport(41, mLiveId);
				BaseApplication.getInstance().getActionReports().add(report_channel);
				break;
			// Re-checking the previous tab calls this listener again, so that tab's branch runs a
			// second time, including its action report.
			case R.id.btn_favorate:
				if (mShareUtil != null && mShareUtil.isPopupShowing() && mShareUtil.popupWindow != null) {
					mShareUtil.dismissPopup();
				}

				((RadioButton) findViewById(checkedTabId)).setChecked(true);
				// Favoriting needs a login and uses the "liveId" key, falling back to "contentId".
				// With neither key, or no login, nothing is sent.
				if (Util.isLoggedIn(this)) {
					if (mItent.getString("liveId") != null) {
						new AddFavoriteTask(this).execute("3", mItent.getString("liveId"), mItent.getString("liveId"));
					} else if (mItent.getString("contentId") != null) {
						new AddFavoriteTask(this).execute("3", mItent.getString("contentId"), mItent.getString("contentId"));
					}

				}
				break;
			// Like favorite, share first restores the previous tab, which runs that tab's branch
			// again.
			case R.id.btn_share:
				((RadioButton) findViewById(checkedTabId)).setChecked(true);
				mShareUtil = ShareUtil.getInstance(this);
				String des = mItent.getString("description");
				if(des == null){
					des = "";
				}
				String coverL = null;
				// The cover is looked up in order: channel info by mLiveId, then the bundle's
				// "cover", then the launching intent's "cover".
				if (!TextUtils.isEmpty(mLiveId)) {
					Bundle newB = LiveChannels.getLiveChannelInfo(context, mLiveId);
					if (newB.containsKey("cover")) {
						coverL = newB.getString("cover");
					}
				} else {
					// With no live id, "contentId" is used for the lookup and also becomes
					// mLiveId, so it is the id the share payload and the report carry.
					String contentId = mItent.getString("contentId");
					Bundle newB = LiveChannels.getLiveChannelInfo(context, contentId);
					mLiveId = mItent.getString("contentId");
					if (newB.containsKey("cover")) {
						coverL = newB.getString("cover");
					}
				}
				if (coverL == null && mItent.containsKey("cover")) {
					coverL = mItent.getString("cover");
				} else if (coverL == null && getIntent().getExtras().containsKey("cover")) {
					coverL = getIntent().getStringExtra("cover");
				}
				// The share payload is title, description ("" when missing), cover, id and the
				// constant "2", in that order.
				String[] mS = new String[] { mItent.getString("title"), des, coverL, mLiveId, "2" };
				mShareUtil.showSharePopup(mS);
				ActionReport reportShare = new ActionReport(13, mLiveId);
				BaseApplication.getInstance().getActionReports().add(reportShare);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_top:
				Util.hideSoftInput(v);
				if (PlayData.getInstance().isLocked()) {
					Toast.makeText(context, context.getString(R.string.video_player_drag), Toast.LENGTH_SHORT).show();
				} else {
					this.finish();
					TysxStats.onEvent(10401, null);
				}
				break;
			case R.id.tv_subscribe_button:
				// secondConfirm 1 asks for confirmation first. Only the left dialog button
				// subscribes, using the first product and the stored auth bundle.
				if (1 == secondConfirm) {
					final DialogFactory dialogFactory = new DialogFactory(context);
				    dialogFactory.showVipPackageDialog(mAuthProductList.get(0).getProductName(), mAuthProductList.get(0).getFee(), new onBtnClickListener() {
						@Override
						public void btnLeftClickListener(View v) {
							ProductSubscribeTask.Subscribe(context, mBundle, mAuthProductList.get(0));
						}

						@Override
						public void btnRightClickListener(View v) {

						}

						@Override
						public void btnCloseClickListener(View v) {

						}

						@Override
						public void btnNeutralClickListener(View v) {

						}
					}); 
				} else {
					// Without confirmation, the click re-runs the auth request.
					loadAuthProducts();
				}
				break;
		}
	}

	/**
	 * One gate shared by three paths: the volume keys in dispatchKeyEvent, the orientation
	 * listener, and the focus forwarding in onWindowFocusChanged.
	 */
	boolean videoControlEnabled = true;

	/**
	 * AsyncAdapter's comment input: while the keyboard is up, the volume keys, the orientation
	 * sensor and window focus no longer drive the player.
	 */
	public void setKeyboardShown(boolean shown) {
		videoControlEnabled = !shown;
	}

	@Override
    protected void onResume() {
        super.onResume();
        ULog.info("--> onResume");
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (cFragment != null) {
			cFragment.handleCommentResult(requestCode, data);
		}
	}

	// 102 shows the tab bar, 103 hides it
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 102:
					radio_group.setVisibility(View.VISIBLE);
					break;
				case 103:
					radio_group.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ULog.info("onConfigurationChanged");
		mShareUtil = ShareUtil.getInstance(this);
		if(mShareUtil!=null){
			mShareUtil.dismissPopup();
		}
		// Landscape makes the video full screen: the side fragments and the tab bar are hidden,
		// and the window goes full screen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			if(!layoutVideo.isShown()){
				layoutVideo.setVisibility(View.VISIBLE);
			}
			// These are static fields of AsyncAdapter, so every adapter instance sees the new
			// values.
			AsyncAdapter.loadMode = 2;
			AsyncAdapter.positionNone = 1;
			FragmentManager fm;
			FragmentTransaction ft;
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			if (radio_group.getCheckedRadioButtonId() == R.id.btn_schedule) {
				if (schFrament != null) {
					ft.hide(schFrament);
				}
			} else if (radio_group.getCheckedRadioButtonId() == R.id.btn_channel) {
				if (channelFrament != null) ft.hide(channelFrament);
			}
			ft.commitAllowingStateLoss();
			mIsLand = true;
			// The player is switched before its landscape popup is built.
			vPlayerFrament.applyOrientation(mIsLand);
			vPlayerFrament.createLandPopup();
			radio_group.setVisibility(View.GONE);
			updateSubscribeLayout();
			setFullScreen(true);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait restores the tab bar and shows only the fragment of the checked tab again.
			AsyncAdapter.loadMode = 1;
			AsyncAdapter.positionNone = 2;
			mIsLand = false;
			vPlayerFrament.applyOrientation(mIsLand);
			vPlayerFrament.createPortPopup();
			radio_group.setVisibility(View.VISIBLE);
			updateSubscribeLayout();
			setFullScreen(false);
			FragmentManager fm;
			FragmentTransaction ft;
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			if (radio_group.getCheckedRadioButtonId() == R.id.btn_schedule) {
				if (schFrament != null) {
					ft.show(schFrament);
				}
			} else if (radio_group.getCheckedRadioButtonId() == R.id.btn_channel) {
				if (channelFrament != null) {
					ft.show(channelFrament);

				}
			}
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * The subscribe button's margins are fractions of the screen size. In landscape with width
	 * 1920 and height 1080 it sits at left 864 and top 486. In portrait with width 1080 and height
	 * 1920 it sits at left 768 and top (int) 118.8 = 118.
	 */
	private void updateSubscribeLayout() {
		int width = Util.getScreenWidth(this);
		int height = Util.getScreenHeight(this);
		LayoutParams rllp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(mIsLand){
			rllp2.setMargins((int) (width*0.45), (int) (height * 0.45),0,0);
		}else {
			rllp2.setMargins((int) (height*0.4), (int) (width * 0.11),0,0);
		}
		tv_subscribe.setLayoutParams(rllp2);
	}

	/**
	 * One flag is always set and the other cleared, so FLAG_FULLSCREEN and
	 * FLAG_FORCE_NOT_FULLSCREEN are never left on together.
	 */
	private void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The layout is requested again so the flag change takes effect at once.
		this.getWindow().getDecorView().requestLayout();
	}

	/**
	 * 点击屏幕旋转后的响应事件
	 */
	private class MyOrientationEventListener extends OrientationEventListener {
		/**
		 * The sensor listener drives rotation itself through setRequestedOrientation and writes
		 * its state into the activity's fields.
		 */
		final LiveInteractActivity activity;
		public MyOrientationEventListener(LiveInteractActivity activity,Context context, int rate) {
			super(context, rate);
			this.activity = activity;
		}
		@Override
		public void onOrientationChanged(final int degrees) {
			if (activity.videoControlEnabled) {
				int orientationModeLocal;
				orientationModeLocal = activity.orientationMode;

				int screenOrientationLocal;
				screenOrientationLocal = activity.screenOrientation;

				initializeOrientationMode(degrees,orientationModeLocal, activity.lastDegrees, screenOrientationLocal);
			}
		}

		/**
		 * -1 is OrientationEventListener.ORIENTATION_UNKNOWN. It is recorded so that the next real
		 * reading only primes lastDegrees and is not acted on.
		 */
		private void initializeOrientationMode(int degrees, int orientationModeLocal, int lastDegreesLocal, int screenOrientationLocal) {

			ULog.info("Orientation degrees === " + degrees);

			if (degrees == -1) {
				activity.lastDegrees = degrees;
				return;
			}

			if (activity.lastDegrees == -1) {
				activity.lastDegrees = degrees;
				return;
			}

			activity.lastDegrees = degrees;

			// Only readings within 15 degrees of an axis count. For example, 10 gives PORTRAIT,
			// 180 REVERSE_PORTRAIT, 90 REVERSE_LANDSCAPE and 270 LANDSCAPE, while 45 falls between
			// bands and is ignored.
			if (degrees > 345 || degrees <= 15) {
				orientationModeLocal = 1; // Set to portrait mode
				screenOrientationLocal = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else if (degrees > 165 && degrees <= 195) {
				orientationModeLocal = 1; // Set to portrait mode
				screenOrientationLocal = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			} else if (degrees > 75 && degrees <= 105) {
				orientationModeLocal = 2; // Set to landscape mode
				screenOrientationLocal = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			} else if (degrees > 255 && degrees <= 285) {
				orientationModeLocal = 2; // Set to landscape mode
				screenOrientationLocal = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else
				return;// Otherwise , do nothing, return directly

			// A reading with the same mode as the current one is ignored, except for a flip
			// between LANDSCAPE and REVERSE_LANDSCAPE. So 270 to 90 rotates the screen, while 0 to
			// 180 (portrait to reverse portrait) does not.
			if ((orientationModeLocal == activity.orientationMode) && (!((activity.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) && (screenOrientationLocal == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))) && (!((activity.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) && (screenOrientationLocal == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)))) {
				return;
			} else {
				// The new state is stored before the lock check. While the player is locked, the
				// orientation is recorded but not applied, and the same reading will not trigger
				// again.
				activity.orientationMode = orientationModeLocal;
				activity.screenOrientation = screenOrientationLocal;
			}

			if (!PlayData.getInstance().isLocked()) {
				activity.setRequestedOrientation(screenOrientationLocal);
				ULog.info("orientation changed to " + activity.orientationMode);
			} else {
				BasePopupWindow.showNoSupportToast(activity);

			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ULog.info(" --> onRestoreInstanceState");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ULog.info("--> onPause");
		if (mAuthAsyncTask != null) {
			mAuthAsyncTask.cancel(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called: the fragments are built again by code on restore, and
		// createVideoFragment would not bind a player that the fragment manager brought back.
		ULog.debug("onSaveInstanceState myBundle = " + mItent.toString());
		// The play time goes into outState for a later onCreate and into mItent for this instance.
		mItent.putInt("playTime", PlayData.getInstance().getPlayTime());
		outState.putInt("playTime", PlayData.getInstance().getPlayTime());

	}


	/**
	 * Clears the tab ids so a new channel does not inherit the interaction tabs of the previous
	 * one.
	 */
	private void clearTabArgs() {
		mMessageId = null;
		mMessageName = null;
		mLotteryId = null;
		mLotteryName = null;
		mActivityId = null;
		mActivityName = null;
	}

	/**
	 * Builds the tabs from the "alrist" JSON array string and then rebuilds the pager. An empty
	 * string either re-requests the data (loadAlrist) or falls back to the flat tab keys of the
	 * bundle.
	 */
	public void setLiveInteractData(Bundle bundle, boolean loadAlrist) {
		String alriststr = bundle.getString("alrist");
		ULog.info("setLiveInteractData-->" + alriststr);
		LiveInteractTab live = null;
		// The tab list and the pager's page views are cleared before either path runs, including
		// the re-request path that returns early.
		list.clear();
		l_viewPager.removeAllViews();

		if (alriststr != null && alriststr.length() > 0) {
			// The lowercase "liveid" key, when present, sets the id; otherwise the resolved id stays.
			if (mItent.containsKey("liveid")) mLiveId = mItent.getString("liveid");
			// The title comes from mItent, not from the incoming bundle.
			mTitle = mItent.getString("title");
			try {
				Gson gson = new Gson();
				JSONArray array = new JSONArray(alriststr);
				// Each array element is mapped with Gson onto Aclist, and elements with an empty
				// name or content are skipped.
				for (int index = 0; index < array.length(); index++) {
					String string = array.getJSONObject(index).toString();

					Aclist mAclist = gson.fromJson(string, Aclist.class);
					live = new LiveInteractTab();
					if (!mAclist.getName().equalsIgnoreCase("") && !mAclist.getContent().equalsIgnoreCase("")) {
						live.setClickParm(mAclist.getAreatype());
						//挂载内容类型
						live.setContenttype(mAclist.getContenttype());
						live.setId(mAclist.getContent());
						live.setContent(mAclist.getContent());
						live.setName(mAclist.getName());
						live.setLiveId(mLiveId);
                        live.setLiveTitle(mTitle);
						// Source types map to tab types as follows. Type 1 uses areatype 1→9,
						// 2→10, 3→8 and 4→11, and any other areatype keeps the tab's default type.
						// Type 2 becomes 1 (messages), type 3 becomes 99 and type 4 becomes 6. Any
						// other type is added with the default type.
						switch (mAclist.getType()) {
							case 1: {
								switch (mAclist.getAreatype()) {
									case 1:
										live.setType(9);
										break;
									case 2:
										live.setType(10);
										break;
									case 3:
										live.setType(8);
										break;
									case 4:
										live.setType(11);
										break;
								}
								list.add(live);

								break;
							}
							// The message tab also records its index and its id, which
							// createContentFragment later passes to the adapter.
							case 2: {
								live.setType(1);
								live.setLiveTitle(mTitle);
								//添加互动集合的索引
								activeIndex = list.size();
								mMessageId = mAclist.getContent();
								list.add(live);
								break;
							}
							// The activity tab's content becomes mActivityId, which the adapter
							// receives through setActivityId.
							case 3: {
								live.setType(99);
								mActivityId = live.getContent();
								list.add(live);
								break;
							}
							case 4: {
								live.setType(6);

								list.add(live);

								break;

							}
							default:
								list.add(live);
								break;
						}

					}
				}
			} catch (JSONException e) {
				// Malformed JSON stops the parse, and the tabs parsed so far are still shown by
				// createContentFragment.
				e.printStackTrace();
			}
		} else {
			// With loadAlrist true, the method returns before createContentFragment, so the pager
			// stays empty until the next result arrives.
			if (loadAlrist) {
                new GetLiveProgramAsync(context, mItent).execute(mLiveId);
				return;
			}
			ULog.debug("直播互动集合没有数据");

			//给集合添加默认值
			initTabsFromBundle(bundle);

		}
		// Reached from both the parsed path and the fallback path.
		createContentFragment();
	}

	/**
	 * GetLiveProgramAsync could not load the schedule detail (TVException): the user is told, and
	 * the interaction tabs of an earlier channel are dropped.
	 */
	public void onLiveInfoError() {
		new DialogFactory(context).showToast(getString(R.string.net_error_other_reason), Toast.LENGTH_SHORT);
		// An empty list gives an adapter with no tabs, so the previous channel's interaction
		// content is no longer shown.
		clearTabArgs();
		list.clear();
		createContentFragment();
	}

	/**
	 * Builds tabs from flat bundle keys in the fixed order message, lottery, activity. For
	 * example, a bundle with messageId and lotteryId yields three tabs of types 1, 6 and 7.
	 */
	private void initTabsFromBundle(Bundle val) {
		list.clear();
		// Only the lowercase "liveid" key is read here, and mLiveId becomes null when it is
		// absent.
		mLiveId = val.getString("liveid");
		mTitle = val.getString("title");
		mMessageId = val.getString("messageId");
		mMessageName = val.getString("messageName");

		mLotteryId = val.getString("lotteryId");
		mLotteryName = val.getString("lotteryName");

		mActivityId = val.getString("activityId");
		mActivityName = val.getString("activityName");
		LiveInteractTab live;
		//有互动集合的数据,加载互动集合里面的数据
		if (!TextUtils.isEmpty(mMessageId)) {
			// Only the message tab carries the live id and title.
			live = new LiveInteractTab();
			live.setLiveId(mLiveId);
			live.setLiveTitle(mTitle);
			live.setId(mMessageId);
			live.setName(mMessageName);
			live.setType(1);
			list.add(live);
		}

		// A lottery yields two tabs with the same id: the lottery itself (type 6) and a
		// winners-list tab (type 7).
		if (!TextUtils.isEmpty(mLotteryId)) {
			live = new LiveInteractTab();
			live.setId(mLotteryId);
			live.setName(mLotteryName);
			live.setType(6);
			list.add(live);

			live = new LiveInteractTab();
			live.setId(mLotteryId);
			live.setName("中奖名单");
			live.setType(7);
			list.add(live);

		}
		// An activity likewise yields two tabs: the activity (type 99) and a rules tab (type 2).
		if (!TextUtils.isEmpty(mActivityId)) {
			live = new LiveInteractTab();
			live.setId(mActivityId);
			live.setName(mActivityName);
			live.setType(99);
			list.add(live);

			live = new LiveInteractTab();
			live.setId(mActivityId);
			live.setName("规则");
			live.setType(2);
			list.add(live);
		}
	}

	@Override
	protected void onDestroy() {
		// The player fragment is removed before super.onDestroy, while the fragment manager can
		// still take the transaction.
		FragmentManager fmVideo = getSupportFragmentManager();
		FragmentTransaction ftVideo = fmVideo.beginTransaction();
		ftVideo.remove(vPlayerFrament);
		ftVideo.commitAllowingStateLoss();
		if (l_adapt != null) {
			l_adapt.release();
		}
		super.onDestroy();

		// Disabling the sensor listener stops callbacks that would otherwise call
		// setRequestedOrientation on a destroyed activity.
		mScreenListener.disable();
        mShareUtil = null;
        ULog.info("--> onDestroy");
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ULog.info("--> onNewIntent");
		// The new extras replace the shared bundle before anything re-reads it.
		mItent = intent.getExtras();
		parseArguments();
		loadAuthProducts();
		clearTabArgs();
		mCurrentFlag = mInitialCurrentItem;
		new GetLiveProgramAsync(context, mItent).execute(mLiveId);
		// Rebuilds the schedule only when that tab is showing; the other tabs update when the
		// program data arrives.
		showScheduleFragment();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ULog.info("--> LiveInteractActivity onWindowFocusChanged()");
		ULog.info("hasFocus              = " + hasFocus);
		ULog.info("mIsChannel            = " + _isChannel);
		ULog.debug("hasFocus & mIsChannel = " + String.valueOf(_isChannel & hasFocus));

		windowFocus = hasFocus;
		// A focus gain while productPending (or _isChannel) is set is swallowed: both flags are
		// cleared and the player gets no call for it. Any other change is forwarded as hasFocus
		// AND videoControlEnabled, so with the keyboard up the player is told focus is lost.
		if ((_isChannel & hasFocus) || (hasFocus && productPending)) {
			_isChannel = false;
			productPending = false;
		}

		else  doVideoFragmentFocusChanged(hasFocus & videoControlEnabled);
	}

}
