package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 详情页选集列表：six episodes per page. The first row of a page is 80dp high with the cover
 * image, title and description; the other rows are 50dp with title and length; each row is
 * followed by a 2px line (the heights VDListFragment sizes the pager by). Tapping a row plays that
 * episode.
 */
public class VDListFragmentAdapter extends PagerAdapter {

	private static final int PAGE_SIZE = 6;

	private Context context;
	private List<VideoDetailItem> episodes;

	public VDListFragmentAdapter(Context context, List<VideoDetailItem> episodes) {
		this.context = context;
		this.episodes = episodes;
	}

	@Override
	public int getCount() {
		return (episodes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		int start = position * PAGE_SIZE;
		int end = Math.min(episodes.size(), start + PAGE_SIZE);
		for (int i = start; i < end; i++) {
			View row = i == start ? createFirstRow(episodes.get(i)) : createRow(episodes.get(i));
			final int index = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(index);
				}
			});
			page.addView(row);
			View line = new View(context);
			line.setBackgroundColor(0xFFE0E0E0);
			page.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		}
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	private TextView newText(float sp, int color, int maxLines) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		text.setTextColor(color);
		text.setMaxLines(maxLines);
		text.setEllipsize(TextUtils.TruncateAt.END);
		return text;
	}

	private View createFirstRow(VideoDetailItem item) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(8), dp(5), dp(8), dp(5));
		row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(80)));
		MyImageView cover = new MyImageView(context);
		cover.setImage(item.getHimgM7());
		LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(dp(112), dp(70));
		coverParams.rightMargin = dp(8);
		row.addView(cover, coverParams);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		TextView title = newText(15, 0xFF222222, 1);
		title.setText(item.getTitle());
		texts.addView(title);
		TextView description = newText(12, 0xFF888888, 2);
		description.setText(item.getDescription());
		texts.addView(description);
		row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	private View createRow(VideoDetailItem item) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(8), 0, dp(8), 0);
		row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		TextView title = newText(15, 0xFF222222, 1);
		title.setText(item.getTitle());
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView length = newText(12, 0xFF888888, 1);
		length.setText(formatLength(item.getLength()));
		row.addView(length);
		return row;
	}

	/** Seconds as m:ss, or h:mm:ss from an hour on; 0 or less gives an empty text. */
	private static String formatLength(int seconds) {
		if (seconds <= 0) {
			return "";
		}
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%d:%02d", m, s);
	}

	/** Plays the episode, with the whole list for the player's episode choice. */
	private void play(int index) {
		VideoDetailItem item = episodes.get(index);
		Bundle bundle = new Bundle();
		bundle.putString("productId", item.getProductId());
		bundle.putString("contentId", item.getContentId());
		bundle.putString("auth_action", "play_video");
		bundle.putString("title", item.getTitle());
		bundle.putBoolean("episodevisiable", true);
		bundle.putParcelableArrayList("episodes", new ArrayList<Parcelable>(episodes));
		AuthAsyncTask.PlayAuth(context, bundle);
	}
}
