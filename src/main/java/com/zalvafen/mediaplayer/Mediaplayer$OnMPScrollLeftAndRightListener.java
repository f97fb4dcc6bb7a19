package com.zalvafen.mediaplayer;

import android.view.View;

/**
 * 在播放画面上横向滑动。distanceX 为本次移动的距离（像素），向左滑为正；手指抬起时回调 onScrollLeftRightEnd。
 */
public interface Mediaplayer$OnMPScrollLeftAndRightListener {

	void onScrollLeftRight(View view, float distanceX);

	void onScrollLeftRightEnd();
}
