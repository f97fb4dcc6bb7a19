/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no package
 * registry serves. The API it makes keeps the registered id and logs it under the tag "WXAPI".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, final boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;

			@Override
			public boolean registerApp(String id) {
				// the id given here wins over the one given to the factory, as in the SDK
				registeredId = TextUtils.isEmpty(id) ? appId : id;
				Log.i("WXAPI", "registerApp " + registeredId + " for " + context.getPackageName()
						+ (checkSignature ? " (signature checked)" : ""));
				return !TextUtils.isEmpty(registeredId);
			}
		};
	}
}
