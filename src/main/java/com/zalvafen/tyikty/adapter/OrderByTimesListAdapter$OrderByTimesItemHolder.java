package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Caches one pay-per-view row's subviews. The cover and extra views are looked up but have no
 * getters, so the adapter fills only the name, validity and package views.
 */
class OrderByTimesListAdapter$OrderByTimesItemHolder
{
    final OrderByTimesListAdapter adapter;
    private MyImageView coverView;
    private TextView extraView;
    private TextView nameView;
    private TextView packageView;
    private View itemView;
    private TextView validityView;

    public OrderByTimesListAdapter$OrderByTimesItemHolder(OrderByTimesListAdapter adapter, View v)
    {
        this.adapter = adapter;
        itemView = v;
        initViews();
    }

    private void initViews()
    {
        coverView = (MyImageView)itemView.findViewById(2131231861);
        nameView = (TextView)itemView.findViewById(2131231858);
        validityView = (TextView)itemView.findViewById(2131231859);
        packageView = (TextView)itemView.findViewById(2131231860);
        extraView = (TextView)itemView.findViewById(2131231862);
    }

    public TextView getNameView()
    {
        return nameView;
    }

    public TextView getPackageView()
    {
        return packageView;
    }

    public TextView getValidityView()
    {
        return validityView;
    }
}
