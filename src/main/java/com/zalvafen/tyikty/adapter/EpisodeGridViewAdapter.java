/*
 * Shows a series' episodes in a grid, labels each cell with its series id, and highlights the cell
 * at selectedIndex. Clicking a cell moves the highlight to it. The click also hands a Bundle to
 * the OnClickTypeListener with that episode's ids, title, cover and position, plus the whole
 * episode list as VideoDetailItem entries. parentContentId and orderBy come from their setters; if
 * unset, the Bundle carries null and false. orderBy also decides whether the position is counted
 * from the front or from the back.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SeriesBean;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.listener.OnClickTypeListener;

import java.util.ArrayList;
import java.util.List;

public class EpisodeGridViewAdapter extends BaseAdapter {
    List<SeriesBean.VideoBeans> videos;
    String parentContentId;
    boolean orderBy;

    private Context context;
    private LayoutInflater inflater;
    OnClickTypeListener listener;
    /**
     * Static, so every instance of this adapter shares one highlighted position.
     */
    public static int selectedIndex = 0;

    public EpisodeGridViewAdapter(List<SeriesBean.VideoBeans> videos, Context context, OnClickTypeListener listener) {
        this.videos = videos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        // Writes the shared static field through the instance, so the change reaches every grid
        // built from this adapter.
        this.selectedIndex = index;
    }

    public void setParentContentId(String parentId) {
        this.parentContentId = parentId;
    }

    public void setOrderBy(boolean orderBy){
        this.orderBy = orderBy;
    }

    @Override
    public int getCount() {
        // videos must be non-null; the list is used as given, and later changes to it show up
        // here.
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SeriesBean.VideoBeans beans = videos.get(position);
        InfoHolder holder;
        if (convertView == null) {
            holder = new InfoHolder();
            convertView = inflater.from(context).inflate(R.layout.iktv_episode_gridview_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.episode_gridView_item_text);
            convertView.setTag(holder);
        } else {
            holder = (InfoHolder) convertView.getTag();
        }
        holder.text.setText("" + beans.getSeriesId());
        if (selectedIndex == position) {
            holder.text.setTextColor(Color.WHITE);
            convertView.setBackgroundResource(R.drawable.series_selected_drawable);
        } else {
            holder.text.setTextColor(Color.BLACK);
            convertView.setBackgroundResource(R.drawable.series_grid_selected_normal_drawable);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleInfo = new Bundle();
                bundleInfo.putString("contentId", beans.getContentId());
                bundleInfo.putString("productId", beans.getProductId());
                bundleInfo.putString("auth_action", "play_video");
                bundleInfo.putString("title", beans.getTitle());
                String imgUrl = beans.getCover();
                // An empty or missing cover falls back to getHimgM7.
                bundleInfo.putString("cover", TextUtils.isEmpty(imgUrl) ? beans.getHimgM7() : imgUrl);
                bundleInfo.putBoolean("episodevisiable", true);
                bundleInfo.putBoolean("refreshData", true);
                bundleInfo.putInt("clickParam", 3);
                bundleInfo.putString("parentContentid", parentContentId);
                bundleInfo.putString("contentType", beans.getContentType());
                // With orderBy set, the index is the grid position; otherwise it counts from the
                // end, so in a 10-episode grid position 0 gives "9" and position 9 gives "0".
                if(orderBy){
                    bundleInfo.putString("indexid", String.valueOf(position));
                }else{
                    bundleInfo.putString("indexid", String.valueOf(videos.size() - position - 1));//根据最大的集数得到当前的集数
                }

                // A negative selectedIndex leaves the highlight off instead of moving it to the
                // clicked cell.
                if (selectedIndex >= 0) {
                    setSelectedIndex(position);
                }
                // Redraws so the old cell loses the highlight and the new cell gains it before the
                // listener runs.
                notifyDataSetChanged();
                ArrayList<Parcelable> episodes = new ArrayList<>();
                // Each episode becomes a VideoDetailItem in grid order, with the grid size as
                // series count and the series id as the shown number.
                for (int i = 0; i < videos.size(); i++) {
                    SeriesBean.VideoBeans bean = videos.get(i);
                    VideoDetailItem detailItem = new VideoDetailItem();
                    detailItem.setContentId(bean.getContentId());
                    detailItem.setSeriescount(videos.size());
                    detailItem.setProductId(bean.getProductId());
                    detailItem.setTitle(bean.getTitle());
                    detailItem.setShowNum(String.valueOf(bean.getSeriesId()));
                    episodes.add(detailItem);
                }
                bundleInfo.putBoolean("orderBy", orderBy);
                bundleInfo.putParcelableArrayList("episodes", episodes);
                // listener must be non-null; it receives the fully built Bundle.
                listener.onClickType(bundleInfo);

            }
        });

        return convertView;
    }
}
