/*
 * Builds the pages of a schedule pager, one per tab, and fills each page in two passes. On first
 * display a pending tab of type 0, 1 or 2 gets a loading page and starts a
 * LiveInteractLoadScheduleTask, which is handed this adapter and the tab. onDataLoaded then stores
 * the result, marks the tab completed and calls notifyDataSetChanged. Because getItemPosition
 * answers POSITION_NONE, that call makes the pager rebuild every page, and getItemView then builds
 * either the schedule list or, for type 3, an error page with a refresh button. markScheduleStates
 * tags each programme as live, forecast or replay against the current time, and finds the one
 * matching the start and end times in the extras bundle.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.LiveInteractLoadScheduleTask;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveInteractScheduleTabAdapter extends PagerAdapter implements
		OnClickListener {
	
	/**
	 * Tabs by page position; each tab's status and type decide what getItemView builds.
	 */
	List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
	private LayoutInflater inflater;
	private LiveInteractLoadScheduleTask loadTask;
	/**
	 * Load tasks by page position; onDataLoaded sets a position's entry to null instead of
	 * removing it.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, LiveInteractLoadScheduleTask> loadTasks = new HashMap<Integer, LiveInteractLoadScheduleTask>();
	private Context context;
	private Bundle extras;
	private String channelId;
	/**
	 * Last view built for each page position. It outlives destroyItem, so instantiateItem hands it
	 * back to getItemView for reuse, and onDataLoaded invalidates it.
	 */
	private HashMap<Integer, View> views = new HashMap<Integer, View>();
	private Handler handler = new Handler();
	/**
	 * Index of the item airing now in the most recently marked list, used once to scroll that
	 * list; -1 means no scroll is pending.
	 */
	private int selectedPosition = -1;
	/**
	 * Index of the item matching the requested times, or -1; recomputed by every
	 * markScheduleStates call.
	 */
	private int matchPosition = -1;

	public LiveInteractScheduleTabAdapter() {
	}
	
	/**
	 * extras must not be null, because markScheduleStates reads it whenever a list page is built.
	 * The handler given here replaces the default one and is passed on to each
	 * ScheduleListAdapter.
	 */
	public LiveInteractScheduleTabAdapter(List<LiveInteractTab> tabs,
			Context context, Bundle extras, Handler handler) {
		views.clear();
		this.tabs = tabs;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.extras = extras;
		this.handler = handler;
	}
	
	/**
	 * A requested start of 20:30 matches an item running from 20:00 to 21:00. A requested start of
	 * 20:00 matches that item only through the string test, because after() is strict. A null on
	 * either side skips that test.
	 */
	private boolean isWithinSchedule(Date startTime, Date endTime,
			Date matachTime, String matachStartTimeString,
			String matachendTimeString, String timeBean, String endTimeEntity) {
		return (null != matachStartTimeString && null != timeBean && matachStartTimeString
				.equalsIgnoreCase(timeBean)) // 播放开始时间跟 首次访问时的时间段开始时间相同
				|| (null != matachendTimeString
						&& null != endTimeEntity && matachendTimeString
								.equalsIgnoreCase(endTimeEntity)) // 播放结束时间跟 首次访问时的时间段结束时间相同
				|| (null != matachTime && null != startTime && null != endTime
						&& matachTime.after(startTime) && matachTime
							.before(endTime));
	}
	
	
	
	/**
	 * Out-of-range positions return convertView unchanged, and it is still cached.
	 */
	public View getItemView(final int position, View convertView) {
		if (tabs != null && tabs.size() > 0 && tabs.size() > position) {
			LiveInteractTab tab = tabs.get(position);
			int type = tab.getType();
			ViewHolder holder = new ViewHolder(this);
			// Marking the tab RUNNING keeps later rebuilds from starting a second load while the
			// first is still out.
			if (tab.getStatus() == LiveInteractTab.Status.PENDING) {
				convertView = inflater.inflate(R.layout.item_living_tab, null);
				holder.adapter = this;
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_find_content);
				loadTask = new LiveInteractLoadScheduleTask(context);
				switch (type) {
				case 0:
				case 1:
				case 2:
					loadTask.execute(position, type,this,tab);
					break;
				// Any other type gets a plain page and no load, but it is still marked RUNNING
				// below, so neither branch rebuilds it later.
				default:
					loadTask = null;
					convertView = inflater.inflate(R.layout.item_default, null);
					break;
				}
				tab.setStatus(LiveInteractTab.Status.RUNNING);
				if (loadTask != null) {
					loadTasks.put(position, loadTask);
				}
			} else if (tab.getStatus() != LiveInteractTab.Status.RUNNING
					&& (convertView != null && convertView.getTag() == null || 
					tab.getType() == 3 || tab.getType() == 0 ||
					tab.getType() == 1 || tab.getType() == 2)) {
				// Reached once loading is done. Because && binds tighter than ||, the tag test
				// only matters for types outside 0 to 3; types 0 to 3 always enter here.
				switch (type) {
				case 0:
				case 1:
				case 2:
					// A list page is reused when the cached view already holds tab_list. A loading
					// or error view lacks it and is replaced, which is how the loaded data
					// appears.
					if (convertView == null || ((convertView != null && (convertView.findViewById(R.id.tab_list) == null)))) {
						convertView = inflater.inflate(R.layout.item_diversity_list, null);
						ListView scheduleListView = (ListView) convertView.findViewById(R.id.tab_list);
						ArrayList<LiveScheduleEntity.LiveScheduleInfo> livePlayInfoList =  (ArrayList<LiveScheduleEntity.LiveScheduleInfo>)tab
								.getBindData().getInfo();
						// Marking runs before the list adapter is built, so matchPosition and
						// selectedPosition are already set for the lines below.
						markScheduleStates(livePlayInfoList);
						ScheduleListAdapter scheduleListAdapter = new ScheduleListAdapter(
								context, livePlayInfoList);
						scheduleListAdapter.setNameAndHandler(this.channelId, handler);
						if (matchPosition != -1) {
							scheduleListAdapter.setSelectedPosition(matchPosition);
						}
						scheduleListView.setAdapter(scheduleListAdapter);
						// Scrolls only when the live item is past index 4, putting it three rows
						// below the top: a live item at index 7 gives setSelection(4). The reset
						// stops a later tab whose list has no live item from reusing this offset.
						if (selectedPosition > 4) {
							scheduleListView.setSelection(selectedPosition - 3);
							selectedPosition = -1;
						}

					}
					break;
				case 3:
					// Error pages are inflated anew on every rebuild. They show the code, followed
					// by ':' and the message when one is present, so code 404 with message x reads
					// 404:x.
					convertView = inflater.inflate(R.layout.item_living_error, null);
					Button btnRefresh = (Button) convertView.findViewById(R.id.btn_error_refresh);
					TextView txtError = (TextView) convertView.findViewById(R.id.tv_error_list_description);
					BaseEntity<? extends Object> bindData = tab.getBindData();
					if (bindData != null) {
						txtError.setText(bindData.getCode() + (TextUtils.isEmpty(bindData.getMsg()) ? "" : (":" + bindData.getMsg())));
					}
					// Refresh makes the tab's stored refresh type its new type, clears the refresh
					// type to 0 and sets the tab to PENDING, so the rebuild starts a fresh load.
					btnRefresh.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View paramView) {
							LiveInteractTab currentTab = tabs.get(position);
							currentTab.setStatus(LiveInteractTab.Status.PENDING);
							currentTab.setType(currentTab.getRefreshType());
							currentTab.setRefreshType(0);
							notifyDataSetChanged();
						}
					});
					
					break;

				default:
					break;
				}
				// The tag marks the view as built; the branch condition above reads it for types
				// outside 0 to 3.
				convertView.setTag(true);
			}
		}
		ULog.log("the same view :" + (views.size() > position ? (convertView == views.get(position)) : false ) + " position :" + position + " convertView :" 
		+ convertView + " tag :" + (convertView == null ? "null" : convertView.getTag()));
		views.put(position, convertView);
		return convertView;
	}
	
	/**
	 * Completion callback for a load started in getItemView. The reported type decides whether the
	 * rebuild that follows shows a list or an error page.
	 */
	public void onDataLoaded(int position, int type, int refreshType, BaseEntity<? extends Object> bindData) {
		if (tabs == null || tabs.size() <= position) {
			return;
		}
		LiveInteractTab tab = tabs.get(position);
		tab.setBindData(bindData);
		tab.setStatus(LiveInteractTab.Status.COMPLETED);
		tab.setType(type);
		tab.setRefreshType(refreshType);
		LiveInteractLoadScheduleTask task = loadTasks.get(position);
		loadTasks.put(position, null);
		notifyDataSetChanged();
		// Relies on getItemView having cached a view for this position when the load began.
		views.get(position).invalidate();
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	/**
	 * Changes each item in place, setting its reminder flag, duration and product tag, and updates
	 * matchPosition and selectedPosition.
	 */
	public void markScheduleStates(ArrayList<LiveScheduleEntity.LiveScheduleInfo> livePlayInfos) {
		matchPosition = -1;
		if (livePlayInfos != null) {
			String matachStartTime = null;
			String matachendTime = null;
			if (extras.containsKey("startTime")) {
				matachStartTime = extras.getString("startTime");
			}
			if (extras.containsKey("endTime")) {
				matachendTime = extras.getString("endTime");
			}
			// A requested time that fails to parse stays null; a failure on the start also leaves
			// the end unparsed.
			SimpleDateFormat simFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date matachStartTime2 = null,matachEndTime2 = null;
			try {
				matachStartTime2 = (!TextUtils.isEmpty(matachStartTime)) ? simFormat.parse(matachStartTime) : null;
				matachEndTime2 = (!TextUtils.isEmpty(matachendTime)) ? simFormat.parse(matachendTime) : null;
			} catch (ParseException e2) {
				e2.printStackTrace();
			}

			Boolean selectedsetflag = true;// 设置上次观看的频道标记false表示
											// 已经设置
			Boolean isHasprodurcing = false;
			LiveScheduleEntity.LiveScheduleInfo livePlayInfo = null;
			for (int i = 0; i < livePlayInfos.size(); i++) {

				livePlayInfo = livePlayInfos.get(i);
				// 是否可录制
				int isRecord = livePlayInfo.getIsrecord();
				// 节目状态
				int playBackState = livePlayInfo.getState();

				// 是否可以编辑
				int isEdit = livePlayInfo.getIsedit();
				String startTime = livePlayInfo.getStartTime(); // 播放开始时间
				String endTime = livePlayInfo.getEndTime();// 播放结束时间

				try {
					String remindTime = livePlayInfo.getStartTime() + "直播："
							+ livePlayInfo.getTitle();
					// 查询是否指定时间段是否需要提醒

					String selection = livePlayInfo.getLiveId();

					// An item gets the reminder flag when a stored message exists for the key
					// built from its start time and title together with its live id.
					boolean isRemindFlag = Message.existsMessage(context,
							remindTime, selection);
					if (isRemindFlag) {
						livePlayInfo.setRemindFlag("live_remind");
					}

					// A bad item time jumps to the catch below, so that item keeps its reminder
					// flag but gets no match test, duration or tag.
					Date startTime2 = TextUtils.isEmpty(startTime) ? null : simFormat.parse(startTime);
					Date endTime2 = TextUtils.isEmpty(endTime) ? null : simFormat.parse(endTime);

					// 首次进入的界面时间段为无时间段跟首页时间段处理
					if (isWithinSchedule(startTime2, endTime2, matachStartTime2, matachStartTime, matachendTime, 
							startTime, endTime)) {
						// When several items match, the last match wins. matchPosition is reset
						// before the loop, so a list with no match leaves it at -1.
						matchPosition = i;
					}
					
					livePlayInfo.tvDuration = Util.getDuration(startTime, endTime);
					
					// 节目状态判断
					if (startTime != null && !"".equals(startTime)
							&& endTime != null && !"".equals(endTime)) {
						if (isHasprodurcing) {
							livePlayInfo.setProductTag("forcast");
						} else {
							// 即时播放（开始时间小于当前时间 and 结束时间大于当前时间）
							if (startTime2.before(Util.getCurrentDate())
									&& endTime2.after(Util.getCurrentDate())) {
								// 记录播放过渡状态

								if (selectedsetflag) {
									// Only the first live item gets the selectedchannel mark, and
									// selectedPosition points at that same item.
									livePlayInfo.setSelected("selectedchannel");
									selectedsetflag = false;
								}

								selectedPosition = i;

								livePlayInfo.setProductTag("live");
								isHasprodurcing = true;

							} else {
								// 未播放 (开始时间大于当前系统时间)
								if (startTime2.after(Util.getCurrentDate())) {
									livePlayInfo
											.setProductTag("forcast");
								} else {
									// 回看(结束时间小于当前时间）
									if (endTime2.before(Util.getCurrentDate())) {
										// An item whose start or end equals the current time
										// exactly fails all three tests and keeps whatever tag it
										// already had.
										livePlayInfo.setProductTag("backSee");
									}

								}

							}

						}

					} else {
						if (isHasprodurcing) {
							livePlayInfo.setProductTag("forcast");
						} else {
							// When a time is missing, an item counts as replay only when its end
							// is known and already past.
							if (endTime2 != null && endTime2.before(Util.getCurrentDate())) {
								livePlayInfo.setProductTag("backSee");
							} else {
								livePlayInfo.setProductTag("forcast");
							}
						}

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Holds the loading view's progress bar and the adapter that owns the page.
	 */
	public class ViewHolder {
		public ProgressBar progressBar;
		public LiveInteractScheduleTabAdapter adapter;

		public ViewHolder(LiveInteractScheduleTabAdapter adapter) {
			ownerAdapter = adapter;
		}

		final LiveInteractScheduleTabAdapter ownerAdapter;
	}

	/**
	 * Removes the view cached for the position rather than the passed object; the cache entry is
	 * kept for reuse.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
		ULog.log("destroyItem position " + position);
	}

	@Override
	public int getCount() {
		return tabs == null ? 0 : tabs.size();
	}

	/**
	 * POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged, so
	 * loaded data and refreshes show up.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	/**
	 * The position wraps modulo the tab count before the name is upper-cased.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position % tabs.size()).getName().toUpperCase();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cached view for this position is passed, or null when none is cached.
		View view = getItemView(position, views.get(position));
		// addView throws if the view already has a parent; exceptions are swallowed here and the
		// view is still returned as the page key.
		try {
			container.addView(view, 0);
			ULog.log("instantiateItem position " + position);
		} catch (Exception e) {
		}
		return view;
	}

	/**
	 * The page key is the view itself, as returned by instantiateItem.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

}
