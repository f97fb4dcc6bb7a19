/*
 * Base fragment holding a page id (default -1) and an enabled flag that subclasses read through
 * protected getters. enabled starts true and this class never changes it.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
	private int pageId = -1;
	private boolean enabled = true;
	
	public void setPageId(int val) {
		pageId = val;
	}
	
	protected boolean isEnabled() {
		return enabled;
	}
	
	protected int getPageId() {
		return pageId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
