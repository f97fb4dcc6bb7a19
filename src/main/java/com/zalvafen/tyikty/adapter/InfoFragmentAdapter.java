/*
 * Pages through InfoEntity items, creating one InfoFragment per position from the entity's page
 * type. Each fragment is cached in a map keyed by position, so repeated getItem calls return the
 * same instance. clearFragments removes the cached fragments in one transaction, empties the map
 * and pops the back stack.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.zalvafen.tyikty.beans.InfoEntity;
import com.zalvafen.tyikty.fragment.InfoFragment;
import com.zalvafen.tyikty.utils.ULog;

import java.util.HashMap;
import java.util.List;

public class InfoFragmentAdapter extends FragmentStatePagerAdapter {
	private List<InfoEntity> infos;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

	public InfoFragmentAdapter(FragmentManager fragmentManager, List<InfoEntity> infos) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		// The transaction is begun once here and committed in clearFragments, so that method
		// relies on being called at most once per adapter.
		transaction = fragmentManager.beginTransaction();
		this.infos = infos;
	}
	
	/**
	 * 清除Fragments
	 */
	public void clearFragments() {
		for (int i = 0 ; i < fragments.size(); i++) {
			transaction.remove(fragments.get(i));
		}
		transaction.commit();
		fragments.clear();
		
		fragmentManager.popBackStack();
		System.gc();
		ULog.log("memoryInfoFragmentAdapter total:"+Runtime.getRuntime().totalMemory()+" freeMomory:"+Runtime.getRuntime().freeMemory());
	}
	
	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	
	@Override
	public Fragment getItem(int position) {
		ULog.log("memorygetItem -- total:"+Runtime.getRuntime().totalMemory()+"freeMomory:"+Runtime.getRuntime().freeMemory());
		Fragment fragment = null;
		// With a null or empty list this returns null.
		if (infos != null && infos.size() > 0) {
			fragment = (InfoFragment) fragments.get(position);
			// A page is built and stored only on its first request; e.g. position 2 creates its
			// fragment once, and later calls return it from the map.
			if (fragment == null) {
				fragment = InfoFragment.newInstance(infos.get(position).getPageType());
				((InfoFragment)fragment).setInfoEntity(infos.get(position));
				fragments.put(position, fragment);
			}	
		}
        return fragment;
    }
}
