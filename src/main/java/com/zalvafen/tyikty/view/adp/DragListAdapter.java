/*
 * Backs a drag-sorted list of TitleItemBeans and reads the `selected` list as markers. Its element
 * at index 1 splits the rows into a type 0 section before it and a type 1 section after it.
 * buildList and updateTypes walk the adapter from index 1 and assign those types. Marker rows use
 * their own layout and cannot be clicked.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.TitleItemBeans;

import java.util.ArrayList;
import java.util.List;

public class DragListAdapter extends ArrayAdapter<TitleItemBeans> {
	private ArrayList<TitleItemBeans> result;
	private ArrayList<TitleItemBeans> selected = new ArrayList<TitleItemBeans>();

	public DragListAdapter(Context context, List<TitleItemBeans> items) {
		super(context, 0, items);
		this.result = new ArrayList<TitleItemBeans>();
	}

	public ArrayList<TitleItemBeans> buildList(TitleItemBeans inserted) {
		result = new ArrayList<TitleItemBeans>();
		int type = 0;
		// The walk starts at index 1, so item 0 never gets a type and never reaches the result.
		// selected must hold at least two items before either method is called.
		for (int i = 1; i < getCount(); i++) {
			// The match is by reference, and the divider itself is never added. Example: items [H,
			// B, D, C] with divider D and inserted X give [B(0), X(0), C(1)].
			if (getItem(i) == selected.get(1)) {
				if (inserted != null) {
					// the inserted item takes the type of the section before the divider
					inserted.setType(type);
					result.add(inserted);
				}
				type = 1;

			} else if (inserted != null) {
				// Any existing item with the same name as the inserted one is left out, so the new
				// entry does not appear twice.
				if (getItem(i).getName().equals(inserted.getName()))
					continue;
				getItem(i).setType(type);
				result.add(getItem(i));
			} else {
				getItem(i).setType(type);
				result.add(getItem(i));
			}
		}

		return result;
	}

	public void updateTypes() {
		int type = 0;
		for (int i = 1; i < getCount(); i++) {
			if (getItem(i) == selected.get(1)) {
				type = 1;
			} else {
				getItem(i).setType(type);
			}
		}
	}

	public void setSelected(ArrayList<TitleItemBeans> selItems) {
		selected = selItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v;
		// Nothing is recycled: every call inflates a new view, with the layout chosen by whether
		// the item is a marker.
		if (selected.contains(getItem(position)))
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.adapter_drag_lv_item_selector_new, null);
		else
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.adapter_drag_lv_item_selecte, null);

		TextView text = (TextView) v.findViewById(R.id.item_title);
		text.setText(getItem(position).getName());
		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		if (selected.contains(getItem(position)))
			return false;
		return super.isEnabled(position);
	}

}
