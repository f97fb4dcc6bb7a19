/*
 * Loads the schedule detail for one live id in the background and delivers the filled bundle to a
 * LiveInteractiveFragment. doInBackground reads the start time from the bundle given to the
 * constructor and queries the server with the live id passed to execute. It stores the parsed
 * fields or the error text in that same bundle. onPostExecute forwards the bundle to the
 * fragment's handleLiveInteractData whether or not it holds an error. Dismissing the progress
 * dialog set up in onPreExecute cancels an unfinished task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.SingleScheduleDetailEntity;
import com.zalvafen.tyikty.fragment.LiveInteractiveFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class GetLiveProgramAsyncForLiveOnline extends AsyncTask<String, Object, Bundle> {

	private Context mcontext;
	private Bundle mbundle;
	private static final String TAG = GetLiveProgramAsyncForLiveOnline.class.getSimpleName();
	private MyProgressDialog progressDialog;
	/**
	 * Set only by the constructor that takes a boolean, and forwarded to UtilOfTime.formatTime.
	 */
	private boolean liveNow = false;
	/**
	 * Only the constructor that takes a fragment sets this; with the other two constructors it
	 * stays null and onPostExecute delivers nothing.
	 */
	private LiveInteractiveFragment mliveInteractiveFragment;

	public GetLiveProgramAsyncForLiveOnline(Context context, Bundle bundle,
			LiveInteractiveFragment liveInteractiveFragment) {
		mcontext = context;
		mbundle = bundle;
		mliveInteractiveFragment = liveInteractiveFragment;
	}
	public GetLiveProgramAsyncForLiveOnline(Context context, Bundle bundle) {
		mcontext = context;
		mbundle = bundle;
	}

	public GetLiveProgramAsyncForLiveOnline(Context context, Bundle bundle, boolean liveNow) {
		mcontext = context;
		mbundle = bundle;
		this.liveNow = liveNow;
	}

	@Override
	protected Bundle doInBackground(String... params) {
		ULog.info("doInBackground");
		// This is the same object as mbundle, so the caller's bundle receives the keys.
		Bundle result = mbundle;
		String liveid = params[0];
		String datetime = mbundle.getString("startTime");
		mbundle.getString("endTime");
		final HttpActions actions = new HttpActions(mcontext);
		try {
			// The start time is reformatted with the pattern "yyyyMMddHHiiss" before it is sent
			// along with the live id.
			final String response = actions.getScheduleDetail(mcontext, liveid, UtilOfTime.formatTime("yyyyMMddHHiiss", datetime, liveNow));
			ULog.debug("result = " + response);
			// On an empty response only "Error" is put, so the fragment must check for that key
			// itself, because onPostExecute does not branch on errors.
			if (TextUtils.isEmpty(response)) {
				ULog.error("Server did not return data~");
				result.putString("Error", mcontext.getString(R.string.net_error_other_reason));
			} else {
				SingleScheduleDetailEntity schedule = JsonAnalytic.getInstance().parseScheduleDetail(response);
				ULog.debug("schedule = " + schedule);
				// If parsing yields null, the bundle holds only what the caller put in it.
				if (schedule != null){
					result.putString("liveid", liveid);
					result.putString("messageId", schedule.getInfo().getLmessageid());
					result.putString("messageName", schedule.getInfo().getMessagename());
					result.putString("lotteryId", schedule.getInfo().getLotteryid());
					result.putString("lotteryName", schedule.getInfo().getLotteryname());
					result.putString("activityId", schedule.getInfo().getActivityid());
					result.putString("activityName", schedule.getInfo().getActivityname());
					result.putString("title", schedule.getInfo().getTitle());
					result.putString("alrist", schedule.getInfo().getAclist());
				}
			}

		} catch (TVException e) {
			ULog.error(e.toString());
			result.putString("Error", e.toString());
			// errorCode is taken from the TVException, which lets the receiver tell one kind of
			// failure from another.
			result.putInt("errorCode", e.getErrorCode());
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		ULog.info("onpostExecute");
		super.onPostExecute(result);

		// handleLiveInteractData gets every result, successful or failed.
		if (mliveInteractiveFragment != null)
			mliveInteractiveFragment.handleLiveInteractData(result, false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.createDialog(mcontext, mcontext.getString(R.string.progress_loading));
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only an unfinished task is cancelled; once the status is FINISHED, dismissing
				// the dialog leaves the task alone.
				if (getStatus().compareTo(Status.FINISHED) != 0) {
					cancel(true);
				}
			}
		});
	}
}
