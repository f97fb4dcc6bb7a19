package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.SendMessageTask;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.Map;
import android.widget.Toast;

/**
 * 一键注册成功界面, opened by OneKeyRegisterThread once the SMS registration has logged the
 * phone in. It shows the new account ("mobile", "nickName") and lets the user give it a password
 * with an SMS code, as the password reset does ("getResetPwdCode", then resetPassword). The
 * account is already logged in, so "done" just closes the screen.
 */
public class OneKeyRegisterSuccessByPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

	private static final int CODE_DELAY_SECONDS = 60;

	private String mobile;
	private Button codeButton;
	private EditText codeInput;
	private EditText passwordInput;
	private Handler countdownHandler = new Handler();
	private int countdown;

	private Runnable countdownTick = new Runnable() {
		@Override
		public void run() {
			if (countdown > 0) {
				codeButton.setEnabled(false);
				codeButton.setText(getString(R.string.login_code_countdown, countdown));
				countdown--;
				countdownHandler.postDelayed(this, 1000);
			} else {
				stopCodeCountdown();
			}
		}
	};

	@Override
	protected void initView2() {
		activityName = OneKeyRegisterSuccessByPhoneNumberActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_key_register_success_phone);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		mobile = extras.getString("mobile");

		((TextView) findViewById(R.id.top_title_textview)).setText(R.string.register_success_title);
		((TextView) findViewById(R.id.register_success_account)).setText(
				getString(R.string.register_success_account, TextUtils.isEmpty(mobile) ? "" : mobile));
		((TextView) findViewById(R.id.register_success_nickname)).setText(
				getString(R.string.register_success_nickname, extras.getString("nickName") == null ? ""
						: extras.getString("nickName")));
		codeButton = (Button) findViewById(R.id.register_success_code_button);
		codeInput = (EditText) findViewById(R.id.register_success_code_input);
		passwordInput = (EditText) findViewById(R.id.register_success_password_input);
		// Without a known number no code can be sent, so the password part is left out.
		findViewById(R.id.register_success_password_layout).setVisibility(
				TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);

		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.register_success_done).setOnClickListener(this);
		findViewById(R.id.register_success_password_submit).setOnClickListener(this);
		codeButton.setOnClickListener(this);
	}

	/**
	 * Ends the code countdown at once, as when the code could not be sent (SendMessageTask).
	 */
	public void stopCodeCountdown() {
		countdownHandler.removeCallbacks(countdownTick);
		countdown = 0;
		codeButton.setEnabled(true);
		codeButton.setText(R.string.register_fetch_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
		case R.id.register_success_done:
			finish();
			break;
		case R.id.register_success_code_button: {
			Bundle data = new Bundle();
			data.putString("uname", mobile);
			data.putString("code_type", "getResetPwdCode");
			new SendMessageTask(this).execute(data);
			countdown = CODE_DELAY_SECONDS;
			countdownHandler.removeCallbacks(countdownTick);
			countdownHandler.post(countdownTick);
			break;
		}
		case R.id.register_success_password_submit: {
			String code = codeInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
				new DialogFactory(this).showToast(getString(R.string.str_error_login_null), Toast.LENGTH_SHORT);
			} else if (password.length() < 6 || password.length() > 12) {
				new DialogFactory(this).showToast(getString(R.string.psw_rule), Toast.LENGTH_SHORT);
			} else {
				new SetPasswordTask(this).execute(mobile, password, code);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		countdownHandler.removeCallbacks(countdownTick);
		super.onDestroy();
	}

	/**
	 * Sets the password of the new account: params are number, password and SMS code. The result
	 * holds "code" and "msg", from the server or from the TVException.
	 */
	static class SetPasswordTask extends AsyncTask<String, Void, Bundle> {
		final OneKeyRegisterSuccessByPhoneNumberActivity activity;

		SetPasswordTask(OneKeyRegisterSuccessByPhoneNumberActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Bundle doInBackground(String... params) {
			Bundle result = new Bundle();
			try {
				String json = new HttpActions(activity).resetPassword(activity, params[0], params[1], params[2]);
				Map<String, String> map = JsonAnalytic.getInstance().parseCodeMessage(json);
				result.putInt("code", Integer.valueOf(map.get("code")));
				result.putString("msg", map.get("msg"));
			} catch (TVException e) {
				result.putInt("code", e.getCode());
				result.putString("msg", e.getMessage());
			} catch (NumberFormatException e) {
				result.putInt("code", -1);
				result.putString("msg", e.getMessage());
			}
			return result;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			if (result.getInt("code") == 0) {
				new DialogFactory(activity).showToast(
						activity.getString(R.string.login_find_password_reset_succeed), Toast.LENGTH_SHORT);
				activity.finish();
			} else if (926 != result.getInt("code")) {
				new DialogFactory(activity).showMessageDialog(
						activity.getString(R.string.login_find_password_reset_failed),
						result.getInt("code") + " : " + result.getString("msg"),
						activity.getString(R.string.dialog_btn_txt_confirm), null);
			}
		}
	}
}
