/*
 * Fills a list of channel rows, each showing the channel's cover, a type badge and two programme
 * slots, and turns taps into detail or playback requests. The constructor builds a flat schedule
 * list from the channel list through Util.buildChannelSchedules, and getView reads it two entries
 * per channel, so row n uses entries 2n and 2n+1. Each slot is filled by bindScheduleItem or
 * setEmptyState. Every tappable area gets a HomeClickEvent carrying either the channel or the
 * schedule entry. A channel tap runs LiveDetailAsyncTask, while a schedule tap decides from the
 * entry's times, record flag and state whether to open LiveInteractActivity.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.os.Bundle;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.asynctasks.LiveDetailAsyncTask;
import com.zalvafen.tyikty.db.FreeLiveId;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveChannelAdapter extends BaseAdapter {
    /**
     * Flat list holding two entries per channel, in channel order; getView relies on this pairing,
     * so any change to how it is built shifts every row's programmes.
     */
    public ArrayList<LiveScheduleEntity.LiveScheduleInfo> schedules;
    /**
     * The row count comes from this list alone; schedules is only looked up by position derived
     * from it.
     */
    private List<ProgramEntity.ProgramVideoBean.ProgramVideo> videos;
    /**
     * Package-private so HomeClickEvent can use it to start tasks and activities; getView also
     * uses it to inflate rows and measure the screen.
     */
    Activity activity;
    private int displayMode;

    public LiveChannelAdapter(Activity activity, List<ProgramEntity.ProgramVideoBean.ProgramVideo> videos,
                              ArrayList<LiveScheduleEntity.LiveScheduleInfo> schedules, int displayMode) {
        this.videos = videos;
        this.activity = activity;
        // Schedules are built once here and nothing in this class rebuilds them when videos
        // changes, so whoever replaces either list must keep the pair aligned.
        this.schedules = Util.buildChannelSchedules(activity, videos, schedules);
        this.displayMode = displayMode;

    }

    @Override
    public int getCount() {
        // The count is the number of channels, not the number of schedule entries, which is twice
        // as large when every channel has its pair.
        ULog.info("总共有:" + videos.size() + "个频道");
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Recycled rows already carry a ViewHolder in their tag, so only fresh rows are inflated
        // and have their views looked up.
        if (convertView != null) {
            mHolder = (ViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.live_channel_item_layout_timeline, parent, false);

            mHolder = new ViewHolder();
            mHolder.coverImage = (MyImageView) convertView
                    .findViewById(R.id.image);
            mHolder.badge = (ImageView) convertView
                    .findViewById(R.id.live_badge);
            mHolder.container = (RelativeLayout) convertView
                    .findViewById(R.id.container);
            // Slot width is the screen width minus 60dp, halved; for example, a 1080px screen with
            // dip2px(60) = 180 gives 900px, so each slot is 450px.
            final int width = Util.getScreenWidth(activity) - Util.dip2px(60);
            View reserve_layout = convertView.findViewById(R.id.reserve_one);
            // 左侧节目栏占剩余宽度的一半
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.MATCH_PARENT);

            // The left margin equals the 60dp taken off the width above, which keeps the first
            // slot clear of the row's first 60dp.
            params.setMargins(Util.dip2px(60), 0, 0, 0);

            reserve_layout.setLayoutParams(params);

            // Both slot views contain the same child ids, so each id is looked up inside each slot
            // to get the pair of widgets.
            View reserve_layout2 = convertView.findViewById(R.id.reserve_two);
            mHolder.replayTag1 = (TextView) reserve_layout
                    .findViewById(R.id.reserve_view);
            mHolder.replayTag2 = (TextView) reserve_layout2
                    .findViewById(R.id.reserve_view);
            mHolder.liveTag1 = (TextView) reserve_layout
                    .findViewById(R.id.reserve_title);
            mHolder.liveTag2 = (TextView) reserve_layout2
                    .findViewById(R.id.reserve_title);
            mHolder.title1 = (TextView) reserve_layout
                    .findViewById(R.id.view_live);
            mHolder.title2 = (TextView) reserve_layout2
                    .findViewById(R.id.view_live);
            mHolder.time1 = (TextView) reserve_layout
                    .findViewById(R.id.view_replay);
            mHolder.time2 = (TextView) reserve_layout2
                    .findViewById(R.id.view_replay);
            mHolder.layout1 = (RelativeLayout) reserve_layout
                    .findViewById(R.id.live_layout);
            mHolder.layout2 = (RelativeLayout) reserve_layout2
                    .findViewById(R.id.live_layout);
            convertView.setTag(mHolder);
        }
        convertView.setLayoutParams(convertView.getLayoutParams());
        // set data
        ProgramEntity.ProgramVideoBean.ProgramVideo video = videos.get(position);
        video.getTitle();
        if (video.getCover() != null) {
            mHolder.coverImage.setImage(null);// 先清空复用视图上的旧图片
            ULog.info("title-->" + video.getTitle() + "url-->" + video.getCover());
            mHolder.coverImage.setImage(video.getCover());
        }
        // Visibility is reset first because a recycled row may have had its badge hidden for an
        // earlier channel; icon indexes 23, 24 and 25 choose a drawable, and any other value hides
        // the badge.
        mHolder.badge.setVisibility(View.VISIBLE);
        if (video.getIconindex() == 23) {
            mHolder.badge.setBackgroundResource(R.drawable.icon_live);
        } else if (video.getIconindex() == 24) {
            mHolder.badge.setBackgroundResource(R.drawable.icon_video);
        } else if (video.getIconindex() == 25) {
            mHolder.badge.setBackgroundResource(R.drawable.icon_book);
        } else {
            mHolder.badge.setVisibility(View.GONE);
        }
        // Type 1 marks a channel tap, which HomeClickEvent answers by loading channel detail; the
        // slot taps below use type 2.
        HomeClickEvent clickEvent = new HomeClickEvent(this, video, 1);
        mHolder.container.setOnClickListener(clickEvent);

        // 每个频道占用两条节目单
        int temp = 2 * position;
        // Example: position 3 gives temp 6, so the slots use schedules 6 and 7; a slot whose index
        // is at or past schedules.size() is left as the recycled view had it.
        for (int i = 0; i < 2; i++) {
            if (i + temp < schedules.size()) {
                LiveScheduleEntity.LiveScheduleInfo nonoItem = schedules.get(i + temp);
                if (i == 0) {
                    if (schedules.size() == 0) {
                        ULog.info("nonoItem-->" + nonoItem.getTitle());
                        return convertView;
                    }
                    // An entry whose title contains the no-replay placeholder text, or is empty,
                    // gets the empty state instead of times and tags.
                    if (!nonoItem.getTitle().contains("暂时没有回看节目") && !TextUtils.isEmpty(nonoItem.getTitle())) {
                        // The first slot is bound with isLeft false, which shows the replay tag
                        // and the start time only.
                        bindScheduleItem(nonoItem, mHolder.replayTag1, mHolder.liveTag1, mHolder.title1, mHolder.time1, false);
                    } else {
                        setEmptyState(mHolder.replayTag1, mHolder.title1, mHolder.time1, mHolder.liveTag1);
                    }
                    View layout1 = convertView.findViewById(R.id.reserve_one);
                    // The listener is set even on empty-state entries; whether anything opens is
                    // decided in HomeClickEvent.onClick.
                    layout1.setOnClickListener(new HomeClickEvent(this, nonoItem, 2));
                } else {
                    if (!nonoItem.getTitle().contains("暂时没有回看节目") && !TextUtils.isEmpty(nonoItem.getTitle())) {
                        // The second slot is bound with isLeft true, which shows the LIVE tag and
                        // the start-to-end range.
                        bindScheduleItem(nonoItem, mHolder.replayTag2, mHolder.liveTag2, mHolder.title2, mHolder.time2, true);
                    } else {
                        setEmptyState(mHolder.replayTag2, mHolder.title2, mHolder.time2, mHolder.liveTag2);
                    }
                    View layout2 = convertView.findViewById(R.id.reserve_two);
                    layout2.setOnClickListener(new HomeClickEvent(this, nonoItem, 2));
                }
            }
        }
        return convertView;
    }

    /**
     * INVISIBLE keeps the live tag and time holding their space, while GONE removes the replay tag
     * from the layout.
     */
    private void setEmptyState(TextView replayTag, TextView title, TextView time, TextView liveTag) {
        replayTag.setVisibility(View.GONE);
        title.setText("暂无节目");
        liveTag.setVisibility(View.INVISIBLE);
        time.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills one slot from a schedule entry; start and end times must be in yyyy-MM-dd HH:mm:ss
     * form, because fixed character positions are cut out of them.
     */
    @SuppressLint("ResourceAsColor")
    private void bindScheduleItem(LiveScheduleEntity.LiveScheduleInfo schedule, TextView replayTag, TextView liveTag, TextView title, TextView time, boolean isLeft) {
        String start_time = schedule.getStartTime();
        String end_time = schedule.getEndTime();
        if (isLeft) {
            liveTag.setVisibility(View.VISIBLE);
            replayTag.setVisibility(View.INVISIBLE);
            liveTag.setText("LIVE");
            // Characters 11 to 15 are HH:mm, so a start ending in 08:30:00 and an end ending in
            // 09:15:00 show 08:30-09:15; a string shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            time.setText(start_time.substring(11, 16) + "-" + end_time.substring(11, 16));
            time.setVisibility(View.VISIBLE);
            liveTag.setVisibility(View.VISIBLE);
        } else {
            liveTag.setVisibility(View.INVISIBLE);
            replayTag.setText("[回看]");
            replayTag.setVisibility(View.VISIBLE);

            // Takes six characters starting at the first space, so the leading space is kept: a
            // start whose time part is 08:30:00 shows ' 08:30'.
            time.setText(start_time.substring(start_time.indexOf(" "), start_time.indexOf(" ") + 6));
            time.setVisibility(View.VISIBLE);

        }
        title.setText(schedule.getTitle());

        int iswheel = schedule.getIsrecord();

        int state = schedule.getState();
    }

    /**
     * One listener type serves both tap kinds: the video constructor is used with clickType 1 and
     * the schedule constructor otherwise, and onClick reads only the field its type set, leaving
     * the other null.
     */
    static class HomeClickEvent implements View.OnClickListener {
        private Bundle bundle = null;
        private ProgramEntity.ProgramVideoBean.ProgramVideo video = null;
        private boolean playable = true;
        private LiveScheduleEntity.LiveScheduleInfo schedule;
        private int clickType;
        final LiveChannelAdapter adapter;

        public HomeClickEvent(LiveChannelAdapter adapter, LiveScheduleEntity.LiveScheduleInfo schedule, int clickType) {
            this.adapter = adapter;
            this.schedule = schedule;
            this.clickType = clickType;
        }

        public HomeClickEvent(LiveChannelAdapter adapter, ProgramEntity.ProgramVideoBean.ProgramVideo videos, int clickType) {
            this.adapter = adapter;
            video = videos;
            this.clickType = clickType;
        }

        // 节目正在直播中或已经结束时返回 true
        private boolean isOnAir(LiveScheduleEntity.LiveScheduleInfo schedule2) {
            // Empty times or a parse failure leave the result false, so future or malformed
            // entries count as not on air; each comparison calls Util.getCurrentDate afresh.
            boolean onAir = false;
            if (schedule2 != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                int isRecord = schedule2.getIsrecord();
                int state = schedule2.getState();
                int isEdit = schedule2.getIsedit();
                String start_time = schedule2.getStartTime();
                String end_time = schedule2.getEndTime();
                if (!TextUtils.isEmpty(start_time)
                        && !TextUtils.isEmpty(end_time)) {

                    try {
                        Date date1 = sdf.parse(start_time);
                        Date date2 = sdf.parse(end_time);
                        if (!TextUtils.isEmpty(start_time)
                                && !TextUtils.isEmpty(end_time)) {

                            // Start strictly before now with end strictly after now is the live
                            // case; start not after now with end already past is the ended case.
                            if (date1.before(Util.getCurrentDate())
                                    && date2.after(Util.getCurrentDate())) {
                                onAir = true;
                            } else if (!date1.after(Util.getCurrentDate())
                                    && date2.before(Util.getCurrentDate())) {
                                onAir = true;
                            }
                        } else if (date2.before(Util.getCurrentDate())) {
                            onAir = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }
            return onAir;
        }

        @Override
        public void onClick(View v) {
            // Channel taps pack the channel's ids, title, cover and the date from
            // Util.formatDate(0, false) into a bundle and pass it to LiveDetailAsyncTask.execute.
            if (clickType == 1) {
                Bundle b = new Bundle();
                b.putString("contentId", video.getContentId());
                b.putString("title", video.getTitle());
                b.putString("date", Util.formatDate(0, false));
                b.putString("productid", video.getProductId());
                b.putString("freeliveId", video.getFreeLiveId());
                b.putString("cover", video.getCover());
                ULog.debug("COVER=" + video.getCover());
                LiveDetailAsyncTask liveDetailAsyncTask = new LiveDetailAsyncTask(
                        adapter.activity);
                liveDetailAsyncTask.execute(b);
            } else {
                int isRecord = schedule.getIsrecord(); // 该节目是否能点播
                int state = schedule.getState();
                // An entry is playable only with a nonzero record flag and state 1 or 2; an entry
                // that is neither playable nor live or ended by isOnAir does nothing on tap.
                if (isRecord != 0 && (state == 1 || state == 2)) {
                    playable = true;
                } else {
                    playable = false;
                }

                if (isOnAir(schedule) || playable) {
                    Bundle b = new Bundle();
                    b.putString("liveid", schedule.getLiveId());
                    b.putString("productId", schedule.getProductid());
                    // The live id is also written as contentId, and under both liveid and liveId,
                    // so readers of any of these keys get the same value.
                    b.putString("contentId", schedule.getLiveId());
                    b.putString("liveId", schedule.getLiveId());
                    b.putString("title", schedule.getTitle());
                    b.putString("liveName", schedule.getLiveName());
                    b.putString("pId", schedule.getpId());
                    b.putString("startTime", schedule.getStartTime()); // 直播流开始时间
                    b.putString("endTime", schedule.getEndTime());// 直播流的结束时间
                    b.putString("auth_action", "comment_play_video");
                    String start_time = schedule.getStartTime();
                    String end_time = schedule.getEndTime();
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // ptype starts as 2 and becomes 3 only when the current time lies strictly
                    // between start and end; a parse failure keeps 2.
                    String ptype = "2";
                    try {
                        Date date1 = sdf.parse(start_time);
                        Date date2 = sdf.parse(end_time);
                        if (!TextUtils.isEmpty(start_time)
                                && !TextUtils.isEmpty(end_time)) {
                            // 节目正在直播中
                            if (date1.before(Util.getCurrentDate())
                                    && date2.after(Util.getCurrentDate())) {
                                ptype = "3";
                            } else if (!date1.after(Util.getCurrentDate())
                                    && date2.before(Util.getCurrentDate())) {
                                ptype = "2";
                            }
                        } else {
                            date2.before(Util.getCurrentDate());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    b.putString("ptype", ptype);

                    // The free live id comes from the entry or, if that is empty, from FreeLiveId
                    // by live id; it enters the bundle only for ptype 3, and only when it is
                    // non-empty and lacks the text null.
                    String freeliveId = "";
                    if (TextUtils.isEmpty(schedule.getFreeliveid())) {
                        freeliveId = FreeLiveId.getFreeLiveIdByLiveId(
                                adapter.activity, schedule.getLiveId());

                    } else {
                        freeliveId = schedule.getFreeliveid();
                    }
                    if (!TextUtils.isEmpty(freeliveId) && !freeliveId.contains("null")) {
                        if (ptype.equalsIgnoreCase("3")) {
                            b.putString("freeliveId", freeliveId);
                        }

                    }
                    // && binds tighter than ||, so the player opens either for a ptype 3 entry
                    // that got a free live id or whenever Util.canPlay allows; auth_action is then
                    // overwritten from comment_play_video to play_video.
                    if (ptype.equalsIgnoreCase("3") && b.containsKey("freeliveId") || Util.canPlay(adapter.activity)) {
                        Intent intent = new Intent(adapter.activity, LiveInteractActivity.class);
                        b.putString("auth_action", "play_video");
                        intent.putExtras(b);
                        adapter.activity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Caches one row's views after the first inflate; fields ending in 1 come from the reserve_one
     * slot and fields ending in 2 from reserve_two.
     */
    static class ViewHolder {
        MyImageView coverImage;

        ImageView badge;

        RelativeLayout container;

        TextView title1;

        TextView title2;

        RelativeLayout layout1;

        RelativeLayout layout2;

        TextView replayTag2;

        TextView replayTag1;

        TextView time1;

        TextView time2;

        TextView liveTag1;

        TextView liveTag2;
    }
}
