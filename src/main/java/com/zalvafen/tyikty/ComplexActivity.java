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

/**
 * Screen that loads a list of area paths, then fetches and shows them one page at a time. All
 * loading state changes go through messages to MyHandler on the main thread.
 */
public class ComplexActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	
	
	private TextView titleView;
	private TextView backView;
	private int itemWidth;
	
	AreacodeFragmentManager fragmentManager;
	MyProgressDialog progressDialog;
	MyHorizontalScrollView horizontalScrollView;
	RelativeLayout contentLayout;
	VerticalScrollView verticalScrollView;
	// drop-down refresh
	PullToRefreshView refreshView;
	List<Bundle> dataList;

	ComplexActivity$MyHandler handler;
	String clickParam;
	private String title;
	ArrayList<TitleItemBeans> titleItems;
	public int clickType = 3; 
	private List<MyHorizontalScrollView.ItemClickListener> itemClickListeners = new ArrayList<>();
	
	// page index of data list
	int pageIndex = 0;
	int requestPage = 0;
	/**
	 * Number of pages, equal to the dataList size since each page holds one item; pageIndex runs
	 * from 0 up to this value.
	 */
	int pageCount = 0;
	/**
	 * isLoading keeps two next-page tasks from running at once, and isRefreshing does the same for
	 * the first-page load. isActive is false between onSaveInstanceState and onResume, and after
	 * onDestroy.
	 */
	boolean isLoading = false;
	boolean isRefreshing = false;
	boolean isActive = true;

	/**
	 * Runs on the data task's worker thread, so the title strip is updated through message 4. Null
	 * or empty data leaves titleItems unchanged.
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
				// sortId is the item's position, 0 to n-1.
				beans.setSortId(i);
				beans.setType(0);
				list.add(beans);
			}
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
				// While a page is loading nothing is done here; the running task calls
				// onFooterRefreshComplete when it finishes.
				if (!isLoading) {
					// All pages are already loaded, e.g. pageIndex 3 of pageCount 3.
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
	 * A null list reports failure through message 7 and leaves dataList null. A non-empty list
	 * starts the chain of next-page loads.
	 */
	public void setPageData(List<Bundle> list) {
		if (list == null) {
			handler.sendEmptyMessage(7);
		}
		this.dataList = list;
		if (list != null && list.size() > 0) {
			// one item per page
			int pages = list.size() / 1;
			// The remainder is always 0 with a divisor of 1, so pageCount equals the list size: 5
			// bundles give 5 pages.
			pageCount = (list.size() % 1 == 0 ? 0 : 1) + pages;
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onForeground() {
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
		handler = new ComplexActivity$MyHandler(this);
		progressDialog = MyProgressDialog.create(ComplexActivity.this,
				getString(R.string.loading));
		// Returning false leaves the back key unconsumed, so the dialog's own handling still runs
		// after the dismiss.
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
		// 38 dp in pixels; at density 2.0 this is 76.
		itemWidth = (int) (38.0F * Util.getDensity(this));
		clickParam = getIntent().getStringExtra("clickParam");
		title = getIntent().getStringExtra("title");
		clickType = getIntent().getIntExtra("clickType", 3);
		// initViews queues message 0, which is handled only after onCreate returns. So titleItems
		// and the horizontal list are ready before the data task starts.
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
	
	public List<MyHorizontalScrollView.ItemClickListener> createItemClickListeners(){
		
		for(int i=0;i<titleItems.size();i++){
			ComplexActivity$ItemIntent intent = new ComplexActivity$ItemIntent(this);
			itemClickListeners.add(intent);
		}
		return itemClickListeners;
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		// Drops a queued next-page load so no new task starts after destruction.
		handler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the fragments before finishing; the event is still passed on to the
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
		isActive = false;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
