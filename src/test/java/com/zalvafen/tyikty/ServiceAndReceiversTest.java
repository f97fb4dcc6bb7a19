package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zalvafen.dlnalibaray.ServerFinder;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.video.stats.TysxStats;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import renderer.RendererStub;

/** The boot receiver, the background service and the Wi-Fi receiver. */
public class ServiceAndReceiversTest extends AppTestBase {

    /** After boot the alarm starts TYSXService two minutes on, then every hour. */
    @Test
    public void bootReceiverArmsTheService() throws Exception {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(TYSXService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * The service started at launch polls for push messages (and stops and starts again from the
     * settings), runs the downloads handed to it, hands the collected actions to the statistics on its timer,
     * and resumes an interrupted upgrade download when the network returns.
     */
    @Test
    public void backgroundServiceWorks() throws Exception {
        startApp();
        int before = polls();
        ServiceController<TYSXService> controller = startedService();
        final TYSXService service = controller.get();
        pollsAfter(before);
        // push off and on again, as the settings screen asks
        controller.withIntent(new Intent(context, TYSXService.class).setAction(SystemSettingActivity.PUSH_ACTION)
                .setFlags(1)).startCommand(0, 2);
        assertNull(ReflectionHelpers.getField(service, "notifiThread"));
        before = polls();
        controller.withIntent(new Intent(context, TYSXService.class).setAction(SystemSettingActivity.PUSH_ACTION)
                .setFlags(0)).startCommand(0, 3);
        pollsAfter(before);

        // a download handed over by DownloadHelper runs in the service's queue (the SD card is in)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle b = new Bundle();
        b.putString("contentId", "20000001");
        b.putString("contentName", "星际旅行");
        b.putString("contentUrl", server.getBaseUrl() + "/media/20000001.mp4");
        final DownloadInfo video = new DownloadInfo(context, b);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        DownloadHelper.startDownload(context, video, null, "test");
        final Intent[] handOff = new Intent[1];
        waitFor("the hand-off", new Callable<Boolean>() {
            public Boolean call() {
                handOff[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                return handOff[0] != null;
            }
        });
        controller.withIntent(handOff[0]).startCommand(0, 4);
        waitFor("the finished download", new Callable<Boolean>() {
            public Boolean call() { return Downloads.getStatusByContentId(context, video.contentId) == 3; }
        });
        assertTrue(new File(video.filePath).length() > 0);

        // the 10-minute timer's message hands the collected actions to the statistics
        final int events = StartAndShellTest.statsCount("\"id\":22,");
        BaseApplication.getInstance().getActionReports().add(new ActionReport(22, null));
        ((Handler) ReflectionHelpers.getField(service, "serviceHandler")).sendEmptyMessage(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseApplication.getInstance().getActionReports().isEmpty());
        TysxStats.startReport(context); // as MainActivity does each minute
        waitFor("the action in the statistics", new Callable<Boolean>() {
            public Boolean call() { return StartAndShellTest.statsCount("\"id\":22,") > events; }
        });

        // an upgrade download that broke off resumes when the network returns
        final DownloadInfo upgrade = new DownloadInfo(context, server.getBaseUrl() + "/files/tyikty-9.9.apk");
        upgrade.status = 2;
        Downloads.insertDownload(context, upgrade);
        TYSXService.currentDownloadId = Downloads.getDownloadByContentId(context, upgrade.contentId).id;
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the resumed upgrade", new Callable<Boolean>() {
            public Boolean call() { return Downloads.getStatusByContentId(context, upgrade.contentId) == 3; }
        });
        assertTrue(new File(upgrade.filePath).length() > 0);
        stopPolling(controller);
    }

    /** Once the main screen runs, Wi-Fi going down clears the found TVs and coming back finds them again. */
    @Test
    public void wifiChangeRestartsTheTvSearch() throws Exception {
        RendererStub tv = new RendererStub("TV");
        tv.start();
        try {
            startApp();
            waitFor("the TV", new Callable<Boolean>() { public Boolean call() { return !ServerFinder.getMediaRenderList().isEmpty(); } });
            context.sendBroadcast(wifi(NetworkInfo.State.DISCONNECTED));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ServerFinder.getMediaRenderList().isEmpty());
            context.sendBroadcast(wifi(NetworkInfo.State.CONNECTED));
            waitFor("the TV again", new Callable<Boolean>() { public Boolean call() { return !ServerFinder.getMediaRenderList().isEmpty(); } });
        } finally {
            tv.stop();
        }
    }

    private static Intent wifi(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    private static int polls() {
        return Collections.frequency(server.getRequestLog(), "GET /pushService/push/clientreceive.msp");
    }

    private static void pollsAfter(final int before) throws Exception {
        waitFor("a push poll", new Callable<Boolean>() { public Boolean call() { return polls() > before; } });
    }

    static void stopPolling(ServiceController<TYSXService> controller) {
        Context context = RuntimeEnvironment.getApplication();
        controller.withIntent(new Intent(context, TYSXService.class).setAction(SystemSettingActivity.PUSH_ACTION)
                .setFlags(1)).startCommand(0, 99);
    }

    /** Creates TYSXService from the start the app asked for, as the system would. */
    static ServiceController<TYSXService> startedService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the download queue is a process-wide singleton: a new process starts without one
        ReflectionHelpers.setStaticField(Class.forName("com.zalvafen.tyikty.service.TYSXService$DownloadControll"),
                "instance", null);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TYSXService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(TYSXService.class, start).create().startCommand(0, 1);
    }
}
