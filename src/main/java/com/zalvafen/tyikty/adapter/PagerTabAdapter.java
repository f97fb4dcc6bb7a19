/*
 * Supplies the pages of a ViewPager, one per LiveInteractTab, and moves each page through a load
 * cycle kept in the tab's status. createTabView shows a progress page for a PENDING tab, starts a
 * LoadTabContentTask chosen by the tab's type and marks the tab RUNNING. onTabDataLoaded stores
 * the result entity, marks the tab COMPLETED and calls notifyDataSetChanged; because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds its pages, and a COMPLETED tab
 * gets the content view for its type. Pull-to-refresh, the retry button and the channel list's
 * scroll-to-bottom paging all feed back into this cycle, either by setting a tab PENDING or by
 * starting another task. The views map keeps the last view per position as the next convertView,
 * and a Timer rotates notice titles on the UI thread for the channel-list page.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.LiveNotificationsActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.LoadTabContentTask;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.fragment.HomeLiveRecommendFragment;
import com.zalvafen.tyikty.fragment.adapter.LiveStateLliteFragmentAdapter;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.LiveListView;
import com.zalvafen.tyikty.view.MyImageView;
import com.zalvafen.tyikty.view.MyListView;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.TelecomGridView;
import com.zalvafen.tyikty.view.TelecomListView;
import com.zalvafen.tyikty.view.adp.ChannelNewRightAdapter;
import com.zalvafen.tyikty.view.adp.LiveRecommendGridViewAdapter;
import com.zalvafen.tyikty.view.adp.Pic2Adapter;
import com.zalvafen.tyikty.view.adp.Pic3Adapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Locale;
import com.zalvafen.tyikty.view.PullToRefreshView.OnHeaderRefreshListener;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;

public class PagerTabAdapter extends PagerAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Adapter of the channel-list page (type 18), replaced each time that page is built.
	 */
	private LiveChannelAdapter channelAdapter;
	/**
	 * Notice-title bar of the most recently built channel-list page; onClick hides it.
	 */
	private LinearLayout titleLayout;
	Context context;
	/**
	 * Tabs in pager order; a page's position is its index here, and these same objects are changed
	 * as their status moves on.
	 */
	List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
	/**
	 * 各标签页正在执行的加载任务
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, LoadTabContentTask> loadTasks = new HashMap<Integer, LoadTabContentTask>();
	/**
	 * Last view built for each position. It is passed back into createTabView as convertView, and
	 * destroyItem removes it from the container.
	 */
	private HashMap<Integer, View> views = new HashMap<Integer, View>();

	private boolean dirty = false;

	/**
	 * Half of this value is handed to LiveChannelAdapter when the channel-list page is built.
	 */
	private int itemWidth;

	/**
	 * 直播相关的变量
	 */
	ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> videos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	private ArrayList<String> pendingIds = new ArrayList<String>();
	/**
	 * 已经加载的数据，每次加载9个，滑到列表底部再加载9个
	 */
	List<ProgramEntity.ProgramVideoBean.ProgramVideo> loadedVideos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	/**
	 * 每次分页加载的起始index
	 */
	private int rangeStart = 0;
	/**
	 * Exclusive end of the page last taken from videos; together with rangeStart it sizes the id
	 * array sent to the load task.
	 */
	private int rangeEnd = 0;
	/**
	 * Schedule entries for the channel list, appended from each newly bound entity and shared with
	 * every LiveChannelAdapter built for the page.
	 */
	private ArrayList<LiveScheduleEntity.LiveScheduleInfo> schedules = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
	/**
	 * Bound entity whose schedules were last appended to schedules.
	 */
	private BaseEntity<?> addedScheduleData = null;
	/**
	 * Footer of the channel list showing the build time; it is removed once every channel is
	 * loaded.
	 */
	private View footerView;
	/**
	 * Created on the first rotation start and set back to null by stopTitleRotation, so the next
	 * start creates a fresh Timer.
	 */
	private Timer timer = null;
	/**
	 * Index of the next title TitleRotationStep shows; it wraps to 0 after the last title.
	 */
	int titleIndex = 0;
	private ArrayList<InfoTitle> titles = null;
	/**
	 * Set when the user closes the title bar; later builds of the channel-list page then skip the
	 * bar and its rotation.
	 */
	private boolean titleDismissed = false;
	/**
	 * First visible row of the channel list as last reported by ChannelScrollListener; -1 until
	 * any scroll happens.
	 */
	int scrollPosition = -1;

	/**
	 * Appends the next page of up to 9 channels from videos to loadedVideos, then sends those
	 * channels' content ids to loadTask for the given tab. With 20 channels, successive calls take
	 * ranges 0-9, 9-18 and 18-20. An empty or null videos leaves both bounds at 0, and the task
	 * still runs with an empty id array.
	 */
	void loadNextPage(int tabIndex, int type, LoadTabContentTask loadTask,
			LiveInteractTab tab) {
		ULog.i("refreshListView");
		rangeStart = 0;
		rangeEnd = 0;

		if (videos != null && !videos.isEmpty()) {
			// A full page fits, so take 9 more. loadedVideos.size() is read before addAll runs, so
			// both subList bounds use the old size.
			if (loadedVideos.size() + 9 <= videos.size()) {
				rangeStart = loadedVideos.size() <= 0 ? 0 : loadedVideos.size();
				rangeEnd = loadedVideos.size() + 9;
				loadedVideos
						.addAll(videos
								.subList(
										loadedVideos.size() <= 0 ? 0
												: loadedVideos.size(),
										loadedVideos.size() <= 0 ? loadedVideos.size()
												+ 9
												: loadedVideos.size()
														+ 9));
			} else {
				// Fewer than 9 remain, so take the rest. loadedVideos then matches videos in size,
				// which stops further paging and removes the footer.
				rangeStart = loadedVideos.size() <= 0 ? 0 : loadedVideos.size();
				rangeEnd = videos.size();
				loadedVideos
						.addAll(videos
								.subList(loadedVideos.size() <= 0 ? 0
										: loadedVideos.size(), videos.size()));
			}
		}

		// Sized to this page only.
		String[] liveIds = new String[rangeEnd - rangeStart];
		for (int i = rangeStart; i < rangeEnd; i++) {
			// Converts a list index to a slot in this page's array. (rangeEnd + 8) / 9 - 1 is the
			// page number, and times 9 it gives the page's first index. For rangeEnd 20 that is 2
			// * 9 = 18, so indexes 18 and 19 go to slots 0 and 1. This works because every page
			// except the last starts at a multiple of 9.
			liveIds[i - ((rangeEnd + 9 - 1)
					/ 9 - 1)
					* 9] = videos.get(i).getContentId();
		}
		loadTask.setLiveids(liveIds);
		loadTask.execute(tabIndex, type, this, tab.getPath());
	}

	/**
	 * Replaces any running rotation with one for these titles on titleView. The first title shows
	 * at once, and the next follows every 3000 ms. It shares the adapter lock with
	 * stopTitleRotation, so the two never change timer at the same moment.
	 */
	private synchronized void startTitleRotation(final List<InfoTitle> titles,
			final TextView titleView) {
		if (timer == null) {
			timer = new Timer();
		}

		// Cancelling the old task first means only the new task keeps advancing the shared
		// titleIndex.
		if (titleTask != null) {
			titleTask.cancel();
			titleTask = null;
		}

		titleTask = new TitleRotationTask(this, titles, titleView);
		timer.schedule(titleTask, 0, 3000);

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
	 * Current rotation task on timer, cancelled when a new rotation starts.
	 */
	private TimerTask titleTask;
	/**
	 * Task created by the latest PENDING build; set to null for types that start nothing.
	 */
	private LoadTabContentTask loadTask;

	/**
	 * Keeps the given tab list itself rather than a copy. The context must be an Activity, because
	 * the channel-list page and the title rotation both cast it to one.
	 */
	public PagerTabAdapter(List<LiveInteractTab> tabs, Context context) {
		for (int i = 0; i < loadTasks.size(); i++) {
			loadTasks.get(i).cancel(true);
		}
		views.clear();
		this.tabs = tabs;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		ULog.d("PagerTabAdapter ");
	}

	/**
	 * Returns the page for position post, chosen by the tab's status: a progress view while
	 * PENDING or RUNNING, otherwise the content view for its type. When tabs is null or post is
	 * out of range, convertView is returned as given. Every result is recorded in views.
	 */
	public View createTabView(int post, View convertView) {

		if (tabs != null && tabs.size() > 0 && tabs.size() > post) {
			LiveInteractTab liveInteractTab = tabs.get(post);
			int type = liveInteractTab.getType();

			ViewHolder holdView = new ViewHolder(this);

			// PENDING: show progress and start the load that matches the type. The status moves to
			// RUNNING right after, so later builds show only progress until onTabDataLoaded marks
			// the tab COMPLETED.
			if (liveInteractTab.getStatus() == LiveInteractTab.Status.PENDING) {
				convertView = inflater.inflate(R.layout.live_progress_item,
						null);
				holdView.adapter = this;
				holdView.progressBar = (ProgressBar) convertView
						.findViewById(R.id.live_progressbar);
				loadTask = new LoadTabContentTask(context);
				// Types 33-36, 38, 39, 44 and 65 load the tab's path directly; type 18 first reads
				// the channel list and then pages it.
				switch (type) {
				case 33:
				case 34:
				case 35:
				case 36:
				case 38:
				case 39:
				case 44:
				case 65: {
					loadTask.execute(post, type, this,
							liveInteractTab.getPath());
					break;
				}
				case 18: {
					// Reloads the full channel list; loadNextPage appends to loadedVideos starting
					// at its current size.
					videos = LiveChannels.getAllLiveChannels(context);
					loadNextPage(post, type, loadTask, liveInteractTab);
					break;
				}
				case 100: {
					// Type 100 is the error page, so it reloads using the type saved in
					// refreshType.
					loadTask.execute(post, liveInteractTab.getRefreshType(),
							this, liveInteractTab.getPath());
					// 没有break：重试任务不放入loadTasks
				}
				// For any other type no task runs, yet the tab is still marked RUNNING below.
				default: {
					loadTask = null;
					if (convertView == null) {
						convertView = inflater
								.inflate(R.layout.live_empty, null);
					}

					break;
				}
				}
				liveInteractTab.setStatus(LiveInteractTab.Status.RUNNING);
				if (loadTask != null) {
					// Keyed by position; a later put for the same position replaces the entry.
					loadTasks.put(post, loadTask);
				}

			} else if (liveInteractTab.getStatus() == LiveInteractTab.Status.RUNNING) {
				// RUNNING: a load is under way, so only a fresh progress view is shown.
				convertView = inflater.inflate(R.layout.live_progress_item,
						null);
			} else if ((convertView != null
					&& convertView.getTag() == null)
					|| liveInteractTab.getType() != 0) {
				switch (type) {

				// Channel grid filled from the bound RecommendArea; with no data, the grid stays
				// empty.
				case 44: {
					convertView = inflater.inflate(R.layout.fragment_channel,
							null);
					GridView gridView = (GridView) convertView
							.findViewById(R.id.GridViewRight);
					RecommendArea data = null;
					if (tabs.get(post).getBindData() != null) {
						BaseEntity<?> bindData = liveInteractTab.getBindData();

						data = (RecommendArea) bindData.getInfo();

					}

					if (data != null && data.getData() != null) {

						List<RecommendData> datas = data.getData();
						ChannelNewRightAdapter channelNewRightAdapter = new ChannelNewRightAdapter(
								context, datas);
						gridView.setAdapter(channelNewRightAdapter);
					}
					break;
				}
				case 34: {
					// Reuse the cached page when it already has the pull-to-refresh layout, and
					// only refresh its list; otherwise build the page.
					if (convertView == null
							|| convertView.findViewById(R.id.layout) == null) {
						convertView = inflater.inflate(
								R.layout.fragment_main_live_liteview, null);
						PullToRefreshView refresh = (PullToRefreshView) convertView
								.findViewById(R.id.layout);
						// init runs before the listener is attached; the listener marks the tab
						// PENDING two seconds after a pull.
						refresh.init();
						refresh.setOnHeaderRefreshListener(new PageRefreshListener(this, liveInteractTab));
						TelecomListView mListView = (TelecomListView) convertView
								.findViewById(R.id.telecom_listview);

						ArrayList bindDatas = null;
						if (tabs.get(post).getBindData() != null) {
							BaseEntity<?> bindData = liveInteractTab
									.getBindData();
							// Raw cast: the bound info for this type is read as a list.
							bindDatas = (ArrayList) bindData
									.getInfo();
						}
						LiveStateLliteFragmentAdapter mAdapter = new LiveStateLliteFragmentAdapter(
								context, null, bindDatas);
						mAdapter.setPageId(post);
						mListView.setOnScrollListener(null);
						mListView.setAdapter(mAdapter);
					} else {
						((LiveStateLliteFragmentAdapter) ((ListView) convertView
								.findViewById(R.id.telecom_listview))
								.getAdapter()).notifyDataSetChanged();
					}
					break;
				}
				case 18: {

					// Always a fresh layout, so the adapter, footer and listeners below are
					// rebuilt on each build, and titleLayout now points to this copy.
					convertView = inflater.inflate(
							R.layout.fragment_live_list_layout, null);

					final LiveListView liveListView = (LiveListView) convertView
							.findViewById(R.id.moneyPinnedHeadListView);
					titleLayout = (LinearLayout) convertView
							.findViewById(R.id.title_info_layout);
					TextView title = (TextView) convertView
							.findViewById(R.id.title_info);
					ImageView close = (ImageView) convertView
							.findViewById(R.id.close_title);
					title.setOnClickListener(this);
					close.setOnClickListener(this);
					footerView = inflater.inflate(
							R.layout.pull_to_refresh_footer, null);
					TextView footerText = (TextView) footerView
							.findViewById(R.id.pull_to_load_footer_hint_textview);

					// The footer shows when this page was built, not when its data arrived.
					footerText
							.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm")
									.format(new Date(System.currentTimeMillis())));
					liveListView.addFooterView(footerView);
					ArrayList<InfoTitle> titleInfos = new ArrayList<InfoTitle>();
					if (tabs.get(post).getBindData() != null) {
						BaseEntity<?> bindData = liveInteractTab.getBindData();
						// Schedules are appended only the first time this entity is seen. Every
						// notifyDataSetChanged rebuilds the page, so without this check the same
						// entries would be added again on each build.
						if (bindData != addedScheduleData) {
							addedScheduleData = bindData;
							schedules.addAll((ArrayList<LiveScheduleEntity.LiveScheduleInfo>) bindData
									.getInfo());
						}
						// titleInfos stays an empty list when the tab has no bound data.
						titleInfos = bindData.getTitleInfo();
					}
					// The rotation starts only while the bar is not dismissed and there is at
					// least one title.
					if (!titleDismissed) {
						if (titleInfos != null && titleInfos.size() > 0) {
							titleLayout.setVisibility(View.VISIBLE);
							startTitleRotation(titleInfos, title);
						}
					}
					// The adapter shares loadedVideos and schedules, so pages appended later by
					// loadNextPage show up once the page is rebuilt.
					channelAdapter = new LiveChannelAdapter((Activity) context,
							loadedVideos, schedules, itemWidth / 2);
					liveListView.setAdapter(channelAdapter);
					// 设置滚动条的位置
					if(scrollPosition > 0 && scrollPosition <loadedVideos.size()) {
					   liveListView.setSelection(scrollPosition);	
					}
					// All channels are loaded, so there are no more pages and the list drops its
					// footer.
					if (loadedVideos.size() == videos.size() && footerView != null && liveListView != null) {
						if(liveListView.getFooterViewsCount()>0) {
						 liveListView.removeFooterView(footerView);}
					}
					// The listener records the scroll position and pages in more channels at the
					// bottom of the list.
					liveListView.setOnScrollListener(new ChannelScrollListener(this, post, type, liveInteractTab));
					break;
				}
				case 38: {
					convertView = inflater.inflate(R.layout.item_two_pic_title,
							null);
					RelativeLayout relativeLayout = (RelativeLayout) convertView
							.findViewById(R.id.rl_two_pic_content);
					MyImageView myimg = (MyImageView) convertView
							.findViewById(R.id.iv_two_pic_fill);
					TextView name = (TextView) convertView
							.findViewById(R.id.tv_two_pic_title);
					MyListView listView = (MyListView) convertView
							.findViewById(R.id.listview_digit_second);
					List<RecommendData> recommends = new ArrayList<RecommendData>();
					List<RecommendData> recommendDatas = new ArrayList<RecommendData>();
					RecommendArea recommendArea = null;

					if (tabs.get(post).getBindData() != null) {
						BaseEntity<?> bindData = liveInteractTab.getBindData();
						recommendArea = (RecommendArea) bindData.getInfo();
					}

					if (recommendArea != null) {
						recommendArea.setAreaName(liveInteractTab.getName());
						recommends = recommendArea.getData();
					}
					if (recommends != null) {
						for (int i = 0; i < recommends.size(); i++) {
							// The first recommendation fills the large header; the rest go to the
							// list below. The Bundle tag is read back by FirstItemClickListener on
							// click.
							if (i == 0) {
								myimg.setImage(recommends.get(0).getCover());
								name.setText(recommends.get(0).getTitle());
								Bundle bundle = Util.toBundle(recommends.get(0));
								relativeLayout.setTag(bundle);
								relativeLayout
										.setOnClickListener(new FirstItemClickListener(this, liveInteractTab));
							} else {
								recommendDatas.add(recommends
										.get(i));
							}
						}
						// 10038 is the same code FirstItemClickListener uses when tracking clicks.
						Pic2Adapter pic2Adapter = new Pic2Adapter(context,
								recommendDatas, liveInteractTab.getName(),
								10038);
						listView.setAdapter(pic2Adapter);
					}
					break;
				}
				case 39: {
					convertView = inflater.inflate(2130903119, null);
					MyListView picListView = (MyListView) convertView
							.findViewById(2131231093);
					List<RecommendData> recommends = new ArrayList<RecommendData>();
					RecommendArea recommendArea = null;
					if (liveInteractTab.getBindData() != null) {
						BaseEntity<?> bindData = liveInteractTab.getBindData();
						recommendArea = (RecommendArea) bindData.getInfo();
					}
					if (recommendArea != null) {
						recommendArea.setAreaName(liveInteractTab.getName());
						recommends = recommendArea.getData();
					}
					if (recommends != null && recommends.size() > 0) {
						// The tracking label is areaLabel-name, or just the name when the label is
						// empty; for example, label A and name B give A-B.
						picListView.setAdapter(new Pic3Adapter(context,
								recommends, liveInteractTab.getAreaLable()
										+ (TextUtils.isEmpty(liveInteractTab
												.getAreaLable()) ? "" : "-")
										+ liveInteractTab.getName(), 10039));
					}
					break;
				}
				case 33: {
					convertView = inflater
							.inflate(
									R.layout.fragment_main_live_scrollview_content_two,
									null);
					// Types 33, 35 and 36 each bind the area into the inflated view through a new
					// HomeLiveRecommendFragment; only the bind method differs between them.
					HomeLiveRecommendFragment homeLiveRecommendFragment = new HomeLiveRecommendFragment(
							context, inflater);

					RecommendArea liveArea = null;
					if (tabs.get(post).getBindData() != null) {
						BaseEntity<?> bindData = liveInteractTab.getBindData();
						liveArea = (RecommendArea) bindData.getInfo();
					}
					if (liveArea != null) {
						homeLiveRecommendFragment.bindArea(convertView,
								liveArea);
					}
					break;
				}
				case 35: {
					convertView = inflater.inflate(2130903194, null);
					HomeLiveRecommendFragment homeLiveRecommendFragment = new HomeLiveRecommendFragment(
							context, inflater);

					RecommendArea liveArea = null;
					if (liveInteractTab.getBindData() != null) {
						BaseEntity<?> bindData = liveInteractTab.getBindData();
						liveArea = (RecommendArea) bindData.getInfo();
					}
					if (liveArea != null) {
						homeLiveRecommendFragment.bindLiveList(convertView,
								liveArea);
					}
					break;
				}
				case 36: {
					convertView = inflater
							.inflate(
									R.layout.fragment_main_live_scrollview_content_four,
									null);

					HomeLiveRecommendFragment homeLiveRecommendFragment = new HomeLiveRecommendFragment(
							context, inflater);

					RecommendArea liveArea = null;
					if (tabs.get(post).getBindData() != null) {
						BaseEntity<?> bindData = liveInteractTab.getBindData();
						liveArea = (RecommendArea) bindData.getInfo();
					}
					if (liveArea != null) {
						homeLiveRecommendFragment.bindVarietyList(convertView,
								liveArea);
					}
					break;
				}

				case 65: {// 筛选直播：全部直播
					// Same reuse rule as type 34: only a cached view with the pull-to-refresh
					// layout is kept.
					if (convertView == null
							|| convertView.findViewById(R.id.layout) == null) {
						convertView = inflater.inflate(2130903320, null);
						PullToRefreshView refresh = (PullToRefreshView) convertView
								.findViewById(R.id.layout);
						refresh.init();
						refresh.setOnHeaderRefreshListener(new GridRefreshListener(this, liveInteractTab));
						TelecomGridView mListView = (TelecomGridView) convertView
								.findViewById(R.id.telecom_gridview);
						if (tabs.get(post).getBindData() != null) {
							BaseEntity<?> bindData = liveInteractTab
									.getBindData();

							RecommendArea recommendArea = (RecommendArea) bindData
									.getInfo();

							if (recommendArea != null) {
								LiveRecommendGridViewAdapter recommendGridViewAdapter = new LiveRecommendGridViewAdapter(
										context, recommendArea.getData());
								recommendGridViewAdapter.setPageId(post);
								mListView.setOnScrollListener(null); // 先解绑
								mListView.setAdapter(recommendGridViewAdapter);
								// 绑定itemclick监听事件
								mListView
										.setOnItemClickListener(new GridItemClickListener(this, recommendArea));
							}
						}
					} else {
						((LiveRecommendGridViewAdapter) ((GridView) convertView
								.findViewById(R.id.telecom_gridview))
								.getAdapter()).notifyDataSetChanged();
					}
					break;
				}

				case 100: {
					// Error page for a failed load.
					convertView = inflater.inflate(R.layout.live_error, null);
					Button btnRefresh = (Button) convertView
							.findViewById(R.id.btn_refresh);
					TextView tvText = (TextView) convertView
							.findViewById(R.id.tv_text);
					BaseEntity<?> bindData = liveInteractTab.getBindData();
					// Shows the code, followed by ":msg" only when the message is non-empty; for
					// example, a message of timeout gives code:timeout.
					if (bindData != null)
						tvText.setText(bindData.getCode()
								+ (TextUtils.isEmpty(bindData.getMsg()) ? ""
										: (":" + bindData.getMsg())));

					// Retry resets the tab to PENDING with its saved type.
					btnRefresh.setOnClickListener(new RetryClickListener(this, post));
					break;
				}
				default: {
					break;
				}
				}
				// Tag true marks a built content view; only an untagged cached view lets a type-0
				// tab be rebuilt.
				convertView.setTag(true);
			}
		}

		ULog.d("the same view :"
				+ (views.size() > post
						&& convertView == views.get(post))
				+ " position :" + post + " convertView :" + convertView
				+ " tag :"
				+ (convertView == null ? "null" : convertView.getTag()));

		// Stored even when null, replacing the view kept for this position.
		views.put(post, convertView);

		return convertView;
	}

	/**
	 * Records a finished load for position. The entity becomes the tab's bound data, type and
	 * sourceType become its type and refreshType, and the tab becomes COMPLETED. When type is 100,
	 * sourceType is what the error page's retry and its PENDING reload both use as the type to
	 * load.
	 */
	public void onTabDataLoaded(int position, int type, int sourceType,
			BaseEntity<?> entity) {
		if (tabs != null && tabs.size() > position) {
			LiveInteractTab tab = tabs.get(position);
			tab.setBindData(entity);
			tab.setStatus(LiveInteractTab.Status.COMPLETED);
			tab.setType(type);
			tab.setRefreshType(sourceType);
			LoadTabContentTask loadTabContentTask = loadTasks.get(position);
			// The slot is cleared, but the key stays in loadTasks.
			loadTasks.put(position, null);
			// With POSITION_NONE, this has the pager rebuild its pages, now through the COMPLETED
			// branch.
			notifyDataSetChanged();
			// Relies on createTabView having recorded a view for this position.
			views.get(position).invalidate();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view recorded for position. The entry stays in views, so the next
		// instantiateItem passes it back as convertView.
		container.removeView(views.get(position));
		ULog.d("destroyItem position " + position);
	}

	@Override
	public int getCount() {
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 每次刷新都重新创建页面
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Unlike getCount, this needs position to be within the range of tabs.
		return (tabs == null ? "" : tabs.get(position).getName());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = createTabView(position, views.get(position));
		// Index 0 puts the page first among the container's children.
		container.addView(view, 0);
		ULog.d("instantiateItem position " + position);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is the test.
		return view == object;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tag is the InfoTitle last shown by TitleRotationStep; it is passed to the
		// notifications screen as a Parcelable.
		case R.id.title_info: {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(context, LiveNotificationsActivity.class);
			bundle.putParcelable("ACTION_NOTIFICATION",
					(InfoTitle) v.getTag());
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		}
		case R.id.close_title: {
			// The flag keeps the bar hidden when the page is rebuilt; the rotation timer is left
			// running.
			titleDismissed = true;
			titleLayout.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}


	/**
	 * Ends the pull-to-refresh with the current time as its label, then sets the tab PENDING and
	 * notifies. The page comes back as a progress view and reloads.
	 */
	static class PageReloadRunnable implements Runnable {

	    final PageRefreshListener listener;

	    final PullToRefreshView refreshView;

	    PageReloadRunnable(PageRefreshListener listener, PullToRefreshView refreshView) {
	        this.listener = listener;
	        this.refreshView = refreshView;
	    }

	    @Override
	    public void run() {
	        this.refreshView.onHeaderRefreshComplete(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
	        this.listener.tab.setStatus(LiveInteractTab.Status.PENDING);
	        this.listener.adapter.notifyDataSetChanged();
	    }
	}

	/**
	 * Delays the reload by 2000 ms after a header pull on a type-34 page.
	 */
	static class PageRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

	    final PagerTabAdapter adapter;

	    final LiveInteractTab tab;

	    PageRefreshListener(PagerTabAdapter adapter, LiveInteractTab tab) {
	        this.adapter = adapter;
	        this.tab = tab;
	    }

	    @Override
	    public void onHeaderRefresh(PullToRefreshView view) {
	        view.postDelayed(new PageReloadRunnable(this, view), 2000);
	    }
	}

	/**
	 * Handles taps on the header item of a type-38 page. It tracks the click with the area label
	 * and the item title from the Bundle tag, then hands that Bundle to
	 * AreacodeFragmentUtil.dealWithClickTypeNoHandler.
	 */
	static class FirstItemClickListener implements View.OnClickListener {

	    final PagerTabAdapter adapter;

	    final LiveInteractTab tab;

	    FirstItemClickListener(PagerTabAdapter adapter, LiveInteractTab tab) {
	        this.adapter = adapter;
	        this.tab = tab;
	    }

	    @Override
	    public void onClick(View v) {
	        Bundle tag = (Bundle) v.getTag();
	        Util.trackClick(10038, new StringBuilder().append(this.tab.getAreaLable()).append(TextUtils.isEmpty(this.tab.getAreaLable()) ? "" : "-").append(this.tab.getName()).toString(), tag.getString("title"));
	        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, tag);
	    }
	}

	/**
	 * Pages the channel list. When scrolling stops with the last row visible (the footer, while
	 * attached) and channels remain, it loads the next page with a new task.
	 */
	static class ChannelScrollListener implements AbsListView.OnScrollListener {

	    final int position;

	    final int type;

	    final LiveInteractTab tab;

	    final PagerTabAdapter adapter;

	    ChannelScrollListener(PagerTabAdapter adapter, int position, int type, LiveInteractTab tab) {
	        this.adapter = adapter;
	        this.position = position;
	        this.type = type;
	        this.tab = tab;
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        // Saved on every scroll so a rebuilt page can restore it.
	        this.adapter.scrollPosition = firstVisibleItem;
	    }

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        // 0 is the idle scroll state; the size check stops paging once loadedVideos holds
	        // every channel.
	        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && this.adapter.loadedVideos.size() != this.adapter.videos.size()) {
	            this.adapter.loadNextPage(this.position, this.type, new LoadTabContentTask(this.adapter.context), this.tab);
	        }
	    }
	}

	/**
	 * Same as PageReloadRunnable, for the type-65 grid page.
	 */
	static class GridReloadRunnable implements Runnable {

	    final GridRefreshListener listener;

	    final PullToRefreshView refreshView;

	    GridReloadRunnable(GridRefreshListener listener, PullToRefreshView refreshView) {
	        this.listener = listener;
	        this.refreshView = refreshView;
	    }

	    @Override
	    public void run() {
	        this.refreshView.onHeaderRefreshComplete(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
	        this.listener.tab.setStatus(LiveInteractTab.Status.PENDING);
	        this.listener.adapter.notifyDataSetChanged();
	    }
	}

	/**
	 * Same two-second delay as PageRefreshListener, for the type-65 grid page.
	 */
	static class GridRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

	    final LiveInteractTab tab;

	    final PagerTabAdapter adapter;

	    GridRefreshListener(PagerTabAdapter adapter, LiveInteractTab tab) {
	        this.adapter = adapter;
	        this.tab = tab;
	    }

	    @Override
	    public void onHeaderRefresh(PullToRefreshView view) {
	        view.postDelayed(new GridReloadRunnable(this, view), 2000);
	    }
	}

	/**
	 * Maps a tapped grid cell to the area's data item at the same position and passes it as a
	 * Bundle; grid cells must line up with area.getData().
	 */
	static class GridItemClickListener implements AdapterView.OnItemClickListener {

	    final PagerTabAdapter adapter;

	    final RecommendArea area;

	    GridItemClickListener(PagerTabAdapter adapter, RecommendArea area) {
	        this.adapter = adapter;
	        this.area = area;
	    }

	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	        AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, Util.toBundle(this.area.getData().get(position)));
	    }
	}

	/**
	 * Undoes the error state: the saved type becomes the tab's type again and refreshType is
	 * cleared. The PENDING build then starts the regular load for that type.
	 */
	static class RetryClickListener implements View.OnClickListener {

	    final int position;

	    final PagerTabAdapter adapter;

	    RetryClickListener(PagerTabAdapter adapter, int position) {
	        this.adapter = adapter;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
	        LiveInteractTab tabLiveInteractTab = this.adapter.tabs.get(this.position);
	        tabLiveInteractTab.setStatus(LiveInteractTab.Status.PENDING);
	        tabLiveInteractTab.setType(tabLiveInteractTab.getRefreshType());
	        tabLiveInteractTab.setRefreshType(0);
	        this.adapter.notifyDataSetChanged();
	    }
	}

	/**
	 * Runs on the UI thread. It shows the title at titleIndex, tags the view with it for onClick,
	 * then advances the index, wrapping after the last; with three titles the index goes 0, 1, 2,
	 * 0.
	 */
	static class TitleRotationStep implements Runnable {

	    final TitleRotationTask task;

	    TitleRotationStep(TitleRotationTask task) {
	        this.task = task;
	    }

	    @Override
	    public void run() {
	        InfoTitle title = (InfoTitle) this.task.titles.get(this.task.adapter.titleIndex);
	        this.task.titleView.setText(title.getTitle());
	        this.task.titleView.setTag(title);
	        this.task.titleView.postInvalidate();
	        if (this.task.adapter.titleIndex < this.task.titles.size() - 1) {
	            PagerTabAdapter pagerTabAdapter = this.task.adapter;
	            pagerTabAdapter.titleIndex++;
	        } else if (this.task.adapter.titleIndex >= this.task.titles.size() - 1) {
	            this.task.adapter.titleIndex = 0;
	        }
	    }
	}

	/**
	 * Timer-thread tick. The TextView may only be changed on the UI thread, so each tick posts a
	 * TitleRotationStep through the Activity.
	 */
	static class TitleRotationTask extends TimerTask {

	    final List titles;

	    final TextView titleView;

	    final PagerTabAdapter adapter;

	    TitleRotationTask(PagerTabAdapter adapter, List titles, TextView titleView) {
	        this.adapter = adapter;
	        this.titles = titles;
	        this.titleView = titleView;
	    }

	    @Override
	    public void run() {
	        ((Activity) this.adapter.context).runOnUiThread(new TitleRotationStep(this));
	    }
	}

	/**
	 * Created on every createTabView call; the PENDING branch fills in its progress bar and
	 * adapter.
	 */
	public static class ViewHolder {
	    public ProgressBar progressBar;
	    public PagerTabAdapter adapter;
	    final PagerTabAdapter owner;

	    public ViewHolder(PagerTabAdapter owner) {
	        this.owner = owner;
	    }
	}
}
