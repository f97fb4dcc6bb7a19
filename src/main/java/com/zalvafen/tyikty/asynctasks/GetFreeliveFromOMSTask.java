/*
 * Refreshes two local tables from OMS: the free live list into FreeLiveId and the free product id
 * list into FreeProductId. doInBackground fetches both JSON documents first. Then, for each
 * non-empty document, it parses it with JsonAnalytic, clears the matching table and inserts one
 * row per entry. It always returns null, and the UI-thread callbacks only call their super
 * methods, so callers get nothing back.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.FreeProductIdListEntity;
import com.zalvafen.tyikty.beans.FreeProductIdListEntity.FreeProductItem;
import com.zalvafen.tyikty.beans.LiveListEntity;
import com.zalvafen.tyikty.beans.ProgramEntity.ProgramVideoBean.ProgramVideo;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 从OMS获取免费直播id和免费产品id，存入本地数据库
 */
public class GetFreeliveFromOMSTask extends AsyncTask<Bundle, Integer, Bundle>
{
	private final String TAG = GetFreeliveFromOMSTask.class.getSimpleName();
	Context context;
	public GetFreeliveFromOMSTask(Context con)
	{
		context = con;
	}
	
	
	@Override
	protected Bundle doInBackground(Bundle... arg0)
	{
		String resultFreeLiveId;
		try
		{
			// Both documents are fetched before any table is touched, so a TVException on the
			// first fetch skips the second fetch and all writes.
			resultFreeLiveId = new HttpActions(context).getOmsPath(context, "/clt4/home/clt4/zb/zblb/index.json");
			String resultFreeProductId = new HttpActions(context).getOmsPath(context, "clt4/home/clt4/qt/mfpid/index.json");
			ULog.debug("resultFreeLiveId = "+resultFreeLiveId);
			ULog.debug("resultFreeProductId = "+resultFreeProductId);
			
			// A null or empty response leaves the existing FreeLiveId rows as they are.
			if (!TextUtils.isEmpty(resultFreeLiveId)) {
				LiveListEntity result = JsonAnalytic.getInstance().parseLiveList(resultFreeLiveId);
				
				ULog.debug(result.toString());
				List<ProgramVideo> data = new ArrayList<ProgramVideo>();
				
					data.addAll(result.getData());
					// Clearing before the inserts makes the table hold exactly the latest list,
					// with no duplicates from earlier runs.
					FreeLiveId.clearFreeLiveIds(context);	
					for (int j = 0; j < data.size(); j++)
					{
						Bundle bundle = new Bundle();
						bundle.putString("liveId", data.get(j).getContentId());
						// Concatenating "" turns a null title or freeLiveId into the string
						// "null", while liveId stays null.
						bundle.putString("title", data.get(j).getTitle()+"");
						bundle.putString("freeliveId", data.get(j).getFreeLiveId()+"");
						FreeLiveId.insertFreeLiveId(context, bundle);
					}
				
			}
			
			if (!TextUtils.isEmpty(resultFreeProductId)) {
				
				FreeProductIdListEntity result = JsonAnalytic.getInstance().parseFreeProductIdList(resultFreeProductId);
				ULog.debug(result.toString());
				List<FreeProductItem> data = new ArrayList<FreeProductItem>();

				data.addAll(result.getData());
				FreeProductId.clearFreeProductIds(context);	

				//免费产品id存入本地数据库。
				for (int j = 0; j < data.size(); j++)
				{
					Bundle bundle = new Bundle();
					// productid is stored as returned and may be null, whereas a null productName
					// becomes "null".
					bundle.putString("productid", data.get(j).getFreeProductid());
					bundle.putString("productName", data.get(j).getFreeProductName()+"");
					FreeProductId.insertFreeProductId(context, bundle);
				}
				
			}
				
		} catch (TVException e)
		{
			e.printStackTrace();
			// Any error code other than 926 empties FreeLiveId; with 926 the table keeps its rows,
			// and FreeProductId is never cleared here.
			if (926 != e.getErrorCode())
			{				
				FreeLiveId.clearFreeLiveIds(context);			
			}		
			
		}
		
		return null;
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
	}


	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
