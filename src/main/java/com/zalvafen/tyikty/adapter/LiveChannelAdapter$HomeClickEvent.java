package com.zalvafen.tyikty.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.asynctasks.LiveDetailAsyncTask;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Type 1 is built with a channel video and type 2 with a schedule entry. Only the field passed to
 * the constructor is set, and the other stays null.
 */
class LiveChannelAdapter$HomeClickEvent implements View.OnClickListener {
    private Bundle bundle = null;
    private ProgramEntity.ProgramVideoBean.ProgramVideo video = null;
    private boolean playable = true;
    private LiveScheduleEntity.LiveScheduleInfo schedule;
    private int clickType;
    final LiveChannelAdapter adapter;

    public LiveChannelAdapter$HomeClickEvent(LiveChannelAdapter adapter, LiveScheduleEntity.LiveScheduleInfo schedule, int clickType) {
        this.adapter = adapter;
        this.schedule = schedule;
        this.clickType = clickType;
    }

    public LiveChannelAdapter$HomeClickEvent(LiveChannelAdapter adapter, ProgramEntity.ProgramVideoBean.ProgramVideo videos, int clickType) {
        this.adapter = adapter;
        video = videos;
        this.clickType = clickType;
    }

    // 节目正在直播中或已经结束时返回 true
    private boolean isOnAir(LiveScheduleEntity.LiveScheduleInfo schedule2) {
        // A missing schedule, empty times or a ParseException all give false. Each comparison asks
        // Util.getCurrentDate() again.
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
        // Type 1 hands the channel to LiveDetailAsyncTask with the date from Util.formatDate(0,
        // false).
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
            // A schedule entry is playable only when isrecord is nonzero and state is 1 or 2.
            if (isRecord != 0 && (state == 1 || state == 2)) {
                playable = true;
            } else {
                playable = false;
            }

            // The player opens when the programme is on air or over, or when it is playable.
            if (isOnAir(schedule) || playable) {
                Bundle b = new Bundle();
                b.putString("liveid", schedule.getLiveId());
                b.putString("productId", schedule.getProductid());
                // contentId, liveid and liveId all carry the live id. Bundle keys are
                // case-sensitive, so both spellings are set.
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
                // Stays "2" unless start is before now and end is after now. A parse failure also
                // leaves "2".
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

                String freeliveId = "";
                // The schedule's own freeliveid wins. Only when it is empty is FreeLiveId queried
                // by live id.
                if (TextUtils.isEmpty(schedule.getFreeliveid())) {
                    freeliveId = FreeLiveId.getFreeLiveIdByLiveId(
                            adapter.activity, schedule.getLiveId());

                } else {
                    freeliveId = schedule.getFreeliveid();
                }
                // Values containing the text "null" are treated as absent, and the id is added
                // only for live playback, ptype "3".
                if (!TextUtils.isEmpty(freeliveId) && !freeliveId.contains("null")) {
                    if (ptype.equalsIgnoreCase("3")) {
                        b.putString("freeliveId", freeliveId);
                    }

                }
                // && binds tighter than ||. So the player starts either for live playback with a
                // free id, or whenever Util.canPlay returns true.
                if (ptype.equalsIgnoreCase("3") && b.containsKey("freeliveId") || Util.canPlay(adapter.activity)) {
                    Intent intent = new Intent(adapter.activity, LiveInteractActivity.class);
                    // This replaces the earlier "comment_play_video" value just before launch.
                    b.putString("auth_action", "play_video");
                    intent.putExtras(b);
                    adapter.activity.startActivity(intent);
                }
            }
        }
    }
}
