/*
 * Shows a pull-to-refresh grid of videos for one listing, loaded one page at a time in either
 * creation-time or play-count order. loadMovies packs the page number, page size, order and
 * optional filters into a Bundle and starts a MovieListTask. Pages given to showMovies are
 * appended to the shown list and to a cache for the current order, and each one advances pageNo.
 * The handler runs the follow-up steps: reloading page one after a pull-down, requesting the next
 * page after a pull-up, showing an empty-result toast and closing the progress dialog. Switching
 * the sort order swaps in that order's cache, and the first switch starts a fresh load.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.MovieListTask;
import com.zalvafen.tyikty.beans.CategoryItemInfo;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.fragment.adapter.MovieListAdapter;
import com.zalvafen.tyikty.utils.CharComp;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.BetterPopupWindow;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.TelecomGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import android.widget.Toast;

/***
 * 按类别列出影片
 */
public class MovieListActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Created by showProgress, then cancelled and set to null by handler message 2; the null check
	 * there makes a second close request do nothing.
	 */
	MyProgressDialog progressDialog;
	/**
	 * Set to this in onCreate before initViews, which needs it for the adapter and the detail
	 * intents.
	 */
	Context context = null;
	/**
	 * Backing list of the adapter; this class only clears and refills it in place, never reassigns
	 * it, and calls notifyDataSetChanged after each change.
	 */
	List<VideoEntity.VidoeInfo.VideoBean> movies = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	/**
	 * Everything loaded so far in creation-time order; showMovies appends to it while isTimeOrder
	 * is true, and a sort switch copies it back into movies.
	 */
	private List<VideoEntity.VidoeInfo.VideoBean> moviesByTime = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	/**
	 * The matching cache for play-count order; it is copied into movies only after firstLoad has
	 * been cleared.
	 */
	private List<VideoEntity.VidoeInfo.VideoBean> moviesByPlayCount = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	/**
	 * Picks which cache showMovies writes to; set by onCheckedChanged and read again from the time
	 * button's selected state in onResume.
	 */
	private Boolean isTimeOrder = true;
	/**
	 * True until the first sort button is checked; that check clears it and reloads from page one.
	 */
	private Boolean firstLoad = true;

	/**
	 * The footer pull compares the adapter's count with this value, and when the two are equal it
	 * stops offering more pages.
	 */
	public int previousCount = 0;
	PullToRefreshView refreshView;
	/**
	 * Set by a pull-down refresh so that the next non-null page replaces the list and the current
	 * order's cache instead of being appended.
	 */
	boolean needReset;

	/**
	 * One-based page number. showMovies advances it after each non-null page, a pull-down
	 * refresh resets it to 1, and a sort change sets it from the chosen order's cached pages.
	 */
	public int pageNo = 1;
	/**
	 * Items requested per page; onCheckedChanged also divides the cached size by it to pick the
	 * next page.
	 */
	public int pageSize = 15;
	private boolean loading = true;
	/**
	 * Grid position to scroll to when the next page arrives; showMovies sets it to the old list
	 * size, so the first new item comes into view.
	 */
	private int selectionIndex;


	MovieListAdapter adapter;

	// 按时间排序/按播放次数排序
	private RadioGroup sortGroup;
	private RadioButton timeSortButton, playCountButton;
	// 制定分类
	private TextView categoryButton;

	private TextView backButton, titleText;
	private TelecomGridView movieGrid;

	/**
	 * Category choices for the popup; filled once by initCategories and sorted again on each
	 * resume.
	 */
	ArrayList<CategoryItemInfo> categories = new ArrayList<CategoryItemInfo>();
	/**
	 * Overwritten when a category is tapped in the popup, just before the list is reloaded.
	 */
	public String categoryId = "0";
	private String categoryName = null;

	// 产品id（如果需要）
	private String productId = null;

	/**
	 * Sent with every list request as clickparam; null unless the starting intent carried it.
	 */
	private String clickParam;


	/**
	 * Binds views and listeners. It must run after setContentView and after context is set, and
	 * before loadMovies, which reads the time button's selected state.
	 */
	private void initViews() {
		backButton = (TextView) findViewById(R.id.top_back_button);
		titleText = (TextView) findViewById(R.id.top_title_text);
		categoryButton = (TextView) findViewById(R.id.movie_submenu_button);
		sortGroup = (RadioGroup) findViewById(R.id.movie_sort_button);
		timeSortButton = (RadioButton) findViewById(R.id.top_back_home_button);
		// The two sort buttons use these ids, and onCheckedChanged switches on the same ids.
		playCountButton = (RadioButton) findViewById(R.id.movie_sort_button_time);

		backButton.setOnClickListener(this);
		titleText.setText(getIntent().getStringExtra("title"));
		// pageLabel takes the title as displayed, which is empty text when the intent has no title
		// extra.
		this.pageLabel = titleText.getText().toString();

		// The category button starts hidden and unclickable; its click listener only matters once
		// the button is made visible and clickable again.
		categoryButton.setVisibility(View.INVISIBLE);
		categoryButton.setClickable(false);
		categoryButton.setOnClickListener(this);

		timeSortButton.setOnCheckedChangeListener(this);
		playCountButton.setOnCheckedChangeListener(this);

		// Marks creation-time order as active; loadMovies reads this selected state, not the
		// checked state, to choose orderby.
		timeSortButton.setSelected(true);

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);


		movieGrid = (TelecomGridView) findViewById(R.id.movie_grid);

		adapter = new MovieListAdapter(context, movies);
		adapter.setEnabled(false);
		movieGrid.setAdapter(adapter);
		movieGrid.setVerticalScrollBarEnabled(false);
		movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes movies directly, the same list the adapter was given.
				VideoEntity.VidoeInfo.VideoBean onLineInfo = movies.get(position);
				// Integer.parseInt throws NumberFormatException if the item's category id is not a
				// plain integer.
				int clickType = AreacodeFragmentUtil.mapClickTypeCode(Integer.parseInt(onLineInfo.getCategoryId()), onLineInfo.getContentType());
				// Uses getProductId, or getProductID when that is null or empty; this local hides
				// the productId field.
				String productId = TextUtils.isEmpty(onLineInfo.getProductId()) ? onLineInfo.getProductID() : onLineInfo.getProductId();
				//点播鉴权
				if (FreeProductId.containsFreeProductId(context, productId) || Util.isPlayAllowed(context)) {

					// Reached only for a free product or when playback is allowed; otherwise the
					// tap does nothing. The click type is sent as an int under clickParam, along
					// with the content id and the play_video auth action.
					Intent intent = new Intent();
					intent.setClass(context, VideoDetailNewActivity.class);
					Bundle extras = new Bundle();
					extras.putString("auth_action", "play_video");

					intent.putExtra("clickParam", clickType);
					intent.putExtra("contentId", onLineInfo.getContentId());
					intent.putExtras(extras);
					startActivity(intent);
				}
			}
		});

		movieGrid.setOnScrollListener(null);

	}

	/**
	 * Fills the fixed category list only while it is empty, so repeated onResume calls add no
	 * duplicates, then sorts it with CharComp on every call.
	 */
	private void initCategories() {
		if (categories.size() <= 0) {
			categories.add(new CategoryItemInfo("全部", "0"));
			categories.add(new CategoryItemInfo("动作", "3"));
			categories.add(new CategoryItemInfo("喜剧", "12"));
			categories.add(new CategoryItemInfo("爱情", "11"));
			categories.add(new CategoryItemInfo("恐怖", "36"));
			categories.add(new CategoryItemInfo("伦理", "49"));
			categories.add(new CategoryItemInfo("惊悚", "50"));
			categories.add(new CategoryItemInfo("战争", "51"));
			categories.add(new CategoryItemInfo("剧情", "43"));
			categories.add(new CategoryItemInfo("悬疑", "37"));
			categories.add(new CategoryItemInfo("奇幻", "38"));
			categories.add(new CategoryItemInfo("科幻", "42"));
			categories.add(new CategoryItemInfo("灾难", "57"));
			categories.add(new CategoryItemInfo("动画", "40"));
			categories.add(new CategoryItemInfo("歌舞", "39"));
			categories.add(new CategoryItemInfo("武侠", "52"));
			categories.add(new CategoryItemInfo("冒险", "73"));
		}
		Collections.sort(categories, new CharComp());
	}

	@Override
	public void initView2() {
		activityName = MovieListActivity.class.getSimpleName();
	}

	/**
	 * Drop-down that lays the categories out as buttons in rows that wrap by width; tapping one
	 * sets categoryId and reloads the list.
	 */
	class CategoryPopupWindow extends BetterPopupWindow implements
			View.OnClickListener {

		private int screenWidth;

		public CategoryPopupWindow(View anchor) {
			super(anchor);
			ULog.info("SubMenuPopupWindow --> Constructor");
		}

		/**
		 * Estimates a row's width as 2.2 times the sum of its leading buttons' measured widths,
		 * stopping at the first child that is not a button. Each product is cast back to int as it
		 * is added, so two 100-pixel buttons give 220 + 220 = 440.
		 */
		private int measureLineWidth(ViewGroup linearLayout) {
			int lineWidth = 0;
			for (int i = 0, childCount = linearLayout.getChildCount(); i < childCount; i++) {
				if (!(linearLayout.getChildAt(i) instanceof Button)) {
					break;
				}
				lineWidth += ((Button) linearLayout.getChildAt(i))
						.getMeasuredWidth() * 2.2;
			}
			ULog.debug("Line Measure Widths = " + lineWidth);
			return lineWidth;
		}

		@Override
		protected void initView() {
			ULog.info("SubMenuPopupWindow --> onCreate");
			screenWidth = Util.getScreenWidth(anchor.getContext());

			LayoutInflater inflater = (LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewGroup container = (ViewGroup) inflater.inflate(
					R.layout.submenu_cate_popup_line, null);
			// Drops any children of the inflated layout, so the container holds only the rows
			// built below.
			container.removeAllViews();

			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Left gap before each button; on a 1080-pixel-wide screen it is 1080 / 90 = 12
			// pixels.
			btnParams.setMargins(screenWidth / 90, 0, 0, 0);

			ULog.info("ScreenHeight = " + screenWidth);

			LinearLayout lineLayout;
			// Number of rows added so far; the last row is container child lineCount - 1.
			int lineCount = 0;


			for (int i = 0, size = categories.size(); i < size; i++) {
				int linesCount = container.getChildCount();

				Button browsingBtn = new Button(anchor.getContext());
				browsingBtn.setText(categories.get(i).getProductName());
				browsingBtn.setTextColor(anchor.getContext().getResources().getColor(R.color.mc_tel_gray));
				browsingBtn.setBackgroundResource(R.drawable.focus_button);
				browsingBtn.setGravity(Gravity.CENTER);
				browsingBtn.setTextSize(12.5f);
				browsingBtn.setTextColor(Color.WHITE);
				// The tag holds the category index, which onClick reads back.
				browsingBtn.setTag(i);

				// A MeasureSpec of 0 means UNSPECIFIED with size 0, so the button reports its
				// natural width before it is placed.
				browsingBtn.measure(0, 0);
				browsingBtn.setOnClickListener(CategoryPopupWindow.this);
				int btnWidth = browsingBtn.getMeasuredWidth();

				// A new row starts when the button is wider than the space left by the estimated
				// row width. On a 1080-pixel screen, a row of four 100-pixel buttons is estimated
				// at 880, so a 210-pixel button exceeds the 200 left and opens a new row, while a
				// 190-pixel one joins the row.
				boolean addLine = false;
				// linesCount大于0时检测是否要加新行
				if (linesCount > 0
						&& container.getChildAt(lineCount - 1) instanceof LinearLayout) {
					lineLayout = (LinearLayout) container
							.getChildAt(lineCount - 1);
					int lineTextWidth = measureLineWidth(lineLayout);
					ULog.debug("btnWidth = " + btnWidth + "; Text = "
							+ browsingBtn.getText().toString());
					ULog.debug("ScreenWidth - linetextwidth = "
							+ (screenWidth - lineTextWidth));
					if (btnWidth > screenWidth - lineTextWidth) {
						addLine = true;
						lineLayout = null;
					}
				} else {
					lineLayout = null;
				}

				ULog.debug("addLine = " + addLine);

				// The first button always opens a row, because the container starts empty.
				if (linesCount <= 0 || addLine) {
					lineLayout = new LinearLayout(anchor.getContext());
					lineLayout.setOrientation(LinearLayout.HORIZONTAL);
					lineLayout.setGravity(Gravity.CENTER);
					lineLayout.setBackgroundResource(R.drawable.product_list_bg);
					lineLayout.setPadding(0, 5, 0, 5);
					container.addView(lineLayout, linearParams);
					lineCount++;
				}

				lineLayout.addView(browsingBtn, btnParams);

			}

			// Rows narrower than 19/20 of the screen get a left inset and left alignment, while
			// nearly full rows stay centred. On a 1080-pixel screen the threshold is 1080 / 20 *
			// 19 = 1026 and the inset is 1080 / 45 = 24.
			for (int i = 0; i < lineCount; i++) {
				if (container.getChildAt(i) instanceof LinearLayout) {
					lineLayout = (LinearLayout) container.getChildAt(i);
					int textWidth = measureLineWidth(lineLayout);
					if (textWidth < screenWidth / 20 * 19) {
						lineLayout.setPadding(screenWidth / 45, 5, 0, 5);
						lineLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					}
				}
			}

			setContentView(container);

		}

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				Button btn = (Button) v;
				// The tag set in initView gives the index into categories.
				int position = Integer.parseInt(btn.getTag().toString());
				categoryId = categories.get(position).getProductId();
				loadMovies();
			}
			// The popup closes on any tap, including taps on views that are not buttons.
			dismiss();
		}
	}

	/**
	 * Bound to the looper of the thread that builds the activity, so the delayed refresh callbacks
	 * and showMovies hand their follow-up work to that thread in order.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Next page: loads with the current pageNo.
				case QUERY_MOVIE_SHOW_LIST:
					loadMovies();
					break;
				// Pull-down: reopens the footer, marks the next page as a replacement and reloads
				// from page one.
				case 0:// 刷新完成
					refreshView.resetFooter();
					needReset = true;
					pageNo = 1;
					loadMovies();
					break;
				// Empty result: stops the footer spinner and shows the empty-list toast.
				case 6:
					refreshView.onFooterRefreshComplete();
					new DialogFactory(MovieListActivity.this).showToast(
							MovieListActivity.this.getResources().getString(
									R.string.dialog_empty), Toast.LENGTH_SHORT);
					break;
				case 2:
					if (null != progressDialog) {
						progressDialog.cancel();
						progressDialog = null;
					}
					break;
			}
		};
	};


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 1000L);

	}

	/**
	 * Handles one page of results. A null page only stops the header spinner and queues the empty
	 * toast and the dialog close, leaving pageNo and the list unchanged. Otherwise the page is
	 * appended to movies and to the current order's cache, replacing them if needReset is set, and
	 * pageNo goes up by one. With pageSize 15, a first page of 15 items scrolls to 0 and moves
	 * selectionIndex to 15 and pageNo to 2; the next page then scrolls to item 15, the first new
	 * one.
	 */
	public void showMovies(List<VideoEntity.VidoeInfo.VideoBean> datas) {
		loading = true;
		if (datas == null) {
			// The header's last-refresh label is the current time in yyyy-MM-dd HH:mm:ss form.
			refreshView.onHeaderRefreshComplete(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(2);
			return;
		}
		refreshView.onHeaderRefreshComplete(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));

		// Only the active order's cache is cleared; the other order's cache is kept.
		if (needReset) {
			needReset = false;
			movies.clear();
			if (isTimeOrder)
				moviesByTime.clear();
			else
				moviesByPlayCount.clear();
			selectionIndex = 0;
		}
		if (isTimeOrder)
			moviesByTime.addAll(datas);
		else
			moviesByPlayCount.addAll(datas);
		movies.addAll(datas);

		adapter.notifyDataSetChanged();
		movieGrid.setSelection(selectionIndex);

		refreshView.onFooterRefreshComplete();
		selectionIndex = movies.size();
		pageNo++;

		handler.sendEmptyMessage(2);

	}

	/**
	 * Each call builds and shows a new dialog and stores it in progressDialog. The back key
	 * dismisses it, and returning false lets the key event continue to normal handling.
	 */
	public void showProgress() {
		progressDialog = MyProgressDialog.create(this,
				getString(R.string.common_loading));

		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (null != progressDialog && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				return false;
			}
		});
		progressDialog.show();
	}

	/**
	 * Its value 3 is also the message id removed in onDestroy.
	 */
	private static final int QUERY_MOVIE_SHOW_LIST = 0x03;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (previousCount == adapter.getCount()) {
					refreshView.disableFooterRefresh();
					new DialogFactory(MovieListActivity.this).showToast(
							MovieListActivity.this.getResources().getString(
									R.string.no_more), Toast.LENGTH_SHORT);
					refreshView.onFooterRefreshComplete();
					return;
				}
				handler.sendEmptyMessage(QUERY_MOVIE_SHOW_LIST);
			}
		}, 1000L);

	}

	/**
	 * 完成loadmore
	 */
	public void finishLoadMore() {
		refreshView.onFooterRefreshComplete();
	}

	/**
	 * Builds the request for the current pageNo and pageSize. orderby is createtime while the time
	 * button is selected and playcount otherwise; cname and productid are sent only when
	 * non-empty, and Loadmore is always false here.
	 */
	public void loadMovies() {
		Bundle extras = new Bundle();
		extras.putInt("pno", pageNo);
		extras.putInt("psize", pageSize);
		extras.putString("clickparam", clickParam);
		extras.putBoolean("Loadmore", false);
		if (!TextUtils.isEmpty(categoryName)) {
			extras.putString("cname", categoryName);
		}
		if (!TextUtils.isEmpty(productId)) {
			extras.putString("productid", productId);
		}
		if (timeSortButton.isSelected()) {
			extras.putString("orderby", "createtime");
		} else {
			extras.putString("orderby", "playcount");
		}

		// recommendid is taken straight from the starting intent and may be null.
		extras.putString("recommendid", getIntent().getStringExtra("recommendid"));
		new MovieListTask(context).execute(extras);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onForeground() {
		movieGrid.loadVisibleImages();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			switch (button.getId()) {
				case R.id.top_back_home_button:
					timeSortButton.setSelected(true);
					playCountButton.setSelected(false);
					isTimeOrder = true;
					break;
				case R.id.movie_sort_button_time:
					timeSortButton.setSelected(false);
					playCountButton.setSelected(true);
					isTimeOrder = false;
					break;
				default:
					break;
			}
			// movies is rebuilt from the chosen order's cache; choosing play-count order before
			// the first load has started leaves it empty.
			movies.clear();
			if (isTimeOrder) {
				movies.addAll(moviesByTime);
			} else if (!firstLoad && !isTimeOrder) {
				movies.addAll(moviesByPlayCount);
			}
			movieGrid.pauseLoading();

			adapter.notifyDataSetChanged();

			selectionIndex = movies.size();


			// Scrolls to the end of the restored list.
			movieGrid.setSelection(selectionIndex);
			// The chosen order goes on from its own cached pages, and may load more again.
			pageNo = movies.size() / pageSize + 1;
			refreshView.resetFooter();

			// The first check of either button restarts from page one with a progress dialog;
			// loadMovies reads the selected state set just above.
			if (firstLoad) {
				showProgress();
				pageNo = 1;
				loadMovies();
				firstLoad = false;
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.top_back_button:
				finish();
				break;
			case R.id.movie_submenu_button:
				// 分类选择
				CategoryPopupWindow categoryPopupWindow = new CategoryPopupWindow(
						categoryButton);
				categoryPopupWindow.showAsDropDown(0, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.activity_movie_list);

		showProgress();

		if (getIntent().hasExtra("clickParam"))
			clickParam = getIntent().getStringExtra("clickParam");

		initViews();

		loadMovies();

	}


	@Override
	protected void onDestroy() {


		ULog.info("--> onDestroy");

		// 3 is the value of QUERY_MOVIE_SHOW_LIST, so a queued next-page load is dropped.
		handler.removeMessages(3);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		ULog.info("--> onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		ULog.info("--> onResume");

		// From each resume on, showMovies appends into the cache of the selected order.
		isTimeOrder = timeSortButton.isSelected();
		initCategories();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ULog.info("--> onStart");

	}

	@Override
	protected void onStop() {
		ULog.info("--> onStop");
		super.onStop();
	}
}
