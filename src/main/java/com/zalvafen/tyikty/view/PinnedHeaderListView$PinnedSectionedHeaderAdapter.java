package com.zalvafen.tyikty.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * getHeaderView receives a section index from PinnedHeaderListView, not a row position.
 */
public interface PinnedHeaderListView$PinnedSectionedHeaderAdapter {
	public int getSectionForPosition(int position);
	
	public View getHeaderView(int position, View convertView, ViewGroup parent);
	
	public boolean isSectionHeader(int position);
}
