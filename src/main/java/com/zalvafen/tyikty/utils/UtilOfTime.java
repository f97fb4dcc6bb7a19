package com.zalvafen.tyikty.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Times from the server are text in TIME_PATTERN ("2014-06-12 20:30:00");
 * durations are in seconds. Months taken as numbers are 1-12.
 */
public class UtilOfTime {

	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String[] PARSE_PATTERNS = { TIME_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss" };

	/** null when text is empty or in none of PARSE_PATTERNS; digits only are epoch milliseconds */
	static Date parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		text = text.trim();
		if (text.matches("\\d{10,13}")) {
			return new Date(Long.parseLong(text));
		}
		for (String pattern : PARSE_PATTERNS) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
				format.setLenient(false);
				return format.parse(text);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** the date that day offset days from now (same time of day) */
	private static Date daysFromNow(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return calendar.getTime();
	}

	/** 3725 gives "01:02:05" */
	public static String formatSeconds(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** a length or played time in seconds, as formatSeconds */
	public static String formatDuration(long seconds) {
		return formatSeconds(seconds);
	}

	/** "01:02:05" or "1:02:05.000" gives 3725; "2:05" gives 125; 0 when it is no time */
	public static int toSeconds(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		int seconds = 0;
		try {
			for (String part : time.trim().split(":")) {
				int dot = part.indexOf('.');
				seconds = seconds * 60 + Integer.parseInt(dot >= 0 ? part.substring(0, dot) : part);
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return seconds;
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	public static String getCurrentTime(String pattern) {
		return format(new Date(), pattern);
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static String formatCurrentDate(String pattern) {
		return format(new Date(), pattern);
	}

	public static Date getDateAfterDays(int days) {
		return daysFromNow(days);
	}

	public static String formatDateAfterDays(String pattern, int days) {
		return format(daysFromNow(days), pattern);
	}

	/** -1 is yesterday, 1 tomorrow */
	public static Date getDateOffsetFromToday(int offset) {
		return daysFromNow(offset);
	}

	public static String formatDateOffsetFromToday(String pattern, int offset) {
		return format(daysFromNow(offset), pattern);
	}

	/** the date days after year-month-day (month 1-12) */
	public static Date getDateAfter(int year, int month, int day, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/** month (1-12) and day of this year, at midnight */
	public static Date buildDate(String month, String day) {
		return getDateAfter(getCurrentYear(), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()), 0);
	}

	/** whether date lies on a day before today */
	public static boolean isPast(Date date) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return date.before(today.getTime());
	}

	/** "6" gives "06" */
	public static String fillZero(String value) {
		return value != null && value.length() == 1 ? "0" + value : value;
	}

	/** whether time (TIME_PATTERN) is still to come; false when it does not parse */
	public static boolean isTimeValid(String time) {
		Date date = parse(time);
		return date != null && date.after(new Date());
	}

	/** the clock time "HH:mm" of a server time; the text itself when it does not parse */
	public static String formatTime(String time) {
		return formatTime(time, "HH:mm");
	}

	/**
	 * Callers use both argument orders: (pattern, epoch milliseconds as digits) formats that
	 * instant, and (server time, pattern) writes the time in the pattern. A time that does not
	 * parse is returned as it is.
	 */
	public static String formatTime(String first, String second) {
		if (second != null && second.matches("\\d+")) {
			return format(new Date(Long.parseLong(second)), first);
		}
		Date date = parse(first);
		return date == null ? first : format(date, second);
	}

	/**
	 * The request time of a schedule: now when liveNow, else the server time datetime, written in
	 * pattern, where "ii" stands for minutes ("yyyyMMddHHiiss" gives "20140612203000").
	 */
	public static String formatTime(String pattern, String datetime, boolean liveNow) {
		Date date = liveNow ? null : parse(datetime);
		return format(date == null ? new Date() : date, pattern.replace("ii", "mm"));
	}

	/** the server time time plus minutes, in pattern; time itself when it does not parse */
	public static String addMinutes(String time, int minutes, String pattern) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		return format(new Date(date.getTime() + minutes * 60000L), pattern);
	}

	/** epoch 0 when the text is no time */
	public static Date parseDate(String time) {
		Date date = parse(time);
		return date == null ? new Date(0) : date;
	}

	/** "2014-06-12 20:30:00" gives "2014-06-12 20:30" */
	public static String formatUpdateTime(String updatetime) {
		Date date = parse(updatetime);
		return date == null ? updatetime : format(date, "yyyy-MM-dd HH:mm");
	}
}
