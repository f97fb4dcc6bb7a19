/*
 * Fetches a package list from the JSON path given under "path" in the Bundle and hands its data to
 * PackageListActivity. doInBackground parses the reply with Gson into the areacode_92 field and
 * always returns null. onPostExecute ignores its argument and reads that field instead. The
 * activity is called only when parsing produced an object with non-null data; otherwise only the
 * dialog is dismissed.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.PackageListActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.Areacode_92;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class GetPackageListFromOMSTask extends AsyncTask<Bundle, Integer, Areacode_92>
{
	private Context context;
	private MyProgressDialog progressDialog;
	/**
	 * Written in doInBackground and read in onPostExecute, which runs after it. This field is the
	 * only way the parsed list reaches the UI step.
	 */
	private Areacode_92 areacode_92;

	public GetPackageListFromOMSTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected Areacode_92 doInBackground(Bundle... params)
	{
		Bundle exParams = params[0];
		if (exParams != null)
		{
			// A missing "path" key yields null, which is passed on to getJsonByPath as it is.
			String path = exParams.getString("path");
			try
			{

				String result = null;

				HttpActions httpActions = new HttpActions(context);

				result = httpActions.getJsonByPath(context, path);

				ULog.debug("result = " + result);
				// A null or empty reply leaves areacode_92 null, so the activity is not called.
				if (!TextUtils.isEmpty(result))
				{
					Gson gson = new Gson();
					areacode_92 = gson.fromJson(result, Areacode_92.class);
				}
			}
			catch (TVException e)
			{
				e.printStackTrace();
			}
		}
		// The parsed data travels through the field, so this return value is not used.
		return null;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();

		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Areacode_92 result)
	{
		super.onPostExecute(result);

		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		// The result argument is always null here, so the check relies on the field set in
		// doInBackground.
		if (areacode_92 != null && areacode_92.data != null)
		{
			if (this.context instanceof PackageListActivity)
			{
				((PackageListActivity) context).setPackages(areacode_92.data);
			}
		}

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		progressDialog = MyProgressDialog.createDialog(this.context, this.context.getString(R.string.global_action));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// 添加此判断避免任务在后台一直运行
				if (GetPackageListFromOMSTask.this.getStatus().compareTo(Status.FINISHED) != 0)
				{
					GetPackageListFromOMSTask.this.cancel(true);
				}
			}
		});
	}
}
