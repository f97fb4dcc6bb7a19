/*
 * Loads a list of items from an OMS JSON path and starts a GetDownloadInfoTask for each item.
 * onPreExecute shows a cancelable progress dialog whose dismissal cancels this task.
 * doInBackground fetches and parses the path from the Data's getJsonpath_latest into Areacode_92.
 * onPostExecute launches one download-info task per entry and closes the dialog. getDownloadBean
 * separately builds a DownloadBean for an entry, taking its status from the local Downloads table.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.Areacode_92;
import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GetDownloadInfomtionTask extends AsyncTask<NewsPaperSubBeans.Data, Void, Areacode_92>
{
	private Context context;
	private MyProgressDialog progressDialog;
	List<DownloadBean> list = new ArrayList<DownloadBean>();
	

	public GetDownloadInfomtionTask(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 查询item在下载或者已经下载
	 */
	private DownloadBean getDLingListFromDB(String contentId)
	{
		ArrayList<DownloadInfo> list = Downloads.getDownloadsByStatusAndContentId(context, null,null,contentId);
			
			DownloadBean bean=null;
			for (int i = 0; i < list.size(); i++)
			{
				if((3==list.get(i).status)||(list.get(i).status==0)){
					bean = new DownloadBean();
					bean.setDownloadInfo(list.get(i));
					}
			}
		return bean;
	}
	
	
	@Override
	protected Areacode_92 doInBackground(NewsPaperSubBeans.Data... params)
	{
		// Only the first Data is used, so execute must be passed at least one.
		NewsPaperSubBeans.Data data = params[0];
		Areacode_92 areacode92 = null;
			try
			{
				// A TVException from the fetch or the parse leaves areacode92 null, and
				// onPostExecute then starts nothing and only closes the dialog.
				String jsonpath = new HttpActions(context).getOmsPath(context, data.getJsonpath_latest());
				areacode92 = JsonAnalytic.getInstance().parseAreacode92(jsonpath);
			} catch (TVException e)
			{
				e.printStackTrace();
			}
		
		
		return areacode92;
	}
	
    public DownloadBean getDownloadBean(Areacode_92.Data video)
    {
    	DownloadBean bean = new DownloadBean();
        DownloadInfo info = new DownloadInfo();
        info.contentId = video.contentId;
        info.contentName = video.title;
        info.description = video.description;
        info.iconUrl = video.cover;
        info.iconUrl = video.cover;
        // When the lookup finds a record, its status, which is 0 or 3 by the lookup's filter, is
        // copied; otherwise the status is 0.
        if (getDLingListFromDB(video.contentId)!=null&&getDLingListFromDB(video.contentId).getDownloadInfo()!=null)
        {
        	info.status = getDLingListFromDB(video.contentId).getDownloadInfo().status;
        }else {
        	info.status = 0;
		}
        bean.setDownloadInfo(info);
        return bean;
    }

	
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		ULog.verbose("--> onCancelled");
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}


	@Override
	protected void onPostExecute(Areacode_92 result)
	{
		super.onPostExecute(result);
		
		if (null != result && result.data.size() > 0) {
			
			// No listener is set on these tasks, so each one that succeeds starts a download of
			// its own first video.
			for (int i = 0; i < result.data.size(); i++) {
				ULog.info("#### http://downloadVideos   第 "+i+"条下载数据");
				
				Areacode_92.Data data = result.data.get(i);
				Bundle bundle = new Bundle();
				// GetDownloadInfoTask reads contentId and ptype from this bundle; optional and
				// indexid are not set, so both reach getDownloadInfo as null.
				bundle.putString("contentId",data.contentId);
				bundle.putString("productid",data.productId);
				bundle.putString("photourl",data.cover);
				bundle.putString("title",data.title);
				bundle.putString("ptype","1");
				
				GetDownloadInfoTask getDownloadinfoTask = new GetDownloadInfoTask(context);
				getDownloadinfoTask.execute(bundle);
				}
		}
		
		
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		
		onCancelled();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = MyProgressDialog.createDialog(context, context.getString(R.string.http_waiting));
		progressDialog.show();
		progressDialog.setCancelable(true);
		// Because the dialog is cancelable, a back press also dismisses it, and cancel(true) then
		// interrupts doInBackground so that onCancelled runs instead of onPostExecute.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				GetDownloadInfomtionTask.this.cancel(true);
			}
		});
	}

}
