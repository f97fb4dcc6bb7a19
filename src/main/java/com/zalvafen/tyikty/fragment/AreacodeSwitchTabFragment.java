/*
 * Shows an area's header row (label, tip, link and more entries) above a tabbed ViewPager, with a
 * loading bar and an error panel as the other states. onCreateView reads path and navigation, so
 * setPath, setNavigation and setFixedSize must be called before the view is built. A preset
 * navigation is shown at once. Otherwise LoadSwitchTabTask fetches JSON for path off the main
 * thread, parses it with Gson and hands the result to showError or showNavigation. The refresh
 * button starts a new load, and onDestroyView stops the adapter's title rotation and cancels any
 * running task.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.PagerTabAdapter;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.TabListEntity;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.TabPageIndicator;
import com.zalvafen.tyikty.view.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import android.os.Message;
import android.content.Context;
import android.os.AsyncTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;

public class AreacodeSwitchTabFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private String path;
	private View specialView;
	private TextView labelView;
	private ImageView labelIcon;
	private TextView tipView;
	private TextView linkView;
	private TextView moreView;
	private RelativeLayout errorLayout;
	private RelativeLayout contentLayout;
	private ProgressBar loadingBar;

	/**
	 * fixedWidth and fixedHeight stay 0 until setFixedSize gets a positive value; showNavigation
	 * uses the screen size for any side still at 0.
	 */
	private int fixedWidth;

	private int fixedHeight;
	private Button refreshButton;
	private TextView messageView;
	ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private PagerTabAdapter pagerAdapter;
	private Handler handler;
	private int initialTab = 4;
	/**
	 * Latest load task; replaced on each refresh click and cancelled in onDestroyView.
	 */
	private LoadSwitchTabTask loadTask;
	/**
	 * When set before onCreateView, it is shown directly and no request is made.
	 */
	private NewLiveInteractNavigation navigation;
	/**
	 * Label name of the last shown navigation, copied into each header entry's click bundle as its
	 * title.
	 */
	private String areaLabel = "";

	/**
	 * Lets the current adapter rebuild its pages; does nothing before the first navigation has
	 * been shown.
	 */
	public void refreshAdapter() {
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only positive values replace the stored size, so setFixedSize(0, 720) keeps the previous
	 * width and sets the height to 720.
	 */
	public void setFixedSize(int fixedWidth, int fixedHeight) {
		if (fixedWidth > 0) {
			this.fixedWidth = fixedWidth;
		}
		if (fixedHeight > 0) {
			this.fixedHeight = fixedHeight;
		}
	}

	/**
	 * Switches to the error panel. A null result gets a fixed message; otherwise the text is the
	 * code and message joined by a colon, so code -1 with message x shows "-1:x".
	 */
	public void showError(BaseEntity<? extends Object> ret) {
		loadingBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		if (ret == null) {
			messageView.setText("返回数据为空");
		} else {
			messageView.setText(ret != null ? ret.getCode() + ":"
					+ ret.getMsg() : "");
		}
	}

	public void setNavigation(NewLiveInteractNavigation nav) {
		this.navigation = nav;
	}

	/**
	 * Switches to the content panel, fills the header row, then rebuilds the pager from the
	 * navigation's tabs. ret is read without a null check at the header step; both callers here
	 * pass a non-null entity.
	 */
	public void showNavigation(TabListEntity<NewLiveInteractNavigation> ret) {
		loadingBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		// Stays 0 when there is no data; every tab and header bundle gets this value.
		int areaCode = 0;
		// Label name used as each tab's area label, or an empty string when any link in the chain
		// is missing.
		final String codeInfo = ret != null && ret.getData() != null && ret.getData().getLable()!=null ? ret.getData().getLable().getName()
				: "";

		if(ret != null && ret.getData() != null) {
			areaCode = ret.getData().getAreaCode();
		}
		areaLabel = ret!=null && ret.getData()!=null && ret.getData().getLable()!=null && ret.getData().getLable().getName()!=null?ret.getData().getLable().getName():"";
		
		if(ret.getData()!=null) {
			// Area code 37 shows the header row and fills it, 32 hides it, and any other code
			// leaves its visibility unchanged.
			if(ret.getData().getAreaCode() == 37) {
				specialView.setVisibility(View.VISIBLE);
				// Without a label, the label, icon and tip views keep whatever visibility they had
				// before.
				if(ret.getData().getLable()!=null) {
					labelView.setVisibility(View.VISIBLE);
					labelIcon.setVisibility(View.VISIBLE);
					labelView.setText(ret.getData().getLable().getName());
					// Each header entry gets its own bundle holding click type, parameter, id, the
					// area label as title, the shown text as name and the area code, which its
					// listener reads on click.
					final RecommendData recommendData = new RecommendData();
					recommendData.setClickType(ret.getData().getLable().getClickType());
					recommendData.setClickParam(ret.getData().getLable().getClickParam());
					recommendData.setRecommendid(ret.getData().getLable().getRecommendid());
					recommendData.setTitle(areaLabel);
					recommendData.setName(labelView.getText().toString());
					final Bundle bundle = Util.toBundle(recommendData);
					bundle.putInt("areaCode", areaCode);
					labelView.setOnClickListener(new LabelClickListener(this, bundle));
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(ret.getData().getLable().getTip());
				}
				// The text is taken from the link's name.
				if(ret.getData().getLink()!=null) {
					linkView.setVisibility(View.VISIBLE);
					linkView.setText(ret.getData().getLink().getName());
					final RecommendData recommendData = new RecommendData(); 
					recommendData.setClickType(ret.getData().getLink().getClickType());
					recommendData.setClickParam(ret.getData().getLink().getClickParam());
					recommendData.setRecommendid(ret.getData().getLink().getRecommendid());
					recommendData.setTitle(areaLabel);
					recommendData.setName(linkView.getText().toString());
					final Bundle bundle = Util.toBundle(recommendData);
					bundle.putInt("areaCode", areaCode);
					linkView.setOnClickListener(new LinkClickListener(this, bundle));
				} else {
					// INVISIBLE rather than GONE keeps the link's space in the row.
					linkView.setVisibility(View.INVISIBLE);
				}
				if(ret.getData().getMore()!=null) {
					moreView.setVisibility(View.VISIBLE);
					final RecommendData recommendData = new RecommendData();
					recommendData.setClickType(ret.getData().getMore().getClickType());
					recommendData.setClickParam(ret.getData().getMore().getClickParam());
					recommendData.setRecommendid(ret.getData().getMore().getRecommendid());
					recommendData.setTitle(areaLabel);
					// The name comes from moreView's existing text, since no text is set on it
					// from the data.
					recommendData.setName(moreView.getText().toString());
					final Bundle bundle = Util.toBundle(recommendData);
					bundle.putInt("areaCode", areaCode);
					moreView.setOnClickListener(new MoreClickListener(this, bundle));
				} else {
					moreView.setVisibility(View.INVISIBLE);
				}
			} else if(ret.getData().getAreaCode() == 32) {
				specialView.setVisibility(View.GONE);	
			}
		}
		// Tabs are copied into a new list; with no data or no tabs the list is empty.
		List<NewLiveInteractNavigation.LiveInteractNewTab> copyTabs = ret.getData()!=null && ret.getData().getTabs()!=null ?	new ArrayList<NewLiveInteractNavigation.LiveInteractNewTab>(ret.getData().getTabs()) : new ArrayList<NewLiveInteractNavigation.LiveInteractNewTab>();
		List<LiveInteractTab> nTabs = new ArrayList<LiveInteractTab>();
		// The pager and indicator are rebuilt only when at least one tab exists, so an empty tab
		// list keeps the previous adapter.
		if (copyTabs != null && (copyTabs==null || !copyTabs.isEmpty())) {
			for (int i = 0; i < copyTabs.size(); i++) {
				final NewLiveInteractNavigation.LiveInteractNewTab tab = copyTabs.get(i);
				final LiveInteractTab _item = new LiveInteractTab(); 
				_item.setName(tab.getName());
				_item.setType(tab.getAreaType());
				_item.setPath(tab.getPath());
				// Every tab carries the same area code and label, taken from the navigation rather
				// than from the tab.
				_item.setAreaCode(areaCode);
				_item.setAreaLable(codeInfo);
				nTabs.add(_item);
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager
					.getLayoutParams();
			// Any side still 0 falls back to the screen size, so with no fixed width a 1080 px
			// wide screen gives a 1080 px wide pager.
			params.width = fixedWidth > 0 ? fixedWidth : Util
					.getScreenWidth(getActivity().getBaseContext());
			params.height = fixedHeight > 0 ? fixedHeight : Util
					.getScreenHeight(getActivity().getBaseContext());
			viewPager.setLayoutParams(params);

			// The old adapter's title rotation is stopped before it is replaced, so it does not
			// keep running for a pager no longer shown.
			if (pagerAdapter != null) {
				pagerAdapter.stopTitleRotation();
			}
			pagerAdapter = new PagerTabAdapter(nTabs, this.getActivity());
			viewPager.setAdapter(pagerAdapter);
			// The indicator is bound only after the new adapter is in place.
			tabIndicator.setViewPager(viewPager);
		}
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ULog.debug("onAttach");
		// Created here, on the main thread, so its messages are handled on that thread.
		handler = new PageHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ULog.debug("onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.debug("onCreateView");
		View layout = inflater.inflate(R.layout.area_switch_tab_layout,
				container, false);
		refreshButton = (Button) layout.findViewById(R.id.refresh_tv);
		messageView = (TextView) layout.findViewById(R.id.message);
		errorLayout = (RelativeLayout) layout.findViewById(R.id.error_layout);
		tabIndicator = (TabPageIndicator) layout.findViewById(R.id.indicator);
		viewPager = (ViewPager) layout.findViewById(R.id.viewpager);
		contentLayout = (RelativeLayout) layout.findViewById(R.id.content_layout);
		loadingBar = (ProgressBar) layout.findViewById(R.id.loadingbar_view);
		
		specialView = layout.findViewById(R.id.specialView);
		labelView = (TextView) layout.findViewById(R.id.labelTextView);
		labelIcon = (ImageView) layout.findViewById(R.id.labelImageView);
		tipView = (TextView) layout.findViewById(R.id.tipTextView);
		linkView = (TextView) layout.findViewById(R.id.linkTextView);
		moreView = (TextView) layout.findViewById(R.id.moreTextView);
		refreshButton.setOnClickListener(this);
		tabIndicator.setOnPageChangeListener(this);

		// Swap the pager's private scroller for one with a 200 ms duration
		try {
			// Reflection on the pager's private field; if it fails, the exception is printed and
			// the pager keeps its default scroller.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(getActivity()
					.getBaseContext(), new DecelerateInterpolator());
			scroller.setDuration(200);
			mScroller.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no path, all three panels and the refresh button are hidden, leaving an empty view.
		if (TextUtils.isEmpty(path)) {
			loadingBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
		} else {
			loadingBar.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			// A preset navigation is wrapped in a new entity and shown at once, skipping the
			// request.
			if (navigation != null) {
				TabListEntity<NewLiveInteractNavigation> ret = new TabListEntity<NewLiveInteractNavigation>();
				ret.setData(navigation);
				showNavigation(ret);
			} else {
				// The task takes path and the base context as its two parameters, in that order.
				loadTask = new LoadSwitchTabTask(this);
				loadTask.execute(path, this.getActivity().getBaseContext());
			}
		}
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Resets to the loading state and starts a fresh task; the loadTask reference is replaced
		// with the new one.
		loadingBar.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		messageView.setText("");
		loadTask = new LoadSwitchTabTask(this);
		loadTask.execute(path, this.getActivity().getBaseContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ULog.debug("onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ULog.debug("onDestroyView");
		// Stops the title rotation and cancels the load, so onPostExecute is not run for views
		// that are gone.
		if (pagerAdapter != null) {
			pagerAdapter.stopTitleRotation();
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		ULog.debug("onDetach");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onResume() {
		super.onResume();
		ULog.info("onResume");
	}

	/**
	 * A message with what 1 moves the pager to the page in arg1; other codes are ignored.
	 */
	static class PageHandler extends Handler {
		final AreacodeSwitchTabFragment fragment;

		PageHandler(AreacodeSwitchTabFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				this.fragment.viewPager.setCurrentItem(msg.arg1);
				break;

			}
		}

	}

	/**
	 * Reports action 10511 with the bundle's area code, title and name, then hands the bundle to
	 * AreacodeFragmentUtil to act on its click type.
	 */
	static class LabelClickListener implements android.view.View.OnClickListener {
		final AreacodeSwitchTabFragment fragment;
		final Bundle bundle;

		LabelClickListener(AreacodeSwitchTabFragment fragment, Bundle bundle) {
			super();
			this.fragment = fragment;
			this.bundle = bundle;
		}

		@Override
		public void onClick(View v) {
			Util.reportAction(10511, bundle.getInt("areaCode"), bundle.getString("title"),
					bundle.getString("name"));
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.getActivity().getBaseContext(), bundle);
		}
	}

	/**
	 * Same report and dispatch as LabelClickListener, using the link entry's bundle.
	 */
	static class LinkClickListener implements android.view.View.OnClickListener {
		final AreacodeSwitchTabFragment fragment;
		final Bundle bundle;

		LinkClickListener(AreacodeSwitchTabFragment fragment, Bundle bundle) {
			super();
			this.fragment = fragment;
			this.bundle = bundle;
		}

		@Override
		public void onClick(View v) {
			Util.reportAction(10511, bundle.getInt("areaCode"), bundle.getString("title"),
					bundle.getString("name"));
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.getActivity().getBaseContext(), bundle);
		}
	}

	/**
	 * Same report and dispatch as LabelClickListener, using the more entry's bundle.
	 */
	static class MoreClickListener implements android.view.View.OnClickListener {
		final AreacodeSwitchTabFragment fragment;
		final Bundle bundle;

		MoreClickListener(AreacodeSwitchTabFragment fragment, Bundle bundle) {
			super();
			this.fragment = fragment;
			this.bundle = bundle;
		}

		@Override
		public void onClick(View v) {
			Util.reportAction(10511, bundle.getInt("areaCode"), bundle.getString("title"),
					bundle.getString("name"));
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.getActivity().getBaseContext(), bundle);
		}
	}

	/**
	 * doInBackground runs loadSwitchTab off the main thread, and onPostExecute passes its result
	 * to deliverResult on the main thread.
	 */
	public static class LoadSwitchTabTask extends AsyncTask {
		final AreacodeSwitchTabFragment fragment;

		public LoadSwitchTabTask(AreacodeSwitchTabFragment fragment) {
			super();
			this.fragment = fragment;
		}

		/**
		 * Expects params[0] as the path string and params[1] as a Context; missing parameters or
		 * an empty path give code -1 without any request.
		 */
		protected TabListEntity<? extends Object> loadSwitchTab(Object... params) {
			TabListEntity<NewLiveInteractNavigation> ret = new TabListEntity<NewLiveInteractNavigation>();
			if (params == null || (params != null && params.length < 2)) {
				ret.setCode(-1);
				ret.setMsg("请求参数不全");
				return ret;
			}
			final String path = (String) params[0];
			if (TextUtils.isEmpty(path)) {
				ret.setCode(-1);
				ret.setMsg("请求参数 path无效,path = " + path);
				return ret;
			}
			Context context = (Context) params[1];
			HttpActions httpActions = new HttpActions(context);
			try {
				// An empty response yields a new entity with no data. A TVException keeps its own
				// code and message, while a JSON parse failure becomes code -1.
				final String jsonData = httpActions.getOmsPath(context, path);
				ULog.info("return json data :" + jsonData);
				if (!TextUtils.isEmpty(jsonData)) {
					final NewLiveInteractNavigation data = new Gson().fromJson(jsonData, NewLiveInteractNavigation.class);
					TabListEntity<NewLiveInteractNavigation> ret1 = new TabListEntity<NewLiveInteractNavigation>();
					ret1.setData(data);
					ret = ret1;
				} else {
					ret = new TabListEntity<NewLiveInteractNavigation>();
				}
			} catch (TVException e) {
				ULog.error(e.toString());
				ret.setCode(e.getCode());
				ret.setMsg(e.getMessage());
			} catch (JsonParseException e) {
				ULog.error(e.toString());
				ret.setCode(-1);
				ret.setMsg(e.getMessage());
			}
			return ret;
		}

		protected void deliverResult(TabListEntity<? extends Object> result) {
			// A null result or any non-zero code goes to showError; code 0 goes to showNavigation.
			if (result == null || (result != null && result.getCode() != 0)) {
				this.fragment.showError(result);
			} else {
				this.fragment
						.showNavigation((TabListEntity<NewLiveInteractNavigation>) result);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadSwitchTab(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((TabListEntity<? extends Object>) result);
		}
	}
}
