/*
 * Fetches a page of comments for a user and parses each one into a CommentNew. doInBackground
 * reads the paging values and the user id from the input bundle, calls
 * HttpActions.getCommentListByUserId, and builds a fresh result bundle holding code, msg, total
 * and the list. onPostExecute shows a toast for a null result, a caught exception or a nonzero
 * code; on success it reads total and list into local variables.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalvafen.tyikty.beans.CommentNew;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class GetCommentListByUserID extends AsyncTask<Bundle, String, Bundle>
{
	private static final String TAG = GetCommentListByUserID.class.getSimpleName();
	private Context context;

	public GetCommentListByUserID(Context context)
	{
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params)
	{
		Bundle bundle = null;
		if (null != params && params.length >= 1)
		{
			bundle = params[0];
			// The value used as page comes from the "commentType" key and the user id from "v", so
			// the caller must set those keys.
			int page = bundle.getInt("commentType");
			int size = bundle.getInt("size");
			String userid = bundle.getString("v");

			// A new bundle replaces the input, so none of the input keys reach onPostExecute.
			bundle = new Bundle();
			try
			{
				HttpActions httpActions = new HttpActions(context);
				String result = httpActions.getCommentListByUserId(context, page, size, userid);
				// JSONObject.getInt and getString throw JSONException when code or msg is missing.
				// That exception is caught below and recorded under error.
				JSONObject object = new JSONObject(result);
				int code = object.getInt("code");
				String msg = object.getString("msg");
				bundle.putInt("code", code);
				bundle.putString("msg", msg);
				if (code == 0 && !object.isNull("info"))
				{
					// total is read from the top level of the reply, not from info.
					int totalResultCount = object.getInt("total");
					bundle.putInt("total", totalResultCount);
					JSONObject info = object.getJSONObject("info");
					if (!info.isNull("data"))
					{
						JSONArray array = info.getJSONArray("data");
						ArrayList<CommentNew> list = new ArrayList<CommentNew>();
						for (int i = 0; i < array.length(); i++)
						{

							JSONObject commentObject = array.getJSONObject(i);
							// Each array element is turned back into text and parsed by Gson as a
							// CommentNew.
							final Gson gson = new Gson();
							CommentNew bean = gson.fromJson(commentObject.toString(), CommentNew.class);
							list.add(bean);
						}
						bundle.putSerializable("list", list);
					}
				}
			}
			catch (TVException e)
			{
				ULog.error(e.toString());
				// onPostExecute detects failure through the error key. code and msg are present
				// only if they were read before the exception; otherwise getInt gives 0 and
				// getString gives null in the toast.
				bundle.putString("error", e.toString());
			}
			catch (JSONException e)
			{
				ULog.error(e.toString());
				bundle.putString("error", e.toString());
			}

		}
		return bundle;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle result)
	{
		super.onPostExecute(result);
		// The result is null only when execute was called with no bundle.
		if (null == result)
		{
			new DialogFactory(context).showToast( context.getString(2131559030), Toast.LENGTH_SHORT);
		}
		else
		{
			if (result.containsKey("error"))
			{
				new DialogFactory(context).showToast("code:" + result.getInt("code") + ";msg:" + result.getString("msg") + ";error:" + result.getString("error"), Toast.LENGTH_SHORT);
				return;
			}
			else if (result.getInt("code") !=0)
			{
				new DialogFactory(context).showToast("code:" + result.getInt("code") + ";msg:" + result.getString("msg") , Toast.LENGTH_SHORT);
				return;
			}
			int totalResultCount = result.getInt("total");
			ArrayList list = result.getParcelableArrayList("list");

		}

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
