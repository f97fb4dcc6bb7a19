/*
 * Shows a paged news list with pull-down and pull-up loading, plus two overlay bars that keep the
 * current section heading pinned while the list scrolls. Pull-down raises headerPage and pull-up
 * raises footerPage, and isFooterRefresh records which of the two requestData sends to
 * GetWorldCupEventDataTask along with this fragment and the click parameter. restoreData rebinds
 * the adapter over the shared events list and ends whichever pull is running, while onLoadFailed
 * rolls the matching counter back. onScroll reads the item below the first visible one to decide
 * whether the heading stays fixed in headerLayout or is pushed up in stickyLayout.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.EventAdapter;
import com.zalvafen.tyikty.asynctasks.GetWorldCupEventDataTask;
import com.zalvafen.tyikty.beans.SportsHomePageEntity.SportsHomePageInfoResult;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MoveLayout;
import com.zalvafen.tyikty.view.PullToRefreshView2;
import com.zalvafen.tyikty.view.PullToRefreshView2.OnFooterRefreshListener;
import com.zalvafen.tyikty.view.PullToRefreshView2.OnHeaderRefreshListener;
import com.zalvafen.tyikty.view.PullToRefreshView2.OnIsRefreshViewScrollListener;

import java.util.ArrayList;
import android.widget.Toast;

/**
 * 赛事资讯数据
 */
