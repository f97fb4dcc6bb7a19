/*
 * Shows a video's episode items in a ViewPager at six per page, with one dot per page under it.
 * onCreateView clears the list and starts a worker thread that appends parsed items to episodes,
 * then posts an empty message whether or not it succeeded. Once the fragment is attached, the
 * handler sizes the pager and sets its adapter in setupPager. It then builds the dots from the
 * pageCount that setupPager computed, so the two must run in that order. onPageSelected keeps the
 * active dot in step with the page.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.adp.VDListFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VDListFragment extends Fragment {

    public static final String TAG = VDListFragment.class.getSimpleName();
    private ViewPager pager;
    LinearLayout dotsLayout;
    /**
     * Supplies the contentid for the request; if it is null, the exception is caught and the pager
     * ends up hidden.
     */
    VideoDetailItem videoItem;
    /**
     * Filled in place by the worker thread; the activity's episodeItems is pointed at this same
     * object.
     */
    List<VideoDetailItem> episodes = new ArrayList<VideoDetailItem>();
    private int pageCount;
    View rootView;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A detached fragment has no activity to size views with, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            setupPager(rootView);
            buildDots();
        }
    };

    /**
     * Does nothing when pageCount is 0; setupPager has already hidden the dots in that case.
     */
    final void buildDots() {
        if (pageCount > 0) {
            // Old dots are removed first, so a repeated call does not stack a second set.
            dotsLayout.removeAllViews();
            if (pageCount == 1) {
                dotsLayout.setVisibility(View.GONE);
            } else {
                dotsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    if (getActivity() != null) {
                        ImageView dot = new ImageView(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (i == 0) {
                            dot.setImageResource(R.drawable.vd_guide_active);
                        } else {
                            // Every dot after the first gets a left margin of 5 dp, converted to
                            // pixels with the screen density; the first dot starts active to match
                            // page 0.
                            params.setMargins((int) (5 * Util.getDensity(getActivity())), 0, 0, 0);
                            dot.setImageResource(R.drawable.vd_guide_normal);
                        }
                        dotsLayout.addView(dot, params);
                    }
                }
            }
        }
    }

    final void setupPager(View rootView) {
        // Views are looked up here and not in onCreateView, so pager and dotsLayout stay null
        // until the first message arrives.
        pager = (ViewPager) rootView.findViewById(R.id.veps_pager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.vds_dots_layout);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = 0;
        // 每页6项
        pageCount = episodes.size() / 6 + (episodes.size() % 6 == 0 ? 0 : 1);
        if (pageCount > 1) {
            // Several pages get a fixed height of 338 dp.
            height = (int) (338.0 * Util.getDensity(getActivity()));
        } else if (pageCount == 1) {
            // A single page is sized to its items: for 3 items, 80 + 50 * 2 + 6 / 1.5 = 184 dp,
            // times the density. The product 2 * size is an int, and the division by 1.5 is done
            // in double.
            height = (int) (Util.getDensity(getActivity()) * (80 + 50 * (episodes.size() - 1) + 2 * episodes.size() / 1.5));
        }
        // No items means no pages and a height of 0, so both the pager and the dots are hidden.
        if (height == 0) {
            pager.setVisibility(View.GONE);
            dotsLayout.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            pager.setLayoutParams(params);
        }

        // The adapter and page listener are attached only when there are items to page through.
        if (episodes.size() > 0) {
            pager.setAdapter(new VDListFragmentAdapter(getActivity(), episodes));
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The dot whose index equals the new page becomes active, and every other dot
                    // reverts to normal.
                    for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                        ImageView dot = (ImageView) dotsLayout.getChildAt(i);
                        if (i == position) {
                            dot.setImageResource(R.drawable.vd_guide_active);
                        } else {
                            dot.setImageResource(R.drawable.vd_guide_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void fetchEpisodes() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpActions actions = new HttpActions(getActivity());
                    List<BasicNameValuePair> conditions = new ArrayList<BasicNameValuePair>();
                    conditions.add(new BasicNameValuePair("contentid", videoItem.getContentId()));
                    // Same request as the episode grid's fetch, except for the list of fields
                    // asked for.
                    String strResult = actions.programSearch(getActivity(), "1", 1, 1000, conditions, new String[]{"description",
                            "himgM7", "categoryId", "contentId", "productId", "length"});// 返回数据
                    ULog.debug("" + strResult);
                    if (strResult != null && strResult.length() > 0) {
                        JSONObject jsonObj = new JSONObject(strResult);
                        // Items are added only when code is 0 and info, a total above zero and
                        // data are all present; otherwise the list stays empty.
                        if (!jsonObj.isNull("code") && jsonObj.getInt("code") == 0) {
                            if (!jsonObj.isNull("info")) {
                                JSONObject infoObject = jsonObj.getJSONObject("info");
                                if (!infoObject.isNull("total")) {
                                    int total = infoObject.getInt("total");
                                    if (total > 0) {
                                        if (!infoObject.isNull("data")) {
                                            JSONArray array = infoObject.getJSONArray("data");
                                            // Items are appended straight to the shared list and,
                                            // unlike in the episode grid, get no showNum.
                                            for (int i = 0; i < array.length(); i++) {
                                                Gson gson = new Gson();
                                                String obj = array.getJSONObject(i).toString();
                                                VideoDetailItem videoDtailItem = gson.fromJson(obj, VideoDetailItem.class);
                                                episodes.add(videoDtailItem);
                                            }
                                            ((VideoDetailNewActivity)getActivity()).episodeItems = episodes;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Also sent from the catch below, so the pager is set up after a failure too.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ULog.error("getData exception: " + e.getMessage());
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vd_list_layout, container, false);
        // Clearing first keeps a recreated view from appending a second copy of the items to the
        // list kept from the previous view; the activity may hold this same list, so it is emptied
        // too.
        episodes.clear();
        fetchEpisodes();
        return rootView;
    }
}
