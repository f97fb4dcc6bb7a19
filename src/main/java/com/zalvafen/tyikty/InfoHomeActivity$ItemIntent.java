package com.zalvafen.tyikty;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.view.MyHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles a tab click. It highlights the tab, resets paging, and loads the list or static content
 * for that title.
 */
class InfoHomeActivity$ItemIntent implements MyHorizontalScrollView.ItemClickListener {

    InfoHomeActivity$ItemIntent(InfoHomeActivity infohomeactivity) {
        activity = infohomeactivity;
    }

    /**
     * @Description: 用view.getId()作为下标判断点击的是哪个标题
     */
    @Override
    public void onItemClick(View view) {
        // The view id is used as the tab index for both the container children and titleItems, so
        // ids must equal positions.
        int index = view.getId();
        int i = 0;
        // The chosen tab turns white (-1 is 0xffffffff) and the rest go back to the grey set in
        // initData.
        do
        {
            if(i >= activity.titleScroll.getContainer().getChildCount())
                break;
            TextView selView = (TextView)activity.titleScroll.getContainer().getChildAt(i);
            if(i == index)
            {
                selView.setSelected(true);
                selView.setTextColor(-1);
            } else
            {
                selView.setSelected(false);
                selView.setTextColor(0xff666666);
            }
            i++;
        } while(true);
        TitleItemBeans tib = (TitleItemBeans)activity.titleItems.get(index);
        if(activity.titles != null && activity.titles.size() > 0)
        {
            activity.contentLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
            LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
            activity.pageNo = 1;
            // Resetting the total to unknown keeps the handler from blocking the new tab because
            // of the old tab's count.
            activity.totalCount = -1;
            activity.infos.clear();
            activity.entities.clear();
            // A null adapter makes the next appendInfos build one for the new listView.
            activity.listAdapter = null;
            if(1 == tib.getClickType())
            {
                activity.contentView = inflater.inflate(R.layout.info_list_layout, null);
                activity.listView = (ListView)activity.contentView.findViewById(R.id.info_list);
                // The footer shows the load time as "yyyy/MM/dd HH:mm" and is removed once all
                // items arrive.
                activity.footerView = LayoutInflater.from(activity).inflate(R.layout.info_footer_view, null);
                TextView updateTxx = (TextView)activity.footerView.findViewById(R.id.info_update_time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                updateTxx.setText(sdf.format(new Date(System.currentTimeMillis())));
                activity.listView.addFooterView(activity.footerView);
                activity.listView.setOnItemClickListener(activity);
                activity.listView.setOnScrollListener(activity);
                activity.contentLayout.addView(activity.contentView, params);
                activity.clickType = tib.getClickType();
                activity.clickParam = tib.getClickParam();
                activity.handler.sendEmptyMessage(1);
            } else
            {
                activity.clickType = tib.getClickType();
                // The pager is wired here, but its adapter is left for showEntities to set.
                activity.contentView = inflater.inflate(R.layout.info_fragment_layout, null);
                activity.viewPager = (ViewPager)activity.contentView.findViewById(R.id.info_viewpager);
                activity.pageIndicator = (TextView)activity.contentView.findViewById(R.id.info_page_indicator);
                activity.contentLayout.addView(activity.contentView, params);
                activity.viewPager.setOnPageChangeListener(activity);
                activity.staticPath = tib.getClickParam();
                activity.handler.sendEmptyMessage(3);
            }
        }
    }

    final InfoHomeActivity activity;
}
