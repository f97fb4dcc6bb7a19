/*
 * Loads the detail of one package in the background and gives it to PackageDetailActivity.
 * doInBackground fetches the detail JSON at the entry's jsonpath_detail and the newspaper order
 * counts, then parses the detail into an Areacode_93. It copies each order total into subNum of
 * the detail item whose subjectid equals the order's subjectId. A cancelable progress dialog is
 * shown while the task runs, and dismissing it cancels the task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.PackageDetailActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.Areacode_93;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.beans.NewspaperOrderBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取总包详情
 */
public class GetPackageDetailTask extends AsyncTask<NewsPaperSubBeans.Data, Void, Areacode_93>
{
	private Context context;
	private MyProgressDialog progressDialog;
	private String worldCupAddress;

	public GetPackageDetailTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected Areacode_93 doInBackground(NewsPaperSubBeans.Data... params)
	{
		// Only the first argument is used, and its jsonpath_detail chooses which detail JSON is
		// fetched.
		NewsPaperSubBeans.Data d = params[0];
		HttpActions httpActions = new HttpActions(context);
		Areacode_93 result = null;
		List<NewspaperOrderBean.NewspaperOrderEntity> newPaperList = new ArrayList<NewspaperOrderBean.NewspaperOrderEntity>();

		try
		{

			String url = httpActions.getJsonByPath(context, d.getJsonpath_detail());
			String test = httpActions.getNewspaperOrders(context);

			// Parsing happens after both fetches, so a TVException from either fetch returns null
			// to the activity.
			result = JsonAnalytic.getInstance().parseAreacode93(url);
			if (!TextUtils.isEmpty(test))
			{
				NewspaperOrderBean newpaper = JsonAnalytic.getInstance().parseNewspaperOrder(test);

				newPaperList = newpaper.info;
			}

			// This expects the parsed detail to hold a data list, and each item's subjectid to be
			// non-null.
			ArrayList<Areacode_93.Data> data = result.data;
			for (int i = 0; i < data.size(); i++)
			{
				Areacode_93.Data d1 = data.get(i);
				// The first matching order wins, and items without a match keep their parsed
				// subNum. Example: orders (S1, 5) and (S1, 7) give an S1 item a subNum of 5.
				for (int j = 0; j < newPaperList.size(); j++)
				{
					if (d1.subjectid.equals(newPaperList.get(j).subjectId))
					{
						d1.subNum = newPaperList.get(j).total;
						break;
					}
				}
			}

		}
		catch (TVException e)
		{
			e.printStackTrace();
		}

		return result;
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
	protected void onPostExecute(Areacode_93 result)
	{
		super.onPostExecute(result);
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		// Only a PackageDetailActivity gets the result; for any other context the dialog is just
		// dismissed.
		if (this.context instanceof PackageDetailActivity)
		{
			((PackageDetailActivity) this.context).showPackageDetail(result);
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
				// No status check is made, so cancel is also called when onPostExecute dismisses
				// the dialog.
				GetPackageDetailTask.this.cancel(true);
			}
		});
	}

}
