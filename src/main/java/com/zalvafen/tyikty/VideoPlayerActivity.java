/*
 * Declares the VIDEO_URL extra key, and its initView2 and onClick bodies are empty.
 */
package com.zalvafen.tyikty;

import android.view.View;

public class VideoPlayerActivity extends BaseActivity implements
		View.OnClickListener {

	/** Intent extra 的键：要播放的本地文件路径 */
	public static final String VIDEO_URL = "video_url";

	@Override
	protected void initView2() {

	}

	@Override
	public void onClick(View v) {
	}

}
