/*
 * Lays out recommendation entries three per row: the constructor folds the flat list into
 * ThreeRecommendData triples, and getView fills left, middle and right cells from each triple
 * through a ViewItem holder cached in the view tag. Each filled cell stores its entry as a Bundle
 * from Util.toBundle in its tag and gets one of three click listeners. The listeners read that
 * Bundle back, record the click under columnId and category, and route it through
 * AreacodeFragmentUtil.dealWithClickTypeNoHandler. getCount counts triples, not entries.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.ThreeRecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;

public class Pic3Adapter extends BaseAdapter
{
	Context context;
	String category;
	private OnClickTypeListener listener;
	int columnId;

	private List<ThreeRecommendData> rows = new ArrayList<ThreeRecommendData>();

	public Pic3Adapter(Context context, List<RecommendData> list, String category, int columnId)
	{
		this.context = context;
		this.rows = groupIntoTriples(list);
		this.category = category;
		this.columnId = columnId;
	}

	/**
	 * Steps through the list three at a time, so 7 entries give indexes 0, 3 and 6 and the third
	 * triple holds only its first entry, while 8 entries leave only its third slot empty. Slots
	 * fill in order, so a set third entry always means a set second one.
	 */
	private List<ThreeRecommendData> groupIntoTriples(List<RecommendData> list)
	{
		ArrayList<ThreeRecommendData> res = new ArrayList<ThreeRecommendData>();
		for (int i = 0; i < list.size(); i += 3)
		{
			ThreeRecommendData triple = new ThreeRecommendData();
			triple.setData1(list.get(i));
			if (i + 1 < list.size())
				triple.setData2(list.get(i + 1));
			if (i + 2 < list.size())
				triple.setData3(list.get(i + 2));
			res.add(triple);
		}
		return res;
	}

	public void setListener(OnClickTypeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		return this.rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewItem viewItem;
		if (convertView == null)
		{
			// A cell is inflated only when none is recycled, and its nine views are looked up once
			// and kept in the ViewItem holder.
			convertView = LayoutInflater.from(this.context).inflate(2130903386, null);
			viewItem = new ViewItem(this);
			viewItem.leftLayout = ((RelativeLayout)convertView.findViewById(R.id.listitem_3_left));
			viewItem.middleLayout = ((RelativeLayout)convertView.findViewById(R.id.listitem_3_middle));
			viewItem.rightLayout = ((RelativeLayout)convertView.findViewById(R.id.listitem_3_right));
			viewItem.leftImage = ((MyImageView)convertView.findViewById(R.id.listitem_3_left_image));
			viewItem.middleImage = ((MyImageView)convertView.findViewById(R.id.listitem_3_middle_image));
			viewItem.rightImage = ((MyImageView)convertView.findViewById(R.id.listitem_3_right_image));
			viewItem.leftTitle = ((TextView)convertView.findViewById(R.id.listitem_3_left_title));
			viewItem.middleTitle = ((TextView)convertView.findViewById(R.id.listitem_3_middle_title));
			viewItem.rightTitle = ((TextView)convertView.findViewById(R.id.listitem_3_right_title));
			convertView.setTag(viewItem);
		}
		else
		{
			viewItem = (ViewItem)convertView.getTag();
		}
		ThreeRecommendData triple = this.rows.get(position);

		// The async flag and page id come from the base class's isEnabled and getPageId and are the
		// same for all three cells.
		viewItem.leftImage.setImage(triple.getData1().getCover(), isEnabled(), getPageId());
		viewItem.leftTitle.setText(triple.getData1().getTitle());
		Bundle leftBundle = Util.toBundle(triple.getData1());
		viewItem.leftLayout.setTag(leftBundle);
		viewItem.leftLayout.setOnClickListener(new LeftClickListener(this));
		// The middle and right checks run separately, but because triples fill in order, a visible
		// right cell always sits beside a visible middle one.
		if (triple.getData2() != null)
		{
			viewItem.middleImage.setImage(triple.getData2().getCover(), isEnabled(), getPageId());
			viewItem.middleTitle.setText(triple.getData2().getTitle());
			Bundle middleBundle = Util.toBundle(triple.getData2());
			viewItem.middleLayout.setTag(middleBundle);
			viewItem.middleLayout.setOnClickListener(new MiddleClickListener(this));
			viewItem.middleLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE, unlike GONE, still reserves the empty cell's space in the row. The
			// visible branches reset VISIBLE because a recycled row may have been hidden.
			viewItem.middleLayout.setVisibility(View.INVISIBLE);
		}
		if (triple.getData3() != null)
		{
			viewItem.rightImage.setImage(triple.getData3().getCover(), isEnabled(), getPageId());
			viewItem.rightTitle.setText(triple.getData3().getTitle());
			Bundle rightBundle = Util.toBundle(triple.getData3());
			viewItem.rightLayout.setTag(rightBundle);
			viewItem.rightLayout.setOnClickListener(new RightClickListener(this));
			viewItem.rightLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			viewItem.rightLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * LeftClickListener, MiddleClickListener and RightClickListener run the same steps and differ
	 * only in which cell they are attached to. Each reads the Bundle in the clicked view's tag at
	 * click time.
	 */
	static class LeftClickListener
	        implements View.OnClickListener
	{
	    final Pic3Adapter adapter;

	    LeftClickListener(Pic3Adapter adapter)
	    {
	        this.adapter = adapter;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        Bundle bundle = (Bundle)view.getTag();
	        // The label passed to recordClick is whatever the Bundle holds under "title", so a
	        // missing key passes null.
	        Util.recordClick(this.adapter.columnId, this.adapter.category, bundle.getString("title"));
	        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
	    }
	}

	static class MiddleClickListener
	        implements View.OnClickListener
	{
	    final Pic3Adapter adapter;

	    MiddleClickListener(Pic3Adapter adapter)
	    {
	        this.adapter = adapter;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        Bundle bundle = (Bundle)view.getTag();
	        Util.recordClick(this.adapter.columnId, this.adapter.category, bundle.getString("title"));
	        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
	    }
	}

	static class RightClickListener
	        implements View.OnClickListener
	{
	    final Pic3Adapter adapter;

	    RightClickListener(Pic3Adapter adapter)
	    {
	        this.adapter = adapter;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        Bundle bundle = (Bundle)view.getTag();
	        Util.recordClick(this.adapter.columnId, this.adapter.category, bundle.getString("title"));
	        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
	    }
	}

	/**
	 * Holds the layouts, images and titles of one row's three cells so that rebinding skips
	 * findViewById.
	 */
	static class ViewItem
	{
	  public RelativeLayout leftLayout;
	  public RelativeLayout middleLayout;
	  public RelativeLayout rightLayout;
	  public MyImageView leftImage;
	  public MyImageView middleImage;
	  public MyImageView rightImage;
	  public TextView leftTitle;
	  public TextView middleTitle;
	  public TextView rightTitle;
	  final Pic3Adapter adapter;

	  ViewItem(Pic3Adapter adapter)
	  {
	    this.adapter = adapter;
	  }
	}
}
