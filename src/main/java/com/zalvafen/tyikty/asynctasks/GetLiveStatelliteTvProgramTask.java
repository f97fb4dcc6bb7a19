/*
 * Builds the satellite channel list. It loads a recommendation area from a server path, asks the
 * server for the current program of every listed live id, and attaches each matching schedule to
 * its entry. doInBackground keeps the entries in array and the schedules in arrrayinfo, and
 * records "SUCESS" only when both lists are non-empty. onPostExecute then passes array to the
 * LiveStatelliteTvFragment, or shows the "Error" text as a toast. The progress dialog is shown
 * from onPreExecute until the end, and dismissing it early cancels the task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.LiveStatelliteTvFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

public class GetLiveStatelliteTvProgramTask extends AsyncTask<Bundle, Object, Bundle> {

	private static final String TAG = GetLiveStatelliteTvProgramTask.class.getSimpleName();
	private MyProgressDialog progressDialog;
	private Context context;
	private LiveStatelliteTvFragment mHandler = null;
	/**
	 * These are the entries from the area's data; each one gets its matching schedule before it
	 * reaches the fragment.
	 */
	private ArrayList<RecommendData> array = new ArrayList<RecommendData>();
	/**
	 * Current-program schedules for the collected ids; this stays empty when that reply is empty
	 * or carries no info.
	 */
	private ArrayList<LiveScheduleInfo> arrrayinfo = new ArrayList<LiveScheduleInfo>();

	public GetLiveStatelliteTvProgramTask(Context context, LiveStatelliteTvFragment mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		Bundle bundle = null;

		try {
			// With no bundle, an empty one is returned with neither status key, so onPostExecute
			// does nothing visible.
			if (params == null || (params != null && params.length <= 0)) {
				bundle = new Bundle();

			} else {

				bundle = params[0];
				String path = bundle.getString("path");

				final HttpActions actions = new HttpActions(context);
				ULog.debug("=======================================================");
				final String json = actions.getOmsPath(context, path);

				if (!TextUtils.isEmpty(json)) {

					// parse data
					RecommendArea recommendArea = JsonAnalytic.getInstance().parseJsonAs(json,
							RecommendArea.class);

					array = recommendArea.getData();

					Util.getTimeString(0, false);

					// ids has one slot per entry, in the same order: entries with live ids A, B
					// and C give {A, B, C}, which is stored under "liveids" and joined by
					// Util.joinStrings into a single request.
					String[] ids = null;
					// save liveid
					ids = new String[array.size()];
					for (int i = 0; i < array.size(); i++)
						ids[i] = array.get(i).getLiveId();

					bundle.putStringArray("liveids", ids);
					if (ids == null || (ids != null && ids.length <= 0)) {
						// Cancelling makes AsyncTask call onCancelled, which dismisses the dialog,
						// in place of onPostExecute.
						this.cancel(true);
					}

					String msg = actions.getNowProgram(context, Util.joinStrings(ids));

					if (!TextUtils.isEmpty(msg)) {

						// parse live schedule entity
						LiveScheduleEntity schedule = JsonAnalytic.getInstance().parseLiveSchedule(msg);
						// If the info is missing or empty, arrrayinfo keeps its earlier value.
						if (schedule.getInfo() != null) {
							if (schedule.getInfo().size() > 0) {
								arrrayinfo = schedule.getInfo();
								
								// Each schedule's live type is set in place from that schedule's
								// start and end time.
								for(int i = 0;i<arrrayinfo.size();i++) {
									LiveScheduleInfo info = arrrayinfo.get(i);
									arrrayinfo.get(i).setLiveType(Util.getLiveType(info.getStartTime(), info.getEndTime()));
								}
							}
						}
					}

					// Success needs both lists to be non-empty, so an area that has entries but no
					// schedules reports the same no-data error as an empty area reply.
					if (array.size() > 0 && arrrayinfo.size() > 0) {
						for (int i = 0; i < array.size(); i++) {
							RecommendData data = array.get(i);

							for (int j = 0; j < arrrayinfo.size(); j++) {
								LiveScheduleInfo info = arrrayinfo.get(j);
								// Live ids are compared ignoring case, and the inner loop does not
								// stop at a match, so if several schedules share an id the last
								// one is the one attached.
								if (data.getLiveId().equalsIgnoreCase(info.getLiveId())) {
									data.setLivescheduleinfo(info);
								}
							}
						}

						bundle.putString("SUCESS", "SUCESS");
					} else {
						bundle.putString("Error", context.getString(R.string.partner_data_null));
					}
				} else {
					bundle.putString("Error", context.getString(R.string.partner_data_null));
				}
			}

		} catch (TVException e) {
			bundle.putString("Error", e.toString());
		}
		return bundle;

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (result == null) {
			new DialogFactory(context).showToast(context.getString(R.string.partner_data_null), Toast.LENGTH_SHORT);
		} else {
			if (result.containsKey("Error")) {
				new DialogFactory(context).showToast(result.getString("Error"), Toast.LENGTH_SHORT);
			} else if (result.containsKey("SUCESS")) {
				// The fragment receives array itself, with the schedules attached during
				// doInBackground.
				mHandler.refreshAdapter(array);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.createDialog(context, context.getString(R.string.progress_loading));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only a PENDING or RUNNING task is cancelled; when the task is FINISHED,
				// dismissing the dialog has no effect on it.
				if (getStatus().compareTo(Status.FINISHED) != 0) {
					cancel(true);
				}
			}
		});
	}
}
