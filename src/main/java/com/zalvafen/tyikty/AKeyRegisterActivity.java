/*
 * Runs a one-tap registration that sends an SMS and then polls the server until a login by token
 * succeeds. Tapping send (outside airplane mode) shows the progress dialog, disables the button,
 * records an ActionReport with code 50 and runs GetDataByImisIDTask with the shared
 * messageHandler. loadConfigItem takes the SMS settings from a Bundle and sends the message, and
 * sending starts an OneKeyRegisterThread that does the polling. Two mServiceReceiver instances,
 * registered in onResume and unregistered in onPause, watch the sent and delivery results and stop
 * the thread on a generic failure. The static fields activity, progressDialog and sendButton let
 * ResultHandler, DismissListener and the thread reach the current screen, and clearing running
 * while interrupting the thread stops it.
 */
package com.zalvafen.tyikty;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.GetDataByImisIDTask;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.ClientLoginEntity;
import com.zalvafen.tyikty.beans.SmsRegConfigEntity.SmsRegConfigItem;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;
import android.widget.Toast;

/**
 * 一键注册
 * 
 * 
 */

public class AKeyRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;

	// 通过短信判断是否成功
	static String sendAction = "SMS_SEND_ACTIOIN";

	/**
	 * Used by the registration thread to call clientLoginByToken on each polling pass.
	 */
	HttpActions httpActions;

	/**
	 * Action of the delivery-report PendingIntent; it must match the filter registered in onResume
	 * and the check in mServiceReceiver.
	 */
	static String deliveredAction = "SMS_DELIVERED_ACTION";

	/**
	 * The instances are kept so onPause unregisters exactly the receivers that onResume
	 * registered.
	 */
	private mServiceReceiver sendReceiver;
	private mServiceReceiver deliveredReceiver;

	/**
	 * Loop condition of OneKeyRegisterThread; it is set true in restartRegisterThread and cleared
	 * wherever the thread is stopped or has succeeded.
	 */
	boolean running;

	private TextView backView;

	/**
	 * Static reference to the most recently created instance, used by the thread, the receivers
	 * and ResultHandler to reach strings, context and views.
	 */
	static AKeyRegisterActivity activity;

	/**
	 * Written by the registration thread with the parsed response of its latest login attempt.
	 */
	ClientLoginEntity loginResult;

	OneKeyRegisterThread registerThread;

	/**
	 * Static so ResultHandler can dismiss it when polling ends.
	 */
	static MyProgressDialog progressDialog;

	private TextView linkView;

	/**
	 * Disabled while a registration runs; it is enabled again by DismissListener, by ResultHandler
	 * for message codes 1 and 2, and when sending the SMS throws.
	 */
	static Button sendButton;

	// 重发次数
	int remainingRepeats = 0;

	/**
	 * Pause between polling passes in milliseconds; loadConfigItem replaces it with the period
	 * from the config item.
	 */
	int periodMillis = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aky_reg_activity);

		// Must be set before initViews, which builds the progress dialog from this static
		// reference.
		activity = this;
		httpActions = new HttpActions(this);

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(getResources().getString(R.string.user_title_aKeyReg));

		backView = ((TextView) findViewById(R.id.back_btn));
		progressDialog = MyProgressDialog.create(activity,
				activity.getString(R.string.loading));
		backView.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.send);
		linkView = (TextView) findViewById(R.id.aky_reg_link);
		titleView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		linkView.setOnClickListener(this);

		// Cancelling by the back key also dismisses the dialog, so DismissListener stops polling
		// and re-enables the send button.
		progressDialog.setCancelable(true);

		progressDialog.setOnDismissListener(new DismissListener(this));

	}

	/**
	 * activityName is what the registration thread prints in its debug log.
	 */
	@Override
	protected void initView2() {
		activityName = AKeyRegisterActivity.class.getSimpleName();
	}

	/**
	 * Receivers live only between onResume and onPause, so a sent or delivery broadcast arriving
	 * while the screen is paused is not seen here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ULog.verbose("onPause");
		unregisterReceiver(sendReceiver);
		unregisterReceiver(deliveredReceiver);
	}

	/**
	 * Stops any polling thread with the same running-flag-plus-interrupt pattern used elsewhere,
	 * then closes the dialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ULog.verbose("onDestroy");
		if (registerThread != null && registerThread.isAlive()) {
			running = false;
			registerThread.interrupt();
			registerThread = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ULog.verbose("onResume");
		IntentFilter sendFilter = new IntentFilter(sendAction);
		sendReceiver = new mServiceReceiver(this);
		this.registerReceiver(sendReceiver, sendFilter);

		IntentFilter deliveredfilter = new IntentFilter(deliveredAction);
		deliveredReceiver = new mServiceReceiver(this);
		this.registerReceiver(deliveredReceiver, deliveredfilter);
	}

	/**
	 * Builds a comma-joined body of business code, a fixed field, MNC and the device identifier,
	 * e.g. business code "B" and MNC 1 give "B,10170124000,1,<identifier>", and sends it to the
	 * item's SPON number. The two PendingIntents share request code 0 but differ in action, so
	 * they stay separate broadcasts.
	 */
	public void sendRegisterSms(Context context, SmsRegConfigItem item) {

		SmsManager smsMgr = SmsManager.getDefault();

		try {
			String text = item.getBusinessCode() + ",10170124000,"
					+ item.getMnc() + ","
					+ Util.getDeviceIdentifier(activity);
			String dest = item.getSpon();

			Intent sentIntent = new Intent(sendAction);
			Intent deliverIntent = new Intent(deliveredAction);
			PendingIntent sentPI = PendingIntent.getBroadcast(
					getApplicationContext(), 0, sentIntent, 0);
			PendingIntent deliverIntentPI = PendingIntent.getBroadcast(
					getApplicationContext(), 0, deliverIntent, 0);

			smsMgr.sendTextMessage(dest, null, text, sentPI, deliverIntentPI);

			ULog.info("msg-->" + text);

			// Polling starts as soon as the SMS is handed to SmsManager, without waiting for the
			// sent broadcast.
			restartRegisterThread();

		} catch (Exception e) {
			// Any failure while building or sending the message shows a toast and makes the button
			// usable again.
			new DialogFactory(context).showToast(
					activity.getString(R.string.sms_send_result_one), Toast.LENGTH_SHORT);
			sendButton.setEnabled(true);
			ULog.error("send msg exception");
		}
	}

	/**
	 * Needs a parcelable under "item" with a non-null SPON and a non-zero MNC; with MNC 0 the
	 * dialog is dismissed and a toast shown, and with no item nothing happens. Period and repeat
	 * count are copied before sending because the thread started by sending reads them.
	 */
	public void loadConfigItem(Bundle args) {
		if (args.getParcelable("item") != null) {
			SmsRegConfigItem item = args.getParcelable("item");
			if (item.getSpon() != null && item.getMnc() != 0) {
				periodMillis = item.getPeriod();
				remainingRepeats = item.getRepeatTotal();
				sendRegisterSms(activity, item);
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				new DialogFactory(this).showToast(
						activity.getString(R.string.sms_sp_code_invalid), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// An airplane-mode value of 1 stops here with only a toast, so the dialog and button
			// are left unchanged.
			if (Util.getAirplaneMode(this) == 1) {
				new DialogFactory(this).showToast(
						getString(R.string.sms_airplane_mode), Toast.LENGTH_SHORT);
				break;
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			sendButton.setEnabled(false);

			// The report is appended to the application-wide list kept by BaseApplication.
			ActionReport report = new ActionReport(50, null);
			BaseApplication.getInstance().getActionReports().add(report);

			GetDataByImisIDTask task = new GetDataByImisIDTask(activity);
			task.setHandler(messageHandler);
			task.execute();
			// The title and link views share this listener but have no case, so clicking them does
			// nothing.
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * 重启注册线程
	 */
	private void restartRegisterThread() {
		if (registerThread != null && registerThread.isAlive()) {
			running = false;
			registerThread.interrupt();
			registerThread = null;
		}
		running = true;
		registerThread = new OneKeyRegisterThread(this);
		registerThread.start();
	}

	/**
	 * Static handler shared by the registration thread and GetDataByImisIDTask; ResultHandler acts
	 * on message codes 0, 1 and 2.
	 */
	public static Handler messageHandler = new ResultHandler();

	/**
	 * 监听短信发送的结果
	 * 
	 * 
	 */
	public static class mServiceReceiver extends BroadcastReceiver {

		final AKeyRegisterActivity activity;

		/**
		 * Keeps the activity so a failure can stop its registration thread.
		 */
		public mServiceReceiver(AKeyRegisterActivity _activity) {
			activity = _activity;
		}

		/**
		 * Tells the two broadcasts apart by action. On the sent result, RESULT_OK only logs, a
		 * generic failure stops polling and shows a toast, and any other result code is ignored.
		 * On the delivery result, a generic failure stops polling without a toast.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断消息是否发送成功
			if (intent.getAction().equals(AKeyRegisterActivity.sendAction)) {
				// 判断短信是否发送成功
				try {
					ULog.info("getResultCode" + getResultCode());
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						ULog.info("短信发送成功");

						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						if (activity.registerThread != null
								&& activity.registerThread.isAlive()) {
							activity.running = false;
							activity.registerThread.interrupt();
							activity.registerThread = null;
						}
						ULog.info("短信发信失败");
						new DialogFactory(context).showToast(
								AKeyRegisterActivity.activity
										.getString(R.string.sms_send_result_one), Toast.LENGTH_SHORT);

						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
			// 判断消息是否发送到对方手机上
			else if (intent.getAction().equals(AKeyRegisterActivity.deliveredAction)) {
				try {
					ULog.info("getResultCode2" + getResultCode());
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						ULog.info("短信发信成功");

						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						if (activity.registerThread != null
								&& activity.registerThread.isAlive()) {
							activity.running = false;
							activity.registerThread.interrupt();
							activity.registerThread = null;
						}
						ULog.info("短信发信失败");
						break;
					default:

						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}

	}

}
