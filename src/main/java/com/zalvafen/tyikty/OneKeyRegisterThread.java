/*
 * Polls the server for a login by token while the activity's running flag is set and repeats
 * remain, sleeping periodMillis between passes. A response code of 0 or 110 counts as success: the
 * user is stored, a "com.user.refresh" broadcast is sent, a code-0 message goes to messageHandler,
 * OneKeyRegisterSuccessByPhoneNumberActivity is started with the login data, and every stacked
 * activity is finished. If the last pass ends without success while still running, a code-1
 * message tells ResultHandler to reset the screen and report failure. All state is read from and
 * written to the activity's fields.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.ClientLoginEntity;
import com.zalvafen.tyikty.utils.ActivityStack;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

/**
 * 一键注册动作
 */
class OneKeyRegisterThread extends Thread {

	final AKeyRegisterActivity activity;

	OneKeyRegisterThread(AKeyRegisterActivity _activity) {
		activity = _activity;
	}

	@Override
	public void run() {
		Bundle resultBundle;
		// With remainingRepeats 3 the passes see 2, 1 and 0 after the decrement, so at most three
		// requests are made.
		while (activity.running && activity.remainingRepeats > 0) {
            resultBundle = new Bundle();
            // Decrementing before the request makes the last pass see 0 at the final-pass check
            // below.
            activity.remainingRepeats--;

			try {
				String loading = activity.httpActions.clientLoginByToken(
                        AKeyRegisterActivity.activity);
				ULog.debug(activity.activityName + " loading = " + loading);
                // The parser is told to accept code 110, which is treated like 0 below.
                activity.loginResult = JsonAnalytic
						.getInstance()
						.parseObjectAcceptingCode110(loading,
                                ClientLoginEntity.class);
                if (activity.loginResult != null
                        && (activity.loginResult.getCode() == 0 || activity.loginResult
								.getCode() == 110)) {

					// Login is marked false first and set true only when the response carries a
					// uid.
					Util.setLoggedIn(AKeyRegisterActivity.activity,
							false);
                    ClientLoginEntity.ClientLoginItem clientLoginItem = activity.loginResult
							.getData();
					String uid = clientLoginItem.getUid();
					// Without a uid nothing is saved, but the success message and next screen
					// still follow.
					if (uid != null) {
						Util.saveUser(AKeyRegisterActivity.activity,
								uid, clientLoginItem.getBind() + "");
						Util.setLoggedIn(AKeyRegisterActivity.activity,
								true);
						Util.saveNickName(
                                AKeyRegisterActivity.activity,
								clientLoginItem.getNickName());
						Intent i = new Intent("com.user.refresh");
						AKeyRegisterActivity.activity
								.sendBroadcast(i);
					}

					// Code 0 makes ResultHandler only show a toast; it does not dismiss the
					// dialog.
					Message msg = new Message();
					msg.what = 0;
                    if (activity.loginResult.getCode() == 0) {
						msg.obj = AKeyRegisterActivity.activity
								.getString(R.string.aky_reg_one);

					} else {
						msg.obj= AKeyRegisterActivity.activity.getString(R.string.aky_reg_two);
					}
					AKeyRegisterActivity.messageHandler.sendMessage(msg);

					Intent intent = new Intent(activity,
							OneKeyRegisterSuccessByPhoneNumberActivity.class);
					Bundle bundle = new Bundle();
					// isFromUserCenter is forwarded as "fromUserCenter" only when it is true.
					if (activity.getIntent().getExtras() != null) {
						if (activity.getIntent().getExtras()
								.getBoolean("isFromUserCenter")) {
							bundle.putBoolean("fromUserCenter", activity
									.getIntent().getExtras()
									.getBoolean("isFromUserCenter"));
						}
					}
                    bundle.putString("nickName",
                            activity.loginResult.getData().getNickName());
                    bundle.putString("uid", activity.loginResult.getData()
							.getUid());
                    bundle.putInt("bind", activity.loginResult.getData()
							.getBind());
                    bundle.putInt("phoneStatus",
                            activity.loginResult.getData().getPhoneStatus());
                    bundle.putString("mobile",
                            activity.loginResult.getData().getMobile());
					if (null != activity.getIntent().getExtras()
							&& activity.getIntent().getExtras()
									.containsKey("ComeFromTag")) {
						bundle.putString("ComeFromTag", activity.getIntent()
								.getExtras().getString("ComeFromTag"));
					}
					intent.putExtras(bundle);
					activity.startActivity(intent);
					
					// Clearing running ends the loop after the sleep and keeps the final-pass
					// failure message from being sent.
					activity.running = false;
					
					// 一键注册成功后
					ActivityStack.getInstance().finishAll();
				}
			} catch (TVException e) {
				if (resultBundle == null) {
					resultBundle = new Bundle();
				}
				resultBundle.putString("msg", e.getMessage());
				resultBundle.putInt("statuscode", e.getStatusCode());
			}

			ULog.debug("login = " + Util.getLoginState(AKeyRegisterActivity.activity));

            // Runs after the last allowed pass, unless that pass succeeded.
            if (activity.remainingRepeats == 0 && activity.running) {
				Message m = new Message();
				m.obj = AKeyRegisterActivity.activity
						.getString(R.string.aky_reg_three);
				// Code 1 makes ResultHandler re-enable the button, dismiss the dialog and show
				// this text.
				m.what = 1;
				AKeyRegisterActivity.messageHandler.sendMessage(m);

			}

			try {
                // The sleep also runs after the last pass. An interrupt from the stopping code is
                // caught here, and the loop then ends because running was cleared.
                Thread.sleep(activity.periodMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
