/*
 * Shows a screen of stacked content areas under a title bar, with an optional row of horizontal
 * tabs and pull-to-refresh. Message 0 on MyHandler starts GetComplextDataTask, which fetches an
 * index of area paths from the intent's clickParam and turns the first area into tabs when its
 * areaCode is 12. setPageData then treats each remaining path as one page. GetMoreTask fetches
 * pages one at a time and adds them as fragments through AreacodeFragmentManager. pageIndex,
 * pageCount and the isLoading, isRefreshing and isActive flags are shared between the handler and
 * both tasks, and decide whether a request starts, chains to the next page or is rolled back.
 */
package com.zalvafen.tyikty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.fragment.AreacodeFragmentManager;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyHorizontalScrollView;
import com.zalvafen.tyikty.view.MyHorizontalScrollView.ItemClickListener;
import com.zalvafen.tyikty.view.MyProgressDialog;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.PullToRefreshView.OnFooterRefreshListener;
import com.zalvafen.tyikty.view.PullToRefreshView.OnHeaderRefreshListener;
import com.zalvafen.tyikty.view.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.os.AsyncTask;
import com.google.gson.Gson;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import android.os.Message;
import com.zalvafen.tyikty.utils.ImageCache;
import com.zalvafen.video.stats.TysxStats;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import android.os.Handler;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ComplexActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	
	
	private TextView titleView;
	private TextView backView;
	/**
	 * Tab width in pixels, computed in onCreate as 38 density-independent units.
	 */
	private int itemWidth;
	
	AreacodeFragmentManager fragmentManager;
	MyProgressDialog progressDialog;
	MyHorizontalScrollView horizontalScrollView;
	RelativeLayout contentLayout;
	VerticalScrollView verticalScrollView;
	// drop-down refresh
	PullToRefreshView refreshView;
	/**
	 * Area bundles from the index request, each carrying a "path" and an "index"; GetMoreTask
	 * reads one entry per page from here.
	 */
	List<Bundle> dataList;

	MyHandler handler;
	String clickParam;
	private String title;
	/**
	 * Tab items shown in the horizontal bar; created in onCreate and refilled by
	 * showRecommendData.
	 */
	ArrayList<TitleItemBeans> titleItems;
	/**
	 * Read from the intent in onCreate, with 3 when the extra is absent.
	 */
	public int clickType = 3; 
	/**
	 * The same list instance is handed to the horizontal bar in setupHorizontalList, so later
	 * additions from createItemClickListeners reach the bar without another setter call.
	 */
	private List<MyHorizontalScrollView.ItemClickListener> itemClickListeners = new ArrayList<>();
	
	// page index of data list
	int pageIndex = 0;
	/**
	 * Mirrors pageIndex after each increment or rollback in GetMoreTask.
	 */
	int requestPage = 0;
	/**
	 * Number of pages, equal to the number of bundles in dataList.
	 */
	int pageCount = 0;
	/**
	 * True from GetMoreTask.onPreExecute until its result is handled, so at most one page request
	 * runs at a time.
	 */
	boolean isLoading = false;
	/**
	 * Set when a first-page load starts; while set, further message 0 requests are ignored.
	 */
	boolean isRefreshing = false;
	/**
	 * False between onSaveInstanceState or onDestroy and the next onResume; results that arrive
	 * while false are discarded.
	 */
	boolean isActive = true;

	/**
	 * Called from GetComplextDataTask's background thread. Each area entry becomes a tab whose
	 * sortId is its position. Views are updated only by the message 4 it posts. A null or empty
	 * area leaves the current tabs unchanged.
	 */
	void showRecommendData(RecommendArea area) {
		if (area != null && area.getData() != null && area.getData().size() > 0) {
			List<RecommendData> items = area.getData();
			ArrayList<TitleItemBeans> list = new ArrayList<TitleItemBeans>();
			for (int i=0; i<items.size(); i++) {
				RecommendData item = items.get(i);
				TitleItemBeans beans = new TitleItemBeans();
				beans.setName(item.getTitle());
				beans.setClickType(item.getClickType());
				beans.setClickParam(item.getClickParam());
				beans.setSortId(i);
				beans.setType(0);
				list.add(beans);
			}
			// Clearing first replaces the old tabs instead of appending, so a header refresh does
			// not duplicate them.
			titleItems.clear();;
			titleItems.addAll(list);
			// show the horizontal title items
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void initView2() {
		
		activityName = "ComplexActivity";
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The one-second delay lets the pull animation show before message 0 restarts loading from
		// page 0.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// reload the first page
				handler.sendEmptyMessage(0);
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A pull while a page is already loading is ignored. When every page has been
				// added, the footer closes with a "reached the bottom" toast instead of requesting
				// more.
				if (!isLoading) {
					if (pageIndex == pageCount) {
						DialogFactory factory = new DialogFactory(
								ComplexActivity.this);
						factory.showToast(getResources().getString(
								R.string.reach_the_bottom), Toast.LENGTH_SHORT);
						refreshView.onFooterRefreshComplete();
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}
		}, 1000);
	}

	/**
	 * A null list sends message 7 (first-load failure). A non-empty list sets pageCount and sends
	 * message 3 to fetch page 1. GetMoreTask reads the list stored here.
	 */
	public void setPageData(List<Bundle> list) {
		if (list == null) {
			handler.sendEmptyMessage(7);
		}
		this.dataList = list;
		if (list != null && list.size() > 0) {
			// one item per page
			int pages = list.size() / 1;
			// With one item per page the remainder is always 0; for 5 bundles, pages = 5 and
			// pageCount = 0 + 5 = 5.
			pageCount = (list.size() % 1 == 0 ? 0 : 1) + pages;
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onForeground() {
		// Resets and updates the vertical scroll view when the screen returns to the foreground.
		verticalScrollView.reset();
		verticalScrollView.update();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_tv:
			fragmentManager.clearFragments();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complex);
		// The handler must exist before initViews, which posts message 0. That message is handled
		// only after onCreate returns, so titleItems is already created when the load task starts.
		handler = new MyHandler(this);
		progressDialog = MyProgressDialog.create(ComplexActivity.this,
				getString(R.string.loading));
		// Returning false lets the back key keep propagating after the dialog is dismissed.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				return false;
			}
		});
		progressDialog.show();
		// For example, a density of 2.0 gives 38 × 2.0 = 76 pixels.
		itemWidth = (int) (38.0F * Util.getDensity(this));
		clickParam = getIntent().getStringExtra("clickParam");
		title = getIntent().getStringExtra("title");
		clickType = getIntent().getIntExtra("clickType", 3);
		initViews();
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		titleItems = new ArrayList<TitleItemBeans>();
		setupHorizontalList();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		backView = (TextView) findViewById(R.id.back_tv);
		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		verticalScrollView = (VerticalScrollView) findViewById(R.id.verticalscrollview);
		refreshView = (PullToRefreshView) findViewById(R.id.dropdownrefresh);
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.horizontal_container);
		if (getIntent().hasExtra("title")) {
			titleView.setText(getIntent().getStringExtra("title"));
			pageLabel = titleView.getText().toString();
		}
		backView.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		fragmentManager = new AreacodeFragmentManager(ComplexActivity.this, -1,
				R.id.vertical_container, null);
		// start loading the first page
		handler.sendEmptyMessage(0);
	}
	
	private void setupHorizontalList() {
	    horizontalScrollView.setItemList(titleItems);
	    horizontalScrollView.setItemClickListener(itemClickListeners);
	}
	
	/**
	 * Appends one ItemIntent per current tab to the shared listener list and returns that list;
	 * called by message 4 after the tabs are replaced.
	 */
	public List<MyHorizontalScrollView.ItemClickListener> createItemClickListeners(){
		
		for(int i=0;i<titleItems.size();i++){
			ItemIntent intent = new ItemIntent(this);
			itemClickListeners.add(intent);
		}
		return itemClickListeners;
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		// Removing pending message 3 stops a queued next-page request from starting a task after
		// destruction.
		handler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the area fragments and finishes; the event is still passed to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			fragmentManager.clearFragments();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		isActive = true;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		isActive = true;
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Marks the screen inactive so that a page result arriving after state is saved is rolled
		// back by onMoreDataLoaded.
		isActive = false;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	static class GetComplextDataTask extends
			AsyncTask<Void, Void, List<Bundle>> {
		private final String tag = "GetComplextDataTask";
		final ComplexActivity activity;
		private Context context;

		public GetComplextDataTask(ComplexActivity activity,
				Context context) {
			this.activity = activity;
			this.context = context;
		}

		@Override
		protected List<Bundle> doInBackground(Void... params) {
			return loadInBackground(params);
		}

		/**
		 * Fetches the index JSON for clickParam and recommendid and parses it into area bundles.
		 * Then it fetches the first area's own JSON to see whether it should become the tab bar.
		 */
		protected List<Bundle> loadInBackground(Void... params) {
			List<Bundle> res = null;
			HttpActions http = new HttpActions(context);
			try {
				String json = http.getOmsPathWithSuffix(context,
						activity.clickParam,
						activity.getIntent().getStringExtra("recommendid"));
				ULog.debug(json);
				JsonAnalytic analytic = JsonAnalytic.getInstance();
				res = analytic.parseIndexPathItems(json);
				if (res != null && res.size() > 0) {
					String sp = res.get(0).getString("path");
					// 判断第一个区域的 areaCode 是否为 12，是则作为横向标签显示
					String ls = http.getOmsPathWithSuffix(activity, sp,
							activity.getIntent().getStringExtra("recommendid"));
					if (ls != null && ls.length() > 0) {
						RecommendArea area;
						Gson gson = new Gson();
						area = gson.fromJson(ls, RecommendArea.class);
						// A tab area is taken out of the page list, so pageCount counts only the
						// stacked content areas.
						if (area != null && area.getAreaCode() == 12) {
							res.remove(0);
							activity.showRecommendData(area);
						}
					}
				}
			} catch (Exception e) {
				// The exception is only logged. Whatever res held by then is returned, so a
				// failure before parsing yields null and leads to message 7.
				ULog.error("GetComplextDataTask exception: " + e.getMessage());
			}
			return res;
		}

		@Override
		protected void onPostExecute(List<Bundle> result) {
			deliverResult(result);
		}

		/**
		 * Runs on the UI thread: it closes the loading dialog through message 2, then passes a
		 * non-empty result to setPageData and anything else as null.
		 */
		protected void deliverResult(List<Bundle> result) {
			super.onPostExecute(result);
			// dismiss the loading dialog
			activity.handler.sendEmptyMessage(2);
			if (result != null && result.size() > 0) {
				activity.setPageData(result);
			} else {
				activity.setPageData(null);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	static class GetMoreTask extends AsyncTask<Void, Void, List<Bundle>> {

		final ComplexActivity activity;

		GetMoreTask(ComplexActivity activity) {
			this.activity = activity;
		}

		@Override
		protected List<Bundle> doInBackground(Void... params) {
			return fetchMoreData(params);
		}

		/**
		 * Runs in the background. It advances pageIndex, then fetches the JSON for the single path
		 * on that page and returns bundles holding "index", "path" and "json". Past pageCount it
		 * returns an empty list.
		 */
		protected List<Bundle> fetchMoreData(Void... params) {
			List<Bundle> res = new ArrayList<Bundle>();
			try {
				// The index is advanced before the request, so a failure or an inactive screen has
				// to step it back by one.
				activity.requestPage = ++activity.pageIndex;
				if (activity.requestPage <= activity.pageCount) {
					HttpActions http = new HttpActions(activity);
					// one item per page
					int start = (activity.requestPage - 1) * 1;
					int end = start + 1;
					for (int i = start; i < end && i < activity.dataList.size(); i++) {
						Bundle b = activity.dataList.get(i);
						String path = b.getString("path");
						Bundle bd = new Bundle();
						bd.putInt("index", activity.dataList.get(i).getInt("index"));
						String js = http.getOmsPathWithSuffix(activity, path,
								activity.getIntent().getStringExtra("recommendid"));
						bd.putString("path", path);
						ULog.info(path + "\n" + js);
						bd.putString("json", js);
						res.add(bd);
					}
				}
			} catch (Exception e) {
				// After rolling back the index, cancelling the task makes AsyncTask skip
				// onPostExecute. Message 6 ends the footer refresh and shows the failure toast
				// instead.
				activity.requestPage = --activity.pageIndex;
				cancel(true);
				activity.handler.sendEmptyMessage(6);
				ULog.error("getMore exception: " + e.getMessage());
			}

			return res;
		}

		@Override
		protected void onPostExecute(List<Bundle> result) {
			super.onPostExecute(result);
			onMoreDataLoaded(result);
		}

		protected void onMoreDataLoaded(List<Bundle> result) {
			if (activity.isActive) {
				// Page 1 comes from a fresh load, so old fragments, cached images and scroll
				// position are cleared, and message 1 stamps the header with the load time.
				if (activity.pageIndex <= 1) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 1;
					activity.handler.sendMessage(msg);
					ImageCache.getInstance().clear();
					activity.fragmentManager.clearFragments();
					activity.verticalScrollView.reset();
				}

				activity.fragmentManager.addFragments(activity.pageIndex, activity.pageCount, result);

				// On the last page the footer is hidden and disabled. Otherwise message 3 queues
				// the next page. That message is handled after isLoading is reset below, so pages
				// load one after another: with pageCount 3, pages 1, 2 and 3 are added in turn.
				if (activity.pageIndex == activity.pageCount) {
					// reach the last page
					activity.refreshView.hideFooter();
					activity.refreshView.disableFooterRefresh();
					activity.isRefreshing = false;
				} else {
					activity.handler.sendEmptyMessage(3);
				}
				activity.refreshView.onFooterRefreshComplete();
				activity.isLoading = false;
				activity.verticalScrollView.update();
				TysxStats.onAtionEnd(90003, "cPg:" 
						+ activity.pageIndex + "|" + activity.activityName);
			} else {
				// The result is dropped and the index stepped back, so a later request fetches the
				// same page again. Message 8 clears the loading state.
				if (activity.pageIndex == 1) {
					activity.isRefreshing = false;
				}
				activity.requestPage = --activity.pageIndex;
				activity.handler.sendEmptyMessage(8);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the background work starts, so message 3 and footer pulls cannot start a
			// second task meanwhile.
			activity.isLoading = true;
			TysxStats.onActionBegin(90003, "cPg:"
					+ activity.pageIndex + "|" + activity.activityName);
		}
	}

	/**
	 * Click handler for one tab: the clicked view's id is taken as the position in titleItems, and
	 * that tab's clickType, clickParam and name are passed to AreacodeFragmentUtil.
	 */
	static class ItemIntent implements MyHorizontalScrollView.ItemClickListener {
		final ComplexActivity activity;

		ItemIntent(ComplexActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(View view) {
			int key = view.getId();
			TitleItemBeans beans = activity.titleItems.get(key);
			Bundle bundle = new Bundle();
			bundle.putInt("clickType", beans.getClickType());
			bundle.putString("clickParam", beans.getClickParam());
			bundle.putString("title", beans.getName());
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(activity,
					bundle);
		}
	}

	/**
	 * Holds the activity through a weak reference, so queued messages do not keep it alive.
	 * Messages that arrive after it is collected are ignored.
	 */
	static class MyHandler extends Handler {

		private WeakReference<ComplexActivity> activityRef;

		public MyHandler(ComplexActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ComplexActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					// load the first page
					if (!activity.isRefreshing) {
						activity.isRefreshing = true;
						activity.pageIndex = 0;
						activity.refreshView.showFooter();
						activity.refreshView.enableFooterRefresh();
						new GetComplextDataTask(activity, activity).execute(new Void[0]);
					}
					break;
				case 1:
					// first page loaded
					activity.verticalScrollView.scrollTo(0, 0);
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					String label = format.format(new Date());
					activity.refreshView.onHeaderRefreshComplete(label);
					break;
				case 2:
					// dismiss the loading dialog
					if (activity.progressDialog != null) {
						// Setting the field to null makes the later checks in messages 7 and 8
						// skip a dialog that is already closed.
						activity.progressDialog.cancel();
						activity.progressDialog = null;
					}
					break;
				case 7:
					// loading the first page failed
					activity.isRefreshing = false;
					SimpleDateFormat format0 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					String label0 = format0.format(new Date());
					activity.refreshView.onHeaderRefreshComplete(label0);
					activity.refreshView.hideFooter();
					activity.refreshView.disableFooterRefresh();
					if (activity.progressDialog != null) {
						activity.progressDialog.cancel();
						activity.progressDialog = null;
					}
					DialogFactory factory = new DialogFactory(activity);
					factory.showToast(activity.getResources().getString(
							R.string.getData_failed), Toast.LENGTH_SHORT);
					break;
				case 4:
					// show the horizontal title items
					activity.contentLayout.setVisibility(View.VISIBLE);
					activity.createItemClickListeners();
					activity.horizontalScrollView.updateItems(activity.titleItems);
					break;
				case 8:
					// result arrived while the activity was inactive
					activity.isLoading = false;
					activity.refreshView.onFooterRefreshComplete();
					if (activity.progressDialog != null) {
						activity.progressDialog.cancel();
						activity.progressDialog = null;
					}
					break;
				case 6:
					// loading the next page failed
					activity.isLoading = false;
					activity.refreshView.onFooterRefreshComplete();
					DialogFactory mFactory = new DialogFactory(activity);
					mFactory.showToast(activity.getResources().getString(
							R.string.getData_failed), Toast.LENGTH_SHORT);
					break;
				case 3:
					// load the next page
					if (!activity.isLoading) {
						new GetMoreTask(activity).execute(new Void[0]);
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
