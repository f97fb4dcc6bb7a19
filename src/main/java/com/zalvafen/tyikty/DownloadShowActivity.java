/*
 * Shows a list of video detail items for one content id. onCreate builds the views, reads
 * "contentId" from the launching intent's extras and calls loadData, which shows a progress dialog
 * and runs a search on a background thread. The parsed results reach the main thread through the
 * handler, which appends them to the shared items list and rebuilds the adapter. onResume sends an
 * empty message, so the list is rebuilt from whatever items already holds.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvafen.tyikty.adapter.DownloadShowListAdapter;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadShowActivity extends BaseActivity {
	private TextView backButton;
	private TextView titleView;
	private ListView listView;
	Context context;
	MyProgressDialog progressDialog;
	private boolean loading = false;

	List<VideoDetailItem> items = new ArrayList<VideoDetailItem>();
	VideoDetailItem detailItem = new VideoDetailItem();
	private DownloadShowListAdapter adapter;
	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * touch views. Every message cancels progressDialog, so it must already exist; onCreate calls
	 * loadData before any onResume.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.cancel();
			// A null obj, as sent from onResume, adds nothing and only redraws the current items.
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<VideoDetailItem> loaded = (List<VideoDetailItem>) msg.obj;
				items.addAll(loaded);
			}
			updateList(items);
		}
	};
	/**
	 * A new adapter is built on every call; the field keeps only the latest one, and that is the
	 * one whose popup menu onDestroy clears.
	 */
	private void updateList(List<VideoDetailItem> list) {
		adapter = new DownloadShowListAdapter(context, list);
		adapter.setAnchorView(getWindow().getDecorView());
		listView.setAdapter(adapter);
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		context = this;
		backButton = (TextView) findViewById(R.id.top_back_textview);
		titleView = (TextView) findViewById(R.id.top_title_textview);
		titleView.setText(context.getResources().getString(R.string.anthology_title));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		progressDialog = MyProgressDialog.create(context, context.getString(R.string.loading_please_wait));
		progressDialog.show();
		// Network access and parsing run off the main thread; loaded is final so the finally block
		// can hand it to the handler.
		Thread thread = new Thread() {
			public void run() {
				final List<VideoDetailItem> loaded = new ArrayList<VideoDetailItem>();
				try {
					HttpActions action = new HttpActions(context);
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("contentid",
							detailItem.getContentId()));
					String rst = action.programSearch(context, "1", 1, 1000, params,
							new String[] { "contentId",
									"productId" });
					// Items are kept only when code is 0, info.total is above 0 and info.data
					// exists; any other response leaves loaded empty.
					if (rst != null && rst.length() > 0) {
						JSONObject jsonObject = new JSONObject(rst);
						if (!jsonObject.isNull("code")) {
							int code = jsonObject
									.getInt("code");
							if (code == 0
									&& !jsonObject
											.isNull("info")) {
								JSONObject info = jsonObject.getJSONObject("info");
								if (!info.isNull("total") && info.getInt("total")>0 && !info.isNull("data") ) {
									JSONArray jsonArray = info.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject2 = jsonArray
												.getJSONObject(i);
										String jsonStr = jsonObject2.toString();
										VideoDetailItem item = new Gson()
												.fromJson(jsonStr,
														VideoDetailItem.class);
										loaded.add(item);
									}
									// Numbers items in reverse of server order: with 3 items,
									// index 0 gets "3", index 1 gets "2" and index 2 gets "1".
									for(int i =0;i<loaded.size();i++){
										loaded.get(i).setShowNum(loaded.size()-i+"");
									}
								}
							}
						}
					}
					
				} catch (Exception e) {
					ULog.error("getData exception: " + e.getMessage());
				} finally {
					// In finally, so the dialog is cancelled even after an exception; loaded then
					// holds the items parsed before the failure, without show numbers.
					handler.sendMessage(handler.obtainMessage(0, loaded));
				}
			}
		};
		thread.start();
	}

	@Override
	protected void initView2() {
		activityName = DownloadShowActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_download_show_list);
		initViews();
		Bundle bundle = getIntent().getExtras();
		// getExtras must be non-null and hold contentId, because the worker thread reads it from
		// detailItem.
		detailItem.setContentId(bundle.getString("contentId"));
		loadData();

	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.clearPopupMenu();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(0);
	}
}
