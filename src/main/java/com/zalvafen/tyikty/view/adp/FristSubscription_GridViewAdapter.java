/*
 * Shows newspaper subscriptions in a grid, with a cover, a name and a check mark for chosen
 * entries. The `type` field on each Data item stores the choice: 1 means subscribed, and 0 or -1
 * mean not subscribed. Tapping a cover flips that field on the shared item and rebinds the grid.
 * The caller can therefore read the choices back from the list it passed in.
 */
package com.zalvafen.tyikty.view.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:类的描述：第一次进入的报刊订阅
 */
public class FristSubscription_GridViewAdapter extends BaseAdapter {

    private List<NewsPaperSubBeans.Data> subscriptions = new ArrayList<NewsPaperSubBeans.Data>();
    private Context context;
    private Boolean selectable = false;


    public FristSubscription_GridViewAdapter(Context context, List<NewsPaperSubBeans.Data> subscriptions, Boolean selectable) {
        super();
        this.context = context;
        // This is the caller's own list, not a copy, so the type changes made by clicks are
        // visible to the code that supplied it.
        this.subscriptions = subscriptions;
        this.selectable = selectable;

    }

    @Override
    public int getCount() {
        return subscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return subscriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem viewItem = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newspaper_sub,
                    null);
            viewItem = new ViewItem();
            viewItem.cover = (MyImageView) convertView
                    .findViewById(R.id.cover_newspaper_sub);
            viewItem.checkMark = (MyImageView) convertView
                    .findViewById(R.id.cover_newspaper_checkmark);

            viewItem.nameView = (TextView) convertView
                    .findViewById(R.id.paper_name);
            viewItem.subtitle = (TextView) convertView
                    .findViewById(R.id.sub_type);

            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }
        final NewsPaperSubBeans.Data data = subscriptions.get(position);
        // An empty or null cover URL falls back to a bundled default drawable instead of loading
        // an image.
        if (TextUtils.isEmpty(data.getCover())) {
            viewItem.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
        } else {
            viewItem.cover.setImage(data.getCover());
        }
        viewItem.cover.setUseAnima(false);

        viewItem.nameView.setText(data.getName());

        // Only type 1 shows the check mark; any other value, including 0, -1 or an unexpected one,
        // hides it with GONE.
        if (data.getType() == 1) {
            viewItem.checkMark.setVisibility(View.VISIBLE);
            viewItem.checkMark.setImageDrawable(context.getResources().getDrawable(R.drawable.check_mark));
        } else {
            viewItem.checkMark.setVisibility(View.GONE);
        }
        // The listener captures the Data for this position, so taps on a recycled cell change the
        // item now bound to it. The cycle goes 0 → 1 → -1 → 1, and a value such as 2 goes to -1.
        viewItem.cover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle the subscription state
                if (data.getType() == 0 || data.getType() == -1) {
                    data.setType(1);
                } else {
                    data.setType(-1);
                }
                // Rebinding the grid makes getView redraw the check mark from the new type.
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    static class ViewItem {
        public MyImageView cover;
        public MyImageView checkMark;
        public TextView nameView;
        public TextView subtitle;
    }
}
