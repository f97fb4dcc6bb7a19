package com.zalvafen.tyikty.view.adp;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Holds the three cells' layouts, images and titles, found once, so a recycled row skips the
 * lookups.
 */
class Pic3Adapter$ViewItem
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

  Pic3Adapter$ViewItem(Pic3Adapter adapter)
  {
    this.adapter = adapter;
  }
}
