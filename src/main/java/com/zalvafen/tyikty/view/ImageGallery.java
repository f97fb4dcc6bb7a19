package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部图片轮播: a gallery of the items' cover images that turns one image per fling, loops
 * endlessly when there is more than one item, and moves on by itself every five seconds while it
 * is not touched. A tap hands the item's bundle to the OnClickTypeListener; every change of the
 * shown image is reported to the OnPageScrolledListener.
 */
@SuppressWarnings("deprecation")
public class ImageGallery extends SingleGallery {

	private static final int FLIP_INTERVAL = 5000;
	/** Height to width of an image when the first item gives no size (480 x 290). */
	private static final float DEFAULT_RATIO = 290f / 480f;

	private List<RecommendData> items = new ArrayList<RecommendData>();
	private int perScreen = 1;
	private boolean touching = false;
	private OnPageScrolledListener pageScrolledListener;
	private OnClickTypeListener clickTypeListener;

	private final Runnable flipTask = new Runnable() {
		@Override
		public void run() {
			if (!touching && isShown()) {
				showNext(true);
			}
			scheduleFlip();
		}
	};

	public ImageGallery(Context context) {
		super(context);
		init();
	}

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (pageScrolledListener != null) {
					pageScrolledListener.onPageScrolled();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecommendData item = getItemAt(position);
				if (item != null && clickTypeListener != null) {
					clickTypeListener.onClickType(Util.toBundle(item));
				}
			}
		});
	}

	/**
	 * @param perScreen how many images share the width (1: each image is as wide as the gallery)
	 * @param list      the items; null shows nothing
	 */
	public void setList(int perScreen, List<RecommendData> list) {
		this.perScreen = Math.max(1, perScreen);
		items = list == null ? new ArrayList<RecommendData>() : list;
		setAdapter(new ImageListAdapter());
		if (items.size() > 1) {
			// Far from both ends of the endless count, on the first item.
			setSelection(items.size() * 1000);
		}
		requestLayout();
		scheduleFlip();
	}

	public void setOnPageScrolledListener(OnPageScrolledListener listener) {
		pageScrolledListener = listener;
	}

	public void setOnClickTypeListener(OnClickTypeListener listener) {
		clickTypeListener = listener;
	}

	private RecommendData getItemAt(int position) {
		if (items.isEmpty() || position < 0) {
			return null;
		}
		return items.get(position % items.size());
	}

	private void scheduleFlip() {
		removeCallbacks(flipTask);
		if (items.size() > 1 && getWindowToken() != null) {
			postDelayed(flipTask, FLIP_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleFlip();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(flipTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// A full interval again after the user let go.
			scheduleFlip();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// Without a fixed height the images keep their aspect: the first item's own size, or
			// 480 x 290.
			float ratio = DEFAULT_RATIO;
			RecommendData first = items.isEmpty() ? null : items.get(0);
			if (first != null && first.getWidth() > 0 && first.getHeight() > 0) {
				ratio = first.getHeight() / (float) first.getWidth();
			}
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width / perScreen * ratio);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class ImageListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Endless when there is something to loop through.
			return items.size() > 1 ? Integer.MAX_VALUE : items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyImageView image;
			if (convertView instanceof MyImageView) {
				image = (MyImageView) convertView;
			} else {
				image = new MyImageView(getContext());
			}
			int width = getWidth() > 0 ? getWidth() / perScreen : ViewGroup.LayoutParams.MATCH_PARENT;
			image.setLayoutParams(new Gallery.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
			RecommendData item = getItemAt(position);
			if (item != null) {
				image.setImage(item.getCover());
			}
			return image;
		}
	}
}
