/*
 * Queries the winning results for one activity and lottery type in the background and reports them
 * to a Handler. doInBackground reads activityID and type from the caller's Bundle, then clears it
 * and stores a code and a msg. msg holds the server's message on a nonzero code, a fixed no-data
 * text, or one line per winning entry. onPostExecute sends what 105 for code 0 and what 104 for
 * anything else, a null result included.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvafen.tyikty.beans.LotteryBeans;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖查询
 */
public class GetLotteryResultTask extends AsyncTask<Bundle, Bundle, Bundle>
{
	private Context context;
	private Handler handler;

	public GetLotteryResultTask(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Bundle doInBackground(Bundle... params)
	{
		Bundle bundle = params[0];
		String activityID = bundle.getString("activityID");
		String lottype = bundle.getString("type");
		HttpActions httpActions = new HttpActions(context);
		try
		{
			String result = httpActions.getLotteryResult(context, activityID, lottype);
			JSONObject resJSON = new JSONObject(result);
			// optInt gives 0 when code is missing, so a reply without a code is handled as a
			// success.
			int code = resJSON.optInt("code");
			String msg = resJSON.optString("msg");

			if (code != 0)
			{
				// Clearing first drops the activityID and type inputs, so the handler sees only
				// code and msg.
				bundle.clear();
				bundle.putInt("code", code);
				bundle.putString("msg", msg);
				return bundle;
			}
			else
			{
				List<LotteryBeans> list = Util.parseLotteryResults(result);
				// An empty or null list still keeps code 0, so the handler receives what 105 with
				// the text "no data return" rather than an error.
				if (list == null || list.size() == 0)
				{
					bundle.clear();
					bundle.putInt("code", code);
					bundle.putString("msg", "no data return");
					return bundle;
				}

				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < list.size(); i++)
				{
					// Example: entries with levels "1" and "2" and names "X" and "Y" give
					// "1：X\n2：Y\n". A full-width colon separates the fields, and every line, the
					// last one included, ends in a newline.
					buffer.append(list.get(i).getLevel() + "：" + list.get(i).getName() + "\n");
				}

				bundle.clear();
				bundle.putInt("code", code);
				bundle.putString("msg", buffer.toString());
				return bundle;
			}
		}
		catch (TVException e1)
		{
			e1.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Bundle result)
	{

		super.onPostExecute(result);
		Message m = new Message();
		// a failed request yields no bundle and is reported as an error
		int code = result != null ? result.getInt("code") : -1;

		switch (code)
		{
		case 0:
			m.what = 105;
			m.setData(result);
			handler.sendMessage(m);
			break;
		default:
			m.what = 104;
			// In this branch setData may receive null, when doInBackground caught an exception.
			m.setData(result);
			handler.sendMessage(m);
			break;
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

}
