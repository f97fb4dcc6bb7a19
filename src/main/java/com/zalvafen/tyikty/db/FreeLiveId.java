/*
 * Wraps the FreeLiveId table of the content provider at contentUri in static helpers that take a
 * Context and go through its ContentResolver. Rows are written one at a time from a Bundle, wiped
 * all at once, and read back by liveId to get either the freeliveId or the title. Each lookup asks
 * for a single column and reads only the first matching row. It returns null when nothing matches
 * or the query throws.
 */
package com.zalvafen.tyikty.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import com.zalvafen.tyikty.utils.ULog;

/**
 * 免费直播频道类
 */
public class FreeLiveId implements BaseColumns {
    /**
     * All four methods query, insert into or delete from this single URI.
     */
    public final static Uri contentUri = Uri.parse(
            "content://com.zalvafen.tyikty.provider.RichMediaProvider/FreeLiveId");

    /**
     * 清除免费直播频道
     */
    public static int clearFreeLiveIds(Context context) {
        ULog.info("FreeLiveId" + "delChannels");
        ContentResolver resolver = context.getContentResolver();
        // A null selection and null args delete every row; the return value is the count the
        // provider reports as removed.
        return resolver.delete(contentUri, null, null);
    }

    /**
     * 插入一条免费直播频道信息
     *
     * @return 0=success，1=fail
     */
    public static int insertFreeLiveId(Context context, Bundle bundle) {
        // Starts as the failure code and is set to 0 only when insert hands back a URI for the new
        // row.
        int success = 1;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Each Bundle key is copied to the column of the same name; an absent key makes getString
        // return null, so that column is put as null.
        values.put("id", bundle.getString("id"));
        values.put("liveId", bundle.getString("liveId"));
        values.put("title", bundle.getString("title"));
        values.put("freeliveId", bundle.getString("freeliveId"));
        ULog.info("FreeLiveId" + "bundle-->" + bundle.toString());
        Uri uri = resolver.insert(contentUri, values);
        if (uri != null) {
            success = 0;
        }
        return success;
    }

    /**
     * 根据直播id获取免费直播id
     *
     * @return 免费直播id
     */
    public static String getFreeLiveIdByLiveId(Context context, String liveId) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String freeliveId = null;
        try {
            String selection = "liveId=?";
            String[] selectionArgs = new String[]{liveId};
            // With no sort order and only the first row read, several rows for one liveId give
            // whichever row the provider returns first.
            cursor = resolver.query(contentUri, new String[]{"freeliveId"},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                freeliveId = cursor.getString(cursor.getColumnIndex("freeliveId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        ULog.info("FreeLiveId" + "freeliveid" + freeliveId);
        return freeliveId;
    }


    /**
     * @param liveId  liveid
     * @return 直播标题
     */
    public static String getTitleByLiveId(Context context, String liveId) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String liveTitle = null;
        try {
            String selection = "liveId=?";
            String[] selectionArgs = new String[]{liveId};
            cursor = resolver.query(contentUri, new String[]{"title"},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                liveTitle = cursor.getString(cursor.getColumnIndex("title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        ULog.info("FreeLiveId" + "liveTitle" + liveTitle);
        return liveTitle;
    }


}
