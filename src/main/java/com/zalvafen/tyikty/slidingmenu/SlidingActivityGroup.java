package com.zalvafen.tyikty.slidingmenu;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.view.SlidingMenu;

/**
 * ActivityGroup whose window holds a SlidingMenu: setContentView puts the view above (the
 * content), setBehindContentView the view behind it (the menu). Subclasses configure the menu
 * through getSlidingMenu.
 */
public class SlidingActivityGroup extends ActivityGroup {

	private SlidingMenu slidingMenu;
	private boolean menuAttached = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Makes the sliding menu the window's content, once. */
	private void attachSlidingMenu() {
		if (!menuAttached) {
			menuAttached = true;
			super.setContentView(slidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The view becomes the sliding menu's content, replacing the one before. */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		attachSlidingMenu();
		slidingMenu.setContent(view);
	}

	/** The view becomes the menu behind the content. */
	public void setBehindContentView(View view) {
		attachSlidingMenu();
		slidingMenu.setMenu(view);
	}
}
