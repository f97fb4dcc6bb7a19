package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvafen.tyikty.utils.Util;
import java.util.concurrent.Callable;
import android.os.Looper;
import android.view.KeyEvent;
import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.data.PlayData;
import java.time.Duration;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** Jobs 16-22 and 33-35: play a video from its detail page, the player, favourites, history, share, download, order. */
public class PlayAndOrderTest extends AppTestBase {

    /** The stand-in's streams (under /media/) are 90-minute videos to the player. */
    @Before
    public void streamsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String url = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
                return url.startsWith(server.getBaseUrl() + "/media/") ? new ShadowMediaPlayer.MediaInfo(5400000, 0) : null;
            }
        });
    }

    /** The player's surface appears (Robolectric's SurfaceView never reports it by itself). */
    private static void surfaceAppears(Activity screen) {
        screen.onWindowFocusChanged(true); // the shown window gets the focus
        SurfaceView view = (SurfaceView) screen.findViewById(R.id.videoview);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadow.<ShadowSurfaceView>extract(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new java.util.ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The app started with the stored account of a user who logged in earlier (the launch re-logs in). */
    private Activity startLoggedIn() throws Exception {
        Util.saveUserName(context, "13800000000");
        Util.savePassword(context, "123456");
        Activity main = startApp();
        assertTrue("logged in at launch", Util.isLoggedIn(context));
        return main;
    }

    /** The item view of a list or grid (an AdapterView's child) under root that shows text, or null. */
    private static View itemWith(View root, String text) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        if (root instanceof android.view.ViewGroup && root.isShown()) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = itemWith(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View clickableIn(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = clickableIn(g.getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Taps the list or grid item that shows text (as a finger would). */
    private static void tapItem(Activity screen, final String text) throws Exception {
        final View root = screen.getWindow().getDecorView();
        waitFor("an item " + text, new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // let the next frame lay the list out
                return itemWith(root, text) != null;
            }
        });
        View v = itemWith(root, text);
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        if (!list.performItemClick(v, pos, list.getItemIdAtPosition(pos))) {
            click(clickableIn(v)); // the adapter listens on a view of the item
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Like follow(), but keeps the controller, so the test can take the screen through its lifecycle. */
    private static ActivityController<? extends Activity> followC(Activity from) throws Exception {
        Intent next = nextStarted(from);
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static final Mediaplayer player = Mediaplayer.getInstance();

    private static void waitForPlay(final String contentId) throws Exception {
        waitFor("playing " + contentId, new Callable<Boolean>() {
            public Boolean call() {
                String url = PlayData.getInstance().getPlayUrl();
                return url != null && url.contains("/media/vod/" + contentId + "_") && player.isPlaying();
            }
        });
    }

    /** Back on a screen, then the lifecycle the system runs for a finishing activity. */
    private static void back(ActivityController<? extends Activity> c) {
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("finishing", c.get().isFinishing());
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sizes(View v, String ind) {
        System.out.println("SZ " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis " + v.getVisibility() + " lp " + (v.getLayoutParams() == null ? "" : v.getLayoutParams().width + "," + v.getLayoutParams().height) + " req " + v.isLayoutRequested());
        if (v instanceof android.view.ViewGroup && !(v instanceof AdapterView)) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sizes(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static void debug(Activity a) {
        StartApp.dump(a.getWindow().getDecorView(), "");
        System.out.println("REQ " + server.getRequestLog());
        System.out.println("URL " + PlayData.getInstance().getPlayUrl() + " playing " + player.isPlaying() + " " + player.getPlayState());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + (d == null ? "" : " showing " + d.isShowing()));
        if (d != null && d.getWindow() != null) StartApp.dump(d.getWindow().getDecorView(), "D ");
        Object frag = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("A");
        if (frag != null) System.out.println("FRAG args " + org.robolectric.util.ReflectionHelpers.getField(frag, "playArgs") + " pd " + PlayData.getInstance().getContentId());
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAVideoAndPlayIt() throws Exception {
        Activity main = startLoggedIn();
        tapItem(main, "城市之光");
        ActivityController<? extends Activity> c = followC(main);
        Activity detail = c.get();
        assertEquals(VideoDetailNewActivity.class, detail.getClass());
        surfaceAppears(detail);
        waitForPlay("20000003");
        // the detail tab describes the video; the recommendation tab lists related / you-may-like programmes
        assertNotNull(findText(detail.getWindow().getDecorView(), "导演："));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        assertTrue(player.getCurrentPosition() >= 75000);

        back(c); // the progress goes to the server (addPlayed)
        waitFor("the progress saved", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /service/history/add"); }
        });
        tapItem(main, "城市之光");
        detail = follow(main);
        surfaceAppears(detail);
        waitForPlay("20000003");
        assertTrue("resumed at " + player.getCurrentPosition(), player.getCurrentPosition() >= 75000);
    }

    @Test
    public void playASeriesEpisodeByEpisode() throws Exception {
        Activity main = startLoggedIn();
        tapItem(main, "家有小事");
        Activity detail = follow(main);
        surfaceAppears(detail);
        waitForPlay("20000013"); // a complete series lists (and starts with) its latest episode first
        click(findText(detail.getWindow().getDecorView(), "剧集"));
        tapItem(detail, "1");
        waitForPlay("20000011");
    }
}
