package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * List of search results showing title, description and image. Tapping a result opens
 * VideoDetailNewActivity. isEnabled and getPageId come from this package's BaseAdapter.
 */
public class SearchResultFregmentAdapter extends BaseAdapter{
    Context context;
    List<VideoEntity.VidoeInfo.VideoBean> videos;
    public SearchResultFregmentAdapter(Context context, List<VideoEntity.VidoeInfo.VideoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the video bean. Callers that need the bean must read
        // videos.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        SearchResultFregmentAdapter$ViewHolder holder;
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.listitem_search, null);
            holder = new SearchResultFregmentAdapter$ViewHolder(this);
            holder.titleView = (TextView) itemView
                    .findViewById(R.id.search_listitem_title);
            holder.imageView = (MyImageView) itemView
                    .findViewById(R.id.search_listitem_image);
            holder.extraView = (TextView) itemView
                    .findViewById(R.id.search_listitem_time);
            holder.descriptionView = (TextView) itemView
                    .findViewById(R.id.search_listitem_desc);
            itemView.setTag(holder);
        } else {
            holder = (SearchResultFregmentAdapter$ViewHolder) itemView.getTag();
        }
        VideoEntity.VidoeInfo.VideoBean bean = videos.get(position);

        // categoryId must be a decimal integer string. Integer.parseInt throws on null or
        // non-numeric text, which fails the bind. The click type is fixed here, at bind time.
        int clickType = AreacodeFragmentUtil.mapClickTypeCode(Integer.parseInt(bean
                .getCategoryId()), bean.getContentType());
        holder.titleView.setText(bean.getTitle());
        // The time line is always hidden in this list.
        holder.extraView.setVisibility(View.GONE);

        holder.descriptionView.setText(bean.getDescription());
        holder.imageView.setImage(bean.getHimgM7(), isEnabled(), getPageId(), 1, position);

        itemView.setOnClickListener(new SearchResultFregmentAdapter$1(this, bean, clickType));
        return itemView;
    }

}
