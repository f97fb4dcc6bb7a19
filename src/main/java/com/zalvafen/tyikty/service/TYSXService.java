/*
 * Runs as a Service that cannot be bound and ties together four jobs. It passes download commands
 * from start intents to the shared TYSXService$DownloadControll. It polls the server for push
 * notices on NotifiThread. It restarts an upgrade download that failed once the network returns.
 * It keeps a MsgClient session that relays TV remote-control commands through
 * TvPushActionsHandler. onCreate starts push polling, a ten-minute refresh timer and the exit
 * receiver, and onDestroy undoes each of these. Static fields (running, currentDownloadId,
 * tvStatus) carry state between the service and its nested receivers, thread and handlers.
 */
package com.zalvafen.tyikty.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.mp.biz.message.MPCmdMessage;
import com.zalvafen.mp.client.MsgClient;
import com.zalvafen.mp.util.MD5;
import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.MainActivity;
import com.zalvafen.tyikty.SystemSettingActivity;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.dl.OnDownloadListener;
import com.zalvafen.tyikty.notify.DownloadNotification;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import android.content.Context;
import com.zalvafen.tyikty.net.HttpActions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zalvafen.mp.biz.message.MPBaseMessage;
import com.zalvafen.mp.biz.message.MPLoginStatus;
import com.zalvafen.mp.client.MsgNotifier;
import android.annotation.SuppressLint;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Toast;

/**
 * 下载后台服务 下载并且发送广播通知Activity去更新UI
 */
public class TYSXService extends Service {
    /**
     * Loop flag for NotifiThread. It is cleared before each interrupt, because the thread swallows
     * InterruptedException and stops only when it sees this flag false.
     */
    public static boolean running = true;
    private TvMsgRecevier tvMsgReceiver;
    // 互联网接收推送相关
    private NetChangeReceiver netChangeReceiver;

    private boolean connected = true;

    public static String newVersionHint = "新版本正在下载";

    /**
     * 正在下载的下载id
     */
    public static int currentDownloadId = -1;
    /**
     * Last TV state sent in the PushActivityOld broadcast: 0 on, 1 off, 2 sleep, 3 software
     * version.
     */
    public static int tvStatus = 0;
    private NotifiThread notifiThread;
    private ExitAppReceiver exitAppReceiver;
    private Timer pollingTimer;

