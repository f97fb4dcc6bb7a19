package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

/**
 * Item click on the type 65 grid.
 */
class PagerTabAdapter$5 implements AdapterView.OnItemClickListener {

    final PagerTabAdapter adapter;

    final RecommendArea area;

    PagerTabAdapter$5(PagerTabAdapter adapter, RecommendArea area) {
        this.adapter = adapter;
        this.area = area;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes area.getData() directly, so the grid must show that list in the same
        // order with no extra rows.
        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, Util.toBundle((RecommendData) this.area.getData().get(position)));
    }
}
