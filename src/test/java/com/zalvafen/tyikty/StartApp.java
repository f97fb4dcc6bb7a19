package com.zalvafen.tyikty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zalvafen.tyikty.utils.ULog;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: mvn -q test -Dtest=StartApp (its name matches no surefire include, so a plain test run skips it).
 * Starts the backend stand-in, points the app at it, launches the manifest's launcher activity, follows each screen
 * it starts to the main screen, prints what each screen shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        // The start destroys no container, so it runs as the app does, without the code's test switch: it checks
        // for an update against the stand-in.
        ULog.unitTest = false;
        // Native graphics set up their JNI class cache on the first buffer call: do it here, on the main thread,
        // before the app's image threads decode.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        System.out.println("=== backend stand-in at " + server.getBaseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = null;
        for (int screen = 0; intent != null && screen < 3; screen++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            a = launch(cls, intent);
            settle(3000); // let the screen's loading tasks answer
            System.out.println("=== " + cls.getName());
            dump(a.getWindow().getDecorView(), "");
            intent = screen == 0 ? nextStarted(a) : null;
        }
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== requests the backend answered: " + server.getRequestLog());
        System.out.println("=== screenshot " + root.getWidth() + "x" + root.getHeight() + " -> target/screen.png");
    }

    static void settle(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        waitFor("the screen to settle", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() { return System.currentTimeMillis() >= end; }
        });
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " @" + v.getResources().getResourceEntryName(v.getId()); }
            catch (Exception e) { id = " #" + Integer.toHexString(v.getId()); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
