/*
 * Lists lottery winners, with each row showing a masked mobile number and a prize name. getView
 * inflates a new row on every call and ignores convertView. maskMobile hides the middle four
 * digits of an 11-character number and yields null for any other length.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LotteryListDataList;

import java.util.List;

public class LotteryListAdapter extends BaseAdapter {

    // List to show
    private List<LotteryListDataList> items;

    // Layout Inflater
    private LayoutInflater inflater;

    public LotteryListAdapter(List<LotteryListDataList> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the first three and last four characters and puts four X between them: "12345678901"
     * gives "123XXXX8901". Any length other than 11 returns null.
     */
    private String maskMobile(String mobile) {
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

    @Override
    public int getCount() {
        // Rows map one to one onto the given list, and the item id is just the position.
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
        // A new row is inflated on each call, so row views are never reused.
        View view = inflater.inflate(R.layout.module_lottery_listview_item, null);
        TextView v1 = (TextView) view.findViewById(R.id.lottery_list_item_name_textView);
        v1.setText(maskMobile(items.get(position).getMobile()));
        TextView v2 = (TextView) view.findViewById(R.id.lottery_list_item_gift_textView);
        v2.setText(items.get(position).getPrizeName());
        return view;
    }

}
