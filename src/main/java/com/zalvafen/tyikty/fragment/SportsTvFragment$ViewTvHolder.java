package com.zalvafen.tyikty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

/**
 * Caches the views of one TV row. Each getter calls findViewById once, on first use.
 */
class SportsTvFragment$ViewTvHolder
{

	View itemView ;
	TextView titleView;
	ImageView iconView;
	LinearLayout clickArea;
	TextView buttonText;
	TextView timeView;
	final SportsTvFragment fragment;
	public SportsTvFragment$ViewTvHolder(SportsTvFragment sportstvfragment, View view)
	{
	    super();
	    fragment = sportstvfragment;
	    itemView = view;
	}

	public LinearLayout getClickArea(){
		if(clickArea == null){
			// tv_link must be a LinearLayout in fragment_recommend_tv_item, or this cast fails.
			clickArea = (LinearLayout) itemView.findViewById(R.id.tv_link);
		}
		return clickArea;
	}
	public TextView getButtonText(){
		if(buttonText == null){
			buttonText = (TextView) itemView.findViewById(R.id.tv_present);
		}
		return buttonText;
	}
	public TextView getTitleView(){
		if(titleView == null){
			titleView = (TextView) itemView.findViewById(R.id.tv_title_right);
		}
		return titleView;
	}
	public ImageView getIconView(){
		if(iconView == null){
			// tv_close must be an ImageView, because its views are collected in imageViews.
			iconView = (ImageView) itemView.findViewById(R.id.tv_close);
		}
		return iconView;
	}
	public TextView getTimeView(){
		if(timeView == null){
			timeView = (TextView) itemView.findViewById(R.id.tv_intro);
		}
		return timeView;
	}
}
