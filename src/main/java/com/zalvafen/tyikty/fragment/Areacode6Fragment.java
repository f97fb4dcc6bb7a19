/*
 * Shows a section as a free-zone grid and handles item clicks in this fragment rather than through
 * the stored listener. onCreateView binds the section's other views and builds the grid only when
 * setData has supplied a section. onItemClick then maps the tapped position back into the same
 * section data, converts that item to a Bundle and hands it to
 * AreacodeFragmentUtil.dealWithClickTypeNoHandler.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.FreeZoneGridViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;

public class Areacode6Fragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected static String TAG = Areacode6Fragment.class.getSimpleName();

    /** 声明的recommendArea **/
    private RecommendArea recommendArea;

    private OnClickTypeListener clickListener;

    private void initView(View v) {
        MyGridView freezoneGrid = (MyGridView) v.findViewById(R.id.freezone_gridview);

        FreeZoneGridViewAdapter freeZoneGridAdapter = new FreeZoneGridViewAdapter(getActivity(), recommendArea.getData());
        freeZoneGridAdapter.setPageId(getPageId());
        freeZoneGridAdapter.setEnabled(isEnabled());
        freezoneGrid.setAdapter(freeZoneGridAdapter);
        // Item taps come back to this fragment's onItemClick; clickListener is not involved in
        // grid clicks.
        freezoneGrid.setOnItemClickListener(this);
    }

    public Areacode6Fragment() {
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
        View v = inflater.inflate(R.layout.areacode6, container, false);

        if (recommendArea != null) {
            AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);
            initView(v);
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (recommendArea != null) {
            // The grid position indexes recommendArea.getData() directly, which lines up because
            // the adapter was built from that same list.
            AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), Util.toBundle(recommendArea.getData().get(position)));
            // Click tracking is skipped when the section has no label, but the click itself has
            // already been dispatched above.
            if (recommendArea.getLabel() != null) {
                Util.trackClick(10006, recommendArea.getLabel().getName(), recommendArea.getData().get(position).getTitle());
            }
        }

    }

}
