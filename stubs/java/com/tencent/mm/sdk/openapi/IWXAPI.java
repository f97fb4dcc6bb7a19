/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no package registry
 * serves. Only what tyikty/broadcast/WXAppRegister and tyikty/utils/ShareUtil call: the app
 * only registers its id, it sends nothing through WeChat.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** registers appId with WeChat; true when registered */
	boolean registerApp(String appId);
}
