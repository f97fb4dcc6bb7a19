/*
 * Loads a recommendation area from a server path, tags each entry with a live type, and passes the
 * entries and the tab entries to a SportsTvFragment. doInBackground fills the two list fields and
 * marks the bundle with either "SUCESS" or "Error". onPostExecute, on the UI thread, reads those
 * fields, then shows a toast for an error or calls setRecommendData. The progress dialog shown in
 * onPreExecute is dismissed when the task ends or is cancelled, and dismissing it early cancels
 * the task.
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
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.SportsTvFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

public class GetLiveSportTvProgramTask extends AsyncTask<Bundle, Object, Bundle> {

	private static final String TAG = GetLiveSportTvProgramTask.class.getSimpleName();
	private MyProgressDialog progressDialog;
	private Context context;
	private SportsTvFragment mHandler = null;
	/**
	 * Both lists are replaced in doInBackground and handed over in onPostExecute; they start
	 * empty, so an area with no child area gives setRecommendData an empty tab list.
	 */
	private ArrayList<RecommendData> arrayList = new ArrayList<RecommendData>();
	private ArrayList<RecommendData> tabsList = new ArrayList<RecommendData>();

	public GetLiveSportTvProgramTask(Context context,SportsTvFragment mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		Bundle bundle = null;

		try {
			// With no bundle, a new empty one is returned that carries neither "SUCESS" nor
			// "Error", so onPostExecute shows nothing and calls no handler.
			if (params == null || (params != null && params.length <= 0)) {
				bundle = new Bundle();

			} else {

				bundle = params[0];
				// "path" is the only key the caller has to supply in the bundle.
				String path = bundle.getString("path");
				final HttpActions actions = new HttpActions(context);
				final String json = actions.getOmsPath(context, path);
				
				if (!TextUtils.isEmpty(json)) {
					RecommendArea recommendArea = JsonAnalytic.getInstance().parseJsonAs(json,
							RecommendArea.class);
					
					arrayList = recommendArea.getData();
					// The tab list is the data of the first child area; without a child it stays
					// empty.
					if (recommendArea.getChildren() != null && !recommendArea.getChildren().isEmpty()) {
						tabsList = (ArrayList<RecommendData>) recommendArea.getChildren().get(0).getData();
					}
					
					// Both loops change the RecommendData objects in place, so the lists handed to
					// the fragment already carry their live types, each derived from that entry's
					// own start and end time.
					for(int i = 0; i<arrayList.size();i++) {
						RecommendData data = arrayList.get(i);
						arrayList.get(i).setLiveType(Util.getLiveType(data.getStartTime(), data.getEndTime()));
					}
					for(int i = 0;i<tabsList.size();i++ ) {
						RecommendData data = tabsList.get(i);
						tabsList.get(i).setLiveType(Util.getLiveType(data.getStartTime(), data.getEndTime()));
					}
	

					// This marker is what lets onPostExecute deliver the lists.
					bundle.putString("SUCESS", "SUCESS");

				} else {
					bundle.putString("Error", context.getString(R.string.partner_data_null));
				}
			}

		} catch (TVException e) {
			// The exception text later appears to the user as a toast.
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

		// A null result gets the same no-data toast as an empty server reply.
		if (result == null) {
			new DialogFactory(context).showToast(context.getString(R.string.partner_data_null), Toast.LENGTH_SHORT);
		} else {
			// "Error" is checked first, so it wins if a bundle holds both keys.
			if (result.containsKey("Error")) {
				new DialogFactory(context).showToast(result.getString("Error"), Toast.LENGTH_SHORT);
			} else if (result.containsKey("SUCESS")) {
				mHandler.setRecommendData(arrayList, tabsList);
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
				// Cancelling only while the status is PENDING or RUNNING keeps a finished task
				// from being cancelled.
				if (getStatus().compareTo(Status.FINISHED) != 0) {
					cancel(true);
				}
			}
		});
	}
}
