/*
 * Builds a section whose body is generated at runtime. For each category it inflates a titled row
 * of cover tiles. If child sections exist, it then appends a four-slot button row built from the
 * first child. Every title, tile and button carries a Bundle in its view tag, and each click
 * handler reads that tag, reports the click through Util.trackClick under the section's label and
 * forwards the Bundle to the listener from setData. Any exception during building is caught and
 * logged, so later rows are simply not added.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.SizeBean;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class Areacode7Fragment extends BaseFragment {
    protected static String TAG = Areacode7Fragment.class.getSimpleName();

    /** 声明的recommendArea **/
    RecommendArea recommendArea;

    OnClickTypeListener clickListener;

    private void initView(View v) {
        try {
            // bindRecommendArea runs first, so those views are filled even if building the
            // generated rows fails later.
            AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);

            final List<RecommendChildren> categorys = recommendArea.getCategorys();
            if (categorys != null && categorys.size() > 0) {
                for (int i = 0; i < categorys.size(); i++) {
                    final RecommendChildren category = categorys.get(i);
                    View item = View.inflate(getActivity(), R.layout.areacode7_item, null);
                    TextView title = (TextView) item.findViewById(R.id.areacode7_item_title);
                    LinearLayout areacode7_item_gv = (LinearLayout) item.findViewById(R.id.areacode7_item_gv);
                    title.setText(category.getCategoryname());
                    // 绑定字段
                    Bundle data = new Bundle();
                    data.putInt("clickType", category.getClickType());
                    data.putString("clickParam", category.getClickParam());
                    data.putString("cname", title.getText().toString());
                    title.setTag(data);
                    title.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle b = (Bundle) v.getTag();
                            if (recommendArea != null && recommendArea.getLabel() != null) {
                                Util.trackClick(10007, recommendArea.getLabel().getName(), b.getString("cname"));
                            }
                            // The listener is used at click time, outside initView's try block, so
                            // setData must have supplied a non-null one.
                            clickListener.onClickType(b);
                        }
                    });
                    List<RecommendData> objs = category.getData();
                    for (int j = 0; j < objs.size(); j++) {
                        View item2 = View.inflate(getActivity(), R.layout.areacode7_item2, null);
                        MyImageView imageView = (MyImageView) item2.findViewById(R.id.image);
                        TextView imageTitle = (TextView) item2.findViewById(R.id.textview);

                        // Every tile gets the same size, computed from the 95 by 120 base values;
                        // both the image and its RelativeLayout parent are set to that size.
                        SizeBean size = AreacodeFragmentUtil.computeSizeBean(getActivity(), 95, 120);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(size.getWidth(), size.getHeight()));
                        ((RelativeLayout) imageView.getParent()).setLayoutParams(new LinearLayout.LayoutParams(size.getWidth(), size.getHeight()));

                        imageView.setImage(objs.get(j).getCover(), isEnabled(), getPageId());
                        imageTitle.setText(objs.get(j).getTitle());
                        // 绑定字段
                        item2.setTag(Util.toBundle(objs.get(j)));
                        item2.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bundle b = (Bundle) v.getTag();
                                if (recommendArea != null && recommendArea.getLabel() != null) {
                                    Util.trackClick(10007, recommendArea.getLabel().getName(), b.getString("title"));
                                }
                                clickListener.onClickType(b);
                            }
                        });
                        // Tiles are appended in data order, so an empty data list leaves the
                        // category with only its title.
                        areacode7_item_gv.addView(item2);
                    }
                    ((LinearLayout) v).addView(item);
                }
            }

            List<RecommendChildren> children = recommendArea.getChildren();

            if (children != null && children.size() > 0) {

                // Only the first child section is shown. The layout supplies a TableRow whose
                // first four children serve as the button slots.
                LinearLayout clildren = (LinearLayout) View.inflate(getActivity(), R.layout.areacode7_children, null);
                TableRow tr_layout = (TableRow) clildren.findViewById(R.id.table_layout);
                TextView indexname = (TextView) clildren.findViewById(R.id.areacode7_children_title);
                indexname.setText(children.get(0).getIndexname());

                List<RecommendData> data = children.get(0).getData();

                // Exactly four slots are walked whatever the data size. With three items, slots 0
                // to 2 get a button and slot 3 is made INVISIBLE, which keeps its space so the
                // filled slots stay where they are.
                for (int j = 0; j < 4; j++) {
                    if (j < data.size()) {
                        View ll = tr_layout.getChildAt(j);
                        Button btn = (Button) ll.findViewById(R.id.areacode7_item2_bt);
                        btn.setText(data.get(j).getTitle());
                        // Backgrounds alternate by slot index: even slots use the first drawable
                        // and odd slots use the second.
                        if (j % 2 == 0) {
                            btn.setBackgroundResource(R.drawable.movie_blue_movie_bg);
                        } else {
                            btn.setBackgroundResource(R.drawable.movie_blue_movie_bg1);
                        }
                        // 绑定字段
                        btn.setTag(Util.toBundle(data.get(j)));
                        btn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bundle b = (Bundle) v.getTag();
                                if (recommendArea != null && recommendArea.getLabel() != null) {
                                    Util.trackClick(10007, recommendArea.getLabel().getName(), b.getString("title"));
                                }
                                clickListener.onClickType(b);
                            }
                        });
                    } else {
                        tr_layout.getChildAt(j).setVisibility(View.INVISIBLE);
                    }
                }

                ((LinearLayout) v).addView(clildren);
            }
        } catch (Exception ex) {
            // Only the message is logged; rows added before the failure stay in the layout.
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
        // initView casts this layout's root to LinearLayout to append rows, so the root must stay
        // a LinearLayout.
        View v = inflater.inflate(R.layout.areacode7, container, false);

        initView(v);

        return v;
    }
}
