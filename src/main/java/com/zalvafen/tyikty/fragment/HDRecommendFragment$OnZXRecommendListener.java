package com.zalvafen.tyikty.fragment;

import android.view.View;

import com.zalvafen.tyikty.beans.VideoEntity;

/**
 * Implemented by the host to handle row clicks. The view's tag is the section code string, or
 * null.
 */
public abstract interface HDRecommendFragment$OnZXRecommendListener
{
  public abstract void onItemClick(View view, VideoEntity.VidoeInfo.VideoBean videoBean);
}
