/*
 * Serves the app's local records through one ContentProvider. Each call matches its URI to a
 * numeric code, then picks the table from that code. For item URIs it also picks a key column,
 * matched against the last path segment. The SQL then runs on the database owned by the inner
 * DBHelper. onCreate builds the helper, and its first getWritableDatabase or getReadableDatabase
 * call opens or creates the file and runs its schema callbacks. insert and delete announce changes
 * through the ContentResolver, query registers each cursor on its URI so it hears them, and update
 * sends no notification. The helper and its database are shared by all calls and threads.
 */
package com.zalvafen.tyikty.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

/**
 * Content provider for the authority "com.zalvafen.tyikty.provider.RichMediaProvider", backed by
 * one SQLite file. Each table has a collection URI and an item URI ending in "/#", and each has
 * its own match code. delete, getType, insert, query and update each switch on these codes
 * separately, so a new table needs a case in every one of them.
 */
public class DBProvider extends ContentProvider {
	private static final String TAG = DBProvider.class.getSimpleName();
	/**
	 * Starts from NO_MATCH, so match returns -1 for any URI outside the list below. With -1,
	 * delete and update fall through their switches and return 0, insert returns null, and getType
	 * and query throw.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	/**
	 * Set once in onCreate; every operation reaches the database through this one helper.
	 */
	private DBHelper dbHelper;

