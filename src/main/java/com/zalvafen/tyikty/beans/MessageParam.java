/*
 * Wraps action, appId and version strings around a nested MessageData param. All four are plain
 * fields that stay null until their setters are called.
 */
package com.zalvafen.tyikty.beans;

public class MessageParam {
	private String action;
	private String appId;
	private MessageData param;
	private String version;

	public String getAction() {
		return action;
	}

	public String getAppId() {
		return appId;
	}

	public MessageData getParam() {
		return param;
	}

	public String getVersion() {
		return version;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setParam(MessageData param) {
		this.param = param;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
