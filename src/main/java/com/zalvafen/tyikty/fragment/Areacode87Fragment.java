/*
 * Shows a section's items as a list built by AreacodeFragmentUtil.createWorldCupAdapter, after the
 * section's other views are bound. setData stores the section and the listener. onCreateView
 * inflates the layout and builds the list straight away with no null check, so setData must come
 * first. Any exception, such as a section without a label, is caught and only its message is
 * logged.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyListView;

public class Areacode87Fragment extends BaseFragment {

    protected static String TAG = Areacode87Fragment.class.getSimpleName();

    private MyListView listView;

    private RecommendArea recommendArea;

    private OnClickTypeListener clickListener;

    private void initView(View v) {
        try {
            AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);
            listView = (MyListView) v.findViewById(R.id.woldcup_listview);
            // Both Boolean flags are passed as false here; the numeric code, the label name and
            // the page id go to the helper unchanged.
            AreacodeFragmentUtil.createWorldCupAdapter(getActivity(), listView, recommendArea.getData(), Boolean.valueOf(false), 10020, recommendArea.getLabel().getName(), Boolean.valueOf(false), getPageId());
        } catch (Exception ex) {
            ULog.log(ex.getMessage());
        }
    }

    public Areacode87Fragment() {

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

        View v = inflater.inflate(R.layout.areacode87, container, false);

        initView(v);
        return v;
    }
}
