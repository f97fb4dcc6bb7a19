/*
 * Loads a live channel's schedule and its current program, then either updates an open
 * LiveDetailActivity or starts a new one. The caller's Bundle supplies contentId, date,
 * recommendid and productid, and the same Bundle is returned with the schedule list, an onliveInfo
 * entry and any error. onPostExecute chooses by keys: an Error shows a dialog, a schedule list
 * goes to setLiveSchedules when the context is a LiveDetailActivity, and anything else closes the
 * previous detail screen and launches a fresh one with the Bundle as extras. Dismissing the
 * progress dialog early cancels the task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.LiveDetailActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

public class LiveDetailAsyncTask extends AsyncTask<Bundle, String, Bundle>{
	
	private final String TAG = LiveDetailAsyncTask.class.getSimpleName();
	private Context context;
	private MyProgressDialog progressDialog;
	
	
	public LiveDetailAsyncTask(Context context){
		this.context = context;
	}
	
	@Override
	protected Bundle doInBackground(Bundle... params) {
		// The first Bundle is both input and output; a null one returns null at once.
		Bundle bundle = params[0];
		if (bundle == null)
			return null;
		String result = null;
		String date = bundle.getString("date");
		String contentId = bundle.getString("contentId");
		String title = bundle.getString("title");
		try {
			HttpActions httpActions = new HttpActions(context);
			// The two requests run one after the other, and a TVException from either one skips
			// the rest and records Error and errorCode.
			result = httpActions.getScheduleByLive(context,contentId, date,bundle.getString("recommendid"));
			String LiveNow = httpActions.getNowProgramByRecommend(context, contentId,bundle.getString("recommendid"));
			ULog.d("result = " + result);
			ULog.d("LiveNow = " + LiveNow);
			
			if (!TextUtils.isEmpty(result)) {

				LiveScheduleEntity entity = JsonAnalytic.getInstance()
						.parseLiveSchedule(result);
				ArrayList<LiveScheduleInfo> info = new ArrayList<LiveScheduleInfo>();
				
				// A schedule reply with no info returns early with an Error message, so no
				// onliveInfo is stored and onPostExecute shows the error dialog.
				if(entity.getInfo() == null){
					ULog.error("Server did not return data~");
					bundle.putString("Error", context.getString(R.string.server_not_return_data));
					
					return bundle;
				}
				info.addAll(entity.getInfo());
				bundle.putParcelableArrayList("LIVEDETAILSHOWLIST", info);
			}
			if(!TextUtils.isEmpty(LiveNow)){
				
				LiveScheduleEntity entity = JsonAnalytic.getInstance()
						.parseLiveSchedule(LiveNow);
				LiveScheduleInfo  onliveInfo;
				// The first entry of the now-playing reply is taken as the current program and
				// tagged with the caller's productid.
				if(entity.getInfo()!=null && entity.getInfo().size()>0){
					
					 onliveInfo = entity.getInfo().get(0);
					 onliveInfo.setProductid(bundle.getString("productid"));
					 bundle.putParcelable("onliveInfo", onliveInfo);
				}else{
					 // With no current program, an empty info still carries productid, and the
					 // marker key getLiewInfo is set to NoLiveInfo.
					 onliveInfo = new LiveScheduleInfo();
					 onliveInfo.setProductid(bundle.getString("productid"));
					 bundle.putParcelable("onliveInfo", onliveInfo);
					 bundle.putString("getLiewInfo", "NoLiveInfo");
				}
			}else{
				 // An empty now-playing reply also stores a bare info with productid, but without
				 // the NoLiveInfo marker.
				 LiveScheduleInfo onliveInfo = new LiveScheduleInfo();
				 onliveInfo.setProductid(bundle.getString("productid"));
				 bundle.putParcelable("onliveInfo", onliveInfo);
			}
		} catch (TVException ex) {
			ULog.error(ex.toString());
			bundle.putString("Error", ex.toString());
			// errorCode is set only here; for the early Error above, getInt returns 0, which is
			// not 926, so the dialog still shows.
			bundle.putInt("errorCode", ex.getErrorCode());
		}
		return bundle;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (progressDialog != null)
			progressDialog.dismiss();
		if (result != null && result.containsKey("Error")) {
			if (926 != result.getInt("errorCode")) {
				DialogFactory dialog = new DialogFactory(context);
				dialog.showMessageDialog("出错了", result.getString("Error"), null, null);
			}
		} else {
			// Whether the schedule list is present decides between updating the current screen and
			// opening a new one; an empty schedule reply leaves the key absent and starts a new
			// LiveDetailActivity.
			if (result != null && result.containsKey("LIVEDETAILSHOWLIST")) {
				if (LiveDetailActivity.class.isInstance(context)) {
					ArrayList<LiveScheduleInfo> reslist = result
							.getParcelableArrayList("LIVEDETAILSHOWLIST");

					((LiveDetailActivity) context).setLiveSchedules(reslist);
				}

			} else {
				// close the previously opened detail screen before starting a new one
				if(LiveDetailActivity.instance != null)
					((LiveDetailActivity) LiveDetailActivity.instance).finish();
				
				Intent intent = new Intent(context,LiveDetailActivity.class);
				// Every key set in doInBackground, including onliveInfo and the NoLiveInfo marker,
				// goes to the new activity as extras.
				intent.putExtras(result);
				context.startActivity(intent);
			}
		}

	}
	
	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = MyProgressDialog.createDialog(context,
					context.getString(R.string.plmsg));
			// Because the dialog is cancelable, a back press can dismiss it, and the listener then
			// cancels a task that has not yet finished.
			progressDialog.setCancelable(true);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (LiveDetailAsyncTask.this.getStatus().compareTo(
									Status.FINISHED) != 0) {
								LiveDetailAsyncTask.this.cancel(true);
							}
						}
					});
			progressDialog.show();
		}
	
		
}
