/*
 * Binds a list of Info beans to a grid of items that all have the same height. getView inflates
 * the item layout only when no recycled view is passed in. It stores an InfoGridItemHolder in the
 * view's tag and later reads it back to refill the title, description, cover and aspect image. A
 * null list is shown as an empty grid.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.Info;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * 资讯Grid Adapter
 */
public class InfoGridViewAdapter extends BaseAdapter {
	
	private List<Info> infos;
	private Context context;
	/**
	 * Height in pixels given to every item's layout params. It is fixed when the adapter is built.
	 */
	private int itemHeight;

	public InfoGridViewAdapter(List<Info> infos,Context context,int itemHeight){
		this.infos = infos;
		this.context = context;
		this.itemHeight = itemHeight;
	}
	@Override
	public int getCount() {
		// A null list counts as zero items, so the grid never calls getView for it.
		return infos==null?0:infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos==null?null:infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Info info = infos.get(position);
		InfoGridItemHolder holder = null;
		if(convertView == null){
			holder = new InfoGridItemHolder(this);
			// The layout is inflated with no parent, so the layout params set at the end of
			// getView decide the item's size.
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_info_grid_item,null);
			holder.titleView = (TextView)convertView.findViewById(R.id.info_title);
			holder.descriptionView = (TextView)convertView.findViewById(R.id.info_description);
			holder.coverImage = (MyImageView)convertView.findViewById(R.id.cover_image);
			holder.aspectImage = (MyImageView)convertView.findViewById(R.id.info_aspect_image);
			convertView.setTag(holder);
		}else{
			holder = (InfoGridItemHolder)convertView.getTag();
		}
		
		holder.titleView.setText(info.getTitle());
		holder.descriptionView.setText(info.getDescription());
		if(!TextUtils.isEmpty(info.getCover())){
			holder.coverImage.setImage(info.getCover());
		}
		
		// The aspect image is hidden first, so a recycled view does not keep showing the previous
		// item's image when this item has no usable aspect.
		holder.aspectImage.setVisibility(View.INVISIBLE);
		if(!TextUtils.isEmpty(info.getAspect())){
			if((info.getAspect().startsWith("http://")&&info.getAspect().endsWith(".jpg"))||
					info.getAspect().endsWith(".jpeg")||
					info.getAspect().endsWith(".png")){
				holder.aspectImage.setVisibility(View.VISIBLE);
				holder.aspectImage.setImage(info.getAspect());
			}
		}
		// The params are replaced on every bind: width wraps content and height is itemHeight.
		// Every row in the grid therefore has the same height.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,itemHeight));
		return convertView;
	}

}
