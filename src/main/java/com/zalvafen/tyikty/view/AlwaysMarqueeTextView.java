/*
 * TextView that always reports itself focused. TextView runs marquee scrolling only for focused or
 * selected views, so the marquee keeps going without real focus.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
	super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {

	super(context, attrs);

    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {

	super(context, attrs, defStyle);

    }

    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {

	return true;

    }
}
