package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalvafen.tyikty.asynctasks.UpdateTask;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.reporter.ReporterLocalData;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.SingleGallery;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start, the offline start, the guide, updates, the side menus, exit and cache. */
public class StartAndShellTest extends AppTestBase {

    /** The launcher start signs in silently with the saved account and loads the start data. */
    @Test
    public void startTheApp() throws Exception {
        Util.saveUserName(context, "13800000000");
        Util.savePassword(context, "123456");
        final int starts = statsCount("\"appStart\"");
        final Activity main = startApp();
        assertEquals(MainActivity.class, main.getClass());
        assertFalse(Util.getToken(context).isEmpty());
        assertFalse(Util.getUserId(context).isEmpty());
        assertTrue(Util.isLoggedIn(context));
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
            public Boolean call() { return statsCount("\"appStart\"") > starts; }
        });
        // the next start's splash begins with the first of the frames it stored
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        List<android.graphics.Bitmap> frames = ReflectionHelpers.getField(again, "bitmaps");
        assertTrue(frames.size() > 1);
        assertEquals(frames.get(0), ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                again.findViewById(R.id.splashImage)).getDrawable()).getBitmap());
    }

    /** A start that is left before its splash ends (its screen destroyed) opens no main screen later. */
    @Test
    public void aStartLeftEarlyOpensNothing() throws Exception {
        final ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        c.pause().stop().destroy();
        waitFor("the start data", new Callable<Boolean>() {
            public Boolean call() { return ReflectionHelpers.<Boolean>getField(c.get(), "loadDone"); }
        });
        long end = System.currentTimeMillis() + 2500; // past the splash timer's first tick
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(c.get().getApplication()).getNextStartedActivity());
    }

    /** Without network the start offers settings, the downloaded videos or exit. */
    @Test
    public void startWithoutNetworkAndGoOffline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        LoadingActivity loading = launch(LoadingActivity.class, launcher);
        click(shownInDialog(R.id.btn_dialog_exit_forever));
        assertEquals(Settings.ACTION_SETTINGS, nextStarted(loading).getAction());

        loading = launch(LoadingActivity.class, launcher);
        click(shownInDialog(R.id.btn_dialog_abandon));
        Activity downloads = follow(loading);
        assertEquals(DownloadActivity.class, downloads.getClass());
        assertTrue(loading.isFinishing());

        loading = launch(LoadingActivity.class, launcher);
        click(shownInDialog(R.id.btn_dialog_close));
        assertTrue(loading.isFinishing());
        waitFor("the appExit statistics", new Callable<Boolean>() {
            public Boolean call() { return server.getStatsReports().toString().contains("offlineDialogClose"); }
        });
    }

    /** The first start shows the guide; swiping to its last page and touching it, or skip, ends the guide. */
    @Test
    public void firstRunGuide() throws Exception {
        Activity main = startApp();
        GuideActivity guide = (GuideActivity) follow(main);
        SingleGallery gallery = (SingleGallery) guide.findViewById(R.id.splash_gallery);
        assertEquals(3, gallery.getCount());
        // a tap turns one page, a fling the next
        gallery.performItemClick(gallery.getSelectedView(), 0, 0);
        assertEquals(1, gallery.getSelectedItemPosition());
        gallery.onFling(null, null, -2000f, 0f);
        waitFor("the last page", new Callable<Boolean>() {
            public Boolean call() { return broadcasts().contains("first_login_action"); }
        });
        assertEquals(2, gallery.getSelectedItemPosition());
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        assertTrue(guide.isFinishing());
        assertFalse(Util.shouldShowGuide(context));
        // skip ends it for good as well
        Util.setShowGuide(context, true);
        GuideActivity skipped = launch(GuideActivity.class, new Intent(context, GuideActivity.class));
        click(skipped.findViewById(R.id.splash_skip));
        assertTrue(skipped.isFinishing());
        assertFalse(Util.shouldShowGuide(context));
    }

    /** The start offers the newer version; "update now" downloads it in the dialog, then installs. */
    @Test
    public void updateTheAppFromTheStart() throws Exception {
        server.setLatestVersion("9.9", 1);
        LoadingActivity.fakeUpgradeData = new HttpActions(context).updateApp(context);
        try {
            startApp();
        } finally {
            noUpdate();
        }
        assertNotNull(findText(shownInDialog(R.id.tv_dialog_description), "9.9"));
        click(shownInDialog(R.id.btn_dialog_agree));
        final View install = dialogWith(R.id.btn_dialog_agree).findViewById(R.id.install);
        waitFor("the downloaded version", new Callable<Boolean>() { public Boolean call() { return install.isShown(); } });
        DownloadInfo row = Downloads.getDownloadByContentId(context,
                new DownloadInfo(context, server.getBaseUrl() + "/files/tyikty-9.9.apk").contentId);
        assertEquals(3, row.status);
        assertTrue(new File(row.filePath).length() > 0);
        click(install);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(row.filePath, installer.getData().getPath());
    }

    /** Settings -> check update finds the newer version and downloads it with progress in a notification. */
    @Test
    public void checkForAnUpdateInSettings() throws Exception {
        final MainActivity main = (MainActivity) startApp();
        shadowOf(main.getApplication()).clearNextStartedActivities(); // the guide
        openMenu(main);
        clickRow(main.getLocalActivityManager().getActivity("main_menu").getWindow().getDecorView(), "个人中心");
        shows(main, UserCenterNewActivity.class);
        click(main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.header_settings));
        Activity settings = follow(main);
        assertEquals(SystemSettingActivity.class, settings.getClass());
        // the version the app runs is the latest
        UpdateTask.sUnitTestFakeUpgradeData = new HttpActions(context).updateApp(context);
        click(settings.findViewById(R.id.system_setting_update_view));
        waitFor("no update", new Callable<Boolean>() {
            public Boolean call() { return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    context.getString(R.string.no_update)) != null; }
        });
        // a newer one is published
        server.setLatestVersion("9.9", 2);
        try {
            UpdateTask.sUnitTestFakeUpgradeData = new HttpActions(context).updateApp(context);
            click(settings.findViewById(R.id.system_setting_update_view));
            waitFor("the update dialog", new Callable<Boolean>() {
                public Boolean call() { return findText(dialogWith(R.id.btn_dialog_agree).getWindow().getDecorView(), "9.9") != null; }
            });
        } finally {
            noUpdate();
        }
        // the update is required (2): Back leaves its dialog up
        dialogWith(R.id.btn_dialog_agree).onBackPressed();
        click(shownInDialog(R.id.btn_dialog_agree));
        final Intent[] installer = new Intent[1];
        waitFor("the installer", new Callable<Boolean>() {
            public Boolean call() {
                installer[0] = shadowOf(main.getApplication()).getNextStartedActivity();
                return installer[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        DownloadInfo row = Downloads.getDownloadByContentId(context,
                new DownloadInfo(context, server.getBaseUrl() + "/files/tyikty-9.9.apk").contentId);
        assertEquals(3, row.status);
        assertEquals(row.filePath, installer[0].getData().getPath());
        waitFor("the update report", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /service/log/downloadLog"); }
        });
    }

    /** The stand-in and the app's test switch answer "no newer version" again, as for every other test. */
    private static void noUpdate() {
        server.setLatestVersion("1.0", 1);
        LoadingActivity.fakeUpgradeData = null;
        UpdateTask.sUnitTestFakeUpgradeData = null;
    }

    /** The home page's left button opens the menu; each menu entry swaps the embedded screen. */
    @Test
    public void navigateWithTheSideMenus() throws Exception {
        final MainActivity main = (MainActivity) startApp();
        shadowOf(main.getApplication()).clearNextStartedActivities(); // the guide
        LocalActivityManager screens = main.getLocalActivityManager();
        click(screens.getActivity("main_page").findViewById(R.id.backimagebutton));
        waitFor("the menu", new Callable<Boolean>() { public Boolean call() { return main.isMenuShowing(); } });
        
        View menu = screens.getActivity("main_menu").getWindow().getDecorView();
        clickRow(menu, "个人中心");
        shows(main, UserCenterNewActivity.class);
        assertFalse(main.isMenuShowing());
        back(main);
        shows(main, MainPageActivity.class);
        openMenu(main);
        clickRow(menu, "更多分类");
        shows(main, NewspaperSubscriptionsActivity.class);
        openMenu(main);
        clickRow(menu, "特色");
        shows(main, MainPageActivity.class);
        // the categories from OMS: a special area loads in place (msg 10), a list opens its screen
        openMenu(main);
        clickRow(menu, "亚洲杯专区");
        shows(main, WorldCupActivityOther.class);
        openMenu(main);
        clickRow(menu, "电影");
        assertEquals(ComplexListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // the right menu: hot events (msg 8) and the world cup (msg 7)
        Activity fixedMenu = screens.getActivity("main_menu_fixed");
        click(fixedMenu.findViewById(R.id.main_menu_hot_event));
        shows(main, HotEventActivity.class);
        back(main);
        shows(main, MainPageActivity.class);
        final int worldCupLoads = java.util.Collections.frequency(server.getRequestLog(), "GET /clt4/home/clt4/sjb/wc/index.json");
        click(fixedMenu.findViewById(R.id.main_menu_world_cup));
        shows(main, WorldCupActivity.class);
        waitFor("the world cup index", new Callable<Boolean>() {
            public Boolean call() {
                return java.util.Collections.frequency(server.getRequestLog(), "GET /clt4/home/clt4/sjb/wc/index.json") > worldCupLoads;
            }
        });
    }

    /** The options menu clears the cache; Back or the menu's exit asks, and exit closes every screen. */
    @Test
    public void exitTheAppOrClearCacheFromTheMenu() throws Exception {
        MainActivity main = (MainActivity) startApp();
        final int exits = statsCount("\"appExit\"");
        ServiceController<TYSXService> service = ServiceAndReceiversTest.startedService();
        DownloadInfo running = new DownloadInfo(context, server.getBaseUrl() + "/media/20000001.mp4");
        running.status = 1;
        Downloads.insertDownload(context, running);
        final Activity home = main.getLocalActivityManager().getActivity("main_page");
        File images = new File(context.getCacheDir(), "images");
        images.mkdirs();
        new FileOutputStream(new File(images, "cached.png")).close();
        shadowOf(home).clickMenuItem(R.id.action_clear);
        waitFor("the cleared cache", new Callable<Boolean>() {
            public Boolean call() { return context.getString(R.string.clear_cache_done).equals(ShadowToast.getTextOfLatestToast()); }
        });
        assertFalse(new File(images, "cached.png").exists());

        back(main);
        click(shownInDialog(R.id.btn_exit_ok)); // stay
        assertFalse(main.isFinishing());
        shadowOf(home).clickMenuItem(R.id.action_exit);
        click(shownInDialog(R.id.btn_exit_dismiss)); // exit
        assertTrue(main.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(2, Downloads.getDownloadByContentId(context, running.contentId).status);
        waitFor("the appExit statistics", new Callable<Boolean>() {
            public Boolean call() { return statsCount("\"appExit\"") > exits; }
        });
        ServiceAndReceiversTest.stopPolling(service);
    }

    /** Clicks the menu row that shows the text. */
    private static void clickRow(final View menu, final String text) throws Exception {
        waitFor("the row " + text, new Callable<Boolean>() { public Boolean call() { return findText(menu, text) != null; } });
        View row = findText(menu, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        click(row);
    }

    /** Waits until the container shows an embedded screen of the class. */
    private static void shows(final MainActivity main, final Class<?> cls) throws Exception {
        waitFor(cls.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                Activity a = main.getLocalActivityManager().getCurrentActivity();
                return a != null && a.getClass() == cls && a.getWindow().getDecorView().isShown();
            }
        });
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the left menu the way every tab's menu button does (message 6 to the container). */
    private static void openMenu(final MainActivity main) throws Exception {
        ((BaseApplication) main.getApplication()).getHandler().sendEmptyMessage(6);
        waitFor("the menu", new Callable<Boolean>() { public Boolean call() { return main.isMenuShowing(); } });
    }

    /** The latest showing dialog that holds the view id (a loading dialog may show above it). */
    private static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** A view of a showing dialog, which the user can see. */
    private static View shownInDialog(int id) {
        View v = dialogWith(id).findViewById(id);
        assertTrue("shown: " + v, v.isShown());
        return v;
    }

    /** How often the text occurs in the statistics the stand-in received. */
    static int statsCount(String text) {
        return server.getStatsReports().toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private String broadcasts() {
        StringBuilder b = new StringBuilder();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            b.append(i.getAction()).append('\n');
        }
        return b.toString();
    }
}
