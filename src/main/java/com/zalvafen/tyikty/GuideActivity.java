/*
 * Runs a one-time swipeable guide and closes it either from the last page or from the skip button.
 * A gallery shows the adapter's pages. Tapping a page moves to the next one. Selecting the last
 * page sends a "first_login_action" broadcast. A touch while the last page sits at the window's
 * left edge, or a tap on skip, finishes the activity and turns the guide off through
 * Util.setShowGuide. The listeners are static nested classes that hold the activity and read its
 * gallery and adapter fields, which onCreate sets before attaching them.
 */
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
import android.view.View;
import android.widget.AdapterView;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;
import com.zalvafen.tyikty.utils.Util;

@SuppressLint("HandlerLeak")
public class GuideActivity extends BaseActivity {
	private Button skipButton;
	private RelativeLayout container;
	
	/**
	 * Package-private so the nested listeners can reach the gallery and the adapter directly.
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
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		gallery.setOnTouchListener(new GalleryTouchListener(this));
		skipButton = (Button) findViewById(R.id.splash_skip);
		skipButton.setOnClickListener(new SkipClickListener(this));
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ULog.debug("onCreateOptionsMenu");
		return true;
	}
	

	static class GalleryItemClickListener implements AdapterView.OnItemClickListener {
		final GuideActivity activity;

		GalleryItemClickListener(GuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			// With four pages, a tap on position 0, 1 or 2 selects the next page, and a tap on
			// position 3 does nothing.
			if (position < activity.adapter.getCount() - 1) {
				activity.gallery.setSelection(position + 1);
			}

		}
	}

	static class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
		final GuideActivity activity;

		GalleryItemSelectedListener(GuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			// Sent each time the last page becomes selected, so swiping away and back sends it
			// again.
			if(position == activity.adapter.getCount() - 1) {
				Intent i = new Intent("first_login_action");
				activity.sendBroadcast(i);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	static class GalleryTouchListener implements View.OnTouchListener {
		final GuideActivity activity;

		GalleryTouchListener(GuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The cast needs the adapter to supply ImageView items. The view's window position
			// tells whether the page is still mid-swipe.
			ImageView view = (ImageView) activity.gallery.getSelectedView();
			int[] loc = new int[2];
			view.getLocationInWindow(loc);

			// leave the guide once the last page sits fully in place
			if(activity.gallery.getSelectedItemPosition() == activity.adapter.getCount() - 1) {
				if(loc[0] == 0) {
					activity.finish();
					Util.setShowGuide(activity, false);
					// Returning true consumes the touch, so the gallery does not scroll while the
					// activity closes.
					return true;
				}
			}
			// Returning false leaves the touch to the gallery, so normal swiping still works on
			// every other page.
			return false;
		}
	}

	static class SkipClickListener implements View.OnClickListener {
		final GuideActivity activity;

		SkipClickListener(GuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
			Util.setShowGuide(activity, false);
		}
	}
}
