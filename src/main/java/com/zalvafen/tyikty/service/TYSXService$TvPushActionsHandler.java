package com.zalvafen.tyikty.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

@SuppressLint("HandlerLeak")
class TYSXService$TvPushActionsHandler extends Handler {
		
		/**
		 * Handler what codes. The sending cases map them to protocol actions: VOLUME_ADD "00",
		 * VOLUME_SUBSTRACT "01", VOLUME_MUTE "02", VOLUME "03", LOCATION "04", SOS "05", PLAY_MODE
		 * "08", PLAY_RESULEUTION "09", SPEED "21".
		 */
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

		TYSXService$TvPushActionsHandler(TYSXService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a String or null, or this cast throws.
		ULog.info("HANDER_COMMAND_ACTION = " + msg.what + ",msg = " + (String) msg.obj );
		switch (msg.what) {
        // Sending cases reuse the one cmdMessage and need msgClient and cmdMessage from
        // initTvClient. Send failures are only printed.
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
			
			// State cases store tvStatus and broadcast it to the push screen.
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
				// Drops queued retries so that only this login runs.
				removeMessages(LOGIN);
				ULog.info("HANDLER_COMMAND_ACTION_LOGIN 登录视频视频控制平台");
				service.initTvClient();
				break;
				
				case KEEP_ACTIVE:

					try {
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
					// Clears the client so that the next LOGIN builds a new one.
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
			new DialogFactory(service.getApplicationContext()).showToast(service.getString(2131558877), 0);
			break;
        default:
        	break;
        }
		}

	}
