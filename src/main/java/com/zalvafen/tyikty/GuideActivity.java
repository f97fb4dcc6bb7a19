package com.zalvafen.tyikty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalvafen.tyikty.adapter.GuideAdapter;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.SingleGallery;

@SuppressLint("HandlerLeak")
public class GuideActivity extends BaseActivity {
	private Button skipButton;
	private RelativeLayout container;
	
	/**
	 * Package-private so the listener classes in this package can read the gallery and its adapter
	 * when events arrive.
	 */
	SingleGallery gallery;
	GuideAdapter adapter;

	@Override
	protected void initView2() {
		activityName = GuideActivity.class.getSimpleName();
	}
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		gallery = (SingleGallery) findViewById(R.id.splash_gallery);
		container = (RelativeLayout) findViewById(R.id.container);
		
		adapter = new GuideAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new GuideActivity$1(this));
		gallery.setOnItemSelectedListener(new GuideActivity$2(this));
		gallery.setOnTouchListener(new GuideActivity$3(this));
		skipButton = (Button) findViewById(R.id.splash_skip);
		skipButton.setOnClickListener(new GuideActivity$4(this));
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ULog.debug("onCreateOptionsMenu");
		return true;
	}
	
}
