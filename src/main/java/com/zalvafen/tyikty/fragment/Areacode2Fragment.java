/*
 * Shows a recommendation area as one list switched between two tabs, plus an optional tag link.
 * setData must run first; onCreateView inflates the layout, initViews finds the views and wires
 * the tab buttons and tag, and loadFirstTab fills the list with tab 0's data. A tab click clears
 * and rebinds ImageManager for the activity's key, restyles the buttons through selectTab, and
 * gives the list a new adapter over that tab's data; only the second tab's adapter shows numbers.
 * A tag click reports an event, then hands the tag's bundle to the click listener.
 */
package com.zalvafen.tyikty.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.TopNewsListViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.ImageManager;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyListView;

import java.util.List;

public class Areacode2Fragment extends BaseFragment {

    protected static String logTag = Areacode2Fragment.class.getSimpleName();
    RecommendArea area;
    OnClickTypeListener clickListener;
    Button firstTabButton;
    Button secondTabButton;
    MyListView listView;
    List<RecommendChildren> tabs;
    TopNewsListViewAdapter firstAdapter;
    TopNewsListViewAdapter secondAdapter;
    Boolean enabled2 = false;
    private LinearLayout tagLayout;
    private TextView tagText;
    private OnPageScrolledListener scrollListener;
    private LayoutInflater inflater;
    /**
     * -1 means no tab chosen yet, so the first selectTab call restyles for either index.
     */
    private int selectedTab = -1;
    int mode = 0;
    String tabKey = null;

    /**
     * Runs outside initViews' try block, so a missing area or an empty tab list throws from
     * onCreateView instead of being logged.
     */
    private void loadFirstTab() {
        RecommendChildren currentTab = area.getTabs().get(0);
        String btnName = currentTab.getName();
        List<RecommendData> list = currentTab.getData();
        TopNewsListViewAdapter adapter = new TopNewsListViewAdapter(getActivity(), list,
                enabled2, mode, tabKey, isEnabled());
        adapter.setPageId(getPageId());
        adapter.setShowNumber(false);
        listView.setAdapter(adapter);
        firstTabButton.setText(btnName);
    }

    private void initViews(LayoutInflater inflater, View convertView) {
        try {
            firstTabButton = (Button) convertView
                    .findViewById(R.id.first_tabbutton);
            // Only the button's selected state is set at start; selectedTab stays -1 until a tab
            // is clicked.
            firstTabButton.setSelected(true);
            secondTabButton = (Button) convertView
                    .findViewById(R.id.second_tabbutton);
            tagLayout = (LinearLayout) convertView
                    .findViewById(R.id.tag_layout);
            tagText = (TextView) convertView.findViewById(R.id.recommendtag);
            listView = (MyListView) convertView.findViewById(R.id.myList);
            // Cached for the click handlers, which read it when clicked rather than now.
            tabs = area.getTabs();

            firstTabButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The image manager is cleared and rebound for this activity and page before
                    // the new adapter is created.
                    ImageManager.getInstance().clear(getActivity().toString());
                    ImageManager.getInstance().bind(getActivity().toString(),getPageId());
                    selectTab(0);
                    RecommendChildren currentTab = tabs.get(0);
                    String btnName = currentTab.getName();
                    List<RecommendData> list = currentTab.getData();
                    firstAdapter = new TopNewsListViewAdapter(getActivity(),
                            list, enabled2, mode, tabKey, false);
                    listView.setAdapter(firstAdapter);
                    firstAdapter.setPageId(getPageId());
                    firstTabButton.setText(btnName);
                }
            });

            secondTabButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageManager.getInstance().clear(getActivity().toString());
                    ImageManager.getInstance().bind(getActivity().toString(),getPageId());
                    selectTab(1);
                    // Needs at least two tabs; with fewer, the click throws, and since it runs
                    // after initViews returns, its try block does not catch it.
                    RecommendChildren currentTab = tabs.get(1);
                    String btnName = currentTab.getName();
                    List<RecommendData> list = currentTab.getData();
                    secondAdapter = new TopNewsListViewAdapter(getActivity(),
                            list, enabled2, mode, tabKey, false);
                    secondAdapter.setShowNumber(true);
                    listView.setAdapter(secondAdapter);
                    secondAdapter.setPageId(getPageId());
                    secondTabButton.setText(btnName);
                }
            });

            List<RecommendData> tags = area.getTags();
            // Only the first tag is used; a null or empty tag list hides the tag row.
            if (tags != null && tags.size() > 0) {
                RecommendData newsbean = tags.get(0);
                final Bundle bundle = Util.toBundle(newsbean);
                // The bundle is kept as the view's tag and read back from the clicked view in the
                // handler.
                tagLayout.setTag(bundle);
                tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundleTemp = (Bundle) v.getTag();
                        // The click is reported with event 10513, the area code, a fixed label and
                        // the bundle's title before the listener gets the bundle.
                        Util.reportEvent(10513, area.getAreaCode(), "焦点推荐", bundleTemp.getString("title"));
                        clickListener.onClickType(bundleTemp);
                    }
                });
                tagText.setText(newsbean.getName());
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure during setup is only logged; views wired before it stay wired.
            ULog.error("initView exception: " + e.getMessage());
        }
    }

    /**
     * Restyles only when the index differs from the tab already selected: the first button uses
     * its selected state, the second swaps background drawables. With selectedTab 0, index 0
     * changes nothing and index 1 swaps both; any other index only updates selectedTab.
     */
    final void selectTab(int index) {
        if (0 != selectedTab && index == 0) {//第一个
            firstTabButton.setSelected(true);
            firstTabButton.setTextColor(Color.WHITE);
            secondTabButton.setBackgroundResource(R.drawable.bg_tab_right);
            secondTabButton.setTextColor(getResources().getColor(R.color.blue_third));
        } else if (1 != selectedTab && index == 1) {//第二个
            firstTabButton.setSelected(false);
            firstTabButton.setTextColor(getResources().getColor(R.color.blue_third));
            secondTabButton.setBackgroundResource(R.drawable.bg_tab_right_selected);
            secondTabButton.setTextColor(Color.WHITE);
        }
        selectedTab = index;
    }

    public void setData(RecommendArea area,
            OnClickTypeListener clickTypeListener,
            OnPageScrolledListener pageScrolledListener) {
        this.area = area;
        this.clickListener = clickTypeListener;
        this.scrollListener = pageScrolledListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_areacode_2, container,
                false);
        this.inflater = inflater;
        initViews(inflater, view);
        loadFirstTab();
        return view;
    }
}
