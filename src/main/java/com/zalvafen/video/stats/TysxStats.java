package com.zalvafen.video.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.video.stats.database.StatsDatabase;
import com.zalvafen.video.stats.log.StatsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 使用统计：应用启动和退出、页面显示和离开（带停留时长）、事件、操作开始和结束（带耗时）、错误。
 *
 * 每条记录是一个JSON对象 {"type", "id", "ext", "time"[, "duration"]}。当前会话中还没发送的记录
 * 存在StatsDatabase的log_infos表中（每个会话一行：session_id、log_content为记录的JSON数组）。
 * startReport（以及appStart、appExit）把表中所有行以
 * {"appId":…, "sessions":[{"session_id":…, "logs":[…]}…]} POST到统计地址，成功（2xx）后删除这些行，
 * 并在apps_msg_report中记下发送时间。统计地址由setStatsUrl设置，未设置时取PgwPath.getStatsUrl()。
 * 数据库和网络都在一个后台线程中按顺序执行，调用方不会被阻塞，统计出错也不会影响调用方。
 */
public final class TysxStats {

	private static final String TAG = TysxStats.class.getSimpleName();

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TysxStats");
			t.setDaemon(true);
			return t;
		}
	});

	// 以下字段只在WORKER线程中读写（statsUrl除外）
	private static StatsDatabase database;
	private static String appId;
	private static String sessionId;
	private static JSONArray sessionLogs = new JSONArray();
	private static final Map<String, Long> pageResumeTimes = new HashMap<String, Long>();
	private static final Map<Integer, Long> actionBeginTimes = new HashMap<Integer, Long>();

	private static volatile String statsUrl;

	private TysxStats() {
	}

	/** 新会话开始：记录appStart，并发送之前存下的记录 */
	public static void appStart(Context context, final String applicationId, final String ext) {
		final Context appContext = context.getApplicationContext();
		final long time = System.currentTimeMillis();
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				// 每次启动按这次的Context打开（测试中每次启动的数据目录不同）
				if (database != null) {
					database.close();
				}
				database = new StatsDatabase(appContext);
				if (sessionId != null) {
					// 上个会话的记录已经存在它自己的行中
					sessionLogs = new JSONArray();
				}
				appId = applicationId;
				sessionId = UUID.randomUUID().toString();
				store(newRecord("appStart", applicationId, ext, time));
				send();
			}
		});
	}

	/** 会话结束：记录appExit并发送 */
	public static void appExit(String ext) {
		record("appExit", null, ext, -1);
		startReport(null);
	}

	public static void onActivityResume(final String activityName, String ext) {
		final long time = System.currentTimeMillis();
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				pageResumeTimes.put(activityName, time);
			}
		});
		record("pageResume", activityName, ext, -1);
	}

	/** duration为从onActivityResume到此的毫秒数，没有对应的resume时为-1 */
	public static void onActivityPause(final String activityName, final String ext) {
		final long time = System.currentTimeMillis();
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				Long resumed = pageResumeTimes.remove(activityName);
				JSONObject record = newRecord("pagePause", activityName, ext, time);
				put(record, "duration", resumed == null ? -1L : time - resumed);
				store(record);
			}
		});
	}

	public static void onEvent(int eventId, String ext) {
		record("event", eventId, ext, -1);
	}

	public static void onActionBegin(final int actionId, String ext) {
		final long time = System.currentTimeMillis();
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				actionBeginTimes.put(actionId, time);
			}
		});
		record("actionBegin", actionId, ext, -1);
	}

	/** duration为从onActionBegin到此的毫秒数，没有对应的begin时为-1 */
	public static void onAtionEnd(final int actionId, final String ext) {
		final long time = System.currentTimeMillis();
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				Long begun = actionBeginTimes.remove(actionId);
				JSONObject record = newRecord("actionEnd", actionId, ext, time);
				put(record, "duration", begun == null ? -1L : time - begun);
				store(record);
			}
		});
	}

	public static void onError(int errorCode, String ext) {
		record("error", errorCode, ext, -1);
	}

	public static void setDebugLogStatu(boolean isDebug) {
		StatsLogger.setEnabled(isDebug);
	}

	public static void setStatsUrl(String url) {
		statsUrl = url;
	}

	/** 发送存下的全部记录（在后台线程中） */
	public static void startReport(Context context) {
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				send();
			}
		});
	}

	private static void record(final String type, final Object id, final String ext, long when) {
		final long time = when < 0 ? System.currentTimeMillis() : when;
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				store(newRecord(type, id, ext, time));
			}
		});
	}

	private static JSONObject newRecord(String type, Object id, String ext, long time) {
		JSONObject record = new JSONObject();
		put(record, "type", type);
		put(record, "id", id);
		put(record, "ext", ext);
		put(record, "time", time);
		return record;
	}

	private static void put(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			StatsLogger.debug(TAG, e.toString());
		}
	}

	/** WORKER线程：记录加入当前会话并写入它的行；appStart之前的记录先留在内存中 */
	private static void store(JSONObject record) {
		sessionLogs.put(record);
		StatsLogger.debug(TAG, record.toString());
		if (database == null || sessionId == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("session_id", sessionId);
			values.put("log_content", sessionLogs.toString());
			database.getWritableDatabase().insertWithOnConflict("log_infos", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			StatsLogger.debug(TAG, "store failed: " + e);
		}
	}

	/** WORKER线程：POST全部行，成功后删除 */
	private static void send() {
		if (database == null) {
			return;
		}
		String url = TextUtils.isEmpty(statsUrl) ? PgwPath.getStatsUrl() : statsUrl;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			SQLiteDatabase db = database.getWritableDatabase();
			List<String> sessionIds = new ArrayList<String>();
			JSONArray sessions = new JSONArray();
			Cursor cursor = db.query("log_infos", new String[]{"session_id", "log_content"}, null, null, null, null, "_id");
			try {
				while (cursor.moveToNext()) {
					JSONObject session = new JSONObject();
					session.put("session_id", cursor.getString(0));
					session.put("logs", new JSONArray(cursor.getString(1)));
					sessions.put(session);
					sessionIds.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
			if (sessionIds.isEmpty()) {
				return;
			}
			JSONObject body = new JSONObject();
			body.put("appId", appId);
			body.put("sessions", sessions);
			byte[] bytes = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int code = conn.getResponseCode();
			StatsLogger.debug(TAG, "report " + sessionIds.size() + " sessions to " + url + ": HTTP " + code);
			if (code / 100 != 2) {
				return;
			}
			InputStream in = conn.getInputStream();
			while (in.read() != -1) {
				// 读完响应以便连接复用
			}
			in.close();

			for (String id : sessionIds) {
				db.delete("log_infos", "session_id = ?", new String[]{id});
			}
			if (sessionIds.contains(sessionId)) {
				sessionLogs = new JSONArray();
			}
			ContentValues values = new ContentValues();
			values.put("last_reported_time", String.valueOf(System.currentTimeMillis()));
			db.insertWithOnConflict("apps_msg_report", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			// 发送失败的记录留在表中，下次再发
			StatsLogger.debug(TAG, "report failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
