/*
 * Feeds an endlessly scrolling flow view by reporting a huge item count and mapping each position
 * back onto the data list with a modulo. Each row shows an item's cover, title and description. It
 * also stores a Bundle built from the item on the row container, and ContainerClickListener passes
 * that Bundle to the registered OnClickTypeListener.
 */
package com.zalvafen.tyikty.fragment.adapter;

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
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;

public class NewVisionViewFlowFragmentAdapter extends BaseAdapter {
  OnClickTypeListener clickListener;

  private Context context;
  private ArrayList<RecommendData> data;

  /*
   * param1: the context
   * param2: the data list
   */
  public NewVisionViewFlowFragmentAdapter(final Context context, final ArrayList<RecommendData> data) {
    this.context = context;
    this.data = data;
  }

  /**
   * This must be set before any row is clicked, because ContainerClickListener calls it without a
   * null check.
   */
  public void setClickListener(OnClickTypeListener listener) {
    this.clickListener = listener;
  }

  @Override
  public int getCount() {
    // The count is effectively infinite so that scrolling never reaches an end; getItem and
    // getView wrap positions back onto data.
    return Integer.MAX_VALUE;
  }

  @Override
  public Object getItem(int position) {
    // The data list must not be empty, since the position modulo 0 throws. With 3 items, position
    // 7 maps to 7 % 3 = 1, the second item.
    return data.get(position % data.size());
  }

  @Override
  public long getItemId(int position) {
    // The raw position is returned, so repeated items get distinct ids.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup container) {
    ViewHolder holder = null;

    // New rows are inflated once and their child views are cached in a ViewHolder on the tag;
    // recycled rows reuse that holder.
    if (convertView == null) {
      holder = new ViewHolder(this);
      convertView = LayoutInflater.from(context).inflate(R.layout.viewflow_fragment_content, null);
      holder.container = (RelativeLayout)convertView.findViewById(R.id.viewflow_fragment_container);
      holder.image = (MyImageView)convertView.findViewById(R.id.viewflow_fragment_image);
      holder.title = (TextView)convertView.findViewById(R.id.viewflow_fragment_title);
      holder.description = (TextView)convertView.findViewById(R.id.viewflow_fragment_description);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    RecommendData htp = data.get(position % data.size());
    // A null item leaves a recycled row showing its previous content and click Bundle.
    if (htp != null) {
      holder.image.setImage(htp.getCover(), isEnabled(), getPageId());
      holder.title.setText(htp.getTitle());
      holder.description.setText(htp.getDescription());

      // The Bundle rides on the container's tag so the click handler can read the item that was
      // bound most recently.
      Bundle bundle = Util.buildBundle(htp);
      holder.container.setTag(bundle);
      holder.container.setOnClickListener(new ContainerClickListener(this));
    }
    return convertView;
  }

  static class ContainerClickListener implements View.OnClickListener
  {
    final NewVisionViewFlowFragmentAdapter adapter;

    ContainerClickListener(NewVisionViewFlowFragmentAdapter adapter)
    {
      this.adapter = adapter;
    }

    public void onClick(View view)
    {
      Bundle bundle = (Bundle)view.getTag();
      adapter.clickListener.onClickType(bundle);
    }
  }

  static class ViewHolder
  {
    RelativeLayout container;
    MyImageView image;
    TextView title, description;
    final NewVisionViewFlowFragmentAdapter adapter;

    ViewHolder(NewVisionViewFlowFragmentAdapter adapter)
    {
      this.adapter = adapter;
    }
  }
}
