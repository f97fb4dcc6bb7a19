package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.alipay.MobileSecurePayer;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.Util;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The detail page and its player, favourites, history, share, download, the play check and orders. */
public class PlayAndOrderTest extends AppTestBase {
    private static final Mediaplayer player = Mediaplayer.getInstance();

    /** The stand-in's streams (under /media/) are 90-minute videos to the player. */
    @Before
    public void streamsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String url = ReflectionHelpers.getField(source, "dataSource");
                return url.startsWith(server.getBaseUrl() + "/media/") ? new ShadowMediaPlayer.MediaInfo(5400000, 0) : null;
            }
        });
    }

    @Test
    public void openAVideoAndPlayIt() throws Exception {
        Activity main = startLoggedIn();
        tapItem(main, "城市之光");
        ActivityController<? extends Activity> c = followC(main);
        Activity detail = c.get();
        assertEquals(VideoDetailNewActivity.class, detail.getClass());
        surfaceAppears(detail);
        waitForPlay("20000003"); // authUser, getPlayInfo
        assertNotNull(findText(detail.getWindow().getDecorView(), "导演：")); // the detail tab
        waitForRow(detail, R.id.recommend_grid_view, "星际旅行"); // the recommendation tab (getLikeProgram)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        back(c); // the progress goes to the server (addPlayed)
        waitFor("the progress saved", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /service/history/add"); }
        });
        tapItem(main, "城市之光");
        detail = follow(main);
        surfaceAppears(detail);
        waitForPlay("20000003");
        assertTrue("resumed at " + player.getCurrentPosition(), player.getCurrentPosition() >= 75000); // playedTime
    }

    @Test
    public void playASeriesEpisodeByEpisode() throws Exception {
        Activity main = startLoggedIn();
        tapItem(main, "家有小事");
        ActivityController<? extends Activity> c = followC(main);
        Activity detail = onTop(c.get());
        surfaceAppears(detail);
        waitForPlay("20000011"); // a complete series lists its episodes from the first, and starts there
        click(findText(detail.getWindow().getDecorView(), "剧集")); // the episodes (programSearch)
        tapItem(detail, "3");
        waitForPlay("20000013");
        // the player's episode list marks the one that plays, and plays another on a tap
        View video = detail.findViewById(R.id.videoview);
        doubleTapVideo(video);
        turnScreen(c);
        tapVideo(video);
        click(onScreen(R.id.video_fenji));
        TextView playing = (TextView) episodeRow("第3集").findViewById(R.id.show_num);
        assertEquals(context.getResources().getColor(R.color.fuxia), playing.getCurrentTextColor());
        click(episodeRow("第2集"));
        waitForPlay("20000012");
    }

    @Test
    public void controlThePlayerInFullScreenAndVote() throws Exception {
        Activity main = startLoggedIn();
        tapItem(main, "欢乐综艺秀");
        ActivityController<? extends Activity> c = followC(main);
        Activity detail = c.get();
        surfaceAppears(detail);
        waitForPlay("20000005");
        View video = detail.findViewById(R.id.videoview);
        doubleTapVideo(video); // full screen
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        turnScreen(c);
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());

        tapVideo(video); // the bars: like / dislike with their shares (getTopDownCount)
        click(onScreen(R.id.like)); // addTopCount
        final TextView share = (TextView) onScreen(R.id.top_count_percent);
        waitFor("the likes' share", new Callable<Boolean>() {
            public Boolean call() { return "100%".equals(share.getText().toString()); }
        });
        assertTrue(onScreen(R.id.like).isSelected());

        click(onScreen(R.id.bottom_play)); // pause
        assertTrue(!player.isPlaying());
        int at = player.getCurrentPosition();
        click(onScreen(R.id.bottom_forward)); // 10 s on, and play again
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= at + 10000 && player.getCurrentPosition() < at + 11000);

        click(onScreen(R.id.video_quality)); // the definitions this stream offers
        click(onScreen(R.id.hd));
        waitFor("the HD stream", new Callable<Boolean>() {
            public Boolean call() { return PlayData.getInstance().getPlayUrl().contains("/20000005_8.mp4") && player.isPlaying(); }
        });
        assertTrue(player.getCurrentPosition() >= at + 10000); // the new stream goes on where the old one was

        click(onScreen(R.id.back_BtnID)); // back to the detail page in portrait
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        turnScreen(c);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void addAVideoAndALiveChannelToFavourites() throws Exception {
        Activity main = startLoggedIn();
        tapItem(main, "星际旅行");
        Activity detail = follow(main);
        check(detail.findViewById(R.id.average_price_radio)); // 收藏 (addFavourite, type 1)
        waitForToast("收藏成功");
        check(detail.findViewById(R.id.average_price_radio));
        waitForToast("已经收藏过了");

        tapText(main, "天翼综合频道");
        Activity live = follow(main);
        assertEquals(LiveInteractActivity.class, live.getClass());
        check(live.findViewById(R.id.btn_favorate)); // type 3
        waitForToast("收藏成功");
    }

    @Test
    public void favouritesAndPaidVideosNeedALogin() throws Exception {
        Activity main = startApp(); // nobody logged in; the free video still opens
        assertTrue(!Util.isLoggedIn(context));
        tapItem(main, "星际旅行");
        Activity detail = follow(main);
        check(detail.findViewById(R.id.average_price_radio));
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        tapItem(main, "深海探险"); // the play check before a paid video
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void seeOpenAndDeleteFavourites() throws Exception {
        Activity main = startLoggedIn("13900000019"); // a list of its own, short enough to show whole
        tapItem(main, "城市之光");
        ActivityController<? extends Activity> c = followC(main);
        check(c.get().findViewById(R.id.average_price_radio));
        waitForToast("收藏成功");
        back(c);
        tapText(main, "天翼体育频道");
        check(follow(main).findViewById(R.id.btn_favorate)); // a live channel too
        waitForToast("收藏成功");

        final Activity center = openUserCenter(main);
        tapText(center, "收藏"); // the favourites tab (getUserFavorites)
        waitForRow(center, R.id.lv_favorite_list, "天翼体育频道");
        tapRow(waitForRow(center, R.id.lv_favorite_list, "城市之光")); // opens the video
        Intent open = nextStarted(center);
        assertEquals(VideoDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("20000003", open.getStringExtra("contentId"));

        click(center.findViewById(R.id.btn_edit));
        check(waitForRow(center, R.id.lv_favorite_list, "城市之光").findViewById(R.id.check_active));
        click(center.findViewById(R.id.btn_complete)); // deleteFavorites
        waitFor("the favourite gone", new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestLog().contains("POST /service/favorite/delete")
                        && itemWith(center.findViewById(R.id.lv_favorite_list), "城市之光") == null;
            }
        });
    }

    @Test
    public void seeResumeAndClearTheWatchHistory() throws Exception {
        Activity main = startLoggedIn();
        tapItem(main, "星际旅行");
        ActivityController<? extends Activity> c = followC(main);
        surfaceAppears(c.get());
        waitForPlay("20000001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        back(c); // addPlayed, on its own thread
        waitFor("the play in the history", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /service/history/add"); }
        });

        final Activity center = openUserCenter(main); // opens on the history tab (getHistoryList)
        tapRow(waitForRow(center, R.id.lv_history_list, "星际旅行")); // resumes the video
        Activity detail = follow(center);
        surfaceAppears(detail);
        waitForPlay("20000001");
        assertTrue("resumed at " + player.getCurrentPosition(), player.getCurrentPosition() >= 40000);

        click(center.findViewById(R.id.btn_edit_h));
        click(center.findViewById(R.id.btn_select_all)); // clearHistory "clearall"
        waitFor("an empty history", new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestLog().contains("POST /service/history/clear")
                        && ((AdapterView<?>) center.findViewById(R.id.lv_history_list)).getAdapter().getCount() == 0;
            }
        });

        // the older history screen empties its shown list when all three kinds are cleared
        new HttpActions(context).addPlayed(context, "1", "20000001", 40000, "");
        final HistoryActivity old = launch(HistoryActivity.class, new Intent());
        final ListView rows = (ListView) old.findViewById(R.id.history_list);
        waitFor("the older list", new Callable<Boolean>() {
            public Boolean call() { return rows.getAdapter() != null && rows.getAdapter().getCount() == 1; }
        });
        click(old.findViewById(R.id.clear_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_exit)); // 确定
        waitFor("the cleared list", new Callable<Boolean>() {
            public Boolean call() { return old.historyList.isEmpty(); }
        });
        assertEquals(0, rows.getCount());
    }

    @Test
    public void shareAVideo() throws Exception {
        installApp("com.sina.weibo", new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain"));
        installApp("com.android.browser", new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com")));
        Activity main = startLoggedIn();
        tapItem(main, "星际旅行");
        Activity detail = follow(main);
        waitForRow(detail, R.id.recommend_grid_view, "城市之光"); // details and recommendations loaded

        check(detail.findViewById(R.id.global_message_radio)); // 分享
        click(onScreen(R.id.share_message));
        Intent sms = nextStarted(detail);
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("星际旅行"));

        check(detail.findViewById(R.id.global_message_radio));
        click(onScreen(R.id.share_sinaweibo)); // the installed Weibo app
        Intent weibo = nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, weibo.getAction());
        assertEquals("com.sina.weibo", weibo.getComponent().getPackageName());
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).contains("objectId=20000001"));

        check(detail.findViewById(R.id.global_message_radio));
        click(onScreen(R.id.share_yixin_friend)); // through the Yixin SDK
        Intent yixin = nextStarted(detail);
        assertEquals(0, yixin.getIntExtra("yixin_scene", -1));
        assertTrue(yixin.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("星际旅行"));
        assertTrue(yixin.getStringExtra(Intent.EXTRA_TEXT).startsWith("一支探险队穿越星门"));
    }

    @Test
    public void downloadAnEpisodeFromThePlayer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = startLoggedIn();
        tapItem(main, "家有小事");
        ActivityController<? extends Activity> c = followC(main);
        Activity detail = onTop(c.get());
        surfaceAppears(detail);
        waitForPlay("20000011");
        View video = detail.findViewById(R.id.videoview);
        doubleTapVideo(video);
        turnScreen(c);
        tapVideo(video);
        click(onScreen(R.id.video_fenji)); // the episode list
        click(episodeRow("第1集").findViewById(R.id.expicon)); // download this episode (downloadInfo)
        click(findText(onScreen(R.id.resolution_listview), "高清")); // the page's definition chooser, then TYSXService
        runDownloadService();
        waitForToast("已为您下载完成视频：家有小事 第1集");
        DownloadInfo done = Downloads.getDownloadByContentId(context, "20000011");
        assertEquals(3, done.status);
        assertTrue(done.contentUrl.contains("/20000011_8.mp4"));
        assertTrue(new File(done.filePath).length() > 0);
        boolean refreshed = false;
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            refreshed |= "com.zalvafen.video.refreshUI".equals(b.getAction());
        }
        assertTrue(refreshed);
    }

    @Test
    public void orderAPackageToPlayAVideo() throws Exception {
        String user = "13900000033";
        Activity main = startLoggedIn(user);
        server.setPaid(user, true); // the phone bill pays
        try {
            tapItem(main, "深海探险");
            Activity detail = follow(main);
            surfaceAppears(detail);
            orderOnTheOrderScreen(detail); // authUser answered 136 (not ordered)
            waitForPlay("20000002");
        } finally {
            server.setPaid(user, false);
        }
    }

    @Test
    public void thePlayCheckAsksForAnOrder() throws Exception {
        Activity main = startLoggedIn(); // billing answers unpaid
        tapItem(main, "深海探险"); // secondConfirm 0: the order screen
        followTo(follow(main), MyOrderActivity.class);
        assertTrue(!player.isPlaying() || !PlayData.getInstance().getPlayUrl().contains("20000002"));

        tapItem(main, "足球集锦：亚洲杯精彩进球"); // secondConfirm 1: the purchase bar on the page
        final Activity sports = follow(main);
        waitFor("the purchase bar", new Callable<Boolean>() {
            public Boolean call() {
                return sports.findViewById(R.id.purchase_txt).isShown() && "订购套餐：体育赛事包10元/月".equals(
                        ((TextView) sports.findViewById(R.id.title_txt)).getText().toString());
            }
        });
        click(sports.findViewById(R.id.purchase_txt));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_agree)); // subscribeProduct, unpaid: Alipay
        waitForDialog("支付失败。交易状态码:4000");
    }

    @Test
    public void payForAPackageWithAlipay() throws Exception {
        String user = "13900000034";
        Activity main = startLoggedIn(user);
        MobileSecurePayer.setResultForTest("9000"); // Alipay takes the money
        try {
            tapItem(main, "深海探险");
            Activity detail = follow(main);
            surfaceAppears(detail);
            orderOnTheOrderScreen(detail); // subscribeProduct answers 709997: pay with Alipay (alipayPay)
            Dialog paid = waitForDialog("支付成功");
            server.alipayPaid(user); // Alipay's notice reaches the payment gateway
            click(paid.findViewById(R.id.btn_dialog_exit));
            waitForPlay("20000002");
        } finally {
            MobileSecurePayer.setResultForTest(null);
        }
    }

    @Test
    public void claimTheFreeTrafficPackage() throws Exception {
        String user = "13900000035";
        Activity main = startLoggedIn(user);
        server.setPaid(user, true);
        server.setPgw(user, true); // on the carrier's gateway: authUser answers isSubPgw 101
        try {
            tapItem(main, "深海探险");
            Activity detail = follow(main);
            orderOnTheOrderScreen(detail);
            Activity ccg = followTo(detail, CCGOrderActivity.class);
            click(ccg.findViewById(R.id.order_confirm)); // subCcg
            final TextView tip = (TextView) ccg.findViewById(R.id.card_content_1);
            waitFor("the claim's tip", new Callable<Boolean>() {
                public Boolean call() { return "领取成功".equals(tip.getText().toString()); }
            });
            click(ccg.findViewById(R.id.order_confirm)); // go on to the video
            Activity playing = followTo(ccg, VideoDetailNewActivity.class);
            surfaceAppears(playing);
            waitForPlay("20000002");
        } finally {
            server.setPaid(user, false);
            server.setPgw(user, false);
        }
    }

    /* ------------------------------------------------------------------------------------------ helpers */

    private Activity startLoggedIn() throws Exception {
        return startLoggedIn("13800000000");
    }

    /**
     * The app started with the stored account of a user who logged in earlier (the launch logs in again). Accounts
     * other than the catalogue's are added to the stand-in first, so each order test keeps its orders to itself.
     */
    private Activity startLoggedIn(String account) throws Exception {
        if (!"13800000000".equals(account)) {
            server.addUser(account, "123456", "用户" + account.substring(7));
        }
        Util.saveUserName(context, account);
        Util.savePassword(context, "123456");
        Activity main = startApp();
        assertTrue("logged in at launch", Util.isLoggedIn(context));
        return main;
    }

    /** The player's surface appears once the window has the focus (Robolectric reports neither by itself). */
    private static void surfaceAppears(Activity screen) {
        screen.onWindowFocusChanged(true);
        ShadowSurfaceView.FakeSurfaceHolder holder =
                Shadow.<ShadowSurfaceView>extract(screen.findViewById(R.id.videoview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForPlay(final String contentId) throws Exception {
        waitFor("playing " + contentId, new Callable<Boolean>() {
            public Boolean call() {
                String url = PlayData.getInstance().getPlayUrl();
                return url != null && url.contains("/media/vod/" + contentId + "_") && player.isPlaying();
            }
        });
    }

    /** Like follow(), but keeps the controller, so the test can take the screen through its lifecycle. */
    private static ActivityController<? extends Activity> followC(Activity from) throws Exception {
        Intent next = nextStarted(from);
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Launches the screen of this class that from starts after a server answer (the container's first-run guide, started meanwhile, stays unopened). */
    private static <T extends Activity> T followTo(Activity from, Class<T> cls) throws Exception {
        Intent next;
        do {
            next = nextStarted(from);
        } while (!cls.getName().equals(next.getComponent().getClassName())
                && next.getComponent().getClassName().endsWith("GuideActivity"));
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Back on a screen, then the lifecycle the system runs for a finishing activity. */
    private static void back(ActivityController<? extends Activity> c) {
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("finishing", c.get().isFinishing());
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system turns the screen the way the activity asked. */
    private static void turnScreen(ActivityController<? extends Activity> c) {
        boolean land = c.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        c.configurationChange(c.get().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view (an AdapterView's child) under root that shows text, or null. */
    private static View itemWith(View root, String text) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = itemWith(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View waitForRow(final Activity screen, final int listId, final String text) throws Exception {
        waitFor("a row " + text, new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays the list out
                return screen.findViewById(listId) != null && itemWith(screen.findViewById(listId), text) != null;
            }
        });
        return itemWith(screen.findViewById(listId), text);
    }

    /** Taps a list or grid item: the list's item click, or else the view of the item its adapter listens on. */
    private static void tapRow(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        if (!list.performItemClick(row, pos, list.getItemIdAtPosition(pos))) {
            click(listening(row));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list or grid item that shows text. */
    private static void tapItem(Activity screen, final String text) throws Exception {
        final View root = screen.getWindow().getDecorView();
        waitFor("an item " + text, new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return itemWith(root, text) != null;
            }
        });
        tapRow(itemWith(root, text));
    }

    private static View listening(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = listening(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** Taps the text where it shows (the nearest view around it that listens for clicks). */
    private static void tapText(Activity screen, final String text) throws Exception {
        final View root = screen.getWindow().getDecorView();
        waitFor("the text " + text, new Callable<Boolean>() {
            public Boolean call() { return findText(root, text) != null; }
        });
        View v = findText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** A tap on a radio button or check box (they act on being checked, with no click listener). */
    private static void check(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu (the home page's back button) -> 个人中心; the user centre becomes the container's content. */
    private static Activity openUserCenter(Activity main) throws Exception {
        click(find(main.getWindow().getDecorView(), R.id.backimagebutton));
        tapText(main, "个人中心");
        Activity center = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        assertEquals(UserCenterNewActivity.class, center.getClass());
        return center;
    }

    /** The screen is on top of the phone's task list (the player's windows show only then). */
    private Activity onTop(Activity screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        return screen;
    }

    /** The row of the player's episode list (the top window that shows text). */
    private static View episodeRow(String text) throws Exception {
        View row = null;
        for (View w : windows()) {
            TextView t = findText(w, text);
            if (t != null) row = (View) t.getParent();
        }
        return row;
    }

    /** Every window on screen (activities, dialogs, popups), oldest first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        return new ArrayList<View>((List<View>) ReflectionHelpers.getField(wmg, "mViews"));
    }

    /** The shown view with this id in the newest window that has one. */
    private static View onScreen(final int id) throws Exception {
        final View[] got = new View[1];
        waitFor("a view " + id, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<View> all = windows();
                for (int i = all.size() - 1; i >= 0 && got[0] == null; i--) {
                    View v = all.get(i).findViewById(id);
                    if (v != null && v.isShown()) got[0] = v;
                }
                return got[0] != null;
            }
        });
        return got[0];
    }

    private static void touch(View v, int action, long downTime, long time) {
        MotionEvent e = MotionEvent.obtain(downTime, time, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap on the picture (the player shows or hides its controls once the double-tap time is over). */
    private static void tapVideo(View video) {
        long t = SystemClock.uptimeMillis();
        touch(video, MotionEvent.ACTION_DOWN, t, t);
        touch(video, MotionEvent.ACTION_UP, t, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void doubleTapVideo(View video) {
        long t = SystemClock.uptimeMillis();
        touch(video, MotionEvent.ACTION_DOWN, t, t);
        touch(video, MotionEvent.ACTION_UP, t, t + 50);
        touch(video, MotionEvent.ACTION_DOWN, t + 120, t + 120);
        touch(video, MotionEvent.ACTION_UP, t + 120, t + 170);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor("the toast " + text, new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    private static Dialog waitForDialog(final String text) throws Exception {
        waitFor("a dialog " + text, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The order screen (MyOrderActivity) offers the VIP package; the user orders it. */
    private static void orderOnTheOrderScreen(Activity detail) throws Exception {
        followTo(detail, MyOrderActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(findText(offer.getWindow().getDecorView(), "视讯VIP包月"));
        click(offer.findViewById(R.id.btn_order_now)); // subscribeProduct
    }

    /** An app on the phone that takes this intent. */
    private void installApp(String pkg, Intent takes) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(takes, info);
    }

    /** The system runs the service the app asked to download (expectStatu 1). */
    private static void runDownloadService() throws Exception {
        final Intent[] got = new Intent[1];
        waitFor("a download command to the service", new Callable<Boolean>() {
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    if (i.getIntExtra("expectStatu", -1) == 1) got[0] = i;
                }
                return got[0] != null;
            }
        });
        Robolectric.buildService(TYSXService.class, got[0]).create().startCommand(0, 1);
    }
}
