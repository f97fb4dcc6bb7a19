package com.zalvafen.tyikty.fragment;

import android.view.View;

class HDRecommendFragment$2
        implements View.OnClickListener
{
    final HDRecommendFragment fragment;

    HDRecommendFragment$2(HDRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Skips the call when tab 1 is already showing.
        if (this.fragment.currentTab != 1)
            this.fragment.switchTab(1);
    }
}
