/*
 * Caches live channels in the provider's LiveChannels table and rebuilds them as ProgramVideo
 * objects. insertLiveChannel writes one row from a Bundle, clearLiveChannels empties the table,
 * and getAllLiveChannels reads every row back in cursor order. getLiveChannelInfo fetches the
 * cover and title of one channel by liveId. Column and field names differ in places: liveId is
 * read back into contentId and liveCategoryName into categoryName.
 */
package com.zalvafen.tyikty.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import com.zalvafen.tyikty.beans.ProgramEntity.ProgramVideoBean.ProgramVideo;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;

/**
 * 直播频道类
 */
public class LiveChannels implements BaseColumns {
    public final static Uri contentUri = Uri.parse(
            "content://com.zalvafen.tyikty.provider.RichMediaProvider/LiveChannels");

    /**
     * 获取所有直播频道
     */
    public static ArrayList<ProgramVideo> getAllLiveChannels(Context context) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        // Stays null only if the query itself throws, because the list is created right after it.
        // With no rows an empty list comes back, and an exception part way through the loop
        // returns the channels read so far.
        ArrayList<ProgramVideo> liveChannels = null;
        try {
            cursor = resolver.query(contentUri, null, null, null,
                    null);
            liveChannels = new ArrayList<ProgramVideo>();
            ProgramVideo channel;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    channel = new ProgramVideo();
                    channel.setLiveCategoryId(cursor.getInt(cursor.getColumnIndex("liveCategoryId")));
                    channel.setContentId(cursor.getString(cursor.getColumnIndex("liveId")));
                    channel.setFreeLiveId(cursor.getString(cursor.getColumnIndex("freeliveId")));
                    channel.setCover(cursor.getString(cursor.getColumnIndex("cover")));
                    channel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    channel.setCategoryName(cursor.getString(cursor.getColumnIndex("liveCategoryName")));
                    channel.setIconindex(cursor.getInt(cursor.getColumnIndex("iconindex")));
                    // Cursor position modulo 4 gives tags cycling 0 to 3; for example, the sixth
                    // row, at position 5, gets tag 1.
                    channel.setPositionTag(cursor.getPosition() % 4);
                    liveChannels.add(channel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return liveChannels;
    }

    /**
     * 清除直播频道
     */
    public static int clearLiveChannels(Context context) {
        ULog.info("LiveChannels" + "delChannels");
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(contentUri, null, null);
    }

    /**
     * 插入一条直播频道信息
     *
     * @return 0=success，1=fail
     */
    public static int insertLiveChannel(Context context, Bundle bundle) {
        int success = 1;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Every value except iconindex is read from the Bundle as a String; Bundle.getInt gives 0
        // when iconindex is absent.
        values.put("liveCategoryId", bundle.getString("liveCategoryId"));
        values.put("liveId", bundle.getString("liveId"));
        values.put("cover", bundle.getString("cover"));
        values.put("title", bundle.getString("title"));
        values.put("liveCategoryName", bundle.getString("liveCategoryName"));
        values.put("freeliveId", bundle.getString("freeliveId"));
        values.put("iconindex", bundle.getInt("iconindex"));
        ULog.info("LiveChannels" + "bundle-->" + bundle.toString());
        // Success is judged only by a non-null URI from the provider: 0 in that case, otherwise 1.
        Uri uri = resolver.insert(contentUri, values);
        if (uri != null) {
            success = 0;
        }
        return success;
    }

    /**
     * 获取直播频道的直播封面、标题
     *
     * @param liveId  liveid
     * @return 里面封装着直播封面和直播标题
     */
    public static Bundle getLiveChannelInfo(Context context, String liveId) {
        ContentResolver resolver = context.getContentResolver();
        Bundle bundle = new Bundle();
        String selection = "liveId=?";
        // String.valueOf turns a null liveId into the text "null" before it is bound. Only cover
        // and title are fetched, and title is returned under the key liveName.
        Cursor cursor = resolver.query(contentUri, new String[]{"cover",
                "title"}, selection, new String[]{String.valueOf(liveId)}, null);
        // moveToFirst is false when nothing matches, so an unknown liveId yields an empty Bundle
        // rather than null.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                bundle.putString("cover",
                        cursor.getString(cursor.getColumnIndex("cover")));
                bundle.putString("liveName",
                        cursor.getString(cursor.getColumnIndex("title")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return bundle;
    }
}
