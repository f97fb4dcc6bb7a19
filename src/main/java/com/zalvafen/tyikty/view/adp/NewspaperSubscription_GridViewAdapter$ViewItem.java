package com.zalvafen.tyikty.view.adp;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Holds the cover, badge and name views of a grid cell so reuse skips the lookups.
 */
class NewspaperSubscription_GridViewAdapter$ViewItem
{
  public MyImageView coverImage;
  public MyImageView badgeImage;
  public TextView nameView;
  final NewspaperSubscription_GridViewAdapter adapter;

  NewspaperSubscription_GridViewAdapter$ViewItem(NewspaperSubscription_GridViewAdapter adapter)
  {
    this.adapter = adapter;
  }
}
