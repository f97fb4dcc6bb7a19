package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zalvafen.tyikty.appwidget.AppWidget4x1Provider;
import com.zalvafen.tyikty.appwidget.AppWidget4x1Service;
import com.zalvafen.tyikty.appwidget.AppWidget4x2Provider;
import com.zalvafen.tyikty.appwidget.AppWidget4x2Service;
import com.zalvafen.tyikty.beans.AppWidgetBean;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;

import java.util.concurrent.Callable;
import org.junit.Test;
import renderer.RendererStub;
import pushserver.PushServerStub;
import com.zalvafen.mp.client.MsgClient;
import com.zalvafen.tyikty.utils.Util;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

/** Home-screen widgets, push to a TV, settings, feedback, help, events, tabs, provider, stats. */
public class SettingsWidgetsAndPushTest extends AppTestBase {

    /* ------------------------------------------------------------------ helpers */

    /** Runs the service the app started last (as the system would), with that intent. */
    private <T extends Service> T runStartedService(Class<T> cls) {
        Intent started = lastStartedService();
        assertNotNull("a started service", started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T s = Robolectric.buildService(cls, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    protected static RendererStub tv;

    /** A DLNA renderer on loopback, up before the app's first search (which runs once per process). */
    @org.junit.Before
    public void startRenderer() {
        if (tv == null) {
            tv = new RendererStub("Living Room TV");
            tv.start();
        }
    }

    /** Clicks the view that shows text s (the nearest clickable ancestor, or the list row holding it). */
    protected static void clickText(View root, String s) {
        View v = findText(root, s);
        assertNotNull("a view showing " + s, v);
        while (v != null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (v.hasOnClickListeners()) {
                click(v);
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("nothing clickable shows " + s, false);
    }

    /** Logs in with the stored test account through the app's login screen (as the user centre opens it). */
    protected void logIn() throws Exception {
        Activity login = launch(LoginAndRegisterActivity.class, new Intent(context, LoginAndRegisterActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.login_account_input)).setText("13800000000");
        ((android.widget.EditText) login.findViewById(R.id.login_password_input)).setText("123456");
        click(login.findViewById(R.id.login_submit_button));
        waitFor("the login", new Callable<Boolean>() {
            public Boolean call() { return com.zalvafen.tyikty.utils.Util.isLoggedIn(context); }
        });
        drainStarted();
    }

    /** Forgets the activities started so far, so that nextStarted/follow see only what comes next. */
    protected void drainStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf((android.app.Application) context).getNextStartedActivity() != null) { }
    }

    /** Taps the item whose text view textId shows text (its nearest ancestor that takes clicks). */
    protected static void clickItem(final View root, final int textId, final String text) throws Exception {
        final View[] found = new View[1];
        waitFor("an item " + text, new Callable<Boolean>() {
            public Boolean call() { return (found[0] = findWithText(root, textId, text)) != null; }
        });
        for (View v = found[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                click(v);
                return;
            }
        }
        assertTrue("nothing clickable shows " + text, false);
    }

    private static View findWithText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findWithText(g.getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Turns the phone to landscape: the screen handles the rotation itself (its player shows the full bars). */
    protected static void turnToLandscape(Activity a) {
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        android.content.res.Configuration land = new android.content.res.Configuration(a.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(land);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push button on the full player's left bar. */
    protected static View playerPushButton() {
        Object leftBar = org.robolectric.util.ReflectionHelpers.getField(
                com.zalvafen.mediaplayer.windows.BasePopupWindow.getInstance(), "leftBar");
        return ((android.widget.PopupWindow) leftBar).getContentView().findViewById(R.id.left_push);
    }

    /** Menu -> user centre (embedded in the main container) -> its settings button: the settings screen. */
    protected org.robolectric.android.controller.ActivityController<SystemSettingActivity> openSettings(Activity main) throws Exception {
        clickItem(main.getWindow().getDecorView(), R.id.itemtext, context.getString(R.string.la_user_center));
        Activity userCentre = ((android.app.ActivityGroup) main).getLocalActivityManager().getActivity("user_center");
        assertTrue(userCentre instanceof UserCenterNewActivity);
        drainStarted();
        click(userCentre.findViewById(R.id.header_settings));
        Intent open = nextStarted(main);
        assertEquals(SystemSettingActivity.class.getName(), open.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<SystemSettingActivity> c =
                Robolectric.buildActivity(SystemSettingActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Slides a SlipButton on or off with the finger. */
    protected static void slide(View slip, boolean on) {
        long t = android.os.SystemClock.uptimeMillis();
        slip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, on ? 10000 : 0, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picture of the home page's grid item titled title. */
    protected static void openHomeItem(final Activity main, String title) throws Exception {
        waitFor("the home page's grid", new Callable<Boolean>() {
            public Boolean call() { return find(main.getWindow().getDecorView(), R.id.gridview01) != null; }
        });
        for (View v : find(main.getWindow().getDecorView(), R.id.gridview01).getTouchables()) {
            View row = (View) v.getParent();
            if (v.getId() == R.id.item_image && text(row, R.id.item_name).equals(title)) {
                click(v);
                return;
            }
        }
        assertTrue("no home item " + title, false);
    }

    /** The service start the app asked for last (earlier ones are dropped). */
    private Intent lastStartedService() {
        Intent started = null;
        for (Intent i; (i = shadowOf((android.app.Application) context).getNextStartedService()) != null; ) {
            started = i;
        }
        return started;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Robolectric drops AppWidgetManager.updateAppWidget(ComponentName, ...) (it has no service): the
     *  system updates every widget of that provider, as here. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = ShadowWidgetHost.class)
    public void homeScreenWidgetShowsRecommendations() throws Exception {
        startApp(); // the user has started the app once: its start loaded the free products
        waitFor("the free product list", new Callable<Boolean>() {
            public Boolean call() { return FreeProductId.containsFreeProductId(context, "1000000001"); }
        });
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager sawm = shadowOf(awm);
        // The user places the 4x2 widget: the system enables the provider, then asks it to update.
        final int id = sawm.createWidget(AppWidget4x2Provider.class, R.layout.app_widget_4x2);
        assertTrue(ShadowLog.getLogsForTag("NetStat").toString().contains("0000020006"));
        runStartedService(AppWidget4x2Service.class);
        final View[] view = new View[1];
        waitFor("the widget's items", new Callable<Boolean>() {
            public Boolean call() {
                view[0] = sawm.getViewFor(id);
                // the service's thread applies the page text by text
                return text(view[0], R.id.widget_currentApp).equals("星际旅行")
                        && text(view[0], R.id.widget_pageId).equals("1/2");
            }
        });
        assertEquals("家有小事", text(view[0], R.id.widget_nextApp));
        assertTrue(server.getRequestLog().contains("GET /clt4/home/clt4/zmjl/index.json"));
        // next reaches the last page (its single item), then wraps to the first; previous wraps to the last
        int[] buttons = {R.id.appwidget_next, R.id.appwidget_next, R.id.appwidget_previews, R.id.appwidget_next};
        String[] pages = {"2/2", "1/2", "2/2", "1/2"};
        for (int i = 0; i < buttons.length; i++) {
            click(sawm.getViewFor(id).findViewById(buttons[i]));
            runStartedService(AppWidget4x2Service.class);
            assertEquals(pages[i], text(sawm.getViewFor(id), R.id.widget_pageId));
            assertEquals(i % 2 == 0 ? "城市之光" : "星际旅行", text(sawm.getViewFor(id), R.id.widget_currentApp));
        }
        // a tap on the second item opens its detail through the app's start
        click(sawm.getViewFor(id).findViewById(R.id.appwidget_next_app));
        Intent tap = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        Activity loading = follow(launch(NotificationActivity.class, tap));
        assertTrue(loading instanceof LoadingActivity);
        Activity group = follow(loading);
        assertTrue(group instanceof SlideMenuWithActivityGroup);
        Intent detail = nextStarted(group);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000010", detail.getStringExtra("contentId"));

        // The one-line 4x1 ticker shows the descriptions one by one; its tap carries the item shown.
        final int ticker = sawm.createWidget(AppWidget4x1Provider.class, R.layout.appwidget_4_1);
        runStartedService(AppWidget4x1Service.class);
        waitFor("the ticker's first item", new Callable<Boolean>() {
            public Boolean call() { return text(sawm.getViewFor(ticker), R.id.widget_content).startsWith("一支探险队"); }
        });
        click(sawm.getViewFor(ticker).findViewById(R.id.widget_next));
        runStartedService(AppWidget4x1Service.class);
        assertTrue(text(sawm.getViewFor(ticker), R.id.widget_content).startsWith("一家三代人"));
        click(sawm.getViewFor(ticker).findViewById(R.id.widget_content));
        tap = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(AppWidget4x1Provider.TAG, tap.getStringExtra("loginform"));
        assertEquals("20000010", ((AppWidgetBean) tap.getParcelableExtra("intent_widget")).getContentId());
        // removing the last widget stops its service and is reported
        new AppWidget4x1Provider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(ShadowLog.getLogsForTag("NetStat").toString().contains("0000020007"));
    }

    @Test
    public void pushAVideoToATvOverDlna() throws Exception {
        final Activity main = startApp();
        logIn();
        openHomeItem(main, "星际旅行");
        final Activity detail = follow(main);
        waitFor("the renderer", new Callable<Boolean>() {
            public Boolean call() { return !com.zalvafen.dlnalibaray.ServerFinder.getMediaRenderList().isEmpty(); }
        });
        waitFor("the video's play data", new Callable<Boolean>() {
            public Boolean call() { return com.zalvafen.mediaplayer.data.PlayData.getInstance().getPlayType() != null; }
        });
        turnToLandscape(detail);
        drainStarted();
        click(playerPushButton());
        android.widget.PopupWindow selector = shadowOf((android.app.Application) context).getLatestPopupWindow();
        clickText(selector.getContentView(), "Living Room TV");
        Activity recommend = follow(detail);
        assertTrue(recommend instanceof PushAndRecomendActivity);
        final Activity push = follow(recommend);
        assertTrue(push instanceof PushActivity);
        // the renderer gets the stream and plays it; the screen polls its position
        waitFor("the TV playing", new Callable<Boolean>() {
            public Boolean call() { return "PLAYING".equals(tv.getTransportState()); }
        });
        assertTrue(tv.getCurrentURI().contains("/media/vod/20000001_16.mp4"));
        assertTrue(tv.getCurrentURIMetaData().contains("星际旅行"));
        waitFor("the controls", new Callable<Boolean>() {
            public Boolean call() { return push.findViewById(R.id.button_up).isEnabled(); }
        });
        int volume = tv.getVolume();
        click(push.findViewById(R.id.button_up));
        waitFor("the volume up", new Callable<Boolean>() {
            public Boolean call() { return tv.getVolume() == volume + 2; }
        });
        click(push.findViewById(R.id.button_right));
        waitFor("the seek", new Callable<Boolean>() {
            public Boolean call() { return tv.getPositionSeconds() >= 10; }
        });
        click(push.findViewById(R.id.stop));
        waitFor("the TV stopped", new Callable<Boolean>() {
            public Boolean call() { return "STOPPED".equals(tv.getTransportState()); }
        });
        assertTrue(push.isFinishing());
    }

    @Test
    public void controlATvBoxThroughThePushServer() throws Exception {
        final PushServerStub pushServer = new PushServerStub();
        MsgClient.setServerAddress("127.0.0.1", pushServer.start());
        final Activity main = startApp();
        logIn();
        pushServer.addUser(Util.getUserId(context), Util.getUserToken(context));
        // a live channel from the home page, pushed to the TV box from the full player
        clickItem(main.getWindow().getDecorView(), R.id.areacode3_content_item_title, "天翼综合频道");
        final Activity live = follow(main);
        waitFor("the channel's play data", new Callable<Boolean>() {
            public Boolean call() { return "3".equals(com.zalvafen.mediaplayer.data.PlayData.getInstance().getPlayType()); }
        });
        turnToLandscape(live);
        drainStarted();
        click(playerPushButton());
        android.app.AlertDialog choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(1); // 电视盒子
        final Activity remote = follow(live);
        assertTrue(remote instanceof PushActivityOld);
        // the screen logs in to the push server through the running TYSXService; the TV box reports it is on
        deliverServiceStarts();
        waitFor("the push server login", new Callable<Boolean>() {
            public Boolean call() { return pushServer.isLoggedIn(Util.getUserId(context)); }
        });
        waitFor("the TV's state", new Callable<Boolean>() {
            public Boolean call() { return text(remote.getWindow().getDecorView(), R.id.push_old_status)
                    .equals(context.getString(R.string.push_old_tv_on)); }
        });
        click(remote.findViewById(R.id.push_old_volume_up));
        click(remote.findViewById(R.id.push_old_mute));
        deliverServiceStarts();
        waitFor("the volume commands", new Callable<Boolean>() {
            public Boolean call() { return pushServer.getVolume() == 51 && pushServer.isMuted(); }
        });
        pushServer.setTvState(2); // the TV goes to sleep
        waitFor("the TV asleep", new Callable<Boolean>() {
            public Boolean call() { return text(remote.getWindow().getDecorView(), R.id.push_old_status)
                    .equals(context.getString(R.string.push_old_tv_sleep)); }
        });
        waitFor("the heartbeat", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /service/common/heart"); }
        });
        // one heartbeat finds the backend unreachable; the next goes out 30 s later all the same
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        com.zalvafen.tyikty.utils.PgwPath.setApiHost("http://127.0.0.1:" + closed.getLocalPort());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        com.zalvafen.tyikty.utils.PgwPath.setApiHost(server.getBaseUrl());
        int hearts = java.util.Collections.frequency(server.getRequestLog(), "POST /service/common/heart");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertEquals(hearts + 1, java.util.Collections.frequency(server.getRequestLog(), "POST /service/common/heart"));
        pushServer.stop();
        MsgClient.setServerAddress(null, 0);
    }

    private org.robolectric.android.controller.ServiceController<com.zalvafen.tyikty.service.TYSXService> tysx;

    /** Hands the start commands the app sent to TYSXService to one running service, as the system does. */
    private void deliverServiceStarts() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf((android.app.Application) context).getNextStartedService()) != null; ) {
            if (!com.zalvafen.tyikty.service.TYSXService.class.getName().equals(i.getComponent().getClassName())) continue;
            if (tysx == null) tysx = Robolectric.buildService(com.zalvafen.tyikty.service.TYSXService.class, i).create();
            tysx.withIntent(i).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeSettings() throws Exception {
        startApp();
        logIn();
        final Activity main = startApp(); // back later: the device login now gives the account's phone number
        org.robolectric.android.controller.ActivityController<SystemSettingActivity> screen = openSettings(main);
        final SystemSettingActivity settings = screen.get();
        // push messages off: saved, and TYSXService is told to stop polling
        assertTrue(Util.isPushEnabled(context));
        slide(settings.findViewById(R.id.system_setting_push_switch), false);
        assertTrue(!Util.isPushEnabled(context));
        Intent toService = lastStartedService();
        assertEquals(SystemSettingActivity.PUSH_ACTION, toService.getAction());
        assertEquals(1, toService.getFlags());
        slide(settings.findViewById(R.id.system_setting_keep_screen_switch), !Util.isKeepScreenOn(context));
        boolean keepScreen = Util.isKeepScreenOn(context);
        // clear the cache: its files go and the label shows 0B
        java.io.File cached = new java.io.File(context.getCacheDir(), "img/poster.png");
        cached.getParentFile().mkdirs();
        new java.io.FileOutputStream(cached).close();
        click(settings.findViewById(R.id.system_setting_clear_cache_button));
        waitFor("the cache cleared", new Callable<Boolean>() { // the files go first, then the task's toast shows
            public Boolean call() {
                return context.getString(R.string.clear_cache_done).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!new java.io.File(context.getCacheDir(), "img").exists());
        assertTrue(text(settings.getWindow().getDecorView(), R.id.system_setting_clear_cache_button).contains("( 0B )"));
        // the quality and network-warning picks are saved when the screen closes
        click(settings.findViewById(R.id.system_setting_video_quality_low_button));
        click(settings.findViewById(R.id.system_setting_net_warn_never_button));
        // other rows open their screens
        drainStarted();
        click(settings.findViewById(R.id.system_setting_download_dir_button));
        assertEquals(DownloadDirSettingActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        screen.pause().stop().restart().start().resume(); // back from that screen: the picks stay
        click(settings.findViewById(R.id.system_setting_invite_friend_view));
        assertEquals(InviteFriendsActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        waitFor("the renderer", new Callable<Boolean>() {
            public Boolean call() { return !com.zalvafen.dlnalibaray.ServerFinder.getMediaRenderList().isEmpty(); }
        });
        click(settings.findViewById(R.id.system_setting_push_button));
        Intent push = nextStarted(settings);
        assertEquals(PushAndRecomendActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(3, push.getBundleExtra("video_infos").getInt("from_type"));
        click(settings.findViewById(R.id.common_left_button));
        assertTrue(settings.isFinishing());
        screen.pause().stop().destroy();
        assertEquals("2", Util.getVideoQuality(context));
        assertEquals("3", Util.getNetWarning(context));
        assertEquals(keepScreen, Util.isKeepScreenOn(context));
    }

    @Test
    public void sendFeedbackAndReadReplies() throws Exception {
        final Activity main = startApp();
        logIn();
        final SystemSettingActivity settings = openSettings(main).get();
        click(settings.findViewById(R.id.system_setting_feedback_view));
        final Activity feedback = follow(settings);
        assertTrue(feedback instanceof FeedbackActivity);
        waitFor("the empty conversation", new Callable<Boolean>() {
            public Boolean call() { return feedback.findViewById(R.id.tv_empty_view_feedback_interfrace).isShown(); }
        });
        // blank text is refused
        ((android.widget.EditText) feedback.findViewById(R.id.editText_user_feedback)).setText("   ");
        click(feedback.findViewById(R.id.button_commit_feedback_interface));
        assertEquals("请您输入反馈建议！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) feedback.findViewById(R.id.editText_user_feedback)).setText("直播偶尔卡顿");
        click(feedback.findViewById(R.id.button_commit_feedback_interface));
        waitFor("the message in the conversation", new Callable<Boolean>() {
            public Boolean call() { return findText(feedback.findViewById(R.id.feedback_info_container), "直播偶尔卡顿") != null; }
        });
        assertEquals("", ((android.widget.EditText) feedback.findViewById(R.id.editText_user_feedback)).getText().toString());
        assertTrue(server.getRequestLog().contains("POST /service/feedback/add"));
    }

    @Test
    public void readHelpAndAbout() throws Exception {
        final Activity main = startApp();
        final SystemSettingActivity settings = openSettings(main).get();
        click(settings.findViewById(R.id.system_setting_help_view));
        Activity help = follow(settings);
        assertTrue(help instanceof HelpActivity);
        // four pages, each a web page of the help site that the server answers
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) help.findViewById(R.id.vPager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] tabs = {"特色功能", "产品介绍", "使用指导", "常见问题"};
        for (int i = 0; i < 4; i++) {
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.help_shoe_webview)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.getBaseUrl() + "/help/"));
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            assertEquals(200, c.getResponseCode());
            String html = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains(tabs[i]));
        }
        // About, from the settings and from the options menu, shows the version with the index path, and the channel
        click(settings.findViewById(R.id.system_setting_about_view));
        Activity about = follow(settings);
        assertEquals(context.getString(R.string.about_version) + "1.0_TV189", text(about.getWindow().getDecorView(), R.id.show_version));
        assertEquals("TV189", text(about.getWindow().getDecorView(), R.id.show_channel_id));
        shadowOf(settings).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void takePartInAnEvent() throws Exception {
        final Activity main = startApp();
        logIn();
        // the home page's event area: its rules, then the sign-up form
        clickItem(main.getWindow().getDecorView(), R.id.lotteryRuleBtn, "活动规则");
        final Activity rules = follow(main);
        assertTrue(rules instanceof InteractiveRuleActivity);
        waitFor("the rules", new Callable<Boolean>() {
            public Boolean call() { return text(rules.getWindow().getDecorView(), R.id.interactive_rule_content).contains("每人每天一次抽奖机会"); }
        });
        clickItem(main.getWindow().getDecorView(), R.id.applyBtn, "我要报名");
        final Activity apply = follow(main);
        assertTrue(apply instanceof ApplyActivity);
        ((android.widget.EditText) apply.findViewById(R.id.apply_name_edit)).setText("王小明");
        ((android.widget.EditText) apply.findViewById(R.id.apply_phone_edit)).setText("1381234567");
        click(apply.findViewById(R.id.apply_confirmButton));
        assertEquals(context.getString(R.string.apply_phone_invalid), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) apply.findViewById(R.id.apply_phone_edit)).setText("13812345678");
        ((android.widget.EditText) apply.findViewById(R.id.apply_area_edit)).setText("上海");
        ((android.widget.RadioButton) apply.findViewById(R.id.apply_rb_male)).setChecked(true);
        click(apply.findViewById(R.id.apply_confirmButton));
        waitFor("the sign-up", new Callable<Boolean>() {
            public Boolean call() { return context.getString(R.string.apply_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
        });
        assertEquals("", ((android.widget.EditText) apply.findViewById(R.id.apply_name_edit)).getText().toString());
        // a second sign-up with the same phone is refused by the server
        ((android.widget.EditText) apply.findViewById(R.id.apply_name_edit)).setText("王小明");
        ((android.widget.EditText) apply.findViewById(R.id.apply_phone_edit)).setText("13812345678");
        click(apply.findViewById(R.id.apply_confirmButton));
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() { return (context.getString(R.string.apply_failed) + "您已报名").equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
        });
    }

    /** Event messages lead to the event list (type 3, click type 0) and to an event's web page (click type 2). */
    @Test
    public void eventMessagesOpenTheEventListAndPage() throws Exception {
        server.queuePush(eventMessage("p-list", "互动活动上线啦", 0, ""));
        server.queuePush(eventMessage("p-page", "看直播赢大奖开始报名", 2, server.getBaseUrl() + "/events/929.html"));
        final Activity main = startApp();
        logIn();
        deliverServiceStarts(); // TYSXService polls the push messages into the message table
        waitFor("the event messages", new Callable<Boolean>() {
            public Boolean call() { return com.zalvafen.tyikty.db.Message.getMessagesByType2(context, "3").size() == 2; }
        });
        clickItem(main.getWindow().getDecorView(), R.id.itemtext, context.getString(R.string.la_user_center));
        Activity userCentre = ((android.app.ActivityGroup) main).getLocalActivityManager().getActivity("user_center");
        drainStarted();
        click(userCentre.findViewById(R.id.header_messages));
        Activity centre = follow(main);
        click(centre.findViewById(R.id.promotion_layout));
        final Activity list = follow(centre);
        clickText(list.getWindow().getDecorView(), "互动活动上线啦");
        final Activity events = follow(list);
        assertTrue(events instanceof InteractiveActivity);
        // the list's event opens its detail, whose winners button shows the winner list
        waitFor("the event list", new Callable<Boolean>() {
            public Boolean call() { return find(events.getWindow().getDecorView(), R.id.mainimage) != null
                    && find(events.getWindow().getDecorView(), R.id.mainimage).getTag() != null; }
        });
        click(find(events.getWindow().getDecorView(), R.id.mainimage));
        final Activity detail = follow(events);
        assertTrue(detail instanceof InteractiveDetailActivity);
        waitFor("the event's details", new Callable<Boolean>() {
            public Boolean call() { return findText(detail.getWindow().getDecorView(), "观看亚洲杯直播") != null; }
        });
        click(detail.findViewById(R.id.ourLotteryBtn));
        final Activity winners = follow(detail);
        assertTrue(winners instanceof LotteryListInfoAcitivity);
        waitFor("the winners", new Callable<Boolean>() {
            public Boolean call() { return findText(winners.getWindow().getDecorView(), "138XXXX1111") != null; }
        });
        // they came from the event's link: the list's end asks for no other event's winners
        android.widget.ListView rows = (android.widget.ListView) winners.findViewById(R.id.listview_lottery);
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the page's end", new Callable<Boolean>() {
            public Boolean call() { return !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(); }
        });
        for (String request : server.getRequestLog()) assertTrue(request, !request.contains("lotteryList"));
        // the other message opens the event's web page, with the app's ClientProxy bridge
        clickText(list.getWindow().getDecorView(), "看直播赢大奖开始报名");
        Activity page = follow(list);
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.interactive_detailwebview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/events/929.html"));
        assertTrue(shadowOf(web).getJavascriptInterface("ClientProxy") instanceof com.zalvafen.tyikty.bridge.ProxyBridge);
    }

    private static com.google.gson.JsonObject eventMessage(String pushId, String title, int clickType, String clickParam) {
        com.google.gson.JsonObject m = new com.google.gson.JsonObject();
        m.addProperty("type", 3);
        m.addProperty("title", title);
        m.addProperty("description", title);
        m.addProperty("time", "2026-12-16 10:00:00");
        m.addProperty("pushId", pushId);
        m.addProperty("clickType", clickType);
        m.addProperty("clickParam", clickParam);
        return m;
    }

    @Test
    public void contentProviderKeepsTheLocalData() throws Exception {
        startApp();
        // the start stored the channels and the free ids through the provider
        waitFor("the free ids", new Callable<Boolean>() {
            public Boolean call() { return FreeProductId.containsFreeProductId(context, "1000000001"); }
        });
        assertEquals("30000001", com.zalvafen.tyikty.db.FreeLiveId.getFreeLiveIdByLiveId(context, "30000001"));
        assertEquals(2, com.zalvafen.tyikty.db.LiveChannels.getAllLiveChannels(context).size());
        // search history: a repeated keyword is kept once, at most 10 are kept
        for (int i = 0; i < 12; i++) com.zalvafen.tyikty.db.History.saveHistory(context, "关键词" + (i % 11));
        String history = com.zalvafen.tyikty.db.History.getHistoryJson(context);
        assertEquals(10, new org.json.JSONArray(history).length());
        // the start runs its refresh again while screens read: the database stays open for the readers
        final boolean[] stop = {false};
        Thread refresher = new Thread() {
            public void run() {
                while (!stop[0]) {
                    FreeProductId.clearFreeProductIds(context);
                    android.os.Bundle b = new android.os.Bundle();
                    b.putString("productid", "1000000001");
                    b.putString("productName", "免费体验");
                    FreeProductId.insertFreeProductId(context, b);
                }
            }
        };
        refresher.start();
        int errors = 0;
        for (int i = 0; i < 300; i++) {
            try {
                android.database.Cursor c = context.getContentResolver().query(
                        com.zalvafen.tyikty.db.Message.CONTENT_URI, null, null, null, null);
                c.close();
            } catch (RuntimeException e) { // "attempt to re-open an already-closed object"
                errors++;
            }
        }
        stop[0] = true;
        refresher.join();
        assertEquals(0, errors);
    }

    @Test
    public void usageAnalyticsAndErrorReporting() throws Exception {
        // Each test's application is a new process for the app, whose onCreate installs the crash handler
        // (a singleton that would otherwise keep the first test's application).
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.zalvafen.tyikty.utils.MyUnCaughtExceptionHandler.class, "instance", null);
        com.zalvafen.tyikty.utils.MyUnCaughtExceptionHandler.getInstance(context);
        final Activity main = startApp();
        // the start is recorded and sent to the stats address
        waitFor("the start's stats report", new Callable<Boolean>() {
            public Boolean call() { return server.getStatsReports().toString().contains("\"appStart\""); }
        });
        assertTrue(server.getRequestLog().contains("POST /service/log/clientStatsLog"));
        // a user action (help from the settings) is queued, handed to the stats log by the service's
        // 10-minute refresh, and sent with the main screen's report a minute after its start
        SystemSettingActivity settings = openSettings(main).get();
        click(settings.findViewById(R.id.system_setting_help_view));
        assertEquals(24, BaseApplication.getInstance().getActionReports().get(0).getActionValue());
        BaseApplication.getInstance().refresh(null);
        assertTrue(BaseApplication.getInstance().getActionReports().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        waitFor("the action in a stats report", new Callable<Boolean>() {
            public Boolean call() { return server.getStatsReports().toString().contains("\"id\":24"); }
        });
        // page visits go to NetStat
        assertTrue(ShadowLog.getLogsForTag("NetStat").toString().contains("page "));
        // a crash on any thread is saved to exception.log ...
        Thread crashing = new Thread() {
            public void run() { throw new IllegalStateException("崩溃测试"); }
        };
        crashing.start();
        crashing.join();
        final java.io.File log = context.getFileStreamPath("exception.log");
        waitFor("exception.log", new Callable<Boolean>() {
            public Boolean call() { return log.exists() && log.length() > 0; }
        });
        // ... and the report alarm the start armed sends it to the server, which clears it
        android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getAction().equals(com.zalvafen.tyikty.reporter.ReporterLocalData.ACTION_REPORT_LOG)) alarm = a;
        }
        assertNotNull("the report alarm", alarm);
        alarm.operation.send();
        waitFor("the error log upload", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /service/log/clientErrorLog") && !log.exists(); }
        });
    }
}
