package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.SendMessageTask;
import com.zalvafen.tyikty.asynctasks.UserLoginTask;
import com.zalvafen.tyikty.asynctasks.UserRegisterTask;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Toast;

/**
 * 登录与手机注册界面. Logs in with account and password (UserLoginTask, which sets result 100 and
 * finishes this screen), or registers a phone number with an SMS code (UserRegisterTask, which
 * then logs in the same way). Email registration and one-key SMS registration open their own
 * screens.
 * <p>
 * Extras: "fromUserCenter" when the user opened it (user center, message centre); without it the
 * login was forced by a play attempt, and the pending play resumes after login. "key_show_page"
 * opens the register page first. "ComeFromTag" is handed on to the tasks.
 */
public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/** The code type the server sends a registration code for. */
	private static final String CODE_TYPE_REGISTER = "getRegisterCode";
	private static final int CODE_DELAY_SECONDS = 60;

	/**
	 * True when the user opened the screen; false when a play attempt asked for a login, so
	 * UserLoginTask resumes the pending play.
	 */
	public boolean isActiveLogin;

	private TextView titleView;
	private RadioGroup tabGroup;
	private View loginPage;
	private View registerPage;
	private EditText accountInput;
	private EditText passwordInput;
	private CheckBox rememberCheck;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText phonePasswordInput;
	private Button codeButton;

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
				codeButton.setEnabled(true);
				codeButton.setText(R.string.register_fetch_code);
			}
		}
	};

	@Override
	protected void initView2() {
		activityName = LoginAndRegisterActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_and_register);
		isActiveLogin = getIntent().hasExtra("fromUserCenter");

		titleView = (TextView) findViewById(R.id.top_title_textview);
		tabGroup = (RadioGroup) findViewById(R.id.login_register_tabs);
		loginPage = findViewById(R.id.login_page);
		registerPage = findViewById(R.id.register_page);
		accountInput = (EditText) findViewById(R.id.login_account_input);
		passwordInput = (EditText) findViewById(R.id.login_password_input);
		rememberCheck = (CheckBox) findViewById(R.id.login_remember_check);
		phoneInput = (EditText) findViewById(R.id.register_phone_input);
		codeInput = (EditText) findViewById(R.id.register_code_input);
		phonePasswordInput = (EditText) findViewById(R.id.register_phone_password_input);
		codeButton = (Button) findViewById(R.id.register_code_button);

		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.login_submit_button).setOnClickListener(this);
		findViewById(R.id.login_forget_password).setOnClickListener(this);
		findViewById(R.id.register_submit_button).setOnClickListener(this);
		findViewById(R.id.register_by_email).setOnClickListener(this);
		findViewById(R.id.register_one_key).setOnClickListener(this);
		codeButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);

		// The saved account (and password, kept only when "remember" was ticked) is filled in.
		accountInput.setText(Util.getAccount(this));
		String savedPassword = Util.getPassword(this);
		passwordInput.setText(savedPassword);
		rememberCheck.setChecked(true);

		if (getIntent().getBooleanExtra("key_show_page", false)) {
			((RadioButton) findViewById(R.id.register_tab)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.login_tab)).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean register = checkedId == R.id.register_tab;
		loginPage.setVisibility(register ? View.GONE : View.VISIBLE);
		registerPage.setVisibility(register ? View.VISIBLE : View.GONE);
		titleView.setText(register ? R.string.register : R.string.login_title);
	}

	/** Extras handed on to the register screens, so their login also knows where it came from. */
	private Intent forward(Class<?> target) {
		Intent intent = new Intent(this, target);
		intent.putExtra("isFromUserCenter", isActiveLogin);
		if (getIntent().hasExtra("ComeFromTag")) {
			intent.putExtra("ComeFromTag", getIntent().getStringExtra("ComeFromTag"));
		}
		return intent;
	}

	private Bundle taskBundle(String uname, String upass) {
		Bundle bundle = new Bundle();
		bundle.putString("uname", uname);
		bundle.putString("upass", upass);
		if (getIntent().hasExtra("ComeFromTag")) {
			bundle.putString("ComeFromTag", getIntent().getStringExtra("ComeFromTag"));
		}
		return bundle;
	}

	private boolean checkPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			new DialogFactory(this).showToast(getString(R.string.str_phone_number_error_empty), Toast.LENGTH_SHORT);
			return false;
		}
		if (!Util.isPhoneNumber(phone) || phone.length() != 11) {
			new DialogFactory(this).showToast(getString(R.string.str_phone_number_error_type), Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private void login() {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			new DialogFactory(this).showToast(getString(R.string.login_input_empty), Toast.LENGTH_SHORT);
			return;
		}
		Bundle bundle = taskBundle(account, password);
		bundle.putBoolean("isSave", rememberCheck.isChecked());
		new UserLoginTask(this).execute(bundle);
	}

	private void sendCode() {
		String phone = phoneInput.getText().toString().trim();
		if (!checkPhone(phone)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("uname", phone);
		bundle.putString("code_type", CODE_TYPE_REGISTER);
		new SendMessageTask(this).execute(bundle);
		countdown = CODE_DELAY_SECONDS;
		countdownHandler.removeCallbacks(countdownTick);
		countdownHandler.post(countdownTick);
	}

	private void register() {
		String phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		String password = phonePasswordInput.getText().toString().trim();
		if (!checkPhone(phone)) {
			return;
		}
		if (TextUtils.isEmpty(code)) {
			new DialogFactory(this).showToast(getString(R.string.register_code_empty), Toast.LENGTH_SHORT);
			return;
		}
		// The same password rule as the email registration.
		if (password.length() < 6 || password.length() > 12) {
			new DialogFactory(this).showToast(getString(R.string.psw_rule), Toast.LENGTH_SHORT);
			return;
		}
		Bundle bundle = taskBundle(phone, password);
		bundle.putString("code", code);
		new UserRegisterTask(this).execute(bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
			finish();
			break;
		case R.id.login_submit_button:
			login();
			break;
		case R.id.login_forget_password:
			startActivity(new Intent(this, FindPasswordByPhoneNumberActivity.class));
			break;
		case R.id.register_code_button:
			sendCode();
			break;
		case R.id.register_submit_button:
			register();
			break;
		case R.id.register_by_email:
			startActivity(forward(EmailRegisterActivity.class));
			break;
		case R.id.register_one_key:
			startActivity(forward(AKeyRegisterActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		countdownHandler.removeCallbacks(countdownTick);
		super.onDestroy();
	}
}
