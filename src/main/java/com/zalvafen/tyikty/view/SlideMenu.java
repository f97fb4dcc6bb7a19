package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Side menu container. Each child has a role (SlideMenu.LayoutParams): the content (0) fills the
 * view; the primary menu (1) lies under it at the left edge and the secondary menu (2) at the
 * right edge, each as wide as its layout width. Sliding the content right shows the primary menu,
 * sliding it left the secondary one: by a horizontal drag or fling on the content, by a tap on the
 * content while a menu is open (closes it), or by slideOut / slideIn.
 */
public class SlideMenu extends ViewGroup {

	public static final int ROLE_CONTENT = 0;
	public static final int ROLE_PRIMARY_MENU = 1;
	public static final int ROLE_SECONDARY_MENU = 2;

	private static final int MAX_DURATION = 400;

	private View contentView;
	private View primaryMenu;
	private View secondaryMenu;

	/** Horizontal position of the content's left edge: > 0 primary menu shown, < 0 secondary. */
	private int contentOffset = 0;
	/** Where the content settles: 0, the primary menu width or minus the secondary menu width. */
	private int targetOffset = 0;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	private boolean tapOnOpenContent;

	/** Whether drags and flings move the menu; slideOut/slideIn work either way. */
	protected boolean slideEnabled = true;
	protected int shadowWidth;
	protected boolean fadeEnabled = false;
	/** Darkness over a closed menu, 0..1, fading out as it opens (with fadeEnabled). */
	protected float fadeDegree = 0.5f;
	/**
	 * How far the menu moves with the content: 0 it stays still under it, 1 it is pulled in next to
	 * the content.
	 */
	protected float behindScrollScale = 0.25f;

	private final Paint shadowPaint = new Paint();
	private final Paint fadePaint = new Paint();

	public SlideMenu(Context context) {
		this(context, null);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		shadowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		fadePaint.setColor(Color.BLACK);
		setWillNotDraw(false);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
				: new LayoutParams(params);
		// A new view of a role replaces the old one; the content is kept on top of the menus.
		switch (lp.role) {
		case ROLE_PRIMARY_MENU:
			if (primaryMenu != null) {
				removeView(primaryMenu);
			}
			primaryMenu = child;
			index = 0;
			break;
		case ROLE_SECONDARY_MENU:
			if (secondaryMenu != null) {
				removeView(secondaryMenu);
			}
			secondaryMenu = child;
			index = 0;
			break;
		default:
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = child;
			index = -1;
			break;
		}
		super.addView(child, index, lp);
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		if (child == contentView) {
			contentView = null;
		} else if (child == primaryMenu) {
			primaryMenu = null;
		} else if (child == secondaryMenu) {
			secondaryMenu = null;
		}
	}

	protected View getContentView() {
		return contentView;
	}

	protected View getPrimaryMenu() {
		return primaryMenu;
	}

	protected View getSecondaryMenu() {
		return secondaryMenu;
	}

	private int primaryWidth() {
		return primaryMenu == null ? 0 : primaryMenu.getMeasuredWidth();
	}

