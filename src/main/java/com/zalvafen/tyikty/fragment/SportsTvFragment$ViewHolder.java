package com.zalvafen.tyikty.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.view.MyImageView;

/**
 * Caches the views of one sports row. Each getter calls findViewById once, on first use.
 */
class SportsTvFragment$ViewHolder
{

	/**
	 * Every getter needs its id present in fragment_recommend_sports_item; otherwise it returns
	 * null.
	 */
	View itemView;
	MyImageView picture2View;
	MyImageView picture1View;
	TextView titleView;
	TextView subtitle1View;
	TextView timeView;
	TextView actionButton;
	TextView subtitle2View;
	LinearLayout clickArea;
	final SportsTvFragment fragment;
	public SportsTvFragment$ViewHolder(SportsTvFragment sportstvfragment, View view)
	{
	    super();
	    fragment = sportstvfragment;
	    itemView = view;
	}
	
	public LinearLayout getClickArea()
	{
	    if (clickArea == null)
	    {
	        // sport_link must be a LinearLayout in the layout, or this cast throws a
	        // ClassCastException.
	        clickArea = (LinearLayout)itemView.findViewById(R.id.sport_link);
	    }
	    return clickArea;
	}
	
	public MyImageView getPicture2View()
	{
	    if (picture2View == null)
	    {
	        // Both picture ids must be MyImageView in the layout, because the fragment calls
	        // setImage on them.
	        picture2View = (MyImageView)itemView.findViewById(R.id.sport_vs);
	    }
	    return picture2View;
	}
	
	public MyImageView getPicture1View()
	{
	    if (picture1View == null)
	    {
	        picture1View = (MyImageView)itemView.findViewById(R.id.sport_vs_icon);
	    }
	    return picture1View;
	}
	
	public TextView getTitleView()
	{
	    if (titleView == null)
	    {
	        titleView = (TextView)itemView.findViewById(R.id.sport_title);
	    }
	    return titleView;
	}
	
	public TextView getSubtitle1View()
	{
	    if (subtitle1View == null)
	    {
	        subtitle1View = (TextView)itemView.findViewById(R.id.recommend_sport_type);
	    }
	    return subtitle1View;
	}
	
	public TextView getTimeView()
	{
	    if (timeView == null)
	    {
	        timeView = (TextView)itemView.findViewById(R.id.sport_time);
	    }
	    return timeView;
	}
	
	public TextView getActionButton()
	{
	    if (actionButton == null)
	    {
	        actionButton = (TextView)itemView.findViewById(R.id.sport_close);
	    }
	    return actionButton;
	}
	
	public TextView getSubtitle2View()
	{
	    if (subtitle2View == null)
	    {
	        subtitle2View = (TextView)itemView.findViewById(R.id.recommend_sport_game);
	    }
	    return subtitle2View;
	}

}
