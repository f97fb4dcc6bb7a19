package com.zalvafen.tyikty.fragment;

import android.view.View;

class HDRecommendFragment$1
        implements View.OnClickListener
{
    final HDRecommendFragment fragment;

    HDRecommendFragment$1(HDRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Skips the call when tab 0 is already showing.
        if (this.fragment.currentTab != 0)
            this.fragment.switchTab(0);
    }
}
