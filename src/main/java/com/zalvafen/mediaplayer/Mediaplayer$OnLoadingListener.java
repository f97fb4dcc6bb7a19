package com.zalvafen.mediaplayer;

/**
 * 加载（起播准备、缓冲）开始与结束的回调。progress 为已缓冲的百分比，起播准备时为 -1。
 */
public interface Mediaplayer$OnLoadingListener {

	void onLoadingStart(int progress);

	void onLoadingEnd();
}
