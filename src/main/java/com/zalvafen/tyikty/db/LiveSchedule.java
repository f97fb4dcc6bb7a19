/*
 * Caches the live program guide in the provider's LiveSchedule table and reads it back per
 * channel. insertLiveSchedules writes one row per LiveScheduleInfo, and clearLiveSchedules deletes
 * all rows. getLiveProgramByLiveId rebuilds every row of one liveId into a LiveProgramEntity, and
 * getStartTimeByLiveId returns the startTime of the first matching row. Inserting never checks for
 * existing rows, so saving the same schedule twice stores each entry twice unless the table is
 * cleared in between.
 */
package com.zalvafen.tyikty.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zalvafen.tyikty.beans.LiveProgramEntity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;

/**
 * 直播节目表
 */
public class LiveSchedule implements BaseColumns {
    public final static Uri contentUri = Uri.parse(
            "content://com.zalvafen.tyikty.provider.RichMediaProvider/LiveSchedule");

    /**
     * 清除所有直播节目
     */
    public static int clearLiveSchedules(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(contentUri, null, null);
    }

    /**
     * 根据liveId获取开播时间
     *
     * @param liveId  liveId
     * @return 开播时间
     */
    public static String getStartTimeByLiveId(Context context, String liveId) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String startTime = null;
        try {
            // A null liveId is bound as the text "null" by String.valueOf; with no sort order, the
            // first row the provider returns supplies the start time.
            String selection = "liveId = ?";
            cursor = resolver.query(contentUri, new String[]{"startTime"},
                    selection, new String[]{String.valueOf(liveId)}, null);
            // getCount guards the empty case, and moveToNext moves from before the first row onto
            // row 0. Null comes back when nothing matches or reading throws.
            if (cursor != null && cursor.getCount() > 0
                    && cursor.moveToNext()) {
                startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                ULog.info("LiveSchedule" + cursor.getString(cursor.getColumnIndex("startTime")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return startTime;
    }

    /**
     * 存入直播节目表
     */
    public static void insertLiveSchedules(Context context,
                                           ArrayList<LiveScheduleInfo> mSchedules) {
        ContentResolver resolver = context.getContentResolver();
        // mSchedules must not be null, and an empty list makes no insert. Each item is its own
        // insert call, so a throw part way leaves the earlier rows stored.
        for (int i = 0; i < mSchedules.size(); i++) {
            ContentValues values = new ContentValues();

            values.put("liveId", mSchedules.get(i).getLiveId());
            // Getters map to columns of the same name except getpId, which goes to pid;
            // getLiveProgramByLiveId reads the same columns back.
            values.put("pid", mSchedules.get(i).getpId());
            values.put("duration", mSchedules.get(i).getDuration());
            values.put("title", mSchedules.get(i).getTitle());
            values.put("startTime", mSchedules.get(i).getStartTime());
            values.put("endTime", mSchedules.get(i).getEndTime());
            values.put("isrecord", mSchedules.get(i).getIsrecord());
            values.put("isedit", mSchedules.get(i).getIsedit());
            values.put("state", mSchedules.get(i).getState());
            values.put("productid", mSchedules.get(i).getProductid());
            values.put("productTag", mSchedules.get(i).getProductTag());
            values.put("imgM4", mSchedules.get(i).getImgM4());
            values.put("selected", mSchedules.get(i).getSelected());
            values.put("liveName", mSchedules.get(i).getLiveName());
            resolver.insert(contentUri, values);
            ULog.info("LiveSchedule" + "setlivename-->"
                    + mSchedules.get(i).getTitle());
        }
    }

    /**
     * 通过liveId获取直播节目表
     *
     * @param liveId  liveId
     */
    public static LiveProgramEntity getLiveProgramByLiveId(Context context, String liveId) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        LiveProgramEntity liveProgramEntity = null;
        try {
            String selection = "liveId = ?";
            cursor = resolver.query(contentUri, null, selection,
                    new String[]{String.valueOf(liveId)}, null);

            // The entity is created before any row is read, so a query with no matches returns an
            // entity with neither programs nor liveid set, not null. Null is returned only if the
            // query throws.
            ArrayList<LiveScheduleInfo> programList = new ArrayList<LiveScheduleInfo>();
            liveProgramEntity = new LiveProgramEntity();
            if (cursor != null && cursor.getCount() > 0) {
                LiveScheduleInfo info;
                // i always equals programList's size, so add(i, info) appends in cursor order.
                int i = 0;
                while (cursor.moveToNext()) {
                    info = new LiveScheduleInfo();
                    // isedit, isrecord and state are read back as ints and every other column as a
                    // string.
                    info.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                    info.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                    info.setImgM4(cursor.getString(cursor.getColumnIndex("imgM4")));
                    info.setIsedit(cursor.getInt(cursor.getColumnIndex("isedit")));
                    info.setIsrecord(cursor.getInt(cursor.getColumnIndex("isrecord")));
                    info.setLiveId(cursor.getString(cursor.getColumnIndex("liveId")));
                    info.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
                    info.setpId(cursor.getString(cursor.getColumnIndex("pid")));
                    info.setProductid(cursor.getString(cursor.getColumnIndex("productid")));
                    info.setProductTag(cursor.getString(cursor.getColumnIndex("productTag")));
                    info.setSelected(cursor.getString(cursor.getColumnIndex("selected")));
                    info.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                    info.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    programList.add(i, info);
                    ULog.info("LiveSchedule" + "getlivename-->"
                            + programList.get(i).getTitle());
                    i++;
                }
                // Programs and liveid are set only after the loop, so an exception in the middle
                // of reading drops the partial list and returns the bare entity.
                liveProgramEntity.setPrograms(programList);
                liveProgramEntity.setLiveid(liveId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return liveProgramEntity;
    }

}
