/*
 * Keeps the FreeProductId table of the content provider through static calls on a Context's
 * ContentResolver: clear it, insert one row per Bundle, and test whether a product id is present.
 * Insert maps Bundle key productid to column freeProductId and productName to title, so lookups
 * must go by freeProductId, not productid.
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
 * 免费节目类
 */
public class FreeProductId implements BaseColumns {
    public final static Uri contentUri = Uri.parse(
            "content://com.zalvafen.tyikty.provider.RichMediaProvider/FreeProductId");

    /**
     * 清除免费节目
     */
    public static int clearFreeProductIds(Context context) {
        ULog.info("FreeProductId" + "delChannels");
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(contentUri, null, null);
    }

    /**
     * 插入一条免费节目信息
     *
     * @return 0=success，1=fail
     */
    public static int insertFreeProductId(Context context, Bundle bundle) {
        // Returns 1 unless insert gives back a non-null URI, in which case it returns 0.
        int success = 1;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("id", bundle.getString("id"));
        values.put("freeProductId", bundle.getString("productid"));
        values.put("title", bundle.getString("productName"));
        ULog.info("FreeProductId" + "bundle-->" + bundle.toString());
        Uri uri = resolver.insert(contentUri, values);
        if (uri != null) {
            success = 0;
        }
        return success;
    }


    /**
     * 查询productId是否为免费节目
     *
     * @return true--是免费节目,false-- 不是免费节目
     */
    public static boolean containsFreeProductId(Context context, String productId) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        boolean exist = false;
        try {
            String selection = "freeProductId=?";
            // String.valueOf leaves a non-null id unchanged but turns a null productId into the
            // text "null", so a null id matches only a row whose freeProductId is that text.
            cursor = resolver.query(contentUri, new String[]{"title"},
                    selection, new String[]{String.valueOf(productId)}, null);
            // Any row count above zero counts as a match; the title is fetched only to log the
            // first match.
            if (cursor != null && cursor.getCount() > 0) {
                exist = true;
                cursor.moveToFirst();
                ULog.info("FreeProductId" + "免费节目名称：" + cursor.getString(cursor.getColumnIndex("title")));
            } else {
                exist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return exist;
    }
}
