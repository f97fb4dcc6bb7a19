package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

/** Jobs 47-60: home-screen widgets, push to a TV, settings, feedback, help, events, tabs, provider, stats. */
public class SettingsWidgetsAndPushTest extends AppTestBase {

    /* ------------------------------------------------------------------ helpers */

    @org.junit.Before
    public void debugLog() { ShadowLog.stream = System.out; } // DEBUG

    /** Runs the service the app started last (as the system would), with that intent. */
    private <T extends Service> T runStartedService(Class<T> cls) {
        Intent started = null;
        for (Intent i; (i = shadowOf((android.app.Application) context).getNextStartedService()) != null; ) {
            started = i;
        }
        assertNotNull("a started service", started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T s = Robolectric.buildService(cls, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /* ------------------------------------------------------------------ job 47 */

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
                return text(view[0], R.id.widget_currentApp).equals("星际旅行");
            }
        });
        assertEquals("家有小事", text(view[0], R.id.widget_nextApp));
        assertEquals("1/2", text(view[0], R.id.widget_pageId));
        assertTrue(server.getRequestLog().contains("GET /clt4/home/clt4/zmjl/index.json"));
        // previous wraps to the last page, next comes back to the first
        click(sawm.getViewFor(id).findViewById(R.id.appwidget_previews));
        runStartedService(AppWidget4x2Service.class);
        assertEquals("城市之光", text(sawm.getViewFor(id), R.id.widget_currentApp));
        assertEquals("2/2", text(sawm.getViewFor(id), R.id.widget_pageId));
        click(sawm.getViewFor(id).findViewById(R.id.appwidget_next));
        runStartedService(AppWidget4x2Service.class);
        assertEquals("1/2", text(sawm.getViewFor(id), R.id.widget_pageId));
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
}
