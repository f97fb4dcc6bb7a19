package com.zalvafen.tyikty.adapter;

import android.widget.CompoundButton;

import com.zalvafen.tyikty.beans.FavoriteEntity;

/**
 * Writes the check state into the bean it was made for. bean.isSelected is what getView restores,
 * so the selection survives recycling.
 */
class FavoriteNewListAdapter$1 implements CompoundButton.OnCheckedChangeListener {
    final FavoriteNewListAdapter adapter;
    final FavoriteEntity.FavoriteInfo.FavoriteBean bean;

    FavoriteNewListAdapter$1(FavoriteNewListAdapter adapter, FavoriteEntity.FavoriteInfo.FavoriteBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.bean.isSelected = isChecked;
    }
}
