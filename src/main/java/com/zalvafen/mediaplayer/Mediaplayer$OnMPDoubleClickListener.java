package com.zalvafen.mediaplayer;

import android.view.View;

/**
 * 双击播放画面。
 */
public interface Mediaplayer$OnMPDoubleClickListener {

	void onMPDoubleClick(View view);
}
