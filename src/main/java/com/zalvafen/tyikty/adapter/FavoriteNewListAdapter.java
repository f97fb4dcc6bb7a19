/*
 * Shows favorite entries in a list: live-type entries show a category and a time range, and the
 * others show a description instead. Mode 1, set through setSelectedPosition, is edit mode; each
 * row then shows a check box bound to its bean's isSelected flag. Any other mode hides the boxes.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.FavoriteEntity;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;
import android.widget.CompoundButton;

public class FavoriteNewListAdapter extends BaseAdapter {
	
	
	private Context context;
	
	/**
	 * Mode flag, not a row index: only the value 1 enables edit mode in getView.
	 */
	private int selectedPosition= 0;
	
	private List<FavoriteEntity.FavoriteInfo.FavoriteBean> beans;
	
	
	public static final String TAG = FavoriteNewListAdapter.class.getSimpleName();
	
	
	public FavoriteNewListAdapter(Context context, List<FavoriteEntity.FavoriteInfo.FavoriteBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
		
	}
	
	/**
	 * 设置显示状态
	 * @param selectedPosition
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
		// Refreshing rebinds every visible row, so check boxes appear or disappear at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return beans == null ? 0:beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing. For example, with 3 beans,
		// position 3 or -1 returns null.
		return (beans == null || position < 0 || beans.size() - 1 < position)?null: beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView ==null){
			holder = new ViewHolder(this);			
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_download_item, null);
			holder.mCheckActive = (CheckBox) convertView.findViewById(R.id.check_active);
			holder.mNetworkImageView = (MyImageView) convertView.findViewById(R.id.ig_live_logo);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title_live);
			holder.mTime = (TextView) convertView.findViewById(R.id.time_live);
			holder.mLineBottom = convertView.findViewById(R.id.line_bottom);
			holder.mType = (TextView) convertView.findViewById(R.id.type_live);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		FavoriteEntity.FavoriteInfo.FavoriteBean bean = beans.get(position);
		// The divider is hidden under the last row only. For example, with 3 beans, position 2
		// hides it, and a recycled row shows it again.
		if(position == beans.size() - 1){
			holder.mLineBottom.setVisibility(View.GONE);
		}else{
			holder.mLineBottom.setVisibility(View.VISIBLE);
		}
		
		if (bean.isLiveType()) {
			holder.mTime.setVisibility(View.VISIBLE);
			holder.mNetworkImageView.setImage(bean.getHimgM7(), isEnabled(), getPageId(), 1, position);
			holder.mTitle.setText(bean.getTitle());
			if(bean.getCategoryId()!=null){
				holder.mType.setText(bean.getCategoryId());
			}else{
				holder.mType.setText("");
			}
			// The range is shown only when both ends are non-empty. Otherwise the text is cleared
			// so a recycled row does not keep an old range.
			if(!TextUtils.isEmpty(bean.getStartTime()) && !TextUtils.isEmpty(bean.getEndTime())){
				holder.mTime.setText(Util.formatTimeRange(bean.getStartTime(), bean.getEndTime()));
			}else{
				holder.mTime.setText("");
			}
			
		}
		
		else{
			holder.mTime.setVisibility(View.GONE);
			holder.mNetworkImageView.setImage(bean.getHimgM7(), isEnabled(), getPageId(), 1, position);
			holder.mTitle.setText(bean.getTitle());
			holder.mType.setText(bean.getDescription());
		}
		
		// 1: edit mode, show the check boxes
		if(1 == selectedPosition){
			holder.mCheckActive.setVisibility(View.VISIBLE);
			
			// The listener for this bean is attached before setChecked, so restoring the box
			// writes back the bean's own value rather than a previous bean's.
			holder.mCheckActive.setOnCheckedChangeListener(new CheckedChangeListener(this, bean));
			holder.mCheckActive.setChecked(bean.isSelected);
			
		}else{
			// The listener is removed first; otherwise setChecked(false) would clear isSelected on
			// the bean this recycled row last showed.
			holder.mCheckActive.setOnCheckedChangeListener(null);
			holder.mCheckActive.setChecked(Boolean.FALSE);
			holder.mCheckActive.setVisibility(View.GONE);
		}
		
		return convertView;
	}


	static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	    final FavoriteNewListAdapter adapter;
	    final FavoriteEntity.FavoriteInfo.FavoriteBean bean;

	    CheckedChangeListener(FavoriteNewListAdapter adapter, FavoriteEntity.FavoriteInfo.FavoriteBean bean) {
	        this.adapter = adapter;
	        this.bean = bean;
	    }

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        // The choice is stored in the bean itself, so it survives scrolling and recycling.
	        this.bean.isSelected = isChecked;
	    }
	}

	static class ViewHolder {
		CheckBox mCheckActive;
		MyImageView mNetworkImageView;
		TextView mTitle;
		TextView mTime;
		TextView mType;
		View mLineBottom;
		final FavoriteNewListAdapter adapter;
		ViewHolder(FavoriteNewListAdapter adapter)
		{
			this.adapter=adapter;
		}
	}
}
