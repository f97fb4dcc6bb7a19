/*
 * Fills a three-column grid of live recommendations, each cell showing a square cover and a title.
 * getView reuses cells through the ViewItem holder in the view tag. It picks a background by
 * column, with a special case for the last item. Cell and cover sizes are recomputed from the
 * screen width on every bind.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:类的描述：直播推荐的adapter
 */
public class LiveRecommendGridViewAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, so the grid reflects that list
     * directly.
     */
    private List<RecommendData> recommends = new ArrayList<RecommendData>();
    private Context context;

    public LiveRecommendGridViewAdapter(Context context, List<RecommendData> recommend) {
        this.context = context;
        this.recommends = recommend;
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem viewItem = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.grid_item_live_recommend, null);
            viewItem = new ViewItem();
            viewItem.cover = (MyImageView) convertView
                    .findViewById(R.id.live_recommend_cover);
            viewItem.title = (TextView) convertView
                    .findViewById(R.id.live_recommend_channel_name);
            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }

        // The last item always gets the third background, whatever its column. With 7 items,
        // positions 0 and 3 get bg_1, 1 and 4 get bg_2, 2 and 5 get bg_3, and 6 gets bg_3 instead
        // of bg_1.
        if(position == recommends.size()-1){
            convertView.setBackgroundResource(R.drawable.frist_item_bg_3);
        }else if(position % 3 == 0 ){
            convertView.setBackgroundResource(R.drawable.frist_item_bg_1);
        }else if(position % 3 == 1){
            convertView.setBackgroundResource(R.drawable.frist_item_bg_2);
        }else if(position % 3 == 2){
            convertView.setBackgroundResource(R.drawable.frist_item_bg_3);
        }
        viewItem.cover.setImage(recommends.get(position).getCover(), isEnabled(), getPageId(), 1, position);
        // Image animation is turned off for the grid covers.
        viewItem.cover.setUseAnima(false);
        viewItem.title.setText(recommends.get(position).getTitle());
        // three columns across the screen
        int width_view = (Util.getScreenWidth(context) - Util.dip2px(12)) / 3;
        int height_view = width_view * 102 / 100;

        ViewGroup.LayoutParams vl;
        vl = viewItem.cover.getLayoutParams();
        // The cover takes 56% of the cell width and is square. On a 1080 px screen where
        // dip2px(12) is 36, a cell is (1080 - 36) / 3 = 348 px wide and the cover is 348 * 56 /
        // 100 = 194 px.
        vl.width = width_view * 56 / 100;
        vl.height = vl.width ;
        viewItem.cover.setLayoutParams(vl);
        // A fixed cell width keeps three cells per row, while the height wraps to fit the cover
        // and title.
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                width_view, AbsListView.LayoutParams.WRAP_CONTENT));

        return convertView;
    }

    static class ViewItem {
        public MyImageView cover;
        public TextView title;

    }

}
