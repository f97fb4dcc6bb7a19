/*
 * Shows the competition data screen: a finals list above a tab switch between group standings and
 * a paged top-scorer list, both tabs sharing one ListView inside a pull-to-refresh container.
 * requestData starts GetWorldCupDataDataTask with this fragment, a Bundle holding page number,
 * page size and a refresh flag, and the click parameter taken in setArguments. restoreData takes a
 * result Bundle, reads the standings lists from it and calls updateView. updateView shows or hides
 * the finals, wires footer paging and the tab listener, rebuilds the table header and binds the
 * checked tab's adapter. Paging state lives in pageNo and totalCount; the handler resets pageNo to
 * 1 on message 0, and onLoadComplete(false) steps it back by one.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.FinalsAdapter;
import com.zalvafen.tyikty.adapter.IntegralAdapter;
import com.zalvafen.tyikty.adapter.TopScorerListAdapter;
import com.zalvafen.tyikty.asynctasks.GetWorldCupDataDataTask;
import com.zalvafen.tyikty.beans.SportsFinalIntegralEntity.SportsFinalIntegralInfoResult;
import com.zalvafen.tyikty.beans.SportsGroupIntegralEntity.GroupStandings;
import com.zalvafen.tyikty.beans.SportsTopScorerEntity.SportsTopScorerInfoResult;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.PullToRefreshView2;
import com.zalvafen.tyikty.view.PullToRefreshView2.OnFooterRefreshListener;

import java.util.ArrayList;
import android.widget.Toast;

/**
 * 赛事资料数据，积分榜又分散为积分榜和决赛圈
 */
public class WorldCupDataFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {
	protected static String tag = WorldCupDataFragment.class.getSimpleName();

	private IntegralAdapter integralAdapter;
	private TopScorerListAdapter topScorerAdapter;
	private FinalsAdapter finalsAdapter;

	/**
	 * Pull container around the list; updateView turns its pull-down header off, so only footer
	 * paging reaches this fragment.
	 */
	PullToRefreshView2 refreshView;
	private ListView listView;
	private ListView finalsListView;

	private RelativeLayout emptyLayout;
	private ProgressBar progressBar;

	// 总条数，用于判断是否还有下一页
	public int totalCount;

	// 数据结果集
	public ArrayList<SportsTopScorerInfoResult> topScorers = null;
	private ArrayList<GroupStandings> groupStandings = null;
	private ArrayList<SportsFinalIntegralInfoResult> finalStandings = null;

	// finals stuff
	private LinearLayout finalsLayout;
	RadioGroup radioGroup;

	/**
	 * Most recent task started; each requestData replaces it, so cancelRequest can only cancel the
	 * latest request.
	 */
	private GetWorldCupDataDataTask dataTask;

	Context context;
	// 请求时，携带的参数
	private String param;

	/**
	 * Message code the handler treats as a no-network error; restoreData sends it when given a
	 * null Bundle.
	 */
	public final int errorWhat = 6;

	// 页码
	int pageNo = 1;

	// 每页大小
	private final int pageSize = 20;

	/**
	 * Titles for the eight group-standings columns, written by fillHeader in a fixed index order
	 * from 0 to 7; reordering this array relabels the columns.
	 */
	private String[] groupHeaders = { "排名", "球队", "积分", "场", "胜", "平", "负",
			"进胜球" };

	/**
	 * Titles for the four top-scorer columns, read by index 0 to 3 in fillHeader.
	 */
	private String[] topScorerHeaders = { "排名", "球员", "球队", "进球" };

	private LayoutInflater inflater;
	private View rootView;

	private LinearLayout contentLayout;

	public WorldCupDataFragment() {
		super();
	}

	/**
	 * Message 0 restarts loading from the first page with the progress bar shown, and errorWhat
	 * hides the progress bar and toasts the no-network string; any other code is ignored. Other
	 * classes reach it through getHandler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// pageNo is reset before requestData so the request asks for page 1 rather than
				// the last page reached by footer paging.
				pageNo = 1;
				requestData(false);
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

	/**
	 * 刷新决赛圈、表头以及当前选中的榜单
	 * 
	 * @param pageSize
	 * @param isPullToRefreshTopScorer
	 */

