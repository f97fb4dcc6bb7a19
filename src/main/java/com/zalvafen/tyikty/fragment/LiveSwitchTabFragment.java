/*
 * Loads a live navigation document for a path and turns its tabs into pages of a ViewPager under a
 * TabPageIndicator. onCreateView binds the views and installs a custom pager scroller. It then
 * shows nothing when path is empty, renders a navigation already held in a field, or starts
 * LoadSwitchTabTask. That task fetches and parses the JSON in the background and calls showTabs on
 * success or showError on failure. The retry button starts a fresh task for the same path. The
 * progress, error and content layouts are switched so that at most one shows, and onDestroyView
 * stops the adapter's title rotation and cancels any running task.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.LivePagerTabAdapter;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveInteractTab.Status;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.TabListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.TabPageIndicator;
import com.zalvafen.tyikty.view.ViewPagerScroller;
import com.zalvafen.tyikty.view.viewflow.ViewFlow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveSwitchTabFragment extends Fragment implements
        OnPageChangeListener, OnClickListener, ViewFlow.OnPageChangeListener {

    /**
     * Divides the display width in showTabs: with a 1080 pixel display each item is 1080 / 4 = 270
     * pixels wide.
     */
    private int columnCount = 4;

    /**
     * Page index whose selection leaves its tab status unchanged in onPageSelected.
     */
    private int defaultIndex = 0;

    private TabPageIndicator tabIndicator;

    private ProgressBar progressBar;

    ViewPager viewPager;

    private String path;

    private RelativeLayout contentLayout;

    private RelativeLayout errorLayout;

    private Button button;

    private TextView messageView;

    private LivePagerTabAdapter pagerAdapter;

    private LoadSwitchTabTask loadTask;

    private String areaLabel = "";

    private NewLiveInteractNavigation navigation;

    /**
     * Zero keeps the default, so showTabs sizes the pager to the screen height; customWidth works
     * the same way against the screen width.
     */
    private int customHeight;

    private int customWidth;

    private View placeholderView;

    private TextView labelOne;

    private TextView labelTwo;

    private TextView labelThree;

    private TextView labelFour;
    private int itemWidth;

    private int currentPage;
    
    /**
     * Created in onAttach; a message with what 1 moves the pager to the page given in arg1.
     */
    private Handler handler;

    /**
     * 数据源,处理过后的
     */
    private ArrayList<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();

    /**
     * 页面加载成功
     */
    public void showTabs(TabListEntity<NewLiveInteractNavigation> entity) {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // areaCode falls back to 0 and label to an empty string when the entity, its data or its
        // label is missing. label can still be null if the label's name is null, which areaLabel
        // also guards against.
        int areaCode = entity != null && entity.getData() != null ? entity
                .getData().getAreaCode() : 0;
        String label = entity != null && entity.getData() != null
                && entity.getData().getLable() != null ? entity.getData()
                .getLable().getName() : "";

        areaLabel = entity != null
        && entity.getData() != null
        && entity.getData().getLable() != null
        && entity.getData().getLable().getName() != null ? entity
                .getData().getLable().getName() : "";

        // From here the entity is used without a null check, so callers must pass one;
        // deliverResult only calls this with a non-null result whose code is 0.
        if (entity.getData() != null) {
            placeholderView.setVisibility(View.GONE);
        }

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        itemWidth = width / columnCount;

        List<NewLiveInteractNavigation.LiveInteractNewTab> tabsObtained = new ArrayList<NewLiveInteractNavigation.LiveInteractNewTab>();
        if (entity.getData() != null && entity.getData().getTabs() != null) {
        	tabsObtained.addAll(entity.getData().getTabs());
        }
        List<View> childViews = new ArrayList<View>();
        // Only a non-empty tab list rebuilds tabs and the adapter; with no tabs, the earlier pages
        // and adapter stay as they were.
        if (tabsObtained != null && (tabsObtained == null || tabsObtained.isEmpty() == false)) {
        	tabs.clear();
        	for (int i = 0; i < tabsObtained.size(); i++) {
        		NewLiveInteractNavigation.LiveInteractNewTab t = tabsObtained.get(i);

        		LiveInteractTab tab = new LiveInteractTab();
        		tab.setName(t.getName());
        		tab.setType(t.getAreaType());
        		tab.setPath(t.getPath());
        		// Every tab carries the area code and label of the whole document, not values of
        		// its own.
        		tab.setAreaCode(areaCode);
        		tab.setAreaLable(label);

        		tabs.add(tab);
        	}
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager
        			.getLayoutParams();

        	// A custom size is used only when above zero: with customWidth 0 and a 720 pixel wide
        	// screen, the pager becomes 720 pixels wide.
        	layoutParams.width = customWidth > 0 ? customWidth : Util
        			.getScreenWidth(getActivity().getBaseContext());
        	layoutParams.height = customHeight > 0 ? customHeight : Util
        			.getScreenHeight(getActivity().getBaseContext());

        	viewPager.setLayoutParams(layoutParams);

        	if (pagerAdapter != null) {
        		// The old adapter's title rotation is stopped before it is replaced, so it does
        		// not keep running for pages no longer shown.
        		pagerAdapter.stopTitleRotation();
        	}
        	pagerAdapter = new LivePagerTabAdapter(tabs, getActivity());

        	viewPager.setAdapter(pagerAdapter);

        	tabIndicator.setViewPager(viewPager);
        }
    }

    /**
     * 页面显示错误,或者所需数据获取失败
     */
    public void showError(BaseEntity<? extends Object> entity) {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // A null entity shows a fixed message; otherwise code and message are joined, so code -1
        // with "请求参数不全" shows "-1:请求参数不全".
        if (entity == null) {
            messageView.setText("返回数据为空");
        } else {
            messageView.setText(entity.getCode() + ":" + entity.getMsg());
        }
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public LiveSwitchTabFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ULog.info("onAttach");
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					viewPager.setCurrentItem(msg.arg1);
					break;
				default:
					break;
				}
			}
		};
    }

    @Override
    public void onClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        messageView.setText("");
        // A new task is made on each retry because an AsyncTask instance can be executed only
        // once. The path and context are passed as the two parameters fetchTabList expects.
        loadTask = new LoadSwitchTabTask(LiveSwitchTabFragment.this);
        loadTask.execute(path, getActivity().getBaseContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ULog.info("onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ULog.info("onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_switch_tab, container,
                false);
        button = (Button) rootView.findViewById(R.id.btn_try_again);
        messageView = (TextView) rootView.findViewById(R.id.text_msg);
        errorLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_error);
        tabIndicator = (TabPageIndicator) rootView
                .findViewById(R.id.main_tab_group);
        viewPager = (ViewPager) rootView.findViewById(R.id.app_tab_pager);
        contentLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_tab_content);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.progress_bar);

        placeholderView = rootView.findViewById(R.id.layout_placeholder);

        labelOne = (TextView) rootView.findViewById(R.id.label_one);
        labelTwo = (TextView) rootView.findViewById(R.id.label_two);
        labelThree = (TextView) rootView.findViewById(R.id.label_three);
        labelFour = (TextView) rootView.findViewById(R.id.label_four);

        // now set listeners
        button.setOnClickListener(this);
        tabIndicator.setOnPageChangeListener(this); //viewPagger 页面滚动监听器

        // Swaps the ViewPager's private mScroller field for a ViewPagerScroller with a
        // decelerating curve and duration 200. If the field cannot be found or set, the error is
        // printed and the default scroller stays.
        try {
            Field mScrollField = ViewPager.class
                    .getDeclaredField("mScroller");
            mScrollField.setAccessible(true);

            ViewPagerScroller scroller = new ViewPagerScroller(getActivity()
                    .getBaseContext(), new DecelerateInterpolator());
            scroller.setDuration(200);
            mScrollField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no path nothing is loaded, and every layout is hidden, including the retry button.
        if (TextUtils.isEmpty(path)) {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            // A navigation already held is rendered directly, so no network request is made.
            if (navigation != null) {
                TabListEntity<NewLiveInteractNavigation> entity = new TabListEntity<NewLiveInteractNavigation>();
                entity.setData(navigation);
                showTabs(entity);
            } else {
                loadTask = new LoadSwitchTabTask(LiveSwitchTabFragment.this);
                loadTask.execute(path, getActivity().getBaseContext());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ULog.info("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops title rotation and cancels a running task; a cancelled AsyncTask skips
        // onPostExecute, so deliverResult does not touch the views of a destroyed layout.
        if (pagerAdapter != null) {
            pagerAdapter.stopTitleRotation();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        ULog.info("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ULog.info("onDetach");
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ULog.debug("onPageSelected :" + position);
        //TODO为什么会有这个判断？？？？？？？待定。。。
        if(position != defaultIndex){
        	tabs.get(position).setStatus(Status.PENDING);
        }
        currentPage = position;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageChanged(int view, int pos) {
    }

    /**
     * load tabs task
     */
    public static class LoadSwitchTabTask extends
            AsyncTask<Object, Void, TabListEntity<? extends Object>> {

        /**
         * Static nested class, so the fragment is reached only through this field.
         */
        final LiveSwitchTabFragment fragment;

        public LoadSwitchTabTask(LiveSwitchTabFragment switchTabFragment) {
            this.fragment = switchTabFragment;
        }

        /**
         * Expects the path as param[0] and a Context as param[1]. Fewer than two values, or an
         * empty path, give code -1 with a message, and no request is made.
         */
        protected TabListEntity<? extends Object> fetchTabList(Object... param) {
            TabListEntity<? extends Object> tabList = new TabListEntity<NewLiveInteractNavigation>();
            if (param == null || (param != null && param.length < 2)) {
                tabList.setCode(-1);
                tabList.setMsg("请求参数不全");
            } else {
                String path = (String) param[0];
                if (TextUtils.isEmpty(path)) {
                    tabList.setCode(-1);
                    tabList.setMsg("请求参数 path无效,path = " + path);
                } else {
                    Context context = (Context) param[1];
                    HttpActions ha = new HttpActions(context);
                    try {
                        // Fetches JSON for the path and parses it into a
                        // NewLiveInteractNavigation. The success branches set no code, so
                        // deliverResult sees whatever code a new TabListEntity starts with.
                        String jsonData = ha.getOmsPath(context, path);
                        ULog.debug("return json data :" + jsonData);
                        if (!TextUtils.isEmpty(jsonData)) {
                            Gson gson = new Gson();
                            NewLiveInteractNavigation navigation = gson
                                    .fromJson(jsonData,
                                            NewLiveInteractNavigation.class);
                            TabListEntity<NewLiveInteractNavigation> navigationList = new TabListEntity<NewLiveInteractNavigation>();
                            navigationList.setData(navigation);
                            tabList = navigationList;
                        } else {
                            // An empty response yields an entity with no data; only a TVException
                            // or a JSON parse error sets an error code here.
                            tabList = new TabListEntity<NewLiveInteractNavigation>();
                        }
                    } catch (TVException e) {
                        // A TVException carries its own error code into the result, while a JSON
                        // parse error always gives -1.
                        ULog.error(e.toString());
                        tabList.setCode(e.getErrorCode());
                        tabList.setMsg(e.getMessage());
                    } catch (JsonParseException e) {
                        ULog.error(e.toString());
                        tabList.setCode(-1);
                        tabList.setMsg(e.getMessage());
                    }
                }
            }
            return tabList;
        }

        @SuppressWarnings("unchecked")
        protected void deliverResult(TabListEntity<? extends Object> result) {
            // A null result or any non-zero code goes to showError. The cast below holds because
            // every entity fetchTabList builds is a TabListEntity of NewLiveInteractNavigation.
            if (result == null
                    || (result != null && result.getCode() != 0)) {
                fragment.showError(result);
            } else {
                fragment.showTabs((TabListEntity<NewLiveInteractNavigation>) result);
            }
        }

        @Override
        protected TabListEntity<? extends Object> doInBackground(Object... arg0) {
            return fetchTabList(arg0);
        }

        @Override
        protected void onPostExecute(TabListEntity<? extends Object> result) {
            deliverResult(result);
        }
    }

}
