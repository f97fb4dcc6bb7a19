/*
 * Binds subscription entries to grid cells with a cover, a name and an optional badge, and turns a
 * tap on the cover into a SubcribeNewsPaperTask run for that entry. getView reuses cells through a
 * ViewItem holder in the view tag and rebinds every field on each call. At click time,
 * CoverClickListener checks the lockLastItem flag against the list's current size.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import com.zalvafen.tyikty.asynctasks.SubcribeNewsPaperTask;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Toast;

public class NewspaperSubscription_GridViewAdapter extends BaseAdapter
{
	Context context;
	List<NewsPaperSubBeans.Data> items = new ArrayList<NewsPaperSubBeans.Data>();
	Boolean lockLastItem = Boolean.valueOf(false);

	public NewspaperSubscription_GridViewAdapter(Context context,
												 List<NewsPaperSubBeans.Data> items, Boolean lockLastItem)
	{
		this.context = context;
		this.items = items;
		this.lockLastItem = lockLastItem;
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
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
			convertView = LayoutInflater.from(this.context).inflate(2130903359, null);
			viewItem = new ViewItem(this);
			viewItem.coverImage = ((MyImageView)convertView.findViewById(R.id.newspaper_subscription_image));
			viewItem.badgeImage = ((MyImageView)convertView.findViewById(R.id.newspaper_subscription_badge));
			viewItem.nameView = ((TextView)convertView.findViewById(R.id.newspaper_subscription_name));
			convertView.setTag(viewItem);
		}
		else
		{
			viewItem = (ViewItem)convertView.getTag();
		}
		NewsPaperSubBeans.Data data = this.items.get(position);
		// A null or empty cover shows a fixed drawable; otherwise MyImageView loads the cover with
		// the base class's isEnabled and getPageId values and this position.
		if (TextUtils.isEmpty(data.getCover()))
			viewItem.coverImage.setImageDrawable(this.context.getResources().getDrawable(2130838272));
		else
			viewItem.coverImage.setImage(data.getCover(), isEnabled(), getPageId(), 1, position);
		viewItem.coverImage.setUseAnima(false);
		viewItem.nameView.setText(data.getName());
		// Only type 1 shows the badge, and both branches set visibility, so a recycled cell never
		// keeps a badge from another entry.
		if (data.getType() == 1)
		{
			viewItem.badgeImage.setVisibility(View.VISIBLE);
			viewItem.badgeImage.setImageDrawable(this.context.getResources().getDrawable(2130838350));
		}
		else
		{
			viewItem.badgeImage.setVisibility(View.GONE);
		}
		// The listener captures the entry object itself rather than its position.
		viewItem.coverImage.setOnClickListener(new CoverClickListener(this, data));
		return convertView;
	}

	static class CoverClickListener
	  implements View.OnClickListener
	{
	  final NewspaperSubscription_GridViewAdapter adapter;
	  final NewsPaperSubBeans.Data item;

	  CoverClickListener(NewspaperSubscription_GridViewAdapter adapter, NewsPaperSubBeans.Data item)
	  {
	    this.adapter = adapter;
	    this.item = item;
	  }

	  /**
	   * With lockLastItem true, a list of one item, or of none, shows the toast and runs no task,
	   * while two items let the task run. With the flag false, a list of any size goes through.
	   */
	  @Override
	  public void onClick(View view)
	  {
	    // The last remaining subscription may not be removed.
	    if ((this.adapter.lockLastItem.booleanValue()) && (this.adapter.items.size() < 2))
	    {
	      DialogFactory dialogFactory = new DialogFactory(this.adapter.context);
	      dialogFactory.showToast("已订阅早报仅剩最后一条,不能删除!", Toast.LENGTH_SHORT);
	      return;
	    }
	    // The tapped entry is passed as the task's only argument.
	    new SubcribeNewsPaperTask(this.adapter.context).execute(new NewsPaperSubBeans.Data[] { this.item });
	  }
	}

	static class ViewItem
	{
	  public MyImageView coverImage;
	  public MyImageView badgeImage;
	  public TextView nameView;
	  final NewspaperSubscription_GridViewAdapter adapter;

	  ViewItem(NewspaperSubscription_GridViewAdapter adapter)
	  {
	    this.adapter = adapter;
	  }
	}
}
