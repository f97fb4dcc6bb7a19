/*
 * Shows an area's data as a vertical ListView through Pic6Adapter. setData supplies the area and
 * click listener, and onCreateView inflates the layout and calls initView, which binds the area
 * and attaches the adapter.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.adp.Pic6Adapter;

/**
 * Extends Fragment directly rather than BaseFragment, so unlike the other areas no page id is
 * passed to the adapter.
 */
public class Areacode42Fragment extends Fragment{
    protected static String TAG = Areacode42Fragment.class.getSimpleName();
    private RecommendArea area;
    private OnClickTypeListener listener;

    public void setData(RecommendArea area, OnClickTypeListener listener) {
        this.area = area;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.areacode42_layout, container,
                false);
        initView(rootView);
        return rootView;
    }

    /**
     * 初始化视图
     * @param rootView
     */
    private void initView(View rootView) {
        try {
            AreacodeFragmentUtil.bindRecommendArea(rootView, area, listener);
            // The ListView is looked up under the id img_viewflow. That id is also used for the
            // ViewFlow in Areacode401Fragment.
            ListView listView = (ListView) rootView.findViewById(R.id.img_viewflow);
            Pic6Adapter adapter = new Pic6Adapter(getActivity(),
                    area.getData(),
                    area.getLabel().getName(),
                    10042
            );
            adapter.setOnClickTypeListener(listener);
            // A cache colour hint of 0 is transparent, and a null divider removes the lines
            // between rows.
            listView.setCacheColorHint(0);
            listView.setDivider(null);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            // Any failure, such as a null area or label, is only logged, leaving the list without
            // an adapter.
            ULog.error("initView exception: " + e.getMessage());
        }
    }
}
