/*
 * Keeps the cover image view of a HomeLiveRecommendAdapter row, reused through the row's tag.
 */
package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.view.MyImageView;

class LiveRecommendHolder {
	final HomeLiveRecommendAdapter adapter;
	MyImageView image;

	LiveRecommendHolder(HomeLiveRecommendAdapter adapter) {
		this.adapter = adapter;
	}

}
