/*
 * Builds a block of programme rows followed by an optional strip of channel tiles, all inside one
 * vertical LinearLayout root. setData must supply the area and click listener before the view is
 * created. onCreateView inflates the root and initView appends one inflated row per entry of
 * area.getData(), then one container holding a tile per entry of area.getChannels().
 * setContentItem binds a single row and is called again from onResume on rows already in the root.
 * Every click reports an event through Util.reportClick and passes the item's Bundle to the
 * listener.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Areacode3Fragment extends BaseFragment {
    protected static String TAG = Areacode3Fragment.class.getSimpleName();
    /**
     * Both fields are filled only by setData. The click handlers call listener without a null
     * check, so setData must come before any click.
     */
    RecommendArea area;
    OnClickTypeListener listener;
    private ImageView iconView;
    private TextView titleView;
    private View rootView;

    /**
     * Casts rootView to LinearLayout and appends children to it in a fixed order: content rows
     * first, then the channel container last. onResume relies on the rows sitting directly after
     * the layout's first child.
     */
    private void initView(LayoutInflater inflater, View rootView) {
        try {
            // 顶部布局部分
            iconView = (ImageView) rootView.findViewById(R.id.areacode3_content_icon);
            titleView = (TextView) rootView.findViewById(R.id.areacode3_content_title_iv);
            List<RecommendData> contents = area.getData();
            if (contents != null && contents.size() > 0) {
                for (int i = 0; i < contents.size(); i++) {
                    // Inflated with a null parent, so the item's root layout_ attributes are not
                    // applied. The row takes default LinearLayout params when it is added to
                    // rootView.
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.areacode3_content_item, null);
                    setContentItem(linearLayout, i, contents);
                    ((LinearLayout) rootView).addView(linearLayout);
                }
            }
            // 底部布局部分
            List<RecommendData> channels = area.getChannels();
            if (channels != null && channels.size() > 0) {
                // The container is created only when there is at least one channel. With no
                // channels, the rows are the last children of the root.
                RelativeLayout containerLayout = (RelativeLayout) inflater.inflate(R.layout.areacode3_container, null);
                LinearLayout channelsLayout = (LinearLayout) containerLayout.findViewById(R.id.areacode3_channels);
                for (int i = 0; i < channels.size(); i++) {
                    RecommendData channel = channels.get(i);
                    // Sets the type on the channel bean held inside area before it is turned into
                    // the tag Bundle. Later reads of this channel therefore see type 1.
                    channel.setLiveType(1); // 频道图片类型
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.areacode3_channels_item, null);
                    linearLayout.setTag(Util.toBundle(channel));
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Channel tiles report the "liveName" entry of their Bundle. Content
                            // rows report "title" instead.
                            Bundle extras = (Bundle) v.getTag();
                            if (area != null && area.getLabel() != null) {
                                Util.reportClick(10003, area.getLabel().getName(), extras.getString("liveName"));
                            }
                            listener.onClickType(extras);
                        }
                    });
                    // A cover image is requested only for a non-empty URL. Otherwise the tile
                    // keeps whatever the item layout shows by default.
                    if (channel.getCover() != null && channel.getCover().length() > 0) {
                        MyImageView imageView = (MyImageView) linearLayout.findViewById(R.id.areacode_channel_item_icon);
                        imageView.setImage(channel.getCover(), isEnabled(), getPageId());
                    }
                    channelsLayout.addView(linearLayout);
                }
                ((LinearLayout) rootView).addView(containerLayout);
            }
        } catch (Exception e) {
            // Any exception stops building at that point. Rows and tiles already added stay in the
            // root.
            ULog.error("initView exception: " + e.getMessage());
        }
    }

    /**
     * Binds one row from contents.get(positon) and tags the row with that item's Bundle. Calling
     * it again on the same row overwrites the tag, texts and listeners, so repeated calls from
     * onResume are harmless.
     */
    private void setContentItem(LinearLayout linearLayout, int positon, List<RecommendData> contents) {
        try {
            ImageView itemIcon = (ImageView) linearLayout.findViewById(R.id.areacode3_content_item_icon);
            TextView itemTime = (TextView) linearLayout.findViewById(R.id.areacode3_content_item_time);
            TextView itemTitle = (TextView) linearLayout.findViewById(R.id.areacode3_content_item_title);
            TextView itemDsrp = (TextView) linearLayout.findViewById(R.id.areacode3_content_item_desRp);
            TextView itemLiveName = (TextView) linearLayout.findViewById(R.id.areacode3_item_livename);
            LinearLayout contentHeat = (LinearLayout) linearLayout.findViewById(R.id.areacode3_content_heat);
            ImageView itemLine = (ImageView) linearLayout.findViewById(R.id.areacode3_line);
            RecommendData content = contents.get(positon);
            linearLayout.setTag(Util.toBundle(content));
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = (Bundle) v.getTag();
                    if (area != null && area.getLabel() != null) {
                        Util.reportClick(10003, area.getLabel().getName(), extras.getString("title"));
                    }
                    listener.onClickType(extras);
                }
            });
            // Only types 0, 1 and 2 pick an icon. Any other value leaves the icon from the layout
            // or from an earlier bind.
            switch (content.getLiveType()) {
                case 0:
                    itemIcon.setImageResource(R.drawable.icon_live_yellow);
                    break;
                case 1: // 频道图片类型
                    itemIcon.setImageResource(R.drawable.icon_live_pink);
                    break;
                case 2:
                    itemIcon.setImageResource(R.drawable.icon_live_green);
                    break;
            }
            // Reformats the start time to hour and minute, e.g. a time part of "19:05:00" is shown
            // as "19:05". A value that does not parse throws here, so the title, description, heat
            // area and divider of this row are left unbound. An empty start time keeps the
            // previous text.
            if (contents.get(positon).getStartTime() != null && contents.get(positon).getStartTime().length() > 0) {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startd = format1.parse(content.getStartTime());
                SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
                String start = format2.format(startd);
                itemTime.setText(start);
            }
            itemTitle.setText(content.getTitle());
            itemDsrp.setText(content.getDescription());
            itemLiveName.setText(content.getLiveName());
            // Type 2 rows hide the heat area entirely. All other types get a clickable heat area
            // with its own Bundle.
            if (content.getLiveType() == 2) {
                contentHeat.setVisibility(View.GONE);
            } else {
                // Built by hand rather than with Util.toBundle, with fixed values clickType 0,
                // clickParam "1" and name "边看边聊", plus the item's own fields.
                Bundle extras = new Bundle();
                extras.putInt("clickType", 0);
                extras.putString("clickParam", "1");
                extras.putString("contentId", content.getContentId());
                extras.putString("productId", content.getProductId());
                extras.putString("liveId", content.getLiveId());
                extras.putInt("liveType", content.getLiveType());
                extras.putString("title", content.getTitle());
                extras.putString("name", "边看边聊");
                extras.putString("liveName", content.getLiveName());
                extras.putString("startTime", content.getStartTime());
                extras.putString("endTime", content.getEndTime());
                extras.putString("path", content.getPath());
                extras.putString("description", content.getDescription());
                extras.putString("cover", content.getCover());
                contentHeat.setTag(extras);
                contentHeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle extras = (Bundle) v.getTag();
                        if (area != null && area.getLabel() != null) {
                            Util.reportClick(10003, area.getLabel().getName(), extras.getString("title"));
                        }
                        listener.onClickType(extras);
                    }
                });
            }
            // Only the final row hides its divider. With 3 items, position 2 loses its line and
            // positions 0 and 1 keep theirs.
            if (positon == (contents.size() - 1)) {
                itemLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logs and gives up on this row only. The caller continues with the next position.
            ULog.error("setContentItem exception: " + e.getMessage());
        }
    }

    /**
     * Stores the data and listener. It does not rebuild an existing view.
     */
    public void setData(RecommendArea area, OnClickTypeListener listener) {
        this.area = area;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout params and the view is not attached here, as the
        // fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.areacode3_bottom_picture_text, container, false);
        initView(inflater, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows in place, for example to refresh texts and times after the fragment
        // returns.
        if (rootView != null && area != null) {
            List<RecommendData> contents = area.getData();
            if (contents != null) {
                LinearLayout a3 = (LinearLayout) rootView;
                // Child j is bound to content j-1, starting at 1 and bounded by both the list size
                // and the child count. With 3 contents, the root holds one leading child, 3 rows
                // and a channel container, so j runs 1 to 3 and the container at index 4 is never
                // touched.
                for (int j = 1; j < contents.size() + 1 && j < a3.getChildCount(); j++) {
                    LinearLayout itemLayout = (LinearLayout) a3.getChildAt(j);
                    setContentItem(itemLayout, j - 1, contents);
                }
            }
        }
    }

}
