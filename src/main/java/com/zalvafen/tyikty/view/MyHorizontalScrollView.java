/*
 * Horizontal strip of text tabs built from TitleItemBeans. updateItems inflates one TextView for
 * each item of type 2, then of type 0, then of type 3, renumbers every tab's id to its index in
 * the container and sets edge margins. Taps go through one shared OnItemListener, which finds the
 * tapped tab's index and calls the listener at that index in itemClickListeners, so that list
 * follows container order rather than item order. setSelection marks one tab selected, and
 * scrolling and touch listeners are forwarded to the inner HorizontalScrollView.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends FrameLayout {

	public static final String TAG = MyHorizontalScrollView.class
			.getSimpleName();

	public static interface ItemClickListener {
		public void onItemClick(View view);
	}

	private HorizontalScrollView scrollView;

	LinearLayout container;

	private View rootView;

	private int selectedPosition;

	private View lastView;

	ViewFlow viewFlow;

	/**
	 * Static, so it is shared by all instances; each constructor resets it to 2dp in pixels for
	 * its own context.
	 */
	private static int leftMargin = 2;// 添加最左边距

	private Context context;

	private ArrayList<TitleItemBeans> items = new ArrayList<TitleItemBeans>();

	// 项点击事件
	List<ItemClickListener> itemClickListeners = new ArrayList<MyHorizontalScrollView.ItemClickListener>();

	private int textColor = 0xFF000000;

	private ArrayList<LiveInteractTab> liveTabs = new ArrayList<LiveInteractTab>();

	/**
	 * Message what 1 selects page arg1 in viewFlow when one is set; other messages are ignored.
	 * setHandler can replace this handler.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (viewFlow != null) {
					viewFlow.setSelection(msg.arg1);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 项点击事件
	 */
	public void setItemClickListener(List<ItemClickListener> itemClickListeners) {
		this.itemClickListeners = itemClickListeners;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The touch listener goes to the inner scroll view, not to this frame.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		scrollView.setOnTouchListener(onTouchListener);
	}

	private OnItemListener onItemListener = new OnItemListener(this);

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initRootView(context);
		// Set after initRootView, so leftMargin is ready before any updateItems call.
		leftMargin = (int) (2 * Util.getDensity(context));
	}

	/**
	 * 初始化rootview
	 * 
	 * @param context
	 */
	private void initRootView(Context context) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.ms_myhorizontalscrollview, null);
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv_top);
		container = (LinearLayout) rootView.findViewById(R.id.ll_top);
		// The strip is 38dp tall, e.g. 114 pixels at density 3.
		container
				.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						(int) (38 * Util.getDensity(context))));
		addView(rootView);
	}

	public View getItemView(int position) {
		return container.getChildAt(position);
	}

	public LinearLayout getContainer() {
		return container;
	}

	/**
	 * 更新items
	 */
	public void updateItems(ArrayList<TitleItemBeans> itemList) {
		// A null list leaves the tabs on screen unchanged. Items of any type other than 0, 2 or 3
		// are left out. Tab text colour comes from textColor at build time, so setTextColor
		// affects only later builds.
		this.items = itemList;
		if (this.items != null) {
			container.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getType() == 2) {
					TextView tv = (TextView) View.inflate(context,
							R.layout.ms_item_myhorizontalscrollview, null);
					tv.setText(items.get(i).getName());
					tv.setTextColor(textColor);
					tv.setLayoutParams(params);
					tv.setOnClickListener(onItemListener);
					// These ids are temporary; the loop after the three passes overwrites every id
					// with the child index. Example: item types [0, 2, 3] give tabs in the order
					// type 2, type 0, type 3, with ids 0, 1, 2.
					tv.setId(10000 - i);
					container.addView(tv);
				}
			}
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getType() == 0) {
					TextView tv = (TextView) View.inflate(context,
							R.layout.ms_item_myhorizontalscrollview, null);
					tv.setText(items.get(i).getName());
					tv.setTextColor(textColor);
					tv.setLayoutParams(params);
					tv.setOnClickListener(onItemListener);
					tv.setId(i + 10000);

					container.addView(tv);
				}
			}
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getType() == 3) {
					TextView tv = (TextView) View.inflate(context,
							R.layout.ms_item_myhorizontalscrollview, null);
					tv.setText(items.get(i).getName());
					tv.setTextColor(textColor);
					tv.setLayoutParams(params);
					tv.setBackgroundColor(0x00000000);
					tv.setOnClickListener(onItemListener);
					tv.setId(items.size() + 10000);
					container.addView(tv);
				}
			}
			int count = container.getChildCount();
			if (count > 0) {
				// The first tab gets a left margin, and the last one, when there are two or more,
				// gets a left margin plus 12dp on the right. Tabs in between share params with no
				// margins, and with a single tab only the left margin applies.
				for (int i = 0; i < count; i++) {
					View view = container.getChildAt(i);
					view.setId(i);
					if (i == 0) {
						LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						tempParams.setMargins(leftMargin, 0, 0, 0);
						view.setLayoutParams(tempParams);

					} else if (i == (count - 1) && i > 0) {
						LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						tempParams.setMargins(leftMargin, 0, (int) (12 * Util
								.getDensity(context)), 0);
						view.setLayoutParams(tempParams);
					}

				}
			}
		}
	}

	public int getItemCount() {
		return container.getChildCount();
	}

	@Override
	public void scrollTo(int left, int top) {
		scrollView.scrollTo(left, top);
	}

	public void setBackground(int resId) {
		rootView.setBackgroundResource(resId);
	}

	public void setItemList(ArrayList<TitleItemBeans> items) {
		this.items = items;
		updateItems(items);
	}

	public void setLastView(View view) {
		lastView = view;
	}

	/**
	 * 设置指定位置的选中状态
	 * 
	 * @param id
	 */
	public void setSelectedPosition(int id, boolean selected) {
		// Ids at or above the tab count are ignored; the id is stored as selectedPosition only
		// when marking it selected.
		if (id < getItemCount()) {
			if (selected) {
				selectedPosition = id;
			}
			getItemView(id).setSelected(selected);

		}
	}

	/**
	 * An id outside the tab range leaves every tab unselected.
	 */
	public void setSelection(int id) {
		for (int i = 0; i < getItemCount(); i++) {
			if (id == i)
				setSelectedPosition(id, true);
			else
				setSelectedPosition(i, false);
		}
	}

	/**
	 * 设置tab字体颜色，默认是黑色（0xFF000000）
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * Static nested class that holds the outer view explicitly; it matches by id, which after
	 * updateItems equals the child index.
	 */
	private static class OnItemListener implements OnClickListener {
		final MyHorizontalScrollView outerView;

		OnItemListener(MyHorizontalScrollView view) {
			outerView = view;
		}

		@Override
		public void onClick(View v) {
			int count = outerView.container.getChildCount();
			for (int i = 0; i < count; i++) {
				if (v != null
						&& v.getId() == outerView.container.getChildAt(i)
								.getId()) {
					// itemClickListeners must have an entry at the tapped tab's index, because
					// get(i) is read for the matching tab; a null entry is skipped.
					if (outerView.itemClickListeners != null
							&& outerView.itemClickListeners.get(i) != null)
						outerView.itemClickListeners.get(i).onItemClick(v);
				}
			}
		}
	}

}
