package com.zalvafen.mediaplayer;

/**
 * 跳转播放位置。position 为目标位置（毫秒）；byUser 为 true 表示用户拖动或快进快退，false 表示起播时跳到续播位置。
 */
public interface Mediaplayer$OnSeekListener {

	void onSeek(int position, boolean byUser);
}
