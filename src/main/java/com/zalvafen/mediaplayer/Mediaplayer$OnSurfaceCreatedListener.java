package com.zalvafen.mediaplayer;

/**
 * 播放画面（Surface）已创建，可以开始播放。
 */
public interface Mediaplayer$OnSurfaceCreatedListener {

	void onSurfaceReady();
}
