/*
 * Shows a paged list of lottery winners, grouped under level header rows. onCreate resets the
 * static paging state, builds the views and starts one of two loads: LotteryTask when the intent
 * carries a URL, or GetLotteryListInfoBatchAsyncTask when it carries an activity ID, with page and
 * page size. LotteryTask downloads JSON, flattens each level's winners into LotteryListItem rows
 * and records level names in the static levelNames. Its result reaches showResult, which inserts
 * header rows, appends the rows to items and refreshes the adapter. ListScrollListener requests
 * the next page when scrolling stops, and showResult removes the footer once everything is loaded.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.LotteryListItemAdapter;
import com.zalvafen.tyikty.asynctasks.GetLotteryListInfoBatchAsyncTask;
import com.zalvafen.tyikty.beans.LotteryListItem;
import com.zalvafen.tyikty.view.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.widget.AbsListView;
import android.os.AsyncTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.beans.ItemDataStatic;
import com.zalvafen.tyikty.beans.LotteryListInfoDataStatic;
import com.zalvafen.tyikty.beans.LotteryListItemStatic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

/**
 * Description: 幸运中奖名单
 */
public class LotteryListInfoAcitivity extends BaseActivity {

	@Override
	public void initView2() {
		// Sets the inherited activityName field to this class's simple name.
		activityName = LotteryListInfoAcitivity.class.getSimpleName();
	}

	/**
	 * Holds the activity itself, so the nested listeners and the task reach views and resources
	 * through activity.context.
	 */
	Context context = this;

	private ListView listView;
	private LotteryListItemAdapter itemAdapter;
	/**
	 * Holds every row the adapter shows, winner rows and header rows mixed, in display order; rows
	 * are only ever appended.
	 */
	List<LotteryListItem> items = new ArrayList<LotteryListItem>();
	/**
	 * Footer row that stays below the list until showResult decides that all data has arrived.
	 */
	private View footerView;
	/**
	 * Static, so onCreate resets them for each new instance of this screen. -1 means the total
	 * is not known yet; currentPage is the last page requested.
	 */
	static int totalCount = -1;
	static int currentPage = 1;
	static int pageSize = 10;

	private Button backButton;
	private TextView titleView;
	/**
	 * Level of the last header inserted; it is static and survives across pages, so a page that
	 * continues the previous page's level gets no second header.
	 */
	private static String lastGroupName = "";
	/**
	 * Only the header rows, kept apart so the adapter can recognise them and showResult can
	 * subtract them when counting real entries.
	 */
	private List<LotteryListItem> groupItems = new ArrayList<LotteryListItem>();

	/**
	 * Level names in first-seen order, filled by LotteryTask; showResult inserts headers only for
	 * levels found here.
	 */
	public static List<String> levelNames = new ArrayList<String>();

