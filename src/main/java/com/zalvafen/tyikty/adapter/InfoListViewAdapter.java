/*
 * Binds a list of Info beans to list rows built from the info list item layout. On the first use
 * of a row, getView inflates it and keeps its views in an InfoListItemHolder stored as the row's
 * tag. When the row is recycled, the holder is read back from the tag. The title and description
 * are always rebound, while the cover is loaded from the bean's HimgM6 value.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.Info;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * 资讯列表Adapter
 */
public class InfoListViewAdapter extends BaseAdapter {
	private List<Info> infos;
	private Context context;
	
	public InfoListViewAdapter(List<Info> infos,Context context){
		this.infos = infos;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not reached for it.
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
		Info info = infos.get(position);
		InfoListItemHolder holder =null;
		if(convertView == null){
			holder = new InfoListItemHolder(this);
			// The row is inflated without a parent, so the list applies its own default row layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_info_list_item,null);
			holder.titleView = (TextView)convertView.findViewById(R.id.info_title);
			holder.descriptionView = (TextView)convertView.findViewById(
				R.id.info_description);
			holder.coverImage = (MyImageView)convertView.findViewById(R.id.cover_image);
			convertView.setTag(holder);
		}else{
			holder = (InfoListItemHolder)convertView.getTag();
		}
		
		holder.titleView.setText(info.getTitle());
		holder.descriptionView.setText(info.getDescription());
		// The cover is only set when the HimgM6 value is non-empty. Otherwise the image view is
		// left untouched.
		if(!TextUtils.isEmpty(info.getHimgM6())){
			holder.coverImage.setImage(info.getHimgM6());
		}
		
		return convertView;
	}
	

}
