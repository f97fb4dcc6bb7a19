package com.zalvafen.mediaplayer;

/**
 * 起播准备或缓冲超过 Mediaplayer.LOADING_TIMEOUT 毫秒仍未结束。
 * onTimeOut 返回 false（默认）时播放器按出错处理：停止播放并以 MEDIA_ERROR_TIMED_OUT 回调 OnErrorListener；
 * 返回 true 表示已自行处理，播放器继续等待。
 */
public abstract class Mediaplayer$OnTimeOutListener {

	public boolean onTimeOut() {
		return false;
	}
}