	/**
	 * A null bundle, or one without a "result" list, changes nothing; this is what happens when
	 * LotteryTask reports an "Error".
	 */
	public void showResult(Bundle bundle) {
		if (bundle != null) {
			ArrayList<LotteryListItem> data = bundle
					.getParcelableArrayList("result");
			if (data != null) {
				// The total is taken only once; Bundle.getInt returns 0 for a missing key, so a
				// result without "total" (as from LotteryTask) leaves totalCount at -1.
				if (-1 == totalCount && 0 != bundle.getInt("total")) {
					totalCount = bundle.getInt("total");
				}
				List<LotteryListItem> struct = bundle
						.getParcelableArrayList("result");

				// Insert a group header item before the first entry of each level
				// A header is inserted at index i, ahead of the entry that starts a new level.
				// lastGroupName stops a repeat header while the level stays the same.
				for (int i = 0; i < struct.size(); i++) {
					// Example with levelNames [A, B] and rows [a1, a2, b1]: header A goes in at 0,
					// giving [HA, a1, a2, b1]; a1 and a2 match lastGroupName; header B goes in
					// before b1, giving [HA, a1, a2, HB, b1].
					String structLevelName = struct.get(i).getLevelName();
					for (int j = 0; j < levelNames.size(); j++) {
						if (structLevelName
								.equalsIgnoreCase(levelNames.get(j))
								&& !lastGroupName
										.equalsIgnoreCase(levelNames.get(j))) {
							LotteryListItem item = new LotteryListItem();
							item.setGroupName(levelNames.get(j));
							lastGroupName = levelNames.get(j);
							groupItems.add(item);
							// Inserting moves the current entry to i+1, and the loop reads it
							// there next, but by then its level equals lastGroupName, so no second
							// header is added.
							struct.add(i, item);
						}
					}
				}

				items.addAll(struct);
				// The adapter is made on the first result only; later pages reuse it and just
				// refresh it.
				if (itemAdapter == null) {
					itemAdapter = new LotteryListItemAdapter(items, context);
					itemAdapter.setGroupHeaders(groupItems);
					listView.setAdapter(itemAdapter);

				} else {
					itemAdapter.setGroupHeaders(groupItems);
					itemAdapter.notifyDataSetChanged();
				}

				// Entries loaded are items minus headers; for example, a total of 25 is reached
				// after three pages of 10, 10 and 5 rows with 3 headers (28 - 3). An unknown
				// total, or one that fits in one page of 10, also counts as complete.
				if (totalCount == items.size() - groupItems.size() || -1 == totalCount
						|| totalCount <= 10) {
					listView.removeFooterView(footerView);
					new DialogFactory(context)
							.showToast(
									"\u6570\u636e\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5",
									Toast.LENGTH_SHORT);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_activity);
		// These fields are static and outlive a previous instance, so they must be reset before
		// any load starts.
		totalCount = -1;
		currentPage = 1;
		lastGroupName = "";
		levelNames.clear();
		// Must run before a load starts, because showResult sets the adapter on listView.
		initViews();

		String mURL = getIntent().getExtras().getString("url");
		if (!TextUtils.isEmpty(mURL)) { // 如果URL不为空，自己生成
			// The intent extras bundle itself is passed, so fetchWinners reads "url" from it and
			// writes its result or error back into the same bundle.
			new LotteryTask(this).execute(getIntent().getExtras());
		} else if (getIntent().getExtras().getString(
				"Keys.KEY_ACTIVITYID_UPPERCASE") != null) { // 抽奖活动异步获取
			Bundle b = new Bundle();
			b.putString("activityID",
					getIntent().getExtras().getString(
							"Keys.KEY_ACTIVITYID_UPPERCASE"));
			// The first request is always page 1; the scroll listener asks for the pages after it.
			b.putInt("page", currentPage);
			b.putInt("psize", pageSize);
			new GetLotteryListInfoBatchAsyncTask(context).execute(b);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		backButton = (Button) findViewById(R.id.id_back);
		backButton.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setText(getIntent().getExtras().getString("title"));
		listView = (ListView) findViewById(R.id.listview_lottery);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		TextView footerDate = (TextView) footerView
				.findViewById(R.id.footerDate);
		// Stamps the footer with the time the screen was built, in the form yyyy/MM/dd HH:mm.
		footerDate.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm")
				.format(new Date(System.currentTimeMillis())));
		// The footer is added here, before showResult sets any adapter, which older Android
		// versions require.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new ListScrollListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes the screen; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	static class BackClickListener implements View.OnClickListener {

	    final LotteryListInfoAcitivity activity;

	    BackClickListener(LotteryListInfoAcitivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(View v) {
	        activity.finish();
	    }
	}

	static class ListScrollListener implements AbsListView.OnScrollListener {

	    final LotteryListInfoAcitivity activity;

	    ListScrollListener(LotteryListInfoAcitivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        // State 0 is the idle state, so this runs once scrolling stops, either on the last
	        // position (which counts the footer) or while the known total is larger than items.
	        if (scrollState == 0 && (view.getLastVisiblePosition() == view
	                .getCount() - 1 || LotteryListInfoAcitivity.totalCount > activity.items
	                .size())) {
	            Bundle b = new Bundle();
	            // The next page is of the activity that the screen was opened for, under the same key
	            // that the first page was read from; with none, the task sends no request.
	            b.putString("activityID", activity.getIntent().getExtras().getString(
	                    "Keys.KEY_ACTIVITYID_UPPERCASE"));
	            // The page number is increased before it is sent: after the first page, the first
	            // request from here asks for page 2.
	            b.putInt("page", ++LotteryListInfoAcitivity.currentPage);
	            b.putInt("psize", LotteryListInfoAcitivity.pageSize);
	            new GetLotteryListInfoBatchAsyncTask(activity.context)
	                    .execute(new Bundle[] { b });
	        }
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	            int totalItemCount) {
	    }
	}

	/**
	 * 从网站上面获取获奖名单
	 */
	static class LotteryTask extends AsyncTask<Bundle, Integer, Bundle> {

	    final LotteryListInfoAcitivity activity;

	    MyProgressDialog progressDialog;

	    LotteryTask(LotteryListInfoAcitivity activity) {
	        this.activity = activity;
	        progressDialog = MyProgressDialog.create(
	                activity.context, activity.context.getString(R.string.data_loading));
	    }

	    @Override
	    protected Bundle doInBackground(Bundle... params) {
	        return fetchWinners(params);
	    }

	    protected Bundle fetchWinners(Bundle... params) {
	        String result = null;
	        // The result is written into the same bundle it reads the URL from, so the returned
	        // bundle holds either "result", "Error" or, for an empty response, neither.
	        Bundle b = params[0];
	        if (b.getString("url") != null) {
	            HttpActions httpActions = new HttpActions(activity.context);
	            try {
	                result = httpActions.getOmsPath(activity.context, b.getString("url"));
	                ULog.debug((new StringBuilder("result-->")).append(result).toString());
	                // An empty response adds no key, so handleResult then does nothing.
	                if (!TextUtils.isEmpty(result)) {
	                    LotteryListInfoDataStatic datas = (new Gson()).fromJson(result,
	                            com.zalvafen.tyikty.beans.LotteryListInfoDataStatic.class);
	                    ArrayList<LotteryListItemStatic> structS = new ArrayList<LotteryListItemStatic>();
	                    // A response without winners is reported as an "Error" with a text taken
	                    // from resources.
	                    if (datas.getWinners() == null) {
	                        ULog.error("Server did not return data~");
	                        b.putString("Error", activity.context
	                                .getString(R.string.server_null_data));
	                        return b;
	                    }
	                    structS.addAll(datas.getWinners());
	                    List<LotteryListItem> data = new ArrayList<LotteryListItem>();
	                    // Each winner of each level becomes one row: levels [1 with w1, w2] and [2
	                    // with w3] give three rows and levelNames [1, 2].
	                    for (int i = 0; i < structS.size(); i++)
	                        for (int j = 0; j < structS.get(i).getData().size(); j++) {
	                            LotteryListItem lotteryItem = new LotteryListItem();
	                            // levelNames is static and cleared in onCreate; the contains check keeps
	                            // each level listed once.
	                            if (!LotteryListInfoAcitivity.levelNames.contains(structS.get(i)
	                                    .getLevel()))
	                                LotteryListInfoAcitivity.levelNames.add(structS.get(i)
	                                        .getLevel());
	                            lotteryItem.setLevelName(structS.get(i).getLevel());
	                            lotteryItem.setMobile(structS.get(i).getData()
	                                    .get(j).getWinner());
	                            lotteryItem.setPrizeName(structS
	                                    .get(i).getData().get(j).getPrize());
	                            data.add(lotteryItem);
	                        }

	                    // Rows are stored under "result", the key that handleResult and showResult
	                    // look for.
	                    b.putParcelableArrayList("result", (ArrayList<LotteryListItem>) data);
	                }
	            } catch (TVException e) {
	                e.printStackTrace();
	                b.putString("Error", e.getMessage());
	            } catch (JsonParseException e) {
	                e.printStackTrace();
	                b.putString("Error", e.getMessage());
	            }
	        } else {
	            // Without a URL the task returns the bundle with an "Error" entry and sends no
	            // request.
	            b.putString("Error", "nullPoint path");
	        }
	        return b;
	    }

	    /**
	     * 在结果返回后添加数据
	     *
	     * @param result
	     */
	    protected void handleResult(Bundle result) {
	        // Runs on the main thread through onPostExecute, so showResult may update the views;
	        // activity.context is the activity itself, which makes the cast valid.
	        super.onPostExecute(result);
	        if (result != null) {
	            // An "Error" result is passed on as null, so showResult leaves the list unchanged.
	            if (result.containsKey("Error"))
	                ((LotteryListInfoAcitivity) activity.context).showResult(null);
	            else if (result.containsKey("result")) {
	                ((LotteryListInfoAcitivity) activity.context).showResult(result);
	                onCancelled();
	            }
	        }
	    }

	    @Override
	    protected void onPostExecute(Bundle result) {
	        handleResult(result);
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	}
}
