/*
 * Shows a poster with a cover image, a title and a description. onCreate binds the views and runs
 * PosterTVAsyncTask with the intent extras. showPoster is public and fills the views from a
 * bundle's "cover", "title" and "description" keys. The back button and the back key both finish
 * the activity.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.PosterTVAsyncTask;
import com.zalvafen.tyikty.view.MyImageView;

public class PosterTVActivity extends BaseActivity {
    
	private MyImageView coverImage;
	private TextView titleText;
	private TextView descriptionText;

	@Override
	protected void initView2() {
		activityName = PosterTVActivity.class.getSimpleName();
	}

	/**
	 * Set to this activity in onCreate and passed to PosterTVAsyncTask.
	 */
	private Context context;

	/**
	 * Each key is checked on its own, so a missing or empty value leaves that view as the layout
	 * defined it. A null bundle changes nothing.
	 */
	public void showPoster(Bundle bundle) {

		if (bundle != null) {

			if (!TextUtils.isEmpty(bundle.getString("cover"))) {
				coverImage.setImage(bundle.getString("cover"));
			}

			if (!TextUtils.isEmpty(bundle.getString("title"))) {
				String stringtitle = bundle.getString("title");
				titleText.setText(stringtitle);
			}

			if (!TextUtils.isEmpty(bundle.getString("description"))) {
				descriptionText.setText(bundle.getString("description"));
			}
		}
	}


	public void initView() {
		descriptionText = (TextView) findViewById(R.id.tvPosterTVDescription);
		coverImage = (MyImageView) findViewById(R.id.imgPosterTVCover);
		titleText = (TextView) findViewById(R.id.tvPosterTVTitle);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posterview_activity);
		initView();
		context = this;
		// The extras are passed as they are, possibly null, so the task receives whatever the
		// launcher supplied.
		Bundle bundle = getIntent().getExtras();
		PosterTVAsyncTask asyncTask=new PosterTVAsyncTask(context);
		asyncTask.execute(bundle);

		Button button = (Button) findViewById(R.id.btnPosterTVBack);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Back is handled on key release and reported as consumed. Every other key goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			ret = true;
			break;
		default:
			ret = super.onKeyUp(keyCode, event);
			break;
		}

		return ret;
	}

}
