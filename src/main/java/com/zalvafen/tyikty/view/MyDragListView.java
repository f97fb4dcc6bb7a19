/*
 * List that lets the user reorder rows by dragging. A press on a row's handle area (iv_mask)
 * copies the row into a bitmap and shows it in a floating window. Move events slide that image and
 * auto-scroll near the edges, and the up event moves the adapter item from dragPosition to
 * dropPosition. Interception only records the press and returns false, so the list keeps receiving
 * events, and onTouchEvent drives the drag while the floating image exists. The adapter must be a
 * DragListAdapter.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.adp.DragListAdapter;

public class MyDragListView extends ListView {
	private final String tag = MyDragListView.class.getSimpleName();
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams; // /拖动的图片的位置属性,用于固定拖动的图片相对屏幕的位置
	private ImageView dragImage;
	private int dragPosition; // /拖动的位置
	private int dropPosition; // /拖动结束的位置
	private int touchOffsetY;// //Touch点在列表项中的Y偏移
	private int rawOffsetY; // //列表在屏幕上的Y偏移
	private int touchSlop; // //判断滑动的最小距离
	private int upScrollBound; // //向上滑屏的范围,超出了就滑
	private int downScrollBound; // //向下滑屏的范围,超出了就滑

	public MyDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Detaches the floating image from the window manager; calling again when no image exists does
	 * nothing.
	 */
	public void removeDragImage() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * The image is added hidden and shown only on the first move, so a plain tap never flashes it.
	 * It takes neither focus nor touches, so the gesture keeps going to the list.
	 */
	public void startDrag(Bitmap dragBitmap, int y) {
		removeDragImage();
		// //这些是像系统添加views的属性参数
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP;
		dragLayoutParams.x = 0;
		dragLayoutParams.y = y - touchOffsetY - rawOffsetY;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;
		// 这个是产生拖动效果的 ImageView
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(dragBitmap);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(imageView, dragLayoutParams);
		dragImage = imageView;
		dragImage.setVisibility(View.GONE);
		ULog.info("startDrag y: " + dragLayoutParams.y);
	}

	/**
	 * Called for each move while dragging: repositions the image, keeps the last valid row under
	 * the finger as the drop target, and scrolls when the finger passes the bounds set in
	 * onInterceptTouchEvent.
	 */
	public void onDrag(int y) {
		if (dragImage != null) {
			if (dragImage.getVisibility() != View.VISIBLE)
				dragImage.setVisibility(View.VISIBLE);
			dragLayoutParams.alpha = 0.8f; // /透明度
			// touch相对于列表的Y坐标 - touch点在列表项中的Y偏移 +
			// 列表在屏幕中的Y偏移
			dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
			// Example: a press at y 150 on a row whose top is 120 gives an offset of 30, and rawY
			// 450 gives a list offset of 300; moving to y 200 puts the image top at 200 - 30 + 300
			// = 470 on screen.
			windowManager.updateViewLayout(dragImage, dragLayoutParams);
			ULog.info("onDrag y: " + dragLayoutParams.y);
		}

		// /获取当前Y坐标所在的列表项
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dropPosition = tempPosition;
		}
		// Above upScrollBound the target row is placed 8 pixels lower, revealing rows above it;
		// below downScrollBound it is placed 8 pixels higher.
		int scrollHeight = 0;
		if (y < upScrollBound) {
			scrollHeight = 8;
		} else if (y > downScrollBound) {
			scrollHeight = -8;
		}
		if (scrollHeight != 0) {
			final View itemView = getChildAt(dropPosition
					- getFirstVisiblePosition());
			setSelectionFromTop(dropPosition, itemView.getTop() + scrollHeight);
		}
	}

	/**
	 * Resolves the final target and moves the dragged item there. A drop above the second visible
	 * child becomes position 1, so index 0 is never a target, and a drop below the last visible
	 * child goes to the last position. Only targets from 1 to count - 1 change the adapter, which
	 * removes the item and inserts it at dropPosition.
	 */
	public void onDrop(int y) {
		// /获取当前Y坐标所在的列表项
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dropPosition = tempPosition;
		}

		if (y < getChildAt(1).getTop()) {
			dropPosition = 1; // 限制移动,不能移动到提示位置
		} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
			dropPosition = getAdapter().getCount() - 1;
		}
		if (dropPosition > 0 && dropPosition < getAdapter().getCount()) {
			DragListAdapter adapter = (DragListAdapter) getAdapter();
			TitleItemBeans dragItemEntity = adapter.getItem(dragPosition);
			adapter.remove(dragItemEntity);
			adapter.insert(dragItemEntity, dropPosition);
		}

	}

	// 拦截
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both positions start at the pressed row; if no row is hit, the event gets the
			// default handling.
			dragPosition = dropPosition = pointToPosition(x, y); // /获得列表可见位置
			if (dragPosition == INVALID_POSITION) {
				return super.onInterceptTouchEvent(event);
			}
			ViewGroup itemView = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());
			// Touch点在列表项中的Y偏移 = Touch在列表中的Y坐标 - 列表项的top
			touchOffsetY = y - itemView.getTop();
			// 列表在屏幕上的Y偏移 = Touch相对屏幕的Y坐标 - Touch在列表中的Y坐标
			rawOffsetY = (int) (event.getRawY() - y);
			// 触摸点在拖动手柄范围内时才开始拖动
			View dragger = itemView.findViewById(R.id.iv_mask);
			// A drag starts only when the press lies right of a point 20 pixels left of the
			// handle's left edge.
			if (dragger != null && x > dragger.getLeft() - 20) {
				// Auto-scroll starts outside the middle third of the list, but each bound is moved
				// outward to lie at least a touch slop beyond the press point, so a press near an
				// edge does not scroll at once. Example: height 900, y 400 and slop 16 give 300
				// and 600; at y 200 the upper bound becomes 184.
				upScrollBound = Math.min(y - touchSlop, this.getHeight() / 3);
				downScrollBound = Math.max(y + touchSlop,
						this.getHeight() * 2 / 3);
				// // 取到列表项的显示部分的图像，以便实现拖动的时候映射(复制)一个影像在拖动上。
				itemView.setDrawingCacheEnabled(true);
				Bitmap dragBitmap = Bitmap.createBitmap(itemView
						.getDrawingCache()); // 值创建bitmap,不是添加的.
				startDrag(dragBitmap, y);
				return false;
			}
			return false;
		}

		return super.onInterceptTouchEvent(event);
	}

	/**
	 * 拖动图片存在时, 这里处理全部触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a floating image the list behaves normally; with one, every event is consumed
		// here.
		if (dragImage == null || dropPosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // // silent
			break;
		case MotionEvent.ACTION_UP:
			int y = (int) event.getY();
			removeDragImage();
			// The image is removed before onDrop, and updateTypes is called on the adapter after
			// the reorder.
			onDrop(y);
			((DragListAdapter) getAdapter()).updateTypes();
			break;
		case MotionEvent.ACTION_MOVE:
			onDrag((int) event.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			removeDragImage();
			break;
		default:
			break;
		}

		return true;
	}
}
