/*
 * Registers an account on a background thread and, when the server reports a new registration,
 * chains straight into UserLoginTask. doInBackground adds code, msg and an optional isRegister
 * flag to the input Bundle. That same bundle, still holding uname and upass, becomes the login
 * task's input. onPostExecute routes by code, and cancelling the progress dialog cancels the task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UserRegisterTask
 * @Description: 异步注册操作
 */
public class UserRegisterTask extends AsyncTask<Bundle, Void, Bundle> {

	private final String TAG = UserRegisterTask.class.getSimpleName();

	private Context context;
	private MyProgressDialog mpd;

	public UserRegisterTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... param) {
		Bundle plist = param[0];
		String username = plist.getString("uname"); // 邮箱
		String password = plist.getString("upass"); // 密码
		String code = plist.getString("code");
		ULog.info("userRegiser = username:" + username + ", code:" + code);

		HttpActions u = new HttpActions(context);

		try {
			String registerResult = u.userRegister(context, username, password,
					code);
			ULog.info("registerResult = " + registerResult);
			Map<String, String> map = JsonAnalytic.getInstance()
					.parseCodeMessage(registerResult);
			// code and msg come from parseCodeMessage, while isRegister is read by parsing the raw
			// JSON a second time; a JSONException turns into code -1.
			plist.putInt("code", Integer.parseInt(map.get("code")));
			plist.putString("msg", map.get("msg"));
			if (!TextUtils.isEmpty(registerResult)) {
				JSONObject jo = new JSONObject(registerResult);

				if (jo != null && jo.has("isRegister")) {
					// A server value of 1 gives true; any other value, such as 0, gives false.
					plist.putBoolean("isRegister", jo.getInt("isRegister") == 1);
				}
			}
		} catch (TVException e) {
			plist.putInt("code", e.getCode());
			plist.putString("msg", e.getMessage());
		} catch (JSONException e) {
			plist.putInt("code", -1);
			plist.putString("msg", e.getMessage());
		}

		return plist;
	}

	@Override
	protected void onCancelled() {
		if (mpd != null) {
			mpd.cancel();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (mpd != null) {
			mpd.cancel();
		}

		// With code 0, isRegister false logs in with this bundle, true reports an existing
		// account, and a missing key does nothing. The bundle has no isSave, so that login saves
		// empty credentials. Code 926 shows nothing and other codes show "code : msg".
		if (result.getInt("code") == 0) {
			if (result.containsKey("isRegister")) {
				if (!result.getBoolean("isRegister", false)) {
					//注册成功后，直接调用登录接口
					new UserLoginTask(context).execute(result);
				} else {
					// 账号已注册，提示信息
					new DialogFactory(context).showMessageDialog(
							context.getString(2131558813),
							context.getString(R.string.reg_isExist),
							context.getString(R.string.btn_ok), null);
				}
			}
		} else if (926 == result.getInt("code")) {
		} else {
			new DialogFactory(context).showMessageDialog(
					context.getString(2131558813), result.getInt("code")
							+ " : " + result.getString("msg"),
					context.getString(R.string.btn_ok), null);

		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 使用ProgressDialog显示进度
		mpd = MyProgressDialog.createDialog(context, "",
				context.getString(R.string.commit_register_info), true);
		// Cancelling the dialog cancels the task, so onCancelled runs instead of onPostExecute.
		mpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				UserRegisterTask.this.cancel(true);
			}
		});

		mpd.show();
	}
}
