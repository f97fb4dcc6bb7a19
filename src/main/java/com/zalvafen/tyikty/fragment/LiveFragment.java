/*
 * Shows a channel's programme schedule in a list and tags each programme as "live", "forcast" or
 * "backSee" by comparing its start and end times with the current time. setSchedule and
 * setChannelTag store input before onCreateView builds the adapter. refreshList later reruns the
 * tagging on a new list and needs the adapter and list view that onCreateView creates. When a
 * programme is running now, it and the first upcoming one are broadcast in an Intent. Row clicks
 * move the adapter's selection only to rows not tagged "forcast" whose isrecord is nonzero and
 * whose state is 1 or 2.
 */
package com.zalvafen.tyikty.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.LiveFragmentAdapter;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import android.widget.AdapterView;

@SuppressLint("ValidFragment")
public class LiveFragment extends Fragment {
    private final String logTag = LiveFragment.class.getSimpleName();
    /**
     * Both are cleared and recomputed on every updateStatuses pass. liveInfo is the programme
     * running now, and preLiveInfo is the first programme tagged "forcast".
     */
    private LiveScheduleEntity.LiveScheduleInfo preLiveInfo = null;
    private LiveScheduleEntity.LiveScheduleInfo liveInfo = null;

    private LiveScheduleEntity.LiveScheduleInfo selectedInfo;
    ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList;
    private LinearLayout rootLayout;
    private ListView listView;
    LiveFragmentAdapter adapter;

    private String channelTag;