	private int secondaryWidth() {
		return secondaryMenu == null ? 0 : secondaryMenu.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int childWidth = lp.width >= 0 ? Math.min(lp.width, width) : width;
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeightSpec);
		}
		// A menu that got narrower keeps the content at its edge.
		if (targetOffset > 0) {
			targetOffset = primaryWidth();
		} else if (targetOffset < 0) {
			targetOffset = -secondaryWidth();
		}
		if (scroller.isFinished()) {
			contentOffset = targetOffset;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Laid out closed; the slide itself is a horizontal translation (applyOffset).
		if (contentView != null) {
			contentView.layout(0, 0, contentView.getMeasuredWidth(), height);
		}
		if (primaryMenu != null) {
			primaryMenu.layout(0, 0, primaryMenu.getMeasuredWidth(), height);
		}
		if (secondaryMenu != null) {
			secondaryMenu.layout(width - secondaryMenu.getMeasuredWidth(), 0, width, height);
		}
		applyOffset();
	}

	private void applyOffset() {
		if (contentView != null) {
			contentView.setTranslationX(contentOffset);
		}
		if (primaryMenu != null) {
			primaryMenu.setTranslationX((contentOffset - primaryWidth()) * behindScrollScale);
			primaryMenu.setVisibility(contentOffset > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setTranslationX((contentOffset + secondaryWidth()) * behindScrollScale);
			secondaryMenu.setVisibility(contentOffset < 0 ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	private void setContentOffset(int offset) {
		int min = secondaryMenu == null ? 0 : -secondaryWidth();
		int max = primaryMenu == null ? 0 : primaryWidth();
		offset = Math.max(min, Math.min(max, offset));
		if (offset != contentOffset) {
			contentOffset = offset;
			applyOffset();
		}
	}

	/** Steps the slide animation once per frame until the scroller is done. */
	private final Runnable slideStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				setContentOffset(scroller.getCurrX());
				postOnAnimation(this);
			}
		}
	};

	private void smoothSlideTo(int offset, boolean animate) {
		targetOffset = offset;
		scroller.forceFinished(true);
		removeCallbacks(slideStep);
		if (!animate || getWidth() == 0) {
			setContentOffset(offset);
			return;
		}
		int dx = offset - contentOffset;
		int duration = Math.min(MAX_DURATION, Math.abs(dx) * MAX_DURATION * 2 / getWidth());
		scroller.startScroll(contentOffset, 0, dx, 0, duration);
		postOnAnimation(slideStep);
	}

	/**
	 * Opens the primary menu, with the sliding animation or at once. Before the first measure the
	 * menu width is not known yet: the target is only marked open and measuring sets the width.
	 */
	public void slideOut(boolean animate) {
		if (primaryMenu != null) {
			smoothSlideTo(Math.max(1, primaryWidth()), animate);
		}
	}

	/** Opens the secondary menu. */
	protected void slideOutSecondary(boolean animate) {
		if (secondaryMenu != null) {
			smoothSlideTo(-Math.max(1, secondaryWidth()), animate);
		}
	}

	/** Closes any menu, so the content fills the view again. */
	public void slideIn(boolean animate) {
		smoothSlideTo(0, animate);
	}

	/** Whether a menu is open or opening (not counting a drag in progress). */
	protected boolean isOpen() {
		return targetOffset != 0;
	}

	protected boolean isSecondaryOpen() {
		return targetOffset < 0;
	}

	private boolean isOnContent(float x) {
		return contentView != null && x >= contentOffset && x < contentOffset + contentView.getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While a menu is open the visible strip of content only closes it.
			tapOnOpenContent = contentOffset != 0 && isOnContent(downX);
			return tapOnOpenContent;
		case MotionEvent.ACTION_MOVE:
			if (slideEnabled && startDragIfHorizontal(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private boolean startDragIfHorizontal(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
			// A drag is taken only towards a menu that exists, or back towards the content.
			boolean possible = (dx > 0 && (primaryMenu != null || contentOffset < 0))
					|| (dx < 0 && (secondaryMenu != null || contentOffset > 0));
			if (possible) {
				// A slide still running stops only when the finger takes the content over.
				scroller.forceFinished(true);
				dragging = true;
				lastX = ev.getX();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			tapOnOpenContent = contentOffset != 0 && isOnContent(downX);
			return tapOnOpenContent || slideEnabled;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (!slideEnabled || !startDragIfHorizontal(ev)) {
					return true;
				}
			}
			setContentOffset(contentOffset + (int) (ev.getX() - lastX));
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				settleAfterDrag(velocityTracker.getXVelocity());
			} else if (tapOnOpenContent) {
				slideIn(true);
			}
			recycleVelocityTracker();
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				settleAfterDrag(0);
			}
			recycleVelocityTracker();
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	/** Opens or closes after a drag: a fast fling decides, otherwise the half-way point. */
	private void settleAfterDrag(float velocityX) {
		if (contentOffset > 0) {
			boolean open = velocityX > minFlingVelocity
					|| (velocityX > -minFlingVelocity && contentOffset > primaryWidth() / 2);
			smoothSlideTo(open ? primaryWidth() : 0, true);
		} else if (contentOffset < 0) {
			boolean open = velocityX < -minFlingVelocity
					|| (velocityX < minFlingVelocity && -contentOffset > secondaryWidth() / 2);
			smoothSlideTo(open ? -secondaryWidth() : 0, true);
		} else {
			smoothSlideTo(0, true);
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (contentView == null || contentOffset == 0) {
			return;
		}
		int height = getHeight();
		float openFraction;
		if (contentOffset > 0) {
			openFraction = primaryWidth() == 0 ? 1f : contentOffset / (float) primaryWidth();
			if (fadeEnabled) {
				fadePaint.setAlpha((int) (255 * fadeDegree * (1f - openFraction)));
				canvas.drawRect(0, 0, contentOffset, height, fadePaint);
			}
			if (shadowWidth > 0) {
				// A shadow falls from the content's left edge onto the menu.
				shadowPaint.setShader(new LinearGradient(contentOffset - shadowWidth, 0, contentOffset, 0,
						0x00000000, 0x55000000, Shader.TileMode.CLAMP));
				canvas.drawRect(contentOffset - shadowWidth, 0, contentOffset, height, shadowPaint);
			}
		} else {
			int right = contentOffset + contentView.getWidth();
			openFraction = secondaryWidth() == 0 ? 1f : -contentOffset / (float) secondaryWidth();
			if (fadeEnabled) {
				fadePaint.setAlpha((int) (255 * fadeDegree * (1f - openFraction)));
				canvas.drawRect(right, 0, getWidth(), height, fadePaint);
			}
			if (shadowWidth > 0) {
				shadowPaint.setShader(new LinearGradient(right, 0, right + shadowWidth, 0,
						0x55000000, 0x00000000, Shader.TileMode.CLAMP));
				canvas.drawRect(right, 0, right + shadowWidth, height, shadowPaint);
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				ROLE_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Layout parameters with the child's role: ROLE_CONTENT, ROLE_PRIMARY_MENU or
	 * ROLE_SECONDARY_MENU.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int role = ROLE_CONTENT;

		public LayoutParams(int width, int height, int role) {
			super(width, height);
			this.role = role;
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof LayoutParams) {
				role = ((LayoutParams) source).role;
			}
		}
	}
}
