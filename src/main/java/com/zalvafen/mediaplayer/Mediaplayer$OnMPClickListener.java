package com.zalvafen.mediaplayer;

import android.view.View;

/**
 * 单击播放画面。
 */
public interface Mediaplayer$OnMPClickListener {

	boolean onMPClick(View view);
}
