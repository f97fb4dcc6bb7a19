/*
 * Lays out recommendation entries two per row: the constructor folds the flat list into
 * TwoRecommendData pairs, and getView fills a left and a right cell from each pair. Util.toBundle
 * turns each cell's entry into a Bundle that is stored in the cell's tag. The click listeners read
 * it back from there, record the click under columnId and category, and route it through
 * AreacodeFragmentUtil.dealWithClickTypeNoHandler. getCount counts pairs, not entries.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.TwoRecommendData;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;

public class Pic2Adapter extends BaseAdapter
{
	String category;
	Context context;
	/**
	 * Built once in the constructor; the adapter keeps no reference to the original flat list.
	 */
	private List<TwoRecommendData> rows = new ArrayList<TwoRecommendData>();
	int columnId;

	public Pic2Adapter(Context context, List<RecommendData> list,
					   String category, int columnId)
	{
		this.context = context;
		this.rows = groupIntoPairs(list);
		this.category = category;
		this.columnId = columnId;
	}

	/**
	 * Steps through the list two at a time, so 5 entries give indexes 0, 2 and 4 and make 3 pairs,
	 * the last of which has no second entry. An empty list gives no rows, and a null list throws
	 * on size().
	 */
	private List<TwoRecommendData> groupIntoPairs(List<RecommendData> list)
	{
		ArrayList<TwoRecommendData> pairs = new ArrayList<TwoRecommendData>();
		for (int i = 0; i < list.size(); i += 2)
		{
			TwoRecommendData pair = new TwoRecommendData();
			pair.setData1(list.get(i));
			if (i + 1 < list.size())
				pair.setData2(list
						.get(i + 1));
			pairs.add(pair);
		}
		return pairs;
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
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(2130903387, null);
			ViewItem newViewItem = new ViewItem(this);
			newViewItem.leftLayout = ((RelativeLayout)convertView.findViewById(R.id.listitem_2_p_left));
			newViewItem.rightLayout = ((RelativeLayout)convertView.findViewById(R.id.listitem_2_p_right));
			newViewItem.leftImage = ((MyImageView)convertView.findViewById(R.id.listitem_2_p_left_image));
			newViewItem.rightImage = ((MyImageView)convertView.findViewById(R.id.listitem_2_p_right_image));
			newViewItem.leftTitle = ((TextView)convertView.findViewById(R.id.listitem_2_p_left_title));
			newViewItem.rightTitle = ((TextView)convertView.findViewById(R.id.listitem_2_p_right_title));
			convertView.setTag(newViewItem);
		}
		ViewItem viewItem = (ViewItem)convertView.getTag();
		TwoRecommendData pair = this.rows.get(position);
		// Every pair has a first entry, so the left cell is always filled and only the right cell
		// can be empty.
		viewItem.leftImage.setImage(pair.getData1().getCover());
		viewItem.leftTitle.setText(pair.getData1().getTitle());
		Bundle leftBundle = Util.toBundle(pair.getData1());
		viewItem.leftLayout.setTag(leftBundle);
		viewItem.leftLayout.setOnClickListener(new LeftClickListener(this));
		// A missing second entry hides the right cell with INVISIBLE, which unlike GONE still
		// reserves its space in the row. The visible branch must reset VISIBLE because a recycled
		// row may have been hidden.
		if (pair.getData2() != null)
		{
			viewItem.rightImage.setImage(pair.getData2().getCover());
			viewItem.rightTitle.setText(pair.getData2().getTitle());
			Bundle rightBundle = Util.toBundle(pair.getData2());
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
	 * Reads the Bundle stored in the clicked cell's tag at click time, so it acts on the entry
	 * from that cell's latest bind; RightClickListener does the same for the right cell.
	 */
	static class LeftClickListener
	        implements View.OnClickListener
	{
	    final Pic2Adapter adapter;

	    LeftClickListener(Pic2Adapter adapter)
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
	    final Pic2Adapter adapter;

	    RightClickListener(Pic2Adapter adapter)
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

	static class ViewItem
	{
	  public RelativeLayout leftLayout;
	  public RelativeLayout rightLayout;
	  public MyImageView leftImage;
	  public MyImageView rightImage;
	  public TextView leftTitle;
	  public TextView rightTitle;
	  final Pic2Adapter adapter;

	  ViewItem(Pic2Adapter adapter)
	  {
	    this.adapter = adapter;
	  }
	}
}
