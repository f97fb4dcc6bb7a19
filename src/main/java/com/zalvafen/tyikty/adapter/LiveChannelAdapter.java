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

/**
 * Each row shows one channel from videos plus two schedule slots, filled from schedules at indices
 * 2*position and 2*position+1.
 */
public class LiveChannelAdapter extends BaseAdapter {
    public ArrayList<LiveScheduleEntity.LiveScheduleInfo> schedules;
    private List<ProgramEntity.ProgramVideoBean.ProgramVideo> videos;
    Activity activity;
    private int displayMode;

    public LiveChannelAdapter(Activity activity, List<ProgramEntity.ProgramVideoBean.ProgramVideo> videos,
                              ArrayList<LiveScheduleEntity.LiveScheduleInfo> schedules, int displayMode) {
        this.videos = videos;
        this.activity = activity;
        // getView reads this list in pairs per channel, so the entries must stay in the same order
        // as videos.
        this.schedules = Util.buildChannelSchedules(activity, videos, schedules);
        this.displayMode = displayMode;

    }

    @Override
    public int getCount() {
        ULog.info("总共有:" + videos.size() + "个频道");
        // The row count follows videos, not schedules. A channel whose pair index runs past
        // schedules.size() gets no schedule data bound.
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
        LiveChannelAdapter$ViewHolder mHolder;
        if (convertView != null) {
            mHolder = (LiveChannelAdapter$ViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.live_channel_item_layout_timeline, parent, false);

            mHolder = new LiveChannelAdapter$ViewHolder();
            mHolder.coverImage = (MyImageView) convertView
                    .findViewById(R.id.image);
            mHolder.badge = (ImageView) convertView
                    .findViewById(R.id.live_badge);
            mHolder.container = (RelativeLayout) convertView
                    .findViewById(R.id.container);
            // Worked example: if dip2px(60) returns 180 on a 1080px-wide screen, width is 900 and
            // the reserve_one slot below is 450px wide, shifted right by the same 180px margin.
            final int width = Util.getScreenWidth(activity) - Util.dip2px(60);
            View reserve_layout = convertView.findViewById(R.id.reserve_one);
            // 左侧节目栏占剩余宽度的一半
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.MATCH_PARENT);

            params.setMargins(Util.dip2px(60), 0, 0, 0);

            reserve_layout.setLayoutParams(params);

            View reserve_layout2 = convertView.findViewById(R.id.reserve_two);
            // Both slots use the same sub-layout, so each id is looked up inside its own slot
            // root. A lookup on convertView would return the first slot's view for both.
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
            // The holder is stored on the view so that recycled rows skip these lookups and the
            // width setup.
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
        // Reset to VISIBLE first, because a recycled row may still have the badge GONE. Iconindex
        // 23, 24 and 25 pick the live, video and book icons. Any other value hides the badge.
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
        // Click type 1 opens the channel itself. The schedule slots below use type 2.
        LiveChannelAdapter$HomeClickEvent clickEvent = new LiveChannelAdapter$HomeClickEvent(this, video, 1);
        mHolder.container.setOnClickListener(clickEvent);

        // 每个频道占用两条节目单
        int temp = 2 * position;
        // A slot is bound only when its index lies inside schedules. Otherwise it is left as it
        // is.
        for (int i = 0; i < 2; i++) {
            if (i + temp < schedules.size()) {
                LiveScheduleEntity.LiveScheduleInfo nonoItem = schedules.get(i + temp);
                if (i == 0) {
                    if (schedules.size() == 0) {
                        ULog.info("nonoItem-->" + nonoItem.getTitle());
                        return convertView;
                    }
                    // An empty title, or one containing the no-replay placeholder text, shows the
                    // "暂无节目" empty state instead.
                    if (!nonoItem.getTitle().contains("暂时没有回看节目") && !TextUtils.isEmpty(nonoItem.getTitle())) {
                        // The first slot passes false, so it gets the replay tag and a single
                        // start time. The second slot passes true and gets the LIVE tag and a
                        // start-end range.
                        bindScheduleItem(nonoItem, mHolder.replayTag1, mHolder.liveTag1, mHolder.title1, mHolder.time1, false);
                    } else {
                        setEmptyState(mHolder.replayTag1, mHolder.title1, mHolder.time1, mHolder.liveTag1);
                    }
                    View layout1 = convertView.findViewById(R.id.reserve_one);
                    // Setting the listener here replaces any listener left on a recycled row's
                    // slot.
                    layout1.setOnClickListener(new LiveChannelAdapter$HomeClickEvent(this, nonoItem, 2));
                } else {
                    if (!nonoItem.getTitle().contains("暂时没有回看节目") && !TextUtils.isEmpty(nonoItem.getTitle())) {
                        bindScheduleItem(nonoItem, mHolder.replayTag2, mHolder.liveTag2, mHolder.title2, mHolder.time2, true);
                    } else {
                        setEmptyState(mHolder.replayTag2, mHolder.title2, mHolder.time2, mHolder.liveTag2);
                    }
                    View layout2 = convertView.findViewById(R.id.reserve_two);
                    layout2.setOnClickListener(new LiveChannelAdapter$HomeClickEvent(this, nonoItem, 2));
                }
            }
        }
        return convertView;
    }

    /**
     * GONE collapses the replay tag's space. INVISIBLE keeps the space of the live tag and time,
     * so the layout does not shift.
     */
    private void setEmptyState(TextView replayTag, TextView title, TextView time, TextView liveTag) {
        replayTag.setVisibility(View.GONE);
        title.setText("暂无节目");
        liveTag.setVisibility(View.INVISIBLE);
        time.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("ResourceAsColor")
    private void bindScheduleItem(LiveScheduleEntity.LiveScheduleInfo schedule, TextView replayTag, TextView liveTag, TextView title, TextView time, boolean isLeft) {
        String start_time = schedule.getStartTime();
        String end_time = schedule.getEndTime();
        if (isLeft) {
            liveTag.setVisibility(View.VISIBLE);
            replayTag.setVisibility(View.INVISIBLE);
            liveTag.setText("LIVE");
            // Characters 11 to 15 are HH:mm, so the text reads "HH:mm-HH:mm". A string shorter
            // than 16 characters throws StringIndexOutOfBoundsException.
            time.setText(start_time.substring(11, 16) + "-" + end_time.substring(11, 16));
            time.setVisibility(View.VISIBLE);
            liveTag.setVisibility(View.VISIBLE);
        } else {
            liveTag.setVisibility(View.INVISIBLE);
            replayTag.setText("[回看]");
            replayTag.setVisibility(View.VISIBLE);

            // This starts at the space, so the result is six characters with a leading space, "
            // HH:mm". A string without a space gives indexOf -1 and the substring throws.
            time.setText(start_time.substring(start_time.indexOf(" "), start_time.indexOf(" ") + 6));
            time.setVisibility(View.VISIBLE);

        }
        title.setText(schedule.getTitle());

        int iswheel = schedule.getIsrecord();

        int state = schedule.getState();
    }
}
