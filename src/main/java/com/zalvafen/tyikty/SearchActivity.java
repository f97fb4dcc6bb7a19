/*
 * Runs a search screen that swaps between a start fragment and a result fragment inside one
 * container, with a category filter popup, voice input and keyword suggestions. Work off the UI
 * thread comes back through a single SearchHandler using message codes: 0 loads categories, 1
 * builds the category list, 2 puts recognized speech into the input, 3 starts a suggestion request
 * and 4 shows the suggestions. The static appContext, hasText and finishOnBack fields are shared
 * with the nested classes and with any other instance. isOriginalShown and isResultShown track
 * which fragment is visible, and both back paths use them to choose between returning to the start
 * fragment and finishing.
 */
package com.zalvafen.tyikty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.CategoryItemEntity;
import com.zalvafen.tyikty.beans.CategoryItemInfo;
import com.zalvafen.tyikty.beans.HotwordBean;
import com.zalvafen.tyikty.beans.HotwordInfo;
import com.zalvafen.tyikty.db.History;
import com.zalvafen.tyikty.utils.CharComp;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import android.net.Uri;
import android.widget.Toast;
import android.widget.PopupWindow;
import android.text.Editable;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import com.zalvafen.tyikty.view.BetterPopupWindow;
import android.os.AsyncTask;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the running instance in onCreate and cleared in onDestroy only if it still points to
	 * that instance. The background runnable, the hot-word task and the dialog listener all read
	 * it.
	 */
	public static Context appContext;
	/**
	 * Static flag that the text watcher keeps in step with whether the input is empty. The action
	 * icon uses it to choose between voice input and search.
	 */
	public static boolean hasText = false;
	/**
	 * When true, the back button does nothing while the start fragment is shown. The hardware back
	 * key does not check this flag.
	 */
	public static boolean finishOnBack = false;

	private Button backButton, searchButton;
	TextView categoryLabel;
	ImageView actionIcon;

	/**
	 * Threshold 1 is set in initViews, so the suggestion dropdown can appear after a single typed
	 * character.
	 */
	public AutoCompleteTextView searchInput;

	private SearchOriginalFragment originalFragment;
	/**
	 * A new instance replaces this one on every showResult call, so it always holds the newest
	 * search arguments.
	 */
	private SearchResultFragment_new resultFragment;
	/**
	 * Filled by buildCategoryList and read by CategoryPopupWindow, which uses a button's tag as
	 * the index into this list.
	 */
	ArrayList<CategoryItemInfo> categoryItems = new ArrayList<CategoryItemInfo>();
	public boolean isOriginalShown = false;
	public boolean isResultShown = false;
	CategoryItemEntity categoryEntity;

	public String keyword;
	/**
	 * Sent as "productid" with each search. Category selection stores an empty or null id as "0".
	 */
	public String productId = "0";

	Handler handler;
	/**
	 * -1 means no search click has been accepted yet.
	 */
	private long lastClickTime = -1;

	/**
	 * True when the launching intent carries ACTION_NOTIFICATION. The back key then finishes the
	 * activity instead of passing to the default handling.
	 */
	Boolean fromNotification = false;

	/**
	 * Created only on the normal launch path and dismissed in onDestroy. In the area-code path it
	 * stays null.
	 */
	DialogFactory dialogFactory3;
	// 区号链接
	private boolean fromAreacodeSearch = false;

	@Override
	public void initView2() {
		activityName = SearchActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ULog.info("--> onCreate");

		// appContext is assigned after setContentView. initViews reads it to compute the input
		// padding, so it must be set before that call.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchactivity);
		SearchActivity.appContext = this;

		initViews();
		// When launched from the area-code search, the screen goes straight to results for the
		// passed keyword. Categories are not loaded on this path, and the category label is
		// hidden.
		Bundle bundleArea = getIntent().getExtras();

		if (null != bundleArea) {
			fromAreacodeSearch = bundleArea
					.getBoolean("isFromAreacodeSearchFragment");
		}

		if (true == fromAreacodeSearch) {
			initHandler();
			Bundle bundle = new Bundle();
			bundle.putInt("pno", 1);
			bundle.putInt("psize", 20);
			bundle.putString("keyword", bundleArea.getString("keyword"));
			if (!TextUtils.isEmpty(productId)) {
				bundle.putString("productid", bundleArea.getString("productId"));
				productId = bundleArea.getString("productId");
			}
			categoryLabel.setVisibility(View.GONE);
			searchInput.setText(bundleArea.getString("keyword"));
			// The cursor is placed after the last character of the prefilled keyword.
			searchInput.setSelection(bundleArea.getString("keyword").length());
			showResult(bundle);
		} else {
			if (bundleArea != null) {
				if (bundleArea.containsKey("ACTION_NOTIFICATION")) {
					fromNotification = bundleArea.getBoolean("ACTION_NOTIFICATION");
				}
			}
			initHandler();
			// Message 0 makes the handler start the category download. Its result comes back later
			// as message 1.
			handler.sendEmptyMessage(0);
			showOriginalFragment();
			dialogFactory3 = new DialogFactory(appContext);
		}

	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.back_button);
		categoryLabel = (TextView) findViewById(R.id.search_bar_category_label);
		searchButton = (Button) findViewById(R.id.search_button);
		actionIcon = (ImageView) findViewById(R.id.search_bar_action_icon);
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search_keyword);

		searchInput.setOnFocusChangeListener(new InputFocusListener(this));
		// Right padding is one tenth of the display width, for example 108 px on a 1080 px
		// display.
		searchInput.setPadding(0, 0, Util.getDisplayWidth(appContext) / 10, 0);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setThreshold(1);
		backButton.setOnClickListener(this);
		categoryLabel.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		actionIcon.setOnClickListener(this);
	}

	/**
	 * Reads the current input text. Empty text shows a dialog. A few reserved keywords open other
	 * activities instead of searching, and one of them is compared ignoring case after trimming.
	 * Any other text is saved to history and searched from page 1 with a page size of 20, filtered
	 * by the current productId.
	 */
	private void doSearch() {
		keyword = searchInput.getText().toString();

		if (TextUtils.isEmpty(keyword)) {
			DialogFactory dialogFactory = new DialogFactory(appContext);
			dialogFactory.showMessageDialogCancelable(null,
					getString(R.string.search_empty),
					appContext.getString(R.string.web_btn_ok), null, true);

		} else if ("TYSXDEBUG".equals(keyword)) {
			Intent intent = new Intent(this, DebugInfoActivity.class);
			startActivity(intent);
		}
		else if("TYSXBACKDOOR".equalsIgnoreCase(keyword.trim())){
			Intent intent = new Intent(this, BackdoorActivity.class);
			startActivity(intent);
		}		
		else if ("TYSXCHECK".equals(keyword)) {
				Intent checkInfo = new Intent(this, CheckInfoActivity.class);
				startActivity(checkInfo);
		} else {
			try {
				// A failure to save history is only printed, so the search still runs.
				History.saveHistory(appContext, keyword);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("pno", 1);
			bundle.putInt("psize", 20);
			bundle.putString("keyword", keyword);
			if (!TextUtils.isEmpty(productId)) {
				bundle.putString("productid", productId);
			}
			showResult(bundle);
		}
	}

	TextWatcher textWatcher = new InputTextWatcher(this);

	/**
	 * Trims each suggested word and binds the words to the input's dropdown. An empty or null list
	 * leaves the existing adapter unchanged.
	 */
	void showHotwords(HotwordBean hw) {
		List<HotwordInfo> list = hw.getInfo();
		if (list != null && list.size() > 0) {
			String[] titles = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				titles[i] = list.get(i).getWord().trim();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.hotword_item, titles);
			searchInput.setAdapter(adapter);
			searchInput.showDropDown();
		}
	}

	final void loadCategories() {
		// The network request runs on a plain thread, and the result is passed back to the UI
		// thread as handler message 1.
		new Thread(new LoadCategoriesRunnable(this)).start();
	}

	/**
	 * Uses the downloaded categories, or a fixed fallback list when nothing was loaded. It sorts
	 * them with CharComp, then rebuilds the list so that an entry with a null id is always first.
	 * That entry is inserted after sorting, so the sort never moves it.
	 */
	final void buildCategoryList() {
		categoryItems.clear();
		if (categoryEntity != null) {
			categoryItems.addAll(categoryEntity.getData());
		}

		// Fallback categories when none were loaded
		if (categoryItems.size() <= 0) {
			categoryItems.add(new CategoryItemInfo("怀旧经典", "53"));
			categoryItems.add(new CategoryItemInfo("预告", "54"));
			categoryItems.add(new CategoryItemInfo("幕后花絮", "55"));
			categoryItems.add(new CategoryItemInfo("其他", "67"));
			categoryItems.add(new CategoryItemInfo("合作院线", "185"));

			categoryItems.add(new CategoryItemInfo("动作", "3"));
			categoryItems.add(new CategoryItemInfo("喜剧", "12"));
			categoryItems.add(new CategoryItemInfo("爱情", "11"));
			categoryItems.add(new CategoryItemInfo("恐怖", "36"));
			categoryItems.add(new CategoryItemInfo("伦理", "49"));

			categoryItems.add(new CategoryItemInfo("惊悚", "50"));
			categoryItems.add(new CategoryItemInfo("战争", "51"));
			categoryItems.add(new CategoryItemInfo("剧情", "43"));
			categoryItems.add(new CategoryItemInfo("悬疑", "37"));
			categoryItems.add(new CategoryItemInfo("奇幻", "38"));

			categoryItems.add(new CategoryItemInfo("科幻", "42"));
			categoryItems.add(new CategoryItemInfo("灾难", "57"));
			categoryItems.add(new CategoryItemInfo("动画", "40"));
			categoryItems.add(new CategoryItemInfo("歌舞", "39"));
			categoryItems.add(new CategoryItemInfo("武侠", "52"));

			categoryItems.add(new CategoryItemInfo("纪录片", "41"));
			categoryItems.add(new CategoryItemInfo("冒险", "73"));
		}
		// The sorted copy is needed because the leading entry has to be inserted at index 0 after
		// sorting.
		Collections.sort(categoryItems, new CharComp());
		ArrayList<CategoryItemInfo> list = new ArrayList<CategoryItemInfo>();
		list.addAll(categoryItems);
		categoryItems.clear();
		categoryItems.add(new CategoryItemInfo("全部", null));
		categoryItems.addAll(list);
		list.clear();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back_button:
			// From the area-code path, back always closes the screen. Otherwise it clears the
			// input and returns from results to the start fragment. On the start fragment it
			// finishes only if finishOnBack is false.
			if (true == fromAreacodeSearch) {
				Util.hideSoftInput(view);
				removeFragments();
				finish();
			} else {
				Util.hideSoftInput(view);
				if (!isOriginalShown) {
					searchInput.setText("");
					showOriginalFragment();
				} else {
					if (!finishOnBack) {
						removeFragments();
						finish();
					}
				}
			}
			break;
		case R.id.search_button:
			// Clicks within 500 ms of the last accepted one are dropped.
			if (isClickAllowed()) {
				doSearch();
			}
			break;
		case R.id.search_bar_category_label:
			CategoryPopupWindow subMenuWindow = new CategoryPopupWindow(this,
					categoryLabel);
			subMenuWindow.setOnDismissListener(new SubMenuDismissListener(this));
			// A new popup is built on every click, so it always shows the current categoryItems.
			subMenuWindow.showAsDropDown(0, 5);
			break;

		case R.id.search_bar_action_icon:
			// With an empty input the icon starts voice recognition. With text it searches first
			// and then clears the input. doSearch reads the input, so it must run before
			// setText("").
			if (!hasText) {
				actionIcon.setImageResource(R.drawable.ic_voice_pressed);
				startVoiceRecognition();
				focusSearchInput();
			} else {
				doSearch();
				isOriginalShown = false;
				searchInput.setText("");
				hasText = false;
				actionIcon.setImageResource(R.drawable.btn_search_voice);
			}
			break;
		}
	}

	/**
	 * Asks for up to 6 free-form speech results. If no recognizer activity exists, it offers a
	 * dialog whose left button opens the store page for voice search.
	 */
	private void startVoiceRecognition() {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 6);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					getString(R.string.voice_recognize_prompt));
			// 189 is the request code that onActivityResult checks to recognize this result.
			startActivityForResult(intent, 189);
		} catch (ActivityNotFoundException e) {
			DialogFactory dialogFactory = new DialogFactory(appContext);
			dialogFactory.showThreeButtonDialogCancelable(
					getString(R.string.voice_recognize_nosetup),
					getString(R.string.confirm),
					getString(R.string.web_btn_ok),
					getString(R.string.web_btn_cancel),
					new VoiceSearchDialogListener(this), true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 189
				&& resultCode == RESULT_OK) {

			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			actionIcon.setImageResource(R.drawable.ic_voice);
			ULog.debug("matches.size() = " + matches.size());
			
			actionIcon.setImageResource(R.drawable.ic_voice);
			
			// Only the first match is used. It goes through handler message 2, which puts it in
			// the input, and that text change then triggers a suggestion request.
			if (matches.size() > 0) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = matches.get(0);
				handler.sendMessage(msg);
			}

		} else if (requestCode == 189
				&& resultCode == RESULT_CANCELED) {
			actionIcon.setImageResource(R.drawable.ic_voice);
		}
		else if(requestCode == 189
				&& resultCode == RESULT_CANCELED){			
			actionIcon.setImageResource(R.drawable.ic_voice);
		}
	}

	/**
	 * Debounce based on the wall clock. For example, an accepted click at 1000 ms rejects one at
	 * 1300 ms (300 ≤ 500) but accepts one at 1600 ms (600 > 500). Rejected clicks do not move
	 * lastClickTime.
	 */
	private boolean isClickAllowed() {
		if (-1 == lastClickTime
				|| System.currentTimeMillis() - lastClickTime > 500) {
			lastClickTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes whichever fragments exist in one transaction before the activity finishes.
	 */
	private void removeFragments() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (originalFragment != null) {
			fragmentTransaction.remove(originalFragment);
		}
		if (resultFragment != null) {
			fragmentTransaction.remove(resultFragment);
		}
		fragmentTransaction.commit();
	}

	private void initHandler() {
		// This must happen before any text change that should request suggestions, because the
		// watcher skips messaging while handler is null.
		handler = new SearchHandler(this);
	}

	/**
	 * Hides the start fragment so it can be shown again without being recreated. It removes any
	 * previous result fragment and adds a new one built from the given arguments.
	 * commitAllowingStateLoss lets this run even after the activity state has been saved.
	 */
	public void showResult(Bundle bundle) {
		isOriginalShown = false;
		isResultShown = true;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (originalFragment != null) {
			fragmentTransaction.hide(originalFragment);

		}
		if (resultFragment != null) {
			fragmentTransaction.remove(resultFragment);
		}
		resultFragment = new SearchResultFragment_new();
		resultFragment.setSearchArguments(bundle);
		fragmentTransaction.add(R.id.search_fragment_content, resultFragment,
				"SearchResult");

		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.setTransitionStyle(R.style.translucent_layer);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Removes the result fragment. It reuses an existing start fragment after reloading its
	 * history, or creates one on first use and gives it the search input.
	 */
	public void showOriginalFragment() {
		isOriginalShown = true;
		isResultShown = false;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (resultFragment != null) {
			fragmentTransaction.remove(resultFragment);
		}
		if (originalFragment != null) {
			originalFragment.loadHistory();
			fragmentTransaction.show(originalFragment);
		} else {
			originalFragment = new SearchOriginalFragment();
			originalFragment.setSearchInput(searchInput);
			fragmentTransaction.add(R.id.search_fragment_content,
					originalFragment, "searchOriginal");
		}

		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.setTransitionStyle(R.style.translucent_layer);
		fragmentTransaction.commitAllowingStateLoss();
	}

	final void showArrowUp() {
		// setBounds with the minimum size is needed because setCompoundDrawables draws nothing for
		// a drawable without bounds.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		categoryLabel.setCompoundDrawables(null, null, drawable, null);

	}

	final void showArrowDown() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		categoryLabel.setCompoundDrawables(null, null, drawable, null);

	}

	protected void focusSearchInput() {
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The checks are ordered. The area-code launch always finishes first. Next, a visible
		// result returns to the start fragment. A notification launch then finishes. Any other
		// back press falls to the default handling.
		if (true == fromAreacodeSearch && keyCode == KeyEvent.KEYCODE_BACK) {
			removeFragments();
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !isOriginalShown) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();

			if (resultFragment != null) {
				fragmentTransaction.remove(resultFragment);
				fragmentTransaction.commit();
			}
			showOriginalFragment();
			return true;
		} else if (fromNotification && keyCode == KeyEvent.KEYCODE_BACK) {
			removeFragments();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog owned by this instance.
		if (dialogFactory3 != null) {
			dialogFactory3.dismissDialog();
			dialogFactory3 = null;
		}
		// Another instance may have replaced appContext, so it is cleared only if it still refers
		// to this one.
		if (appContext == this) {
			appContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		ULog.info("--> onResume");
		super.onResume();
	}
	
	public void onReset(){
		
	}

	static class InputFocusListener implements View.OnFocusChangeListener {
		final SearchActivity activity;

		InputFocusListener(SearchActivity aSearchActivity) {
		 activity = aSearchActivity;
		}

		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			if (!hasFocus) {
				// The soft keyboard is hidden whenever the input loses focus.
				Util.hideSoftInput(v);
			}
		}
	}

	static class LoadCategoriesRunnable implements Runnable {
		final SearchActivity activity;

		LoadCategoriesRunnable(SearchActivity aSearchActivity) {
			activity = aSearchActivity;
		}

		@Override
		public void run() {
			try {
				// Runs on a worker thread. On TVException it only logs, so message 1 is never sent
				// and categoryItems stays empty until buildCategoryList runs.
				HttpActions httpActions = new HttpActions(SearchActivity.appContext);

				String subMenes = httpActions.getOmsPath(
						SearchActivity.appContext,
						"/clt4/home/clt4/search/sscpb/index.json");
				ULog.debug(" subMenes =  " + subMenes);

				activity.categoryEntity = JsonAnalytic.getInstance()
						.parseCategoryItem(subMenes);
				// categoryEntity is assigned before the message is sent, so buildCategoryList sees
				// the parsed result.
				activity.handler.sendEmptyMessage(1);

			} catch (TVException e) {
				e.printStackTrace();
				ULog.error(e.toString());
			}
		}
	}

	static class VoiceSearchDialogListener implements DialogFactory.onBtnClickListener {
		final SearchActivity activity;

		VoiceSearchDialogListener(SearchActivity aSearchActivity) {
			activity = aSearchActivity;
		}

		@Override
		public void btnRightClickListener(View view) {
		}

		@Override
		public void btnNeutralClickListener(View view) {
		}

		@Override
		public void btnLeftClickListener(View view) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.google.android.voicesearch"));
				SearchActivity.appContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DialogFactory dialogFactory = new DialogFactory(
						SearchActivity.appContext);
				dialogFactory.showToast(
						SearchActivity.appContext
								.getString(R.string.install_googlesearch_fail),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void btnCloseClickListener(View view) {

		}
	}

	static class SubMenuDismissListener implements PopupWindow.OnDismissListener {
		final SearchActivity activity;

		SubMenuDismissListener(SearchActivity aSearchActivity) {
			activity = aSearchActivity;
		}

		 @Override
		 public void onDismiss() {
		  // Pairs with onBeforeShow, which shows the up arrow, so the label arrow always reflects
		  // whether the popup is open.
		  activity.showArrowDown();
		 }
		}

	static class SearchHandler extends Handler {
		final SearchActivity activity;

		SearchHandler(SearchActivity aSearchActivity) {
			activity = aSearchActivity;
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Every case runs on the thread this handler was created on, which is the main thread
			// in onCreate. This is why network results are delivered through it.
			switch (message.what) {

			case 0:
				activity.loadCategories();
				break;

			case 1:
				activity.buildCategoryList();
				break;

			case 2:
				String str = (String) message.obj;
				if (!TextUtils.isEmpty(str)) {
					// Setting the text fires the text watcher, which then requests suggestions for
					// the recognized phrase.
					activity.searchInput.setText(str);
					activity.searchInput.setSelection(str.length());
				}
				break;
			case 3: // 读取热词
				String text = (String) message.obj;
				if (!TextUtils.isEmpty(text)) {
					// A new task is started for every change to non-empty text, and each result is
					// posted back as message 4.
					new GetHotWordTask(
							activity,
							SearchActivity.appContext, 
							text, 
							activity.handler).execute();
				}
				break;
			case 4:// 显示热词
				if (message.obj != null) {
					activity.showHotwords((HotwordBean) message.obj);
				}
				break;
			default:
				break;
			}
		}
	}

	static class InputTextWatcher implements TextWatcher {
		final SearchActivity activity;

		InputTextWatcher(SearchActivity aSearchActivity) {
			activity = aSearchActivity;
		}

		@Override
		public void onTextChanged(CharSequence charsequence, int start, int before,
				int count) {
			// An empty input shows the voice icon. Any text hides the icon and requests
			// suggestions.
			if (charsequence.length() == 0) {
				SearchActivity.hasText = false;
				activity.actionIcon.setImageResource(R.drawable.btn_search_voice);
			} else {
				SearchActivity.hasText = true;
				activity.actionIcon.setImageDrawable(null);
				// isPerformingCompletion is true while a dropdown choice is written into the
				// input, so choosing a suggestion does not start another request.
				if (!activity.searchInput.isPerformingCompletion()
						&& activity.handler != null) {
					Message msg = activity.handler.obtainMessage(3);
					msg.obj = charsequence.toString();
					activity.handler.sendMessage(msg);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int start,
				int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

	static class CategoryPopupWindow extends BetterPopupWindow
			implements View.OnClickListener {

		private int screenWidth;
		SearchActivity activity;

		public CategoryPopupWindow(SearchActivity activity, View anchor) {
			super(anchor);
			this.activity = activity;
			ULog.info("SubMenuPopupWindow --> Constructor");
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void initView() {
			ULog.info("SubMenuPopupWindow --> onCreate");
			// Called from the super constructor, before this class's constructor sets activity: the
			// anchor belongs to the search screen.
			activity = (SearchActivity) anchor.getContext();
			// Lays out category buttons in horizontal rows. Each row is filled until the next
			// button no longer fits, judged by measureLineWidth against the screen width.
			screenWidth = Util.getScreenWidth(anchor.getContext());
			LayoutInflater inflater = (LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup contentLayout = (ViewGroup) inflater.inflate(
					R.layout.menu_popup_window_layout, null);
			contentLayout.removeAllViews();

			LinearLayout.LayoutParams lParamsMatchMatch = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lParamsWrapWrap = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// For example, a 1080 px screen gives a left margin of 12 px before each button.
			lParamsWrapWrap.setMargins(screenWidth / 90, 0, 0, 0);

			LinearLayout linearLayout = null;
			boolean addLine = false;
			int btnWidth = 0;
			int lineCount = 0;
			// Fill controller with buttons.
			ULog.info("ScreenWidth = " + screenWidth);
			for (int i = 0, count = activity.categoryItems.size(); i < count; i++) {
				// Add Button to some LinearLayout
				int llCount = contentLayout.getChildCount();
				final Button btn = new Button(anchor.getContext());
				btn.setText(activity.categoryItems.get(i).getProductName());
				btn.setTextColor(anchor.getContext().getResources()
						.getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.menu_icon_selector);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(12.5f);
				btn.setTextColor(Color.WHITE);
				btn.setTag(i);
				// The button is measured before it is attached so that its width can decide which
				// row it goes into.
				btn.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				btn.setOnClickListener(this);
				btnWidth = btn.getMeasuredWidth();
				addLine = false;

				// Rows are the only children of contentLayout, so once a row exists, index
				// lineCount - 1 is the last row. A button wider than the remaining width starts a
				// new row. For example, with a screen of 1080 and a row measured at 484, a 150 px
				// button still fits because 150 ≤ 596.
				if (llCount > 0
						&& contentLayout.getChildAt(lineCount - 1) instanceof LinearLayout) {
					linearLayout = (LinearLayout) contentLayout
							.getChildAt(lineCount - 1);
					int linetextwidth = measureLineWidth(linearLayout);
					ULog.verbose("btnWidth = " + btnWidth + "; Text = "
							+ btn.getText().toString());
					ULog.verbose("ScreenWidth - linetextwidth = "
							+ (screenWidth - linetextwidth));
					if (btnWidth > screenWidth - linetextwidth)
						addLine = true;
					else
						addLine = false;
				}

				ULog.verbose("addLine = " + addLine);
				if (llCount <= 0 || addLine) {
					linearLayout = new LinearLayout(anchor.getContext());
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setGravity(Gravity.CENTER);
					linearLayout
							.setBackgroundResource(R.drawable.menu_bar_button_bg_focused);
					linearLayout.setPadding(0, 5, 0, 5);
					contentLayout.addView(linearLayout, lParamsMatchMatch);
					lineCount++;
				}
				linearLayout.addView(btn, lParamsWrapWrap);
			}
			// Adjust line gravity.
			for (int i = 0; i < lineCount; i++) {
				if (contentLayout.getChildAt(i) instanceof LinearLayout) {
					linearLayout = (LinearLayout) contentLayout.getChildAt(i);
					// Rows narrower than 95% of the screen are left-aligned. On 1080 px the
					// threshold is 1080/20*19 = 1026 and the left padding is 1080/45 = 24.
					if (measureLineWidth(linearLayout) < screenWidth / 20 * 19) {
						linearLayout.setPadding(screenWidth / 45, 5, 0, 5);
						linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					}
				}
			}
			setContentView(contentLayout);
		}

		/**
		 * Adds up 2.2 times each button's measured width and stops at the first child that is not
		 * a Button. For example, buttons of 100 and 120 give 220 + 264 = 484.
		 */
		private int measureLineWidth(ViewGroup vGroup) {

			int btnCount = vGroup.getChildCount();
			int totalWidth = 0;
			for (int i = 0; i < btnCount; i++) {
				if (vGroup.getChildAt(i) instanceof Button) {
					Button btn = (Button) vGroup.getChildAt(i);
					totalWidth += (int) (btn.getMeasuredWidth() * 2.2);
				} else {
					break;
				}
			}
			ULog.verbose("Line Measure Widths = " + totalWidth);
			return totalWidth;
		}

		@Override
		protected void onBeforeShow() {
			activity.showArrowUp();

			super.onBeforeShow();
		}

		@Override
		public void onClick(View v) {
			// The tag is the button's index in categoryItems. If results are showing, the last
			// searched keyword is searched again under the chosen category. The popup is dismissed
			// after any click.
			if (v instanceof Button) {
				int index = Integer.parseInt(((Button) v).getTag().toString());
				String typeName = activity.categoryItems.get(index).getProductName();
				activity.productId = activity.categoryItems.get(index).getProductId();

				// This covers the leading entry, which has a null id.
				if (TextUtils.isEmpty(activity.productId)) {
					activity.productId = "0";
				}
				activity.categoryLabel.setText(typeName);
				ULog.info("--> productID" + activity.productId);

				if (activity.isResultShown) {
					Bundle bundle = new Bundle();
					bundle.putInt("pno", 1);
					bundle.putInt("psize", 20);
					bundle.putString("keyword", activity.keyword);
					if (!TextUtils.isEmpty(activity.productId)) {
						bundle.putString("productid", activity.productId);
					}
					activity.showResult(bundle);
				}
			}
			this.dismiss();
		}

	}

	public static class GetHotWordTask extends AsyncTask<Void, Void, HotwordBean> {
		final SearchActivity activity;
		private String keyword;
		private Context context;
		private Handler handler;

		public GetHotWordTask(final SearchActivity activity, final Context context, final String keyword, final Handler handler) {
			this.activity = activity;
			this.context = context;
			this.keyword = keyword;
			this.handler = handler;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected HotwordBean doInBackground(final Void... params) {
			HotwordBean ht = null;
			try {
				// The HTTP call runs off the UI thread. A TVException leaves ht null, so no
				// suggestions are posted.
				String result = new HttpActions(context).getHotword(context, 0,
						keyword, "", "32");
				ht = JsonAnalytic.getInstance().parseJsonAs(result,
						HotwordBean.class);
			} catch (TVException e) {
				ULog.error(SearchActivity.class.getSimpleName() 
						+ " GetHotWordTask exception: "+e.getMessage());
			}
			return ht;
		}

		@Override
		protected void onPostExecute(final HotwordBean ht) {
			if (ht != null) {
				int resultCode = ht.getCode();
				String resultMsg = ht.getMsg();
				// Suggestions are forwarded only when the code is 0 and the trimmed message equals
				// "OK". Any other response is dropped.
				if (resultCode != 0
						|| !resultMsg.trim().equals("OK")) {
					return;
				}
				if (handler != null) {
					Message msg = handler.obtainMessage(4);
					msg.obj = ht;
					handler.sendMessage(msg);
				}
			}
			super.onPostExecute(ht);
		}

	}
}
