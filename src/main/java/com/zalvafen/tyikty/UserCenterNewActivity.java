package com.zalvafen.tyikty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.FavoriteNewListAdapter;
import com.zalvafen.tyikty.adapter.HistoryNewListAdapter;
import com.zalvafen.tyikty.adapter.OrderByMonthNewListAdapter;
import com.zalvafen.tyikty.asynctasks.UserLogoutTask;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.FavoriteEntity;
import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.TabPageIndicator;
import com.zalvafen.tyikty.view.TelecomListView;
import com.zalvafen.tyikty.view.adp.ViewPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 我的影视
 */
public class UserCenterNewActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	TextView nicknameView;
	private ImageView headImageView;
	private ImageButton backButton;
	private Button settingsButton;
	private Button messageButton;
	private FrameLayout messageContainer;
	private TextView messageCountView;
	private ImageButton messageBadgeIcon;
	private ImageButton searchButton;
	private TextView loginButton;
	private TextView registerButton;
	private TextView logoutView;
	private TextView modifyPasswordView;
	private TextView modifyNicknameView;
	private LinearLayout loggedOutLayout;
	private LinearLayout loggedInLayout;
	/**
	 * Page indexes are fixed: 0 history, 1 orders, 2 favourites. onClick, onKeyDown and the page
	 * listener compare getCurrentItem against these numbers.
	 */
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;

	// 观看历史
	TelecomListView historyListView;
	ProgressBar progressBar;
	Button historyEditButton;
	LinearLayout historyBottomBar;
	private Button historyDeleteButton;
	private Button historySelectAllButton;
	private Button historyCancelButton;
	HistoryNewListAdapter historyAdapter;
	List<HistoryEntity.HistoryBean> historyList;
	TextView historyEmptyView;
	/**
	 * True while the history bottom bar is shown. onResume restores the bar from this flag instead
	 * of reloading history.
	 */
	boolean historyEditMode = false;
	// 我的订购
	private ListView orderListView;
	private TextView orderEmptyView;
	List<OrderEntity.OrderBean> orderList;
	OrderByMonthNewListAdapter orderAdapter;
	// 我的收藏
	private TelecomListView favoriteListView;
	ProgressBar favoriteProgressBar;
	Button favoriteEditButton;
	LinearLayout favoriteBottomBar;
	private Button favoriteDeleteButton;
	private Button favoriteSelectAllButton;
	private Button favoriteCancelButton;
	TextView favoriteEmptyView;
	List<FavoriteEntity.FavoriteInfo.FavoriteBean> favoriteList;
	FavoriteNewListAdapter favoriteAdapter;
	/**
	 * True while the favourites bottom bar is shown. onResume restores the bar from this flag
	 * instead of reloading favourites.
	 */
	boolean favoriteEditMode = false;
	/**
	 * Filled by GetliveinfoTask and matched against liveFavorites by live id in
	 * mergeLiveFavorites.
	 */
	ArrayList<LiveScheduleEntity.LiveScheduleInfo> liveSchedules = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
	/**
	 * Type "3" favourites are kept apart from favoriteList until mergeLiveFavorites appends them.
	 */
	List<FavoriteEntity.FavoriteInfo.FavoriteBean> liveFavorites = new ArrayList<FavoriteEntity.FavoriteInfo.FavoriteBean>();
	Handler handler;
	/**
	 * Static so the listener and task classes can reach this activity as a Context. It is
	 * reassigned on every onCreate.
	 */
	public static Context context;

	/**
	 * Page to restore in onResume; -1 means none, which opens page 0. It is saved in onPause and
	 * reset by the refresh broadcast.
	 */
	public int lastPageIndex = -1;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver userRefreshReceiver = new UserCenterNewActivity$UserRefreshReceiver(this);

	@Override
	protected void initView2() {
		activityName = UserCenterNewActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_center_new);

		// Set before initViews and initViewPager, which both read context.
		context = this;

		/**
		 * 监听 刷新UI
		 */
		registerUserRefreshReceiver();
		// Used by the back button listener, which sends its message through this handler.
		handler = ((BaseApplication) getApplication()).getHandler();

		initViews();
		initViewPager();
	}

	/**
	 * 初始化标题栏和头部视图
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText(R.string.myTelecomTv);
		backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setOnClickListener(new UserCenterNewActivity$BackClickListener(this));
		searchButton = (ImageButton) findViewById(R.id.title_search);

		searchButton.setOnClickListener(new UserCenterNewActivity$SearchClickListener(this));

		headImageView = (ImageView) findViewById(R.id.header_head);
		// The head image is a raw resource picked by Util.getHeadImageResId and cut to a circle.
		// The same decode runs again in showUserInfo, onActivityResult and onResume.
		headImageView.setBackgroundDrawable(new BitmapDrawable(
				toCircleBitmap(decodeHeadImage())));

		messageBadgeIcon = (ImageButton) findViewById(R.id.message_badge_icon);
		settingsButton = (Button) findViewById(R.id.header_settings);
		messageContainer = (FrameLayout) findViewById(R.id.header_message);
		messageButton = (Button) findViewById(R.id.header_messages);
		messageCountView = (TextView) findViewById(R.id.header_message_count);
		nicknameView = (TextView) findViewById(R.id.header_welcome);
		loginButton = (TextView) findViewById(R.id.header_login);
		registerButton = (TextView) findViewById(R.id.header_register);
		logoutView = (TextView) findViewById(R.id.header_logout);
		loggedOutLayout = (LinearLayout) findViewById(R.id.header_logged_out);
		loggedInLayout = (LinearLayout) findViewById(R.id.header_logged_in);
		modifyPasswordView = (TextView) findViewById(R.id.header_modify_password);
		modifyNicknameView = (TextView) findViewById(R.id.header_modify_nickname);

		settingsButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		messageContainer.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		modifyPasswordView.setOnClickListener(this);
		modifyNicknameView.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		messageCountView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		messageCountView.setOnClickListener(this);
		// Logged out, the head image is disabled so ModifyHeadimgActivity cannot be opened.
		if (!com.zalvafen.tyikty.utils.Util.isLoggedIn((Context) this)) {
			nicknameView.setText(context.getString(R.string.un_login));
			loggedOutLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			headImageView.setEnabled(false);
		} else {
			loggedOutLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
			String nickName = com.zalvafen.tyikty.utils.Util.getNickname(this);
			// An empty stored nickname is fetched from the server. GetNicknameTask saves what it
			// gets.
			if (TextUtils.isEmpty(nickName)) {
				new UserCenterNewActivity$GetNicknameTask(this).execute();
			} else {
				nicknameView.setText(nickName);
			}
		}
	}

	/**
	 * ViewPager初始化
	 */
	private void initViewPager() {
		// The order of views fixes the page indexes. The tab list below must be built in the same
		// order.
		List<View> viewLists = new ArrayList<View>();
		viewLists.add(createHistoryView());
		viewLists.add(createOrderView());
		viewLists.add(createFavoriteView());

		LiveInteractTab interactTabF = new LiveInteractTab();
		interactTabF.setName(context.getString(R.string.label_favorite));
		LiveInteractTab interactTabO = new LiveInteractTab();
		interactTabO.setName(context.getString(R.string.label_order));
		LiveInteractTab interactTabH = new LiveInteractTab();
		interactTabH.setName(context.getString(R.string.label_history));
		List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
		// Tabs are added history, order, favourite to match the views, even though they were
		// created in the reverse order.
		tabs.add(interactTabH);
		tabs.add(interactTabO);
		tabs.add(interactTabF);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new ViewPagerAdapter(tabs, viewLists);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);

		mIndicator.setViewPager(viewPager);
		// The listener is set on the indicator, which receives the pager's page changes.
		mIndicator.setOnPageChangeListener(new UserCenterNewActivity$PageChangeListener(this));
	}

	/**
	 * 绘制历史记录View
	 * 
	 * @return
	 */
	private View createHistoryView() {
		View historyView = LayoutInflater.from(context).inflate(
				R.layout.user_center_history, null, false);
		historyListView = (TelecomListView) historyView.findViewById(R.id.lv_history_list);
		historyBottomBar = (LinearLayout) historyView
				.findViewById(R.id.gv_editlayout);
		historyEditButton = (Button) historyView.findViewById(R.id.btn_edit_h);
		historyDeleteButton = (Button) historyView
				.findViewById(R.id.btn_complete);
		historySelectAllButton = (Button) historyView
				.findViewById(R.id.btn_select_all);
		historyCancelButton = (Button) historyView
				.findViewById(R.id.btn_cancel);
		historyEmptyView = (TextView) historyView
				.findViewById(R.id.history_empty);
		progressBar = (ProgressBar) historyView.findViewById(R.id.progressBar_h);

		historyEditButton.setOnClickListener(this);
		historyDeleteButton.setOnClickListener(this);
		historySelectAllButton.setOnClickListener(this);
		historyCancelButton.setOnClickListener(this);

		historyListView.setEmptyView(historyEmptyView);
		if (historyList == null) {
			historyList = new ArrayList<HistoryEntity.HistoryBean>();
		}
		historyAdapter = new HistoryNewListAdapter(context, historyList);
		historyAdapter.setEditMode(2);
		historyListView.setOnScrollListener(null);
		historyListView.setAdapter(historyAdapter);
		// 刷新提示语
		refreshTabState(lastPageIndex);

		historyListView.setOnItemClickListener(new UserCenterNewActivity$HistoryItemClickListener(this));
		return historyView;
	}

	/**
	 * 绘制收藏列表View
	 * 
	 * @return
	 */
	private View createFavoriteView() {
		View favoriteView = LayoutInflater.from(context).inflate(
				R.layout.user_center_live, null, false);
		favoriteProgressBar = (ProgressBar) favoriteView
				.findViewById(R.id.progressBar);
		favoriteListView = (TelecomListView) favoriteView.findViewById(R.id.lv_favorite_list);
		favoriteEditButton = (Button) favoriteView.findViewById(R.id.btn_edit);
		favoriteBottomBar = (LinearLayout) favoriteView
				.findViewById(R.id.gv_editlayout);
		favoriteDeleteButton = (Button) favoriteView
				.findViewById(R.id.btn_complete);
		favoriteSelectAllButton = (Button) favoriteView
				.findViewById(R.id.btn_select_all);
		favoriteCancelButton = (Button) favoriteView
				.findViewById(R.id.btn_cancel);
		favoriteEmptyView = (TextView) favoriteView
				.findViewById(R.id.tv_referral_content);
		favoriteListView.setEmptyView(favoriteEmptyView);
		if (favoriteList == null) {
			favoriteList = new ArrayList<FavoriteEntity.FavoriteInfo.FavoriteBean>();
		}
		favoriteAdapter = new FavoriteNewListAdapter(context, favoriteList);
		favoriteAdapter.setSelectedPosition(0);
		favoriteListView.setOnScrollListener(null);
		favoriteListView.setAdapter(favoriteAdapter);
		favoriteEditButton.setOnClickListener(this);
		favoriteDeleteButton.setOnClickListener(this);
		favoriteSelectAllButton.setOnClickListener(this);
		favoriteCancelButton.setOnClickListener(this);
		// favoriteList is assigned above this call. refreshTabState toggles favoriteEditButton
		// only when favoriteList is non-null, so the button is found before it is touched.
		refreshTabState(lastPageIndex);
		favoriteListView.setOnItemClickListener(new UserCenterNewActivity$FavoriteItemClickListener(this));
		return favoriteView;
	}

	/**
	 * 绘制订单View
	 * 
	 * @return
	 */
	private View createOrderView() {
		View orderView = LayoutInflater.from(context).inflate(
				R.layout.user_center_order, null, false);

		orderEmptyView = (TextView) orderView.findViewById(R.id.tv_order_empty);
		orderListView = (ListView) orderView.findViewById(R.id.lv_order_list);
		orderListView.setEmptyView(orderEmptyView);
		if (orderList == null) {
			orderList = new ArrayList<OrderEntity.OrderBean>();
			// The adapter is created only on the first call, while orderList is still null.
			orderAdapter = new OrderByMonthNewListAdapter(UserCenterNewActivity.this, orderList);
			orderListView.setAdapter(orderAdapter);
		}
		return orderView;
	}

	/**
	 * 根据已登录和未登录状态显示headview:
	 */
	public void showUserInfo() {

		// Called by the refresh broadcast and after login returns with request 100. Logging out
		// empties all three lists in place, so each adapter keeps its list instance.
		ULog.debug("----showUserInfo");

		if (com.zalvafen.tyikty.utils.Util.isLoggedIn((Context) this)) {
			loggedOutLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);

			String nickName = com.zalvafen.tyikty.utils.Util.getNickname(this);
			if (TextUtils.isEmpty(nickName)) {
				new UserCenterNewActivity$GetNicknameTask(this).execute();
			} else {
				nicknameView.setText(nickName);
			}

			headImageView.setEnabled(true); // 登录后头像可点击
		} else {
			nicknameView.setText(context.getString(R.string.un_login));
			loggedOutLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			headImageView.setEnabled(false);
			messageCountView.setVisibility(View.INVISIBLE);
			messageBadgeIcon.setVisibility(View.INVISIBLE);
			if (historyList != null) {
				historyList.clear();
				historyAdapter.notifyDataSetChanged();
				historyEditButton.setVisibility(View.GONE);
			}
			if (orderList != null) {
				orderList.clear();
				orderAdapter.notifyDataSetChanged();
			}
			if (favoriteList != null) {
				favoriteList.clear();
				favoriteAdapter.notifyDataSetChanged();
				favoriteEditButton.setVisibility(View.GONE);
			}
		}
		headImageView.setBackgroundDrawable(new BitmapDrawable(
				toCircleBitmap(decodeHeadImage())));
	}

	/**
	 * 显示右上角的消息数量
	 */
	public void showRemindNum() {
		// The badge shows the sum of unread counts under keys "0" to "3", capped at 99. For
		// example, 7 shows "7", 42 shows "42" and 150 shows "99". A total of zero hides the badge.
		ULog.debug("----getRemindNum()");
		Map<String, Integer> messageCountMap;

		messageCountMap = Message.getUnreadCountsByType(context);
		// A missing key makes the unboxing throw. The catch then leaves the badge as it was.
		try {
			if (messageCountMap.size() > 0 && messageCountMap != null) {
				int messageCount = messageCountMap.get("0")
						+ messageCountMap.get("1") + messageCountMap.get("2")
						+ messageCountMap.get("3");
				ULog.verbose("---消息总数为：=" + messageCount);
				if (messageCount != 0) {
					messageCountView.setVisibility(View.VISIBLE);
					messageBadgeIcon.setVisibility(View.VISIBLE);
					if (messageCount > 9 & messageCount < 100) {
						messageCountView.setText(messageCount + "");
					} else if (messageCount <= 9) {
						messageCountView.setText(messageCount + "");
					} else if (messageCount > 99) {
						messageCountView.setText(99 + "");
					}
				} else {
					messageCountView.setVisibility(View.INVISIBLE);
					messageBadgeIcon.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The receiver acts only on this one action.
	 */
	public void registerUserRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.user.refresh.user.center");
		registerReceiver(userRefreshReceiver, intentFilter);
	}

	/**
	 * 合并直播收藏的节目信息 刷新收藏列表
	 */
	public void mergeLiveFavorites() {

		// A live favourite whose content id equals a schedule's live id takes that schedule's
		// start and end time. The schedule title goes into categoryId.
		for (FavoriteEntity.FavoriteInfo.FavoriteBean liveFavorite : liveFavorites) {
			for (LiveScheduleEntity.LiveScheduleInfo liveInfo : liveSchedules) {
				if (liveFavorite.getContentId()
						.equals(liveInfo.getLiveId())) {
					liveFavorite.setStartTime(liveInfo.getStartTime());
					liveFavorite.setEndTime(liveInfo.getEndTime());
					liveFavorite.setCategoryId(liveInfo.getTitle());
				}
			}
		}
		// Live favourites are appended and the whole list is reversed, so they come first. For
		// example, videos [A, B] and live [L1, L2] become [L2, L1, B, A].
		favoriteList.addAll(liveFavorites);
		Collections.reverse(favoriteList);// 排序颠倒
		favoriteAdapter = new FavoriteNewListAdapter(context,
				favoriteList);
		favoriteListView.setAdapter(favoriteAdapter);
		refreshTabState(lastPageIndex);
	}

	/**
	 * 订单
	 */
	public void loadOrders() {
		// Cleared first because GetOrderTask leaves the list unchanged on an empty or failed
		// reply.
		orderList.clear();
		new UserCenterNewActivity$GetOrderTask(this).execute();
	}

	final void loadHistory() {
		// Only page "0" is requested. GetHistoryTask asks for 20 items per page.
		Bundle historyBundle = new Bundle();
		historyBundle.putString("pageNum", "0");
		new UserCenterNewActivity$GetHistoryTask(this).execute(historyBundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ULog.info("----onActivityResult  requestCode:" + requestCode + " | "
				+ resultCode + " | " + data);

		// Request codes match the startActivityForResult calls in onClick: 200 is the head image,
		// 300 the nickname and 100 login.
		if (200 == requestCode) {
			headImageView.setBackgroundDrawable(new BitmapDrawable(
					toCircleBitmap(decodeHeadImage())));
		} else if (300 == requestCode) {
			String nickName = com.zalvafen.tyikty.utils.Util.getNickname(this);
			// An empty nickname falls back to the account name.
			if (TextUtils.isEmpty(nickName.trim())) {
				nicknameView.setText(com.zalvafen.tyikty.utils.Util.getAccountName(this));
			} else {
				nicknameView.setText(nickName);
			}
		} else if (100 == requestCode) {
			showUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// btn_cancel, btn_select_all and btn_complete exist in both the history and favourites
		// layouts, so the current page decides which list they act on.
		switch (v.getId()) {
		case R.id.btn_edit:
			// Ignored when the list is empty or the bottom bar is already shown.
			if (favoriteList.size() == 0
					|| favoriteBottomBar.getVisibility() == View.VISIBLE) {
				return;
			}
			favoriteEditButton.setVisibility(View.GONE);
			favoriteBottomBar.setVisibility(View.VISIBLE);
			favoriteAdapter.setSelectedPosition(1);
			favoriteEditMode = true;
			break;
		case R.id.btn_cancel:
			if (favoriteEditMode && viewPager.getCurrentItem() == 2) {
				favoriteEditMode = false;
				favoriteBottomBar.setVisibility(View.GONE);
				favoriteAdapter.setSelectedPosition(0);
				favoriteEditButton.setVisibility(View.VISIBLE);
			} else if (historyEditMode && viewPager.getCurrentItem() == 0) {
				historyEditMode = false;
				historyBottomBar.setVisibility(View.GONE);
				historyAdapter.setEditMode(0);
				historyEditButton.setVisibility(View.VISIBLE);
			}
			break;
		// Select-all deletes everything at once. Favourites send every content id, and history
		// sends "clearall".
		case R.id.btn_select_all:
			if (viewPager.getCurrentItem() == 2) {
				if (favoriteEditMode) {
					favoriteEditMode = false;
					favoriteBottomBar.setVisibility(View.GONE);
					favoriteAdapter.setSelectedPosition(0);
					// Ids are comma-joined, so "a", "b" and "c" give "a,b,c".
					StringBuffer ids = new StringBuffer();
					for (int i = 0; i < favoriteList.size(); i++) {
						if (ids.length() == 0) {
							ids.append(favoriteList.get(i).getContentId());
						} else {
							ids.append(",").append(
									favoriteList.get(i).getContentId());
						}
					}
					new UserCenterNewActivity$DelFavoriteTask(this).execute(ids.toString());
				}
			} else if (viewPager.getCurrentItem() == 0 && historyEditMode) {
				historyEditMode = false;
				historyBottomBar.setVisibility(View.GONE);
				historyAdapter.setEditMode(0);
				Bundle historyBundle = new Bundle();
				historyBundle.putString("ids", "clearall");
				new UserCenterNewActivity$ClearRecordTask(this).execute(historyBundle);
			}
			break;
		case R.id.btn_complete:
			// Only selected favourites are joined. If nothing is selected, a toast is shown and
			// edit mode stays on.
			StringBuffer ids = new StringBuffer();
			if (viewPager.getCurrentItem() == 2) {
				if (favoriteEditMode) {
					for (int i = 0; i < favoriteList.size(); i++) {
						if (favoriteList.get(i).isSelected) {
							if (ids.length() == 0) {
								ids.append(favoriteList.get(i).getContentId());
							} else {
								ids.append(",").append(
										favoriteList.get(i).getContentId());
							}
						}
					}
					if (!ids.toString().equals("")) {
						favoriteEditMode = false;
						favoriteBottomBar.setVisibility(View.GONE);
						favoriteAdapter.setSelectedPosition(0);
						new UserCenterNewActivity$DelFavoriteTask(this).execute(ids.toString());
					} else {
						Toast.makeText(this,
								R.string.Nothing_selected, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (viewPager.getCurrentItem() == 0 && historyEditMode) {
				Bundle historyBundle = new Bundle();
				// History ids are split by kind into live_ids, tvoy_ids and vod_ids.
				// ClearRecordTask sends one request per non-empty kind.
				StringBuffer liveIds = new StringBuffer(
						historyAdapter.collectSelectedType3Ids());
				StringBuffer tvoyIds = new StringBuffer(
						historyAdapter.collectSelectedType2Ids());
				StringBuffer vodIds = new StringBuffer(
						historyAdapter.collectSelectedType1Ids());
				if (vodIds.toString().equals("")
						&& liveIds.toString().equals("")
						&& tvoyIds.toString().equals("")) {
					Toast.makeText(this,
							R.string.Nothing_selected, Toast.LENGTH_SHORT)
							.show();
				} else {
					historyEditMode = false;
					historyBottomBar.setVisibility(View.GONE);
					historyAdapter.setEditMode(0);
					historyBundle.putString("live_ids", liveIds.toString());
					historyBundle.putString("tvoy_ids", tvoyIds.toString());
					historyBundle.putString("vod_ids", vodIds.toString());
					new UserCenterNewActivity$ClearRecordTask(this).execute(historyBundle);
				}
			}
			break;
		case R.id.btn_edit_h:
			if (historyList.size() == 0
					|| historyBottomBar.getVisibility() == View.VISIBLE) {
				return;
			}
			historyEditButton.setVisibility(View.GONE);
			historyBottomBar.setVisibility(View.VISIBLE);
			historyEditMode = true;
			historyAdapter.setEditMode(1);
			break;
		case R.id.header_logout:
			if (Util.isOperationBlocked()) {
				ULog.error("error");
				return;
			}
			// The login screen is started first, then UserLogoutTask runs.
			Intent intent = new Intent();
			intent.setClass(UserCenterNewActivity.this,
					LoginAndRegisterActivity.class);
			intent.putExtra("fromUserCenter", "fromUserCenter");
			startActivity(intent);

			new UserLogoutTask(this).execute();
			break;

		case R.id.header_messages:
		case R.id.header_message_count:
			Bundle bundle = new Bundle();
			bundle.putString("fromUserCenter", "fromUserCenter");
			// Messages open only if ensureLoggedIn returns true. The action report is queued
			// either way.
			if (Util.ensureLoggedIn(this, bundle)) {
				startActivity(new Intent(context, MessageActivity.class));
			}

			ActionReport actionReport = new ActionReport(35, null);
			BaseApplication.getInstance().getActionReports().add(actionReport);

			break;
		case R.id.header_settings:
			startActivity(new Intent(context, SystemSettingActivity.class));
			break;
		case R.id.header_head:
			Intent intentAvatar = new Intent(context, ModifyHeadimgActivity.class);
			// Result 200 redraws the head image in onActivityResult.
			startActivityForResult(intentAvatar, 200);
			break;
		case R.id.header_login:
			actionReport = new ActionReport(47, null);
			BaseApplication.getInstance().getActionReports().add(actionReport);
			Intent intentLogin = new Intent(context, LoginAndRegisterActivity.class);
			intentLogin.putExtra("fromUserCenter", "fromUserCenter");
			// Result 100 runs showUserInfo in onActivityResult.
			startActivityForResult(intentLogin, 100);
			break;
		case R.id.header_register:
			actionReport = new ActionReport(48, null);
			BaseApplication.getInstance().getActionReports().add(actionReport);
			Intent intentRegister = new Intent();
			intentRegister.setClass(context, LoginAndRegisterActivity.class);
			intentRegister.putExtra("fromUserCenter", "fromUserCenter");
			intentRegister.putExtra("key_show_page", true);
			startActivity(intentRegister);
			break;

		case R.id.header_modify_password:
			startActivity(new Intent(context, ModifyPasswordActivity.class));
			break;

		case R.id.header_modify_nickname:
			Intent intentNickname = new Intent(context, ModifyNicknameActivity.class);
			// Result 300 reloads the nickname in onActivityResult.
			startActivityForResult(intentNickname, 300);
			break;
		}
	}

	/**
	 * 头像显示圆角矩形方法
	 * 
	 * @param bitmap
	 * @return
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap) {
		// Takes the centre square of the bitmap's height and clips it to a circle, drawn as a
		// rounded rect with radius height / 2. For example, a 200×100 source uses src x 50..150
		// and gives a 100×100 output with radius 50.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

		roundPx = height / 2;
		left = (width - height) / 2;
		top = 0;
		right = width - left;
		bottom = height;

		Bitmap output = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		dst_left = 0;
		dst_top = 0;
		dst_right = height;
		dst_bottom = height;
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		// Cleared to transparent so pixels outside the circle stay transparent.
		canvas.drawARGB(0, 0, 0, 0);
		final int color = 0xff424242;
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps the bitmap only where the grey circle was drawn, so the grey itself never
		// shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;

	}

	private Bitmap decodeHeadImage() {
		InputStream in = getResources().openRawResource(
				com.zalvafen.tyikty.utils.Util.getHeadImageResId(context));
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves edit mode on the current page instead of closing the activity. If edit mode
		// is on a page that is not shown, back falls through.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& (favoriteEditMode || historyEditMode)) {
			if (historyEditMode && viewPager.getCurrentItem() == 0) {
				historyEditMode = false;
				historyBottomBar.setVisibility(View.GONE);
				historyAdapter.setEditMode(0);
				historyEditButton.setVisibility(View.VISIBLE);

				return true;
			} else if (favoriteEditMode && viewPager.getCurrentItem() == 2) {
				favoriteEditMode = false;
				favoriteBottomBar.setVisibility(View.GONE);
				favoriteAdapter.setSelectedPosition(0);
				favoriteEditButton.setVisibility(View.VISIBLE);
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws when the receiver is not registered. That case is only
			// logged at debug level.
			super.onDestroy();
			ULog.debug("onDestroy ===> unregisterReceiver");
			if (userRefreshReceiver != null) {
				this.unregisterReceiver(this.userRefreshReceiver);
			}

			userRefreshReceiver = null;
		} catch (Exception e) {
			if (e.getMessage() != null && e.getMessage().contains("Receiver not registered")) {
				ULog.debug("onDestroy ===> Receiver not registered");
			} else {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		lastPageIndex = viewPager.getCurrentItem();
	}

	@Override
	protected void onResume() {

		/**
		 * 获取登录状态并进行显示
		 */
		super.onResume();
		ULog.debug("----onResume()");
		// A lastPageIndex of -1 opens page 0.
		if (viewPager != null) {
			if (lastPageIndex != -1) {
				viewPager.setCurrentItem(lastPageIndex);
			} else {
				viewPager.setCurrentItem(0);
			}
		}

		lastPageIndex = viewPager.getCurrentItem();

		refreshTabState(lastPageIndex);

		if (com.zalvafen.tyikty.utils.Util.isLoggedIn((Context) this)) {
			headImageView.setBackgroundDrawable(new BitmapDrawable(
					toCircleBitmap(decodeHeadImage())));

			showRemindNum();

			refreshNickname();

			// In edit mode the bar is restored and no reload runs, so the list being edited is not
			// replaced.
			if (favoriteEditMode) {
				favoriteEditButton.setVisibility(View.GONE);
				favoriteBottomBar.setVisibility(View.VISIBLE);
				favoriteAdapter.setSelectedPosition(1);
			} else {
				new UserCenterNewActivity$GetFavoritesTask(this).execute();
			}
			if (historyEditMode) {
				historyEditButton.setVisibility(View.GONE);
				historyBottomBar.setVisibility(View.VISIBLE);
				historyAdapter.setEditMode(1);
			} else {
				loadHistory();
			}
			if (viewPager.getCurrentItem() == 0 && !historyEditMode || viewPager.getCurrentItem() != 2
					|| !favoriteEditMode) {
			}

			// Orders are fetched without clearing, so an empty reply keeps the previous orders.
			new UserCenterNewActivity$GetOrderTask(this).execute();
		} else {
			if (!com.zalvafen.tyikty.utils.Util.isLoggedIn((Context) this)) {
				messageCountView.setVisibility(View.INVISIBLE);
				messageBadgeIcon.setVisibility(View.INVISIBLE);
				if (historyList != null) {
					historyList.clear();
					historyAdapter.notifyDataSetChanged();
				}
				if (orderList != null) {
					orderList.clear();
					orderAdapter.notifyDataSetChanged();
				}
				if (favoriteList != null) {
					favoriteList.clear();
					favoriteAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * This is the logged-in branch of showUserInfo, without the head image.
	 */
	private void refreshNickname() {
		loggedOutLayout.setVisibility(View.GONE);
		loggedInLayout.setVisibility(View.VISIBLE);
		String nickName = com.zalvafen.tyikty.utils.Util.getNickname(this);
		if (TextUtils.isEmpty(nickName)) {
			new UserCenterNewActivity$GetNicknameTask(this).execute();
		} else {
			nicknameView.setText(nickName);
		}
	}

	/**
	 * Logged in, it sets the empty-list hint only for the given page (0, 1 or 2); other values set
	 * none. Logged out, all three pages get the login hint. Edit buttons then follow the list
	 * sizes on every call.
	 */
	void refreshTabState(int position) {
		if (com.zalvafen.tyikty.utils.Util.isLoggedIn((Context) this)) {
			switch (position) {
			case 0:
				if (historyEmptyView != null) {
					historyEmptyView.setText(context.getString(R.string.not_yet_empty) + "\n"
									+ context.getString(R.string.be_used_to_start_look_at_sports));
				}
				break;
			case 1:
				if (orderEmptyView != null) {
					orderEmptyView.setText(context.getString(R.string.no_order)
									+ "\n"
									+ context.getString(R.string.want_to_enroll_in_the_theme_packages));
				}
				break;
			case 2:
				if (favoriteEmptyView != null) {
					favoriteEmptyView.setText(context.getString(R.string.no_collections) + "\n"
									+ context.getString(R.string.now_add_functional_package));
				}
				break;
			default:
				break;
			}
		} else if (!com.zalvafen.tyikty.utils.Util.isLoggedIn((Context) this)) {
			if (historyEmptyView != null) {
				historyEmptyView.setText(context.getString(R.string.no_login_content));
			}
			if (orderEmptyView != null) {
				orderEmptyView.setText(context.getString(R.string.no_login_content));
			}
			if (favoriteEmptyView != null) {
				favoriteEmptyView.setText(context.getString(R.string.no_login_content));
			}
		}

		if (historyList != null) {
			if (historyList.size() > 0) {
				historyEditButton.setVisibility(View.VISIBLE);
			} else {
				historyEditButton.setVisibility(View.GONE);
			}
		}

		if (favoriteList != null) {
			if (favoriteList.size() > 0) {
				favoriteEditButton.setVisibility(View.VISIBLE);
			} else {
				favoriteEditButton.setVisibility(View.GONE);
			}
		}
	}
}
