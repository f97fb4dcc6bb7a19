/*
 * Fills a grid of recommended titles from RecommendData in data, each cell showing a cover sized
 * so three fit across the screen, a title and an aspect line. setData supplies the cells, and
 * setArea supplies the RecommendArea and OnClickTypeListener used when a cover is tapped; both
 * rebind the grid. On a tap, the item is read from the area's data list at the cell position. An
 * event is reported when the area has a label, and the item is passed to the listener as a Bundle.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class NewMovieGridViewAdapter extends BaseAdapter
{
  private List<RecommendData> data;
  private Context context;

  RecommendArea area;
  OnClickTypeListener clickListener;

  public NewMovieGridViewAdapter(Context context)
  {
    this.context = context;
  }

  @Override
  public int getCount()
  {
    if (this.data == null)
      return 0;
    return this.data.size();
  }

  @Override
  public Object getItem(int position)
  {
    if (this.data == null)
      return null;
    return this.data.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    RecommendData recommendData = this.data.get(position);
    ItemHolder holder;
    if (convertView == null)
    {
      holder = new ItemHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.item_movice_grid, null);
      holder.image = ((MyImageView)convertView.findViewById(R.id.item_image));
      holder.titleView = ((TextView)convertView.findViewById(R.id.item_name));
      holder.aspectView = ((TextView)convertView.findViewById(R.id.item_category));
      
      // Sizing happens only when a cell is inflated; recycled cells keep the size already set.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
      // Three covers share the screen width minus four 6 dp gaps, and the height keeps a 145:180
      // ratio. If dipToPx(6) returned 18 on a 1080 px screen, the width is (1080 - 72) / 3 = 336
      // and the height 336 * 180 / 145 = 417.
      int i = (Util.getScreenWidth(this.context) - Util.dipToPx(6) * 4) / 3;
      layoutParams.width=i;
      layoutParams.height=(i * 180 / 145);
      holder.image.setLayoutParams(layoutParams);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ItemHolder)convertView.getTag();
    }
    // Replaced on every bind so a recycled cell reports its current position.
    holder.image.setOnClickListener(new ImageClickListener(this, position));
    if (recommendData != null)
    {
      holder.image.setImage(recommendData.getCover(), isEnabled(), getPageId());
      holder.titleView.setText(recommendData.getTitle());
      holder.aspectView.setText(recommendData.getAspect());
    }
    return convertView;
  }

  public void setArea(RecommendArea area, OnClickTypeListener clickListener)
  {
    this.area = area;
    this.clickListener = clickListener;
    notifyDataSetChanged();
  }

  public void setData(List<RecommendData> data)
  {
    this.data = data;
    notifyDataSetChanged();
  }

  static class ImageClickListener
    implements View.OnClickListener
  {
    final NewMovieGridViewAdapter adapter;
    final int position;

    ImageClickListener(NewMovieGridViewAdapter adapter, int position)
    {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    public void onClick(View view)
    {
      // The event is reported only when the area and its label exist; the listener call below does
      // not depend on that check.
      if ((this.adapter.area != null) && (this.adapter.area.getLabel() != null))
        Util.reportEvent(10005, this.adapter.area.getLabel().getName(), Util.toBundle(this.adapter.area.getData().get(this.position)).getString("title"));
      this.adapter.clickListener.onClickType(Util.toBundle(this.adapter.area.getData().get(this.position)));
    }
  }

  static final class ItemHolder
  {
      MyImageView image;
      TextView titleView;
      TextView aspectView;
      final NewMovieGridViewAdapter adapter;

      ItemHolder(NewMovieGridViewAdapter adapter)
      {
          this.adapter = adapter;
      }
  }
}
