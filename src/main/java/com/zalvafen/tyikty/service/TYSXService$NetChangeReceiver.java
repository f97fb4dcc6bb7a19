package com.zalvafen.tyikty.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.utils.ULog;

// 接收网络状态变化开启升级下载任务
class TYSXService$NetChangeReceiver extends BroadcastReceiver {
	final TYSXService service;

	TYSXService$NetChangeReceiver(TYSXService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		boolean isBreak =false;
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intentAction)) {
			// A missing "noConnectivity" extra counts as connected.
			isBreak =intent.getBooleanExtra("noConnectivity", false);
			ULog.info("Net is avaliable: " +! isBreak);
			if(!isBreak)
			{
				ULog.verbose("---isBreak="+isBreak);
				// Resumes only the download recorded by errorDownload, and only when its status is
				// -1 or 2.
				DownloadInfo info = Downloads.getDownloadInfoById(service.getApplicationContext(), TYSXService.currentDownloadId);
      			if(info!=null && (info.status == -1 || info.status==2))
      				{      				
        				ULog.verbose("---info.status="+info.status);
        				// A new task is created only when no earlier one is still active, so
        				// repeated broadcasts do not start parallel tasks.
        				if (service.downloadTask == null||service.downloadTask.getStatus()==AsyncTask.Status.FINISHED) {
        					service.downloadTask = new DownloadTask(context, info,
        							service.downloadListener);
        					ULog.verbose("---downloadTask.hashCode()="+service.downloadTask.hashCode());
        					service.downloadTask.execute();
        				}	
      				}
			}
		}
	}
}
