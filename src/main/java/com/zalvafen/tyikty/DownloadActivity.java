/*
 * Shows a three-page download manager: tasks in progress, finished downloads, and video folders
 * found on storage. The downloading page wraps Downloads database rows in DownloadBean rows.
 * Clicks and bulk buttons change a row's status in memory and then send TYSXService an intent
 * carrying "expectStatu" and the DownloadInfo. Changes come back through the
 * "com.zalvafen.video.refreshUI" broadcast, a connectivity broadcast and onDownloadInfoChanged,
 * which move finished tasks to the downloaded page. Per-page edit flags are kept in step with the
 * edit bars and edit buttons by onPageSelected, onResume and onKeyDown. The local page runs one
 * AsyncTask that lists folders, then another that lists the files of the folder the user picks.
 */
package com.zalvafen.tyikty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.DownloadLocalVideoAdapter;
import com.zalvafen.tyikty.adapter.DownloadLocalVideoFileAdapter;
import com.zalvafen.tyikty.adapter.DownloadedNewListAdapter;
import com.zalvafen.tyikty.adapter.DownloadingNewListAdapter;
import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.beans.FileVideo;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LocalVideoTemp;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.FileUtils;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;
import com.zalvafen.tyikty.view.TabPageIndicator;
import com.zalvafen.tyikty.view.adp.ViewPagerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages are indexed by the order they are added in onCreate: 0 is downloading, 1 is downloaded, 2
 * is local video. Several handlers test viewPager.getCurrentItem() against 0 and 1 with that
 * meaning.
 */
public class DownloadActivity extends BaseActivity {

	/**
	 * Set to this in onCreate before any page is built. Views, strings, service intents and
	 * activity starts all go through it.
	 */
	Context context;

	private Button backButton;

	/** 从用户中心进入下载页面 */
	boolean fromUserCenter = false;

	Button downloadedEditButton;

	private Button downloadedCancelButton;

	private Button downloadedDeleteSelectedButton;

	private Button downloadedDeleteAllButton;

	/**
	 * Its current item decides which page's edit mode the back key leaves.
	 */
	ViewPager viewPager;

	private RelativeLayout dtvBanner;

	private ViewPagerAdapter pagerAdapter;

	/** 编辑模式-下载中 */
	boolean downloadingEditMode = false;
	
	/** 下载中列表 */
	ListView downloadingList;

	Button downloadingEditButton;

	LinearLayout downloadingEditBar;

	private Button downloadingSelectAllButton;

	private Button downloadingPauseAllButton;

	private Button downloadingDeleteAllButton;

	/** 下载中列表对象 */
	DownloadingNewListAdapter downloadingAdapter = null;

	/**
	 * The list the downloading adapter shows. createDownloadingView creates it so that onResume
	 * always has a list to clear. onResume then swaps in a fresh list and adapter, and
	 * onDownloadInfoChanged edits it in place.
	 */
	List<DownloadBean> downloadingBeans = null;

	private TextView downloadingStorageText;
	
	private TextView downloadingEmptyText;

	/** 编辑模式-已下载 */
	boolean downloadedEditMode = false;

	/** 已下载列表 */
	ListView downloadedList;
	DownloadedNewListAdapter downloadedAdapter;
	private TextView downloadedEmptyText;
	private TextView downloadedStorageText;
	LinearLayout downloadedEditBar;

	/** 本地视频列表 */
	ListView localVideoList;
	private TextView localEmptyText;
	TextView localPathText;
	ListView localVideoFilesList;
	/**
	 * One list object, shared with localVideoFileAdapter. ScanVideoPathTask refills it in place so
	 * the adapter sees the new rows after notifyDataSetChanged.
	 */
	List<LocalVideoTemp> localVideoTemps;
	DownloadLocalVideoFileAdapter localVideoFileAdapter;
	/**
	 * Created on the first folder click and then reused. Each folder click hands it to a new
	 * DownloadLocalVideoAdapter, and ScanVideoTask fills it.
	 */
	List<FileVideo> localVideoFiles;
	DownloadLocalVideoAdapter localVideoAdapter;
	/**
	 * Loading footers are shown while a scan runs and removed when its onPostExecute runs.
	 */
	View localVideoListFooter;
	View localVideoFilesFooter;

	/**
	 * Registered in onCreate. onDestroy unregisters both receivers only while this field is
	 * non-null.
	 */
	private DownloadActivity.MyReceiver refreshReceiver = null;
	
	private DownloadActivity.NetChangeReceiver netChangeReceiver;
	
	/**
	 * A folder click starts a scan only while this is null. Clicking the path label cancels the
	 * scan and resets this to null.
	 */
	ScanVideoTask scanVideoTask;
	
	/**
	 * When true, the banner is shown and onKeyDown finishes the activity on any key.
	 */
	private boolean fromDtvActivity = false;

