package com.zalvafen.tyikty.broadcast;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class Subscription {

	public static final Uri uri = Uri
			.parse("content://com.zalvafen.tyikty.provider.RichMediaProvider/subscription");

	/**
	 * 读取所有订阅参数，以 "|" 连接
	 */
	public static String getSubscriptionParams(Context context) {
		StringBuffer params = new StringBuffer();
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(uri, null, null, null, "subscriptionID DESC");
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				String param = c.getString(c
						.getColumnIndex("subscriptionParam"));
				params.append(param);
				if (!c.isLast()) {
					params.append("|");
				}
			}
		}

		if (c != null) {
			c.close();
		}
		return params.toString();
	}
}
