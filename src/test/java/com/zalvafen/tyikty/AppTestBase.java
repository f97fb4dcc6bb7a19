package com.zalvafen.tyikty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.zalvafen.dlnalibaray.ServerFinder;
import com.zalvafen.tyikty.push.DLNAControlCenter;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.ULog;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import org.cybergarage.net.HostInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in once, points the app at it, and drives the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    protected Context context;

    @Before
    public void pointAppAtStandIns() throws Exception {
        if (server == null) {
            server = new BackendServer().start(0);
        }
        context = RuntimeEnvironment.getApplication();
        // The app's containers are ActivityGroups. On SDK 35 a LocalActivityManager launch asks the SDK sandbox
        // about the intent through a system context that Robolectric leaves unset: that sandbox feature is off here.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
                Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] {flags}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) { return false; }
                }));
        ULog.unitTest = true; // the code's own test switch: containers don't kill the process on destroy
        HostInterface.setInterface("127.0.0.1"); // DLNA search stays on loopback
        String base = server.getBaseUrl();
        PgwPath.setCustomHostEnabled(true);
        PgwPath.setApiHost(base);
        PgwPath.setOmsHost(base);
        PgwPath.setImgHost(base);
        PgwPath.setPushHost(base);
        useWifi();
    }

    /**
     * The app's process ends with each test: its background tasks finish here, and its push poll threads and DLNA
     * search stop, so they touch no later test.
     */
    @After
    public void endTheProcess() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while ((tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        stopDlnaSearch();
        TYSXService.running = false;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("TYSXService$NotifiThread")) {
                t.interrupt();
                t.join(5000);
            }
        }
    }

    /** The process's DLNA search ends with it: left running, it would list the next process's devices a second time. */
    private static void stopDlnaSearch() {
        Object dmc = ReflectionHelpers.getStaticField(DLNAControlCenter.class, "dmc");
        if (dmc != null && ReflectionHelpers.getField(dmc, "serverFinder") != null) {
            ((ServerFinder) ReflectionHelpers.getField(dmc, "serverFinder")).stop();
        }
    }

    protected void useWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper and lets background threads (AsyncTask, Timer, HTTP) work until cond holds. */
    protected static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(cond.call())) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The next activity that a screen started (waits for it). */
    protected static Intent nextStarted(final Activity from) throws Exception {
        final Intent[] got = new Intent[1];
        waitFor("a started activity", new Callable<Boolean>() {
            public Boolean call() {
                got[0] = shadowOf(from.getApplication()).getNextStartedActivity();
                return got[0] != null;
            }
        });
        return got[0];
    }

    /** Starts the app from its launcher and follows it to the main container. */
    protected Activity startApp() throws Exception {
        // a new process: the DLNA control centre, a singleton that searches once, starts afresh with no devices
        stopDlnaSearch();
        ReflectionHelpers.setStaticField(DLNAControlCenter.class, "dmc", null);
        ServerFinder.getMediaRenderList().clear();
        ServerFinder.getMediaServerList().clear();
        ServerFinder.setMediaRenderSelectedIndex(-1);
        LoadingActivity loading = launch(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Intent main = nextStarted(loading);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
        return launch(cls, main);
    }

    /** Launches the activity that from started last (as the system would) and returns it. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = nextStarted(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Clicks a view and lets the app react. */
    protected static void click(View v) {
        assertTrue("clickable " + v, v != null && v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** findViewById that also looks into embedded screens (whose windows findViewById skips). */
    protected static View find(View root, int id) {
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first visible TextView under root whose text contains s, or null. */
    protected static TextView findText(View root, String s) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(s)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }
}
