package com.zalvafen.tyikty.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Spinning wait dialog shown while a task runs. The create methods only build it; callers show,
 * cancel and dismiss it themselves.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	/**
	 * A wait dialog with only the spinner. It can be cancelled with Back.
	 */
	public static MyProgressDialog create(Context context) {
		return create(context, null, null, true);
	}

	/**
	 * A wait dialog with only a message. It can be cancelled with Back.
	 */
	public static MyProgressDialog create(Context context, CharSequence message) {
		return create(context, null, message, true);
	}

	/**
	 * An empty or null title shows no title line.
	 */
	public static MyProgressDialog create(Context context, CharSequence title, CharSequence message,
			boolean cancelable) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static MyProgressDialog createDialog(Context context, CharSequence message) {
		return create(context, message);
	}

	public static MyProgressDialog createDialog(Context context, CharSequence title, CharSequence message,
			boolean cancelable) {
		return create(context, title, message, cancelable);
	}
}
