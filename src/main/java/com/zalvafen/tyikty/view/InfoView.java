package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One news item: title, an optional cover image beside the summary, and the source line. When the
 * view's tag holds a text at the moment setContent is called, that text (the item's aspect, e.g.
 * "观点") is shown as a small label over the start of the summary, which the caller indents
 * for it.
 */
public class InfoView extends LinearLayout {

	private TextView titleView;
	private MyImageView imageView;
	private TextView contentView;
	private TextView aspectView;
	private TextView sourceView;

	public InfoView(Context context) {
		super(context);
		init(context);
	}

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setPadding(dp(10), dp(8), dp(10), dp(8));
		setClickable(true);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(0xFF222222);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(HORIZONTAL);
		LayoutParams bodyParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bodyParams.topMargin = dp(4);
		addView(body, bodyParams);

		imageView = new MyImageView(context);
		imageView.setVisibility(View.GONE);
		LayoutParams imageParams = new LayoutParams(dp(100), dp(75));
		imageParams.rightMargin = dp(8);
		body.addView(imageView, imageParams);

		FrameLayout contentFrame = new FrameLayout(context);
		body.addView(contentFrame, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		contentView = new TextView(context);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentView.setTextColor(0xFF555555);
		contentView.setMaxLines(3);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		contentFrame.addView(contentView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		aspectView = new TextView(context);
		aspectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		aspectView.setTextColor(Color.WHITE);
		aspectView.setBackgroundColor(0xFFE8380D);
		aspectView.setPadding(dp(3), 0, dp(3), 0);
		aspectView.setSingleLine(true);
		aspectView.setVisibility(View.GONE);
		contentFrame.addView(aspectView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.LEFT));

		sourceView = new TextView(context);
		sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		sourceView.setTextColor(0xFF999999);
		sourceView.setSingleLine(true);
		LayoutParams sourceParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sourceParams.topMargin = dp(4);
		addView(sourceView, sourceParams);
	}

	public void setTitle(String title) {
		titleView.setText(title == null ? "" : title);
	}

	/**
	 * Sets the summary; a text tag on this view at this moment is shown as the aspect label.
	 */
	public void setContent(String content) {
		contentView.setText(content == null ? "" : content);
		Object tag = getTag();
		if (tag instanceof CharSequence && ((CharSequence) tag).length() > 0) {
			aspectView.setText((CharSequence) tag);
			aspectView.setVisibility(View.VISIBLE);
		} else {
			aspectView.setVisibility(View.GONE);
		}
	}

	/** Shows the cover image of the given url beside the summary. */
	public void setImg(String url) {
		imageView.setVisibility(View.VISIBLE);
		imageView.setImage(url);
	}

	public void setSource(String source) {
		sourceView.setText(source == null ? "" : source);
	}
}
