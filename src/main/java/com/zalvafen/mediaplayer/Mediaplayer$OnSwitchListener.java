package com.zalvafen.mediaplayer;

import android.view.SurfaceHolder;

/**
 * 播放画面尺寸改变（横竖屏切换、原始/全屏切换）。
 */
public interface Mediaplayer$OnSwitchListener {

	void onSwitch(SurfaceHolder holder, int width, int height);
}
