package com.zalvafen.mediaplayer;

import android.view.View;

/**
 * 在播放画面上纵向滑动。distanceY 为本次移动的距离（像素），向上滑为正；手指抬起时回调 onScrollUpDownEnd。
 */
public interface Mediaplayer$OnMPScrollUpAndDownListener {

	void onScrollUpDown(View view, float distanceY);

	void onScrollUpDownEnd();
}
