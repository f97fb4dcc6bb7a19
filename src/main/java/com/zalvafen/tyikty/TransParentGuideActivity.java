/*
 * Transparent guide screen that closes when touched. A move or up event reaching onTouchEvent
 * stores the show-guide flag as false, then finishes. Other actions, such as down, go to default
 * handling.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zalvafen.tyikty.utils.Util;

/**
 *	透明的引导界面，触摸后关闭
 */
public class TransParentGuideActivity extends BaseActivity implements
		View.OnTouchListener {

	@Override
	protected void initView2() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transparent_guide);
	}

	/**
	 * 标记引导页面已显示
	 */
	private void markGuideShown() {
		Util.setShowGuide(this,
				false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Closes without clearing the show-guide flag, unlike onTouchEvent.
		finish();
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for move and up, and for any other action whatever the superclass returns.
		boolean handled = true;
		if (event.getAction() != MotionEvent.ACTION_MOVE
				&& event.getAction() != MotionEvent.ACTION_UP) {
			handled = super.onTouchEvent(event);
		} else {
			markGuideShown();
			finish();
		}
		return handled;
	}
}
