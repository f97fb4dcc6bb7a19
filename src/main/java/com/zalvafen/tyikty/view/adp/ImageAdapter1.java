/*
 * Feeds a ViewPager of banner images from RecommendData items. With more than one item it reports
 * a near-endless page count and maps each page back with modulo, so the banner can scroll on
 * without end. Each image carries its item index as its view id, and the click handlers use that
 * id to look up the item. MyOnClickListener is a second handler, used by the subclasses, that
 * opens the video detail screen when playback is allowed.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * @Description:类的描述：首冠图的Adapter ， 设置首冠图
 */
public class ImageAdapter1 extends PagerAdapter {

    public static final String TAG = ImageAdapter1.class.getSimpleName();

    protected Context context;
    protected List<RecommendData> items;

    /**
     * Starts as the item count at construction. It grows each time a wrapped page is built, and
     * getCount returns it only when there is at most one item.
     */
    private int count;

    public ImageAdapter1(Context context, List<RecommendData> items) {
        this.context = context;
        this.items = items;
        count = items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ULog.debug("destroyItem --> position = " + position);
        ULog.debug(" object ? = null " + (object == null));
        // The object passed in is the LinearLayout that instantiateItem returned, so removing it
        // takes the whole page out.
        if (object != null) {
            container.removeView((View)object);
        }
    }

    @Override
    public int getCount() {
        // more than one item: loop endlessly
        if (items.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ULog.debug("instantiateItem --> position = " + position + "; mCount = " + count);
        if (position >= items.size()) {
            // Wraps the pager position onto the list; with 3 items, page 7 shows item 7 % 3 = 1.
            position = position % items.size();
            count++;
        }
        // A null entry is taken out of the shared list and the page falls back to item 0.
        if (items.get(position)==null){
            items.remove(position);
            position = 0;
        }

        LinearLayout layout = new LinearLayout(this.context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        layout.setPadding(0, 0, 0, 0);

        ULog.debug("instantiateItem --> position = " + position + "; mCount = " + count);
        MyImageView image = new MyImageView(this.context);
        image.setImage(items.get(position).getCover());
        image.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id is the list index set below, which links the tapped image to its
                // item for the event report and the bundle.
                if (items != null && items.get(v.getId()) != null){
                    Util.reportEvent(10001, "KV", items.get(v.getId()).getName());
                }
                AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, Util.createBundle(items.get(v.getId())));
            }
        });
        // Stores the resolved index, not the raw pager position, so the id stays within the list.
        image.setId(position);
        layout.addView(image);
        layout.setFocusable(true);
        layout.setClickable(true);
        container.addView(layout);
        // The returned layout is the page's key object, which isViewFromObject compares by
        // identity.
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * @Description:类的描述：点击事件处理
     */
    public static class MyOnClickListener implements View.OnClickListener{
        /**
         * Keeps the adapter so the handler can read its context and items; the string argument is
         * not stored.
         */
        final ImageAdapter1 adapter;
        public MyOnClickListener(ImageAdapter1 adapter, String str) {
            super();
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            ULog.debug(v.toString());

            // 判断免费包状态
            if (FreeProductId.containsFreeProductId(
                    adapter.context, adapter.items.get(v.getId()).getContentId())
                    || Util.isAuthorized(adapter.context)) {

                // Opens the detail screen only when the item's content id is in the free-product
                // store or the user is authorized; otherwise the tap does nothing.
                Intent intent = new Intent(adapter.context, VideoDetailNewActivity.class);
                intent.putExtra("clickParam", 0);
                intent.putExtra("contentId", adapter.items.get(v.getId()).getContentId());
                Bundle bundle = new Bundle();
                bundle.putString("auth_action", "play_video");
                intent.putExtras(bundle);
                if (adapter.items != null && adapter.items.get(v.getId()) != null){
                    Util.reportEvent(10001, "KV", adapter.items.get(v.getId()).getName());
                }
                adapter.context.startActivity(intent);
            }
        }

    }
}
