package com.zalvafen.tyikty.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.NewVisionLiveFragment;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnErrorPositionListener;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows one page per inner list of fragmentData. The state adapter lets off-screen page fragments
 * be destroyed and rebuilt later through getItem.
 */
public class NewVisionLiveInfoFragmentAdapter extends FragmentStatePagerAdapter {
    private final String tag = NewVisionLiveInfoFragmentAdapter.class.getSimpleName();
    private OnClickTypeListener clickListener;

    private Context context;
    private ArrayList<ArrayList<RecommendData>> fragmentData;
    private OnErrorPositionListener errorListener;

    public NewVisionLiveInfoFragmentAdapter(FragmentManager fragment, ArrayList<ArrayList<RecommendData>> fragmentData,
        OnClickTypeListener clickListener, OnErrorPositionListener errorListener, Context context) {
        super(fragment);
        this.errorListener = errorListener;
        this.fragmentData = fragmentData;
        this.clickListener = clickListener;
        this.context = context;
    }

    /*
     * Sort the recommendation data by the start time
     */
    private ArrayList<RecommendData> sortByStartTime(final ArrayList<RecommendData> list) {
        // Sorts in place, so the list held in fragmentData is reordered too and the same instance
        // is returned. A failed sort is only logged, and the list keeps whatever order it had.
        try {
            Collections.sort(list, new NewVisionLiveInfoFragmentAdapter$1(this));
        } catch(Exception e) {
            ULog.error("collection sort exception:" + e.getMessage());
        }

        return list;
    }

    @Override
    public int getCount() {
        return fragmentData.size();
    }

    @Override
    public Fragment getItem(int position) {
        NewVisionLiveFragment fragment = new NewVisionLiveFragment();
        Bundle args = new Bundle();
        // "num" passes the page index to the fragment.
        args.putInt("num", position);
        fragment.setArguments(args);
        ArrayList<RecommendData> dataList = fragmentData.get(position);
        // Null or empty lists skip the sort and reach the fragment unchanged.
        if (dataList != null && dataList.size() > 0) {
            dataList = sortByStartTime(dataList);
        }

        fragment.setData(dataList, clickListener, errorListener, context);
        return fragment;
    }
}
