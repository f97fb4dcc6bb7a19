/*
 * Fetches the "AFC" sports home page data for today, tomorrow and the day after, and merges it
 * into one list for HotEventActivity. onPreExecute shows a cancelable loading dialog, and
 * dismissing that dialog cancels the task. doInBackground requests all three days, parses each
 * reply with Gson and puts a head item before each day's results. It marks the Bundle with "error"
 * if any day fails. onPostExecute closes the dialog and passes the Bundle to showEvents, or null
 * when the marker is present, so any days that did load are dropped.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.HotEventActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

public class GetHotEventDataTask extends AsyncTask<Void, Void, Bundle>
{
	private Context context;
	private final String TAG = GetHotEventDataTask.class.getSimpleName();
	private MyProgressDialog progressDialog;

	public GetHotEventDataTask(Context context)
	{
		this.context = context;
	}

	/**
	 * Holds one day as a month and a day of month, filled from the shifted dates below.
	 */
	public class MonthDay
	{
		int month, day;
	}

	@Override
	protected Bundle doInBackground(Void... params)
	{
		HttpActions httpActions = new HttpActions(context);
		Bundle bundle = new Bundle();

		// Events of today, tomorrow and the day after, each preceded by a head item
		ArrayList<SportsHomePageEntity.SportsHomePageInfoResult> list = new ArrayList<SportsHomePageEntity.SportsHomePageInfoResult>();

		MonthDay todayMonthDay = new MonthDay();
		// The month is read with one added, so a zero-based value of 2 is sent as 3.
		todayMonthDay.month = UtilOfTime.getCurrentDate().getMonth() + 1;
		todayMonthDay.day = UtilOfTime.getCurrentDate().getDate();

		MonthDay tomorrowMonthDay = new MonthDay();
		// Month and day both come from the date shifted by one day, so on the last day of a month
		// tomorrow is sent as day 1 of the next month.
		tomorrowMonthDay.month = UtilOfTime.getDateAfterDays(1).getMonth() + 1;
		tomorrowMonthDay.day = UtilOfTime.getDateAfterDays(1).getDate();

		MonthDay afterTomorrowMonthDay = new MonthDay();
		afterTomorrowMonthDay.month = UtilOfTime.getDateAfterDays(2).getMonth() + 1;
		afterTomorrowMonthDay.day = UtilOfTime.getDateAfterDays(2).getDate();

		// Any single day failing sets this, but the remaining days are still parsed and added to
		// the list.
		boolean isError = false;

		try
		{
			// All three requests run before any parsing, passing day before month. An exception
			// from any of them skips all parsing and leaves the list empty.
			String json = httpActions.sportsHomepage(context, todayMonthDay.day, todayMonthDay.month, "AFC");
			ULog.debug("----json=" + json);
			String json1 = httpActions.sportsHomepage(context, tomorrowMonthDay.day, tomorrowMonthDay.month, "AFC");
			ULog.debug("----json1=" + json1);
			String json2 = httpActions.sportsHomepage(context, afterTomorrowMonthDay.day, afterTomorrowMonthDay.month, "AFC");
			ULog.debug("----json2=" + json2);

			if (!TextUtils.isEmpty(json))
			{
				Gson gson = new Gson();
				SportsHomePageEntity entity = gson.fromJson(json, SportsHomePageEntity.class);
				// Only a code of 0 counts as success; any other code drops this day's items and
				// marks the error.
				if (0 == entity.getCode())
				{
					// The head row is a bare result with head set to true and a label such as
					// "03/05今天", made from the formatted date plus the day word.
					SportsHomePageEntity.SportsHomePageInfoResult temp = new SportsHomePageEntity.SportsHomePageInfoResult();
					temp.setHead(true);
					temp.setHeadText(UtilOfTime.formatCurrentDate("MM/dd") + "今天");
					list.add(temp);
					// Each event row gets head set to false and the same label as its day's head
					// row.
					for (int i = 0; i < entity.getInfo().getResult().size(); i++)
					{
						entity.getInfo().getResult().get(i).setHead(false);
						entity.getInfo().getResult().get(i).setHeadText(UtilOfTime.formatCurrentDate("MM/dd") + "今天");
					}
					// The list ends up ordered as head, today's events, head, tomorrow's events,
					// head, the day after's events. A null info or result throws and is caught
					// below as an error.
					list.addAll(entity.getInfo().getResult());
				} else
				{
					isError = true;
				}
			} else
			{
				isError = true;
			}

			if (!TextUtils.isEmpty(json1))
			{
				Gson gson = new Gson();
				SportsHomePageEntity entity = gson.fromJson(json1, SportsHomePageEntity.class);
				if (0 == entity.getCode())
				{
					SportsHomePageEntity.SportsHomePageInfoResult temp = new SportsHomePageEntity.SportsHomePageInfoResult();
					temp.setHead(true);
					temp.setHeadText(UtilOfTime.formatDateAfterDays("MM/dd", 1) + "明天");
					list.add(temp);
					for (int i = 0; i < entity.getInfo().getResult().size(); i++)
					{
						entity.getInfo().getResult().get(i).setHead(false);
						entity.getInfo().getResult().get(i).setHeadText(UtilOfTime.formatDateAfterDays("MM/dd", 1) + "明天");
					}
					list.addAll(entity.getInfo().getResult());
				} else
				{
					isError = true;
				}
			} else
			{
				isError = true;
			}

			if (!TextUtils.isEmpty(json2))
			{
				Gson gson = new Gson();
				SportsHomePageEntity entity = gson.fromJson(json2, SportsHomePageEntity.class);
				if (0 == entity.getCode())
				{
					SportsHomePageEntity.SportsHomePageInfoResult temp = new SportsHomePageEntity.SportsHomePageInfoResult();
					temp.setHead(true);
					temp.setHeadText(UtilOfTime.formatDateAfterDays("MM/dd", 2) + "后天");
					list.add(temp);
					for (int i = 0; i < entity.getInfo().getResult().size(); i++)
					{
						entity.getInfo().getResult().get(i).setHead(false);
						entity.getInfo().getResult().get(i).setHeadText(UtilOfTime.formatDateAfterDays("MM/dd", 2) + "后天");
					}
					list.addAll(entity.getInfo().getResult());
				} else
				{
					isError = true;
				}
			} else
			{
				isError = true;
			}

		} catch (Exception e)
		{
			ULog.error("GetHotEventDataTask exception: " + e.getMessage());
			isError = true;
		}

		// Only the presence of this key is checked in onPostExecute; its value is not read.
		if (isError)
			bundle.putString("error", "error");

		bundle.putParcelableArrayList("SportsHomePage", list);
		return bundle;
	}

	@Override
	protected void onCancelled()
	{
		// When the task is cancelled, onPostExecute does not run, so the dialog is closed here
		// instead.
		super.onCancelled();
		ULog.debug("--> onCancelled");
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Bundle result)
	{
		super.onPostExecute(result);
		if (progressDialog != null)
			progressDialog.dismiss();
		// The cast requires the task to be created with a HotEventActivity as its context.
		if (result != null && !result.containsKey("error"))
			((HotEventActivity) context).showEvents(result);
		else
			((HotEventActivity) context).showEvents((Bundle) null);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(context, context.getString(R.string.string_data_loading));
		progressDialog.show();
		progressDialog.setCancelable(true);
		// Dismissing the dialog, for example with Back, cancels the background work.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				cancel(true);
			}
		});
	}
}
