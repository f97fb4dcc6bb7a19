/*
 * Logs a user in off the main thread and applies the outcome to whichever screen started it.
 * doInBackground sends the phone number and password from the input Bundle, swaps that Bundle for
 * the parsed user info or adds an error code, then tries to add a nickname. onPostExecute either
 * shows an error dialog, or stores credentials and login state, broadcasts a refresh and branches
 * on the caller's activity type. phone, password and isSave are set in doInBackground and read
 * later in onPostExecute. Cancelling the progress dialog cancels the task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.EmailRegisterActivity;
import com.zalvafen.tyikty.FindPasswordByPhoneNumberActivity;
import com.zalvafen.tyikty.LoginAndRegisterActivity;
import com.zalvafen.tyikty.NotificationActivity;
import com.zalvafen.tyikty.OneKeyRegisterSuccessByMailActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ActivityStack;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.Map;
import android.widget.Toast;

/**
 * @ClassName: UserLoginTask
 * @Description: 异步登录操作
 */
public class UserLoginTask extends AsyncTask<Bundle, Integer, Bundle> {

	private final String TAG = UserLoginTask.class.getSimpleName();

	private String phone;
	private String password;
	boolean isSave = false;
	Context context;
	MyProgressDialog mpd;
	/**
	 * Set when the input bundle's ComeFromTag names NotificationActivity, compared without regard
	 * to case.
	 */
	private boolean isComeFromNotificaiton = false;

	public UserLoginTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... param) {
		Bundle plist = param[0];
		phone = plist.getString("uname"); // 用户名,或者说是手机号
		password = plist.getString("upass"); // 密码
		isSave = plist.getBoolean("isSave");


		// Tag，判断是否是从推送来的activity
		if (plist.containsKey("ComeFromTag")
				&& plist.getString("ComeFromTag").equalsIgnoreCase(
						NotificationActivity.class.getName())) {
			isComeFromNotificaiton = true;
		}
		HttpActions httpActions = new HttpActions(context);
		try {
			String loginResult = httpActions.userLogin(context, phone,
					password);
			ULog.info("loginResult = " + loginResult);
			// On success plist is reassigned to the parsed user info, so input keys survive only
			// if parseUserInfo puts them there. On failure the input bundle is kept and erroCode
			// is added to it.
			plist = JsonAnalytic.getInstance().parseUserInfo(loginResult);
		} catch (TVException e) {
			plist.putString("msg", e.getMessage());
			plist.putInt("erroCode", e.getCode());
		}

		// 获取用户昵称，失败时忽略
		try {
			String getNickname = httpActions.queryUserInfo(context);
			ULog.info("getNickname = " + getNickname);
			Map<String, String> mapNickname = JsonAnalytic.getInstance()
					.parseNickname(getNickname);
			if (mapNickname.containsKey("nickname")) {
				plist.putString("nickname", mapNickname.get("nickname"));
			}
		} catch (TVException e) {
		}

		return plist;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mpd != null) {
			mpd.cancel();
		}
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (mpd != null) {
			mpd.cancel();
		}

		// The presence of erroCode signals failure: 313 and 314 share one message, 926 shows
		// nothing, and any other code shows "code : msg".
		if (result.containsKey("erroCode")) {
			if (313 == result.getInt("erroCode")
					|| 314 == result.getInt("erroCode")) {
				new DialogFactory(context)
						.showMessageDialogCancelable("信息提示",
								context.getString(R.string.error_code_313),
								"确定", null, true);
			} else if (926 == result.getInt("erroCode")) {
			} else {
				new DialogFactory(context).showMessageDialogCancelable(context
						.getString(2131558813), result
						.getInt("erroCode")
						+ " : " + result.getString("msg"), context
						.getString(R.string.btn_ok), null, true);
			}
		} else {
			// Leaving save unchecked stores empty strings, which overwrite any earlier saved
			// credentials.
			if (isSave) {
				Util.saveUserName(context, phone);
				Util.savePassword(context, password);
			} else {
				Util.saveUserName(context, "");
				Util.savePassword(context, "");
			}
			Util.saveNickname(context, result.getString("nickname"));
			Util.setLoginState(context, true); // 设置登录状态
			Util.saveUserId(context, result.getString("uid"));

			// 账户是否已绑定手机
			Util.saveBindState(context, result.getString("bind"));

			// 发出登录成功的广播，使用户中心刷新登录状态。
			Intent loginSuccess = new Intent("com.user.refresh.user.center");
			context.sendBroadcast(loginSuccess);

			new DialogFactory(context).showToast(context.getString(R.string.login_success), Toast.LENGTH_SHORT);

			// 设置登录成功的返回码
			if (context instanceof LoginAndRegisterActivity) {
				((LoginAndRegisterActivity) context).setResult(100);

				// 如果为主动操作，则不用自动播放
				if (!((LoginAndRegisterActivity) context).isActiveLogin) {
					// When the login was not started by the user, a play bundle kept on the
					// application is sent as a videoPlay broadcast and then cleared, so it fires
					// once.
					Intent intent=new Intent();
					Bundle bundle = BaseApplication.getInstance().getPlayBundle();
					if (bundle != null) {
						
						intent.setAction("com.zalvafen.tyikty.videoPlay");
		    			intent.putExtras(bundle);
						((LoginAndRegisterActivity) context).sendBroadcast(intent);
						BaseApplication.getInstance().setPlayBundle(null);
					}
				}

				((LoginAndRegisterActivity) context).finish();

			}
			// The email-register screen moves on to the success screen, passing along its
			// isFromUserCenter extra when the launching intent has extras.
			if (context instanceof EmailRegisterActivity) { // 邮箱注册成功跳转界面
				Intent intent = new Intent();
				intent.setClass(context, OneKeyRegisterSuccessByMailActivity.class);
				Intent loginIntent = ((EmailRegisterActivity) context)
						.getIntent();
				Bundle loginBundle = loginIntent.getExtras();
				if(loginBundle != null){
					intent.putExtra("isFromUserCenter", loginBundle.getBoolean("isFromUserCenter"));
				}
				((EmailRegisterActivity) context).startActivity(intent);
			}
			// A login from this screen closes every activity held by ActivityStack.
			if (context instanceof FindPasswordByPhoneNumberActivity) {
				ActivityStack.getInstance().finishAll();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 使用ProgressDialog显示进度
		mpd = MyProgressDialog.createDialog(context, "",
				context.getString(R.string.reg_login), true);
		// Cancelling the dialog cancels the task, which then runs onCancelled instead of
		// onPostExecute.
		mpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				UserLoginTask.this.cancel(true);
			}
		});
		mpd.show();
	}

}
