package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.SevenRecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片7adapter: one page per seven items, the first as a large picture across the width and the
 * other six as two rows of three small pictures, each with its title. The views are built in code.
 *
 * @package com.zalvafen.tyikty.view.adp
 *
 */
public class Pic7Adapter extends BaseAdapter {
	private static final int SLOTS = 7;

	private Context context;
	private List<SevenRecommendData> groups = new ArrayList<SevenRecommendData>();
	OnClickTypeListener listener;
	String pageName = "";

	public Pic7Adapter(Context context, List<RecommendData> data, String pageName) {
		super();
		this.context = context;
		this.groups = groupRecommends(data);
		this.pageName = pageName;
	}

	/**
	 * Splits the flat list into pages of seven, in input order; only the last page can be partial,
	 * with its empty slots null. An empty list gives no pages.
	 */
	private List<SevenRecommendData> groupRecommends(List<RecommendData> data) {
		List<SevenRecommendData> group = new ArrayList<SevenRecommendData>();
		for (int i = 0; i < data.size(); i += SLOTS) {
			SevenRecommendData seven = new SevenRecommendData();
			seven.setData1(data.get(i));
			seven.setData2(i + 1 < data.size() ? data.get(i + 1) : null);
			seven.setData3(i + 2 < data.size() ? data.get(i + 2) : null);
			seven.setData4(i + 3 < data.size() ? data.get(i + 3) : null);
			seven.setData5(i + 4 < data.size() ? data.get(i + 4) : null);
			seven.setData6(i + 5 < data.size() ? data.get(i + 5) : null);
			seven.setData7(i + 6 < data.size() ? data.get(i + 6) : null);
			group.add(seven);
		}
		return group;
	}

	private static RecommendData slot(SevenRecommendData seven, int index) {
		switch (index) {
		case 0:
			return seven.getData1();
		case 1:
			return seven.getData2();
		case 2:
			return seven.getData3();
		case 3:
			return seven.getData4();
		case 4:
			return seven.getData5();
		case 5:
			return seven.getData6();
		default:
			return seven.getData7();
		}
	}

	public void setOnClickTypeListener(OnClickTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/** The seven cells of a page, kept as the page's tag. */
	private static class PageHolder {
		FrameLayout[] cells = new FrameLayout[SLOTS];
		MyImageView[] images = new MyImageView[SLOTS];
		TextView[] titles = new TextView[SLOTS];
	}

	private View createPage(ViewGroup parent, PageHolder holder) {
		int width = parent != null && parent.getWidth() > 0 ? parent.getWidth()
				: context.getResources().getDisplayMetrics().widthPixels;
		int gap = dp(4);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(gap, gap, gap, gap);
		int innerWidth = width - 2 * gap;
		// Big picture 16:9, small ones 4:3.
		page.addView(createCell(holder, 0, innerWidth * 9 / 16), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int smallWidth = (innerWidth - 2 * gap) / 3;
		for (int row = 0; row < 2; row++) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(LinearLayout.HORIZONTAL);
			for (int col = 0; col < 3; col++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				params.leftMargin = col == 0 ? 0 : gap;
				line.addView(createCell(holder, 1 + row * 3 + col, smallWidth * 3 / 4), params);
			}
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lineParams.topMargin = gap;
			page.addView(line, lineParams);
		}
		page.setTag(holder);
		return page;
	}

	private View createCell(PageHolder holder, int index, int imageHeight) {
		FrameLayout cell = new FrameLayout(context);
		MyImageView image = new MyImageView(context);
		cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == 0 ? 15 : 12);
		title.setTextColor(0xFFFFFFFF);
		title.setBackgroundColor(0x88000000);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setPadding(dp(4), dp(2), dp(4), dp(2));
		cell.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		holder.cells[index] = cell;
		holder.images[index] = image;
		holder.titles[index] = title;
		return cell;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PageHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof PageHolder)) {
			holder = new PageHolder();
			convertView = createPage(parent, holder);
		} else {
			holder = (PageHolder) convertView.getTag();
		}
		// Every cell is rewritten, since a reused page still shows the previous page's items.
		SevenRecommendData seven = groups.get(position);
		for (int i = 0; i < SLOTS; i++) {
			RecommendData data = slot(seven, i);
			if (data == null) {
				// An empty slot keeps its space but shows nothing and takes no taps.
				holder.cells[i].setVisibility(View.INVISIBLE);
				holder.cells[i].setOnClickListener(null);
				continue;
			}
			holder.cells[i].setVisibility(View.VISIBLE);
			holder.images[i].setImage(data.getCover(), isEnabled(), getPageId());
			holder.titles[i].setText(data.getTitle());
			holder.cells[i].setTag(Util.toBundle(data));
			holder.cells[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle clickBundle = (Bundle) v.getTag();
					// 统计
					Util.trackEvent(10040, pageName, clickBundle.getString("title"));
					if (listener != null) {
						listener.onClickType(clickBundle);
					}
				}
			});
		}
		return convertView;
	}
}
