/*
 * Shows the entries of a recommendation area as an endlessly swiping image banner with a title and
 * one dot per entry. setData must run before the view is created, because onCreateView sizes the
 * banner and builds its pages only when an area is present. Pages are built once and reused: with
 * more than one entry the adapter reports Integer.MAX_VALUE positions, and every position maps to
 * a page by position modulo the page count. A single-thread scheduler posts to the Handler every 5
 * seconds to advance the page; onPause shuts the scheduler down and onResume starts a new one.
 */
package com.zalvafen.tyikty.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Areacode1Fragment1 extends BaseFragment {

    protected static String logTag = Areacode1Fragment1.class.getSimpleName();
    ViewPager viewPager;
    TextView titleView;
    RecommendArea area;
    OnClickTypeListener clickListener;
    OnPageScrolledListener scrollListener;
    ArrayList<View> indicators;
    /**
     * Raw pager position of the previously selected page, reduced modulo the page count only when
     * its dot is cleared.
     */
    int lastPosition = 0;
    /**
     * Raw pager position, usually far above the page count; the Handler increments it and
     * onPageSelected overwrites it after a swipe.
     */
    int currentIndex = 0;
    List<RelativeLayout> pageLayouts;
    private MyPageAdapter pageAdapter;
    private RelativeLayout headerLayout;

    /**
     * Stays null when no area was set, which is why onResume and onPause check for null.
     */
    private ScheduledExecutorService scheduler = null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * setCurrentItem runs there rather than on the scheduler's thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            currentIndex++;
            viewPager.setCurrentItem(currentIndex);
        }
    };
    Runnable autoScrollTask = new Runnable() {
        public void run() {
            // Only posts message 0, which onPause can drop from the queue with removeMessages(0).
            handler.sendEmptyMessage(0);
        }
    };
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * Builds a scheduler only when the old one has been shut down, so a call while one is running
     * does not add a second timer; the first tick comes after 5000 ms, then one every 5000 ms.
     */
    private void startAutoScroll() {
        if (scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleAtFixedRate(autoScrollTask, 5000, 5000,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void initViews(View view, LayoutInflater inflater) {
        viewPager = (ViewPager) view.findViewById(R.id.mypage_viewpager);
        titleView = (TextView) view.findViewById(R.id.title_textView);

        headerLayout = (RelativeLayout) view.findViewById(R.id.topview);
        headerLayout.setBackgroundColor(getResources().getColor(
                R.color.blue_first));

        pageLayouts = new ArrayList<RelativeLayout>();
        viewPager.setTag(area);
        // Page i, data item i and dot i share one index, which the modulo mapping in the adapter
        // and listener relies on.
        for (int i = 0; i < area.getData().size(); i++) {
            RelativeLayout layout = (RelativeLayout) inflater.inflate(
                    R.layout.view_pagerview_item, null);
            TextView title = (TextView) layout
                    .findViewById(R.id.vpager_title_textView);
            title.setVisibility(View.GONE);
            MyImageView1 cover = (MyImageView1) layout
                    .findViewById(R.id.vp_imageView);
            // A null item or a null cover leaves the image unset, but the item is still turned
            // into a bundle for the click below.
            if (area.getData().get(i) != null
                    && area.getData().get(i).getCover() != null) {
                cover.setImage(area.getData().get(i).getCover().toString(),
                        isEnabled(), getPageId());
            }
            pageLayouts.add(layout);

            // Built once per item and captured as final, so each page's click passes its own
            // item's bundle.
            final Bundle bundle = Util.toBundle(area.getData().get(i));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClickType(bundle);
                }
            });
        }
        // The adapter is set once its pages exist: ViewPager.setAdapter asks for the count at once.
        pageAdapter = new MyPageAdapter();
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        LinearLayout linearLayout = (LinearLayout) view
                .findViewById(R.id.dot_layout);
        indicators = new ArrayList<View>();
        for (int i = 0; i < area.getData().size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Sizes and margins are raw pixels: 12 by 12 dots with 5 pixels on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    12, 12);
            params.setMargins(5, 0, 5, 0);

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.highlight_dot);
            } else {
                imageView.setBackgroundResource(R.drawable.normal_dot);
            }
            linearLayout.addView(imageView, params);
            indicators.add(imageView);
        }

        // Starting at page count times 50 leaves room to swipe backwards; with 4 entries the start
        // is 200, and 200 % 4 = 0, so the first entry shows and its dot is highlighted.
        if (area.getData().size() != 1) {
            currentIndex = pageLayouts.size() * 50;
            viewPager.setCurrentItem(currentIndex);
            indicators.get(0).setBackgroundResource(R.drawable.highlight_dot);
        } else {
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // Started whether there is one entry or several.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(autoScrollTask, 5000, 5000,
                TimeUnit.MILLISECONDS);

    }

    public void setData(RecommendArea area,
                        OnClickTypeListener clickTypeListener,
                        OnPageScrolledListener pageListener) {
        this.area = area;
        this.clickListener = clickTypeListener;
        this.scrollListener = pageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_mypager, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // Without setData first, the layout is returned empty and no scheduler is created.
        if (area != null) {
            int screenWidth = metrics.widthPixels;
            int screenHeight = 0;
            // The height keeps the first entry's aspect ratio; a zero dimension falls back to
            // 290:480, so a 1080-pixel width gives 1080 * 290 / 480 = 652 after integer division.
            // This reads entry 0, so the area needs at least one entry.
            if (area.getData().get(0).getHeight() == 0
                    || area.getData().get(0).getWidth() == 0) {
                screenHeight = screenWidth * 290 / 480;
            } else {
                screenHeight = screenWidth * area.getData().get(0).getHeight()
                        / area.getData().get(0).getWidth();
            }

            // The cast holds only when the container hands out LinearLayout.LayoutParams, as
            // inflating with that container and attachToRoot false does.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            params.height = screenHeight;

            view.setLayoutParams(params);
            initViews(view, inflater);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the scheduler only exists once the views were built from an area
        if (scheduler != null && scheduler.isShutdown()) {
            startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop the timer while paused; onResume builds a new one
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        // Also drops ticks that were already queued before shutdown, so the page does not move
        // while paused.
        handler.removeMessages(0);
    }

    class MyPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position == 0) {
                position = pageLayouts.size();
            }
            // The layout is removed and, once detached, has its image reloaded and is added back,
            // so the shared page stays inside the pager even when ViewPager discards one of its
            // positions.
            viewPager.removeView(pageLayouts.get(position % pageLayouts.size()));
            if (pageLayouts.get(position % pageLayouts.size()).getParent() == null) {
                MyImageView1 img = (MyImageView1) pageLayouts
                        .get(position % pageLayouts.size()).findViewById(
                                R.id.vp_imageView);
                img.reload();
                viewPager.addView(pageLayouts
                        .get(position % pageLayouts.size()));
            }
        }

        @Override
        public int getCount() {
            // One entry gives a single fixed page; more give effectively endless paging in both
            // directions from the start position.
            if (pageLayouts.size() == 1) {
                return pageLayouts.size();
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                position = pageLayouts.size();
            }
            // Adds a page only while the pager holds no more children than there are pages, and
            // removes it first, since a view that already has a parent cannot be added again.
            if (viewPager.getChildCount() <= pageLayouts.size()) {
                if (viewPager.getChildCount() != 0) {
                    viewPager.removeView(pageLayouts.get(position
                            % pageLayouts.size()));
                }
                MyImageView1 img = (MyImageView1) pageLayouts
                        .get(position % pageLayouts.size())
                        .findViewById(R.id.vp_imageView);
                img.reload();
                viewPager.addView(pageLayouts
                        .get(position % pageLayouts.size()));
            }
            // Returns the layout itself, which is what lets isViewFromObject compare by identity.
            return pageLayouts.get(position % pageLayouts.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (scrollListener != null) {
                scrollListener.onPageScrolled();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the auto-scroll counter on the page the user swiped to, so the next tick moves
            // on from there.
            currentIndex = position;
            titleView.setText(area.getData()
                    .get(position % pageLayouts.size()).getTitle());

            // The dot index is the position modulo the page count; with 4 entries, position 201
            // highlights dot 1 and the previous position's dot is set back to normal.
            indicators.get(position % pageLayouts.size()).setBackgroundResource(
                    R.drawable.highlight_dot);
            indicators.get(lastPosition % pageLayouts.size())
                    .setBackgroundResource(R.drawable.normal_dot);
            lastPosition = position;
        }

    }


}
