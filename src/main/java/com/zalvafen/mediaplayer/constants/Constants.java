package com.zalvafen.mediaplayer.constants;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 播放器的屏幕尺寸与布局常量（像素）。
 * screenWidth/screenHeight 是横屏时的宽高（长边×短边），screenWidthPx/screenHeightPx 是竖屏时的宽高（短边×长边）。
 */
public class Constants {

	private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

	/** 横屏：宽为屏幕长边，高为短边 */
	public static int screenWidth = Math.max(METRICS.widthPixels, METRICS.heightPixels);
	public static int screenHeight = Math.min(METRICS.widthPixels, METRICS.heightPixels);

	/** 竖屏：宽为屏幕短边，高为长边 */
	public static int screenWidthPx = screenHeight;
	public static int screenHeightPx = screenWidth;

	/** 横屏播放器铺满屏幕 */
	public static int LANDSCAPE_WIDTH = screenWidth;
	public static int LANDSCAPE_HEIGHT = screenHeight;

	/** 竖屏播放器与屏幕同宽，高度为 PORTRAIT_MAX_HEIGHT 乘以页面给定的比例 */
	public static int PORTRAIT_WIDTH = screenWidthPx;
	public static int PORTRAIT_MAX_HEIGHT = screenHeightPx;

	/** 状态栏高度，由 VideoPlayerFragment 测量 */
	public static int STATUSBARHEIGHT = 0;

	/** 播放器区域上方（状态栏、标题栏等）的高度，即播放器区域在窗口中的 y 坐标，布局后由 Mediaplayer 更新 */
	public static int titleHeight = 0;
}
