/*
 * Loads one page of a lottery list in the background and hands it to the LotteryListInfoAcitivity
 * that supplied the context. onPreExecute shows a cancelable progress dialog, and dismissing that
 * dialog cancels the task while it still runs. doInBackground reads page, psize and activityID
 * from the first Bundle, fetches and parses the reply, and writes either a "result" list with
 * "total" or an "Error" string back into that same Bundle. Each level name not yet seen is
 * appended to the activity's static levelNames list, so that list grows across pages.
 * onPostExecute passes the Bundle, or null on error, to showResult and then dismisses the dialog
 * through onCancelled.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.tyikty.LotteryListInfoAcitivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LotteryListInfoData;
import com.zalvafen.tyikty.beans.LotteryListItem;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetLotteryListInfoBatchAsyncTask extends AsyncTask<Bundle, Bundle, Bundle>
{
	private Context context;
	private final String TAG = GetLotteryListInfoBatchAsyncTask.class.getSimpleName();
	private MyProgressDialog progressDialog;

	public GetLotteryListInfoBatchAsyncTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... bundles)
	{

		// Only the first Bundle is used, and it is also the one returned, so the output keys sit
		// next to the input keys. A null first Bundle returns null, and then neither branch of
		// onPostExecute runs.
		Bundle params = bundles[0];
		if (params != null)
		{
			// Bundle.getInt gives 0 for a missing key, so an absent page or psize is sent as 0.
			int page = params.getInt("page");
			int psize = params.getInt("psize");
			String activityID = params.getString("activityID");
			String result = null;

			ULog.debug("activityID = " + activityID);
			try
			{

				HttpActions httpActions = new HttpActions(context);
				// With a null or empty activityID no request is made, result stays null, and the
				// empty-result branch below stores the data-null error.
				if (!TextUtils.isEmpty(activityID))
				{
					result = httpActions.getLotteryListInfo(context, activityID, psize + "", page);
				}

				ULog.debug("result = " + result);
				if (!TextUtils.isEmpty(result))
				{
					Gson gson = new Gson();
					Type type = new TypeToken<BaseEntity<LotteryListInfoData>>() {
					}.getType();
					// The raw BaseEntity type is why getInfo needs the casts to
					// LotteryListInfoData below.
					BaseEntity baseEntity = gson.fromJson(result, type);

					ArrayList<LotteryListItem> list = new ArrayList<>();

					// A reply with a nonzero code, or with a msg other than "OK", adds an "Error"
					// holding the server's msg.
					if (baseEntity.getCode() == 0 && baseEntity.getMsg().equals("OK"))
					{
						// A success reply without info is still treated as an error, using the
						// same data-null message as an empty reply.
						if (null != baseEntity.getInfo())
						{
							list.addAll(((LotteryListInfoData) baseEntity.getInfo()).getDataList());

							// Example: page levels A, B, A with levelNames already holding B add
							// only A, because contains is checked before each add; first-seen
							// order is kept.
							for (int i = 0; i < list.size(); i++)
							{
								String tmp = list.get(i).getLevelName();
								if (!LotteryListInfoAcitivity.levelNames.contains(tmp))
								{
									LotteryListInfoAcitivity.levelNames.add(tmp);
								}
							}

							params.putParcelableArrayList("result", list);
							params.putInt("total", ((LotteryListInfoData) baseEntity.getInfo()).getTotal());
						}
						else
						{
							ULog.error("Server did not return data~");
							params.putString("Error", context.getString(R.string.error_lottery_data_null));
						}
					}
					else
					{
						params.putString("Error", baseEntity.getMsg());
					}
				}
				else
				{
					params.putString("Error", context.getString(R.string.error_lottery_data_null));
				}
			}
			catch (Exception e)
			{
				ULog.error(e.toString());
				// Any exception, including a Gson parse failure, stores its message under "Error".
				// The message may be null, but containsKey still reports the key.
				params.putString("Error", e.getMessage());
			}

			return params;
		}

		return null;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		ULog.info("--> onCancelled");
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Bundle b)
	{
		super.onPostExecute(b);

		// The activity gets null for every error, so the stored error text is not passed on from
		// here.
		if (null != b && b.containsKey("Error"))
		{
			((LotteryListInfoAcitivity) this.context).showResult((Bundle) null);
			// onCancelled is called directly only to dismiss the progress dialog; the task itself
			// is not cancelled by this.
			this.onCancelled();
		}
		else if (null != b && b.containsKey("result"))
		{
			((LotteryListInfoAcitivity) this.context).showResult(b);
			this.onCancelled();
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = MyProgressDialog.createDialog(this.context, this.context.getString(R.string.global_action));
		// The dialog is made cancelable so that a back press can dismiss it and, through the
		// listener below, cancel the task.
		if (!progressDialog.isShowing())
		{
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// 添加此判断避免任务在后台一直运行
				if (GetLotteryListInfoBatchAsyncTask.this.getStatus().compareTo(Status.FINISHED) != 0)
				{
					GetLotteryListInfoBatchAsyncTask.this.cancel(true);
				}
			}
		});
	}
}
