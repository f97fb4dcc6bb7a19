/*
 * Decides whether a view can still scroll horizontally in a given direction, so a caller can tell
 * whether a gesture belongs to that view. The static canScroll looks up a detector for the view's
 * runtime class. It builds one for ViewPager, HorizontalScrollView or WebView, otherwise asks
 * factory when it is set, and caches the result in detectorCache. A view with no detector reports
 * false. Each detector treats a negative direction as asking whether more content lies past the
 * current position toward the end, and a positive direction as asking whether the view is away
 * from its start.
 */
package com.zalvafen.tyikty.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

/**
 * 滚动检测者集合
 * 
 */
public class ScrollDetectors {
	/**
	 * 滚动检测接口
	 */
	public static interface ScrollDetector {
		/**
		 * 检测控件是否可以滚动
		 * 
		 * @param v
		 *            要检测的控件
		 * @param direction
		 *            滚动的方向（+1为向下/向右，-1为向上/向左）
		 * @return 该控件是否可以朝指定方向滚动
		 */
		boolean canScroll(View v, int direction);
	}

	/**
	 * 检测ViewPager的滚动
	 */
	static class ViewPagerScrollDetector implements ScrollDetector {
		@Override
		public boolean canScroll(View v, int direction) {
			ViewPager v1 = (ViewPager) v;
			PagerAdapter adapter = v1.getAdapter();
			// A missing or empty adapter leaves no page to move to, so both directions report
			// false.
			if (adapter == null || adapter.getCount() == 0)
				return false;
			int index = v1.getCurrentItem();

			// With 3 pages and current index 0, a negative direction gives true (0 < 2) and a
			// positive one gives false; a zero direction is always false.
			if (direction < 0)
				return index < adapter.getCount() - 1;
			else if (direction > 0)
				return index > 0;
			else
				return false;
		}
	}

	/**
	 * 检测HorizontalScrollView的滚动
	 */
	static class HorizontalScrollViewScrollDetector implements ScrollDetector {
		@Override
		public boolean canScroll(View v, int direction) {
			HorizontalScrollView hsv = (HorizontalScrollView) v;
			int scrollX = hsv.getScrollX();
			// Only the first child is measured, so the largest offset is its width minus the
			// view's width; for example, a 1000-pixel child in a 400-pixel view allows scrollX up
			// to 600.
			if (hsv.getChildCount() == 0)
				return false;
			else if (direction < 0 && scrollX < hsv.getChildAt(0).getWidth() - hsv.getWidth())
				return true;
			else if (direction > 0 && scrollX > 0)
				return true;
			else
				return false;
		}
	}

	/**
	 * 检测WebView的滚动（启用反射魔法）
	 */
	static class WebViewScrollDetector implements ScrollDetector {
		@Override
		public boolean canScroll(View v, int direction) {

			try {
				// The offset and range methods are looked up by reflection on WebView and made
				// accessible before being invoked on v; any lookup or invocation failure is
				// printed and the method falls through to false.
				Method hor1 = WebView.class.getDeclaredMethod("computeHorizontalScrollOffset");
				Method hor2 = WebView.class.getDeclaredMethod("computeHorizontalScrollRange");
				hor1.setAccessible(true);
				hor2.setAccessible(true);
				int scrollX = (Integer) hor1.invoke(v);
				int hor2Range = (Integer) hor2.invoke(v);
				// The positive check uses the view's own scrollX, while the negative check
				// compares the reflected offset with the range minus the width.
				if (direction > 0 && v.getScrollX() > 0)
					return true;
				else if (direction < 0 && scrollX < hor2Range - v.getWidth())
					return true;
				return false;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			return false;
		}
	}

	/**
	 * 获取控件的滚动检测者
	 * 
	 * @param v
	 *            控件
	 * @return 其滚动检测者（不支持检测则返回null）
	 */
	private static ScrollDetector getDetector(View v) {
		// Detectors are cached by exact runtime class, so each subclass of a supported view gets
		// its own cache entry.
		Class<? extends View> clazz = v.getClass();
		ScrollDetector detector = detectorCache.get(clazz);
		if (detector == null) {
			if (v instanceof ViewPager) {
				detector = new ViewPagerScrollDetector();
			} else if (v instanceof HorizontalScrollView) {
				detector = new HorizontalScrollViewScrollDetector();
			} else if (v instanceof WebView) {
				detector = new WebViewScrollDetector();
			} else if (factory != null) {
				detector = factory.createDetector(v);
			} else
				return null;
			// Only a detector built in this branch is cached; the early null return skips the
			// cache, so an unsupported class is checked again on each call.
			detectorCache.put(clazz, detector);
		}
		return detector;
	}

	/**
	 * 指定控件的滚动是否可以继续，若控件无法预知其滚动，则统一返回false
	 * 
	 * @param v
	 *            目标控件
	 * @param direction
	 *            朝向（+1向右/向下，-1向左/向上）
	 * @return 是否可以继续滚动
	 */
	public static boolean canScroll(View v, int direction) {
		ScrollDetector detector = getDetector(v);
		if (detector == null)
			return false;
		else
			return detector.canScroll(v, direction);
	}

	/**
	 * Keys are held weakly, so an entry can be dropped once its view class is no longer
	 * referenced.
	 */
	private static final WeakHashMap<Class<? extends View>, ScrollDetector> detectorCache = new WeakHashMap<Class<? extends View>, ScrollDetector>();

	private static ScrollDetectorFactory factory;
}
