package com.zalvafen.mediaplayer;

/**
 * 开始播放一个新的节目（playVideo）。
 */
public interface Mediaplayer$OnPlayNewVideoListener {

	void onPlayNewVideo();
}
