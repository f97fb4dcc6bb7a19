/*
 * Lays out each pager page as a row of two images that share the row through weight 1. Each image
 * id is position * 2 + i, and ImageAdapter1.MyOnClickListener reads that id as an index into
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

public class ImageAdapter2 extends ImageAdapter1 {
	public static final String className = ImageAdapter2.class.getName();

	@Override
	public int getCount() {
		// Two items fit on each page, so the page count is half the parent's count. With more than
		// one item this is Integer.MAX_VALUE / 2.
		return super.getCount() / 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout rootLayout = new LinearLayout(this.context);
		rootLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		for (int i = 0; i < 2; i++) {
			MyImageView image = new MyImageView(this.context);
			image.setImage("http://img3.douban.com/view/photo/albumicon/public/p1785901007.jpg");
			image.setLayoutParams(params);
			// Page 1 gets ids 2 and 3, which map to items 2 and 3 when clicked.
			image.setId(position * 2 + i);
			image.setOnClickListener(new ImageAdapter1.MyOnClickListener(this, ""));
			rootLayout.addView(image,i);

		}
		container.addView(rootLayout);
		return rootLayout;
	}

	public ImageAdapter2(Context context, List<RecommendData> items) {
		super(context, items);
	}
}
