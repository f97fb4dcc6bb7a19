/*
 * SQLite helper for a stats store with two tables: log_infos holds log text keyed by a unique
 * session_id, and apps_msg_report holds unique last-reported time strings. Creation logs each
 * schema statement and then runs it, and any version change discards both tables.
 */
package com.zalvafen.video.stats.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zalvafen.video.stats.log.StatsLogger;

public final class StatsDatabase extends SQLiteOpenHelper {

	private static final String tag = StatsDatabase.class.getSimpleName();

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The strings built here only feed the debug log; the execSQL calls below repeat the same
		// text, so a schema edit must change both.
		String createLogInfosSql = "CREATE TABLE " + "log_infos"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "session_id"
				+ " TEXT UNIQUE," + "log_content" + " TEXT);";
		StatsLogger.debug(tag, createLogInfosSql);

		String createAppsMsgReportSql = "CREATE TABLE " + "apps_msg_report"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "last_reported_time" + " TEXT UNIQUE);";
		StatsLogger.debug(tag, createAppsMsgReportSql);

		// Because session_id is UNIQUE, a second row for the same session breaks the constraint.
		database.execSQL("CREATE TABLE " + "log_infos"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "session_id"
				+ " TEXT UNIQUE," + "log_content" + " TEXT);");
		database.execSQL("CREATE TABLE " + "apps_msg_report"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "last_reported_time" + " TEXT UNIQUE);");
	}

	// Drops both tables and recreates them from scratch.
	@Override
	public void onUpgrade(SQLiteDatabase database,
			int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS log_infos");
		database
				.execSQL("DROP TABLE IF EXISTS apps_msg_report");
		// Reusing onCreate here means every upgrade loses all stored rows.
		onCreate(database);
	}

	/** 统计记录库 tysx_stats.db，TysxStats使用 */
	public StatsDatabase(Context context) {
		// Raising this version from 1 triggers onUpgrade.
		super(context, "tysx_stats.db", null, 1);
	}

	protected StatsDatabase() {
		super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
	}
}
