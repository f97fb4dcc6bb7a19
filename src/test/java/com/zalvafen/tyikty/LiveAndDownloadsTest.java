package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.adapter.EventAdapter;
import com.zalvafen.tyikty.adapter.LiveInteractScheduleTabAdapter;
import com.zalvafen.tyikty.adapter.ScheduleListAdapter;
import com.zalvafen.tyikty.asynctasks.UserLoginTask;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.beans.SportsMatchStatisticsBean;
import com.zalvafen.tyikty.broadcast.NotifyCallAlarm;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.TelecomListView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Downloads, the download folder, live TV and its interaction, reminders, sports, world cup, papers, topics. */
public class LiveAndDownloadsTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    /** An embedded screen of the main container (tag as MainActivity names it). */
    static Activity tab(Activity main, String tag) {
        return ((ActivityGroup) main).getLocalActivityManager().getActivity(tag);
    }

    /** Waits until the main container shows the embedded screen with this tag. */
    static Activity awaitTab(final Activity main, final String tag) throws Exception {
        waitFor("tab " + tag, new Callable<Boolean>() {
            public Boolean call() { return tab(main, tag) != null; }
        });
        return tab(main, tag);
    }

    /** Clicks a row of a list view (its adapter's position). */
    static void clickRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The services the app asked to start since the last call. */
    List<Intent> startedServices() {
        List<Intent> all = new ArrayList<Intent>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) all.add(i);
        return all;
    }

    static File writeFile(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[1024]); }
        return f;
    }

    static DownloadInfo download(String id, String name, int status, File file) {
        DownloadInfo d = new DownloadInfo();
        d.contentId = id;
        d.contentName = name;
        d.status = status;
        d.contentType = 0;
        d.totalBytes = 1024;
        d.currentBytes = status == 3 ? 1024 : 512;
        d.fileName = file.getName();
        d.filePath = file.getPath();
        d.contentUrl = "http://127.0.0.1/media/" + id + ".mp4";
        d.timeStamp = System.currentTimeMillis();
        return d;
    }

    /** A tap on a view without its own click listener (a radio button checks itself). */
    static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the nearest clickable view around the first visible text s under root. */
    static void clickText(final View root, final String s) throws Exception {
        waitFor("text " + s, new Callable<Boolean>() {
            public Boolean call() { return findText(root, s) != null; }
        });
        View v = findText(root, s);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        click(v);
    }

    /** Waits until the shared player data has a play URL containing s. */
    static void waitForPlayUrl(final String s) throws Exception {
        waitFor("a play url with " + s, new Callable<Boolean>() {
            public Boolean call() {
                String url = PlayData.getInstance().getPlayUrl();
                return url != null && url.contains(s);
            }
        });
    }

    /** Signs the user 13800000000 in through the app's own login task, on the given screen. */
    static void logIn(Activity on) throws Exception {
        logIn(on, "13800000000");
    }

    static void logIn(Activity on, String uname) throws Exception {
        Bundle b = new Bundle();
        b.putString("uname", uname);
        b.putString("upass", "123456");
        new UserLoginTask(on).execute(b);
        final Context ctx = on;
        waitFor("sign-in", new Callable<Boolean>() {
            public Boolean call() { return Util.isLoggedIn(ctx); }
        });
    }

    /** The next started activity of this class (others started meanwhile, like the first-run guide, are passed over). */
    static Intent started(Activity from, Class<?> cls) throws Exception {
        while (true) {
            Intent i = nextStarted(from);
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        }
    }

    /** Like follow(), but keeps the controller (for configuration changes). */
    static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> cls) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c;
    }

    /** Starts the app and opens a tab through the right-hand menu (MainMenuActivity). */
    Activity openFromRightMenu(int itemId, String tag) throws Exception {
        Activity main = startApp();
        click(tab(main, "main_menu_fixed").findViewById(itemId));
        Activity screen = tab(main, tag);
        assertNotNull(tag, screen);
        return screen;
    }

    @Test
    public void manageDownloadsAndWatchThemOffline() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card
        File dir = new File(Environment.getExternalStorageDirectory(), "AKTY/dl");
        Downloads.insertDownload(context, download("10000001", "已下载的电影", 3, writeFile(new File(dir, "10000001.mp4"))));
        Downloads.insertDownload(context, download("10000002", "下载中的电视剧", 1, new File(dir, "10000002.mp4")));
        writeFile(new File(Environment.getExternalStorageDirectory(), "Movies/home.mp4"));

        // no network at launch: the offline dialog offers the downloaded videos
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadingActivity loading = launch(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.findViewById(R.id.btn_dialog_abandon).isShown());
        click(offline.findViewById(R.id.btn_dialog_abandon));
        final DownloadActivity dl = (DownloadActivity) follow(loading);
        startedServices();

        // storage space, the finished item on the opening page, the running task on the first page
        TextView storage = (TextView) ((View) dl.downloadedEditBar.getParent()).findViewById(R.id.storage_text);
        assertTrue(storage.getText().toString(), storage.getText().toString().matches(".*\\d+\\.\\d\\dG.*\\d+\\.\\d\\dG"));
        assertEquals(1, dl.downloadedList.getAdapter().getCount());
        assertEquals(1, dl.downloadingList.getAdapter().getCount());

        // pause, resume, then delete the running task: TYSXService gets expectStatu 2, 1, 4
        clickRow(dl.downloadingList, 0);
        clickRow(dl.downloadingList, 0);
        click(dl.downloadingEditButton);
        click(dl.downloadingEditBar.findViewById(R.id.download_edit_delete));
        List<Intent> sent = startedServices();
        assertEquals(3, sent.size());
        int[] expected = {2, 1, 4};
        for (int i = 0; i < 3; i++) {
            assertEquals(TYSXService.class.getName(), sent.get(i).getComponent().getClassName());
            assertEquals(expected[i], sent.get(i).getIntExtra("expectStatu", -1));
            assertEquals("10000002", ((DownloadInfo) sent.get(i).getSerializableExtra("downloadInfo")).contentId);
        }

        // a tap on the finished item plays the file
        clickRow(dl.downloadedList, 0);
        Intent play = nextStarted(dl);
        assertEquals(VideoPlayerLandActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, "10000001.mp4").getPath(), play.getStringExtra("localVideoPath"));

        // third page: the video folders on the card, then a folder's files; a file plays
        waitFor("the card scan", new Callable<Boolean>() {
            public Boolean call() { return dl.localVideoTemps.size() == 2; }
        });
        int movies = dl.localVideoTemps.get(0).getPath().endsWith("Movies") ? 0 : 1;
        clickRow(dl.localVideoList, movies);
        waitFor("the folder scan", new Callable<Boolean>() {
            public Boolean call() { return dl.localVideoFiles.size() == 1; }
        });
        clickRow(dl.localVideoFilesList, 0);
        play = nextStarted(dl);
        assertEquals(VideoPlayerLandActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("localVideoPath").endsWith("Movies/home.mp4"));
    }

    @Test
    public void chooseTheDownloadFolder() throws Exception {
        // the card as the app saw it when its download folder constant was set (.../AKTY/dl)
        File root = new File(Util.getDownloadDir(context)).getParentFile().getParentFile();
        final File movies = new File(root, "Movies");
        movies.mkdirs();
        Activity center = openFromRightMenu(R.id.main_menu_user_center, "user_center");
        click(center.findViewById(R.id.header_settings));
        Activity settings = follow(center);
        click(settings.findViewById(R.id.system_setting_download_dir_button));
        DownloadDirSettingActivity dirs = (DownloadDirSettingActivity) follow(settings);
        assertEquals(Util.getDownloadDir(context), DownloadDirSettingActivity.pathText.getText().toString());

        // the folder has no subfolders: go up to the card and tick "Movies"
        click(dirs.findViewById(R.id.path_icon));
        ListView list = DownloadDirSettingActivity.dirList;
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (movies.getPath().equals(((File) list.getAdapter().getItem(i)).getPath())) row = i;
        }
        assertTrue("Movies listed", row >= 0);
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.check_active));
        assertEquals(movies.getPath(), DownloadDirSettingActivity.pathText.getText().toString());

        // back saves it; new downloads go there
        click(dirs.findViewById(R.id.back_button));
        assertEquals(movies.getPath(), Util.getDownloadDir(context));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(movies.getPath()));
        assertTrue(dirs.isFinishing());
        Bundle b = new Bundle();
        b.putString("contentId", "10000001");
        assertEquals(movies.getPath(), new File(new DownloadInfo(context, b).filePath).getParent());
    }

    @Test
    public void watchLiveTvOrCatchUp() throws Exception {
        // the free channel from the home page's live strip plays live without sign-in
        Activity main = startApp();
        clickText(tab(main, "main_page").getWindow().getDecorView(), "天翼综合频道");
        ActivityController<LiveInteractActivity> c = followController(tab(main, "main_page"), LiveInteractActivity.class);
        final LiveInteractActivity live = c.get();
        waitForPlayUrl("/media/live/30000001_");
        assertEquals("3", PlayData.getInstance().getPlayType());
        assertTrue(server.getRequestLog().contains("GET /service/order/auth"));

        // the sensor turns the screen: landscape hides the tabs, Back turns it upright again
        OrientationEventListener sensor = ReflectionHelpers.getField(live, "mScreenListener");
        sensor.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        Configuration land = new Configuration(live.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertEquals(View.GONE, live.findViewById(R.id.radio_group).getVisibility());
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        c.configurationChange(port);
        assertEquals(View.VISIBLE, live.findViewById(R.id.radio_group).getVisibility());

        // signed in, the schedule tab offers yesterday's programmes as catch-up (ptype 2 with a pId)
        logIn(live);
        tap(live.findViewById(R.id.btn_schedule));
        ListView yesterday = scheduleDay(live, 1);
        ScheduleListAdapter day = (ScheduleListAdapter) yesterday.getAdapter();
        View row = day.getView(1, null, yesterday);
        Button lookBack = (Button) row.findViewById(R.id.live_calendar_listitem_live_category);
        assertEquals(live.getString(R.string.look_back), lookBack.getText().toString());
        click(lookBack);
        waitForPlayUrl("/media/replay/30000001_");
        assertEquals("2", PlayData.getInstance().getPlayType());
        assertTrue(((String) ReflectionHelpers.getField(PlayData.getInstance(), "pid")).startsWith("30000001_"));

        // the channel switcher lists the channels; the sports channel is not ordered: its offer shows
        tap(live.findViewById(R.id.btn_channel));
        GridView grid = (GridView) live.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        click(grid.getAdapter().getView(1, null, grid));
        final TextView offer = (TextView) live.findViewById(R.id.marqueeTv_product);
        waitFor("the order offer", new Callable<Boolean>() {
            public Boolean call() { return offer.getVisibility() == View.VISIBLE; }
        });
        assertTrue(offer.getText().toString().contains("体育赛事包"));

        // the live home's channel tab (type 65) shows the channels in its grid
        LiveNewActivity home = launch(LiveNewActivity.class, new Intent());
        final ViewPager tabs = (ViewPager) home.findViewById(R.id.live_new_pager);
        waitFor("the live tabs", new Callable<Boolean>() {
            public Boolean call() { return tabs.getAdapter() != null; }
        });
        tabs.setCurrentItem(1);
        waitFor("the channel grid", new Callable<Boolean>() {
            public Boolean call() {
                GridView channels = (GridView) find(tabs, R.id.module_live_same_city_channel_listView);
                return channels != null && channels.getAdapter() != null && channels.getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void joinLiveInteractiveActivities() throws Exception {
        // the sports channel's programme carries activity 929: comments, prize draw, winners, a vote, rules
        Activity main = startApp();
        logIn(main);
        clickText(tab(main, "main_page").getWindow().getDecorView(), "天翼体育频道");
        final LiveInteractActivity live = (LiveInteractActivity) follow(tab(main, "main_page"));
        waitFor("the interactive tabs", new Callable<Boolean>() {
            public Boolean call() {
                if (live.l_adapt == null || live.l_adapt.getCount() != 5) return false;
                for (LiveInteractTab t : interactTabs(live)) {
                    if (t.getType() != 6 && t.getStatus() != LiveInteractTab.Status.COMPLETED) return false;
                }
                return true;
            }
        });
        assertTrue(server.getRequestLog().contains("GET /v2/live/scheduleDetail"));
        assertEquals("活动期间登录并参与投票即可参加抽奖，每人每天一次。",
                ((TextView) interactPage(live, 2).findViewById(R.id.tv_descp)).getText().toString());
        assertEquals(2, ((ListView) interactPage(live, 7).findViewById(R.id.listview_lottery)).getAdapter().getCount());

        // a vote: the count goes up on the server and on the screen
        GridView answers = (GridView) interactPage(live, 3).findViewById(R.id.norgrid);
        tap(answers.getAdapter().getView(0, null, answers));
        View korea = answers.getAdapter().getView(0, null, answers);
        click(korea.findViewById(R.id.nor_vote_go_image));
        waitFor("the vote", new Callable<Boolean>() {
            public Boolean call() { return live.getString(R.string.vote_success).equals(ShadowToast.getTextOfLatestToast()); }
        });
        korea = answers.getAdapter().getView(0, null, answers);
        assertEquals("121", ((TextView) korea.findViewById(R.id.nor_vote_count_text)).getText().toString());
        // a tap on an answer cell marks it
        answers.performItemClick(korea, 0, 0);
        assertEquals(Boolean.TRUE, korea.findViewById(R.id.nor_ans_image).getTag());

        // a comment on the live programme goes to the server and to the top of the list
        View comments = interactPage(live, 1);
        ((EditText) comments.findViewById(R.id.et_comment_input)).setText("韩国加油");
        click(comments.findViewById(R.id.btn_send));
        final ListView list = (ListView) comments.findViewById(R.id.listview_comment);
        waitFor("the comment", new Callable<Boolean>() {
            public Boolean call() { return live.l_adapt.comments.size() > 0 && "韩国加油".equals(live.l_adapt.comments.get(0).getComment()); }
        });
        assertEquals(live.getString(R.string.commenting_success), ShadowToast.getTextOfLatestToast());
        String stored = get("/service/comment/list?rid=929&page=1&size=20");
        assertTrue(stored, stored.contains("\"comment\":\"韩国加油\"") && stored.contains("\"productid\":\"30000002\""));
    }

    @Test
    public void setOrCancelAReminder() throws Exception {
        Activity main = startApp();
        clickText(tab(main, "main_page").getWindow().getDecorView(), "天翼综合频道");
        final LiveInteractActivity live = (LiveInteractActivity) follow(tab(main, "main_page"));
        tap(live.findViewById(R.id.btn_schedule));
        ListView tomorrow = scheduleDay(live, 3);
        ScheduleListAdapter day = (ScheduleListAdapter) tomorrow.getAdapter();
        LiveScheduleEntity.LiveScheduleInfo first = (LiveScheduleEntity.LiveScheduleInfo) day.getItem(0);
        String description = first.getStartTime() + "直播：" + first.getTitle();
        long start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(first.getStartTime()).getTime();

        // remind: a message row, an alarm 3 minutes before the start, the com.order.live broadcast
        Button remind = (Button) day.getView(0, null, tomorrow).findViewById(R.id.live_calendar_listitem_live_category);
        assertEquals(live.getString(R.string.live_remind), remind.getText().toString());
        click(remind);
        assertTrue(com.zalvafen.tyikty.db.Message.existsMessage(context, description, "30000001"));
        assertTrue(broadcastSent("com.order.live"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm(alarms);
        assertEquals(start - 3 * 60 * 1000, alarm.getTriggerAtMs());
        assertEquals(live.getString(R.string.live_remind_subscribered),
                ((Button) day.getView(0, null, tomorrow).findViewById(R.id.live_calendar_listitem_live_category)).getText().toString());

        // the alarm posts a notification that opens the live channel through NotificationActivity
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyCallAlarm.class.getName(), fired.getComponent().getClassName());
        new NotifyCallAlarm().onReceive(context, fired);
        ShadowNotificationManager nm = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, nm.getAllNotifications().size());
        Intent tapped = shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity router = follow(launch(NotificationActivity.class, tapped)); // LoadingActivity
        MessageBean msg = nextStarted(router).getParcelableExtra("msg");
        assertEquals("30000001", msg.getContentId());
        // tapped once the programme is on air, it opens the live screen
        msg.setStartTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 60000)));
        Intent onAir = new Intent(context, SlideMenuWithActivityGroup.class).setAction("ACTION_SHOW_DETAIL_FROM_NOTIFICATION").putExtra("msg", msg);
        Intent opened = nextStarted(launch(SlideMenuWithActivityGroup.class, onAir));
        assertEquals(LiveInteractActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("30000001", opened.getStringExtra("liveid"));
        assertEquals("3", opened.getStringExtra("ptype"));

        // a second tap cancels it: the alarm and the row go, com.order.live is sent again
        click(day.getView(0, null, tomorrow).findViewById(R.id.live_calendar_listitem_live_category));
        assertNull(reminderAlarm(alarms));
        assertTrue(!com.zalvafen.tyikty.db.Message.existsMessage(context, description, "30000001"));
        assertTrue(broadcastSent("com.order.live"));
    }

    @Test
    public void followHotSportsEvents() throws Exception {
        final int base = requests("/sports/homepage");
        final HotEventActivity hot = (HotEventActivity) openFromRightMenu(R.id.main_menu_hot_event, "hot_event");
        final ListView list = (ListView) hot.findViewById(R.id.ac_hot_event_list);
        waitFor("the three days of matches", new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() == 8; }
        });
        // today: a finished match (replay), one on air, one to come; then tomorrow and the day after
        EventAdapter events = (EventAdapter) list.getAdapter();
        assertTrue(events.getInfo(0).isHead() && events.getInfo(4).isHead() && events.getInfo(6).isHead());
        assertTrue(events.getInfo(0).getHeadText().endsWith("今天"));
        assertEquals(3, requests("/sports/homepage") - base);

        // the match on air opens its live page
        click(events.getView(2, null, list));
        Intent page = nextStarted(hot);
        assertEquals(LiveOnlineActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(7002, ((SportsHomePageEntity.SportsHomePageInfoResult) page.getParcelableExtra("SportsHomePageInfoResult")).getScheduleid());

        // the finished match plays as a replay of its channel (a signed-in user)
        logIn(hot);
        Button play = (Button) events.getView(1, null, list).findViewById(R.id.playBtn);
        assertEquals(hot.getString(R.string.str_play_buttonbg_play), play.getText().toString());
        click(play);
        Intent replay = nextStarted(hot);
        assertEquals(LiveInteractActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("30000002", replay.getStringExtra("liveid"));
        assertEquals("2", replay.getStringExtra("ptype"));
        assertNotNull(replay.getStringExtra("pId"));

        // tomorrow's match: remind sets the reminder, the button offers to cancel it
        SportsHomePageEntity.SportsHomePageInfoResult next = events.getInfo(5);
        Button remind = (Button) events.getView(5, null, list).findViewById(R.id.playBtn);
        assertEquals(hot.getString(R.string.str_warn), remind.getText().toString());
        click(remind);
        assertTrue(com.zalvafen.tyikty.db.Message.existsMessage(context, next.getMatchgtm8time() + "直播：中国 vs 韩国", "30000002"));
        // (an embedded screen has its own AlarmManager under Robolectric)
        assertNotNull(reminderAlarm(shadowOf((AlarmManager) hot.getSystemService(Context.ALARM_SERVICE))));
        assertEquals(hot.getString(R.string.str_warn_cancel),
                ((Button) events.getView(5, null, list).findViewById(R.id.playBtn)).getText().toString());

        // refresh loads the three days again; search opens the search screen
        click(hot.findViewById(R.id.ac_search_refresh));
        waitFor("the reload", new Callable<Boolean>() {
            public Boolean call() { return requests("/sports/homepage") - base == 6; }
        });
        click(hot.findViewById(R.id.ac_search_search));
        assertEquals(SearchActivity.class.getName(), nextStarted(hot).getComponent().getClassName());
    }

    @Test
    public void followAMatchLivePage() throws Exception {
        final int firstTeam = requests("/sports/firstTeam"), statistics = requests("/sports/matchStatistics");
        final HotEventActivity hot = (HotEventActivity) openFromRightMenu(R.id.main_menu_hot_event, "hot_event");
        final ListView list = (ListView) hot.findViewById(R.id.ac_hot_event_list);
        waitFor("the matches", new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() == 8; }
        });
        // a fan who has ordered the sports package (paid: a test's own call)
        server.addUser("13900000029", "123456", "球迷");
        server.setPaid("13900000029", true);
        logIn(hot, "13900000029");
        new HttpActions(context).subscribeProduct(context, "1000000192", "30000002", "0");
        click(((EventAdapter) list.getAdapter()).getView(2, null, list)); // 韩国 - 澳大利亚, on air
        final LiveOnlineActivity page = (LiveOnlineActivity) follow(hot);
        final View root = page.getWindow().getDecorView();

        // score header; tabs news / live / data; the discussion page lies over the screen
        assertEquals("直播中", ((TextView) page.findViewById(R.id.right_txt)).getText().toString());
        assertEquals("韩国", ((TextView) page.findViewById(R.id.homename)).getText().toString());
        assertNotNull(findText(page.findViewById(R.id.live_tab_indicator), "资讯"));
        assertNotNull(findText(page.findViewById(R.id.live_tab_indicator), "直播"));
        assertNotNull(findText(page.findViewById(R.id.live_tab_indicator), "数据"));
        waitFor("the tabs' content", new Callable<Boolean>() {
            public Boolean call() {
                return findText(root, "足球集锦：亚洲杯精彩进球") != null && findText(root, "射正") != null && findText(root, "金民") != null;
            }
        });
        assertEquals(1, requests("/sports/firstTeam") - firstTeam);
        assertEquals(2, requests("/sports/matchStatistics") - statistics);
        // statistics without entries leave the score as it is
        String score = ((TextView) page.findViewById(R.id.homescore)).getText().toString();
        SportsMatchStatisticsBean none = new Gson().fromJson("{\"info\":{\"result\":[]}}", SportsMatchStatisticsBean.class);
        page.updateScores(none, none);
        assertEquals(score, ((TextView) page.findViewById(R.id.homescore)).getText().toString());

        // the discussion page: the channel's message board; play opens the landscape player on the channel
        final TextView board = (TextView) page.findViewById(R.id.live_interactive_message);
        waitFor("the message board", new Callable<Boolean>() {
            public Boolean call() { return !page.getString(R.string.common_loading).equals(board.getText().toString()); }
        });
        click(page.findViewById(R.id.live_interactive_play));
        Intent player = started(page, VideoPlayerLandActivity.class);
        assertEquals("30000002", player.getStringExtra("contentId"));
        assertNotNull(player.getParcelableArrayExtra("VideoPlayArray"));
        click(page.findViewById(R.id.live_interactive_back));
        assertNull(page.findViewById(R.id.live_interactive_message));

        // a news video opens its detail page
        TelecomListView news = null;
        for (View v : new View[] {findText(root, "足球集锦：亚洲杯精彩进球")}) {
            while (!(v instanceof TelecomListView)) v = (View) v.getParent();
            news = (TelecomListView) v;
        }
        news.performItemClick(news.getChildAt(news.getHeaderViewsCount()), news.getHeaderViewsCount(), 0);
        Intent detail = nextStarted(page);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000004", detail.getStringExtra("contentId"));

        // refresh asks the server for the match again and rebinds the page
        final int before = requests("/sports/homepage");
        click(page.findViewById(R.id.mid_img));
        waitFor("the refresh", new Callable<Boolean>() {
            public Boolean call() { return requests("/sports/homepage") == before + 1 && findText(root, "射正") != null; }
        });
    }

    @Test
    public void browseTheWorldCupZone() throws Exception {
        final int schedules = requests("/sports/schedule");
        Activity main = startApp();
        View menu = tab(main, "main_menu").getWindow().getDecorView();
        click(tab(main, "main_page").findViewById(R.id.backimagebutton)); // opens the left menu

        // a special zone (msg 10): its index's areas, each loaded by path
        clickText(menu, "亚洲杯专区");
        final Activity other = awaitTab(main, "world_cup_other");
        waitFor("the zone's areas", new Callable<Boolean>() {
            public Boolean call() { return findText(other.findViewById(R.id.worldcup_block_sort_container), "足球集锦：亚洲杯精彩进球") != null; }
        });
        assertEquals("亚洲杯专区", ((TextView) other.findViewById(R.id.common_title)).getText().toString());
        final int areas = requests("/sjb/a2/index.json");
        click(other.findViewById(R.id.common_btn_refresh));
        waitFor("the refresh", new Callable<Boolean>() {
            public Boolean call() { return requests("/sjb/a2/index.json") > areas; }
        });
        click(other.findViewById(R.id.common_btn_search));
        assertEquals(SearchActivity.class.getName(), started(other, SearchActivity.class).getComponent().getClassName());

        // the world cup (msg 7): news, schedule and data tabs from the world cup index
        click(other.findViewById(R.id.common_btn_back)); // msg 6: the menu again
        clickText(menu, "世界杯专区");
        final Activity cup = awaitTab(main, "world_cup");
        waitFor("the news tab", new Callable<Boolean>() {
            public Boolean call() { return findText(cup.findViewById(R.id.world_cup_fragment_container), "足球集锦：亚洲杯精彩进球") != null; }
        });
        tap(cup.findViewById(R.id.world_cup_tab_event));
        waitFor("the schedule of three days", new Callable<Boolean>() {
            public Boolean call() {
                View c = cup.findViewById(R.id.world_cup_fragment_container);
                return findText(c, "昨天") != null && findText(c, "澳大利亚") != null;
            }
        });
        assertEquals(3, requests("/sports/schedule") - schedules);
        tap(cup.findViewById(R.id.world_cup_tab_data));
        waitFor("the group standings", new Callable<Boolean>() {
            public Boolean call() { return findText(cup.findViewById(R.id.world_cup_fragment_container), "中国") != null; }
        });
        assertNotNull(findText(cup.findViewById(R.id.world_cup_fragment_container), "A组"));
        tap(cup.findViewById(R.id.top_scorers));
        waitFor("the top scorers", new Callable<Boolean>() {
            public Boolean call() { return findText(cup.findViewById(R.id.world_cup_fragment_container), "武磊") != null; }
        });
    }

    @Test
    public void subscribeToMorningPapers() throws Exception {
        Activity main = startApp();
        server.addUser("13900000031", "123456", "读者");
        logIn(main, "13900000031");
        click(tab(main, "main_menu_fixed").findViewById(R.id.main_menu_newspaper));
        final Activity papers = awaitTab(main, "newspaper");
        final View unsubscribed = papers.findViewById(R.id.unsubscribed_layout);
        final View subscribed = papers.findViewById(R.id.subscribed_layout);
        waitFor("the papers to pick", new Callable<Boolean>() {
            public Boolean call() { return findText(unsubscribed, "天翼早报") != null && findText(unsubscribed, "体育晨报") != null; }
        });

        // subscribe to both: each moves to the subscribed section, the server keeps them
        subscribeTap(unsubscribed, "天翼早报");
        waitFor("天翼早报 subscribed", new Callable<Boolean>() {
            public Boolean call() { return findText(subscribed, "天翼早报") != null && findText(unsubscribed, "天翼早报") == null; }
        });
        subscribeTap(unsubscribed, "体育晨报");
        waitFor("体育晨报 subscribed", new Callable<Boolean>() {
            public Boolean call() { return findText(subscribed, "体育晨报") != null; }
        });
        String mine = get("/service/morning/mine?token=" + android.net.Uri.encode(Util.getToken(context)));
        assertTrue(mine, mine.contains("\"subjectId\":\"" + paperId("天翼早报") + "\"") && mine.contains("\"subjectId\":\"" + paperId("体育晨报") + "\""));

        // the papers' list (edit mode): a paper opens its issues for download
        click(papers.findViewById(R.id.tvAction));
        final View list = papers.findViewById(R.id.recommend_list_layout);
        waitFor("the list of my papers", new Callable<Boolean>() {
            public Boolean call() { return findText(list, "天翼早报") != null; }
        });
        ListView rows = (ListView) list.findViewById(R.id.listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = started(papers, DownloadAkPackageActivity.class);
        NewsPaperSubBeans.Data paper = open.getParcelableExtra("DownloadAkPackageInfo");
        assertNotNull(paper);
        assertEquals(paperId(paper.getName()), paper.getSubjectid());
        final Activity issue = launch(DownloadAkPackageActivity.class, open);
        waitFor("the latest issue", new Callable<Boolean>() {
            public Boolean call() {
                return issue.getString(R.string.download_ak_package_count, 1).equals(
                        ((TextView) issue.findViewById(R.id.download_ak_package_message)).getText().toString());
            }
        });

        // back in the sections, a tap on a subscribed paper unsubscribes it
        click(papers.findViewById(R.id.tvAction));
        subscribeTap(subscribed, "体育晨报");
        waitFor("体育晨报 unsubscribed", new Callable<Boolean>() {
            public Boolean call() { return findText(unsubscribed, "体育晨报") != null && findText(subscribed, "体育晨报") == null; }
        });
        mine = get("/service/morning/mine?token=" + android.net.Uri.encode(Util.getToken(context)));
        assertTrue(mine, !mine.contains("\"subjectId\":\"" + paperId("体育晨报") + "\""));
    }

    @Test
    public void manageTopicSubscriptions() throws Exception {
        Activity main = startApp();
        server.addUser("13900000032", "123456", "观众");
        logIn(main, "13900000032");
        click(tab(main, "main_menu_fixed").findViewById(R.id.main_menu_user_center));
        Activity center = awaitTab(main, "user_center");
        click(center.findViewById(R.id.header_settings));
        Activity settings = follow(center);
        click(settings.findViewById(R.id.system_setting_subscription_button));
        final SubscriptionActivity topics = (SubscriptionActivity) follow(settings);
        waitFor("the topic lists", new Callable<Boolean>() {
            public Boolean call() { return topics.recommendList != null; }
        });
        // nothing subscribed yet; two topics offered, each with its subscriber count
        assertEquals(0, topics.subscribedList.size());
        assertEquals(2, topics.recommendList.size());
        assertEquals(View.GONE, topics.findViewById(R.id.tv_empty_view_recommend).getVisibility());
        View row = topics.recommendListView.getAdapter().getView(0, null, topics.recommendListView);
        assertNotNull(findTextAnywhere(row, "已订阅人数：128人"));

        // subscribe after the confirm dialog: the topic moves over, with one subscriber more
        clickRow(topics.recommendListView, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_exit)); // 确定
        waitFor("the subscription", new Callable<Boolean>() {
            public Boolean call() { return topics.subscribedList.size() == 1 && topics.recommendList.size() == 1; }
        });
        assertEquals("每日影视推荐", topics.subscribedList.get(0).getProductName());
        assertTrue(get("/service/subscription/mine?token=" + android.net.Uri.encode(Util.getToken(context))).contains("每日影视推荐"));

        // a tap on the subscribed topic cancels it
        clickRow(topics.subscribedListView, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_exit));
        waitFor("the cancellation", new Callable<Boolean>() {
            public Boolean call() { return topics.subscribedList.isEmpty() && topics.recommendList.size() == 2; }
        });
        assertTrue(!get("/service/subscription/mine?token=" + android.net.Uri.encode(Util.getToken(context))).contains("每日影视推荐"));
    }

    /** The first TextView under root whose text contains s, shown or not. */
    static TextView findTextAnywhere(View root, String s) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findTextAnywhere(g.getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A tap on a paper's cover in a newspaper grid section. */
    static void subscribeTap(View section, String name) {
        View cell = findText(section, name);
        assertNotNull(name, cell);
        click(((View) cell.getParent()).findViewById(R.id.newspaper_subscription_image));
    }

    /** The subject id of a paper in the stand-in's catalogue. */
    static String paperId(String name) {
        return "天翼早报".equals(name) ? "60000001" : "60000002";
    }

    /** How many requests the stand-in answered on paths ending with the given one. */
    static int requests(String pathEnd) {
        int n = 0;
        for (String r : server.getRequestLog()) if (r.endsWith(pathEnd)) n++;
        return n;
    }

    /** The alarm that goes to NotifyCallAlarm, or null. */
    static ShadowAlarmManager.ScheduledAlarm reminderAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && NotifyCallAlarm.class.getName().equals(i.getComponent().getClassName())) return a;
        }
        return null;
    }

    /** Whether the app sent this broadcast since the last call (and forgets the ones seen). */
    boolean broadcastSent(String action) {
        boolean found = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = true;
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return found;
    }

    static List<LiveInteractTab> interactTabs(LiveInteractActivity live) {
        return ReflectionHelpers.getField(live.l_adapt, "tabs");
    }

    /** The view of the interactive tab that now has the given type. */
    static View interactPage(LiveInteractActivity live, int type) {
        List<LiveInteractTab> tabs = interactTabs(live);
        java.util.Map<Integer, View> cache = ReflectionHelpers.getField(live.l_adapt, "viewCache");
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getType() == type) return cache.get(i);
        }
        throw new AssertionError("no tab of type " + type);
    }

    /** A GET on the backend stand-in (to read server state). */
    static String get(String path) throws Exception {
        java.net.URLConnection c = new java.net.URL(server.getBaseUrl() + path).openConnection();
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Only a free channel opens for a signed-out user; any other asks for sign-in first. */
    @Test
    public void aPaidChannelAsksASignedOutUserToSignIn() throws Exception {
        Activity main = startApp();
        clickText(tab(main, "main_page").getWindow().getDecorView(), "天翼体育频道");
        Intent next = nextStarted(tab(main, "main_page"));
        if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted(main);
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30000002", BaseApplication.getInstance().getPlayBundle().getString("liveid"));
    }

    /** The programme list of a day page (0 = the day before yesterday) of the live screen's schedule tab. */
    static ListView scheduleDay(Activity live, final int page) throws Exception {
        final ViewPager pager = (ViewPager) live.findViewById(R.id.schedule_pager);
        assertNotNull("schedule pager", pager);
        pager.setCurrentItem(page);
        final ListView[] list = new ListView[1];
        waitFor("the schedule of day " + page, new Callable<Boolean>() {
            public Boolean call() {
                java.util.Map<Integer, View> views = ReflectionHelpers.getField(pager.getAdapter(), "views");
                View v = views.get(page);
                list[0] = v == null ? null : (ListView) v.findViewById(R.id.tab_list);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        return list[0];
    }
}
