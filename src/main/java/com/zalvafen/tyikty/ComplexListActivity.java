/*
 * Shows a paged list of videos for a title and click parameter taken from the launching intent.
 * Each load puts the next page number, a page size of 10, the click parameter and the recommendid
 * extra in a Bundle and runs a new ComplexListTask with it. A header pull restarts at page 1,
 * while a footer pull, a click on the row past the last video, or a centre key press on that row
 * asks for the page after pageNo. The public callbacks setupAdapter, onEmptyPage, onDataLoaded and
 * showError dismiss the loading dialog and refresh the list. They also close whichever pull view
 * the refreshing flag names, and step pageNo back when a load fails.
 */
package com.zalvafen.tyikty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.SearchResultFregmentAdapter;
import com.zalvafen.tyikty.asynctasks.ComplexListTask;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.PullToRefreshView.OnFooterRefreshListener;
import com.zalvafen.tyikty.view.PullToRefreshView.OnHeaderRefreshListener;
import com.zalvafen.tyikty.view.TelecomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComplexListActivity extends BaseActivity implements View.OnClickListener, OnFooterRefreshListener, OnHeaderRefreshListener{

	private TextView backButton;
	private TextView titleView;
	private TelecomListView listView;
	private PullToRefreshView refreshView;
	Context context;
	private String title;
	private String clickParam;
	private ComplexListTask listTask;
	private SearchResultFregmentAdapter adapter;
	MyProgressDialog progressDialog;
	
	public final int defaultPage = 0;
	public final int pageStep = 1;
	public final int errorPage = 3;
	
	/**
	 * Number of the last page requested. loadPage raises it before sending, so 0 means nothing has
	 * been requested yet and the first request is page 1.
	 */
	int pageNo = 0 ;
	/**
	 * The adapter is built over this same list, so whatever is added to it appears after
	 * notifyDataSetChanged.
	 */
	public ArrayList<VidoeInfo.VideoBean> videos = new ArrayList<VidoeInfo.VideoBean>();
    
	/**
	 * True while a header pull is running and false for footer and next-page loads. It picks which
	 * pull view to close and how a failure resets pageNo.
	 */
	public boolean refreshing = false;
	/**
	 * The argument is not used: the page comes from the field, pre-incremented, so with pageNo 2
	 * the request asks for page 3.
	 */
	private void loadPage(int pageNo)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("pno", ++ this.pageNo);
		// Only a request for page 1, at startup or after a header refresh, pauses the list view
		// first.
		if (this.pageNo ==1){
			listView.pauseLoading();
		}
		bundle.putInt("psize", 10);
		bundle.putString("clickParam", clickParam);
		bundle.putString("recommendid", getIntent().getStringExtra("recommendid"));
		// A new task is made for each call, and listTask keeps only the latest one, which is the
		// one the back key cancels.
		listTask = new ComplexListTask(context);
		listTask.execute(bundle);
	}
	
	private void initViews(){
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title_view);
		
		titleView.setText(title);
		
		listView = (TelecomListView) findViewById(R.id.complex_list_container);
		refreshView = (PullToRefreshView) findViewById(R.id.complex_main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(ComplexListActivity.this);
		refreshView.setOnFooterRefreshListener(ComplexListActivity.this);
		backButton.setOnClickListener(this);
		// Removes any scroll listener from the list, so further pages come from the pull view, the
		// footer row click or the centre key.
		listView.setOnScrollListener(null);
		// pageNo is still 0 here, so this asks for page 1.
		loadPage(pageNo);
	}
	
	@Override
	public void initView2() {
		this.activityName = ComplexListActivity.class.getSimpleName();
	}
	
	
	@Override
    public void onHeaderRefresh(PullToRefreshView view) {
		refreshing = true;
		// Resetting to defaultPage makes loadPage request page 1 again.
		pageNo = defaultPage;
		loadPage(pageNo);
    }
	
	public void onDataLoaded(List<VidoeInfo.VideoBean> vidoeInfo){
		// A null list means the load failed.
		if (vidoeInfo == null) {
			if(!refreshing) {
				// Undoing the increment from loadPage makes the next footer pull ask for the same
				// page again; for example, a failed page 3 leaves pageNo at 2.
				pageNo--;
				refreshView.onFooterRefreshComplete();
				new DialogFactory(context).showToast(context.getResources().getString(R.string.request_data_failure), Toast.LENGTH_SHORT);
			} else {
				// A failed refresh leaves no page counted, so the next load starts again at page
				// 1.
				pageNo = defaultPage;
				listView.pauseLoading();
				refreshView.onHeaderRefreshComplete();
				new DialogFactory(context).showToast(context.getResources().getString(R.string.request_data_failure), Toast.LENGTH_SHORT);
			}
			return ;
		}
		// refreshing tells which pull view to close.
		adapter.notifyDataSetChanged();
		// The list argument is only checked for null, because the adapter reads the videos field.
		// The closed pull view then shows the time of this update as yyyy/MM/dd HH:mm.
		if(refreshing) {
			refreshView.onHeaderRefreshComplete(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis()))) ;
		} else {
			refreshView.onFooterRefreshComplete(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis()))) ;
		}
	}
	
	/** An empty page: a footer load steps pageNo back, so the next pull asks for the same page again. */
	public void onEmptyPage() {
		if (!refreshing) {
			pageNo--;
		}
		setupAdapter();
	}

	/**
	 * Position of the row last selected by keypad navigation. dispatchKeyEvent reads it to spot
	 * the footer row.
	 */
	int focusedPosition = 0;
	@SuppressLint("SimpleDateFormat")
	public void setupAdapter(){
		// The loading dialog from onCreate is cancelled on the first call, and later calls find it
		// null.
		if (progressDialog !=null){
			progressDialog.cancel();
			progressDialog = null;
		}
		// The first call builds the adapter and its listeners. Later calls only refresh the list
		// through onDataLoaded, which gets the videos field rather than a task result.
		if (adapter == null) {
			adapter = new SearchResultFregmentAdapter(context, videos);
			adapter.setEnabled(false);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Positions below videos.size() are videos, and any larger position is the
					// extra footer row.
					if (videos.size()>position){
						VidoeInfo.VideoBean video = videos.get(position);
						// categoryId must be numeric text, since Integer.parseInt throws
						// NumberFormatException otherwise.
						int clickType = AreacodeFragmentUtil.mapClickTypeCode(Integer.parseInt(video.getCategoryId()),video.getContentType());
						Intent intent = new Intent();
						String productId = TextUtils.isEmpty(video.getProductId())?video.getProductID():null;
						// The detail screen opens when the product id is in the free list or
						// Util.isAccessAllowed passes. Otherwise the click does nothing.
						if (!FreeProductId.containsFreeProductId(context, productId)&&!Util.isAccessAllowed(context)) {
							return ;
						}
						intent.setClass(context, VideoDetailNewActivity.class);
						intent.putExtra("contentId", video.getContentId());
						// Passes the mapped click type as an int extra, unlike the clickParam
						// string this screen received.
						intent.putExtra("clickParam",clickType );
						context.startActivity(intent);
					}else{
						// a position past the data is the footer item: load the next page
						refreshing = false;
						loadPage(pageNo);
					}	
				}
 
			});
			
			listView.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					focusedPosition = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		} else {
			onDataLoaded(videos);
		}
	}
	
	@Override
    public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull asks for the page after pageNo.
		refreshing = false;
		loadPage(pageNo);
    }

	public void showError() {
		if (progressDialog !=null){
			progressDialog.cancel();
			progressDialog = null;
		}
		new DialogFactory(this).showToast(getResources().getString(R.string.request_data_failure), Toast.LENGTH_SHORT);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		ULog.debug("list.size"+videos.size());
		ULog.debug("footPos"+focusedPosition);
		// A focusedPosition equal to videos.size() is the row just past the last video. A centre
		// key press there loads the next page, and the event still goes on to default handling.
		if(focusedPosition == videos.size() && KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
			   loadPage(pageNo);
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onForeground() {
		listView.loadVisibleImages();
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
        	finish();
            break;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complex_list);
		context = this;
		progressDialog = MyProgressDialog.createDialog(context,getString(R.string.loading));
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog, and returning false lets the key go on to normal
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK&& progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				return false;
			}
		});
		progressDialog.show();
		title = getIntent().getStringExtra("title");
		pageLabel = title;
		clickParam =getIntent().getStringExtra("clickParam");
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the running page load. Any key, not just back, also closes and drops the
		// loading dialog before default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode&&listTask!=null){
			listTask.cancel(true);
		}
		if (progressDialog !=null){
			progressDialog.cancel();
			progressDialog = null;
		}
		return super.onKeyDown(keyCode, event);
	}

}
