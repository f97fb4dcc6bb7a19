package com.zalvafen.tyikty.fragment;

import android.view.View;

import com.zalvafen.tyikty.beans.VideoEntity;

/*
 * 推荐项被点击时回调该接口。
 */
public  interface  VDRecommendFragment$OnVDRecommendListener{
	/**
	 * view is the tapped item view. videoBean is the entry it shows.
	 */
	void onItemClick(View view,VideoEntity.VidoeInfo.VideoBean videoBean);
}
