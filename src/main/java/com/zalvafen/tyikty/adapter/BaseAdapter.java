package com.zalvafen.tyikty.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list and grid adapters. TelecomListView and TelecomGridView hand getData to
 * ImageManager to load and release the images of the rows that scroll in and out.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	/**
	 * Set by the fragment that shows the adapter (its isEnabled and getPageId, see BaseFragment);
	 * the rows hand them to MyImageView.setImage as async flag and priority.
	 */
	private boolean enabled = true;
	private int pageId = -1;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	protected boolean isEnabled() {
		return enabled;
	}

	protected int getPageId() {
		return pageId;
	}

	/**
	 * Adapters that keep no row objects give the row's position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The rows' items in order, one getItem per position.
	 */
	public List<?> getData() {
		List<Object> data = new ArrayList<Object>();
		for (int i = 0; i < getCount(); i++) {
			data.add(getItem(i));
		}
		return data;
	}
}
