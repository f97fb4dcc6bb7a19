package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.HistoryListAdapter;
import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Recently watched list. It loads one page of history on create and can clear the history on the
 * server after a confirmation.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener {
	Context context;

	private Button backButton;
	private Button clearButton;
	private TextView emptyView;
	private ListView listView;
	private HistoryListAdapter adapter;
	/**
	 * Sent as the page number of the single request made in onCreate. Nothing here changes it from
	 * 0.
	 */
	private int pageNum = 0;

	List<HistoryEntity.HistoryBean> historyList;
	
	/**
	 * Appends and never replaces. A null result or a null info list leaves the list unchanged but
	 * still refreshes the views. The adapter is created on the first call, with a null list if
	 * nothing loaded.
	 */
	void updateHistory(HistoryEntity result) {
		if (result != null && result.getInfo() != null) {
			if (historyList == null) {
				historyList = new ArrayList<HistoryEntity.HistoryBean>();
			}

			historyList.addAll(result.getInfo());
		}

		if (adapter == null) {
			adapter = new HistoryListAdapter(this, historyList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		updateEmptyView();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.back_view_back);
		clearButton = (Button) findViewById(R.id.clear_btn);
		emptyView = (TextView) findViewById(R.id.empty_txt);
		listView = (ListView) findViewById(R.id.history_list);

		listView.setOnItemClickListener(new HistoryActivity$1(this));

		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	/**
	 * Called after a load and after a successful clear. The clear button is disabled whenever the
	 * list is null or empty.
	 */
	final void updateEmptyView() {
		if (historyList == null || historyList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			clearButton.setEnabled(false);
		} else {
			emptyView.setVisibility(View.GONE);
			clearButton.setEnabled(true);
		}
	}

	@Override
	public void initView2() {
		activityName = HistoryActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view_back:
			finish();
			break;
		case R.id.clear_btn:
			// This listener acts only on the left button, which starts ClearRecordTask.
			HistoryActivity$2 onBtnClickListener = new HistoryActivity$2(this);
			new DialogFactory(this).showMessageDialogCancelable("信息提示", "您确定清空最近观看记录？",
					"确定", onBtnClickListener, true);
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		context = this;
		initViews();

		// get data
		Bundle bundle = new Bundle();
		// Passed as a string ("0"), and GetHistoryTask reads it back with getString.
		bundle.putString("pageNum", pageNum + "");
		new HistoryActivity$GetHistoryTask(this).execute(bundle);

	}

}
