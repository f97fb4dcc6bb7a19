package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.DownloadAkPackageListAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.beans.Areacode_92;
import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

/**
 * 报刊下载: the latest issue of a morning paper as a package of videos to take offline. The paper
 * comes under "DownloadAkPackageInfo" (its name and latest-issue path; a push message also gives
 * "title" and "path"). The issue lists its videos; those already in the downloads table show with
 * their progress (DownloadAkPackageListAdapter resumes unfinished ones). "Download" asks the
 * download auth for every video not yet listed; GetDownloadInfoTask then starts it and hands its
 * record to updateDownloadBean. A finished video plays from its file.
 */
public class DownloadAkPackageActivity extends BaseActivity implements View.OnClickListener {

	private List<Areacode_92.Data> issueItems = new ArrayList<Areacode_92.Data>();
	private List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
	private DownloadAkPackageListAdapter adapter;
	private ListView listView;
	private TextView messageView;

	@Override
	protected void initView2() {
		activityName = DownloadAkPackageActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_ak_package);
		NewsPaperSubBeans.Data paper = getIntent().getParcelableExtra("DownloadAkPackageInfo");
		String title = getIntent().getStringExtra("title");
		String path = getIntent().getStringExtra("path");
		if (paper != null) {
			if (TextUtils.isEmpty(title)) {
				title = paper.getName();
			}
			if (TextUtils.isEmpty(path)) {
				path = paper.getJsonpath_latest();
			}
		}
		((TextView) findViewById(R.id.top_title_textview)).setText(title);
		listView = (ListView) findViewById(R.id.download_ak_package_list);
		messageView = (TextView) findViewById(R.id.download_ak_package_message);
		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.download_ak_package_download).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playDownloaded(adapter.getDownloadBean(position));
			}
		});

		if (TextUtils.isEmpty(path)) {
			messageView.setText(R.string.download_ak_package_empty);
		} else {
			messageView.setText(R.string.common_loading);
			new LoadIssueTask(this).execute(path);
		}
	}

	void showIssue(List<Areacode_92.Data> items) {
		issueItems.clear();
		downloadBeans.clear();
		if (items != null) {
			issueItems.addAll(items);
			for (Areacode_92.Data item : items) {
				DownloadBean bean = findDownload(item.contentId);
				if (bean != null) {
					downloadBeans.add(bean);
				}
			}
		}
		if (issueItems.isEmpty()) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.download_ak_package_empty);
		} else {
			messageView.setVisibility(downloadBeans.isEmpty() ? View.VISIBLE : View.GONE);
			messageView.setText(getString(R.string.download_ak_package_count, issueItems.size()));
		}
		// Built once: the adapter starts the unfinished downloads it is given.
		adapter = new DownloadAkPackageListAdapter(this, downloadBeans);
		listView.setAdapter(adapter);
	}

	/** The newest download record of a content, or null. */
	private DownloadBean findDownload(String contentId) {
		if (TextUtils.isEmpty(contentId)) {
			return null;
		}
		ArrayList<DownloadInfo> infos = Downloads.getDownloadsByStatusAndContentId(this, null, null, contentId);
		if (infos == null || infos.isEmpty()) {
			return null;
		}
		DownloadBean bean = new DownloadBean();
		bean.setDownloadInfo(infos.get(infos.size() - 1));
		return bean;
	}

	/**
	 * The download record of a video that has just been started (GetDownloadInfoTask).
	 */
	public void updateDownloadBean(DownloadBean bean) {
		if (bean == null || bean.getDownloadInfo() == null || adapter == null) {
			return;
		}
		String contentId = bean.getDownloadInfo().contentId;
		for (int i = 0; i < downloadBeans.size(); i++) {
			if (TextUtils.equals(contentId, downloadBeans.get(i).getDownloadInfo().contentId)) {
				downloadBeans.set(i, bean);
				adapter.notifyDataSetChanged();
				return;
			}
		}
		downloadBeans.add(bean);
		messageView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void downloadAll() {
		int requested = 0;
		for (Areacode_92.Data item : issueItems) {
			if (TextUtils.isEmpty(item.contentId) || findDownload(item.contentId) != null) {
				continue;
			}
			AuthAsyncTask.DownloadAuthShowDialog(this, item.productId, item.contentId, item.title, true);
			requested++;
		}
		if (requested == 0) {
			new DialogFactory(this).showToast(getString(R.string.download_ak_package_all_listed), Toast.LENGTH_SHORT);
		}
	}

	private void playDownloaded(DownloadBean bean) {
		if (bean == null || bean.getDownloadInfo().status != 3) {
			return;
		}
		Intent intent = new Intent(this, VideoPlayerLandActivity.class);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("localVideoPath", bean.getDownloadInfo().filePath);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.download_ak_package_download:
			downloadAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the issue (an area of type 92) at the given path; null when it could not be read.
	 */
	static class LoadIssueTask extends AsyncTask<String, Void, List<Areacode_92.Data>> {
		final DownloadAkPackageActivity activity;

		LoadIssueTask(DownloadAkPackageActivity activity) {
			this.activity = activity;
		}

		@Override
		protected List<Areacode_92.Data> doInBackground(String... params) {
			try {
				String json = new HttpActions(activity).getOmsPath(activity, params[0]);
				Areacode_92 issue = JsonAnalytic.getInstance().parseAreacode92(json);
				return issue == null ? null : issue.data;
			} catch (Exception e) {
				ULog.error("LoadIssueTask: " + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Areacode_92.Data> items) {
			if (!activity.isFinishing()) {
				activity.showIssue(items);
			}
		}
	}
}
