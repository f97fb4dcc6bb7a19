package com.zalvafen.tyikty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.db.History;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.view.PullToRefreshView;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browse the home page, partner apps, topic/list/movie/channel/info/poster pages, search, diagnostics. */
public class BrowseAndSearchTest extends AppTestBase {

    private Activity main;

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app is in front (a device always lists the caller's own task)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Lets the screens' background loads finish here, so none answers into the next test's app. */
    @After
    public void settle() throws Exception {
        final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((pool.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
    }

    /** Starts the app and returns the home page embedded in the main container, once its areas show. */
    private MainPageActivity home() throws Exception {
        main = startApp();
        final MainPageActivity home = (MainPageActivity) ((ActivityGroup) main).getLocalActivityManager().getActivity("main_page");
        waitFor("home areas", new Callable<Boolean>() {
            public Boolean call() { return findText(home.getWindow().getDecorView(), "精品应用") != null; }
        });
        drain(home);
        return home;
    }

    /** Forgets the activities started so far (the start's own, e.g. the first-run guide). */
    private static void drain(Activity a) {
        while (shadowOf(a.getApplication()).getNextStartedActivity() != null) { }
    }

    /** Taps the item that shows text: the nearest view with a click listener, or the list row holding it. */
    private static void tap(View root, String text) {
        TextView t = findText(root, text);
        assertNotNull("shown: " + text, t);
        for (View v = t; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) { click(v); return; }
            if (v.getParent() instanceof AdapterView) {
                View inRow = clickableIn(v);
                if (inRow != null) { click(inRow); return; }
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, pos, list.getItemIdAtPosition(pos)));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("nothing to tap at " + text);
    }

    /** Taps a radio button (it has no click listener, only a checked-change one). */
    private static void check(View radio) {
        radio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View clickableIn(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickableIn(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Drags a pull-to-refresh view by dy (down > 0) and lets go. */
    private static void pull(PullToRefreshView v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + Math.signum(dy) * 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // some screens wait a second before loading
    }

    private static int count(List<String> log, String request) {
        int n = 0;
        for (String s : log) if (s.equals(request)) n++;
        return n;
    }

    @Test
    public void browseTheHomePage() throws Exception {
        final MainPageActivity home = home();
        final View root = home.getWindow().getDecorView();
        // banners, recommendation grid, live strip, category grid and news, the free zone, the partner apps, an event
        for (String s : new String[] {"精彩直播", "天翼体育频道", "分类精选", "综艺", "便民专区", "客服热线", "精品应用", "看直播赢大奖"}) {
            assertNotNull(s, findText(root, s));
        }

        // pull down: the index and every area load again, and the page shows them once
        final int loads = count(server.getRequestLog(), "GET /iphone/czpd/tyx/whq/iphone/index.json");
        int shown = home.getSupportFragmentManager().getFragments().size(); // 8 areas and the bottom
        assertEquals(9, shown);
        final int zones = count(server.getRequestLog(), "GET /iphone/czpd/tyx/whq/iphone/zone/index.json");
        pull(home.refreshView, 600);
        waitFor("the reload", new Callable<Boolean>() {
            public Boolean call() {
                return count(server.getRequestLog(), "GET /iphone/czpd/tyx/whq/iphone/zone/index.json") > zones
                        && findText(root, "最近更新") != null;
            }
        });
        assertEquals(loads + 1, count(server.getRequestLog(), "GET /iphone/czpd/tyx/whq/iphone/index.json"));
        waitFor("the areas again", new Callable<Boolean>() {
            public Boolean call() { return findText(root, "精品应用") != null; }
        });
        assertEquals(shown, home.getSupportFragmentManager().getFragments().size());

        // a free video -> its detail page; a paid one asks a guest to log in first
        tap(root, "城市之光");
        Intent detail = nextStarted(home);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000003", detail.getStringExtra("contentId"));
        tap(root, "深海探险");
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // a live channel -> the live screen
        tap(root, "天翼综合频道");
        assertEquals(LiveInteractActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // a category -> the program list
        tap(root, "电视剧");
        Intent list = nextStarted(home);
        assertEquals(ComplexListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("categoryid=102&contenttype=1", list.getStringExtra("clickParam"));
        // a web page, the hotline, a partner link with the device's credentials
        tap(root, "视讯官网");
        Intent web = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.tvservice.example/news.html", web.getDataString());
        tap(root, "客服热线");
        Intent dial = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000", dial.getDataString());
        tap(root, "合作伙伴");
        Intent partner = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        assertTrue(partner.getDataString(), partner.getDataString().startsWith("http://partner.example/portal?deviceCode="));
        assertTrue(partner.getData().getQueryParameter("password").matches("[0-9a-f]{32}"));
        // the area's title -> the topic page
        tap(root, "便民专区");
        assertEquals(ComplexActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // the search button -> search; the back button opens the menu
        click(home.findViewById(R.id.searchbutton));
        assertEquals(SearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home.findViewById(R.id.backimagebutton));
        assertTrue(((MainActivity) main).getSlidingMenu().isMenuShowing());
    }

    /** Installs a partner app with a launcher screen on the device. */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The download service, as the system runs it for a start request. */
    private TYSXService service;
    private void runService(Intent start) {
        assertEquals(TYSXService.class.getName(), start.getComponent().getClassName());
        if (service == null) service = Robolectric.buildService(TYSXService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
    }

    @Test
    public void getRecommendedPartnerApps() throws Exception {
        install("com.example.music", 1);
        MainPageActivity home = home();
        final View root = home.getWindow().getDecorView();
        assertNotNull(findText(root, "海量图书随身读"));
        // an installed app opens
        tap(root, "正版音乐免费听");
        Intent open = nextStarted(home);
        assertEquals("com.example.music", open.getComponent().getPackageName());
        // an app that is not installed downloads through the download service (the free zone's entry, clickType 8)
        while (shadowOf(home.getApplication()).getNextStartedService() != null) { }
        tap(root, "天翼阅读");
        Intent start = shadowOf(home.getApplication()).getNextStartedService();
        DownloadInfo info = (DownloadInfo) start.getSerializableExtra("downloadInfo");
        assertEquals(server.getBaseUrl() + "/files/reader.apk", info.contentUrl);
        runService(start);
        final String key = String.valueOf("com.example.reader".hashCode());
        waitFor("the app downloaded", new Callable<Boolean>() {
            public Boolean call() { return Downloads.getStatusByContentId(context, key) == 3; }
        });
        assertTrue(new File(Downloads.getDownloadByContentId(context, key).filePath).length() > 0);
        // the list row now installs the downloaded package
        waitFor("the row to offer the install", new Callable<Boolean>() {
            public Boolean call() { return findText(root, context.getString(R.string.client_list_install)) != null; }
        });
        drain(home);
        tap(root, "海量图书随身读");
        Intent installer = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // clickType 6 downloads a file
        tap(root, "节目指南");
        DownloadInfo file = (DownloadInfo) shadowOf(home.getApplication()).getNextStartedService().getSerializableExtra("downloadInfo");
        assertEquals(server.getBaseUrl() + "/files/guide.pdf", file.contentUrl);
    }

    /** Opens the topic page from the home page's free zone title (clickType 10), once all its pages show. */
    private ComplexActivity topic() throws Exception {
        MainPageActivity home = home();
        tap(home.getWindow().getDecorView(), "便民专区");
        final ComplexActivity topic = (ComplexActivity) follow(home);
        waitFor("the topic's pages", new Callable<Boolean>() {
            public Boolean call() { return topic.pageCount > 0 && topic.pageIndex == topic.pageCount && !topic.isLoading; }
        });
        return topic;
    }

    @Test
    public void browseATopicPage() throws Exception {
        final ComplexActivity topic = topic();
        final View root = topic.getWindow().getDecorView();
        assertEquals("便民专区", ((TextView) topic.findViewById(R.id.title_tv)).getText().toString());
        // the first area (code 12) is the title strip; the other two are pages loaded one after the other
        assertNotNull(findText(topic.horizontalScrollView, "资讯"));
        assertEquals(2, topic.pageCount);
        assertNotNull(findText(root, "城市之光"));
        assertNotNull(findText(root, "欢乐综艺秀"));
        int shown = topic.getSupportFragmentManager().getFragments().size();

        // pull down: the topic loads again and shows its pages once
        final int loads = count(server.getRequestLog(), "GET /clt4/home/clt4/zt/index.json");
        pull(topic.refreshView, 600);
        waitFor("the reload", new Callable<Boolean>() {
            public Boolean call() {
                return count(server.getRequestLog(), "GET /clt4/home/clt4/zt/index.json") > loads
                        && topic.pageIndex == topic.pageCount && !topic.isLoading && !topic.isRefreshing;
            }
        });
        assertEquals(shown, topic.getSupportFragmentManager().getFragments().size());
        assertNotNull(findText(root, "欢乐综艺秀"));

        // a title strip entry and an area's item open their screens
        drain(topic);
        click(findText(topic.horizontalScrollView, "资讯"));
        assertEquals(InfoHomeActivity.class.getName(), nextStarted(topic).getComponent().getClassName());
        tap(root, "欢乐综艺秀");
        Intent detail = nextStarted(topic);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000005", detail.getStringExtra("contentId"));
    }

    /** Scrolls a list to its end and lays it out, as a fling would. */
    private static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void browseAPagedProgramList() throws Exception {
        MainPageActivity home = home();
        tap(home.getWindow().getDecorView(), "动画");
        final ComplexListActivity list = (ComplexListActivity) follow(home);
        assertEquals("动画", ((TextView) list.findViewById(R.id.title_view)).getText().toString());
        final ListView rows = (ListView) list.findViewById(R.id.complex_list_container);
        waitFor("the first page", new Callable<Boolean>() {
            public Boolean call() { return rows.getAdapter() != null && list.videos.size() == 10; }
        });
        assertNotNull(findText(rows, "动画短片：森林音乐会"));

        // pull up at the end: the next page is added
        PullToRefreshView refresh = (PullToRefreshView) list.findViewById(R.id.complex_main_pull_refresh_view);
        scrollToEnd(rows);
        pull(refresh, -600);
        waitFor("the second page", new Callable<Boolean>() {
            public Boolean call() { return list.videos.size() == 20; }
        });
        scrollToEnd(rows);
        assertEquals("动画短片：南瓜马车", list.videos.get(19).getTitle());
        assertNotNull(findText(rows, "动画短片：南瓜马车"));

        // pull down: back to the first page only
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(refresh, 600);
        waitFor("the refresh", new Callable<Boolean>() {
            public Boolean call() { return list.videos.size() == 10; }
        });
        assertEquals("动画短片：森林音乐会", list.videos.get(0).getTitle());

        // pull up to the end: the empty page past it says so, and a later pull asks for that page again
        for (final int size : new int[] {20, 22}) {
            scrollToEnd(rows);
            pull(refresh, -600);
            waitFor("the next page", new Callable<Boolean>() {
                public Boolean call() { return list.videos.size() == size; }
            });
        }
        for (int pulls = 0; pulls < 2; pulls++) {
            final int toasts = ShadowToast.shownToastCount();
            scrollToEnd(rows);
            pull(refresh, -600);
            waitFor("the empty page", new Callable<Boolean>() {
                public Boolean call() { return ShadowToast.shownToastCount() > toasts; }
            });
            assertEquals("暂无点播数据", ShadowToast.getTextOfLatestToast());
            assertEquals(3, list.pageNo);
        }

        // an item opens its detail page
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drain(list);
        tap(rows, "动画短片：森林音乐会");
        Intent detail = nextStarted(list);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000101", detail.getStringExtra("contentId"));
    }

    private static int countContaining(List<String> log, String part) {
        int n = 0;
        for (String s : log) if (s.contains(part)) n++;
        return n;
    }

    @Test
    public void browseMoviesByCategoryAndSortOrder() throws Exception {
        ComplexActivity topic = topic();
        click(findText(topic.horizontalScrollView, "动画"));
        final MovieListActivity movies = (MovieListActivity) follow(topic);
        assertEquals("动画", ((TextView) movies.findViewById(R.id.top_title_text)).getText().toString());
        final GridView grid = (GridView) movies.findViewById(R.id.movie_grid);
        waitFor("the newest first page", new Callable<Boolean>() {
            public Boolean call() { return movies.movies.size() == 15; }
        });
        assertEquals("动画短片：兔子邮局", movies.movies.get(0).getTitle()); // created last

        // the hottest first: a new first page; pull up at the end: the rest; once all are shown, no more
        check(movies.findViewById(R.id.movie_sort_button_time));
        waitFor("the hottest first page", new Callable<Boolean>() {
            public Boolean call() { return movies.movies.size() == 15; }
        });
        assertEquals("动画短片：小熊过冬", movies.movies.get(0).getTitle()); // played most
        PullToRefreshView refresh = (PullToRefreshView) movies.findViewById(R.id.refresh_view);
        scrollToEnd(grid);
        pull(refresh, -600);
        waitFor("the second page", new Callable<Boolean>() {
            public Boolean call() { return movies.movies.size() == 22; }
        });
        int requests = countContaining(server.getRequestLog(), "program/videoList");
        scrollToEnd(grid);
        pull(refresh, -600);
        assertEquals(context.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, countContaining(server.getRequestLog(), "program/videoList"));

        // back to the newest: its page from memory, and its own next page
        check(movies.findViewById(R.id.top_back_home_button));
        assertEquals(15, movies.movies.size());
        assertEquals("动画短片：兔子邮局", movies.movies.get(0).getTitle());
        assertEquals(requests, countContaining(server.getRequestLog(), "program/videoList"));
        scrollToEnd(grid);
        pull(refresh, -600);
        waitFor("the newest second page", new Callable<Boolean>() {
            public Boolean call() { return movies.movies.size() == 22; }
        });

        // an item opens its detail page
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drain(movies);
        tap(grid, "动画短片：兔子邮局");
        Intent detail = nextStarted(movies);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000122", detail.getStringExtra("contentId"));
    }

    /** Starts the app and taps an entry of the side menu, once the menu has its categories. */
    private Activity fromMenu(final String entry) throws Exception {
        MainPageActivity home = home();
        click(home.findViewById(R.id.backimagebutton)); // opens the menu
        final Activity menu = ((ActivityGroup) main).getLocalActivityManager().getActivity("main_menu");
        waitFor("the menu's categories", new Callable<Boolean>() {
            public Boolean call() { return findText(menu.getWindow().getDecorView(), entry) != null; }
        });
        drain(menu);
        tap(menu.getWindow().getDecorView(), entry);
        return follow(menu);
    }

    @Test
    public void browseAChannelGrid() throws Exception {
        final ChannelListActivity channels = (ChannelListActivity) fromMenu("频道列表");
        assertEquals("频道列表", ((TextView) channels.findViewById(R.id.channel_list_title)).getText().toString());
        final GridView grid = (GridView) channels.findViewById(R.id.recommend_grid);
        waitFor("the channels", new Callable<Boolean>() {
            public Boolean call() { return grid.getAdapter() != null && grid.getAdapter().getCount() == 2; }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(findText(grid, "天翼体育频道"));
        // a free channel plays live
        tap(grid, "天翼综合频道");
        Intent live = nextStarted(channels);
        assertEquals(LiveInteractActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("30000001", live.getStringExtra("liveId"));

        // the channel screen of switch tabs leaves on the first Back
        ChannelNewActivity tabs = launch(ChannelNewActivity.class, new Intent());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void readTheNewsSection() throws Exception {
        final InfoHomeActivity info = (InfoHomeActivity) fromMenu("资讯");
        final View root = info.getWindow().getDecorView();
        // the tabs come from the page's title list; the first one is a paged list of news
        waitFor("the news list", new Callable<Boolean>() {
            public Boolean call() { return info.infos.size() == 3 && findText(root, "本周热播影视榜单出炉") != null; }
        });
        assertNotNull(findText(info.titleScroll, "要闻"));

        // the second tab: a page of static content
        click(findText(info.titleScroll, "专题"));
        waitFor("the static page", new Callable<Boolean>() {
            public Boolean call() { return info.entities.size() == 1 && findText(root, "亚洲杯今晚开赛") != null; }
        });
        drain(info);
        click(find(root, R.id.info_view4)); // a slot the page left without an item opens nothing
        tap(root, "亚洲杯今晚开赛");
        assertEquals("http://news.tvservice.example/asiancup.html", nextStarted(info).getDataString());

        // back to the list, refresh it, and open a news video
        click(findText(info.titleScroll, "要闻"));
        waitFor("the news list again", new Callable<Boolean>() {
            public Boolean call() { return info.infos.size() == 3 && findText(root, "天翼视讯客户端全新改版上线") != null; }
        });
        final int searches = countContaining(server.getRequestLog(), "program/search");
        click(info.findViewById(R.id.top_refresh));
        waitFor("the refresh", new Callable<Boolean>() {
            public Boolean call() { return countContaining(server.getRequestLog(), "program/search") > searches && info.infos.size() == 3; }
        });
        tap(root, "天翼视讯客户端全新改版上线");
        Intent detail = nextStarted(info);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("40000001", detail.getStringExtra("contentId"));
    }

    @Test
    public void viewAPosterPage() throws Exception {
        final PosterTVActivity poster = (PosterTVActivity) fromMenu("新片海报");
        final TextView description = (TextView) poster.findViewById(R.id.tvPosterTVDescription);
        waitFor("the poster's details", new Callable<Boolean>() {
            public Boolean call() { return description.getText().toString().equals("科幻巨制《星际旅行》独家上线，免费观看。"); }
        });
        assertEquals("星际旅行", ((TextView) poster.findViewById(R.id.tvPosterTVTitle)).getText().toString());
        assertTrue(server.getRequestLog().contains("GET /clt4/home/clt4/hb/index.json"));
        click(poster.findViewById(R.id.btnPosterTVBack));
        assertTrue(poster.isFinishing());
    }

    /** Opens search from the home page's search button, once the hot words show. */
    private SearchActivity search() throws Exception {
        MainPageActivity home = home();
        click(home.findViewById(R.id.searchbutton));
        final SearchActivity search = (SearchActivity) follow(home);
        waitFor("the hot words", new Callable<Boolean>() {
            public Boolean call() { return findText(search.findViewById(R.id.gridHotWords), "亚洲杯") != null; }
        });
        return search;
    }

    /** Types a keyword and taps the search button; returns the result page once it has answered. */
    private static SearchResultFragment_new find(final SearchActivity search, String keyword) throws Exception {
        search.searchInput.setText(keyword);
        Thread.sleep(600); // the screen ignores a second tap within half a second
        Object before = search.getSupportFragmentManager().findFragmentByTag("SearchResult");
        click(search.findViewById(R.id.search_button));
        final SearchResultFragment_new result =
                (SearchResultFragment_new) search.getSupportFragmentManager().findFragmentByTag("SearchResult");
        assertNotSame(before, result);
        waitFor("the results", new Callable<Boolean>() {
            public Boolean call() {
                return result.listView != null && (result.listView.getAdapter() != null
                        || result.noResultView.getVisibility() == View.VISIBLE);
            }
        });
        return result;
    }

    @Test
    public void searchVideosByKeyword() throws Exception {
        final SearchActivity search = search();
        // typing asks for matching hot words
        search.searchInput.setText("星际");
        waitFor("the hot word suggestions", new Callable<Boolean>() {
            public Boolean call() { return search.searchInput.getAdapter() != null && search.searchInput.getAdapter().getCount() == 1; }
        });
        assertEquals("星际旅行", search.searchInput.getAdapter().getItem(0));

        // a keyword the catalogue has: its count, the first page, then the rest
        final SearchResultFragment_new result = find(search, "动画");
        assertEquals(20, result.videos.size());
        assertTrue(((TextView) result.getView().findViewById(R.id.count)).getText().toString().startsWith("22"));
        scrollToEnd(result.listView);
        pull(result.refreshView, -600);
        waitFor("the second page", new Callable<Boolean>() {
            public Boolean call() { return result.videos.size() == 22; }
        });
        // a result opens its detail page
        result.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drain(search);
        tap(result.listView, "动画短片：森林音乐会");
        Intent detail = nextStarted(search);
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000101", detail.getStringExtra("contentId"));

        // a category filter narrows the results to one product
        SearchResultFragment_new movies = find(search, "电影");
        assertEquals(2, movies.videos.size());
        click(search.findViewById(R.id.search_bar_category_label));
        View popup = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView();
        click(findText(popup, "VIP"));
        SearchResultFragment_new vip = (SearchResultFragment_new) search.getSupportFragmentManager().findFragmentByTag("SearchResult");
        assertNotSame(movies, vip);
        final SearchResultFragment_new filtered = vip;
        waitFor("the filtered results", new Callable<Boolean>() {
            public Boolean call() { return filtered.listView != null && filtered.listView.getAdapter() != null; }
        });
        assertEquals(1, filtered.videos.size());
        assertEquals("深海探险", filtered.videos.get(0).getTitle());

        // a keyword the catalogue hasn't: the no-result page offers hot words
        final SearchResultFragment_new none = find(search, "不存在的节目");
        assertEquals(View.VISIBLE, none.noResultView.getVisibility());
        waitFor("hot words on the no-result page", new Callable<Boolean>() {
            public Boolean call() { return findText(none.hotWordGrid, "家有小事") != null; }
        });
    }

    /** The result page after a tap that searched, once it has answered. */
    private static SearchResultFragment_new resultOf(SearchActivity search) throws Exception {
        final SearchResultFragment_new result =
                (SearchResultFragment_new) search.getSupportFragmentManager().findFragmentByTag("SearchResult");
        waitFor("the results", new Callable<Boolean>() {
            public Boolean call() { return result.listView != null && result.listView.getAdapter() != null; }
        });
        return result;
    }

    @Test
    public void searchHistoryIsKeptAndCleared() throws Exception {
        final SearchActivity search = search();
        find(search, "电影");
        find(search, "动画");
        find(search, "电影"); // kept once
        // back to the start page: the history lists the keywords; a tap searches again
        click(search.findViewById(R.id.back_button));
        AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.gridHistory);
        assertEquals(2, history.getCount());
        tap(history, "动画");
        assertEquals("动画短片：森林音乐会", resultOf(search).videos.get(0).getTitle());
        // a hot word searches and is kept too
        click(search.findViewById(R.id.back_button));
        tap(search.findViewById(R.id.gridHotWords), "亚洲杯");
        assertEquals("足球集锦：亚洲杯精彩进球", resultOf(search).videos.get(0).getTitle());
        click(search.findViewById(R.id.back_button));
        assertEquals(3, history.getCount());
        assertTrue(History.getHistoryJson(context).contains("亚洲杯"));
        // clear: the list and the table are empty
        click(search.findViewById(R.id.imgHistory));
        assertEquals(0, history.getCount());
        assertEquals("[]", History.getHistoryJson(context));
    }

    /** Types a keyword into search and taps the search button; returns the screen it opened. */
    private static Activity keyword(SearchActivity search, String keyword) throws Exception {
        search.searchInput.setText(keyword);
        Thread.sleep(600); // the screen ignores a second tap within half a second
        drain(search);
        click(search.findViewById(R.id.search_button));
        return follow(search);
    }

    @Test
    public void openHiddenDiagnostics() throws Exception {
        SearchActivity search = search();
        int searches = countContaining(server.getRequestLog(), "keywordSearch");
        // the log screen
        Activity debug = keyword(search, "TYSXDEBUG");
        assertTrue(debug instanceof DebugInfoActivity);
        assertNotNull(debug.findViewById(R.id.list_view));
        // its options menu opens the panel that mails the log
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(debug);
        debug.onCreateOptionsMenu(menu);
        assertTrue(debug.onOptionsItemSelected(menu.findItem(android.view.Menu.FIRST + 2)));
        assertEquals(View.VISIBLE, debug.findViewById(R.id.panel).getVisibility());
        // device and client details
        Activity backdoor = keyword(search, "TYSXBACKDOOR");
        assertTrue(backdoor instanceof BackdoorActivity);
        View details = backdoor.getWindow().getDecorView();
        assertNotNull(findText(details, "终端型号: " + android.os.Build.MODEL));
        assertNotNull(findText(details, "客户端id: " + com.zalvafen.tyikty.utils.Util.getClientId(context)));
        assertNotNull(findText(details, "分辨率: "));
        // log flags and paths
        Activity check = keyword(search, "TYSXCHECK");
        assertTrue(check instanceof CheckInfoActivity);
        assertEquals(com.zalvafen.tyikty.utils.PgwPath.getRootPath(),
                ((TextView) check.findViewById(R.id.pgw_path_1)).getText().toString());
        assertEquals(":/clt4/home/clt4/hd/hd201311/index.json", ((TextView) check.findViewById(R.id.hyles_url)).getText().toString());
        // none of them is a search: no history, no request
        assertEquals("[]", History.getHistoryJson(context));
        assertEquals(searches, countContaining(server.getRequestLog(), "keywordSearch"));
    }
}
