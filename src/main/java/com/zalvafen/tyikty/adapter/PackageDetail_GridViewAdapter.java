/*
 * Fills a grid with one text cell per child entry, showing its title and reusing each cell's
 * ViewItem holder to avoid repeated view lookups.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.Areacode_93;

import java.util.ArrayList;
import java.util.List;

public class PackageDetail_GridViewAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with its argument, which must not be null since
	 * getCount calls size() on it.
	 */
	private List<Areacode_93.Children_Data> dataList = new ArrayList<Areacode_93.Children_Data>();

	private Context context;

	public PackageDetail_GridViewAdapter(Context context, List<Areacode_93.Children_Data> datas) {
		this.context = context;
		this.dataList = datas;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids hold only while the list order stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item = null;
		// Only a freshly inflated cell looks up its title view; a recycled cell takes its holder
		// back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(2130903377, null);
			item = new ViewItem(this);
			item.titleView = (TextView) convertView.findViewById(2131230931);
			convertView.setTag(item);
		}
		else {
			item = (ViewItem) convertView.getTag();
		}
		Areacode_93.Children_Data data = dataList.get(position);
		item.titleView.setText(data.title);
		return convertView;
	}

	/**
	 * Holder stored on each cell's tag.
	 */
	static class ViewItem
	{
	    final PackageDetail_GridViewAdapter adapter;
	    public TextView titleView;

	    ViewItem(PackageDetail_GridViewAdapter adapter)
	    {
	        this.adapter = adapter;
	    }
	}
}
