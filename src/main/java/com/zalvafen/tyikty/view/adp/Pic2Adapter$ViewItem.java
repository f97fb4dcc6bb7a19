package com.zalvafen.tyikty.view.adp;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Holds both cells' layouts, images and titles so a recycled row skips the lookups.
 */
class Pic2Adapter$ViewItem
{
  public RelativeLayout leftLayout;
  public RelativeLayout rightLayout;
  public MyImageView leftImage;
  public MyImageView rightImage;
  public TextView leftTitle;
  public TextView rightTitle;
  final Pic2Adapter adapter;

  Pic2Adapter$ViewItem(Pic2Adapter adapter)
  {
    this.adapter = adapter;
  }
}
