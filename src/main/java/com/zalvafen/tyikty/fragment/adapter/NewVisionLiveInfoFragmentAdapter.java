/*
 * Builds one pager page per inner list of recommendations, creating a NewVisionLiveFragment for
 * each position. getItem sorts that position's list by start time using StartTimeComparator, then
 * passes the list together with the shared click listener, error listener and context to the
 * fragment. Sorting happens in place on the list held in fragmentData, so the adapter's own data
 * ends up reordered as pages are built.
 */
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
import com.zalvafen.tyikty.utils.Util;
import java.util.Comparator;

public class NewVisionLiveInfoFragmentAdapter extends FragmentStatePagerAdapter {
    private final String tag = NewVisionLiveInfoFragmentAdapter.class.getSimpleName();
    private OnClickTypeListener clickListener;

    private Context context;
    private ArrayList<ArrayList<RecommendData>> fragmentData;
    private OnErrorPositionListener errorListener;

    /**
     * The outer list is kept by reference, not copied, so later changes to it by the caller show
     * up in getCount and getItem.
     */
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
        try {
            Collections.sort(list, new StartTimeComparator(this));
        } catch(Exception e) {
            ULog.error("collection sort exception:" + e.getMessage());
        }

        return list;
    }

    @Override
    public int getCount() {
        // Null inner lists still count as pages.
        return fragmentData.size();
    }

    @Override
    public Fragment getItem(int position) {
        NewVisionLiveFragment fragment = new NewVisionLiveFragment();
        Bundle args = new Bundle();
        // The page index is handed to the fragment under the "num" key.
        args.putInt("num", position);
        fragment.setArguments(args);
        ArrayList<RecommendData> dataList = fragmentData.get(position);
        // Null or empty lists skip sorting and are passed to the fragment as they are.
        if (dataList != null && dataList.size() > 0) {
            dataList = sortByStartTime(dataList);
        }

        fragment.setData(dataList, clickListener, errorListener, context);
        return fragment;
    }

    /*
     * Start time comparator for comparison
     */
    static class StartTimeComparator
      implements Comparator
    {
      final NewVisionLiveInfoFragmentAdapter adapter;
      int firstStart, secondStart;

      StartTimeComparator(NewVisionLiveInfoFragmentAdapter adapter)
      {
        this.adapter = adapter;
        this.firstStart = 0;
        this.secondStart = 0;
      }

      /**
       * Null items and null or empty start times count as 0, so they sort ahead of any item whose
       * parsed time is positive. For example, if the parsed values are 5 and 3, the method returns
       * 1 and the second item is ordered first.
       */
      public int compareStartTime(RecommendData data1, RecommendData data2)
      {
        int firstStart = 0, secondStart = 0;
        if ((data1 != null) && (data1.getStartTime() != null) && (0 < data1.getStartTime().length()))
          firstStart = Util.parseTimeToInt(data1.getStartTime());
        if ((data2 != null) && (data2.getStartTime() != null) && (0 < data2.getStartTime().length()))
          secondStart = Util.parseTimeToInt(data2.getStartTime());
        if (firstStart == secondStart)
          return 0;
        if (firstStart > secondStart)
          return 1;
        return -1;
      }

      /**
       * Raw Comparator: each element must be a RecommendData, otherwise the cast throws and
       * sortByStartTime logs the exception.
       */
      public int compare(Object first, Object second)
      {
        return compareStartTime((RecommendData)first, (RecommendData)second);
      }
    }
}
