package com.zalvafen.tyikty.fragment;

import android.view.View;

import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.utils.ULog;

class HDRecommendFragment$3
        implements View.OnClickListener
{
    final HDRecommendFragment fragment;
    final VideoEntity.VidoeInfo.VideoBean bean;

    HDRecommendFragment$3(HDRecommendFragment fragment, VideoEntity.VidoeInfo.VideoBean bean)
    {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View view)
    {
        // With no listener the click is only logged.
        if (this.fragment.listener != null)
            this.fragment.listener.onItemClick(view, this.bean);
        ULog.info("view.setOnClickListener");
    }
}