    NotifyHandlerProvider notifyHandlerProvider;
    /**
     * The single upgrade download restarted by NetChangeReceiver; it is replaced only when null or
     * FINISHED.
     */
    DownloadTask downloadTask;
    /**
     * A null client means not logged in. onStartCommand uses this to decide which push actions it
     * posts.
     */
    MsgClient msgClient;
    /**
     * One command object reused for every outgoing TV command; initTvClient creates it right after
     * login is started.
     */
    MPCmdMessage cmdMessage;
    TvPushActionsHandler tvPushActionsHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ULog.info("-->onCreate()");
        // Obtained first so that onStart and the receivers find the controller set.
        downloadControll = TYSXService$DownloadControll.getInstance(this);
        startPushReceiver();
        startPollingTimer();
        exitAppReceiver = new ExitAppReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvafen.video.exitapp");
        // Registered on the application context; onDestroy unregisters it on that same context,
        // and Android requires the two contexts to match.
        getApplicationContext().registerReceiver(exitAppReceiver, filter);
        // Created on onCreate's thread, so its messages, including delayed LOGIN and KEEP_ACTIVE,
        // are handled on that thread's looper.
        tvPushActionsHandler = new TvPushActionsHandler(this);
    }

    @Override
    public void onDestroy() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
        if (exitAppReceiver != null) {
            getApplicationContext().unregisterReceiver(exitAppReceiver);
            exitAppReceiver = null;
        }
        if (notifiThread != null) {
            // The flag is cleared before the interrupt so that the woken thread leaves its loop.
            running = false;
            notifiThread.interrupt();
            notifiThread = null;
        }
        if (netChangeReceiver != null) {
            getApplicationContext().unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        stopTvClient();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        ULog.info("-->onStart()");
        if (intent != null) {
            // 下载列表的任务控制
            int command = intent.getIntExtra("expectStatu", -1);
            if (-100 == command) {
                ULog.verbose("STATE_PAUSE_ALL");
                downloadControll.stopAllDownload2();
            } else if (-1 != command) {
                if (-1001 == command) {
                    if (downloadControll.downloadingTasks != null) {
                        for (String tmp : downloadControll.downloadingTasks.keySet()) {
                            downloadControll.downloadingTasks.get(tmp).delete();
                        }
                    }
                    // Only the map is replaced; pendingQueue keeps whatever it held.
                    downloadControll.downloadingTasks = new HashMap<String, DownloadTask>();
                }
                DownloadInfo downloadInfo = (DownloadInfo) intent.getExtras().get("downloadInfo");
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.contentId)) {
                    ULog.info("contentID = " + downloadInfo.contentId);
                    handleDownload2(downloadInfo, command);
                }
            }
            // 打开关闭推送
            if (intent.getAction() != null && intent.getAction().equals(SystemSettingActivity.PUSH_ACTION)) {
                // Intent flags act as an on/off switch here: 0 starts push polling and any other
                // value stops it.
                if (intent.getFlags() == 0) {
                    startPushReceiver();
                } else {
                    stopPushReceiver();
                }
            }
            // 关闭自动下载(暂停所有下载)
            if (intent.getAction() != null
                    && intent.getAction().equals(SystemSettingActivity.AUTO_DOWNLOAD_ACTION)) {
                // Any flags value other than 10 pauses every download.
                if (intent.getFlags() != 10)
                    downloadControll.stopAllDownload2();
            }
        }
    }

    /**
     * The first run comes after 10 minutes, then one every 10 minutes (600,000 ms). The TimerTask
     * runs on the Timer's own thread, so it only posts what=10 to serviceHandler.
     */
    private void startPollingTimer() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 10;
                serviceHandler.sendMessage(msg);
            }
        };
        pollingTimer = new Timer();
        pollingTimer.schedule(task, 10 * 60 * 1000, 10 * 60 * 1000);
    }

    /**
     * Command 1 starts the download unless its tracked task is already RUNNING, so a queued
     * (PENDING) or FINISHED task is rebuilt by startDownload2. Command 2 pauses and command 4
     * deletes; other values do nothing.
     */
    private void handleDownload2(DownloadInfo downloadInfo, int expectStatuCode) {
        ULog.info("handleDownload()  statuCode=" + downloadInfo.status + ", expectStatuCode="
                + expectStatuCode);
        switch (expectStatuCode) {
            case 1:
                if (downloadControll.downloadingTasks.get(downloadInfo.contentId) != null) {
                    if (AsyncTask.Status.RUNNING == downloadControll.downloadingTasks.get(
                            downloadInfo.contentId).getStatus()) {
                        ULog.info("handleDownload()  STATE_DOWNLOADING : " + downloadInfo.contentId
                                + " is downloading");
                    } else {
                        downloadControll.startDownload2(downloadInfo);
                    }
                } else {
                    downloadControll.startDownload2(downloadInfo);
                }
                break;
            case 2:
                downloadControll.stopDownload2(downloadInfo);
                break;
            case 4:
                downloadControll.deleteDownload2(downloadInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when Util.isAcceptPushMsg is false. The connectivity receiver and the notice
     * provider are created only once, but NotifiThread is always restarted: the old thread is
     * stopped first, then running is set back to true before the new one starts. The upgrade
     * resume in NetChangeReceiver exists only while this receiver is registered.
     */
    private void startPushReceiver() {
        ULog.info("Try to accept pushMessage!");
        boolean canAccept = Util.isAcceptPushMsg(TYSXService.this);
        if (!canAccept) {
            ULog.info("Util.isAcceptPushMsg(TYSXService.this) = false;");
        } else {
            if (netChangeReceiver == null) {
                netChangeReceiver = new NetChangeReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                getApplicationContext().registerReceiver(netChangeReceiver, filter);
            }
            // 初始化提醒相关的消息Handler
            if (notifyHandlerProvider == null) {
                notifyHandlerProvider = new NotifyHandlerProvider(getApplicationContext());
            }
            // 初始化Notifi线程
            if (notifiThread != null && notifiThread.isAlive()) {
                running = false;
                notifiThread.interrupt();
                notifiThread = null;
            }
            running = true;
            notifiThread = new NotifiThread(this);
            notifiThread.start();
        }
    }

    /**
     * Logs out and drops the TV session, and removes any queued KEEP_ACTIVE so that the heartbeat
     * stops.
     */
    private void stopTvClient() {
        if (msgClient != null) {
            msgClient.logout();
        }
        msgClient = null;
        cmdMessage = null;
        tvMsgReceiver = null;
        tvPushActionsHandler.removeMessages(TvPushActionsHandler.KEEP_ACTIVE);
        tvPushActionsHandler = null;

    }

    /**
     * Undoes startPushReceiver: unregisters the connectivity receiver, stops the polling thread
     * and drops the notice provider.
     */
    private void stopPushReceiver() {
        getApplicationContext().unregisterReceiver(netChangeReceiver);
        if (notifiThread != null && notifiThread.isAlive()) {
            running = false;
            notifiThread.interrupt();
            notifiThread = null;
            notifyHandlerProvider = null;
        }
        notifyHandlerProvider = null;
        netChangeReceiver = null;
    }

    /**
     * Runs only when both the IMEI and the user id are non-empty. The auth value is the MD5 of
     * userId, token and "3", the same "3" sent as the client type. The login result arrives later
     * in TvMsgRecevier.onLogin.
     */
    void initTvClient() {
        String userId = Util.getUserId(TYSXService.this);
        String userToken = Util.getUserToken(TYSXService.this);
        String imei = Util.getImei(getApplicationContext());
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(userId)) {
            ULog.info("initTvClient =  " + Util.getImei(getApplicationContext()) + " | " + userId);
            msgClient = null;

            String url = "msg-push.example";
            int port = 8443;
            int timeout = 5000;
            msgClient = new MsgClient(url, port, timeout);
            if (tvMsgReceiver == null) {
                tvMsgReceiver = new TvMsgRecevier(this);
            }
            msgClient.setMn(tvMsgReceiver);
            msgClient.setUserId(userId);
            msgClient.setUsrToken(userToken);
            msgClient.setAppId("YOUR_APP_ID");
            msgClient.setClientType("3");
            msgClient.setAuth(MD5.md5String(userId + userToken + "3"));
            msgClient.login();
            cmdMessage = new MPCmdMessage();
        }

    }

    /**
     * Created when the service object is constructed, so it handles messages on that thread. what
     * 2 drops any queued what-1 messages, and what 10 (from the polling timer) refreshes the
     * application.
     */
    Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    removeMessages(1);
                    break;
                case 10:
                    // 定时轮询
                    BaseApplication.getInstance().refresh(null);
                    break;
                default:
                    break;
            }
        }
    };
    TYSXService$DownloadControll downloadControll;

    /**
     * Listener for the upgrade download restarted by NetChangeReceiver. With displayMode 2
     * progress goes to a notification; otherwise it goes to the views of MainActivity's update
     * dialog, when that dialog has bound them.
     */
    OnDownloadListener downloadListener = new OnDownloadListener() {
        //notify UI

        DownloadNotification downloadNotification = new DownloadNotification();

        @Override
        public void updateProcess(DownloadInfo downloadInfo) {
            ULog.verbose("updateProcess");
            // The zero check keeps the percentage division below from dividing by zero. For
            // example, 3 MB of 12 MB gives 3 × 100 / 12 = 25, shown as 已下载（25%).
            if (downloadInfo.totalBytes != 0) {
                if (ComParams.displayMode == 2) {
                    downloadNotification.updateProgress(downloadInfo.currentBytes, downloadInfo.totalBytes);
                } else {
                    if (null != MainActivity.progressBar) {
                        MainActivity.progressBar.setProgress(
                                (int) (downloadInfo.currentBytes * 100 / downloadInfo.totalBytes));
                        MainActivity.percentText.setText("已下载（" + downloadInfo.currentBytes * 100 / downloadInfo.totalBytes + "%)");
                        MainActivity.downloadedSizeText.setText(Util.formatSize(downloadInfo.currentBytes));
                        // The total size is filled in once, while the view still shows the /--MB
                        // placeholder.
                        if (MainActivity.totalSizeText.getText().equals("/--MB"))
                            MainActivity.totalSizeText.setText("/" + Util.formatSize(downloadInfo.totalBytes));
                    }
                }
                ULog.verbose("---serviece-dlInfo.currentBytes=" + downloadInfo.currentBytes);
                ULog.verbose("---service-dlInfo.totalbytes=" + downloadInfo.totalBytes);
                // Status 3 is stored when all bytes have arrived, otherwise -1. NetChangeReceiver
                // resumes rows with status -1 or 2.
                if (4 == downloadInfo.status) {
                    Downloads.deleteByContentIds(getApplicationContext(), downloadInfo.contentId);
                } else {
                    if (downloadInfo.currentBytes == downloadInfo.totalBytes)
                        downloadInfo.status = 3;
                    else
                        downloadInfo.status = -1;
                    Downloads.updateDownload(getApplicationContext(), downloadInfo);
                }

            } else {
                if (ComParams.displayMode == 2) {
                    downloadNotification.showDownloadFailed(getApplicationContext(), "totalByte is 0");
                }
            }
        }

        @Override
        public void preDownload(DownloadInfo downloadInfo) {
            ULog.verbose("preDownload");
            if (ComParams.displayMode == 2) {
                downloadNotification.showDownloadProgress(getBaseContext(), newVersionHint, downloadInfo);
            }
            if (Downloads.getDownloadByContentId(getApplicationContext(), downloadInfo.contentId)
                    == null)
                Downloads.insertDownload(getApplicationContext(), downloadInfo);
            else
                Downloads.updateDownload(getApplicationContext(), downloadInfo);

        }

        @Override
        public void finishDownload(DownloadInfo downloadInfo) {
            Downloads.updateDownload(getApplicationContext(), downloadInfo);
            if (ComParams.displayMode == 2) {
                downloadNotification.installApk(getApplicationContext(), downloadInfo);
            } else {
                if (null != MainActivity.progressLayout) {
                    MainActivity.progressLayout.setVisibility(View.GONE);
                    MainActivity.actionButton.setVisibility(View.VISIBLE);
                }
                ComParams.displayMode = 2;
            }
        }

        @Override
        public void errorDownload(DownloadInfo downloadInfo, TVException ex) {
            ULog.verbose("errorDownload");
            Downloads.updateDownload(getApplicationContext(), downloadInfo);
            if (ComParams.displayMode == 2) {
                downloadNotification.showDownloadFailed(getApplicationContext(), ex.getCode() + ":" + ex.getMessage());
            }
            // Records the row id of the failed download so that NetChangeReceiver can reload and
            // restart it when the network returns.
            currentDownloadId = Downloads.getDownloadByContentId(getApplicationContext(), downloadInfo.contentId).id;


        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ULog.debug(" --> onStartCommand flags = " + flags + ", startId = " + startId);
        // Only action type 100 with a tv_push bundle is handled here. LOGIN and TV_PUSH_OFF are
        // always posted. Any other action is posted only while msgClient exists, with the bundle's
        // value string as msg.obj, which keeps the send cases from running without a client.
        if (intent != null && 100 == intent.getIntExtra("TysxService_action_type", -1)) {
            Bundle tvPushBundle = intent.getBundleExtra("tv_push");
            if (tvPushBundle != null) {
                int what = tvPushBundle.getInt("action");
                if (msgClient == null && TvPushActionsHandler.LOGIN == what) {
                    tvPushActionsHandler.sendEmptyMessage(what);
                } else if (TvPushActionsHandler.TV_PUSH_OFF == what) {
                    tvPushActionsHandler.sendEmptyMessage(what);
                } else if (TvPushActionsHandler.LOGIN == what) {
                    tvPushActionsHandler.sendEmptyMessage(what);
                } else if (msgClient != null) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = tvPushBundle.getString("value");
                    ULog.debug(" --> onStartCommand what = " + what + ", msg = " + msg.obj);
                    tvPushActionsHandler.sendMessage(msg);
                }
            }
        }
        // The default onStartCommand calls onStart, so the same intent is also checked for
        // expectStatu and the settings actions.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Receives the exit broadcast. It first stores status 2 for rows in status 1, then cancels
     * every task.
     */
    static class ExitAppReceiver extends BroadcastReceiver {
    	final TYSXService service;

    	ExitAppReceiver(TYSXService service) {
    		this.service = service;
    	}

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		if ("com.zalvafen.video.exitapp".equals(intent.getAction())) {
    			ULog.verbose("ACTION_EXITAPP");
    			//将正在下载中的任务状态改为已暂停
    			service.downloadControll.markInterruptedDownloads();
    			service.downloadControll.stopAllDownload2();
    		}
    	}

    }

    /**
     * Acts only on a connectivity broadcast whose noConnectivity extra is false. It loads the row
     * at currentDownloadId, which stays -1 until an upgrade error sets it. A row with status -1 or
     * 2 is restarted, but only when no upgrade task exists or the last one is FINISHED, so a task
     * still running is never doubled.
     */
    static class NetChangeReceiver extends BroadcastReceiver {
    	final TYSXService service;

    	NetChangeReceiver(TYSXService service) {
    		this.service = service;
    	}

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String intentAction = intent.getAction();
    		boolean isBreak =false;
    		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intentAction)) {
    			isBreak =intent.getBooleanExtra("noConnectivity", false);
    			ULog.info("Net is avaliable: " +! isBreak);
    			if(!isBreak)
    			{
    				ULog.verbose("---isBreak="+isBreak);
    				DownloadInfo info = Downloads.getDownloadInfoById(service.getApplicationContext(), TYSXService.currentDownloadId);
          			if(info!=null && (info.status == -1 || info.status==2))
          				{      				
            				ULog.verbose("---info.status="+info.status);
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

    /**
     * Each pass fetches the user's notices and expects {code, msg, info[]}. With code 0 it sends
     * each info element as a string with what=1 to the notice provider. A missing msg or other bad
     * JSON throws JSONException, which is logged before the usual sleep. The pause between passes
     * comes from Util.getPushInterval.
     */
    static class NotifiThread extends Thread {
    	final TYSXService service;

    	NotifiThread(TYSXService service) {
    		this.service = service;
    	}

    	@Override
    	public void run() {

    		while (TYSXService.running) {
    			try {
    				String jsonstr = new HttpActions(service.getBaseContext()).getUserInfoByImei(service.getApplicationContext());
    				if(jsonstr!=null&&jsonstr.length()>0)
    				{
    					JSONObject json = new JSONObject(jsonstr);
    					int code = json.getInt("code");
    					json.getString("msg"); 
    					if(code==0)
    					{
    						// 获取响应的内容
    						if (!json.isNull("info")) {
    							JSONArray array = json.getJSONArray("info");
    							for (int i = 0; i < array.length(); i++) {
    								JSONObject obj = array.getJSONObject(i);
    								String infoString  = obj.toString();
    								ULog.info("Receive a pushMessage: "+infoString);
    								// Once push is turned off (running cleared) stopPushReceiver drops
    								// the provider: a reply that arrives after that is not shown.
    								if(!TextUtils.isEmpty(infoString) && TYSXService.running)
    								{
    									Message message = new Message();
    									message.what = 1;
    									message.obj= infoString;  
    									service.notifyHandlerProvider.sendMessage(message);
    								}
    							}
    						}
    					}
    					else 
    					{	
    						ULog.debug(jsonstr);
    					}
    				}
    			} catch (TVException e) {
    				ULog.error(e.getMessage());
    				e.printStackTrace();
    			} catch (JSONException e) {
    				ULog.error(e.getMessage());
    				e.printStackTrace();
    			}
    			ULog.debug("intervale Time -->"+Util.getPushInterval(service.getBaseContext()));
    			try {
    				// An interrupt ends this sleep early. The exception is swallowed, so the loop
    				// then rechecks running.
    				Thread.sleep(Util.getPushInterval(service.getBaseContext()));
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    		}
    	}

    }

    /**
     * Callbacks from MsgClient. An error or a failed login schedules a LOGIN retry after 5 s.
     * Action 07 maps the first comma-separated field of its param to a TV state: "0" is on, "2" is
     * sleep, anything else is off. Action 17 reports a software version; 04 and all other actions
     * are ignored.
     */
    static class TvMsgRecevier implements MsgNotifier {
    		final TYSXService service;

    		TvMsgRecevier(TYSXService service) {
    			this.service = service;
    		}

    		@Override
    		public void onError(Throwable arg0) {
    			ULog.error("TvMsgRecevier--> onError :"+arg0.getLocalizedMessage());
    			ULog.error("TvMsgRecevier--> onError :"+arg0.getMessage());
    			ULog.error("TvMsgRecevier--> onError :"+arg0.toString());
    			arg0.printStackTrace();

    			if(service.tvPushActionsHandler!=null)
    			{
    				service.tvPushActionsHandler.sendEmptyMessageDelayed(TvPushActionsHandler.LOGIN, 5000);
    			}
    		}

    		@Override
    		public void onLogin(MPLoginStatus arg0) {
    			ULog.error("TvMsgRecevier--> onLogin arg0.getStatus = "+arg0.getStatus());

    			// Clearing queued LOGIN retries first keeps a retry posted by onError from logging
    			// in a second time after this result.
    			service.tvPushActionsHandler.removeMessages(TvPushActionsHandler.LOGIN);

    			if(arg0.getStatus().equals("0")) {
    				// Logged in: the heartbeat (KEEP_ACTIVE re-posts itself every 30 s) keeps the session alive.
    				service.tvPushActionsHandler.removeMessages(TvPushActionsHandler.KEEP_ACTIVE);
    				service.tvPushActionsHandler.sendEmptyMessage(TvPushActionsHandler.KEEP_ACTIVE);
    				return;
    			}

    			service.tvPushActionsHandler.sendEmptyMessageDelayed(TvPushActionsHandler.LOGIN, 5000);
    		}

    		@Override
    		public void receiveMessage(MPBaseMessage arg0) {
    			MPCmdMessage mpCmdMessage = (MPCmdMessage)arg0;
    			ULog.error("TvMsgRecevier--> receiveMessage mpCmdMessage = "+mpCmdMessage.getAction()+" "+mpCmdMessage.getParam());
    			if ("07".equals(mpCmdMessage.getAction()) && service.tvPushActionsHandler != null) {
    				String param = mpCmdMessage.getParam();
    				String[] params = param.split(",");
    				if (Integer.valueOf(params[0]) == 0) {
    					service.tvPushActionsHandler.sendEmptyMessage(TvPushActionsHandler.TV_ON);
    				} else if (2 == Integer.valueOf(params[0])) {
    					service.tvPushActionsHandler.sendEmptyMessage(TvPushActionsHandler.TV_SLEEP);
    				} else {
    					service.tvPushActionsHandler.sendEmptyMessage(TvPushActionsHandler.TV_OFF);
    				}
    			}else if (!"04".equals(mpCmdMessage.getAction())) {
    				if (service.tvPushActionsHandler != null) {
    					if ("17".equals(mpCmdMessage.getAction())) {
    						service.tvPushActionsHandler.sendEmptyMessage(TvPushActionsHandler.TV_SOFTWARE_VERSION);
    					}

    				}
    			}

    		}

    	}

    /**
     * Each outgoing command sets a two-digit action code and the string param on the shared
     * cmdMessage, then sends it. VOLUME_ADD sends 00, VOLUME_SUBSTRACT 01, VOLUME_MUTE 02, VOLUME
     * 03, LOCATION 04, SOS 05, PLAY_MODE 08, PLAY_RESULEUTION 09 and SPEED 21. Send failures are
     * only printed. TV state messages set tvStatus and broadcast it to PushActivityOld.
     */
    @SuppressLint("HandlerLeak")
    static class TvPushActionsHandler extends Handler {

    		static final int TV_ON = 4350;
    		static final int TV_SLEEP = 4351;
    		static final int TV_OFF = 4352;
    		static final int LOGIN = 4309;
    		static final int TV_PUSH_OFF = 4310;
    		static final int PLAY_MODE = 4308;
    		static final int VOLUME = 4303;
    		static final int LOCATION = 4304;
    		static final int SOS = 4305;
    		static final int SPEED = 4306;
    		static final int PLAY_RESULEUTION = 4312;
    		static final int VOLUME_ADD = 4300;
    		static final int VOLUME_SUBSTRACT = 4301;
    		static final int VOLUME_MUTE = 4302;
    		static final int KEEP_ACTIVE = 4010;
    		static final int TV_SOFTWARE_VERSION = 4353;
    		static final int SHOW_TIP = 4360;

    		final TYSXService service;

    		TvPushActionsHandler(TYSXService service) {
    			this.service = service;
    		}

    		@Override
    		public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		ULog.info("HANDER_COMMAND_ACTION = " + msg.what + ",msg = " + (String) msg.obj );
    		switch (msg.what) {
            case VOLUME_ADD :
            service.cmdMessage.setAction("00");
            service.cmdMessage.setParam((String)msg.obj);

            try {
    			service.msgClient.sendMsg(service.cmdMessage);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    			break;

            case VOLUME_SUBSTRACT:
            	service.cmdMessage.setAction("01");
            	service.cmdMessage.setParam((String)msg.obj);
            try {
    			service.msgClient.sendMsg(service.cmdMessage);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            	break;

            case VOLUME_MUTE:
            	service.cmdMessage.setAction("02");
            	service.cmdMessage.setParam((String)msg.obj);

            try {
    			service.msgClient.sendMsg(service.cmdMessage);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            	break;

            case VOLUME:
            	service.cmdMessage.setAction("03");
            	service.cmdMessage.setParam((String)msg.obj);

            try {
    			service.msgClient.sendMsg(service.cmdMessage);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            	break;

            case LOCATION:
            	service.cmdMessage.setAction("04");
            	service.cmdMessage.setParam((String)msg.obj);

            try {
    			service.msgClient.sendMsg(service.cmdMessage);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            	break;

            case SOS:
            	service.cmdMessage.setAction("05");
            	service.cmdMessage.setParam((String)msg.obj);

            try {
    			service.msgClient.sendMsg(service.cmdMessage);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            	break;
    		case SPEED:
    			ULog.info("HANDLER_COMMAND_ACTION_PUSH 视频控制命令 推送到tv端 = "+msg.obj);
    			//发送命令
    			service.cmdMessage.setAction("21");
    			service.cmdMessage.setParam((String)msg.obj);
    			try {
    			service.msgClient.sendMsg(service.cmdMessage);
    		} catch (Exception e) {
    			e.printStackTrace();
    		ULog.error(e.toString());

    		}
    			break;

    			case TV_SLEEP:
    				//send broadcast
    				TYSXService.tvStatus = 2;
    				service.sendBroadcast(new Intent("com.zalvafen.tyikty.PushActivityOld").putExtra("TVStatus", TYSXService.tvStatus));
    				break;

    			case TV_OFF:
    				//send broadcast
    				TYSXService.tvStatus = 1;
    				service.sendBroadcast(new Intent("com.zalvafen.tyikty.PushActivityOld").putExtra("TVStatus", TYSXService.tvStatus));
    				break;

    			case TV_ON:
    				//send broadcast
    				TYSXService.tvStatus = 0;
    				service.sendBroadcast(new Intent("com.zalvafen.tyikty.PushActivityOld").putExtra("TVStatus", TYSXService.tvStatus));
    				break;
    			case PLAY_MODE:
    				service.cmdMessage.setAction("08");
    				service.cmdMessage.setParam((String)msg.obj);

    				try {
    					service.msgClient.sendMsg(service.cmdMessage);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				break;
    			case PLAY_RESULEUTION:
    				service.cmdMessage.setAction("09");
    				service.cmdMessage.setParam((String)msg.obj);

    				try {
    					service.msgClient.sendMsg(service.cmdMessage);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				break;
    			case LOGIN:
    				// Drops other queued LOGIN messages, such as a delayed retry, so that a burst
    				// of them leads to one initTvClient call.
    				removeMessages(LOGIN);
    				ULog.info("HANDLER_COMMAND_ACTION_LOGIN 登录视频视频控制平台");
    				service.initTvClient();
    				break;

    				case KEEP_ACTIVE:

    					try {
    						// The heartbeat goes over HTTP, separate from the MsgClient socket,
    						// and its reply is checked by JsonAnalytic; a TVException is only
    						// logged.
    						JsonAnalytic.getInstance().parseCodeMessage(new HttpActions(service.getApplicationContext()).sendHeart(service.getApplication()));
    					}
    					catch (TVException e)
    					{
    						ULog.verbose(e.toString());
    					}
    					// Re-posts itself every 30 seconds, after a successful or a failed
    					// heartbeat alike.
    					sendEmptyMessageDelayed(KEEP_ACTIVE, 30000);
    					break;

    				case TV_PUSH_OFF:
    					// After logout the client is null, so onStartCommand stops posting
    					// commands until a new LOGIN.
    					if(service.msgClient != null){
    						service.msgClient.logout();
    						service.msgClient = null;
    					}
    					break;
            case TV_SOFTWARE_VERSION:
    			//send broadcast
    			TYSXService.tvStatus = 3;
    			service.sendBroadcast(new Intent("com.zalvafen.tyikty.PushActivityOld").putExtra("TVStatus", TYSXService.tvStatus));
            	break;
            case SHOW_TIP:
    			// The toast text is read from a string resource through its numeric id.
    			new DialogFactory(service.getApplicationContext()).showToast(service.getString(2131558877), Toast.LENGTH_SHORT);
    			break;
            default:
            	break;
            }
    		}

    	}
}
