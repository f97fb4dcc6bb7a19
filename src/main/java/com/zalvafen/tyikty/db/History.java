/*
 * Stores recent search strings in the provider's history table, in column context, and hands them
 * back as a JSON array. saveHistory keeps each string once: a repeat rewrites its existing row. A
 * new string is inserted after one row is dropped if ten or more are already stored, so a table
 * holding at most ten rows never grows past ten.
 */
package com.zalvafen.tyikty.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zalvafen.tyikty.utils.ULog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史搜索表
 */

public final class History implements BaseColumns {
    public final static String TAG = History.class.getSimpleName();
    public final static Uri contentUri = Uri.parse(
            "content://com.zalvafen.tyikty.provider.RichMediaProvider/history");// 历史搜索表

    /**
     * 清除历史搜索缓存
     */
    public static int clearHistory(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(contentUri, null, null);
    }

    /**
     * 缓存某条历史搜索记录
     */
    public static void saveHistory(Context context, String searchContent) {
        ContentResolver resolver = context.getContentResolver();
        String contentUriStr = contentUri.toString();
        ULog.debug(contentUriStr);
        ContentValues values = new ContentValues();
        // Null or empty input returns before any query, so blank searches are never stored.
        if (null == searchContent || searchContent.length() <= 0) {
            return;
        }
        values.put("context", searchContent);
        ULog.debug(searchContent);
        // 先查寻是否有此条数据，如果有，更新，如果没有，插入
        Cursor cursor = resolver.query(contentUri, null, "context=?",
                new String[]{searchContent}, null);
        // A match rewrites the row with the same text, so the row count does not change.
        if (cursor != null && cursor.getCount() > 0) {
            resolver.update(contentUri, values, "context=?",
                    new String[]{searchContent});
        } else {
            // 如果数据达到10条，删除最后一条
            Cursor count = resolver.query(contentUri, new String[]{"_id"},
                    null, null, null);
            // With no sort order, moveToLast lands on whichever row the provider returns last, and
            // its _id (column 0 of the one-column projection) picks the row to delete. For
            // example, with ten rows stored, saving a new term gives one delete and one insert,
            // leaving ten.
            if (count != null && count.getCount() >= 10) {
                count.moveToLast();
                resolver.delete(contentUri, "_id=?",
                        new String[]{count.getString(0)});
            }
            if (count != null) {
                count.close();
            }
            resolver.insert(contentUri, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 获取历史搜索字段
     *
     * @return json集合
     * @throws JSONException
     */
    public static String getHistoryJson(Context context)
            throws JSONException {
        String historyJson = "";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(contentUri,
                new String[]{"context"}, null, null, null);
        // The array is built even with no rows and is never null, so an empty table or a null
        // cursor yields "[]" rather than the initial empty string.
        JSONArray array = new JSONArray();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                // Each row becomes {"context": value}; for example, rows a and b give
                // [{"context":"a"},{"context":"b"}].
                String columnContext = cursor.getString(0);
                ULog.debug("columnContext = " + columnContext);
                object.put("context", columnContext);
                array.put(object);
            }
        } else {
            ULog.error("cursor.getCount() = 0");
        }
        if (cursor != null) {
            cursor.close();
        }
        if (array != null) {
            historyJson = array.toString();
        }
        return historyJson;
    }
}
