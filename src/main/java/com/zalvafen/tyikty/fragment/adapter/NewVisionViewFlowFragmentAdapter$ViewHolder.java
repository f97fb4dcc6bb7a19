package com.zalvafen.tyikty.fragment.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Caches a row's child views in its tag so recycled rows skip lookups.
 */
class NewVisionViewFlowFragmentAdapter$ViewHolder
{
  RelativeLayout container;
  MyImageView image;
  TextView title, description;
  final NewVisionViewFlowFragmentAdapter adapter;

  NewVisionViewFlowFragmentAdapter$ViewHolder(NewVisionViewFlowFragmentAdapter adapter)
  {
    this.adapter = adapter;
  }
}
