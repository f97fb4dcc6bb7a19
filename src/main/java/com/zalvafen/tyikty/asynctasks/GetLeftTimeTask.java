/*
 * Asks the server for one activity's info and works out how many seconds remain until its endTime,
 * reporting progress through a Handler. The input Bundle supplies activityID and type.
 * onPreExecute sends message 101. onPostExecute sends 102 carrying leftTime, then an empty 100.
 * The formatted string returned by doInBackground is not used. The leftTime field carries the
 * result from the background thread to onPostExecute.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLeftTimeTask extends AsyncTask<Bundle, String, String>
{
	private Context context;
	/**
	 * Stays 0 unless the atype 1 branch parses an endTime, so message 102 carries 0 on any failure
	 * or any other activity type.
	 */
	private long leftTime;
	private Handler handler;

	public GetLeftTimeTask(Context context, Handler mHandler)
	{
		this.context = context;
		this.handler = mHandler;
	}

	@Override
	protected String doInBackground(Bundle... params)
	{
		// The task must be executed with a Bundle as its first argument.
		Bundle bundle = params[0];
		String activityID = bundle.getString("activityID");
		String activityType = bundle.getString("type");
		HttpActions httpActions = new HttpActions(context);
		try
		{
			String json = httpActions.getActivityInfo(context, activityID, activityType);
			if (json != null && !TextUtils.isEmpty(json))
			{
				JSONObject object = new JSONObject(json);
				// getInt throws a JSONException when "code" is missing, which is caught below and
				// leads to a null result.
				int code = object.getInt("code");
				if (code == 0)
				{
					if (!object.isNull("info"))
					{
						JSONObject activeObject = object.getJSONObject("info");
						int atype = activeObject.getInt("atype");
						if (atype == 1)
						{
							String startTime = activeObject.optString("startTime");
							// optString returns "" for a missing endTime, and parsing "" throws a
							// ParseException, which is caught below.
							String endTime = activeObject.optString("endTime");
							// SimpleDateFormat uses the device's default time zone, so endTime is
							// read as local time.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							long nowTime = System.currentTimeMillis();
							Date endDate = simpleDateFormat.parse(endTime);
							long endTimes = endDate.getTime();
							// Seconds remaining until the activity ends
							leftTime = (endTimes - nowTime) / 1000;
							return Util.formatLeftTime(leftTime);
						}
					}
				}
			}
		} catch (TVException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		Bundle bundle2 = new Bundle();
		bundle2.putLong("leftTime", leftTime);
		Message message = new Message();
		message.what = 102;
		message.setData(bundle2);
		// The 102 message is sent before the empty 100 and on the same handler, so its leftTime
		// data is queued first.
		handler.sendMessage(message);
		handler.sendEmptyMessage(100);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		handler.sendEmptyMessage(101);
	}
}
