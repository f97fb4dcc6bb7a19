/*
 * Builds a section with two parts: a grid of special items from the section's own data, and a news
 * list from the data of its first child section. setData stores the section and the listener, and
 * onCreateView inflates the layout and calls initView. initView binds the section's other views
 * and then fills both parts. It catches any exception, so a malformed section only logs a message
 * and the views keep whatever was set up before the failure.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.WonderfulSpecialAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.MyListView;

import java.util.List;

public class Areacode5Fragment extends BaseFragment {
    protected static String TAG = Areacode5Fragment.class.getSimpleName();

    private MyGridView gridView;
    private MyListView listView;
    private RecommendArea recommendArea;
    private OnClickTypeListener clickListener;

    public Areacode5Fragment() {

    }

    private void initView(View v) {
        try {
            AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);

            gridView = (MyGridView) v.findViewById(2131231228);
            listView = (MyListView) v.findViewById(R.id.listview);

            List<RecommendData> data = recommendArea.getData();

            WonderfulSpecialAdapter gridViewAdapter = new WonderfulSpecialAdapter(getActivity());
            // With an empty data list the adapter gets no data or click area, but it is still
            // configured and attached below.
            if (data.size() > 0) {
                gridViewAdapter.setData(data);
                gridViewAdapter.setArea(recommendArea, clickListener);
            }

            gridViewAdapter.setEnabled(isEnabled());
            gridViewAdapter.setPageId(getPageId());

            gridView.setAdapter(gridViewAdapter);

            // Only the first child is read. An absent or empty children list, or a missing label,
            // throws here and is caught below, after the grid adapter has already been attached.
            AreacodeFragmentUtil.createNewsAdapter(getActivity(), listView, recommendArea.getChildren().get(0).getData(), Boolean.valueOf(false), 10005, recommendArea.getLabel().getName(), Boolean.valueOf(isEnabled()), getPageId());
        } catch (Exception ex) {
            ULog.log("initView exception: " + ex.getMessage());
        }
    }

    /**
     * 设置单元数据
     *
     * @param recommendArea
     */
    public void setData(RecommendArea recommendArea, OnClickTypeListener clickListener) {
        this.recommendArea = recommendArea;
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.areacode5, container, false);

        initView(v);

        return v;
    }
}
