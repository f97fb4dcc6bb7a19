package com.zalvafen.tyikty.view.adp;

import android.widget.TextView;

/**
 * Holds the row's title view so a recycled row skips the lookup.
 */
class LiveSwitchChannelGridViewAdapter$ViewItem
{
  public TextView titleView;
  final LiveSwitchChannelGridViewAdapter adapter;

  LiveSwitchChannelGridViewAdapter$ViewItem(LiveSwitchChannelGridViewAdapter adapter)
  {
    this.adapter = adapter;
  }
}
