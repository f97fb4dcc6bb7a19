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

/**
 * Description: 幸运中奖名单
 */
public class LotteryListInfoAcitivity extends BaseActivity {

	@Override
	public void initView2() {
		activityName = LotteryListInfoAcitivity.class.getSimpleName();
	}

	Context context = this;

	private ListView listView;
	private LotteryListItemAdapter itemAdapter;
	List<LotteryListItem> items = new ArrayList<LotteryListItem>();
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
	 * Static and carried across pages, so a level that continues onto the next page does not get a
	 * second header.
	 */
	private static String lastGroupName = "";
	private List<LotteryListItem> groupItems = new ArrayList<LotteryListItem>();

	/**
	 * Filled by LotteryTask in the order levels first appear; headers follow this order.
	 */
	public static List<String> levelNames = new ArrayList<String>();

	/**
	 * Appends one page of results. A null bundle or a missing "result" list changes nothing.
	 */
	public void showResult(Bundle bundle) {
		if (bundle != null) {
			ArrayList<LotteryListItem> data = bundle
					.getParcelableArrayList("result");
			if (data != null) {
				// The total is taken only once, from the first page that reports a non-zero value.
				if (-1 == totalCount && 0 != bundle.getInt("total")) {
					totalCount = bundle.getInt("total");
				}
				List<LotteryListItem> struct = bundle
						.getParcelableArrayList("result");

				// Insert a group header item before the first entry of each level
				// A header is inserted at index i, ahead of the entry that starts a new level.
				// lastGroupName stops a repeat header while the level stays the same.
				for (int i = 0; i < struct.size(); i++) {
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
							struct.add(i, item);
						}
					}
				}

				items.addAll(struct);
				if (itemAdapter == null) {
					itemAdapter = new LotteryListItemAdapter(items, context);
					itemAdapter.setGroupHeaders(groupItems);
					listView.setAdapter(itemAdapter);

				} else {
					itemAdapter.setGroupHeaders(groupItems);
					itemAdapter.notifyDataSetChanged();
				}

				// The footer is dropped and a toast shown once every item is loaded, when the
				// total is unknown, or when the total fits in one page of 10.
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
		totalCount = -1;
		currentPage = 1;
		lastGroupName = "";
		levelNames.clear();
		initViews();

		// The intent must carry extras; every branch here and in initViews reads them.
		String mURL = getIntent().getExtras().getString("url");
		if (!TextUtils.isEmpty(mURL)) { // 如果URL不为空，自己生成
			// A URL loads the whole list in one request. Otherwise the activity ID path loads page
			// by page, starting at currentPage.
			new LotteryListInfoAcitivity$LotteryTask(this).execute(getIntent().getExtras());
		} else if (getIntent().getExtras().getString(
				"Keys.KEY_ACTIVITYID_UPPERCASE") != null) { // 抽奖活动异步获取
			Bundle b = new Bundle();
			b.putString("activityID",
					getIntent().getExtras().getString(
							"Keys.KEY_ACTIVITYID_UPPERCASE"));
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
		backButton.setOnClickListener(new LotteryListInfoAcitivity$1(this));
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setText(getIntent().getExtras().getString("title"));
		listView = (ListView) findViewById(R.id.listview_lottery);
		// The footer is added before any adapter is set, because showResult attaches the adapter
		// later.
		footerView = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		TextView footerDate = (TextView) footerView
				.findViewById(R.id.footerDate);
		// The footer shows the time this screen was built.
		footerDate.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm")
				.format(new Date(System.currentTimeMillis())));
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new LotteryListInfoAcitivity$2(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes; repeated key events fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
