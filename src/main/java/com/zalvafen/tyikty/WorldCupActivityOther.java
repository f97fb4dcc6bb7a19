/*
 * Shows a World Cup page in two stages. GetWorldCupTask runs with clickParam in onCreate,
 * onNewIntent and on refresh. A non-empty list passed to setItems posts msgLoadMore, whose handler
 * starts GetMoreTask. That task fetches JSON for each item's path and hands the bundles to
 * showContent, which fills the container through AreacodeFragmentManager. state marks the running
 * stage (1 first task, 2 GetMoreTask, 0 idle or failed) so onPressBack can cancel the right task.
 * Errors post msgError, which shows a server-error toast.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.asynctasks.GetWorldCupTask;
import com.zalvafen.tyikty.fragment.AreacodeFragmentManager;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class WorldCupActivityOther extends BaseActivity implements OnClickListener{
	private ImageButton backButton;
	private ImageButton refreshButton;
	private TextView titleView;
	private ImageButton searchButton;
	private Handler appHandler;
	private AreacodeFragmentManager fragmentManager;
	private GetWorldCupTask worldCupTask;
	GetMoreTask moreTask;
	private LinearLayout container;
	
	private ScrollView scrollView;
	private String clickParam;
	private String title;
	List<Bundle> items;
	Context context;
	List<Bundle> moreResults;
	
	int state;
	public final int msgLoadMore = 3;
	public final int msgError = 6;
	
	public WorldCupActivityOther() {
		
	}
	
	private void initViews() {
		// The back button posts message 6 to this application-wide handler instead of finishing
		// the activity itself.
		appHandler=((BaseApplication)getApplication()).getHandler();
		backButton = (ImageButton) findViewById(R.id.common_btn_back);
		titleView = (TextView) findViewById(R.id.common_title);
		refreshButton=(ImageButton) findViewById(R.id.common_btn_refresh);
		searchButton=(ImageButton) findViewById(R.id.common_btn_search);
		container = (LinearLayout) findViewById(R.id.worldcup_block_sort_container);
		scrollView = (ScrollView) findViewById(R.id.worldcup_content);
		if(fragmentManager==null){
			// Created only once. context must already be this activity, which onCreate sets before
			// calling initViews, so the cast holds.
			fragmentManager=new AreacodeFragmentManager((BaseActivity)context, R.id.worldcup_block_sort_container, R.id.worldcup_block_sort_container,null);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		refreshButton.setVisibility(View.VISIBLE);
		titleView.setText(title);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void initView2() {
		activityName=WorldCupActivityOther.class.getSimpleName();
	}
	
	public void setItems(List<Bundle> items) {
		// null posts msgError. An empty list is stored but posts nothing, so state keeps its value
		// (1 after onCreate) and onPressBack still returns true.
		if(items == null) {
			handler.sendEmptyMessage(msgError);
		}
		this.items = items;
		if(items != null && items.size() > 0) {
			handler.sendEmptyMessage(msgLoadMore);
		}
	}
	
	/**
	 * Created with no Looper argument during construction, so messages run on the main thread,
	 * where showing toasts and starting tasks is allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case msgLoadMore:
				state = 2;
				// Each load-more message starts a fresh GetMoreTask and records it for
				// onPressBack.
				moreTask = new GetMoreTask(WorldCupActivityOther.this);
				moreTask.execute();
				break;
			case msgError:
				state = 0;
				new DialogFactory(context).showToast(getResources().getString(R.string.server_error),Toast.LENGTH_SHORT);
				break;
			}
		}
	};
	
	public void showContent(List<Bundle> list) {
		try {
			// Old fragments are cleared and the view scrolled to the top only when the container
			// was found. addFragments runs either way.
			if(container != null) {
				fragmentManager.clearFragments();
				scrollView.scrollTo(0, 0);
			}
			fragmentManager.addFragments(1,1, list);
		} catch(Exception e) {
			handler.sendEmptyMessage(msgError);
			ULog.error("setContent exception: " + e.getMessage());
		}
		// Reset even after an exception, so onPressBack treats the page as idle.
		state = 0;
	}
	
	class GetMoreTask extends AsyncTask<Void, Void, List<Bundle>> {
		private MyProgressDialog progressDialog;
		final WorldCupActivityOther activity;
        
		GetMoreTask(WorldCupActivityOther activity) {
			this.activity=activity;
		}
		
		/**
		 * Runs on the background thread through doInBackground. Each item becomes a new bundle
		 * with its index, its path and the JSON fetched for that path, in the same order as items.
		 */
		protected List<Bundle> loadMore(Void... params) {
			List<Bundle> list = new ArrayList<Bundle>();
			try {
				HttpActions actions = new HttpActions(activity.context);
				for(int i=0;i<activity.items.size();i++) {
					String path = activity.items.get(i).getString("path");
					Bundle bundle = new Bundle();
					bundle.putInt("index", activity.items.get(i).getInt("index"));
					String json = actions.getOmsPath(activity.context, path);
					bundle.putString("path", path);
					ULog.info(path + "\n" + json);
					bundle.putString("json", json);
					list.add(bundle);
				}
			} catch (Exception e) {
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
				// partly filled list returned below is never shown.
				cancel(true);
				handler.sendEmptyMessage(msgError);
				ULog.error("getMore exception: " + e.getMessage());
			}
			return list;
		}
		
		protected void onLoaded(List<Bundle> list) {
			super.onPostExecute(list);
			if(progressDialog!=null){
			progressDialog.dismiss();}
			showContent(list);
			// The list is kept in moreResults, which onNewIntent clears.
			moreResults = list;
			
		}

		@Override
		protected List<Bundle> doInBackground(Void... params) {
			return loadMore(params);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			ULog.info("--> onCancelled");
			if(progressDialog!=null){
				
				progressDialog.dismiss();}
		}

		@Override
		protected void onPostExecute(List<Bundle> list) {
			onLoaded(list);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=MyProgressDialog.create(context, context.getString(R.string.loading_text));
			progressDialog.show();
			progressDialog.setCancelable(true);
			// Dismissing the cancelable dialog cancels the task with interrupt, so onCancelled
			// runs instead of onPostExecute.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					cancel(true);
				}
			});
		}
	}
	
	public boolean onPressBack() {
		ULog.debug("onPressBack");
		// Returns true when a task was in flight and got cancelled, false when idle, so the caller
		// knows whether the back press was used.
		boolean flag= true;
		if(state==1){
			if(worldCupTask!=null){
				worldCupTask.cancel(true);
			}
		}else if(state==2){
			if(moreTask!=null){
				moreTask.cancel(true);
			}
		}else{
			flag=false;
		}
		return flag;
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_back:
			// 通知应用处理返回
			if(appHandler!=null){
				appHandler.sendEmptyMessage(6);
			}
			break;
		case R.id.common_btn_refresh:
			// Reruns the first stage with the stored clickParam.
			worldCupTask = new GetWorldCupTask(this);
			worldCupTask.execute(clickParam);
			break;
		case R.id.common_btn_search:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ULog.info(" --> onCreate");
		setContentView(R.layout.activity_worldcup_other);
		context = this;
		clickParam = getIntent().getStringExtra("clickParam");
		title = getIntent().getStringExtra("title");
		// Set before the task starts so a back press during the first load cancels worldCupTask.
		state = 1;
		worldCupTask = new GetWorldCupTask(this);
		worldCupTask.execute(clickParam);
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		clickParam = intent.getStringExtra("clickParam");
		title = intent.getStringExtra("title");
		titleView.setText(title);
		state = 1;
		worldCupTask = new GetWorldCupTask(this);
		worldCupTask.execute(clickParam);
		// The previous page's items and fetched results are dropped; the new task's output
		// replaces them.
		moreResults = null;
		items = null;
	}
	
}
