/*
 * Resets a password using an SMS code. The code button checks for an 11-digit phone number, runs
 * SendMessageTask with code_type "getResetPwdCode", and starts a 60-second countdown shown on the
 * button. The submit button requires phone, code and password, then FindPwdTask calls
 * resetPassword in the background and puts the server's code and message into the bundle. On code
 * 0 it shows a toast and passes that same bundle to UserLoginTask. The shared progressDialog field
 * is created per run, and cancelling it cancels the task.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.SendMessageTask;
import com.zalvafen.tyikty.asynctasks.UserLoginTask;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.widget.Toast;

/**
 * 找回密码界面
 */
public class FindPasswordByPhoneNumberActivity extends BaseActivity implements
		View.OnClickListener {

	Button codeButton, submitButton;
	int countdown;
	CodeDelayTimer delayTask;
	Timer countdownTimer;
	/**
	 * Created anew in each FindPwdTask.onPreExecute and closed by onPostExecute or onCancelled.
	 */
	MyProgressDialog progressDialog;

	static class CodeDelayTimer extends TimerTask {

		final FindPasswordByPhoneNumberActivity activity;
		CodeDelayTimer(final FindPasswordByPhoneNumberActivity activity)
		{
			this.activity = activity;
		}
		@Override
		public void run() {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// The reset branch runs when the count reaches 0, so the label counts down
					// without showing 0.
					if (activity.countdown > 0) {
						activity.codeButton.setEnabled(false);
						activity.codeButton.setBackgroundResource(R.drawable.bg_code);
						activity.codeButton.setText(Util.colorText(activity.countdown + " ", "red", "12"));
						// Appends the seconds suffix after the colored number.
						activity.codeButton.append("秒");
					} else {
						activity.codeButton.setEnabled(true);
						activity.codeButton.setText(R.string.register_fetch_code);
						activity.codeButton.setBackgroundResource(R.drawable.btn_orange_bg);
						// Cancelled tasks and timers cannot be rescheduled, so both are nulled;
						// startCountdown then creates new ones.
						activity.delayTask.cancel();
						activity.delayTask = null;
						activity.countdownTimer.cancel();
						activity.countdownTimer = null;
					}
				}
			});
			activity.countdown--;

		}
	}

	Context context;

	static class FindPwdTask extends AsyncTask<Bundle, Void, Bundle> {

		final FindPasswordByPhoneNumberActivity activity;
		FindPwdTask(final FindPasswordByPhoneNumberActivity activity)
		{
			this.activity = activity;
		}
		@Override
		protected Bundle doInBackground(Bundle... params) {
			Bundle data = params[0];
			try {
				HttpActions action = new HttpActions(activity.context);
				String result = action.resetPassword(
						activity.context, data.getString("uname"), data.getString("upass"),
						data.getString("code"));
				ULog.log("password result json is : " + result);
				Map<String, String> json = JsonAnalytic.getInstance()
						.parseCodeMessage(result);
				data.putInt("code", Integer.valueOf(json.get("code")));
				data.putString("msg", json.get("msg"));
			} catch (TVException e) {
				data.putInt("code", e.getCode());
				data.putString("msg", e.getMessage());
			}
			return data;
		}

		@Override
		protected void onCancelled() {
			// Also reached when the dialog's cancel listener calls cancel(true), since a cancelled
			// AsyncTask gets onCancelled instead of onPostExecute.
			if (activity.progressDialog != null)
				activity.progressDialog.cancel();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			if (activity.progressDialog != null)
				activity.progressDialog.cancel();
			if (result.getInt("code") == 0) {
				new DialogFactory(activity.context).showToast(
						activity.context.getString(R.string.login_find_password_reset_succeed),
						Toast.LENGTH_SHORT);
				// The bundle still holds uname, upass and code from the form, with the server's
				// code overwriting the string under "code".
				new UserLoginTask(activity.context).execute(result);
			} else if (926 != result.getInt("code")) {
				// Non-zero codes other than 926 open a dialog whose text reads "code : msg".
				new DialogFactory(activity.context)
						.showMessageDialog(
								activity.context
										.getString(R.string.login_find_password_reset_failed),
								result.getInt("code") + " : "
										+ result.getString("msg"),
								activity.context
										.getString(R.string.dialog_btn_txt_confirm),
								null);
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			activity.progressDialog = MyProgressDialog.create(
					activity.context, " ",
					activity.context.getString(R.string.login_find_password_reset_progress), true);
			// Dismissing the dialog by cancel stops the task and interrupts its background thread.
			activity.progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
			activity.progressDialog.show();
		}
	}

	private EditText phoneInput,codeInput,passwordInput;
	private void initViews() {
		backButton = (TextView) findViewById(R.id.textView_public_topbar_back);
		titleView = (TextView) findViewById(R.id.textView_title_public_topbar);
		// Uses context, so onCreate must assign it before calling this.
		titleView.setText(context.getResources().getString(R.string.find_user_pwd));
        phoneInput = (EditText) findViewById(R.id.find_user_pwd_user_phone_number_input);
        codeInput = (EditText) findViewById(R.id.find_user_pwd_code_input);
        passwordInput = (EditText) findViewById(R.id.find_user_pwd_password_input);
        codeButton = (Button) findViewById(R.id.find_user_pwd_code_button);
        submitButton = (Button) findViewById(R.id.find_user_pwd_submit_button);
        hintView = (TextView) findViewById(R.id.find_user_pwd_hint);

		backButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private TextView hintView;
	/**
	 * init some settings here
	 */
	@Override
	protected void initView2() {
		activityName = FindPasswordByPhoneNumberActivity.class.getSimpleName();
	}

	/**
	 * Reuses an existing Timer but always schedules a new CodeDelayTimer, cancelling any pending
	 * one, so a second tap mid-countdown restarts from 60.
	 */
	public void startCountdown() {

		if(countdownTimer == null)
		{
			countdownTimer = new Timer();
		}
		if (delayTask != null)
		{
			delayTask.cancel();
		}
		countdown = 60;
        delayTask = new CodeDelayTimer(this);
        countdownTimer.schedule(delayTask, 1000,1000);
		
	}
	
	/**
	 * Precondition: a countdown must be running, since it dereferences both delayTask and
	 * countdownTimer.
	 */
	public void stopCountdown() {
		codeButton.setEnabled(true);
		submitButton.setEnabled(true);
		delayTask.cancel();
		countdownTimer.cancel();
		codeButton.setBackgroundResource(R.drawable.btn_orange_bg);
		delayTask = null;
		countdownTimer = null;
	}

	private TextView titleView, backButton;

	/**
	 *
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

		case R.id.find_user_pwd_code_button: {
			String phone = phoneInput.getText().toString().trim();    
			// The hint becomes visible on every tap, even when validation then fails.
			hintView.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(phone))
			{
				new DialogFactory(this).showToast(getString(R.string.str_phone_number_error_empty), Toast.LENGTH_SHORT);
			}
			else if(Util.isPhoneNumber(phone)&&phone.length()==11)
			{
				// Reached only for a non-empty value that passes Util.isPhoneNumber and is exactly
				// 11 characters long.
				Bundle data = new Bundle();
			    data.putString("uname", phone);
				data.putString("code_type", "getResetPwdCode");
				new SendMessageTask(FindPasswordByPhoneNumberActivity.this).execute(data);
			    // The countdown starts right after the send task is launched, without waiting for
			    // its result.
			    startCountdown();
			}
			else
			{
				new DialogFactory(this).showToast(getString(R.string.str_phone_number_error_type), Toast.LENGTH_SHORT);
			}
			break;
		}
		case R.id.find_user_pwd_submit_button: {
			String phone = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// All three trimmed fields must be non-empty; for example, a password of only spaces
			// counts as empty, and the trimmed password is what gets sent.
			if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(password))
			{
				if(Util.isPhoneNumber(phone)&&phone.length()==11)
				{
					Bundle data = new Bundle();
				    data.putString("uname", phone);
				    data.putString("upass", password);
				    data.putString("code", code);
				    new FindPwdTask(FindPasswordByPhoneNumberActivity.this).execute(data);
				}
				else
				{
					new DialogFactory(this).showToast(getString(R.string.str_phone_number_error_type), Toast.LENGTH_SHORT);
				}				 
			}
			else
			{
				new DialogFactory(this).showToast(getString(R.string.str_error_login_null), Toast.LENGTH_SHORT);
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 *
	 * @param savedInstanceState
	 *            the object which can save context
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_by_phone_number);

		// context must be set before initViews.
		context = this;
		initViews();
	}
}
