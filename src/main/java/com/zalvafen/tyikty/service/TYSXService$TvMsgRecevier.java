package com.zalvafen.tyikty.service;

import com.zalvafen.mp.biz.message.MPBaseMessage;
import com.zalvafen.mp.biz.message.MPCmdMessage;
import com.zalvafen.mp.biz.message.MPLoginStatus;
import com.zalvafen.mp.client.MsgNotifier;
import com.zalvafen.tyikty.utils.ULog;

class TYSXService$TvMsgRecevier implements MsgNotifier {
		final TYSXService service;

		TYSXService$TvMsgRecevier(TYSXService service) {
			this.service = service;
		}

		@Override
		public void onError(Throwable arg0) {
			ULog.error("TvMsgRecevier--> onError :"+arg0.getLocalizedMessage());
			ULog.error("TvMsgRecevier--> onError :"+arg0.getMessage());
			ULog.error("TvMsgRecevier--> onError :"+arg0.toString());
			arg0.printStackTrace();
			
			// Any client error schedules a login retry after 5 seconds while the handler exists.
			if(service.tvPushActionsHandler!=null)
			{
				service.tvPushActionsHandler.sendEmptyMessageDelayed(TYSXService$TvPushActionsHandler.LOGIN, 5000);
			}
		}

		@Override
		public void onLogin(MPLoginStatus arg0) {
			ULog.error("TvMsgRecevier--> onLogin arg0.getStatus = "+arg0.getStatus());
			
			// Clearing pending LOGIN first keeps at most one retry queued. Status "0" means the
			// login succeeded and needs no retry.
			service.tvPushActionsHandler.removeMessages(TYSXService$TvPushActionsHandler.LOGIN);
			
			if(arg0.getStatus().equals("0")) {
				// Logged in: the heartbeat (KEEP_ACTIVE re-posts itself every 30 s) keeps the session alive.
				service.tvPushActionsHandler.removeMessages(TYSXService$TvPushActionsHandler.KEEP_ACTIVE);
				service.tvPushActionsHandler.sendEmptyMessage(TYSXService$TvPushActionsHandler.KEEP_ACTIVE);
				return;
			}
			
			service.tvPushActionsHandler.sendEmptyMessageDelayed(TYSXService$TvPushActionsHandler.LOGIN, 5000);
		}

		@Override
		public void receiveMessage(MPBaseMessage arg0) {
			// The cast assumes every message is an MPCmdMessage.
			MPCmdMessage mpCmdMessage = (MPCmdMessage)arg0;
			ULog.error("TvMsgRecevier--> receiveMessage mpCmdMessage = "+mpCmdMessage.getAction()+" "+mpCmdMessage.getParam());
			if ("07".equals(mpCmdMessage.getAction()) && service.tvPushActionsHandler != null) {
				String param = mpCmdMessage.getParam();
				// For action "07" the first comma field selects the state: 0 is on, 2 is sleep,
				// anything else is off. For example, "2,x" gives TV_SLEEP. A non-numeric field
				// throws NumberFormatException.
				String[] params = param.split(",");
				if (Integer.valueOf(params[0]) == 0) {
					service.tvPushActionsHandler.sendEmptyMessage(TYSXService$TvPushActionsHandler.TV_ON);
				} else if (2 == Integer.valueOf(params[0])) {
					service.tvPushActionsHandler.sendEmptyMessage(TYSXService$TvPushActionsHandler.TV_SLEEP);
				} else {
					service.tvPushActionsHandler.sendEmptyMessage(TYSXService$TvPushActionsHandler.TV_OFF);
				}
			}else if (!"04".equals(mpCmdMessage.getAction())) {
				if (service.tvPushActionsHandler != null) {
					if ("17".equals(mpCmdMessage.getAction())) {
						service.tvPushActionsHandler.sendEmptyMessage(TYSXService$TvPushActionsHandler.TV_SOFTWARE_VERSION);
					}

				}
			}

		}

	}
