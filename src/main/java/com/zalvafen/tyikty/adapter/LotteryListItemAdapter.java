/*
 * Lists lottery entries in which some items are group header rows and the rest are winner rows.
 * getView draws an item as a header showing its group name when groupHeaders contains it, and
 * otherwise as a row with a masked mobile number and the prize name. groupHeaders starts empty, so
 * until setGroupHeaders is called every item is drawn as a winner row.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LotteryListItem;

import java.util.ArrayList;
import java.util.List;

public class LotteryListItemAdapter extends BaseAdapter {
    private List<LotteryListItem> groupHeaders = new ArrayList<LotteryListItem>();
    private List<LotteryListItem> items;
    private LayoutInflater inflater;
    private Context context;

    public LotteryListItemAdapter(List<LotteryListItem> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Same masking as the plain lottery list, "12345678901" giving "123XXXX8901", but null or
     * empty input returns null without reading its length.
     */
    private String maskMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() == 11) {
                StringBuffer sb = new StringBuffer(mobile);
                StringBuffer userMobile = new StringBuffer();
                String prefix = sb.substring(0, 3);
                String suffix = sb.substring(7);
                for (int i = 0; i < 4; i++) {
                    userMobile = userMobile.append("X");
                }
                return prefix + userMobile.toString() + suffix;
            }
            return null;
        }
        return null;
    }

    /**
     * Replaces the header set; rows drawn after this call use it, and already drawn rows keep
     * their look until redrawn.
     */
    public void setGroupHeaders(List<LotteryListItem> groupHeaders) {
        this.groupHeaders = groupHeaders;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item returns convertView as given, which may itself be null.
        View view = convertView;
        LotteryListItem item = items.get(position);
        if (item != null) {

            // contains uses the item's equals, so an equal item counts as a header even when it is
            // a different object.
            if (groupHeaders.contains(item)) {

                // Both row kinds are inflated afresh on each call, so convertView never holds the
                // wrong kind of row.
                view = LayoutInflater.from(context).inflate(R.layout.module_common_listview_header, null);
                TextView v = (TextView) view.findViewById(R.id.common_list_header_name_textview);
                v.setText(item.getGroupName());
            } else {

                view = inflater.inflate(R.layout.module_lottery_listview_item, null);
                TextView v1 = (TextView) view.findViewById(R.id.lottery_list_item_name_textView);
                // A number that is not 11 characters long leaves the name cell with null text.
                v1.setText(maskMobile(item.getMobile()));
                TextView v2 = (TextView) view.findViewById(R.id.lottery_list_item_gift_textView);
                v2.setText(item.getPrizeName());
            }

        }
        return view;
    }

}
