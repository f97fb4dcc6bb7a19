package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sliding menu of a SlidingActivityGroup: one content view above and one menu view behind it, on
 * the left (mode LEFT) or on the right (mode RIGHT). The menu's width is set directly
 * (setBehindWidth) or as what the content leaves visible when open (setBehindOffset), whichever
 * was set last.
 */
public class SlidingMenu extends SlideMenu {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private int mode = LEFT;
	private View menu;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	/** Width of content left in view when the menu is open; -1 while behindWidth applies. */
	private int behindOffset = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The view above the menu; replaces the previous one. */
	public void setContent(View content) {
		if (content.getParent() != this && content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		if (content.getParent() != this) {
			addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, ROLE_CONTENT));
		}
	}

	/** The view behind the content; replaces the previous one. */
	public void setMenu(View menuView) {
		if (menuView.getParent() instanceof ViewGroup) {
			((ViewGroup) menuView.getParent()).removeView(menuView);
		}
		if (menu != null && menu != menuView) {
			removeView(menu);
		}
		menu = menuView;
		addView(menu, new LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT,
				mode == LEFT ? ROLE_PRIMARY_MENU : ROLE_SECONDARY_MENU));
	}

	/**
	 * @param mode LEFT or RIGHT: the side the menu opens on
	 */
	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT) {
			throw new IllegalArgumentException("SlidingMenu mode must be LEFT or RIGHT");
		}
		if (this.mode != mode) {
			this.mode = mode;
			slideIn(false);
			if (menu != null) {
				View menuView = menu;
				removeView(menuView);
				setMenu(menuView);
			}
		}
	}

	/** Whether swiping on the content opens and closes the menu. */
	public void setSlidingMenuFlipEnable(boolean enable) {
		slideEnabled = enable;
	}

	public void setFadeEnabled(boolean enable) {
		fadeEnabled = enable;
		invalidate();
	}

	/** @param degree darkness over the closed menu, 0 (none) to 1 (black) */
	public void setFadeDegree(float degree) {
		if (degree < 0 || degree > 1) {
			throw new IllegalArgumentException("The fade degree must be between 0 and 1");
		}
		fadeDegree = degree;
		invalidate();
	}

	/** @param scale 0: the menu lies still while the content slides; 1: it moves with it */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		requestLayout();
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behindOffset = -1;
		if (menu != null) {
			menu.getLayoutParams().width = width;
		}
		requestLayout();
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (menu != null && behindOffset >= 0) {
			menu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void showMenu() {
		if (mode == LEFT) {
			slideOut(true);
		} else {
			slideOutSecondary(true);
		}
	}

	public void showContent() {
		slideIn(true);
	}

	/** Whether the menu is open (on either side). */
	public boolean isMenuShowing() {
		return isOpen();
	}

	/** Whether the menu is open on the right side. */
	public boolean isSecondaryMenuShowing() {
		return isSecondaryOpen();
	}
}
