/*
 * Screen that inflates the topicvideolist layout and looks up its topic_content container.
 * initView2 only records the class's simple name as activityName.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.widget.LinearLayout;

public class TopicActivity extends BaseActivity {

	private LinearLayout contentLayout;

	private final String[] viewNames = { "View1", "View2", "View3", "View4",
			"View5", "View6" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicvideolist);
		this.contentLayout = (LinearLayout) findViewById(R.id.topic_content);
	}

	@Override
	public void initView2() {
		activityName = TopicActivity.class.getSimpleName();
	}
}
