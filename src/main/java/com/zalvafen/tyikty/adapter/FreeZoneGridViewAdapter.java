/*
 * Shows recommendations in a two-column grid, each cell holding a cover image and a title, with
 * the badge image hidden. Cells are recycled through an InfoHolder kept in the view tag. Each bind
 * resizes the cover with sizeItemView to half the usable screen width and a 135:220
 * height-to-width ratio.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class FreeZoneGridViewAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private List<RecommendData> items = new ArrayList<RecommendData>();
	
	private Context context;

	public FreeZoneGridViewAdapter(Context context, List<RecommendData> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	
	/**
	 * Resizes the given view in place, so the view must already carry layout params.
	 */
	public void sizeItemView(View convertView){
	
		ViewGroup.LayoutParams lp = convertView.getLayoutParams();
		int item_width;
		
		int column_space = 6;
		int column_4_num = 1;
		int column_4 = 16;
		column_4 = Util.dipToPx(context, (float) column_4);
		column_space = Util.dipToPx(context, (float) column_space);

			// width of one of two columns after paddings and spacing
			item_width = (Util.getScreenWidth(context) - (column_space * column_4_num)
						- column_4 - 6) / 2;
			// Worked example: with a 1080-pixel screen and dipToPx returning 18 and 48, the width
			// is (1080 - 18 - 48 - 6) / 2 = 504 and the height is 135 * 504 / 220 = 309.
			int line_height = 135*item_width/220;
			lp.width = item_width;
			lp.height = line_height;
			convertView.setLayoutParams(lp);
	
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoHolder holder = null;
	
		
		RecommendData recommendDataBean = items.get(position);
		
		if (convertView == null) {
			holder = new InfoHolder();
			convertView = inflater.inflate(R.layout.freezone_gridview_item,
					null);
			holder.coverImage = (MyImageView) convertView.findViewById(R.id.model_image_contianer);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.badge);
			holder.titleView = (TextView) convertView.findViewById(R.id.model_title_contianer);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}

		// A null entry leaves a recycled cell showing its previous cover and title, while a new
		// cell keeps what its layout gives; the sizing below still runs in both cases.
		if (null != recommendDataBean) {
			holder.coverImage.setImage(recommendDataBean.getCover(), isEnabled(),
					getPageId());
		
			//设置标题
			holder.titleView.setText(recommendDataBean.getTitle());
			//隐藏badge
			holder.badgeView.setVisibility(View.GONE);
		}
		
		sizeItemView(holder.coverImage);
		
		return convertView;
	}
	
	class InfoHolder {
		MyImageView coverImage;
		ImageView badgeView;
		TextView titleView;
	}

}
