/*
 * Keeps one shared table of download tasks keyed by content id, starting a task only while fewer
 * than three are running and queueing the rest in pendingQueue. Every state change is written to
 * the Downloads store and then broadcast so the UI can refresh. Callers get the object from
 * getInstance and then call startDownload2, stopDownload2, deleteDownload2 or stopAllDownload2.
 * Each task reports back through the one shared listener, and its finishDownload drops the
 * finished task and starts the head of the queue. The first Context passed to getInstance serves
 * every later database call and broadcast.
 */
package com.zalvafen.tyikty.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.dl.OnDownloadListener;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class TYSXService$DownloadControll {
    Context context;
    /**
     * Maps contentId to its task. A queued download also gets an entry here, in the PENDING state,
     * because startDownload2 puts it in before checking the running count. The service's onStart
     * replaces the whole map on command -1001.
     */
    public Map<String, DownloadTask> downloadingTasks = null;
    OnDownloadListener listener = null;
    /**
     * Queue of downloads waiting for a free slot, in order of arrival; finishDownload always takes
     * index 0.
     */
    public List<DownloadInfo> pendingQueue = new ArrayList<DownloadInfo>();

    private TYSXService$DownloadControll(Context context) {
        this.context = context;
        downloadingTasks = new HashMap<String, DownloadTask>();
        listener = new OnDownloadListener() {

        	@Override
        	public void updateProcess(DownloadInfo dlInfo)
        	{
        		// Multiplying by 1.0 makes this a double division, so 512 of 2048 bytes logs 0.25,
        		// and a totalBytes of 0 logs NaN or Infinity instead of throwing.
        		ULog.debug("updateProcess()  contentId:"+dlInfo.contentId+",  percent: "
        					+dlInfo.currentBytes*1.0/dlInfo.totalBytes+",  nowStatuCode:"+dlInfo.status);
        		// Status 4 removes the row instead of updating it; deleteDownload2 sets 4 for
        		// untracked items so that their rows are removed here.
        		if(4 == dlInfo.status)
        			Downloads.deleteByContentIds(context, dlInfo.contentId);
        		else Downloads.updateDownload(context, dlInfo);
        		sendRefreshBroadcast(dlInfo);
        		}
        		
        		@Override
        		public void preDownload(DownloadInfo dlInfo) {
        			ULog.verbose("preDownload(DownloadInfo dlInfo)---"+dlInfo.contentName);
        			// Upsert: inserts when no row exists for this contentId, otherwise updates the
        			// existing row.
        			if(Downloads.getDownloadByContentId(context,dlInfo.contentId)
        					==null)
        				Downloads.insertDownload(context, dlInfo);
        			else 
        				Downloads.updateDownload(context, dlInfo);
        			sendRefreshBroadcast(dlInfo);
        			
        		}

        		@Override
        		public void finishDownload(DownloadInfo dlInfo) 
        		{ 
        			ULog.debug("finishDownload() "+dlInfo.contentId+"   "+dlInfo.currentBytes+" : "+dlInfo.totalBytes);	
        			// The entry is removed first so that the finished task is no longer counted by
        			// countRunningTasks below.
        			if(downloadingTasks!=null)
        				downloadingTasks.remove(dlInfo.contentId);
        			Downloads.updateDownload(context,dlInfo);
        			sendRefreshBroadcast(dlInfo);
        			if(pendingQueue != null && pendingQueue.size()>0)
        			{
         				// Promotes only the head of the queue, and only when fewer than 3 tasks
         				// in the map are running.
         				if (downloadingTasks != null && countRunningTasks()< 3) {
        					// The new task gets the shared listener, so its own finish promotes
        					// the next item in turn. It also replaces the PENDING task that
        					// startDownload2 put in the map under the same id.
        					DownloadTask newT = new DownloadTask(context, pendingQueue.get(0), listener);
        					downloadingTasks.put(pendingQueue.get(0).contentId,
        							newT);
        					newT.execute();
        					pendingQueue.remove(0);
        				}
        			}

        			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        			// Shows the toast and channel update only when this app owns the top task.
        			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        			String runningActivity = (runningTaskInfos == null || runningTaskInfos.isEmpty()) ? null
        					: runningTaskInfos.get(0).topActivity.getPackageName();
        			ULog.info("Top app packageName is : "+runningActivity);
        			if(context.getPackageName().equals(runningActivity))
        			{
        				// A contentType of 3 picks the app wording, and any other value picks the
        				// video wording.
        				String prompt ="已为您下载完成"+(3==dlInfo.contentType?"应用：":"视频：")+dlInfo.contentName;
        				DialogFactory factory = new DialogFactory(context);
        				factory.showToast(prompt,Toast.LENGTH_SHORT);
        				Intent intent = new Intent("com.zalvafen.video.channelactivity.update");
        				context.sendBroadcast(intent);
         			}
        				
        		}

        		@Override
        		public void errorDownload(DownloadInfo dlInfo,
        				TVException e)
        		{
        			ULog.debug("errorDownload() "+dlInfo.currentBytes+" : "+dlInfo.totalBytes);
        			Downloads.updateDownload(context, dlInfo);
        			 sendRefreshBroadcast(dlInfo);
                    
        		}
        };
    }

    /**
     * Created lazily on first use; later getInstance calls ignore their context argument and
     * return this first instance.
     */
    static private TYSXService$DownloadControll instance = null;
    
    static public TYSXService$DownloadControll getInstance(Context context){

    	if(null == instance)
    		instance = new TYSXService$DownloadControll(context);
    	return instance;
    }
        
     
    /**
     * Sends the whole DownloadInfo as the downloadInfo extra on a refreshUI broadcast.
     */
    final void sendRefreshBroadcast(DownloadInfo info)
    {
    	Intent intent = new Intent();
    	intent.setAction("com.zalvafen.video.refreshUI");
    	intent.putExtra("downloadInfo", info);
    	context.sendBroadcast(intent);
    } 
    /**
     * Counts only tasks whose AsyncTask state is RUNNING; null values, PENDING (queued) and
     * FINISHED tasks are skipped. With three running tasks and one queued task it returns 3.
     */
    private int countRunningTasks()
    {
    	int n = 0;
    	for (DownloadTask t : downloadingTasks.values())
    		if (t != null && t.getStatus() == AsyncTask.Status.RUNNING) n++;
    	return n;
    }

    /**
     * Uses the iterator's remove so that entries can be deleted while the queue is being walked.
     * It drops every entry with a matching id and skips entries whose contentId is null.
     */
    private void removeFromPendingQueue(String contentId)
    {
    	Iterator<DownloadInfo> it = pendingQueue.iterator();
    	while (it.hasNext()) {
    		DownloadInfo item = it.next();
    		if (item.contentId != null && item.contentId.equals(contentId)) it.remove();
    	}
    }

    /**
     * Works on a copy of all stored rows, turning each status 1 into 2 and writing it back.
     * ExitAppReceiver calls this before stopAllDownload2.
     */
    public void markInterruptedDownloads()
    { 
    	List<DownloadInfo> downlist = new ArrayList<DownloadInfo>();
    	downlist.addAll(Downloads.getAllDownloads(context));
    	if(downlist.size()>0 && downlist != null)
    	{
    		for(DownloadInfo item:downlist)
    		{
    			if(1 == item.status)
    				{
    					item.status = 2;
    					Downloads.updateDownload(context, item);
    				}
    		}
    	}
    }

    /**
     * Always builds a new task for the id, replacing any earlier one. With three tasks RUNNING, a
     * fourth request goes to pendingQueue with status 2 and its row is stored with that status,
     * because the database write comes after the status change. A general refresh broadcast closes
     * every call.
     */
    public void startDownload2(DownloadInfo dlInfo)
    {
    	ULog.debug("startDownload() contentid="+dlInfo.contentId);
 		//如果正在运行的下载数小于最大下载数，开启下载任务，否则加入等待队列
 		DownloadTask newT = new DownloadTask(context, dlInfo,listener);
		// The new task is still PENDING at this point, so the count below does not include it.
		downloadingTasks.put(dlInfo.contentId,newT);
		ULog.verbose("mDownloadingMap.size()="+downloadingTasks.size());
		int runningNum = countRunningTasks();
		ULog.verbose("runningNum="+runningNum);
		if(runningNum < 3)
			newT.execute();
		else
		{   
			pendingQueue.add(dlInfo);
			dlInfo.status = 2;
			sendRefreshBroadcast(dlInfo);
		}
		if(Downloads.getDownloadByContentId(context,dlInfo.contentId)
				==null)
			Downloads.insertDownload(context, dlInfo);
		else 
			Downloads.updateDownload(context, dlInfo);
		Intent intent = new Intent();
		intent.setAction("com.zalvafen.video.refresh");
		context.sendBroadcast(intent);
	}
   
     /**
      * Cancels every task with interruption. Entries stay in the map and pendingQueue is not
      * touched.
      */
     public void stopAllDownload2()
    { 
		ULog.verbose("stopAllDownload()");
		if(downloadingTasks!=null){
			Iterator<String> it = downloadingTasks.keySet()
					.iterator();
			String temp;
			while (it.hasNext()) 
			{
				temp = it.next();
				downloadingTasks.get(temp).cancel(true);
			}
		}
    }

    /**
     * Handles three cases. A tracked id with a null task is removed and set to status 2 through
     * the listener, which writes the row and broadcasts. A real task is paused and removed from
     * the map and the queue. An untracked id is just set to status 2 through the listener.
     */
    public void stopDownload2(DownloadInfo dlInfo)
    {
    	ULog.debug("stopDownload() contentid="+dlInfo.contentId);
		if (downloadingTasks.containsKey(dlInfo.contentId)) {
			if (downloadingTasks.get(dlInfo.contentId) == null) {
				downloadingTasks.remove(dlInfo.contentId);
				dlInfo.status = 2;
				listener.updateProcess(dlInfo);
			} else {
				downloadingTasks.get(dlInfo.contentId).pause();
				downloadingTasks.remove(dlInfo.contentId);
				removeFromPendingQueue(dlInfo.contentId);
			}
		} else {
			ULog.debug("Stop null");
			dlInfo.status = 2;
			listener.updateProcess(dlInfo);
		}
    }
    
    /**
     * A tracked id has delete called on its task, if it is non-null, and is removed from the map
     * and the queue. An untracked id gets status 4, so listener.updateProcess removes its row.
     */
    public void deleteDownload2(DownloadInfo dlInfo)
    {
    	ULog.debug("deleteDownload() contentid="+dlInfo.contentId);
    	if(downloadingTasks.containsKey(dlInfo.contentId))
    	{
    		if(downloadingTasks.get(dlInfo.contentId)!=null) 
    		{
    			downloadingTasks.get(dlInfo.contentId).delete();
    		}
    		downloadingTasks.remove(dlInfo.contentId);
    		removeFromPendingQueue(dlInfo.contentId);
    	}
    	else
    	{
    		ULog.debug("Delete null");
    		dlInfo.status=4;
    		listener.updateProcess(dlInfo);
    	}
    }
 }
