/*
 * Builds the JSON payload for a pass-through play request. Channel fields, the token and the seek
 * position go into a MessageData, which is wrapped in a MessageParam with action "20", the app id
 * and the version name, then serialized with a Gson created once and reused. Any exception,
 * including one from a null channel, is printed and makes the method return null.
 */
package com.zalvafen.tyikty.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvafen.tyikty.beans.MessageData;
import com.zalvafen.tyikty.beans.MessageParam;
import com.zalvafen.tyikty.beans.TVShowEntity;

/**
 * request param util class
 */
public class RequestParamUtils {

	private static Gson gson = null;
	private static MessageParam messageParam = null;
	private static MessageData messageData = null;

	/**
	 * 初始化透传参数
	 */
	public static String buildRequestJson(TVShowEntity channel, long seek,
			Context context) {

		String json = null;
		try {
			if (messageParam != null) {
				messageParam = null;
			}

			if (messageData != null) {
				messageData = null;
			}

			messageData = new MessageData();
			// If this conversion throws, the exception is caught below and the method returns
			// null.
			messageData.setType(Integer.valueOf(channel.getPlayType()));
			messageData.setContentId(channel.getContentId());
			messageData.setTitle(channel.getTitle());
			messageData.setToken(Util.getToken(context));
			messageData.setSeek(seek);
			messageData.setProductId(channel.getProductID());

			messageParam = new MessageParam();
			messageParam.setAction("20");
			messageParam.setAppId("APP_ID_PLACEHOLDER");
			messageParam.setVersion(Util.getVersionName(context));
			messageParam.setParam(messageData);
			if (gson == null) {
				gson = new Gson();
			}
			json = gson.toJson(messageParam);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
}
