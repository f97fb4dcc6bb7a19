/*
 * Static helpers that replace, read back and clear title-item rows through a content provider at
 * one URI. insertTitleItems first calls deleteAllTitleItems and then adds each bean through
 * insertTitleItem, so each call leaves only the given list in the table. getAllTitleItems maps
 * each returned row back to a bean. The column keys written in insertTitleItem must match the ones
 * read in getAllTitleItems.
 */
package com.zalvafen.tyikty.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zalvafen.tyikty.beans.TitleItemBeans;

import java.util.ArrayList;

/**
 * 栏目标签的数据表
 *
 */
public class TitleItem implements BaseColumns {
    public static final String TAG = TitleItem.class.getSimpleName();
    /**
     * Every query, insert and delete in this class targets this URI, so whatever provider the
     * platform resolves for it holds all title-item data.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.zalvafen.tyikty.provider.RichMediaProvider/titleitem");

    public static int insertTitleItem(Context context, TitleItemBeans titeitem) {
        /**
         * 创建内容解析者
         */
        ContentResolver resolver = context.getContentResolver();
        /**
         * 创建内容数据
         */
        ContentValues values = new ContentValues();
        values.put("contentId", titeitem.getContentId());
        values.put("productId", titeitem.getProductId());
        values.put("name", titeitem.getName());
        values.put("sortId", titeitem.getSortId());
        values.put("type", titeitem.getType());
        values.put("clickparam", titeitem.getClickParam());
        values.put("clicktype", titeitem.getClickType());

        /**
         * 往数据库里面添加数据，返回当前添加的信息的Uri，如果返回为null,就说明添加失败。
         */
        Uri uri = resolver.insert(CONTENT_URI, values);
        // The return codes are 0 when the provider returns a row Uri and 1 when it returns null,
        // so callers should test for 0, not for non-zero.
        if (uri != null) {
            return 0;
        }
        return 1;
    }

    /**
     * 清空后批量插入titem数据
     *
     * @param titteItems 栏目列表
     * @return 固定返回1
     */
    public static int insertTitleItems(Context context, ArrayList<TitleItemBeans> titteItems) {
        // Deleting first keeps rows from an earlier list from surviving. Entries are not
        // deduplicated, so duplicate beans become duplicate rows.
        deleteAllTitleItems(context);
        for (int i = 0; i < titteItems.size(); i++) {
            // The per-item result is ignored, so a failed insert does not stop the loop and the
            // method still returns 1.
            insertTitleItem(context, titteItems.get(i));
        }
        return 1;
    }

    public static ArrayList<TitleItemBeans> getAllTitleItems(Context context) {
        /**
         * 通过ContentResolver查询ContentProvider中的全部数据
         */
        Cursor mCursor = null;
        ContentResolver resolver = context.getContentResolver();
        ArrayList<TitleItemBeans> mlist = null;
        try {
            mCursor = resolver.query(CONTENT_URI,
                    null, null, null, null);
            /**
             * 将mCursor封装到TitleItemBeans对象中去
             */
            mlist = new ArrayList<TitleItemBeans>();
            // A null cursor or an empty table leaves the list empty rather than null.
            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    /**
                     * 初始化TitleItemBeans
                     */
                    TitleItemBeans word = new TitleItemBeans();
                    // If a column is absent, getColumnIndex gives -1 and the getter fails; the
                    // catch below then returns only the rows added so far.
                    word.setContentId(mCursor.getString(mCursor.getColumnIndex("contentId")));
                    word.setProductId(mCursor.getString(mCursor.getColumnIndex("productId")));
                    word.setName(mCursor.getString(mCursor.getColumnIndex("name")));
                    word.setSortId(mCursor.getInt(mCursor.getColumnIndex("sortId")));
                    word.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
                    word.setClickParam(mCursor.getString(mCursor.getColumnIndex("clickparam")));
                    word.setClickType(mCursor.getInt(mCursor.getColumnIndex("clicktype")));
                    mlist.add(word);
                }
            }
        } catch (Exception e) {
            // If query itself throws, mlist was never assigned, so the caller receives null
            // instead of an empty list.
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return mlist;
    }

    public static int deleteAllTitleItems(Context context) {
        /**
         * 获取内容解析者
         */
        ContentResolver resolver = context.getContentResolver();
        /**
         * where为null时删除表中全部数据
         */
        final String where = null;
        final String[] selectionArgs = null;
        /**
         * 返回删除的行数
         */
        return resolver.delete(CONTENT_URI, where, selectionArgs);
    }

}
