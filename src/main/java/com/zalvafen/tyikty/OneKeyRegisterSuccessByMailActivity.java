package com.zalvafen.tyikty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.tyikty.utils.ActivityStack;
import com.zalvafen.tyikty.utils.Util;

/**
 * 邮箱注册成功界面, opened by UserLoginTask once the new email account has logged in. "Done" (or
 * Back) closes it together with the register and login screens under it, which leaves the screen
 * the login was started from ("isFromUserCenter": the user center).
 */
public class OneKeyRegisterSuccessByMailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView2() {
		activityName = OneKeyRegisterSuccessByMailActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_key_register_success_mail);
		((TextView) findViewById(R.id.top_title_textview)).setText(R.string.register_success_title);
		String nickname = Util.getNickname(this);
		((TextView) findViewById(R.id.register_success_nickname)).setText(
				getString(R.string.register_success_nickname, nickname == null ? "" : nickname));
		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.register_success_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		close();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		// The register screens are on the activity stack (tab screens are not), so this returns to
		// the tab the login came from.
		ActivityStack.getInstance().finishAll();
		finish();
	}
}
