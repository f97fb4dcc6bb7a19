/*
 * Wraps a PopupWindow tied to an anchor view. A caller sets a content view and then calls a show
 * method, which runs prepare to apply the background, size and touch settings before showing.
 * prepare throws if no content view was set. Subclasses hook in through initView, which runs at
 * the end of the constructor, and onBeforeShow, which runs before each show.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BetterPopupWindow {
	private String TAG = BetterPopupWindow.class.getSimpleName();

	protected final View anchor;
	final PopupWindow popupWindow;
	private View contentView;
	private Drawable background = null;
	private final WindowManager windowManager;

	public BetterPopupWindow(View anchor) {
		this.anchor = anchor;
		this.popupWindow = new PopupWindow(anchor.getContext());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup dismisses it and is consumed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		windowManager = (WindowManager) this.anchor.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Runs before a subclass's constructor body and field initializers, so overrides must not
		// rely on those fields.
		initView();
	}

	protected void onBeforeShow() {
	}

	protected void initView() {
	}

	private void prepare(Boolean popupWithAnchorSize) {
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		onBeforeShow();

		if (background == null) {
			// A background drawable is always set; an empty bitmap drawable is used when none was
			// given.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		if (popupWithAnchorSize) {
			// Both show methods pass true, so the popup always spans the full width of its parent.
			popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		} else {
			popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	// ------------------------------
	// methods to show the popup
	// ------------------------------

	public void showAsDropDown(int xOffset, int yOffset) {
		prepare(true);
		popupWindow.setAnimationStyle(2131623965);
		popupWindow.showAsDropDown(anchor, xOffset, yOffset);
	}
	
	public void showAtBottom(int x, int y) {
		prepare(true);
		popupWindow.setAnimationStyle(2131623964);
		// The anchor only supplies the window; the popup sits at the bottom of that window, offset
		// by x and y.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, x, y);
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}

	// ------------------------------
	// setters
	// ------------------------------

	public void setContentView(View contentView) {
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}

	public void setOnDismissListener(
			PopupWindow.OnDismissListener onPopupDismiss) {
		popupWindow.setOnDismissListener(onPopupDismiss);
	}

}
