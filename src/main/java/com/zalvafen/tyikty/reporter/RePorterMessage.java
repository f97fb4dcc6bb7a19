package com.zalvafen.tyikty.reporter;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the logs that are reported to the server in files of the app's private storage (the
 * crash handler writes exception.log, the exit adds the debug report to it). ReporterLocalData
 * uploads them, and UPLoadLogsTask clears a file once the server has taken it.
 */
public class RePorterMessage {

	private static RePorterMessage instance;

	private RePorterMessage() {
	}

	public static synchronized RePorterMessage getInstance() {
		if (instance == null) {
			instance = new RePorterMessage();
		}
		return instance;
	}

	/**
	 * Appends the text to the file, so a log not yet uploaded is kept. Empty text writes nothing.
	 */
	public synchronized void saveReport(Context context, String filename, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(filename, Context.MODE_APPEND);
			fos.write((text + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The file's whole text, or "" when there is no such file.
	 */
	public synchronized String readReport(Context context, String filename) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(filename);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = fis.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public synchronized void clearLogFile(Context context, String filename) {
		context.deleteFile(filename);
	}
}
