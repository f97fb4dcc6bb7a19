/*
 * Binds video search results into rows, recycling views through a ViewHolder, and gives each row a
 * ResultClickListener carrying its bean and a click type derived from the category and content
 * type. On a tap the listener builds a bundle of product, content, title and click-type fields,
 * then opens the detail screen only when the product is listed as free or Util.checkAuth accepts
 * the bundle.
 */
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
import android.content.Intent;
import android.os.Bundle;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.utils.Util;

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
        // Returns the position itself rather than the bean, so callers that need the data must
        // index videos directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.listitem_search, null);
            holder = new ViewHolder(this);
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
            holder = (ViewHolder) itemView.getTag();
        }
        VideoEntity.VidoeInfo.VideoBean bean = videos.get(position);

        // categoryId must parse as an integer; a non-numeric value throws NumberFormatException
        // while the row is bound.
        int clickType = AreacodeFragmentUtil.mapClickTypeCode(Integer.parseInt(bean
                .getCategoryId()), bean.getContentType());
        holder.titleView.setText(bean.getTitle());
        // The extra time field is hidden on every row of this list.
        holder.extraView.setVisibility(View.GONE);

        holder.descriptionView.setText(bean.getDescription());
        // The inherited isEnabled() and getPageId() values and the row position are passed to
        // MyImageView.setImage with the medium image URL.
        holder.imageView.setImage(bean.getHimgM7(), isEnabled(), getPageId(), 1, position);

        // A new listener per bind captures this row's bean and click type, so a recycled view
        // opens the entry it now shows.
        itemView.setOnClickListener(new ResultClickListener(this, bean, clickType));
        return itemView;
    }


     static class ResultClickListener implements View.OnClickListener{

                final SearchResultFregmentAdapter adapter;
                final VideoEntity.VidoeInfo.VideoBean bean;
                final int clickType;

                ResultClickListener(SearchResultFregmentAdapter adapter,
                        VideoEntity.VidoeInfo.VideoBean videobean, int clickType) {
                    this.adapter = adapter;
                    bean = videobean;
                    this.clickType = clickType;
                }

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", bean
                            .getProductID());
                    bundle.putString("contentId", bean
                            .getContentId());
                    bundle.putString("title", bean
                            .getTitle());
                    bundle.putString("clickParam", String
                            .valueOf(clickType));

                    // The auth action is put in before checkAuth sees the bundle, and the same
                    // bundle becomes the detail activity's extras.
                    bundle.putString("auth_action", "play_video");
                    // The free-product check runs first, and checkAuth runs only when it fails; if
                    // both fail, nothing is started.
                    if (FreeProductId.containsFreeProductId(
                            adapter.context, bean.getProductID())
                            || Util.checkAuth(adapter.context, bundle)) {
                        Intent intent = new Intent();
                        intent.setClass(adapter.context,
                                VideoDetailNewActivity.class);
                        intent.putExtras(bundle);
                        adapter.context.startActivity(intent);
                    }
                }
            }

    public static class ViewHolder {
            public TextView titleView;
            public MyImageView imageView;
            public TextView extraView;
            public TextView descriptionView;

            public ViewHolder(SearchResultFregmentAdapter searchresultfregmentadapter1) {
                adapter = searchresultfregmentadapter1;
            }

            final SearchResultFregmentAdapter adapter;
        }
}
