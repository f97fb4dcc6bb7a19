package com.zalvafen.tyikty.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvafen.tyikty.utils.ULog;

// 接收应用退出信号
class TYSXService$ExitAppReceiver extends BroadcastReceiver {
	final TYSXService service;

	TYSXService$ExitAppReceiver(TYSXService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Rows are marked paused first, then every tracked task is cancelled.
		if ("com.zalvafen.video.exitapp".equals(intent.getAction())) {
			ULog.verbose("ACTION_EXITAPP");
			//将正在下载中的任务状态改为已暂停
			service.downloadControll.markInterruptedDownloads();
			service.downloadControll.stopAllDownload2();
		}
	}
	
}
