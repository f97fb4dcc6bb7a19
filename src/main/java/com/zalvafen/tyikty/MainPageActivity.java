package com.zalvafen.tyikty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalvafen.tyikty.asynctasks.GetMainPageDataTask;
import com.zalvafen.tyikty.fragment.AreacodeFragmentManager;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;
import com.zalvafen.tyikty.view.PullToRefreshView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainPageActivity extends BaseActivity {
    private ImageButton backButton,searchButton;
	PullToRefreshView refreshView;

	AreacodeFragmentManager fragmentManager;
	Handler appHandler;

	MainPageActivity.MyHandler uiHandler;
    MyProgressDialog progressDialog;

	List<Bundle> pageBundles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_mainpage);
		appHandler = ((BaseApplication)getApplication()).getHandler();
		initViews();
		fragmentManager = new AreacodeFragmentManager(this,-1,R.id.mainarea,null);
		// Must exist before the first send below, and before any refresh or data callback uses it.
		uiHandler = new MainPageActivity.MyHandler(this);
		uiHandler.sendEmptyMessage(MainPageActivity.MyHandler.LOAD_MAINPAGE);
	}

	@Override
	protected void initView2() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews(){
		refreshView = (PullToRefreshView)findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				uiHandler.sendEmptyMessage(MainPageActivity.MyHandler.LOAD_MAINPAGE);
			}
		});
		refreshView.initRefresh();

		backButton = (ImageButton)findViewById(R.id.backimagebutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(appHandler!=null){
					appHandler.sendEmptyMessage(6);
				}
			}
		});

		searchButton = (ImageButton)findViewById(R.id.searchbutton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent searchIntent = new Intent(MainPageActivity.this,SearchActivity.class);
				MainPageActivity.this.startActivity(searchIntent);
			}
		});
	}

	/**
	 * Null shows the error and clears pageBundles. Only a non-empty list starts the second stage,
	 * and an empty list just ends the header refresh.
	 */
	public void onPageDataLoaded(List<Bundle> result){
		if(result==null){
			uiHandler.sendEmptyMessage(MainPageActivity.MyHandler.ERROR);
		}
		pageBundles = result;
		if(result!=null&&result.size()>0){
			uiHandler.sendEmptyMessage(MainPageActivity.MyHandler.SHOW_MORE);
		}else if(result!=null){
			uiHandler.sendEmptyMessage(MainPageActivity.MyHandler.LOAD_FINISHED);
		}
	}


	/**
	 * Static and holding only a weak reference, so queued messages do not keep a finished activity
	 * alive. Messages that arrive after it is collected are dropped.
	 */
	static class MyHandler extends Handler{
		private WeakReference<MainPageActivity> activityRef;
		public static final int LOAD_MAINPAGE = 0;
		public static final int ERROR = 1;
		public static final int SHOW_MORE = 2;
		public static final int ERROR_MORE = 3;
		public static final int LOAD_FINISHED = 4;

		public MyHandler(MainPageActivity activity){
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg){
			MainPageActivity activity = activityRef.get();
			if(activity==null){
				return;
			}
			switch (msg.what) {
				case LOAD_MAINPAGE:
					new GetMainPageDataTask(activity).execute();
					break;
				case ERROR:
				case ERROR_MORE:
					if(activity.refreshView!=null){
						activity.refreshView.onHeaderRefreshComplete();
					}
					new DialogFactory(activity).showToast(activity.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT);
					break;
				case SHOW_MORE:
					new MainPageActivity.GetMoreTask(activity).execute();
					break;
				case LOAD_FINISHED:
					if(activity.refreshView!=null){
						// Gives a 19-character local timestamp for the header's "last updated"
						// text.
						String nowtime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
						activity.refreshView.onHeaderRefreshComplete(nowtime);
					}
					break;
			}
		}
	}


	/**
	 * Second stage: for each page bundle, this fetches the JSON at its path and hands the results
	 * to the fragment manager.
	 */
	static class GetMoreTask extends AsyncTask<Void, Void, List<Bundle>> {
		private final MainPageActivity activity;

		GetMoreTask(MainPageActivity activity){
			this.activity = activity;
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			activity.progressDialog = MyProgressDialog.create(activity,activity.getString(R.string.progress_message_loading));
			activity.progressDialog.show();
			// A back press dismisses the dialog, and its dismiss listener cancels the task.
			// Dismissing it after the task has finished calls cancel on a completed task, which
			// has no effect.
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					GetMoreTask.this.cancel(true);
				}
			});
		}

		protected List<Bundle> fetchMore(Void... v){
			List<Bundle> list = new ArrayList<>();
			try {
				HttpActions httpActions = new HttpActions(activity);
				for(int i=0;i<activity.pageBundles.size();i++) {
					String path = activity.pageBundles.get(i).getString("path");
					Bundle bundle = new Bundle();
					// Each result keeps the source bundle's index and path and adds the raw JSON.
					bundle.putInt("index", activity.pageBundles.get(i).getInt("index"));
					String json = httpActions.getJsonString(activity,path);
					bundle.putString("path", path);
					ULog.debug(path+"\n"+json);
					bundle.putString("json", json);
					list.add(bundle);
				}
			} catch (Exception e) {
				// One failed path aborts the whole batch. Once cancelled, onCancelled runs instead
				// of onPostExecute, so the partial list is never shown.
				this.cancel(true);
				// ERROR_MORE also ends the pull-to-refresh header before showing the toast.
				activity.uiHandler.sendEmptyMessage(MyHandler.ERROR_MORE);
				ULog.error("getMore exception: " + e.getMessage());
			}
			return list;
		}

		@Override
		protected List<Bundle> doInBackground(Void... v) {
			return fetchMore(v);
		}

		protected void handleMoreResult(List<Bundle> maplist){
			super.onPostExecute(maplist);
			// Existing fragments are removed first, so a refresh replaces the content rather than
			// appending to it.
			if(activity.fragmentManager.getBackStackCount()>0) {
				// reset the support FragmentManager's saved-state flag so the fragments can be replaced
				try {
					FragmentManager fm = activity.getSupportFragmentManager();
					Field f = fm.getClass().getDeclaredField("mStateSaved");
					f.setAccessible(true);
					f.set(fm, false);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
				activity.fragmentManager.clearFragments();
			}
			activity.fragmentManager.addFragments(1,1,maplist,1);
			if(activity.progressDialog!=null)activity.progressDialog.dismiss();
			// Ends the header refresh with the current time.
			activity.uiHandler.sendEmptyMessage(MyHandler.LOAD_FINISHED);
		}

		@Override
		protected void onPostExecute(List<Bundle> maplist){
			handleMoreResult(maplist);
		}

		@Override
		protected void onCancelled(){
			super.onCancelled();
			if(activity.progressDialog!=null)activity.progressDialog.dismiss();
		}
	}

}
