/*
 * Shows debug reports in a list and lets them be sent through an ACTION_SEND chooser. Reports
 * arrive through a Handler that onStart binds to the DebugReporter singleton. A message with what
 * 1 carries a Vector of reports and what 2 carries a single report, and both are added to the
 * adapter and redrawn. The options menu clears the list, opens the send panel, toggles auto-scroll
 * through the list's transcript mode, and toggles the global ULog.debugEnabled flag together with
 * the list's visibility. The panel's send button checks the range fields, builds the text with the
 * adapter and hands it to a chooser.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvafen.tyikty.debug.DebugInfoAdapter;
import com.zalvafen.tyikty.debug.DebugReportInfo;
import com.zalvafen.tyikty.debug.DebugReporter;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.Vector;

public class DebugInfoActivity extends BaseActivity {
	ListView listView = null;
	private Handler handler = null;
	DebugInfoAdapter adapter = null;
	RelativeLayout panel = null;

	EditText startIndex = null;
	EditText count = null;
	EditText subjectInput = null;
	CheckBox allCheckBox = null;
	private Button sendButton = null;
	private Button closeButton = null;

	/**
	 * One past the index of the last row on screen; for example, first visible 10 with 5 rows
	 * visible gives 15.
	 */
	int lastVisibleItem = 0;
	private int startLine = 0;
	private int lineCount = 0;
	private boolean selectAll = false;
	String logText = "";

	private void addReport(DebugReportInfo report) {
		adapter.addReport(report);
		adapter.notifyDataSetChanged();
	}

	private void addReports(Vector<DebugReportInfo> reports) {
		adapter.addReports(reports);
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		// Each view is looked up only while its field is null, so a second call reuses the earlier
		// ones.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.list_view);
		}
		if (panel == null) {
			panel = (RelativeLayout) findViewById(R.id.panel);
		}
		if (adapter == null) {
			adapter = new DebugInfoAdapter(this);
		}
		if (startIndex == null) {
			startIndex = (EditText) findViewById(R.id.start_index);
		}
		if (count == null) {
			count = (EditText) findViewById(R.id.count);
		}
		if (allCheckBox == null) {
			allCheckBox = (CheckBox) findViewById(R.id.output_all);
		}
		if (sendButton == null) {
			sendButton = (Button) findViewById(R.id.sendMail);
		}
		if (closeButton == null) {
			closeButton = (Button) findViewById(R.id.colse_panel);
		}
		if (subjectInput == null) {
			subjectInput = (EditText) findViewById(R.id.subject_input);
		}
		// The send panel starts hidden until the menu opens it.
		panel.setVisibility(View.INVISIBLE);
		// The no-argument Handler is tied to the looper of the thread running this, which is the
		// main thread when called from onCreate, so report messages are handled there.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Vector<DebugReportInfo> logs = (Vector<DebugReportInfo>) msg.obj;
					addReports(logs);
					break;
				case 2:
					DebugReportInfo info = (DebugReportInfo) msg.obj;
					addReport(info);
					break;
				}
			}
		};
		bindListeners();
	}

	private void bindListeners() {
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int startNo = 0;
				int _count = 0;
				// With output all checked, only the subject is required, and startNo and _count
				// stay 0.
				if (allCheckBox.isChecked()) {
					if (subjectInput.getText().length() == 0) {
						new DialogFactory(DebugInfoActivity.this).showToast(getResources().getString(R.string.email_subject_can_not_blank), Toast.LENGTH_SHORT);
						return;
					}
				} else {
					if (startIndex.getText().length() == 0 || count.getText().length() == 0 || subjectInput.getText().length() == 0) {
						new DialogFactory(DebugInfoActivity.this).showToast(getResources().getString(R.string.params_can_not_blank), Toast.LENGTH_SHORT);
						return;
					}
					// Text that isn't a whole int, e.g. a value beyond int range, is rejected.
					try {
						startNo = Integer.parseInt(startIndex.getText().toString());
						_count = Integer.parseInt(count.getText().toString());
					} catch (NumberFormatException e) {
						new DialogFactory(DebugInfoActivity.this).showToast(getResources().getString(R.string.params_can_not_blank), Toast.LENGTH_SHORT);
						return;
					}
				}
				// Asking for more lines than the adapter holds is refused; for example, a count of
				// 8 with 5 reports shows the not-enough toast. With output all, _count is 0, so
				// this check never fires.
				if (adapter.getCount() < _count) {
					new DialogFactory(DebugInfoActivity.this).showToast(getResources().getString(R.string.log_not_enough), Toast.LENGTH_SHORT);
					return;
				}
				logText = adapter.buildText(startNo, _count, allCheckBox.isChecked());
				// An empty build ends here with no message.
				if (logText.length() == 0) {
					return;
				}
				panel.setVisibility(View.INVISIBLE);
				String subject = subjectInput.getText().toString();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The text goes in EXTRA_TEXT under a generic binary MIME type, so the chooser
				// offers apps that accept ACTION_SEND for that type.
				intent.setType("application/octet-stream");
				intent.putExtra(Intent.EXTRA_TEXT, logText);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				Intent newintent = Intent.createChooser(intent, "SampleApp Client Log Mail");
				startActivity(newintent);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.setVisibility(View.INVISIBLE);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastVisibleItem = firstVisibleItem + visibleItemCount;
				// A scroll switches back to normal transcript mode unless auto-scroll was picked
				// from the menu.
				if (listView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (lastVisibleItem == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setAdapter(adapter);
	}

	private void registerReporter() {
		// Runs from each onStart, so the reporter gets this handler again whenever the screen
		// comes back. onStart follows onCreate, so the handler from initViews already exists.
		DebugReporter.getInstance().bindHandler(handler);
	}

	@Override
	public void initView2() {
		this.activityName = DebugInfoActivity.class.getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_info_main);
		initViews();
		// The list's starting visibility follows the global debug flag, matching the show/hide
		// title chosen in onCreateOptionsMenu.
		listView.setVisibility(ULog.debugEnabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are Menu.FIRST plus 1 to 4, and the order values put send mail last, after
		// clear, roll and show/hide.
		menu.add(0, Menu.FIRST + 1, 0, R.string.clear_log);
		menu.add(0, Menu.FIRST + 3, 1, R.string.roll_log);
		menu.add(0, Menu.FIRST + 4, 2, ULog.debugEnabled ? R.string.hide_log : R.string.show_log);
		menu.add(0, Menu.FIRST + 2, 3, R.string.la_debug_send_mail);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			adapter.clear();
			adapter.notifyDataSetChanged();
			break;
		case Menu.FIRST + 2:
			// Opens the panel. The text built here is replaced when the send button builds it
			// again from the panel fields.
			logText = adapter.buildText(startLine, lineCount, selectAll);
			panel.setVisibility(View.VISIBLE);
			break;
		case Menu.FIRST + 3:
			// The current title tells the mode: roll log turns on ALWAYS_SCROLL so new rows keep
			// the list at the bottom, and the other title turns scrolling off with DISABLED. The
			// scroll listener sets NORMAL after any scroll unless ALWAYS_SCROLL is on.
			if (getString(R.string.roll_log).equals(item.getTitle())) {
				item.setTitle(R.string.not_roll_log);
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			} else {
				item.setTitle(R.string.roll_log);
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			}
			break;
		case Menu.FIRST + 4:
			// The title decides the visibility, while debugEnabled is flipped separately. The two
			// stay in step because the title was chosen from the flag when the menu was built. The
			// flag is static, so the change holds outside this screen.
			if (getString(R.string.show_log).equals(item.getTitle())) {
				item.setTitle(R.string.hide_log);
				listView.setVisibility(View.VISIBLE);
			} else {
				item.setTitle(R.string.show_log);
				listView.setVisibility(View.GONE);
			}
			ULog.debugEnabled = !ULog.debugEnabled;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		registerReporter();
	}
}
