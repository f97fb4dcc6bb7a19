package com.zalvafen.tyikty.view.adp;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

/**
 * Opens the left item. It logs the click with column and category, then passes the item's Bundle
 * tag to the click dispatcher.
 */
class Pic2Adapter$1
        implements View.OnClickListener
{
    final Pic2Adapter adapter;

    Pic2Adapter$1(Pic2Adapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        Bundle bundle = (Bundle)view.getTag();
        Util.recordClick(this.adapter.columnId, this.adapter.category, bundle.getString("title"));
        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
    }
}