    /**
     * Sends the live programme and the next upcoming one as parcelables under two keys. The "pre"
     * value is null when nothing upcoming was found.
     */
    private void sendLivePlayBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.zalvafen.video.live.live_play_data");
        Bundle b = new Bundle();
        b.putParcelable("live_channel_main_data", liveInfo);
        b.putParcelable("live_channel_main_data_pre", preLiveInfo);
        intent.putExtras(b);
        getActivity().sendBroadcast(intent);
    }


    /**
     * Returns the index of the first row tagged "live", or 0 when there is none or the list is
     * empty. Because of that, callers skip scrolling when the result is 0.
     */
    public int getFocusedItem(ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList) {
        int focusPos = 0;
        if (scheduleList == null || scheduleList.size() < 1) {
            ULog.info("--> getFocusedItem  array is null");
            return focusPos;
        }
        for (int i = 0; i < scheduleList.size(); i++) {
            LiveScheduleEntity.LiveScheduleInfo info = scheduleList.get(i);
            if (!(TextUtils.isEmpty(info.getProductTag())) && (info.getProductTag().equals("live"))) {
                focusPos = i;
                break;
            }
        }
        return focusPos;
    }

    /**
     * Reads the tag set by updateStatuses. List.get throws when position is outside the list.
     */
    public Boolean isForecast(ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList, int position) {
        LiveScheduleEntity.LiveScheduleInfo info = scheduleList.get(position);
        if (!(TextUtils.isEmpty(info.getProductTag())) && (info.getProductTag().equals("forcast"))) {
            return true;
        }
        return false;
    }

    /**
     * position is only logged. The new list goes through refreshList, which retags it and redraws
     * the adapter.
     */
    public void refreshAdapter(int position, ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList) {
        ULog.debug("--> refreshAdapter position =" + position);
        refreshList(scheduleList);
        adapter.notifyDataSetChanged();
    }


    public void setListViewController(SetListViewControll listViewController) {
        this.listViewController = listViewController;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    /**
     * Only stores the values. onCreateView and the click listener read them later, and the list
     * may still be null at that point.
     */
    public void setSchedule(ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList, LiveScheduleEntity.LiveScheduleInfo info) {
        this.scheduleList = scheduleList;
        this.selectedInfo = info;

    }

    private SetListViewControll listViewController;

    /**
     * A null or empty list counts as all upcoming, which leads callers to a selection past the end
     * of the list.
     */
    public Boolean allForecast(ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList) {
        if (scheduleList == null || scheduleList.size() < 1) {
            return true;
        }
        for (int i = 0; i < scheduleList.size(); i++) {
            if (!isForecast(scheduleList, i)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Worked case: at 10:30, programmes running 9–10, 10–11 and 11–12 become "backSee", "live" and
     * "forcast". The second becomes liveInfo and is marked selected, the third becomes
     * preLiveInfo, and the broadcast is sent. Once a live programme is found, every later row is
     * tagged "forcast" without checking its times.
     */
    public void updateStatuses(ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList) {
        if (scheduleList == null) {
            return;
        }
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Boolean findLive = true;
        Boolean selectFirst = true;
        Boolean UnPlay = true;
        liveInfo = null;
        preLiveInfo = null;
        for (int x = 0; x < scheduleList.size(); x++) {

            LiveScheduleEntity.LiveScheduleInfo info = scheduleList.get(x);
            info.getIsrecord();
            info.getState();
            info.getIsedit();
            String start = info.getStartTime();
            String end = info.getEndTime();
            try {
                // The reminder lookup uses a title built as start time + "直播：" + programme title,
                // together with the live id. A match flags the row "live_remind".
                String title = info.getStartTime() + "直播：" + info.getTitle();
                String liveID = info.getLiveId();
                boolean exit = Message.existsMessage(getActivity(), title, liveID);
                if (exit) {
                    info.setRemindFlag("live_remind");
                }
                // Dates are parsed only from non-empty strings. A malformed string throws
                // ParseException, which is caught below and leaves that row's tag unchanged.
                Date startDate = TextUtils.isEmpty(start) ? null : dfs.parse(start);
                Date endDate = TextUtils.isEmpty(end) ? null : dfs.parse(end);


                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                    info.tvDuration = Util.getDuration(start, end);
                    if (findLive) {
                        if (startDate.before(Util.getNowDate()) && endDate.after(Util.getNowDate())) {
                            if (selectFirst) {
                                info.setSelected("selectedchannel");
                                selectFirst = false;
                            }
                            findLive = false;
                            liveInfo = info;
                            info.setProductTag("live");
                        } else if (startDate.after(Util.getNowDate())) {
                            info.setProductTag("forcast");
                        } else if (endDate.before(Util.getNowDate())) {
                            info.setProductTag("backSee");
                        }
                    } else {
                        info.setProductTag("forcast");
                    }
                } else {
                    // A row missing its start or end time can only be judged by its end. A known
                    // past end gives "backSee"; anything else is upcoming.
                    if (findLive) {
                        if (endDate != null && endDate.before(Util.getNowDate())) {
                            info.setProductTag("backSee");
                        } else {
                            info.setProductTag("forcast");
                        }
                    } else {
                        info.setProductTag("forcast");
                    }

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The first upcoming programme becomes the "pre" entry of the broadcast
            if (UnPlay && info.getProductTag().equals("forcast")) {
                UnPlay = false;
                preLiveInfo = info;
            }

        }
        // A broadcast goes out only when some row's time span contains the current time.
        if (!findLive && liveInfo != null) {
            sendLivePlayBroadcast();
        }
    }

    public void refreshList(ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList) {
        this.scheduleList = scheduleList;
        updateStatuses(scheduleList);
        if (allForecast(scheduleList)) {
            // With nothing live or past, the selected position is set to twice the list size, a
            // position past the end of the list.
            adapter.setSelectedPosition(scheduleList.size() * 2);
        } else {
            if (null != listViewController) {
                if (getFocusedItem(scheduleList) != 0) {
                    // The scroll puts the live row near the middle. For example, a screen height
                    // of 1920 with a top offset of 200 gives viewHeight 1670 and a row offset of
                    // 760.
                    int viewHeight = Util.getScreenHeight(getActivity()) - listViewController.getTopOffset() - 50;
                    listView.setSelectionFromTop(getFocusedItem(scheduleList), viewHeight / 2 - 75);
                }
            }

            adapter.setSelectedPosition(getFocusedItem(scheduleList));
        }
        adapter.setScheduleList(scheduleList);
        adapter.notifyDataSetChanged();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ULog.info("--> onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ULog.info("--> onCreateView");
        // Inflated with no parent, so the root gets no layout params from the container.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.live_list, null);
        listView = (ListView) rootLayout.findViewById(R.id.live_schedule_list);


        // Tagging runs before the adapter is built, so the adapter receives rows that already
        // carry their tags and selected flag.
        updateStatuses(scheduleList);
        adapter = new LiveFragmentAdapter(getActivity(), inflater, scheduleList, selectedInfo);
        adapter.setFreeLiveId(channelTag);
        listView.setAdapter(adapter);
        if (!allForecast(scheduleList)) {
            if (null != listViewController && getFocusedItem(scheduleList) != 0) {
                int viewHeight = Util.getScreenHeight(getActivity()) - listViewController.getTopOffset() - 50;
                listView.setSelectionFromTop(getFocusedItem(scheduleList), viewHeight / 2 - 75);
            }
            adapter.setSelectedPosition(getFocusedItem(scheduleList));
        } else {
            if (null != scheduleList && scheduleList.size() > 0) {
                // Uses the same past-the-end position as refreshList for a list that is entirely
                // upcoming, but only when the list is non-empty.
                adapter.setSelectedPosition(scheduleList.size() * 2);
            }
        }


        listView.setOnItemClickListener(new ListItemClickListener(this));


        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        ULog.info("--> onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        ULog.info("--> onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ULog.info("--> onViewCreated");
    }


    /**
     * Static nested listener that reads the schedule list and adapter through the fragment
     * reference it holds.
     */
    static class ListItemClickListener implements AdapterView.OnItemClickListener {
        final LiveFragment fragment;

        ListItemClickListener(LiveFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selection moves only for rows not tagged "forcast" whose isrecord is nonzero and
            // whose state is 1 or 2. Other clicks leave it unchanged.
            if (!fragment.isForecast(fragment.scheduleList, position)) {
                int isrecord = fragment.scheduleList.get(position).getIsrecord();
                int state = fragment.scheduleList.get(position).getState();
                if ((isrecord != 0) && ((state == 1) || (state == 2)))
                    fragment.adapter.setSelectedPosition(position);
            }
        }


    }

    /**
     * Implemented by the host to report the list's top offset, which refreshList and onCreateView
     * subtract from the screen height when centering the live row.
     */
    public interface SetListViewControll  {
        public abstract int getTopOffset();
    }
}
