package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.utils.Util;

/**
 * Reports event 10005 only when the area has a label, then always forwards the item's bundle to
 * the click listener.
 */
class NewMovieGridViewAdapter$1
  implements View.OnClickListener
{
  final NewMovieGridViewAdapter adapter;
  final int position;

  NewMovieGridViewAdapter$1(NewMovieGridViewAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.adapter.area != null) && (this.adapter.area.getLabel() != null))
      Util.reportEvent(10005, this.adapter.area.getLabel().getName(), Util.toBundle((RecommendData)this.adapter.area.getData().get(this.position)).getString("title"));
    // area must be non-null here, because only the report above checks it.
    this.adapter.clickListener.onClickType(Util.toBundle((RecommendData)this.adapter.area.getData().get(this.position)));
  }
}
