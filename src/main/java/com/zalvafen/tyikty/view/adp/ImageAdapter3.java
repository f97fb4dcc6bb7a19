/*
 * Lays out each pager page as a row of three images that share the row through weight 1. Each
 * image id is position * 3 + i, and ImageAdapter1.MyOnClickListener reads that id as an index into
 * items. Every image loads the same fixed URL, not the item's cover.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class ImageAdapter3 extends ImageAdapter1 {
	public static final String className = ImageAdapter3.class.getName();

	@Override
	public int getCount() {
		// Three items fit on each page, so the page count is a third of the parent's count,
		// rounded down; 7 items would give 2 pages.
		return super.getCount() / 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout rootLayout = new LinearLayout(this.context);
		rootLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		for (int i = 0; i < 3; i++) {
			MyImageView image = new MyImageView(this.context);
			image.setImage("http://img3.douban.com/view/photo/albumicon/public/p1785896200.jpg");
			image.setLayoutParams(params);
			// Page 2 gets ids 6, 7 and 8, which map to items 6, 7 and 8 when clicked.
			image.setId(position * 3 + i);
			image.setOnClickListener(new ImageAdapter1.MyOnClickListener(this, ""));
			rootLayout.addView(image,i);

		}
		container.addView(rootLayout);
		return rootLayout;
	}

	public ImageAdapter3(Context context, List<RecommendData> items) {
		super(context, items);
	}
}
