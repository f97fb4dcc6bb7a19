/*
 * Holds one row's views for LiveStateLliteFragmentAdapter. Each child is looked up by id the first
 * time its getter is called and is cached in a field, so later calls on the same recycled row
 * reuse it. The holder lives in the row's view tag.
 */
package com.zalvafen.tyikty.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.view.MyImageView;

/**
 * 
 * @ClassName LiveStateViewHolder
 * @Declaration 栏目精灵
 *
 */
class LiveStateViewHolder {
    LinearLayout layout;
    MyImageView image;
    TextView title;
    TextView time;
    TextView tag;
    ImageView icon;
    View itemView;
    final LiveStateLliteFragmentAdapter adapter;
    public LiveStateViewHolder(LiveStateLliteFragmentAdapter adapter, View convertView) {
        this.adapter     = adapter;
        this.itemView    = convertView;
    }

    
    public LinearLayout getLayout() {
        // A null lookup result is not cached, so a missing id is searched again on every call.
        if(layout == null) {
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
        return layout;
    }
    
    public MyImageView getImage() {
        if(image == null) {
            image = (MyImageView) itemView.findViewById(R.id.image);
        }
        
        return image;
    }
    
    public TextView getTitle() {
        if(title == null) {
            title = (TextView) itemView.findViewById(R.id.title);
        }
        
        return title;
    }


    public TextView getTime() {
        if(time == null) {
            time = (TextView) itemView.findViewById(R.id.live_time_start);
        }
        
        return time;
    }

    /**
     * Returns the label TextView found by R.id.live_video. It is unrelated to View.getTag, which
     * the adapter uses to store this holder.
     */
    public TextView getTag() {
        if(tag == null) {
            tag = (TextView) itemView.findViewById(R.id.live_video);
        }
        
        return tag;
    }

    public ImageView getIcon() {
        if(icon == null) {
            icon = (ImageView) itemView.findViewById(R.id.forecast_icon);
        }
        
        return icon;
    }
}
