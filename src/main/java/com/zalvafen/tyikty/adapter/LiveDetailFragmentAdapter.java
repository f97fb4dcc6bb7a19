/*
 * Serves one LiveFragment per inner schedule list as a page, handing each page its group, the
 * now-playing entry, the current keyword and a controller back to this adapter. getItem records
 * each created fragment at its page index so that refreshFragment can later push a changed group
 * into that same fragment. The keyword and current position are plain fields read when a fragment
 * is built or queried, so setKeyword must run before pages are created for them to receive it.
 */
package com.zalvafen.tyikty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.fragment.LiveFragment;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.LinkedList;

public class LiveDetailFragmentAdapter extends FragmentPagerAdapter {

    private final String TAG = LiveDetailFragmentAdapter.class.getSimpleName();
    private ArrayList<ArrayList<LiveScheduleEntity.LiveScheduleInfo>> scheduleGroups;
    private String keyword;
    private LinkedList<LiveFragment> fragments = new LinkedList<LiveFragment>();
    private int currentPosition;
    private LiveFragment currentFragment;
    private LiveScheduleEntity.LiveScheduleInfo nowPlaying;

    public LiveDetailFragmentAdapter(FragmentManager fm, ArrayList<ArrayList<LiveScheduleEntity.LiveScheduleInfo>> schedules, LiveScheduleEntity.LiveScheduleInfo nowPlay) {
        super(fm);
        this.scheduleGroups = schedules;
        this.nowPlaying = nowPlay;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only a page whose fragment was built here is refreshed, with the group now at that index; a
     * position past the list, or a null slot, gets only the base notifyDataSetChanged.
     */
    public void refreshFragment(int position) {
       super.notifyDataSetChanged();
        if (fragments.size() > position && fragments.get(position) != null) {
            LiveFragment currentFragment = fragments.get(position);
            currentFragment.refreshAdapter(position, scheduleGroups.get(position));
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return scheduleGroups.size();
    }

    @Override
    public Fragment getItem(int position) {
        ULog.debug("getItem position =  " + position);
        ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleGroup = scheduleGroups.get(position);
        currentFragment = new LiveFragment();
        currentFragment.setSchedule(scheduleGroup, nowPlaying);
        currentFragment.setChannelTag(keyword);
        // The list is padded with empty slots up to position, then the fragment is stored at
        // position, so list index always matches page position.
        while (fragments.size() < position + 1) {
            fragments.add(null);
        }
        fragments.set(position, currentFragment);
        currentFragment.setListViewController(new ListViewController(this));
        return currentFragment;
    }


    static class ListViewController implements LiveFragment.SetListViewControll {
        final LiveDetailFragmentAdapter adapter;

        ListViewController(LiveDetailFragmentAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Reads the field at call time, so setCurrentPosition calls made later are seen by
         * fragments that were built earlier.
         */
        @Override
        public int getTopOffset() {
            return adapter.getCurrentPosition();
        }
    }
}
