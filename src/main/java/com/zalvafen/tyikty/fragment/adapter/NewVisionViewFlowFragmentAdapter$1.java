package com.zalvafen.tyikty.fragment.adapter;

import android.os.Bundle;
import android.view.View;

class NewVisionViewFlowFragmentAdapter$1 implements View.OnClickListener
{
  final NewVisionViewFlowFragmentAdapter adapter;

  NewVisionViewFlowFragmentAdapter$1(NewVisionViewFlowFragmentAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View view)
  {
    // Reads the bundle set in getView. setClickListener must be called before any click arrives.
    Bundle bundle = (Bundle)view.getTag();
    adapter.clickListener.onClickType(bundle);
  }
}
