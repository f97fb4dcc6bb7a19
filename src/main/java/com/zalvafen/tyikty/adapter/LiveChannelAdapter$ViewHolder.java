package com.zalvafen.tyikty.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Views of one channel row. Fields ending in 1 belong to slot reserve_one, and those ending in 2
 * to reserve_two.
 */
class LiveChannelAdapter$ViewHolder {
    MyImageView coverImage;

    ImageView badge;

    RelativeLayout container;

    TextView title1;

    TextView title2;

    RelativeLayout layout1;

    RelativeLayout layout2;

    TextView replayTag2;

    TextView replayTag1;

    TextView time1;

    TextView time2;

    TextView liveTag1;

    TextView liveTag2;
}