	private void updateView(int pageSize, boolean isPullToRefreshTopScorer) {
		// 决赛圈有没有数据，完全看这个数据是否为null
		if (finalStandings != null) {
			finalsLayout.setVisibility(View.VISIBLE);
			// 决赛圈适配器
			if (finalsAdapter == null) {
				// The finals adapter is built only once around finalStandings; restoreData nulls
				// it so that a newly read list gets a new adapter.
				finalsAdapter = new FinalsAdapter(context, finalStandings);
				finalsListView.setAdapter(finalsAdapter);
			} else {
				finalsListView.setAdapter(finalsAdapter);
			}
		} else {
			finalsLayout.setVisibility(View.GONE);
		}
		// Each call disables pull-down refresh and replaces the footer listener and the tab
		// listener, so repeated calls do not stack listeners.
		refreshView.setHeaderViewEnable(false);
		refreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView2 view) {
				// 只有射手榜支持分页加载
				if (radioGroup.getCheckedRadioButtonId() == R.id.top_scorers) {
					// No further page exists once the pages loaded cover totalCount: with pageNo
					// 2, pageSize 20 and totalCount 35, 40 >= 35 shows the dialog; with pageNo 1,
					// 20 < 35 loads page 2.
					if (pageNo * pageSize >= totalCount) {

						new DialogFactory(context)
								.showMessageDialogCancelable(
										null,
										getString(R.string.user_info_str19),
										context.getString(R.string.ok), null,
										true);

						// The footer animation has to be ended here because no request is started
						// that would end it.
						refreshView.onFooterRefreshComplete();

					} else {
						// pageNo is raised before the request so requestData sends the next page;
						// onLoadComplete(false) lowers it again.
						pageNo++;

						requestData(true);
					}
				} else {
					// Group standings are not paged, so the pull only ends the footer animation.
					refreshView.onFooterRefreshComplete();
				}
			}

		});

		radioGroup.setOnCheckedChangeListener(this);
		// The header is rebuilt on every call because the checked tab, and so the column set, may
		// have changed.
		fillHeader();
		// 根据选中的标签显示积分榜或射手榜
		if (radioGroup.getCheckedRadioButtonId() == R.id.group_integral) {
			showGroupStandings(isPullToRefreshTopScorer);

		} else {
			showTopScorers(isPullToRefreshTopScorer);
		}

	}

	final void requestData(boolean isPullToRefreshTopScorer) {
		Bundle data = new Bundle();
		// The page number and size travel to the task in the Bundle, together with the flag that
		// later decides whether adapters are reattached or only notified.
		data.putInt("pno", pageNo);
		data.putInt("psize", pageSize);
		data.putBoolean("isPullToRefreshTopScorer", isPullToRefreshTopScorer);
		// A new task is made per request because an AsyncTask instance can be executed only once.
		dataTask = new GetWorldCupDataDataTask(context);
		dataTask.execute(this, data, param);
	}

	final void setLoading(boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);

		} else {
			progressBar.setVisibility(View.GONE);
			// Hiding the progress bar always shows the empty view as well, whether or not data
			// arrived.
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 动态增加表头
	 */
	private void fillHeader() {
		// Clearing first keeps exactly one header row in contentLayout when the tabs are switched
		// repeatedly.
		contentLayout.removeAllViews();
		View headerView = null;
		if (radioGroup.getCheckedRadioButtonId() == R.id.group_integral) {
			headerView = View.inflate(context, R.layout.score_detail_item, null);

			TextView rank = (TextView) headerView.findViewById(R.id.rank);
			TextView team = (TextView) headerView.findViewById(R.id.team);
			TextView points = (TextView) headerView.findViewById(R.id.points);
			TextView round = (TextView) headerView.findViewById(R.id.round);
			TextView win = (TextView) headerView.findViewById(R.id.win);
			TextView evenly = (TextView) headerView.findViewById(R.id.evenly);
			TextView loss = (TextView) headerView.findViewById(R.id.loss);
			TextView goal = (TextView) headerView.findViewById(R.id.goal);

			rank.setText(groupHeaders[0]);
			team.setText(groupHeaders[1]);
			points.setText(groupHeaders[2]);
			round.setText(groupHeaders[3]);
			win.setText(groupHeaders[4]);
			evenly.setText(groupHeaders[5]);
			loss.setText(groupHeaders[6]);
			goal.setText(groupHeaders[7]);
		} else {
			headerView = View.inflate(context,
					R.layout.sports_top_scorer_item, null);
			TextView rank = (TextView) headerView
					.findViewById(R.id.top_scorer_rank);
			TextView player = (TextView) headerView
					.findViewById(R.id.top_scorer_player);
			TextView team = (TextView) headerView.findViewById(R.id.team);
			TextView goal = (TextView) headerView
					.findViewById(R.id.top_scorer_goal);

			rank.setText(topScorerHeaders[0]);
			player.setText(topScorerHeaders[1]);
			team.setText(topScorerHeaders[2]);
			goal.setText(topScorerHeaders[3]);
		}
		headerView.setBackgroundColor(context.getResources().getColor(
				R.color.deep_grey));
		// -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT.
		contentLayout.addView(headerView, -1, -1);
	}

	/**
	 * 用请求结果刷新数据，结果为空时提示无网络
	 */
	public void restoreData(Bundle savedInstanceState) {

		if (savedInstanceState == null) {

			// 向主界面发送无网络提醒
			handler.sendEmptyMessage(errorWhat);
		} else {
			groupStandings = savedInstanceState
					.getParcelableArrayList("SportsGroupIntegral");
			finalStandings = savedInstanceState
					.getParcelableArrayList("SportsFinalIntegral");
			// Nulling the adapters makes updateView wrap the lists just read instead of reusing
			// adapters built on the previous lists.
			integralAdapter = null;
			finalsAdapter = null;
			setLoading(false);
			updateView(pageSize, false);
		}

	}

	public void showGroupStandings(boolean isPullToRefreshTopScorer) {

		// An empty or null list hides the container with INVISIBLE, so it still keeps its space in
		// the layout.
		if (groupStandings == null || groupStandings.size() == 0) {
			refreshView.setVisibility(View.INVISIBLE);
		} else {
			refreshView.setVisibility(View.VISIBLE);

			if (integralAdapter == null) {
				integralAdapter = new IntegralAdapter(context, groupStandings);
				listView.setAdapter(integralAdapter);
			} else {
				// Both tabs share listView, so after a tab switch (flag true) the adapter must be
				// set again; otherwise notifying is enough.
				if (isPullToRefreshTopScorer) {
					listView.setAdapter(integralAdapter);
				} else {
					integralAdapter.notifyDataSetChanged();
				}
			}
			// 结束加载更多
			refreshView.onFooterRefreshComplete();
		}
	}

	public boolean isLoading() {
		// isShown is true only when the bar and all its ancestors are visible and attached to a
		// window.
		return progressBar.isShown();
	}

	public void showTopScorers(boolean isPullToRefreshTopScorer) {

		if (topScorers == null || topScorers.size() == 0) {
			refreshView.setVisibility(View.INVISIBLE);
		} else {
			refreshView.setVisibility(View.VISIBLE);

			if (topScorerAdapter == null) {
				topScorerAdapter = new TopScorerListAdapter(context, topScorers);
				listView.setAdapter(topScorerAdapter);
			} else {
				if (isPullToRefreshTopScorer) {
					listView.setAdapter(topScorerAdapter);
				} else {
					topScorerAdapter.notifyDataSetChanged();
				}
			}
			// 结束加载更多
			refreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * With true only the top-scorer adapter is notified; with false pageNo steps back one page but
	 * never below 1, so 3 becomes 2 and 1 stays 1, and the next footer pull asks for the same page
	 * again.
	 */
	public void onLoadComplete(boolean isRefresh) {
		if (isRefresh) {
			this.topScorerAdapter.notifyDataSetChanged();
		} else {
			if (pageNo > 1) {
				pageNo--;
			} else {
				pageNo = 1;
			}
		}

		refreshView.onFooterRefreshComplete();
	}

	public void cancelRequest() {
		if (dataTask != null) {
			// cancel(true) may interrupt the task's background thread if it is already running.
			dataTask.cancel(true);
		}

		setLoading(false);
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so the context is set by the time onCreate calls
		// requestData.
		this.context = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both tabs pass true so that the shared ListView is given the adapter of the tab just
		// chosen.
		switch (checkedId) {
		case R.id.group_integral:
			updateView(pageSize, true);
			break;
		case R.id.top_scorers:
			updateView(pageSize, true);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request starts before onCreateView, so views may not exist yet when it is sent.
		requestData(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.info("--> onCreateView");
		this.inflater = inflater;

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.sports_intergral_view, container,
				false);
		refreshView = (PullToRefreshView2) rootView
				.findViewById(R.id.xlistview);
		listView = (ListView) rootView.findViewById(R.id.score_list);

		contentLayout = (LinearLayout) rootView.findViewById(R.id.content);

		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);

		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_view);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.progress_loading);

		// finals stuff
		finalsLayout = (LinearLayout) rootView.findViewById(R.id.finals_layout);
		finalsListView = (ListView) rootView.findViewById(R.id.finals_list);

		// 拦截触摸事件，防止击穿
		contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The screen opens in the loading state, which restoreData or the errorWhat message ends.
		progressBar.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);

		return rootView;
	}

	@Override
	public void onDestroy() {
		ULog.info("--> onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		ULog.info("--> onDestroyView");

		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

		// args must not be null; getString returns null when the clickParam key is absent, and
		// that null is then passed to every task.
		param = args.getString("clickParam");
	}

}
