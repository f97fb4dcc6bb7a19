/*
 * Logs the user out on a background thread and updates the user center with the result.
 * doInBackground puts the server's code and message, or the exception's, into a Bundle and
 * switches off the custom host. onPostExecute acts only when the context is UserCenterNewActivity,
 * where code 0 clears login state and refreshes the screen. The progress dialog is shown only on
 * that screen, and cancelling it cancels the task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.tyikty.LoginAndRegisterActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.UserCenterNewActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.Map;

/**
 * @ClassName: UserLogoutTask
 * @Description: 异步注销操作
 */
public class UserLogoutTask extends AsyncTask<Void, Void, Bundle> {

	private final String TAG = UserLogoutTask.class.getSimpleName();

	private Context context;
	private MyProgressDialog mpd;

	public UserLogoutTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Void... param) {
		Bundle bundle = new Bundle();
		try {

			HttpActions u = new HttpActions(context);
			String userlogthout = u.logout(context);
			ULog.info("userlogout json: " + userlogthout);
			Map<String, String> map = JsonAnalytic.getInstance()
					.parseCodeMessage(userlogthout);
			bundle.putInt("code", Integer.parseInt(map.get("code")));
			bundle.putString("msg", map.get("msg"));
		} catch (TVException e) {
			bundle.putInt("code", e.getCode());
			bundle.putString("msg", e.getMessage());
		}
		// This runs after both the success path and the error path, so the custom host is disabled
		// whatever the server answered.
		PgwPath.setCustomHostEnabled(false);
		return bundle;
	}

	@Override
	protected void onCancelled() {
		if (mpd != null) {
			mpd.dismiss();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (mpd != null) {
			mpd.dismiss();
		}

		if (context instanceof UserCenterNewActivity) {
			// Code 0 means success, 926 shows nothing, and any other code shows "code : msg".
			if (result.getInt("code") == 0) {
				Util.setLoginState(context, false); // 设置注销状态
				((UserCenterNewActivity) context).lastPageIndex = -1;
				((UserCenterNewActivity) context).showUserInfo();
				new DialogFactory(context).showToast("注销成功！", Toast.LENGTH_SHORT);
				
				// CTWAP网络下注销后弹出登录界面
				String netStatus = Util.getNetworkType(context);
				// On CTWAP the login screen opens at once, with request code 100.
				if("CTWAP".equals(netStatus)){
					Intent intent = new Intent(context, LoginAndRegisterActivity.class);
					((UserCenterNewActivity) context).startActivityForResult(
							intent, 100);
				}
			} else if (926 == result.getInt("code")) {
			} else {
				new DialogFactory(context).showMessageDialog(context
						.getString(2131558813), result
						.getInt("code")
						+ " : " + result.getString("msg"), context
						.getString(R.string.btn_ok), null);

			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 使用ProgressDialog显示进度
		mpd = MyProgressDialog.createDialog(context, "",
				context.getString(R.string.logout_loading), true);
		mpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				UserLogoutTask.this.cancel(true);
			}
		});

		// Other callers still get the logout request, but with no visible dialog and no result
		// handling.
		if (context instanceof UserCenterNewActivity) {
			mpd.show();
		}
	}

}
