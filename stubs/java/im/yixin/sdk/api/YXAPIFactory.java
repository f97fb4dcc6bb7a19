/*
 * Stand-in for the Yixin open SDK's YXAPIFactory (im.yixin.sdk.api), which no package registry
 * serves. Its API hands a share on the way a share intent would: sendRequest starts an
 * ACTION_SEND (text/plain) with the message title as EXTRA_SUBJECT and the description and web
 * page URL as EXTRA_TEXT, plus the extras "yixin_scene" and "yixin_transaction", so the share
 * can be seen to happen.
 */
package im.yixin.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public final class YXAPIFactory {

	private static final String TAG = "YXAPI";

	private YXAPIFactory() {
	}

	public static IYXAPI createYXAPI(final Context context, final String appId) {
		return new IYXAPI() {
			private boolean registered = false;

			@Override
			public boolean registerApp() {
				registered = !TextUtils.isEmpty(appId);
				Log.i(TAG, "registerApp " + appId);
				return registered;
			}

			@Override
			public boolean sendRequest(SendMessageToYX.Req req) {
				if (!registered || req == null || req.message == null) {
					Log.w(TAG, "sendRequest refused: " + (registered ? "no message" : "app not registered"));
					return false;
				}
				YXMessage msg = req.message;
				StringBuilder text = new StringBuilder();
				if (!TextUtils.isEmpty(msg.description)) {
					text.append(msg.description);
				}
				if (msg.messageData != null && !TextUtils.isEmpty(msg.messageData.webPageUrl)) {
					if (text.length() > 0) {
						text.append('\n');
					}
					text.append(msg.messageData.webPageUrl);
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, msg.title);
				intent.putExtra(Intent.EXTRA_TEXT, text.toString());
				intent.putExtra("yixin_scene", req.scene);
				intent.putExtra("yixin_transaction", req.transaction);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "no activity for the share: " + e);
					return false;
				}
				Log.i(TAG, "shared " + req.transaction + " scene " + req.scene + ": " + msg.title);
				return true;
			}
		};
	}
}
