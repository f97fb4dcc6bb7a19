package com.zalvafen.tyikty.utils;

/**
 * A failed request or reply: the server's code and msg, an HTTP status, a local check of the reply
 * (59xx, see JsonAnalytic), or a network/parse error (code -1). getCode, getErrorCode and
 * getStatusCode all give the same code.
 */
public class TVException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public TVException(int code) {
		this(messageOf(code), code);
	}

	public TVException(String msg, int code) {
		super(msg);
		this.code = code;
	}

	/** A local error known by its text only (code -1, like a network/parse error). */
	public TVException(String msg) {
		this(msg, -1);
	}

	public TVException(Throwable cause) {
		super(cause == null ? "网络连接失败" : cause.toString(), cause);
		this.code = -1;
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public int getStatusCode() {
		return code;
	}

	/** Texts of the local reply checks that JsonAnalytic throws by code alone. */
	private static String messageOf(int code) {
		switch (code) {
		case 5900:
			return "返回数据缺少下载地址";
		case 5901:
			return "返回数据为空";
		case 5902:
			return "返回数据缺少token";
		case 5903:
			return "返回数据缺少用户信息";
		case 5904:
			return "返回数据缺少绑定信息";
		case 5905:
			return "返回数据缺少必要信息";
		case 5906:
			return "返回数据缺少版本号";
		case 5907:
			return "返回数据缺少更新标志";
		default:
			return "错误码" + code;
		}
	}
}
