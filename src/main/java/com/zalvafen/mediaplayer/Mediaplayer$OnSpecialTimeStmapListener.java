package com.zalvafen.mediaplayer;

/**
 * 播放到 setSpecialTimeStamp 设定的时间点（毫秒）时回调一次。
 */
public interface Mediaplayer$OnSpecialTimeStmapListener {

	void onTimeUp(int timeStamp);
}
