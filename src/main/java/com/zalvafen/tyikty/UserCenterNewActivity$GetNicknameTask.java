package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

/**
 * 获取nickname
 */
class UserCenterNewActivity$GetNicknameTask extends AsyncTask<Void, Integer, String> {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$GetNicknameTask(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// A failed request returns an empty string.
		String nicknameResult = "";
		try {
			nicknameResult = new HttpActions(UserCenterNewActivity.context)
					.getNickname(UserCenterNewActivity.context);
		} catch (TVException e) {
			ULog.error("getNickname error : " + e.getMessage());
		}
		return nicknameResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		ULog.info("nickname result: " + result);
		try {
			String nickname = JsonAnalytic.getInstance()
					.parseNickname(result).get("nickname");
			// An empty nickname shows the account name. Otherwise the Hello string is put in front
			// of it.
			if (TextUtils.isEmpty(nickname.trim())) {
				activity.nicknameView.setText(Util.getAccountName(UserCenterNewActivity.context));
			} else {
				activity.nicknameView.setText(UserCenterNewActivity.context.getString(R.string.Hello)
						+ nickname);
			}
			// The nickname is saved even when it is empty.
			Util.saveNickname(UserCenterNewActivity.context, nickname);
		} catch (TVException e) {
			ULog.error("getNickname error : " + e.getMessage());
			activity.nicknameView.setText(Util.getAccountName(UserCenterNewActivity.context));
		}
	}
}