	static {
		// Each table gets two codes: an odd one for its collection path and the next even one for
		// its "/#" item path, so "downloads" is 1 and "downloads/7" is 2. The "#" wildcard only
		// matches a segment of digits. Paths are compared with exact letter case, so
		// "livechannels" matches nothing.
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"history", 21);// 历史播放
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"history/#", 22);// 历史播放通过ID
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"downloads", 1);// 下载的
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"downloads/#", 2);// 下载的，通过id查询
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"titleitem", 51);// 专题节目表
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"titleitem/#", 52);// 专题节目表id
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"feedback", 61);// 留言建议
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"feedback/#", 62);// 留言建议id
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"message", 71);// 留言消息
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"message/#", 72);// 留言消息id
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"homepagecachebean", 81);
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"homepagecachebean/#", 82);
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"homepagecachechild", 91);
		uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider",
				"homepagecachechild/#", 92);

        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","LiveChannels", 101);
        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","LiveChannels/#", 102);

        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","LiveSchedule", 111);
        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","LiveSchedule/#", 112);

        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","FreeLiveId", 121);
        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","FreeLiveId/#", 122);

        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","FreeProductId", 131);
        uriMatcher.addURI("com.zalvafen.tyikty.provider.RichMediaProvider","FreeProductId/#", 132);

	}

    /**
     * Deletes from the table picked by the URI code and returns the row count from
     * SQLiteDatabase.delete. On a collection URI the caller's selection and arguments pass through
     * as given, so a null selection removes every row. On an item URI they are ignored, and the
     * segment is bound as a parameter against a key column chosen per table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        String id = null;
        String myselection = selection;
        String[] myselectionArgs = selectionArgs;

        // The writable database is opened before matching, so even an unmatched URI opens the
        // file.
        SQLiteDatabase dbref = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 21:// 历史播放
                count = dbref.delete("history", myselection,
                        myselectionArgs);
                break;
            case 22: // 历史播放,通过contextId
                // For "history/42" the path segments are ["history", "42"], so index 1 is "42".
                // History items are keyed by the context column, not by _id.
                id = uri.getPathSegments().get(1);
                count = dbref.delete("history",
                        "context=?",
                        new String[] { id });
                break;
            case 1:// 下载的
                count = dbref.delete("downloads", myselection,
                        myselectionArgs);
                break;
            case 2: // 下载的，通过id
                // downloads and titleitem items are matched on contentId; every other item URI
                // below uses an id column.
                id = uri.getPathSegments().get(1);
                count = dbref.delete("downloads",
                        "contentId=?",
                        new String[] { id });
                break;
            case 51:// 专题节目表
                count = dbref.delete("titleitem", myselection,
                        myselectionArgs);
                break;
            case 52: // 专题节目表
                id = uri.getPathSegments().get(1);
                count = dbref.delete("titleitem",
                        "contentId=?",
                        new String[] { id });
                break;
            case 61:// 留言建议
                count = dbref.delete("feedback", myselection,
                        myselectionArgs);
                break;
            case 62: // 留言建议
                id = uri.getPathSegments().get(1);
                count = dbref.delete("feedback",
                        "id=?",
                        new String[] { id });
                break;
            case 71:// 留言消息
                count = dbref.delete("message", myselection,
                        myselectionArgs);
                break;
            case 72: // 留言消息
                id = uri.getPathSegments().get(1);
                count = dbref.delete("message",
                        "id=?",
                        new String[] { id });
                break;
            case 81:
                count = dbref.delete("homepagecachebean", myselection,
                        myselectionArgs);
                break;
            case 82:
                id = uri.getPathSegments().get(1);
                count = dbref.delete("homepagecachebean",
                        "id=?",
                        new String[] { id });
                break;
            case 91:
                count = dbref.delete("homepagecachechild", myselection,
                        myselectionArgs);
                break;
            case 92:
                id = uri.getPathSegments().get(1);
                count = dbref.delete("homepagecachechild",
                        "id=?",
                        new String[] { id });
                break;

            case 101:
                count = dbref.delete("LiveChannels", myselection,
                        myselectionArgs);
                break;
            case 102:
                id = uri.getPathSegments().get(1);
                count = dbref.delete("LiveChannels",
                        "id=?",
                        new String[] { id });
                break;

            case 111:
                count = dbref.delete("LiveSchedule", myselection,
                        myselectionArgs);
                break;
            case 112:
                id = uri.getPathSegments().get(1);
                count = dbref.delete("LiveSchedule",
                        "id=?",
                        new String[] { id });
                break;

            case 121:
                count = dbref.delete("FreeLiveId", myselection,
                        myselectionArgs);
                break;
            case 122:
                id = uri.getPathSegments().get(1);
                count = dbref.delete("FreeLiveId",
                        "id=?",
                        new String[] { id });
                break;

            case 131:
                count = dbref.delete("FreeProductId", myselection,
                        myselectionArgs);
                break;
            case 132:
                id = uri.getPathSegments().get(1);
                count = dbref.delete("FreeProductId",
                        "id=?",
                        new String[] { id });
                break;

        }

        // Not closed: the helper's one database is shared with queries running on other threads
        // (closing it made their cursors fail with "re-open an already-closed object").
        // Sent for the incoming URI even when nothing was deleted.
        this.getContext().getContentResolver().notifyChange(uri, null);
        // 0 when the code matched no case or when no row met the condition.
        return count;
	}

	@Override
    public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
        case 1:
            type = "vnd.android.cursor.dir/downloads";
            break;
        case 2:
            type = "vnd.android.cursor.item/downloads";
            break;
        case 21:
			type = "vnd.android.cursor.dir/vnd.richmedia.history";
			break;
        case 22:
            type = "vnd.android.cursor.item/vnd.richmedia.history";
            break;
        case 51:
			type = "vnd.android.cursor.dir/titleitem";
			break;
        case 52:
            type = "vnd.android.cursor.item/titleitem";
            break;
        case 71:
			type = "vnd.android.cursor.dir/vnd.richmedia.message";
			break;
        case 72:
            type = "vnd.android.cursor.item/vnd.richmedia.message";
            break;
        case 81:
			type = "vnd.android.cursor.dir/homepagecachebean";
			break;
        case 82:
            type = "vnd.android.cursor.item/homepagecachebean";
            break;
        case 91:
			type = "vnd.android.cursor.dir/homepagecachechild";
			break;
        case 92:
            type = "vnd.android.cursor.item/homepagecachechild";
            break;

        case 101:
            type = "vnd.android.cursor.dir/LiveChannels";
            break;
        case 102:
            type = "vnd.android.cursor.item/LiveChannels";
            break;

        case 111:
            type = "vnd.android.cursor.dir/LiveSchedule";
            break;
        case 112:
            type = "vnd.android.cursor.item/LiveSchedule";
            break;

        case 121:
            type = "vnd.android.cursor.dir/FreeLiveId";
            break;
        case 122:
            type = "vnd.android.cursor.item/FreeLiveId";
            break;

        case 131:
            type = "vnd.android.cursor.dir/FreeProductId";
            break;
        case 132:
            type = "vnd.android.cursor.item/FreeProductId";
            break;

		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return type;
	}

	@Override
    public Uri insert(Uri uri, ContentValues values) {
		ULog.log("insert " + values.toString());
		Uri result = null;
		long id = 0;
		SQLiteDatabase dbref = dbHelper.getWritableDatabase();
		ULog.log("insert url " + uriMatcher.match(uri));
		try {

			switch (uriMatcher.match(uri)) {
			case 21:
				// Writes into the caller's ContentValues, so the caller sees the added timeStamp
				// afterwards, and any timeStamp it set is replaced.
				values.put("timeStamp",
						System.currentTimeMillis());
				id = dbref.insert("history", "", values);
				break;
			case 22:
				values.put("timeStamp",
						System.currentTimeMillis());
				// history/# stores the path segment in context, overriding any context the caller
				// put in values.
				values.put(
						"context",
						uri.getPathSegments().get(1));
				id = dbref.insert("history", "", values);
                break;
			case 1:
				values.put("timeStamp",
						System.currentTimeMillis());
				// contentId is UNIQUE NOT NULL in this table. A duplicate or missing contentId
				// therefore makes SQLiteDatabase.insert return -1, and this method returns null.
				id = dbref.insert("downloads", null, values);
				break;
			case 51:
				id = dbref.insert("titleitem", null, values);
				break;
			case 61:
				id = dbref.insert("feedback", null, values);
				break;
			case 71:
				id = dbref.insert("message", null, values);
				break;
			case 81:
				id = dbref.insert("homepagecachebean", null, values);
				break;
			case 91:
				id = dbref.insert("homepagecachechild", null, values);
				break;

            case 101:
                id = dbref.insert("LiveChannels", null, values);
                break;

            case 111:
                id = dbref.insert("LiveSchedule", null, values);
                break;

            case 121:
                id = dbref.insert("FreeLiveId", null, values);
                break;

            case 131:
                id = dbref.insert("FreeProductId", null, values);
                break;

			}
		} catch (Throwable e) {
			// Anything thrown during the insert is logged and dropped; id stays at 0, so the
			// caller only sees a null result.
			ULog.log("insert failed " + e.toString());
		}

		// Only positive ids count: 0 means no case ran or an exception was caught, and -1 means
		// SQLite rejected the row.
		if (id > 0) {

			// Row id 5 inserted through "downloads" yields "downloads/5". The notification goes to
			// that item URI, and cursors on "downloads" still hear it because they watch
			// descendants.
			result = ContentUris.withAppendedId(uri, id);
			this.getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; constructing the helper does no disk
        // access.
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        ULog.log("query uri = " + uri);
        if (projection != null) {
            for (String projStr : projection) {
                ULog.log("projection = " + projStr);
            }
        }
        ULog.log("selection = " + selection);
        if (selectionArgs != null) {
            for (String selectStr : selectionArgs) {
                ULog.log("selectionArgs = " + selectStr);
            }
        }
        ULog.log("sortOrder = " + sortOrder);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy;
        switch (uriMatcher.match(uri)) {
        case 21: // 播放历史记录
            qb.setTables("history");
            orderBy = "timeStamp DESC";
            break;
        case 22:
            qb.setTables("history");
            // For "history/42" this appends context=42 to the WHERE clause. The segment is placed
            // straight into the SQL text and is all digits because "#" matched it.
            qb.appendWhere("context="
                    + uri.getPathSegments().get(1));
            orderBy = "timeStamp DESC";
            break;
        case 1:// 下载
            qb.setTables("downloads");
            orderBy = "timeStamp DESC";
            break;
        case 2:// 下载
            qb.setTables("downloads");
            qb.appendWhere("contentId="
                    + uri.getPathSegments().get(1));
            orderBy = "timeStamp DESC";
            break;
        case 51:// 专题节目表
            qb.setTables("titleitem");
            orderBy = "sortId";
            break;
        case 52:
            qb.setTables("titleitem");
            qb.appendWhere("52="
                    + uri.getPathSegments().get(1));
            orderBy = "sortId";
            break;
        case 61:// 留言建议
            qb.setTables("feedback");
            orderBy = "id DESC";
            break;
        case 62:
            orderBy = "timeStamp DESC";
            break;
        case 71:// 留言消息
            qb.setTables("message");
            orderBy = "id DESC";
            break;
        case 72:
            qb.setTables("message");
            qb.appendWhere("id="
                    + uri.getPathSegments().get(1));
            orderBy = "id DESC";
            break;
        case 81:// 首页缓存大类
            qb.setTables("homepagecachebean");
            orderBy = "timeStamp DESC";
            break;
        case 82: // 首页缓存大类
            qb.setTables("homepagecachebean");
            qb.appendWhere("82="
                    + uri.getPathSegments().get(1));
            orderBy = "timeStamp DESC";
            break;
        case 91:// 首页缓存每个大类里面内容
            qb.setTables("homepagecachechild");
            orderBy = "timeStamp DESC";
            break;
        case 92: // 首页缓存每个大类里面内容
            qb.setTables("homepagecachechild");
            qb.appendWhere("92="
                    + uri.getPathSegments().get(1));
            orderBy = "timeStamp DESC";
            break;

        case 101:
            qb.setTables("LiveChannels");
            orderBy = "id ASC";
            break;
        case 102:
            qb.setTables("LiveChannels");
            qb.appendWhere("id="
                    + uri.getPathSegments().get(1));
            orderBy = "id ASC";
            break;

        case 111:
            qb.setTables("LiveSchedule");
            orderBy = "id ASC";
            break;
        case 112:
            qb.setTables("LiveSchedule");
            qb.appendWhere("id="
                    + uri.getPathSegments().get(1));
            orderBy = "id ASC";
            break;

        case 121:
            qb.setTables("FreeLiveId");
            orderBy = "id ASC";
            break;
        case 122:
            qb.setTables("FreeLiveId");
            qb.appendWhere("id="
                    + uri.getPathSegments().get(1));
            orderBy = "id ASC";
            break;

        case 131:
            qb.setTables("FreeProductId");
            orderBy = "id ASC";
            break;
        case 132:
            qb.setTables("FreeProductId");
            qb.appendWhere("id="
                    + uri.getPathSegments().get(1));
            orderBy = "id ASC";
            break;

        default:
            // Unlike delete and update, an unknown URI is an error here: the exception is logged,
            // then thrown to the caller.
            IllegalArgumentException e = new IllegalArgumentException("Unknown URI " + uri);
            ULog.log(e.toString());
            throw e;
        }

        // A non-empty caller sortOrder replaces the table's default, while null or "" keeps it.
        // For example, history rows then come newest timeStamp first.
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }

        // Reads go through the same helper as the writes in insert, update and delete.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, selectionArgs,
                null, null, orderBy);

        // The cursor watches this URI with its descendants included. Later inserts and deletes
        // announced by this provider make it report a change, but update announces nothing, so it
        // gives no such signal.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Updates rows in the coded table and returns SQLiteDatabase.update's count. As in delete,
     * collection URIs pass the caller's selection through, and item URIs ignore it and bind the
     * segment against the same key columns delete uses. Feedback codes 61 and 62 and unmatched
     * URIs reach no case and return 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        String id = null;

        SQLiteDatabase dbref = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 21:// 历史播放
            // history rows get their timeStamp from Util.getCurrentTime here, whereas insert and
            // the downloads cases below use System.currentTimeMillis.
            values.put("timeStamp", Util.getCurrentTime());
            count = dbref.update("history", values, selection,
                    selectionArgs);
            break;
        case 22: // 历史播放,通过contextId
            values.put("timeStamp", Util.getCurrentTime());
            id = uri.getPathSegments().get(1);
            count = dbref.update("history", values,
                    "context=?", new String[] { id });
            break;
        case 1:// 下载的
            values.put("timeStamp", System.currentTimeMillis());
            count = dbref.update("downloads", values, selection,
                    selectionArgs);
            break;

        case 2: // 下载的，通过id
            values.put("timeStamp", System.currentTimeMillis());
            id = uri.getPathSegments().get(1);
            count = dbref.update("downloads", values,
                    "contentId=?",
                    new String[] { id });
            break;
        case 51:// 专题节目表
            count = dbref.update("titleitem", values, selection,
                    selectionArgs);
            break;
        case 52: // 专题节目表
            id = uri.getPathSegments().get(1);
            count = dbref.update("titleitem", values,
                    "contentId=?", new String[] { id });
            break;
        case 71:// 留言消息
            count = dbref.update("message", values, selection, selectionArgs);
            break;
        case 72: // 留言消息
            id = uri.getPathSegments().get(1);
            count = dbref.update("message", values, "id=?", new String[] { id });
            break;
        case 81:
            count = dbref.update("homepagecachebean", values, selection,
                    selectionArgs);
            break;
        case 82:
            id = uri.getPathSegments().get(1);
            count = dbref.update("homepagecachebean", values,
                    "id=?", new String[] { id });
            break;
        case 91:
            count = dbref.update("homepagecachechild", values, selection,
                    selectionArgs);
            break;
        case 92:
            id = uri.getPathSegments().get(1);
            count = dbref.update("homepagecachechild", values,
                    "id=?", new String[] { id });
            break;
        case 101:
            count = dbref.update("LiveChannels", values, selection, selectionArgs);
            break;
        case 102:
            id = uri.getPathSegments().get(1);
            count = dbref.update("LiveChannels", values, "id=?", new String[] { id });
            break;
        case 111:
            count = dbref.update("LiveSchedule", values, selection, selectionArgs);
            break;
        case 112:
            id = uri.getPathSegments().get(1);
            count = dbref.update("LiveSchedule", values, "id=?", new String[] { id });
            break;
        case 121:
            count = dbref.update("FreeLiveId", values, selection, selectionArgs);
            break;
        case 122:
            id = uri.getPathSegments().get(1);
            count = dbref.update("FreeLiveId", values, "id=?", new String[] { id });
            break;
        case 131:
            count = dbref.update("FreeProductId", values, selection, selectionArgs);
            break;
        case 132:
            id = uri.getPathSegments().get(1);
            count = dbref.update("FreeProductId", values, "id=?", new String[] { id });
            break;
        }

        // Not closed, as in delete: other threads share the helper's database.
        return count;
    }


    /**
     * Owns the richmedia.db file. On first open SQLiteOpenHelper compares the stored schema
     * version with 9, then calls onCreate for a new file or onUpgrade for an older one. A file
     * with a higher version makes the default onDowngrade throw.
     */
    class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, "richmedia.db", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Builds the seven tables of a fresh file in one pass; none of them depends on
            // another.
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, context TEXT,timeStamp TimeStamp NOT NULL DEFAULT (datetime('now','localtime')));");

            // contentId is UNIQUE NOT NULL, and delete, update and query on "downloads/#" key on
            // it. _id aliases the rowid, so it is the number insert appends to the returned URI.
            db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY,contentId TEXT UNIQUE NOT NULL,contentName TEXT,contentType INTEGER,contentUrl TEXT,currentBytes LONG,totalbytes LONG,fileName TEXT,filePath TEXT,iconUrl TEXT,iconName TEXT,iconPath TEXT,videoLength TEXT,description TEXT,status INTEGER,timeStamp LONG);");

            db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY,id INTEGER,statu INTEGER,type INTEGER,title TEXT,description TEXT,time TEXT,pushId TEXT,clickType INTEGER,clickParam TEXT,contentId TEXT,productId TEXT,startTime TEXT,endTime TEXT,live_title TEXT);");

            // id INTEGER PRIMARY KEY aliases the rowid here. The number insert appends to
            // "LiveChannels/" is therefore the same id that item URIs select on, and the same
            // holds for LiveSchedule, FreeLiveId and FreeProductId.
            db.execSQL("CREATE TABLE LiveChannels (id INTEGER PRIMARY KEY AUTOINCREMENT, liveCategoryId TEXT,liveId TEXT,freeliveId TEXT,liveCategoryName TEXT,title TEXT,cover TEXT,iconindex INTEGER);");

            db.execSQL("CREATE TABLE LiveSchedule (id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT,duration TEXT,title TEXT,startTime TEXT,endTime TEXT,isrecord TEXT,isedit TEXT,state TEXT,productid TEXT,productTag TEXT,liveId TEXT,imgM4 TEXT,tvDuration TEXT,selected TEXT,liveName TEXT);");

            db.execSQL("CREATE TABLE FreeLiveId (id INTEGER PRIMARY KEY AUTOINCREMENT, liveId TEXT,freeliveId TEXT,title TEXT);");
            db.execSQL("CREATE TABLE FreeProductId (id INTEGER PRIMARY KEY AUTOINCREMENT, freeProductId TEXT,title TEXT);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs for every version increase, whatever oldVersion is. message, LiveChannels,
            // LiveSchedule, FreeLiveId and FreeProductId are dropped and recreated, which loses
            // their rows. history and downloads are not touched.
            db.execSQL("DROP TABLE IF EXISTS LiveChannels");
            db.execSQL("DROP TABLE IF EXISTS LiveSchedule");
            db.execSQL("DROP TABLE IF EXISTS message");
            db.execSQL("DROP TABLE IF EXISTS FreeLiveId");
            db.execSQL("DROP TABLE IF EXISTS FreeProductId");

            // These CREATE statements repeat onCreate's text, so a schema change to these five
            // tables has to be made in both methods.
            db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY,id INTEGER,statu INTEGER,type INTEGER,title TEXT,description TEXT,time TEXT,pushId TEXT,clickType INTEGER,clickParam TEXT,contentId TEXT,productId TEXT,startTime TEXT,endTime TEXT,live_title TEXT);");

            db.execSQL("CREATE TABLE LiveChannels (id INTEGER PRIMARY KEY AUTOINCREMENT, liveCategoryId TEXT,liveId TEXT,freeliveId TEXT,liveCategoryName TEXT,title TEXT,cover TEXT,iconindex INTEGER);");

            db.execSQL("CREATE TABLE LiveSchedule (id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT,duration TEXT,title TEXT,startTime TEXT,endTime TEXT,isrecord TEXT,isedit TEXT,state TEXT,productid TEXT,productTag TEXT,liveId TEXT,imgM4 TEXT,tvDuration TEXT,selected TEXT,liveName TEXT);");

            db.execSQL("CREATE TABLE FreeLiveId (id INTEGER PRIMARY KEY AUTOINCREMENT, liveId TEXT,freeliveId TEXT,title TEXT);");

            db.execSQL("CREATE TABLE FreeProductId (id INTEGER PRIMARY KEY AUTOINCREMENT, freeProductId TEXT,title TEXT);");

            // 删除不再创建的表
            db.execSQL("DROP TABLE IF EXISTS titleitem");
            db.execSQL("DROP TABLE IF EXISTS feedback");
            db.execSQL("DROP TABLE IF EXISTS homepagecachebean");
            db.execSQL("DROP TABLE IF EXISTS homepagecachechild");
        }
    }
}
