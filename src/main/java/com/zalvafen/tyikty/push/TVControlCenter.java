package com.zalvafen.tyikty.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvafen.tyikty.service.TYSXService;

/**
 * Control of the user's TV box through the push server; the session itself lives in TYSXService
 * (MsgClient), which takes its orders as start commands.
 */
public class TVControlCenter {
    /** TYSXService's start command for the TV push client, with the bundle "tv_push". */
    private static final int ACTION_TYPE_TV_PUSH = 100;
    /** TYSXService.TvPushActionsHandler.LOGIN */
    private static final int LOGIN = 4309;

    private static TVControlCenter instance = null;
    private final Context context;

    private TVControlCenter(Context context) {
        this.context = context;
    }

    public static synchronized TVControlCenter getInstance(Context context) {
        if (instance == null) {
            instance = new TVControlCenter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Logs in to the push server, which opens the TV box control session; TV state reports then
     * arrive as the broadcast com.zalvafen.tyikty.PushActivityOld.
     */
    public void startTvControl() {
        Bundle bundle = new Bundle();
        bundle.putInt("action", LOGIN);
        Intent intent = new Intent(context, TYSXService.class);
        intent.putExtra("TysxService_action_type", ACTION_TYPE_TV_PUSH);
        intent.putExtra("tv_push", bundle);
        context.startService(intent);
    }
}
