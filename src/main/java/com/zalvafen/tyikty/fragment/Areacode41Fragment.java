/*
 * Fills a fixed layout with four parts of one area. There is a featured item taken from the first
 * entry of area.getData(), a detail row taken from the first child, a grid of three table rows
 * taken from the second child, and an inflated picture list taken from the third child. setData
 * must run first. initView reads the area's label name into title, which every click handler then
 * sends to Util.reportClick together with the clicked item's title before passing its Bundle to
 * the listener.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class Areacode41Fragment extends BaseFragment {
    protected static String TAG = Areacode41Fragment.class.getSimpleName();
    private RecommendArea area;
    OnClickTypeListener listener;

    /**
     * Set from the area label in initView and read by every click handler. Until initView runs, it
     * stays empty.
     */
    String title = "";

    public void setData(RecommendArea area, OnClickTypeListener listener) {
        this.area = area;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.areacode41_layout, container,
                false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        try {
            AreacodeFragmentUtil.bindRecommendArea(rootView, area, listener);
            // Read before anything else, so an area without a label stops initView here and
            // nothing below is bound.
            title = area.getLabel().getName();
            View a41_top = rootView.findViewById(R.id.a41_top);
            MyImageView a41_top_media_poster_iv = (MyImageView) rootView.findViewById(R.id.a41_top_media_poster_iv);
            TextView a41_top_media_name_tv = (TextView) rootView.findViewById(R.id.a41_top_media_name_tv);
            TextView a41_top_media_des_tv = (TextView) rootView.findViewById(R.id.a41_top_media_des_tv);
            View a41_osc_ll = rootView.findViewById(R.id.a41_osc_ll);



            // Both the top block and a41_osc_ll open this same first item. An empty list throws at
            // the first get(0) below and ends initView.
            final List<RecommendData> data = area.getData();//第一部分数据（大图+标题+介绍）
            a41_top.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data != null && data.get(0) != null) {
                        Util.reportClick(10041, title, data.get(0).getTitle());
                    }
                    listener.onClickType(Util.toBundle(data.get(0)));
                }
            });
            // The poster is requested only for a non-empty cover URL. The name and description are
            // always set, with a null description shown as an empty string.
            if (data.get(0).getCover() != null && data.get(0).getCover().length() != 0) {
                a41_top_media_poster_iv.setImage(data.get(0).getCover(), isEnabled(), getPageId());
            }
            a41_top_media_name_tv.setText(data.get(0).getTitle());
            a41_top_media_des_tv.setText(data.get(0).getDescription() != null ? data.get(0).getDescription() : "");
            a41_osc_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data != null && data.get(0) != null) {
                        Util.reportClick(10041, title, data.get(0).getTitle());
                    }
                    listener.onClickType(Util.toBundle(data.get(0)));
                }
            });

            // Collects each child's data list in order. The code below needs at least three
            // children, indexed 0, 1 and 2. Fewer children throw when an index is reached, leaving
            // the later parts unbound.
            List<RecommendChildren> children = area.getChildren();
            List<List<RecommendData>> subs = new ArrayList<List<RecommendData>>();
            for (int i = 0; i < children.size(); i++) {
                subs.add(children.get(i).getData());
            }

            View a41_osc_ll_rl = rootView.findViewById(R.id.a41_osc_ll_rl);
            // Only the first item of the first child is used.
            final List<RecommendData> extendview1 = subs.get(0);
            TextView a41_osc_ll_tv_tag = (TextView) rootView.findViewById(R.id.a41_osc_ll_tv_tag);
            TextView a41_osc_ll_tv_title = (TextView) rootView.findViewById(R.id.a41_osc_ll_tv_title);
            TextView a41_osc_ll_time_tv = (TextView) rootView.findViewById(R.id.a41_osc_ll_time_tv);
            TextView a41_osc_ll_tv_des = (TextView) rootView.findViewById(R.id.a41_osc_ll_tv_des);
            // Unlike the other handlers, this one calls the listener before reporting the click.
            a41_osc_ll_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickType(Util.toBundle(extendview1.get(0)));
                    if (extendview1 != null && extendview1.get(0) != null) {
                        Util.reportClick(10041, title, extendview1.get(0).getTitle());
                    }
                }
            });

            a41_osc_ll_tv_tag.setText(extendview1.get(0).getTag());
            a41_osc_ll_tv_title.setText(extendview1.get(0).getTitle());
            a41_osc_ll_time_tv.setText(extendview1.get(0).getTime());
            a41_osc_ll_tv_des.setText(extendview1.get(0).getDescription());
            // The row is filled and given a listener but then hidden, so its contents are never
            // shown unless the visibility is changed.
            a41_osc_ll_rl.setVisibility(View.GONE);

            // All three rows draw from the second child's list. Row 1 starts at index 0, row 2 at
            // index 2 and row 3 at index 4.
            TableRow a41_TableRow1 = (TableRow) rootView.findViewById(R.id.a41_TableRow1);
            TableRow a41_TableRow2 = (TableRow) rootView.findViewById(R.id.a41_TableRow2);
            TableRow a41_TableRow3 = (TableRow) rootView.findViewById(R.id.a41_TableRow3);
            List<RecommendData> extendview2 = subs.get(1);
            // Row 1 stops at the last item of child 1. If child 1 has fewer items than row 1 has
            // cells, the remaining cells keep their layout text and get no click listener.
            for (int i = 0; i < a41_TableRow1.getChildCount() && i < extendview2.size(); i++) {
                TextView itemTV = (TextView) (a41_TableRow1.getChildAt(i).findViewById(R.id.a41_item1_title));
                itemTV.setText(extendview2.get(i).getTitle());
                Bundle bundle = Util.toBundle(extendview2.get(i));
                a41_TableRow1.getChildAt(i).setTag(bundle);
                a41_TableRow1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = (Bundle) v.getTag();
                        Util.reportClick(10041, title, bundle.getString("title"));
                        listener.onClickType(bundle);
                    }
                });
            }

            // Cell i of row 2 shows item i+2. With two cells per row and 5 items, row 2 shows
            // items 2 and 3. Row 3 then shows item 4, and its second cell keeps the layout text
            // with no listener.
            for (int i = 0; i < a41_TableRow2.getChildCount(); i++) {
                if (i + 2 < extendview2.size()) {
                    TextView itemTV = (TextView) (a41_TableRow2.getChildAt(i).findViewById(R.id.a41_item1_title));
                    itemTV.setText(extendview2.get(i + 2).getTitle());
                    Bundle bundle = Util.toBundle(extendview2.get(i + 2));
                    a41_TableRow2.getChildAt(i).setTag(bundle);
                    a41_TableRow2.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = (Bundle) v.getTag();
                            Util.reportClick(10041, title, bundle.getString("title"));
                            listener.onClickType(bundle);
                        }
                    });
                }
            }

            // The offset of 4 assumes the two rows above use indexes 0 to 3. Cells past the list
            // end are skipped rather than cleared.
            for (int i = 0; i < a41_TableRow3.getChildCount(); i++) {
                if (i + 4 < extendview2.size()) {
                    TextView itemTV = (TextView) (a41_TableRow3.getChildAt(i).findViewById(R.id.a41_item1_title));
                    itemTV.setText(extendview2.get(i + 4).getTitle());
                    Bundle bundle = Util.toBundle(extendview2.get(i + 4));
                    a41_TableRow3.getChildAt(i).setTag(bundle);
                    a41_TableRow3.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = (Bundle) v.getTag();
                            Util.reportClick(10041, title, bundle.getString("title"));
                            listener.onClickType(bundle);
                        }
                    });
                }
            }


            //第四部分数据(list)
            LinearLayout extend4 = (LinearLayout) rootView.findViewById(R.id.a41_eView4);
            // Every item of the third child gets its own inflated view, so this list grows with
            // the data and has no fixed cell count.
            List<RecommendData> extendview4 = subs.get(2);
            for (int i = 0; i < extendview4.size(); i++) {
                // The inflated item has no parent, so its root layout_ attributes are not applied
                // until it is added to extend4.
                View item = View.inflate(getActivity(), R.layout.areacode41_item, null);
                MyImageView imageView = (MyImageView) item.findViewById(R.id.a41_item5_img);
                TextView itemTV = (TextView) item.findViewById(R.id.a41_item5_title);
                imageView.setImage(extendview4.get(i).getCover(), isEnabled(), getPageId());
                itemTV.setText(extendview4.get(i).getTitle());
                item.setTag(Util.toBundle(extendview4.get(i)));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = (Bundle) v.getTag();
                        Util.reportClick(10041, title, bundle.getString("title"));
                        listener.onClickType(bundle);
                    }
                });
                extend4.addView(item);
            }
        } catch (Exception e) {
            // Logs and stops. Parts bound before the failure stay visible.
            ULog.error("initView exception: " + e.getMessage());
        }
    }


}
