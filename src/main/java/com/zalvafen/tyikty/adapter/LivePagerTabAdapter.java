/*
 * Serves the pages of a ViewPager, one page per LiveInteractTab, where each tab moves from a
 * loading page to a page of content. When buildPageView meets a PENDING tab, it shows a progress
 * page, starts a LiveLoadContentTask chosen by tab type and marks the tab RUNNING. onTabLoaded
 * stores the result, marks the tab COMPLETED and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds the pages through
 * instantiateItem. Built views are cached per position in pageViews and handed back as
 * convertView. Type 18 pages load channels nine at a time as the list reaches its end, and rotate
 * notification titles on a Timer every three seconds until stopTitleRotation is called.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.LiveNotificationsActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.LiveLoadContentTask;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.fragment.adapter.LiveStateLliteFragmentAdapter;
import com.zalvafen.tyikty.fragment.adapter.SportsTvFragmentAdapter;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.LiveListView;
import com.zalvafen.tyikty.view.adp.LiveSwitchChannelGridViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.widget.AbsListView;

public class LivePagerTabAdapter extends PagerAdapter implements
		View.OnClickListener {

	/**
	 * Tabs in page order; a page's position indexes this list everywhere, including in the
	 * listeners.
	 */
	List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
	/**
	 * The task created by the latest loading build; it is set to null for types that start no
	 * task.
	 */
	private LiveLoadContentTask loadTask;
	private View footerView;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Tasks started for each page position; onTabLoaded sets the entry back to null.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, LiveLoadContentTask> loadTasks = new HashMap<Integer, LiveLoadContentTask>();;
	private LiveChannelAdapter channelAdapter;
	/**
	 * Last view returned for each position, which instantiateItem passes back as convertView;
	 * destroyItem detaches the view but keeps it here.
	 */
	private HashMap<Integer, View> pageViews = new HashMap<Integer, View>();
	private boolean loadingMore = false;
	/**
	 * Full channel list read by type 18 paging; building a type 65 page replaces it with that
	 * tab's data.
	 */
	ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> allVideos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	private ArrayList<String> videoIds=new ArrayList<String>();
	/**
	 * The part of allVideos already requested and shown, always a prefix that grows by up to nine
	 * per batch.
	 */
	List<ProgramEntity.ProgramVideoBean.ProgramVideo> loadedVideos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	/**
	 * Range of allVideos [loadStart, loadEnd) covered by the latest batch.
	 */
	private int loadStart = 0, loadEnd = 0;
	private ArrayList<LiveScheduleEntity.LiveScheduleInfo> schedules = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
	/**
	 * The info list last appended to schedules, compared by identity.
	 */
	private Object appendedScheduleInfo = null;
	private Timer timer = null;
	/**
	 * Index of the next title to show, read and advanced by TitleRotationStep.
	 */
	int titleIndex = 0;
	private LinearLayout titleLayout;
	private ArrayList<InfoTitle> titles=null;
	/**
	 * Set when the close icon is tapped; it keeps the title banner hidden on every later rebuild.
	 */
	private boolean titleHidden=false;
	private TimerTask scrollTask;
	private int listWidth;
	/**
	 * First visible row of the channel list, restored after a rebuild; -1 until the list has
	 * scrolled.
	 */
	int scrollPosition=-1;

	public LivePagerTabAdapter(List<LiveInteractTab> tabs, Context context) {
		// cancel any running task before clear the existed view and initialized the new value
		for(int i=0;i<loadTasks.size();i++){
			loadTasks.get(i).cancel(true);
		}
		pageViews.clear();
		this.tabs = tabs;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Channel rows get half of five sevenths of the screen width: a 1080 px display gives 771,
		// then 385.
		listWidth = display.getWidth() * 5 / 7;
	}

	// loads the next page of up to 9 channels and requests their content
	void loadMoreVideos(int position, int type, LiveLoadContentTask task, LiveInteractTab tab) {
		ULog.trace("refreshListView");
		loadStart = 0;
		loadEnd = 0;
		// With a null or empty channel list, the range stays 0..0 and the task gets an empty id
		// array.
		if (allVideos != null && !allVideos.isEmpty()) {
			// For 20 channels the batches run 0..9, 9..18 and then, through the else branch,
			// 18..20.
			if (loadedVideos.size() + 9 <= allVideos.size()) {
				loadStart = (loadedVideos.size() > 0 ? loadedVideos.size() : 0);
				loadEnd = loadedVideos.size()
						+ 9;
				loadedVideos
						.addAll(allVideos.subList((loadedVideos.size() > 0 ? loadedVideos
								.size() : 0), (loadedVideos.size() > 0 ? loadedVideos
								.size() + 9 : 9)));
			} else {
				loadStart = (loadedVideos.size() > 0 ? loadedVideos.size() : 0);
				loadEnd = allVideos.size();
				loadedVideos
						.addAll(allVideos
								.subList((loadedVideos.size() > 0 ? loadedVideos
										.size() : 0), allVideos.size()));
			}
		}
		// Ids are numbered from 0 within the batch, which takes the batch number from loadEnd. For
		// loadEnd 20: (20+8)/9-1 = 2, so 18 and 19 map to 0 and 1. This holds only while loadStart
		// is a multiple of nine.
		String[] ids=new String[loadEnd - loadStart];
		for (int i = loadStart; i < loadEnd; i++) {
			ids[i-((loadEnd+9-1)/9-1)*9]=allVideos.get(i).getContentId();
		}
		task.setLiveids(ids);
		task.execute(position, type, this, tab.getPath());
	}

	/**
	 * Synchronized with stopTitleRotation so both act on the same Timer. Any earlier rotation task
	 * is cancelled first, so one list rotates at a time, starting at once and repeating every 3000
	 * ms.
	 */
	private synchronized void startTitleRotation(final List<InfoTitle> list,
			final TextView view) {
		if (timer == null) {
			timer = new Timer();
		}
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		scrollTask = new TitleRotationTask(this, list, view);
		timer.schedule(scrollTask, 0, 3000);
	}

	/**
	 * Ends the title rotation and its Timer thread, for an owner that is going away. A later build
	 * of the titles' page starts them again.
	 */
	public synchronized void stopTitleRotation() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Returns the loading page for a PENDING tab, a content page for a tab that is not RUNNING,
	 * and otherwise the given convertView unchanged. That includes a position past the end of
	 * tabs. The result is always cached in pageViews.
	 */
	public View buildPageView(final int position, View convertView) {
		View pageView = convertView;
		if (tabs != null && tabs.size() > 0 && tabs.size() > position) {
			final LiveInteractTab tab = tabs.get(position);
			final int type = tab.getType();
			ViewHolder holder = new ViewHolder(this);
			// A PENDING tab is set by RefreshClickListener, or is any tab not yet built.
			if (tab.getStatus() == LiveInteractTab.Status.PENDING) {
				View progressView = inflater.inflate(
						R.layout.layout_pagertab_progress, null);
				holder.adapter = this;
				holder.progressBar = (ProgressBar) progressView
						.findViewById(R.id.view_pagertab_progress_loadingprogress);
				loadTask = new LiveLoadContentTask(context);
				// Types 34, 35 and 65 load from the tab path. Type 100 reloads with its stored
				// refresh type. Type 18 first reads the channels and requests the first nine.
				// Other types start no task and get the fallback page.
				switch (type) {
				case 34: {
					loadTask.execute(position, type, this, tab.getPath());
					break;
				}
				case 35: {
					loadTask.execute(position, type, this, tab.getPath());
					break;
				}

				case 65: {
					loadTask.execute(position, type, this, tab.getPath());
					break;
				}
				case 18:{
					// allVideos is replaced here, but loadedVideos keeps its items, so the next
					// batch starts after their count.
					allVideos=LiveChannels.getAllLiveChannels(context);
					loadMoreVideos(position, type, loadTask, tab);
					
					break;
				}

				case 100:
					loadTask.execute(position, tab.getRefreshType(), this, tab.getPath());
					break;
				default: {
					loadTask = null;
					progressView = null;
					break;
				}
				}
				// Types that start no task get the normal module page instead of a spinner.
				if (progressView == null) {
					progressView = inflater.inflate(
							R.layout.module_pagertab_normal, null);
				}
				// RUNNING sends later builds past both branches, so the cached loading page is
				// returned until onTabLoaded changes the status. For default types no load runs,
				// so their fallback page stays.
				tab.setStatus(LiveInteractTab.Status.RUNNING);
				if (loadTask != null) {
					loadTasks.put(position, loadTask);
				}
				pageView = progressView;
			} else if (tab.getStatus() != LiveInteractTab.Status.RUNNING
					&& (convertView != null && convertView.getTag() == null
						|| tab.getType() == 100
						|| tab.getType() == 34
						|| tab.getType() == 18
						|| tab.getType() == 35
						)) {
				// Types 100, 34, 18 and 35 are rebuilt on every call. Other types are built only
				// when the cached view has no tag, and the tag set at the end of this branch then
				// makes them reuse it.
				switch (type) {
				case 100: {
					pageView = inflater.inflate(
							R.layout.module_include_tab_refresh, null);
					Button buttonRefresh = (Button) pageView
							.findViewById(R.id.refresh_tab_include_refresh);
					TextView textErrInfo = (TextView) pageView
							.findViewById(R.id.refresh_tab_include_display_msg);
					BaseEntity content = tab.getBindData();
					if (content != null) {
						// Shows the code, and then the message after a colon when there is one:
						// code 500 with message "timeout" gives "500:timeout".
						textErrInfo.setText((content
								.getCode())
								+ (TextUtils.isEmpty(content.getMsg()) ? ""
										: ":" + content.getMsg()));
					}
					// The button puts the tab back to PENDING with its earlier type, so the next
					// build loads again.
					buttonRefresh.setOnClickListener(new RefreshClickListener(this, position));
					break;
				}
				case 35: {
					LinearLayout recommendData1, recommendData2;
					pageView = inflater.inflate(
							R.layout.module_include_tab_active, null);
					recommendData1 = (LinearLayout) pageView
							.findViewById(R.id.activite_tab_include_re1);
					recommendData2 = (LinearLayout) pageView
							.findViewById(R.id.activite_tab_include_re2);
					List<RecommendData> list = null;
					if (tabs.get(position).getBindData() != null) {
						list = (ArrayList<RecommendData>) tab.getBindData()
								.getInfo();
					}
					SportsTvFragmentAdapter sportsTvFragmentAdapter = new SportsTvFragmentAdapter(
							context, pageView, recommendData1,
							recommendData2);
					if (list != null) {
						ArrayList<RecommendData> rds = new ArrayList<RecommendData>();
						ArrayList<RecommendData> rds2 = new ArrayList<RecommendData>();
						// Items with a first picture name and no match type go to the first group;
						// all others go to the second.
						for (int j = 0; j < list.size(); j++) {
							RecommendData rd = list.get(j);
							if (rd.getPicturename1() != null&&rd.getMatchType()==null) {
								rds.add(rd);
							} else {
								rds2.add(rd);
							}
						}
						sportsTvFragmentAdapter.setRecommendData(rds, rds2);
					}
					break;
				}
				case 34: {
					pageView = inflater.inflate(R.layout.module_live_list,
							null);
					ListView stateListView = (ListView) pageView
							.findViewById(R.id.live_pid_index_tab_include_live_listView);
					ArrayList data = null;
					if (tabs.get(position).getBindData() != null) {
						data = (ArrayList) tab.getBindData().getInfo();
					}
					stateListView
							.setAdapter(new LiveStateLliteFragmentAdapter(
									context, null, data));
					break;
				}
				case 65: {
					pageView = inflater.inflate(
							R.layout.module_live_same_city_channel, null);
					GridView gridView = (GridView) pageView.findViewById(R.id.module_live_same_city_channel_listView);
					allVideos = (ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>) tab.getBindData()
							.getInfo();
					gridView.setAdapter(new LiveSwitchChannelGridViewAdapter(context, allVideos, new Bundle()));
					break;
				}
				case 18: {
					
					pageView = inflater.inflate(R.layout.module_live_notifications,null);
					LiveListView listView=(LiveListView) pageView.findViewById(R.id.module_live_notifications_list);
					titleLayout=(LinearLayout) pageView.findViewById(R.id.module_live_notification_title_layout);
					TextView textTitle=(TextView) pageView.findViewById(R.id.module_live_notification_title_event);
					ImageView imgClose=(ImageView) pageView.findViewById(R.id.module_live_notification_title_close);
					textTitle.setOnClickListener(this);
					imgClose.setOnClickListener(this);
					footerView = inflater
							.inflate(R.layout.module_live_listview_footer,
									null);
					TextView textFooter = (TextView) footerView
							.findViewById(R.id.live_list_view_footer_name_textView);
					textFooter.setText(new SimpleDateFormat(
					"yyyy/MM/dd HH:mm").format(new Date(
							System.currentTimeMillis())));
					// The footer is added before setAdapter, which ListView requires on older
					// platform versions.
					listView.addFooterView(footerView);
					ArrayList<InfoTitle> title = new ArrayList<InfoTitle>();
					if (tabs.get(position).getBindData() != null) {
						// schedules is appended to, not replaced, once for each newly loaded list.
						Object info = tab.getBindData().getInfo();
						if (info != appendedScheduleInfo) {
							appendedScheduleInfo = info;
							schedules.addAll((ArrayList<LiveScheduleEntity.LiveScheduleInfo>) info);
						}
						title = tab.getBindData()
								.getTitleInfo();
					}
					// Each rebuild restarts rotation with this list unless the user has closed the
					// banner.
					if(!titleHidden){
						if (title != null&&title.size()>0) {
							titleLayout.setVisibility(View.VISIBLE);
							this.startTitleRotation(title, textTitle);
						}
					}
					

					channelAdapter = new LiveChannelAdapter(
							(Activity) context, loadedVideos, schedules,listWidth/2);
					listView.setAdapter(channelAdapter);
					// Rows 0 and -1 are skipped because the list already opens at the top.
					if(scrollPosition>0&&scrollPosition<loadedVideos.size()){
						listView.setSelection(scrollPosition);
					}
					// Once every channel is loaded, for example 20 of 20, the loading footer is
					// removed.
					if (loadedVideos.size() == allVideos.size()&&footerView!=null) {
						if(listView!=null&&listView.getFooterViewsCount()>0)
						listView.removeFooterView(footerView);
					}
					// The listener requests the next batch when scrolling stops at the last row.
					listView.setOnScrollListener(new ChannelScrollListener(this, position, type, tab));
					break;
				}
				}
				// The tag marks a finished content page for the convertView tag test above.
				pageView.setTag(true);
			}
		}
		ULog.debug("the same view :" + (pageViews.size() > position && pageView == pageViews.get(position)) + " position :" + position + " convertView :" + pageView + " tag :" + (pageView == null ? "null" : pageView.getTag()));
		// Cached so the next instantiateItem at this position gets this view back as convertView.
		pageViews.put(position, pageView);
		return pageView;
	}	

	/**
	 * Stores a load result and triggers a rebuild. The type and refreshType given here replace the
	 * tab's own. When type is 100, the refresh page's button later restores refreshType as the
	 * type to load.
	 */
	public void onTabLoaded(int position, int type, int refreshType,
			BaseEntity<?> content) {
		if (tabs != null && tabs.size() > position) {
			LiveInteractTab tab = tabs.get(position);
			tab.setBindData(content);
			tab.setStatus(LiveInteractTab.Status.COMPLETED);
			tab.setType(type);
			tab.setRefreshType(refreshType);
			LiveLoadContentTask task=loadTasks.get(position);
			loadTasks.put(position, null);
			// With POSITION_NONE, this makes the pager destroy and re-instantiate each page, which
			// shows the new data.
			notifyDataSetChanged();
			pageViews.get(position).invalidate();
		}
	}

	/**
	 * Only detaches the view; pageViews keeps it so it can be reused when the page returns.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
		ULog.debug("destroyItem position " + position);
	}

	@Override
	public int getCount() {
		return tabs == null ?0: tabs.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed, so each notifyDataSetChanged rebuilds all pages.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs == null ?"": tabs.get(position).getName();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page object is the view itself, which isViewFromObject checks by identity.
		View pageView = buildPageView(position, pageViews.get(position));
		container.addView(pageView, 0);
		ULog.debug("instantiateItem position " + position);
		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the notification screen with the InfoTitle that TitleRotationStep stored as this
		// view's tag.
		case R.id.module_live_notification_title_event: {
			Bundle bundle=new Bundle();
			Intent intent=new Intent(context, LiveNotificationsActivity.class);
			bundle.putParcelable("ACTION_NOTIFICATION",  (InfoTitle)v.getTag());
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		}
		case R.id.module_live_notification_title_close: {
			titleHidden=true;
			titleLayout.setVisibility(View.GONE);
			break;
		}
		}

	}

	/**
	 * onScroll records the top row for restoring, and a stop at the bottom requests the next nine
	 * channels.
	 */
	static class ChannelScrollListener implements AbsListView.OnScrollListener {
	    final LivePagerTabAdapter adapter;
	    final int position;
	    final LiveInteractTab tab;
	    final int type;

	    ChannelScrollListener(LivePagerTabAdapter adapter, int position, 
	            int type, LiveInteractTab tab) {
	        this.adapter = adapter;
	        this.position = position;
	        this.type = type;
	        this.tab = tab;
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        adapter.scrollPosition = firstVisibleItem;
	    }

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        // 0 is the idle state; loading waits until scrolling stops.
	        if(scrollState == 0) {
	            // getCount includes the footer, so this is true when the footer or last row is
	            // visible.
	            if(view.getLastVisiblePosition() == -1 + view.getCount()) {
	                if(adapter.loadedVideos.size() != adapter.allVideos.size()) {
	                    // Each batch gets a new task.
	                    LiveLoadContentTask task = new LiveLoadContentTask(adapter.context);
	                    adapter.loadMoreVideos(position, type, task, tab);
	                }
	            }
	        }
	    }
	}

	static class RefreshClickListener implements android.view.View.OnClickListener {
	    final LivePagerTabAdapter adapter;
	    final int position;

	    RefreshClickListener(LivePagerTabAdapter adapter, int position) {
	        this.adapter = adapter;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View view) {
	        LiveInteractTab tab = adapter.tabs.get(position);
	        tab.setStatus(LiveInteractTab.Status.PENDING);
	        // Reloads with the type the error result kept in refreshType, then clears that field.
	        tab.setType(tab.getRefreshType());
	        tab.setRefreshType(0);
	        adapter.notifyDataSetChanged();
	    }
	}

	static class TitleRotationStep implements Runnable {
	    final TitleRotationTask task;

	    TitleRotationStep(TitleRotationTask task) {
	        this.task = task;
	    }

	    @Override
	    public void run() {
	        // Runs on the UI thread. It shows the current title, tags the view with it for
	        // onClick, and then advances the index cyclically: with three titles it shows 0, 1, 2,
	        // 0.
	        InfoTitle infoTitle = (InfoTitle)task.list.get(task.adapter.titleIndex);
	        task.view.setText(infoTitle.getTitle());
	        task.view.setTag(infoTitle);
	        task.view.postInvalidate();
	        if(task.adapter.titleIndex < -1 + task.list.size())
	            task.adapter.titleIndex = 1 + task.adapter.titleIndex;
	        else
	        if(task.adapter.titleIndex >= -1 + task.list.size())
	            task.adapter.titleIndex = 0;
	    }
	}

	/**
	 * Runs on the Timer thread and passes each step to the UI thread, since views may only be
	 * changed there. The cast requires the adapter's context to be an Activity.
	 */
	static class TitleRotationTask extends TimerTask {
	    final LivePagerTabAdapter adapter;
	    final List list;
	    final TextView view;

	    TitleRotationTask(LivePagerTabAdapter adapter, List list, TextView view) {
	        this.adapter = adapter;
	        this.list = list;
	        this.view = view;
	    }

	    @Override
	    public void run() {
	        ((Activity)adapter.context).runOnUiThread(new TitleRotationStep(this));
	    }
	}

	/**
	 * Holds the progress bar of a loading page; it is filled only in the PENDING branch.
	 */
	public static class ViewHolder {

	  public LivePagerTabAdapter adapter;
	  public ProgressBar progressBar;
	  final LivePagerTabAdapter owner;

	    public ViewHolder(LivePagerTabAdapter owner)
	    {
	        this.owner = owner;
	    }
	}
}