public class WorldCupEventFragment extends BaseFragment implements
		AbsListView.OnScrollListener {
	protected static String tag = WorldCupEventFragment.class.getSimpleName();

	// 赛事资讯适配器
	EventAdapter eventAdapter;

	private PullToRefreshView2 refreshView;
	private ListView listView;

	/**
	 * Overlay that shows the heading of the section at the top of the list while no new heading is
	 * near.
	 */
	MoveLayout headerLayout;
	private TextView headerText;

	/**
	 * Overlay moved by onScroll so that an incoming heading appears to push the current one out of
	 * view.
	 */
	MoveLayout stickyLayout;
	private TextView stickyText;

	private RelativeLayout emptyLayout;
	private ProgressBar progressBar;

	private GetWorldCupEventDataTask dataTask;

	Context context;

	// 请求时，携带的参数
	private String param;

	// 赛事数据结果集
	public ArrayList<SportsHomePageInfoResult> events = new ArrayList<SportsHomePageInfoResult>();
	
	/**
	 * Message code for the no-network case, sent by restoreData when given a null Bundle.
	 */
	public final int errorWhat = 6;

	// 上拉加载的页码
	int footerPage = 1;

	// 下拉刷新的页码
	int headerPage = 1;

	// 是否为上拉加载
	boolean isFooterRefresh = true;

	// 是否正在拖动刷新控件
	boolean isRefreshViewScrolling = false;

	private LayoutInflater inflater;
	private View rootView;

	public WorldCupEventFragment() {
		super();
	}

	/**
	 * Message 0 restarts both counters at 1 and requests the first page as a pull-up load; it
	 * needs onCreateView to have run, because eventAdapter is only created in initListView.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				isFooterRefresh = true;
				headerPage = 1;
				footerPage = 1;
				requestData();
				eventAdapter.notifyDataSetChanged();
				setLoading(true);
				ULog.debug("START_REFRESH");

				ULog.debug("memorytotal:" + Runtime.getRuntime().totalMemory()
						+ "freeMomory:" + Runtime.getRuntime().freeMemory());
				break;
			case errorWhat:
				setLoading(false);

				new DialogFactory(context).showToast(
						getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);

				break;
			default:
				break;
			}

		}
	};

	final void setLoading(boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);

		} else {
			progressBar.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		refreshView = (PullToRefreshView2) rootView
				.findViewById(R.id.xlistview);
		listView = (ListView) rootView.findViewById(R.id.expert_list);

		headerLayout = (MoveLayout) rootView.findViewById(R.id.header_layout);
		headerText = (TextView) headerLayout.findViewById(R.id.header_time);
		stickyLayout = (MoveLayout) rootView.findViewById(R.id.sticky_layout);
		stickyText = (TextView) stickyLayout.findViewById(R.id.sticky_time);

		emptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.event_empty_view);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.event_progress_loading);

	}

	private void initListView() {
		listView.setOnScrollListener(this);
		refreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView2 view) {
						// The flag is cleared before headerPage is raised so that requestData
						// sends headerPage and not footerPage.
						isFooterRefresh = false;

						headerPage++;
						requestData();

					}

				});
		refreshView
				.setOnFooterRefreshListener(new OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView2 view) {
						isFooterRefresh = true;

						footerPage++;

						requestData();
					}

				});
		refreshView.setOnIsRefreshViewScrollListener(new OnIsRefreshViewScrollListener() {

			@Override
			public void onIsRefreshViewScroll(boolean isScroll) {
				ULog.debug("isRefreshViewScroll = " + isScroll);
				// While the container is being dragged, both overlays are hidden and onScroll
				// stops moving them; they come back on the next scroll after dragging ends.
				isRefreshViewScrolling = isScroll;
				if (isRefreshViewScrolling) {
					stickyLayout.setVisibility(View.GONE);
					headerLayout.setVisibility(View.GONE);
				}
			}
		});

		// The adapter wraps the events list itself, so changes made to events show after
		// notifyDataSetChanged.
		eventAdapter = new EventAdapter(context, events);
		listView.setAdapter(eventAdapter);

		progressBar.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	final void requestData() {
		
		dataTask = new GetWorldCupEventDataTask(context);
		// isFooterRefresh decides which counter is sent: after a pull-down the task gets
		// headerPage, otherwise footerPage.
		if (isFooterRefresh) {

			dataTask.execute(this, param, footerPage, isFooterRefresh);

		} else {
			dataTask.execute(this, param, headerPage, isFooterRefresh);

		}
	}

	public void restoreData(Bundle savedInstanceState) {
		if (savedInstanceState == null) {

			// 向主界面发送无网络提醒
			handler.sendEmptyMessage(errorWhat);
		} else {
			setLoading(false);

			// The adapter is set again even when it exists, so restoreData also works if the list
			// lost its adapter.
			if (eventAdapter == null) {
				eventAdapter = new EventAdapter(context, events);
			} else {
				eventAdapter.notifyDataSetChanged();
			}
			listView.setAdapter(eventAdapter);
			if (isFooterRefresh)
				refreshView.onFooterRefreshComplete();
			else
				refreshView.onHeaderRefreshComplete();
			// A non-null Bundle requires events to hold at least one item, since the first item's
			// heading is read here.
			headerText.setText(events.get(0).getHeadText());
		}
	}

	/**
	 * With true only the adapter is notified; otherwise the counter of the current direction steps
	 * back one page but not below 1, so footerPage 3 becomes 2 and the next pull-up asks for page
	 * 3 again.
	 */
	public void onLoadFailed(boolean isRefresh) {
		if (isRefresh) {
			this.eventAdapter.notifyDataSetChanged();
		} else if (isFooterRefresh) {
			if (footerPage > 1) {
				footerPage--;
			} else {
				footerPage = 1;
			}
		} else {
			if (headerPage > 1) {
				headerPage--;
			} else {
				headerPage = 1;
			}
		}

		// The pull animation of the current direction is always ended, whichever branch ran above.
		if (isFooterRefresh)
			refreshView.onFooterRefreshComplete();
		else
			refreshView.onHeaderRefreshComplete();
	}


	public boolean isLoading() {
		return progressBar.isShown();
	}


	public void cancelRequest() {
		if (dataTask != null) {
			dataTask.cancel(true);
		}

		setLoading(false);
	}
	
	public Handler getHandler(){
		return handler;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.info("--> onCreateView");
		this.inflater = inflater;

		rootView = inflater.inflate(R.layout.sports_event_view, container,
				false);

		bindViews();

		initListView();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		ULog.debug("onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// getChildAt(1) is the second row on screen, which matches adapter position
		// firstVisibleItem + 1 used below.
		if (!isRefreshViewScrolling) {
			View sticky = view.getChildAt(1);// 获取屏幕中的第二个条目(Adapter生成的view)

			int viewCount = 0;

			if (eventAdapter != null) {
				viewCount = eventAdapter.getCount();
			}

			// Updates are skipped when there is no data, the screen shows more rows than there are
			// items, no second row exists, or no next item exists (count 10, firstVisibleItem 9
			// gives 10 >= 10).
			if (eventAdapter == null || eventAdapter.getCount() == 0
					|| visibleItemCount > eventAdapter.getCount()
					|| sticky == null || firstVisibleItem + 1 >= viewCount) {

			} else {

				SportsHomePageInfoResult info = eventAdapter
						.getInfo(firstVisibleItem + 1);

				// 如果是头部
				if (info.isHead()) {
					stickyLayout.setVisibility(View.VISIBLE);

					int stickyTop = sticky.getTop();

					// 如果隐藏的头部开始移出视线
					if (headerLayout.getLayoutHeight() >= stickyTop) {
						headerText.setText(info.getHeadText());
						headerLayout.setVisibility(View.GONE);
						// 移出stickyheader值headerheight - 被移出的距离
						stickyLayout.moveTo(stickyTop - headerLayout.getLayoutHeight());

						stickyText.setText(eventAdapter.getInfo(
								firstVisibleItem).getHeadText());
					} else {
						// 否则，锁定在原地
						stickyLayout.moveTo(0);
					}
				} else {
					// When the next item is not a heading, the fixed overlay shows that item's
					// heading text, so it stays on the current section.
					headerText.setText(info.getHeadText());
					headerLayout.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

		param = args.getString("clickParam");
	}

}
