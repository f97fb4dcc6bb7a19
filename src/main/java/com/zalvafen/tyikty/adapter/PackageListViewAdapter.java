/*
 * Fills a list with one row per data entry, showing a cover image, a title and a formatted update
 * time, with the looked-up views cached in a ViewItem kept on each row's tag.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.Areacode_92;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.MyImageView1;

import java.util.ArrayList;
import java.util.List;

public class PackageListViewAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with its argument, which must not be null since
	 * getCount calls size() on it.
	 */
	private List<Areacode_92.Data> dataList = new ArrayList<Areacode_92.Data>();

	private Context context;

	public PackageListViewAdapter(Context context, List<Areacode_92.Data> datas) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(2130903380, null);
			item = new ViewItem(this);
			item.coverView = (MyImageView1) convertView.findViewById(2131231444);
			item.titleView = (TextView) convertView.findViewById(2131230931);
			item.updateTimeView = (TextView) convertView.findViewById(2131231884);
			convertView.setTag(item);
		}
		else {
			item = (ViewItem) convertView.getTag();
		}
		Areacode_92.Data data = dataList.get(position);
		// The cover is loaded with the adapter's isEnabled() and getPageId() values plus 1 and the
		// row position; animation is switched off on every bind, so a recycled view does not keep
		// an earlier setting.
		item.coverView.setImage(data.cover, isEnabled(), getPageId(), 1, position);
		item.coverView.setUseAnima(false);
		item.titleView.setText(data.title);
		// A non-empty update time is parsed to a Date and its millisecond value is passed as a
		// string to Util.formatMillis, so parseDate must yield a Date for every non-empty value.
		// An empty time clears the text so a recycled row does not show the previous item's time.
		if (!TextUtils.isEmpty(data.updatetime)) {
			item.updateTimeView.setText(Util.formatMillis("" + UtilOfTime.parseDate(data.updatetime).getTime()));
		}
		else {
			item.updateTimeView.setText("");
		}

		return convertView;
	}

	static class ViewItem
	{
	    final PackageListViewAdapter adapter;
	    public MyImageView1 coverView;
	    public TextView titleView;
	    public TextView updateTimeView;

	    ViewItem(PackageListViewAdapter adapter)
	    {
	        this.adapter = adapter;
	    }
	}
}
