/*
 * Shows the area's child items as pages of a ViewFlow, using either a seven-picture or a
 * four-picture page adapter. setData supplies the area and listener. onCreateView picks the layout
 * that matches the mode and then initView flattens the data of every child into one list and hands
 * it to the adapter. The same flag chooses both the layout and the adapter, so they always agree.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.adp.Pic4Adapter;
import com.zalvafen.tyikty.view.adp.Pic7Adapter;
import com.zalvafen.tyikty.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class Areacode401Fragment extends BaseFragment {
    protected static String TAG = Areacode401Fragment.class.getSimpleName();
    private RecommendArea area;
    private OnClickTypeListener listener;
    /**
     * Reused across view creations. initView clears it first so a recreated view does not repeat
     * items.
     */
    private List<RecommendData> items = new ArrayList<RecommendData>();

    // true: Pic7Adapter layout, false: Pic4Adapter layout
    private boolean pic7 = true;

    public void setData(RecommendArea area, OnClickTypeListener listener) {
        this.area = area;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // pic7 is only ever true here, so the four-picture layout and adapter are chosen only if
        // the field is changed.
        if (pic7) {
            rootView = inflater.inflate(R.layout.areacode401_pic7, container,
                    false);
        } else {
            rootView = inflater.inflate(R.layout.areacode401_pic4, container,
                    false);
        }
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        try {
            AreacodeFragmentUtil.bindRecommendArea(rootView, area, listener);
            ViewFlow a401_viewFlow = (ViewFlow) rootView.findViewById(R.id.img_viewflow);

            List<RecommendChildren> recommendChildren = area.getChildren();
            // Cleared before filling so the list holds only the current area's items.
            items.clear();
            for (int i = 0; i < recommendChildren.size(); i++) {
                if (pic7) {
                    items.addAll(recommendChildren.get(i).getData());
                } else {
                    // Takes the first four items of each child. For children of 7 and 5 items,
                    // pic7 mode gives 12 items and this mode gives 8. A child with fewer than 4
                    // items throws here, and the adapter is never set.
                    items.addAll(recommendChildren.get(i).getData().subList(0, 4));
                }
            }

            if (pic7) {
                // The label name is passed to the adapter, matching the name other areas pass to
                // Util.reportClick.
                Pic7Adapter mAdapter = new Pic7Adapter(getActivity(), items, area.getLabel().getName());
                mAdapter.setOnClickTypeListener(listener);
                mAdapter.setPageId(getPageId());
                a401_viewFlow.setAdapter(mAdapter);
            } else {
                Pic4Adapter mAdapter = new Pic4Adapter(getActivity(), items, area.getLabel().getName());
                mAdapter.setOnClickTypeListener(listener);
                mAdapter.setPageId(getPageId());
                a401_viewFlow.setAdapter(mAdapter);
            }

        } catch (Exception e) {
            // Logs the failure and leaves whatever was bound before the exception.
            ULog.error("initView exception: " + e.getMessage());
        }
    }


}
