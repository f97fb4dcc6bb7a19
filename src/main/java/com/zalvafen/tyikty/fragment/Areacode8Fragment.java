/*
 * Builds a section in two layers. The first layer shows up to three column entries in a fixed
 * container, each with an icon, a name and two headline links. Below it comes a category title
 * followed by a generated row of item tiles from the first category. Every clickable view holds a
 * Bundle in its tag, and the handlers report the click with Util.trackClick under the section
 * label and pass the Bundle to the listener from setData. The whole build runs in one try block,
 * so a missing or short list stops it at that point and only a log message is left.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class Areacode8Fragment extends BaseFragment {

    protected static String TAG = Areacode8Fragment.class.getSimpleName();

    /**
     * 声明的recommendArea
     **/
    RecommendArea recommendArea;

    OnClickTypeListener clickListener;

    private void initView(View v) {
        try {
            // 初始化其他view
            AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);
            // index_dv holds the column views at indices 0, 2 and 4, with the views at indices 1
            // and 3 lying between them.
            final LinearLayout ll = (LinearLayout) v.findViewById(R.id.index_dv);
            final List<RecommendChildren> columns = recommendArea.getColumns();
            // 1st layer
            for (int i = 0; i <= 2; i++) {
                // i + i maps column 0, 1 and 2 to child 0, 2 and 4.
                View child = ll.getChildAt(i + i);
                // A missing column hides its own view and the in-between view before it. With two
                // columns, i = 2 hides children 4 and 3. With no columns, i = 0 hides only child
                // 0, because index -1 is skipped.
                if (i < columns.size()) {
                    MyImageView iv = (MyImageView) child.findViewById(R.id.app_image);
                    TextView columnname = (TextView) child.findViewById(R.id.app_icon);
                    TextView tv1 = (TextView) child.findViewById(R.id.textview01);
                    TextView tv2 = (TextView) child.findViewById(R.id.textview02);

                    iv.setImage(columns.get(i).getIcon(), isEnabled(), getPageId());
                    columnname.setText(columns.get(i).getColumnname());

                    // The icon and the name share one hand-built Bundle holding clickType,
                    // clickParam and columnname, and their handlers read columnname for tracking.
                    Bundle data = new Bundle();
                    data.putInt("clickType", columns.get(i).getClickType());
                    data.putString("clickParam", columns.get(i).getClickParam());
                    data.putString("columnname", columns.get(i).getColumnname());
                    iv.setTag(data);
                    columnname.setTag(data);
                    iv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Tracking is skipped when the section has no label, but the listener
                            // is still called. It must be non-null, since these handlers run
                            // outside initView's try block.
                            Bundle b = (Bundle) v.getTag();
                            if (recommendArea != null && recommendArea.getLabel() != null) {
                                Util.trackClick(10009, recommendArea.getLabel().getName(), b.getString("columnname"));
                            }
                            clickListener.onClickType(b);
                        }
                    });
                    columnname.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle b = (Bundle) v.getTag();
                            if (recommendArea != null && recommendArea.getLabel() != null) {
                                Util.trackClick(10009, recommendArea.getLabel().getName(), b.getString("columnname"));
                            }
                            clickListener.onClickType(b);
                        }
                    });
                    // Each column must carry at least two data items, because indexes 0 and 1 are
                    // read unconditionally. A shorter list throws and ends the build, leaving the
                    // later columns and the second layer undone.
                    tv1.setText(columns.get(i).getData().get(0).getTitle());
                    // 绑定字段
                    tv1.setTag(Util.toBundle(columns.get(i).getData().get(0)));
                    tv1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle b = (Bundle) v.getTag();
                            if (recommendArea != null && recommendArea.getLabel() != null) {
                                Util.trackClick(10009, recommendArea.getLabel().getName(), b.getString("title"));
                            }
                            clickListener.onClickType(b);
                        }
                    });
                    tv2.setText(columns.get(i).getData().get(1).getTitle());
                    tv2.setTag(Util.toBundle(columns.get(i).getData().get(1)));
                    tv2.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle b = (Bundle) v.getTag();
                            if (recommendArea != null && recommendArea.getLabel() != null) {
                                Util.trackClick(10009, recommendArea.getLabel().getName(), b.getString("title"));
                            }
                            clickListener.onClickType(b);
                        }
                    });
                } else {
                    child.setVisibility(View.GONE);
                    if (i + i - 1 >= 0) {
                        ll.getChildAt(i + i - 1).setVisibility(View.GONE);
                    }
                }
            }

            // 2nd layer
            List<RecommendChildren> categorys = recommendArea.getCategorys();
            TextView tv3 = (TextView) v.findViewById(R.id.moviesort);
            // Only the first category is used; an empty or absent list throws here and leaves the
            // tile row unfilled.
            tv3.setText(categorys.get(0).getCategoryname());
            // 绑定字段
            Bundle data = new Bundle();
            data.putInt("clickType", categorys.get(0).getClickType());
            data.putString("clickParam", categorys.get(0).getClickParam());
            // cname is taken from the text that was just set, so it always matches the displayed
            // category name.
            data.putString("cname", tv3.getText().toString());
            tv3.setTag(data);
            tv3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle b = (Bundle) v.getTag();
                    if (recommendArea != null && recommendArea.getLabel() != null) {
                        Util.trackClick(10009, recommendArea.getLabel().getName(), b.getString("cname"));
                    }
                    clickListener.onClickType(b);
                }
            });
            // 获取ll_linearlayout数据
            List<RecommendData> objs = categorys.get(0).getData();
            final LinearLayout ll_linearlayout = (LinearLayout) v.findViewById(R.id.ll_linearlayout);
            for (int i = 0; i < objs.size(); i++) {
                View item = View.inflate(getActivity(), R.layout.areacode8_item, null);
                MyImageView imageView = (MyImageView) item.findViewById(2131231270);
                TextView imageTitle = (TextView) item.findViewById(2131231271);
                TextView athlete = (TextView) item.findViewById(R.id.athlete);
                // 修改图片尺寸
                SizeBean size = AreacodeFragmentUtil.computeSizeBean(getActivity(), 95, 120);
                // Every tile uses the same size from the 95 by 120 base values, applied to both
                // the image and its RelativeLayout parent.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(size.getWidth(), size.getHeight()));
                ((RelativeLayout) imageView.getParent()).setLayoutParams(new LinearLayout.LayoutParams(size.getWidth(), size.getHeight()));

                imageView.setImage(objs.get(i).getCover(), isEnabled(), getPageId());
                imageTitle.setText(objs.get(i).getTitle());
                athlete.setText(objs.get(i).getAspect());
                // 绑定字段
                item.setTag(Util.toBundle(objs.get(i)));
                // The whole tile is clickable. Its Bundle comes from Util.toBundle, so the handler
                // reads the title key for tracking.
                item.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = (Bundle) v.getTag();
                        if (recommendArea != null && recommendArea.getLabel() != null) {
                            Util.trackClick(10009, recommendArea.getLabel().getName(), b.getString("title"));
                        }
                        clickListener.onClickType(b);
                    }
                });
                // Tiles are added in data order; an empty list leaves only the category title.
                ll_linearlayout.addView(item);
            }

        } catch (Exception e) {
            // Only the message is logged; views filled before the failure keep their content.
            ULog.log("initView exception: " + e.getMessage());
        }
    }

    public Areacode8Fragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 加载单元集样式
        View v = inflater.inflate(R.layout.areacode8, container, false);
        // initView runs with no null check, so setData must be called before the fragment's view
        // is created.
        initView(v);
        return v;
    }

}
