/*
 * Fetches a JSON index from a fixed path in the background, parses it into a RecommendArea and
 * passes it to the MainMenuDynamicActivity that supplied the context. Any exception during the
 * fetch or the parse is logged and leaves the result null. The activity also receives null in that
 * case, so it must handle a missing result.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.tyikty.MainMenuDynamicActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

public class GetMainMenuDataTask extends AsyncTask<Void, Void, RecommendArea>
{
	private Context context;

	public GetMainMenuDataTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected RecommendArea doInBackground(Void... params)
	{
		HttpActions httpActions = new HttpActions(context);
		RecommendArea result = null;
		try
		{

			// The variable holds the fetched JSON text, which is logged and then parsed.
			String url = httpActions.getJsonByPath(context, "/iphone/czpd/tyx/whq/ssfl/index.json");
			ULog.verbose(url);
			result = JsonAnalytic.getInstance().parseObject(url, RecommendArea.class);
		}
		catch (Exception e)
		{
			ULog.error("GetMainMenuDataTask exception: " + e.getMessage());
		}
		return result;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(RecommendArea result)
	{
		super.onPostExecute(result);
		// Both branches pass the result through unchanged, so the activity gets exactly what
		// doInBackground returned.
		if (result != null)
		{
			((MainMenuDynamicActivity) context).onRecommendArea(result);
		}
		else
		{
			((MainMenuDynamicActivity) context).onRecommendArea(null);
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
