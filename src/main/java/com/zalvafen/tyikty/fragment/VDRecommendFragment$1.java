package com.zalvafen.tyikty.fragment;

import android.annotation.SuppressLint;
import android.view.View;

class VDRecommendFragment$1
  implements View.OnClickListener
{
  final VDRecommendFragment fragment;

  VDRecommendFragment$1(VDRecommendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @SuppressLint({"ResourceAsColor"})
  public void onClick(View view)
  {
    // Tapping the tab already shown does nothing. Only a change calls selectTab.
    if (this.fragment.currentTab != 0)
      this.fragment.selectTab(0);
  }
}
