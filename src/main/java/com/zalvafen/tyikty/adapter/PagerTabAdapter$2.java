package com.zalvafen.tyikty.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

/**
 * Click on the large first item of a type 38 page. The view tag must be the Bundle set in
 * createTabView.
 */
class PagerTabAdapter$2 implements View.OnClickListener {

    final PagerTabAdapter adapter;

    final LiveInteractTab tab;

    PagerTabAdapter$2(PagerTabAdapter adapter, LiveInteractTab tab) {
        this.adapter = adapter;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        Bundle tag = (Bundle) v.getTag();
        // Tracks "areaLabel-name" with the item title under code 10038, then opens the item.
        Util.trackClick(10038, new StringBuilder().append(this.tab.getAreaLable()).append(TextUtils.isEmpty(this.tab.getAreaLable()) ? "" : "-").append(this.tab.getName()).toString(), tag.getString("title"));
        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, tag);
    }
}
