package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.reporter.ReporterLocalData;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.Util;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 1-5 and 53: the start, the offline start, the guide, updates, the side menus, exit and cache. */
public class StartAndShellTest extends AppTestBase {

    /** Job 1: the launcher start signs in silently with the saved account and loads the start data. */
    @Test
    public void startTheApp() throws Exception {
        Util.saveUserName(context, "13800000000");
        Util.savePassword(context, "123456");
        final Activity main = startApp();
        assertEquals(MainActivity.class, main.getClass());
        assertFalse(Util.getToken(context).isEmpty());
        assertFalse(Util.getUserId(context).isEmpty());
        assertTrue(Util.isLoggedIn(context));
        assertTrue(server.getRequestLog().toString().contains("/service/user/userLogin"));
        assertFalse(Util.getImageUrls(context).isEmpty());
        waitFor("the start tables", new Callable<Boolean>() {
            public Boolean call() {
                return LiveChannels.getAllLiveChannels(context).size() > 0
                        && FreeLiveId.getFreeLiveIdByLiveId(context, "30000001") != null
                        && FreeProductId.containsFreeProductId(context, "1000000001");
            }
        });
        // the service, the report alarm (30 s on) and, on this first start, the shortcut
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(TYSXService.class.getName(), service.getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent report = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReporterLocalData.class.getName(), report.getComponent().getClassName());
        assertEquals(ReporterLocalData.ACTION_REPORT_LOG, report.getAction());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 20000);
        assertTrue(broadcasts().contains("com.android.launcher.action.INSTALL_SHORTCUT"));
        waitFor("the appStart statistics", new Callable<Boolean>() {
            public Boolean call() { return server.getStatsReports().toString().contains("appStart"); }
        });
    }

    private String broadcasts() {
        StringBuilder b = new StringBuilder();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            b.append(i.getAction()).append('\n');
        }
        return b.toString();
    }
}
