/*
 * Builds an area with an image gallery on top and a list beneath it. setData stores the area,
 * click listener and page-scroll listener. onCreateView then inflates the layout and initView
 * fills the gallery with area.getData() and the list with the first child's data. Both the gallery
 * and the list adapter forward clicks to the same listener.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.ImageGallery;
import com.zalvafen.tyikty.view.MyListView;
import com.zalvafen.tyikty.view.adp.Pic3Adapter;

import java.util.ArrayList;
import java.util.List;

/***
 *图片轮播组建。
 * */
public class Areacode40Fragment extends BaseFragment {
    protected static String TAG = Areacode40Fragment.class.getSimpleName();
    private RecommendArea area;
    private OnClickTypeListener listener;
    private List<RecommendData> items = new ArrayList<RecommendData>();
    private OnPageScrolledListener pageListener;
    /**
     * Always true here, so the areacode40 layout is used. The other branch inflates a layout
     * shared with Areacode401Fragment.
     */
    private boolean defaultLayout = true;

    public void setData(RecommendArea area, OnClickTypeListener listener,
                        OnPageScrolledListener pageListener) {
        this.area = area;
        this.listener = listener;
        this.pageListener = pageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        if (defaultLayout) {
            rootView = inflater.inflate(R.layout.areacode40_layout, container,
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
            // 顶部图片轮播
            ImageGallery gallery = (ImageGallery) rootView.findViewById(R.id.a40_gallery);
            // The gallery is bound before the list. If the list setup below fails, the gallery
            // still works.
            gallery.setList(1, area.getData());
            gallery.setOnPageScrolledListener(pageListener);
            gallery.setOnClickTypeListener(listener);
            //列表
            MyListView listView = (MyListView) rootView.findViewById(R.id.a40_listView);
            // Uses only the first child's data. An area with no children throws here and the list
            // gets no adapter.
            Pic3Adapter adapter = new Pic3Adapter(getActivity(),
                    area.getChildren().get(0).getData(), area.getLabel()
                    .getName(), 10042);
            adapter.setListener(listener);
            // A cache colour hint of 0 is transparent, which avoids an opaque background while
            // scrolling. A null divider removes the separator lines between rows.
            listView.setCacheColorHint(0);
            listView.setDivider(null);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            // Logs and keeps whatever was bound before the failure.
            ULog.error("initView exception: " + e.getMessage());
        }
    }


}
