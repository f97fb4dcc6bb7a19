/*
 * Requests a password reset by email. Tapping the send button trims and validates the address,
 * sets emailSent, and runs SendEmailTask, which calls resetPassword in the background and writes
 * the server's "code" and "msg", or the TVException's, into the same Bundle. On code 0 with
 * emailSent set, it shows the hint layout and starts a Timer that runs CodeDelayTimer every
 * second. That countdown from 60 keeps the send button unclickable and, once it expires, cancels
 * the timer, hides the hint and restores the button. Any code other than 0 and 926 shows a
 * register_failed toast.
 */
package com.zalvafen.tyikty;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码界面
 */
public class FindPasswordByEmailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Selects which success branch onPostExecute takes; onClick sets it to true before each
	 * request.
	 */
	boolean emailSent = false;

	RelativeLayout codeHintLayout;
	TextView codeView;
	Button sendCodeButton;
	Context context;
	/**
	 * Seconds left, set to 60 when a countdown starts and decremented by CodeDelayTimer on the
	 * timer thread.
	 */
	int countdown;
	CodeDelayTimer delayTask;
	/**
	 * Null whenever no countdown is running; onPostExecute starts one only while this is null, so
	 * a success during a running countdown does not schedule a second one.
	 */
	Timer countdownTimer;
	static class SendEmailTask extends AsyncTask<Bundle, Void, Bundle> {
		final FindPasswordByEmailActivity activity;
		SendEmailTask(final FindPasswordByEmailActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Bundle doInBackground(Bundle... params) {
			// A null bundle is returned as is, without making a request.
			Bundle data = params[0];
			if (data != null) {
				try {
					HttpActions action = new HttpActions(activity.context);
					String result = action.resetPassword(
							activity.context, data.getString("uname"), data.getString("upass"),
							data.getString("code"));
					ULog.log("Reset password result json is : "
							+ result);
					Map<String, String> json = JsonAnalytic.getInstance()
							.parseCodeMessage(result);
					// The server's code string is parsed to an int and stored under "code", which
					// onPostExecute reads with getInt.
					data.putInt("code", Integer.valueOf(json.get("code")));
					data.putString("msg", json.get("msg"));
				} catch (TVException e) {
					// The TVException supplies the code and message instead, so onPostExecute sees
					// the same keys on either path.
					data.putInt("code", e.getCode());
					data.putString("msg", e.getMessage());
				}
			}
			return data;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bundle result) {

			super.onPostExecute(result);
			// 0 means success.
			if (result.getInt("code") == 0) {
				if (!activity.emailSent) {
					Toast.makeText(
							activity.getApplicationContext(),
							R.string.login_find_password_have_sent_email,
							Toast.LENGTH_SHORT).show();
					((Activity) activity.context).finish();
				} else {

					activity.codeHintLayout.setVisibility(View.VISIBLE);
					if(activity.countdownTimer == null)
					{
						activity.countdownTimer = new Timer();
						activity.countdown = 60;
						activity.delayTask = new CodeDelayTimer(activity);
						// First tick after 1000 ms, then one every 1000 ms.
						activity.countdownTimer.schedule(activity.delayTask, 1000, 1000);
						// The button stays unclickable and gray during the countdown;
						// CodeDelayTimer's reset branch restores it.
						activity.sendCodeButton.setClickable(false);
						activity.sendCodeButton.setBackgroundResource(R.drawable.code_button_edit);
						activity.sendCodeButton.setTextColor(activity.context.getResources().getColor(R.color.gray));
					}
					String email = activity.context.getString(
							R.string.login_find_password_have_sent_email)
							.replaceAll("xxx", result.getString("uname"));
				}
			} else if (926 != result.getInt("code")) {

				Toast.makeText(activity.getApplicationContext(),
						R.string.register_failed, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private void initViews() {
		codeView = (TextView) findViewById(R.id.tv_code_find_password);
		emailInput = (EditText) findViewById(R.id.et_email_find_password);
		codeHintLayout = (RelativeLayout) findViewById(R.id.rl_code_hint);

		sendCodeButton = (Button) findViewById(R.id.btn_get_pwd_again);

		titleView = (TextView) findViewById(R.id.textView_title_public_topbar);
		backButton = (TextView) findViewById(R.id.textView_public_topbar_back);
		titleView.setText(R.string.reset_password);
		sendCodeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	static class CodeDelayTimer extends TimerTask {

		final FindPasswordByEmailActivity activity;
		CodeDelayTimer(final FindPasswordByEmailActivity activity)
		{
			this.activity = activity;
		}
		@Override
		public void run() {

			// TimerTask runs on the Timer's own thread, so view changes are posted to the UI
			// thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// The `>= 0` test keeps the number visible through 0; the reset branch runs
					// only once the count has gone negative.
					if (activity.countdown >= 0) {
						activity.codeView.setEnabled(false);

						activity.codeView.setText(Util.colorText(activity.countdown + " ", "red", "12"));
					} else {
						activity.codeView.setEnabled(true);
						activity.codeView.setText(Util.colorText("60 ", "red", "12"));
						// Both are cancelled and nulled so the next success finds countdownTimer
						// null and can start a fresh Timer.
						activity.delayTask.cancel();
						activity.delayTask = null;
						activity.countdownTimer.cancel();
						activity.countdownTimer = null;
						activity.codeHintLayout.setVisibility(View.INVISIBLE);
						activity.sendCodeButton.setClickable(true);
						activity.sendCodeButton.setTextColor(activity.context.getResources().getColor(R.color.btn_bg_red));
						activity.sendCodeButton.setBackgroundResource(R.drawable.bg_login);
					}
				}
			});
			// Runs on the timer thread right after posting, whenever the posted runnable actually
			// executes.
			activity.countdown--;

		}

	}
	@Override
	protected void initView2() {
		activityName = "FindPasswordByEmailActivity";
	}

	TextView titleView, backButton;

	/**
	 * @param v
	 *            the view which been clicked
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.textView_public_topbar_back: {
				finish();
				break;
			}
			case R.id.btn_get_pwd_again: {
				// Empty input and a malformed address get different toasts.
				String userEmail = emailInput.getText().toString().trim();
				if (Util.isEmail(userEmail)) {
					sendCodeButton.setClickable(true);
					Bundle data = new Bundle();
					data.putString("uname", userEmail);
					emailSent = true;
					new SendEmailTask(FindPasswordByEmailActivity.this).execute(data);
				} else {
					if (userEmail.length() == 0) {
						Toast.makeText(getApplicationContext(), R.string.email_input_error_empty, Toast.LENGTH_SHORT).show();
					} else {

						Toast.makeText(getApplicationContext(),
								R.string.email_input_error_type,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
		}
	}

	private EditText emailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_by_email);

		// context must be set before initViews and before any task reads activity.context.
		context = this;
		initViews();
	}
}