	@Override
	public void initView2() {
		// Sets activityName to the simple class name, "DownloadActivity".
		activityName = DownloadActivity.class.getSimpleName();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		// All three pages are built before the pager adapter exists. onPageSelected and onResume
		// read downloadingAdapter and downloadedAdapter, so those adapters must exist first.
		ULog.info("-->onCreate()");
		super.onCreate(arg0);
		setContentView(R.layout.download);
		context = this;

		backButton = (Button) findViewById(R.id.download_back_button);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		/** 判断是否从个人中心进入下载界面 */
		Intent intent = getIntent();
		// Both extras default to false when absent.
		fromUserCenter = intent.getBooleanExtra("isFromUserCenter", false);
		fromDtvActivity = intent.getBooleanExtra("fromDTvActicity", false);
		dtvBanner = (RelativeLayout) findViewById(R.id.dtv_banner);
		if(fromDtvActivity) {
			dtvBanner.setVisibility(View.VISIBLE);
		}
		
		viewPager = (ViewPager) findViewById(R.id.pager);

		// The page views pair by index with the tab names below: the first view goes with
		// download_mode_3, the second with download_mode_2 and the third with download_mode_4.
		View downloadingView = createDownloadingView();
		View downloadedView = createDownloadedView();
		View localVideoView = createLocalVideoView();

		List<View> pagerViewList = new ArrayList<View>();
		pagerViewList.add(downloadingView);
		pagerViewList.add(downloadedView);
		pagerViewList.add(localVideoView);

		LiveInteractTab interactTab1 = new LiveInteractTab();
		interactTab1.setName(context.getString(R.string.download_mode_3));
		
		LiveInteractTab interactTab2 = new LiveInteractTab();
		interactTab2.setName(context.getString(R.string.download_mode_2));

		LiveInteractTab interactTab3 = new LiveInteractTab();
		interactTab3.setName(context.getString(R.string.download_mode_4));
		
		List<LiveInteractTab> interactTabs1 = new ArrayList<LiveInteractTab>();
		interactTabs1.add(interactTab1);
		interactTabs1.add(interactTab2);
		interactTabs1.add(interactTab3);

		pagerAdapter = new ViewPagerAdapter(interactTabs1, pagerViewList);
		viewPager.setAdapter(pagerAdapter);

		TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.titles);
		tabPageIndicator.setViewPager(viewPager);
		// The listener is set on the indicator rather than the pager. The indicator was just bound
		// to the pager, so page changes reach it through the indicator.
		tabPageIndicator.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				

			}

			@Override
			public void onPageSelected(int position) {
				// When the page was opened from the user center, switching pages leaves the edit
				// controls as they are.
				if (!fromUserCenter) {
					// On page 0, edit mode shows the bar. Otherwise the edit button appears only
					// when the adapter has rows.
					if (position == 0) {
						if (downloadingEditMode) {
							downloadingEditButton.setVisibility(View.GONE);
							downloadingEditBar.setVisibility(View.VISIBLE);
						} else {
							if (downloadingAdapter.isEmpty()) {
								downloadingEditButton.setVisibility(View.GONE);
							} else {
								downloadingEditButton
								.setVisibility(View.VISIBLE);
							}
							downloadingEditBar.setVisibility(View.GONE);
						}
					} else if (1 == position) {
						if(downloadedEditMode) {
							downloadedEditButton.setVisibility(View.GONE);
							downloadedEditBar.setVisibility(View.VISIBLE);
						}else  {
							// The downloaded page decides on the count from loadDownloads()
							// instead of an isEmpty check.
							if (downloadedAdapter.loadDownloads().size() == 0) {
								downloadedEditButton.setVisibility(View.GONE);
							} else {
								downloadedEditButton
								.setVisibility(View.VISIBLE);
							}
							downloadedEditBar.setVisibility(View.GONE);
						} 
					}
					
				}
			}
			
		});

		// Opens on the downloaded page (index 1).
		tabPageIndicator.setCurrentItem(1);

		registerRefreshReceiver();
		// The connectivity receiver is registered once, for the platform's CONNECTIVITY_CHANGE
		// broadcast.
		if(netChangeReceiver==null){
			netChangeReceiver=new DownloadActivity.NetChangeReceiver(); 
			IntentFilter intentFilter = new IntentFilter(); // 定义个intent过滤器
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 定义广播接收器 接收的消息名
		    registerReceiver(netChangeReceiver,intentFilter); 
		}
	}


	@Override
	protected void onDestroy() {
		ULog.info("-->onResume()");
		// Both receivers are unregistered and nulled together, gated on refreshReceiver only.
		if (refreshReceiver != null) {

			unregisterReceiver(netChangeReceiver);
			netChangeReceiver = null;
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;

		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		/* 加载下载管理 下载列表 */
		super.onResume();
		ULog.info("------>onResume()");
		// The old list is emptied, then replaced by a fresh database query and a new adapter. Each
		// return to the screen therefore shows the stored task state rather than stale rows.
		downloadingBeans.clear();
		downloadingBeans = loadDownloadBeans();
		downloadingAdapter = new DownloadingNewListAdapter(context,
				downloadingBeans);
		downloadingList.setAdapter(downloadingAdapter);
		updateDownloadingView(downloadingBeans.size());
		// Refreshes the downloaded page's empty or list state and its storage text from the
		// current downloaded count.
		setDownloadedEditMode(downloadedAdapter.getDownloadedCount());
		// Edit mode survives a resume. The downloading adapter was just recreated, so mode 1 must
		// be applied to it again.
		if (downloadedEditMode) {
			downloadedEditButton.setVisibility(View.GONE);
			downloadedAdapter.setMode(1);
		}

		if (downloadingEditMode) {
			downloadingAdapter.setMode(1);
			downloadingEditButton.setVisibility(View.GONE);
		}

		if (fromUserCenter) {
		} else if (!downloadedEditMode && viewPager.getCurrentItem() == 1) {

		} else if (!downloadingEditMode && viewPager.getCurrentItem() == 0) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true return marks the key as handled, so the default back behaviour does not run.
		boolean flag = true;
		// Any key code, not only back, finishes the activity in this case.
		if (this.fromDtvActivity) {
			finish();
		} else if (KeyEvent.KEYCODE_BACK == keyCode && fromUserCenter) {
			// 弹出框
			showOfflineDialog();
		} else if (KeyEvent.KEYCODE_BACK == keyCode && (downloadedEditMode || downloadingEditMode)) {
			if (downloadedEditMode && viewPager.getCurrentItem() == 1 ) {
				downloadedEditBar.setVisibility(View.GONE);
				downloadedEditButton.setVisibility(View.VISIBLE);
				downloadedAdapter.setMode(0);
				downloadedEditMode = false;
			}
			if (downloadingEditMode && viewPager.getCurrentItem() == 0) {
				downloadingEditButton.setVisibility(View.VISIBLE);
				downloadingEditBar.setVisibility(View.GONE);
				downloadingAdapter.setMode(0);
				downloadingEditMode = false;
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 网络变化
	 *
	 */
	public class NetChangeReceiver extends BroadcastReceiver {    
   
	         @Override    
	         public void onReceive(Context context, Intent intent) {    
	        	 // Only a broadcast that finds the network available triggers a resync of both
	        	 // pages' empty and edit states.
	        	 if (Util.isNetworkAvailable(context)) {
						updateDownloadingView(downloadingAdapter.getCount());
						setDownloadedEditMode(downloadedAdapter.getDownloadedCount());
	        	 }    	         
	         
	      }    
	} 
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the refresh action is handled. Both branches redraw the downloading list and
			// reload the downloaded list. In edit mode the downloading bar is also hidden and the
			// flag cleared.
			if ("com.zalvafen.video.refreshUI".equals(intent.getAction())) {
				if (downloadingEditMode == true) {
					/** 从下载中列表移到已下少列表中 */
					downloadingAdapter.notifyDataSetChanged();
					downloadedAdapter.refresh();
					downloadingEditBar.setVisibility(View.GONE);
					downloadingEditMode = false;
					// updateDownloadingView shows the edit button again when rows remain, which
					// closes downloading edit mode visually.
					updateDownloadingView(downloadingBeans.size());
				} else {

					downloadingAdapter.notifyDataSetChanged();
					downloadedAdapter.refresh();
					updateDownloadingView(downloadingBeans.size());
				}

			}
		}
	}

	final List<DownloadBean> loadDownloadBeans() {
		List<DownloadBean> beans = new ArrayList<DownloadBean>();
		// The three status values are passed as selection arguments with a null selection. Each
		// call builds a new list, so callers can use it without touching the adapter's list.
		ArrayList<DownloadInfo> downloads = Downloads.getDownloads(context, null,
				new String[] { String.valueOf(1),
						String.valueOf(2),
						String.valueOf(0) });
		for (int i = 0; i < downloads.size(); i++) {
			// Filters on contentType, not on the status values the query used. Only entries whose type
			// is 3 (app) or 0 (video) become rows, as in DownloadingNewListAdapter.reload.
			if (3 == downloads.get(i).contentType || downloads.get(i).contentType == 0) {
				DownloadBean bean = new DownloadBean();
				bean.setDownloadInfo(downloads.get(i));
				beans.add(bean);
			}
		}

		return beans;
	}

	/** 列表中未找到该任务时，从数据库补充到下载中列表 */
	private void addMissingDownload(int indexOfPotentialMissingTask,
			String uuid, List<DownloadBean> beans) {
		// Acts only when the index reached the end of the list. Example: with 2 rows and an update
		// matching neither, the loop leaves the index at 2. Since 2 >= 2, the task is read by
		// contentId and appended unless its stored status is 3.
		if (indexOfPotentialMissingTask >= beans.size()) {
			DownloadInfo newTask = Downloads.getDownloadByContentId(context, uuid);
			if (null != newTask
					&& 3 != newTask.status) {
				DownloadBean newInfo = new DownloadBean();
				newInfo.setDownloadInfo(newTask);
				newInfo.setAlertShow(false);
				beans.add(newInfo);
			}
		}
	}

	private void registerRefreshReceiver() {
		// The receiver object is reused across calls. A new filter for the refresh action is
		// registered each time.
		if (refreshReceiver == null) {
			refreshReceiver = new DownloadActivity.MyReceiver();
		}
		IntentFilter refreshUIFilter = new IntentFilter();
		refreshUIFilter.addAction("com.zalvafen.video.refreshUI");
		registerReceiver(refreshReceiver, refreshUIFilter);

	}

	private View createDownloadingView() {
		// Inflated without a parent; the ViewPagerAdapter attaches it.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.download_downloading_new_layout, null, false);

		downloadingStorageText = (TextView) rootView
				.findViewById(R.id.storage_text);

		updateStorageText(downloadingStorageText);

		downloadingEmptyText = (TextView) rootView.findViewById(R.id.empty_text);
		downloadingList = (ListView) rootView
				.findViewById(R.id.downloading_list);
		// The list and adapter are created only here, on the first build. onResume later replaces
		// both.
		if (null == downloadingBeans) {
			downloadingBeans = new ArrayList<DownloadBean>();
			downloadingAdapter = new DownloadingNewListAdapter(context,
					downloadingBeans);
			downloadingList.setAdapter(downloadingAdapter);
		}

		downloadingAdapter.notifyDataSetChanged();
		downloadingList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Clicking a row toggles its state. Status 1 becomes 2 and asks for 2.
						// Status 2 becomes 0 and asks for 1. Status 0 stays 0 and asks for 1. The
						// local status changes first so the redraw below shows the new state
						// before the service reacts.
						DownloadInfo info = downloadingBeans.get(position)
								.getDownloadInfo();
						Intent intent = new Intent(context, TYSXService.class);
						if (1 == info.status) {
							info.status = 2;
							intent.putExtra("expectStatu", 2);

						} else if (2 == info.status) {
							info.status = 0;
							intent.putExtra("expectStatu", 1);

						} else if (info.status == 0) {
							intent.putExtra("expectStatu", 1);
							info.status = 0;
						}
						intent.putExtra("downloadInfo", info);
						context.startService(intent);
						downloadingAdapter.notifyDataSetChanged();

					}

				});
		downloadingEditBar = (LinearLayout) rootView
				.findViewById(R.id.download_edit_togglebar);
		downloadingEditBar.setVisibility(View.GONE);
		downloadingEditButton = (Button) rootView
				.findViewById(R.id.download_edit_button);

		downloadingSelectAllButton = (Button) rootView
				.findViewById(R.id.download_edit_selectall);
		downloadingPauseAllButton = (Button) rootView
				.findViewById(R.id.download_edit_pause);
		downloadingDeleteAllButton = (Button) rootView
				.findViewById(R.id.download_edit_delete);

		downloadingEditButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is ignored when the list is empty. Otherwise, unless the bar is
				// already showing, it enters edit mode: adapter mode 1, the button hidden and the
				// bar shown.
				if (downloadingAdapter.getItems().size() == 0) {
					return;
				}
				if (downloadingEditBar.getVisibility() != View.VISIBLE) {
					downloadingEditButton.setEnabled(true);
					downloadingEditButton.setVisibility(View.GONE);

					downloadingAdapter
							.setMode(1);
					downloadingEditBar.setVisibility(View.VISIBLE);
					downloadingEditMode = true;
				}

			}

		});
		downloadingSelectAllButton
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The downloading adapter is driven with constants from
						// DownloadedNewListAdapter.
						downloadingAdapter
								.setMode(DownloadedNewListAdapter.MODE_DELETE_CHECK_ALL);
					}

				});

		downloadingPauseAllButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, every row is toggled. Status 1 becomes 2 and asks for 2.
				// Status 2 becomes 0 and asks for 1. Status 0 becomes 1 and asks for 1. Unlike the
				// row click, status 0 moves to 1 here.
				final List<DownloadBean> currdownloads = downloadingAdapter
						.getItems();
				if (currdownloads.isEmpty()) {
					return;
				}
				List<String> selected = downloadingAdapter.getSelected();
				if (selected.isEmpty()) {
					for (int i = 0; i < currdownloads.size(); i++) {
						DownloadInfo info = currdownloads.get(i)
								.getDownloadInfo();
						if (1 == info.status) {
							info.status = 2;
							Intent intent = new Intent(context,
									TYSXService.class);
							intent.putExtra("expectStatu",  2);
							intent.putExtra("downloadInfo", info);
							context.startService(intent);
						} else if (2 == info.status) {
							info.status = 0;
							Intent intent = new Intent(context,
									TYSXService.class);
							intent.putExtra("expectStatu",  1);
							intent.putExtra("downloadInfo", info);
							context.startService(intent);
						}else if (info.status == 0){
							info.status = 1;
							Intent intent = new Intent(context, TYSXService.class);
							intent.putExtra("expectStatu", 1);
							intent.putExtra("downloadInfo", info);
							context.startService(intent);
						}
					}
				} else {
					// With a selection, the id at position i in the selected list is compared with
					// the contentId of row i.
					for (int i = 0; i < currdownloads.size(); i++) {
						DownloadInfo info = currdownloads.get(i)
								.getDownloadInfo();
						if (selected.get(i).equals(info.contentId)) {
							if (1 == info.status) {
								info.status = 2;
								Intent intent = new Intent(context,
										TYSXService.class);
								intent.putExtra("expectStatu",  2);
								intent.putExtra("downloadInfo", info);
								context.startService(intent);
							} else if (2 == info.status) {
								info.status = 0;
								Intent intent = new Intent(context,
										TYSXService.class);
								intent.putExtra("expectStatu",  1);
								intent.putExtra("downloadInfo", info);
								context.startService(intent);
							}else if (info.status == 0){
								info.status = 1;
								Intent intent = new Intent(context,
										TYSXService.class);
								intent.putExtra("expectStatu",  1);
								intent.putExtra("downloadInfo", info);
								context.startService(intent);
							}
						}
					}
				}
				// Check marks are cleared after the commands are sent.
				downloadingAdapter
						.setMode(DownloadedNewListAdapter.MODE_DELETE_CHECK_RESET);
			}

		});

		downloadingDeleteAllButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<DownloadBean> currdownloads = downloadingAdapter.getItems();
				if (currdownloads.isEmpty()) {
					return;
				}
				List<String> selected = downloadingAdapter.getSelected();
				// An empty selection means delete everything.
				boolean deleteAll = selected.isEmpty();
				int deletCount = 0;
				
				// For delete all, a fresh database query replaces the adapter rows. Tasks in the
				// queried statuses are deleted even if the adapter does not show them.
				if(deleteAll){   
					currdownloads =  loadDownloadBeans();
				}
				// Each matching task goes to the service with expectStatu 4. The walk runs from
				// the last index down.
				for (int i = currdownloads.size() - 1; i >= 0; i--) {
					DownloadInfo info = currdownloads.get(i).getDownloadInfo();
					if (deleteAll || selected.get(i).equals(info.contentId)) {
						deletCount++;
						Intent intent = new Intent(context, TYSXService.class);
						intent.putExtra("expectStatu", 4);
						intent.putExtra("downloadInfo", info);
						context.startService(intent);
					}
				}
				// Rows of the tasks sent for deletion are removed from the adapter list. The
				// toast appears only when at least one task was sent for deletion.
				List<DownloadBean> downloads = downloadingAdapter.getItems();
				for (int i = downloads.size() - 1; i >= 0; i--) {
					if (deleteAll || selected.get(i).equals(downloads.get(i).getDownloadInfo().contentId)) {
						downloads.remove(i);
					}
				}
				if (deletCount > 0) {
					new DialogFactory(context).showToast(context.getString(R.string.delete_success), Toast.LENGTH_SHORT);
				}
				downloadingAdapter
						.setMode(DownloadedNewListAdapter.MODE_DELETE_CHECK_RESET);
				updateDownloadingView(downloadingBeans.size());

			}

		});

		return rootView;
	}

	final void updateDownloadingView(int downloadingCount) {
		// With zero tasks, the empty text is shown and the list, bar and edit button are hidden.
		// The button is also disabled and greyed.
		if(downloadingCount == 0) {
			downloadingEmptyText.setVisibility(View.VISIBLE);
			downloadingEditBar.setVisibility(View.GONE);
			downloadingList.setVisibility(View.GONE);
			downloadingEditButton.setBackgroundResource(R.drawable.grey_button_bg);
			downloadingEditButton.setEnabled(false);
			downloadingEditButton.setVisibility(View.GONE);
		} else {
			downloadingList.setVisibility(View.VISIBLE);
			downloadingEmptyText.setVisibility(View.GONE);
			downloadingEditButton.setEnabled(true);
			downloadingEditButton.setVisibility(View.VISIBLE);
		}
		updateStorageText(downloadingStorageText);
	}

	private View createDownloadedView() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.download_downloaded_new_layout, null, false);
		downloadedStorageText = (TextView) rootView
				.findViewById(R.id.storage_text);
		updateStorageText(downloadedStorageText);
		downloadedList = (ListView) rootView.findViewById(R.id.downloaded_list);
		// The adapter gets this activity rather than a task list.
		downloadedAdapter = new DownloadedNewListAdapter(this);
		// 加载已下载数据
		downloadedList.setAdapter(downloadedAdapter);
		downloadedList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only mode 0, outside edit mode, starts playback on a click.
						if (downloadedAdapter.getMode() == 0) {
							DownloadInfo info =downloadedAdapter.getList().get(position);
							// VideoPlayerActivity is an empty shell: the file plays in the
							// landscape player, which takes a local file as "localVideoPath".
							Intent intentPlay = new Intent(context,
									VideoPlayerLandActivity.class);
							intentPlay.putExtra("playType", "localfile");
							intentPlay.putExtra("isFromDownload", true);
							intentPlay.putExtra("localVideoPath",
									info.filePath);
							// lets the player delete the copy after playback when auto delete is on
							intentPlay.putExtra("contentId", info.contentId);

							context.startActivity(intentPlay);
						}
					}
				});

		downloadedEmptyText = (TextView) rootView.findViewById(R.id.downloaded_empty_text);

		downloadedEditBar = (LinearLayout) rootView
				.findViewById(R.id.download_edit_togglebar);
		downloadedEditBar.setVisibility(View.GONE);
		downloadedEditButton = (Button) rootView
				.findViewById(R.id.download_edit_button);
		// The downloaded layout reuses the downloading page's button ids. The selectall id is
		// delete all, the pause id is delete selected, and the delete id is cancel.
		downloadedDeleteAllButton = (Button) rootView
				.findViewById(R.id.download_edit_selectall);
		downloadedDeleteSelectedButton = (Button) rootView
				.findViewById(R.id.download_edit_pause);
		downloadedCancelButton = (Button) rootView
				.findViewById(R.id.download_edit_delete);

		downloadedEditButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downloadedAdapter.loadDownloads().size() == 0) {
					return;
				}
				if (downloadedEditBar.getVisibility() != View.VISIBLE) {
					
					downloadedEditButton.setEnabled(true);
					downloadedEditButton.setVisibility(View.GONE);

					downloadedAdapter
							.setMode(1);
					downloadedEditBar.setVisibility(View.VISIBLE);
					downloadedEditMode = true;
				}
			}

		});
		downloadedDeleteAllButton
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The deletion runs in btnLeftClickListener; the other dialog callbacks do
						// nothing.
						new DialogFactory(context).showThreeButtonDialogCancelable(context.getString(R.string.delete_all_title), context.getString(R.string.delete_all_warning),
								context.getString(R.string.cancel), context.getString(R.string.delete),new onBtnClickListener(){

									@Override
									public void btnLeftClickListener(
											View v) {
										// Deletes every Downloads row whose status is 3, the
										// status that onDownloadInfoChanged treats as finished.
										Downloads
												.deleteByStatuses(
														context,
														new String[] { String
																.valueOf(3) });
										// The count is read after the delete, so
										// setDownloadedEditMode normally receives 0 and shows the
										// empty state.
										int count = downloadedAdapter
												.getDownloadedCount();
										new DialogFactory(context).showToast(context.getString(R.string.delete_all_toast_success), Toast.LENGTH_SHORT);
										
										downloadedAdapter
												.setMode(0);
										setDownloadedEditMode(count);
										downloadedEditBar.setVisibility(View.GONE);
										downloadedEditMode = false;
									}

									@Override
									public void btnNeutralClickListener(
											View v) {
										
									}

									@Override
									public void btnRightClickListener(
											View v) {
										
									}

									@Override
									public void btnCloseClickListener(
											View v) {
										
									}
									
								}, true);

					}

				});
		downloadedDeleteSelectedButton
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selected ids come back as one string. An empty or null string means
						// nothing is checked, which shows a warning and stops before the dialog.
						final String contentIds = downloadedAdapter
								.getSelectedIds();
						ULog.d("Delete contentids : " + contentIds);
						if (TextUtils.isEmpty(contentIds)) {
							new DialogFactory(context).showToast(context.getString(R.string.no_selected_warning), Toast.LENGTH_SHORT);
							return;
						}
						new DialogFactory(context).showThreeButtonDialogCancelable(context.getString(R.string.delete_all_title), context.getString(R.string.delete_selected_warning),
								context.getString(R.string.cancel), context.getString(R.string.delete), new onBtnClickListener(){

									@Override
									public void btnLeftClickListener(
											View v) {
										// Returns how many rows were deleted. The success toast
										// appears only when that is above zero.
										int count = Downloads
												.deleteByContentIds(
														context,
														contentIds);
										downloadedAdapter
												.setMode(0);
										
										
										// The adapter reloads before the count is taken, so the
										// empty or list state matches the database after the
										// delete.
										downloadedAdapter.refresh();
										if (count > 0) {
											new DialogFactory(context).showToast(context.getString(R.string.delete_toast_success),
						  							Toast.LENGTH_SHORT);
										}
										int downloadedCount = downloadedAdapter
												.getDownloadedCount();
										setDownloadedEditMode(downloadedCount);
										downloadedEditBar.setVisibility(View.GONE);
										downloadedEditMode = false;
									}

									@Override
									public void btnNeutralClickListener(
											View v) {
										
									}

									@Override
									public void btnRightClickListener(
											View v) {
										
									}

									@Override
									public void btnCloseClickListener(
											View v) {
										
									}
									
								}, true);

					}

				});

		downloadedCancelButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				downloadedAdapter.setMode(0);
				downloadedEditButton.setVisibility(View.VISIBLE);
				downloadedEditBar.setVisibility(View.GONE);
				downloadedEditMode = false;

			}
		});
		return rootView;
	}

	/** 显示存储空间信息 */
	public void updateStorageText(TextView storageText) {
		if (Build.VERSION.SDK_INT > 17) {
			// Works in whole MiB first, because the long divisions drop the remainder, and only
			// then divides by 1024.0F. For example, 1,610,612,736 bytes gives 1536 MiB, then 1.50,
			// shown as "1.50G" after rounding half up to two places. Above API 17, internal and SD
			// card sizes are added together. Otherwise, only the SD card is counted.
			String usedSize = String.valueOf(new BigDecimal((Util.getInternalUsedSize() + Util.getSdCardUsedSize(context)) / 1024L / 1024L / 1024.0F).setScale(2, BigDecimal.ROUND_HALF_UP));
			String freeSize = String.valueOf(new BigDecimal((Util.getInternalFreeSize() + Util.getSdCardFreeSize(context)) / 1024L / 1024L / 1024.0F).setScale(2, BigDecimal.ROUND_HALF_UP));
			// The text labels are fetched by numeric resource id, with "G" appended after each
			// figure.
			storageText.setText(getString(2131558763) + usedSize + "G" + getString(2131558762) + freeSize + "G");
		} else {
			String usedSize = String.valueOf(new BigDecimal(Util.getSdCardUsedSize(context) / 1024L / 1024L / 1024.0F).setScale(2, BigDecimal.ROUND_HALF_UP));
			String freeSize = String.valueOf(new BigDecimal(Util.getSdCardFreeSize(context) / 1024L / 1024L / 1024.0F).setScale(2, BigDecimal.ROUND_HALF_UP));
			storageText.setText(getString(2131558763) + usedSize + "G" + getString(2131558762) + freeSize + "G");
		}
	}

	public void onDownloadInfoChanged(DownloadInfo info) {
		// Declared outside the loop so that after it the index holds the matching row's position,
		// or the list size when no row matches.
		int indexOfPotentialMissingTask = 0;
		for (indexOfPotentialMissingTask = 0; indexOfPotentialMissingTask < downloadingBeans
				.size(); indexOfPotentialMissingTask++) {
			if (info.contentId.equals(downloadingBeans
					.get(indexOfPotentialMissingTask).getDownloadInfo().contentId)) {
				switch (info.status) {
				// Statuses 0 and 5 trigger no redraw; the row's fields are still copied below.
				case 0:
				case 5:
					break;
				// Status 1 falls through into case 2, so both notify calls run before the copy.
				case 1:
					downloadingAdapter.notifyDataSetChanged();
				case 2:
					downloadingAdapter.notifyDataSetChanged();
					break;
				case 3:
					/** 下载完成，从下载中列表移到已下载列表 */
					downloadingBeans.remove(indexOfPotentialMissingTask);
					downloadedAdapter.editable = true;
					setDownloadedEditMode(downloadedAdapter
							.getDownloadedCount());
					updateDownloadingView(downloadingBeans.size());
					downloadingAdapter.notifyDataSetChanged();
					downloadedAdapter.refresh();
					// Downloading edit mode ends only when the removal empties the list.
					if (downloadingEditMode) {
						if (downloadingBeans.size() == 0) {
							downloadingEditBar.setVisibility(View.GONE);
							downloadingEditMode = false;
						}
					}
					// If the removed row was last, the index now equals the size, so the database
					// is read again for this contentId.
					addMissingDownload(indexOfPotentialMissingTask,
							info.contentId, downloadingBeans);
					return;
				// Status 4 removes the row, with the same follow-up check as status 3.
				case 4:
					downloadingBeans.remove(indexOfPotentialMissingTask);
					downloadingAdapter.notifyDataSetChanged();
					addMissingDownload(indexOfPotentialMissingTask,
							info.contentId, downloadingBeans);
					return;
				// Any other status returns without copying.
				default:
					return;
				}
				// Copies into the row's existing DownloadInfo, so the adapter keeps the same
				// object and the row reflects the new values.
				downloadingBeans.get(indexOfPotentialMissingTask)
						.getDownloadInfo().copyFrom(info);
				break;
			}
		}
		// After a match and break, the index is below the size and this call does nothing. With no
		// match, it may add the task from the database.
		addMissingDownload(indexOfPotentialMissingTask,
				info.contentId, downloadingBeans);
	}

	public void setDownloadedEditMode(int count) {
		// Zero shows the empty text and hides the list, bar and edit button, with the button
		// disabled and greyed. Any other count shows the list and the edit button.
		if (count == 0) {
			downloadedEmptyText.setVisibility(View.VISIBLE);
			downloadedEditBar.setVisibility(View.GONE);
			downloadedList.setVisibility(View.GONE);
			downloadedEditButton.setBackgroundResource(R.drawable.grey_button_bg);
			downloadedEditButton.setEnabled(false);
			downloadedEditButton.setVisibility(View.GONE);
		} else {
			downloadedList.setVisibility(View.VISIBLE);
			downloadedEmptyText.setVisibility(View.GONE);
			downloadedEditButton.setEnabled(true);
			downloadedEditButton.setVisibility(View.VISIBLE);
		}
		// The adapter redraw and storage refresh happen for both counts.
		downloadedAdapter.notifyDataSetChanged();
		updateStorageText(downloadedStorageText);
	}

	private View createLocalVideoView() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.download_local_video, null, false);
		localVideoList = (ListView) rootView
				.findViewById(R.id.downloaded_list);
		localEmptyText = (TextView)rootView.findViewById(R.id.local_empty_text);
		localPathText = (TextView)rootView.findViewById(R.id.local_path);
		localVideoFilesList = (ListView) rootView
				.findViewById(R.id.local_video_list);
		
		// The same list object is given to the adapter and later filled by ScanVideoPathTask.
		localVideoTemps = new ArrayList<LocalVideoTemp>();
		localVideoFileAdapter = new DownloadLocalVideoFileAdapter(context,localVideoTemps);
		// The loading footer is added before setAdapter, as older ListView versions require. The
		// footer count check keeps it from being added twice.
		localVideoListFooter = getLayoutInflater().inflate(R.layout.loaddingfooter, null);
		if (localVideoList.getFooterViewsCount() == 0) {
			localVideoList.addFooterView(localVideoListFooter);
		}
		localVideoList.setAdapter(localVideoFileAdapter);
		
		localVideoFilesFooter = getLayoutInflater().inflate(R.layout.loaddingfooter, null);
		//开启扫描SD卡线程
		ScanVideoPathTask scanVideoPathTask = new ScanVideoPathTask();
		// The folder scan starts while onCreate builds the page. Its result arrives later in
		// onPostExecute.
		scanVideoPathTask.execute();
		
		localVideoList
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A folder click swaps the folder list for the file list and shows the folder path
				// above it.
				localVideoFilesList.setVisibility(View.VISIBLE);	
				localPathText.setVisibility(View.VISIBLE);
				localPathText.setText(localVideoTemps.get(position).getPath());
				
				localVideoList.setVisibility(View.GONE);
				if(localVideoFiles == null) {
					localVideoFiles = new ArrayList<FileVideo>();
				}else {
					localVideoFiles.clear();
				}
				// A new adapter is built over the cleared shared list for each folder opened.
				localVideoAdapter = new DownloadLocalVideoAdapter(context, localVideoFiles);
				if (localVideoFilesList.getFooterViewsCount() == 0) {
					localVideoFilesList.addFooterView(localVideoFilesFooter);
				}
				localVideoFilesList.setAdapter(localVideoAdapter);
				
				// A scan starts only when no task is recorded. The path is read from the clicked
				// folder's LocalVideoTemp.
				if(scanVideoTask == null) {
					scanVideoTask = new ScanVideoTask();
					String path = localVideoTemps.get(position).getPath();
					scanVideoTask.execute(new String[]{path});
				}
			}
		});
		
		
		//视频播放
		localVideoFilesList
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The file name goes as "title" and the path as "localVideoPath" to the landscape
				// player.
				Bundle bundle = new Bundle();
				bundle.putString("title", localVideoFiles.get(position).getFileName());
				bundle.putString("localVideoPath", localVideoFiles.get(position).getVideoPath());
				Intent intent = new Intent(context, VideoPlayerLandActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		// The path label works as a way back to the folder list.
		localPathText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				localVideoList.setVisibility(View.VISIBLE);	
				localVideoFilesList.setVisibility(View.GONE);
				localPathText.setVisibility(View.GONE);
				// cancel(false) does not interrupt background work already running. AsyncTask then
				// calls onCancelled instead of onPostExecute, so the result is dropped.
				if(scanVideoTask != null){
					scanVideoTask.cancel(false);
					scanVideoTask = null;
				}
			}
		});
		
		return rootView;
	}
	
	/** 根据扫描到的目录切换本地视频显示 */
	public void updateLocalVideoView() {
		// A null or empty folder list shows only the empty text. Otherwise only the folder list is
		// shown, and the file list and path label start hidden.
		if(localVideoTemps == null || localVideoTemps.size() == 0) {
			localEmptyText.setVisibility(View.VISIBLE);
			localPathText.setVisibility(View.GONE);
			localVideoFilesList.setVisibility(View.GONE);
			localVideoList.setVisibility(View.GONE);
		}else {
			localVideoList.setVisibility(View.VISIBLE);
			localEmptyText.setVisibility(View.GONE);
			localPathText.setVisibility(View.GONE);
			localVideoFilesList.setVisibility(View.GONE);
		}
	}


	/** 扫描SD卡 文件 */
	class ScanVideoPathTask extends AsyncTask<Void, Void, List<LocalVideoTemp>> {

		@Override
		protected List<LocalVideoTemp> doInBackground(Void... params) {
			// Runs off the main thread. The returned list goes to onPostExecute on the main
			// thread.
			return FileUtils.getVideoPaths(context);
		}

		@Override
		protected void onPostExecute(List<LocalVideoTemp> result) {
			super.onPostExecute(result);
			// The folder footer is removed once the scan ends, whatever it found.
			if (localVideoListFooter != null) {
				localVideoList.removeFooterView(localVideoListFooter);
			}
			// The shared list is refilled in place because localVideoFileAdapter holds this
			// object. A null result is treated as no folders.
			localVideoTemps.clear();
			List<LocalVideoTemp> thumbValidPaths = new ArrayList<LocalVideoTemp>();
			if(result != null) {
				thumbValidPaths = result;
			}
			for(int i = 0; i < thumbValidPaths.size(); i++) {
				localVideoTemps.add(thumbValidPaths.get(i));
			}
			updateLocalVideoView();
			localVideoFileAdapter.notifyDataSetChanged();	
		
		}
	}

	/** 扫描文件夹， param path 文件夹路径 */
	class ScanVideoTask extends AsyncTask<String, Void, List<FileVideo>> {
		@Override
		protected List<FileVideo> doInBackground(String... params) {
			// params[0] is the folder path passed in by the folder click.
			return FileUtils.getVideoFiles(params[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<FileVideo> result) {
			super.onPostExecute(result);
			if(localVideoFilesFooter != null) {
				localVideoFilesList.removeFooterView(localVideoFilesFooter);
			}
			// Refills the list shared with localVideoAdapter. A null result leaves it empty.
			localVideoFiles.clear();
			List<FileVideo> thumbValidPaths = new ArrayList<FileVideo>();
			if(result != null) {
				thumbValidPaths = result;
			}
			for(int i = 0; i < thumbValidPaths.size(); i++) {
				localVideoFiles.add(thumbValidPaths.get(i));
			}
			localVideoAdapter.notifyDataSetChanged();	
		}
	}
	
}
