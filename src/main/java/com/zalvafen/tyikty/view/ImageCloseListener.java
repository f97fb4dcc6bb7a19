package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Close image of the exit dialog with the remember box: only dismisses the dialog, so neither
 * exit callback runs.
 */
class ImageCloseListener implements View.OnClickListener {
	final DialogFactory factory;
	final ImageView close;

	ImageCloseListener(DialogFactory factory, ImageView imageview) {
		this.factory = factory;
		close = imageview;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
	}
}
