package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.PushVideoRecmmendAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送到电视与推荐. Opened with the push bundle under "video_infos" (push_type, from_type, and for a
 * video the streams under "VideoPlayArray", its contentId and productId; from the settings it
 * carries no video). The renderer is driven by PushActivity, which is opened at once with the
 * same bundle and again with the push button; DLNAControlCenter shows on that button whether the
 * TV plays. Below it, videos related to the pushed one are offered.
 */
public class PushAndRecomendActivity extends BaseActivity implements View.OnClickListener {

	/** The push button of the open screen, or null; DLNAControlCenter sets its image. */
	public static ImageButton pushButton;

	private Bundle videoInfos;
	private ListView recommendList;
	private TextView emptyView;
	private List<VideoEntity.VidoeInfo.VideoBean> recommendations = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();

	@Override
	protected void initView2() {
		activityName = PushAndRecomendActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_and_recommend);
		videoInfos = getIntent().getBundleExtra("video_infos");
		if (videoInfos == null) {
			videoInfos = new Bundle();
		}
		((TextView) findViewById(R.id.top_title_textview)).setText(R.string.push_recommend_title);
		String title = videoInfos.getString("title");
		((TextView) findViewById(R.id.push_recommend_video_title)).setText(TextUtils.isEmpty(title) ? "" : title);
		pushButton = (ImageButton) findViewById(R.id.push_recommend_push_button);
		pushButton.setImageResource(R.drawable.push_btn_drawavle);
		recommendList = (ListView) findViewById(R.id.push_recommend_list);
		emptyView = (TextView) findViewById(R.id.push_recommend_empty);
		findViewById(R.id.top_back_textview).setOnClickListener(this);
		pushButton.setOnClickListener(this);

		String contentId = getIntent().getStringExtra("contentId");
		if (TextUtils.isEmpty(contentId)) {
			contentId = videoInfos.getString("contentId");
		}
		String productId = getIntent().getStringExtra("productId");
		if (TextUtils.isEmpty(productId)) {
			productId = videoInfos.getString("productId");
		}
		if (TextUtils.isEmpty(contentId)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			new RecommendTask(this).execute(contentId, productId);
		}
		if (savedInstanceState == null) {
			openController();
		}
	}

	private void openController() {
		Intent intent = new Intent(this, PushActivity.class);
		intent.putExtra("video_infos", videoInfos);
		startActivity(intent);
	}

	void showRecommendations(List<VideoEntity.VidoeInfo.VideoBean> videos) {
		recommendations.clear();
		if (videos != null) {
			recommendations.addAll(videos);
		}
		emptyView.setVisibility(recommendations.isEmpty() ? View.VISIBLE : View.GONE);
		recommendList.setAdapter(new PushVideoRecmmendAdapter(this, recommendations));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
			finish();
			break;
		case R.id.push_recommend_push_button:
			openController();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (pushButton != null && pushButton.getContext() == this) {
			pushButton = null;
		}
		super.onDestroy();
	}

	/**
	 * Videos related to the pushed one (params contentId, productId); null when they could not be
	 * loaded.
	 */
	static class RecommendTask extends AsyncTask<String, Void, List<VideoEntity.VidoeInfo.VideoBean>> {
		final PushAndRecomendActivity activity;

		RecommendTask(PushAndRecomendActivity activity) {
			this.activity = activity;
		}

		@Override
		protected List<VideoEntity.VidoeInfo.VideoBean> doInBackground(String... params) {
			try {
				String json = new HttpActions(activity).getRelatedProgram(activity, params[0], params[1], 1, 10,
						new String[] { "imgM6", "imgM7", "productId", "categoryId" }, 1);
				if (!TextUtils.isEmpty(json)) {
					VideoEntity entity = JsonAnalytic.getInstance().parseObject(json, VideoEntity.class);
					if (entity != null && entity.getInfo() != null) {
						return entity.getInfo().getData();
					}
				}
			} catch (TVException e) {
				ULog.error(e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<VideoEntity.VidoeInfo.VideoBean> videos) {
			if (!activity.isFinishing()) {
				activity.showRecommendations(videos);
			}
		}
	}
}
