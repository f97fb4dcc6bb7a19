/*
 * Shows a splash screen that flips through up to three cached loading images with a 3D rotation
 * while background tasks log in, check for an app update and fetch initial data, then opens the
 * main screen with the login result. onCreate builds the views and starts a 2-second timer, and
 * also sets up a launcher shortcut, a report alarm and a service. onResume shows an offline
 * dialog, a network-confirm dialog or starts the tasks, and sends widget and notification launches
 * straight to SlideMenuWithActivityGroup. The timer thread posts messages to a main-thread
 * handler. LoadingTask sets loadDone and loginBundle, which the timer checks to decide when to
 * leave; static ComParams paths are written from properties files and the update response.
 */
package com.zalvafen.tyikty.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvafen.tyikty.BaseActivity;
import com.zalvafen.tyikty.DownloadActivity;
import com.zalvafen.tyikty.MainActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.SlideMenuWithActivityGroup;
import com.zalvafen.tyikty.SystemSettingActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.appwidget.AppWidget4x1Provider;
import com.zalvafen.tyikty.asynctasks.GetChannelsFromOMSTask;
import com.zalvafen.tyikty.asynctasks.GetFreeliveFromOMSTask;
import com.zalvafen.tyikty.asynctasks.GetInitDataTask;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.notify.MyNotification;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.reporter.ReporterLocalData;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.ImageManager;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyImageView;
import com.zalvafen.tyikty.view.Rotate3dAnimation;
import com.zalvafen.video.stats.TysxStats;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;


public class LoadingActivity extends BaseActivity {

    /**
     * Filled by checkUpdate from the update response's "version" key and copied into
     * ComParams.homePath.
     */
    String version = "";
    private boolean fromNotification = false;
    /**
     * Starts at 1; onCreate sets 5 for an SMS launch and onResume sets 2, 3 or 4 for notification
     * and widget launches; it is reported to TysxStats as "lT:" plus this value.
     */
    private int launchSource = 1;

    private LoadingTask loadingTask;
    private FrameLayout rootLayout;
    View loadingView;
    ImageView splashImage;
    ImageView hintImage;

    /**
     * Splash frames in display order; currentIndex is the frame on screen and frameCount is fixed
     * to the list size once initLoadingViews has filled it.
     */
    ArrayList<Bitmap> bitmaps;
    int currentIndex;
    int frameCount;
    private DialogFactory dialogFactory4;
    HttpActions httpActions;
    Context context;

    /**
     * Set true by LoadingTask.onPostExecute; on the last frame the timer waits for this before it
     * sends MSG_FINISH.
     */
    boolean loadDone = false;
    private final int MSG_NEXT_FRAME = 20;
    private final int MSG_FINISH = 21;
    private Timer timer;

    Bundle loginBundle = new Bundle();
    /**
     * When ULog.unitTest is on, checkUpdate parses this string instead of the server's update
     * response.
     */
    public static String fakeUpgradeData = null;

    /**
     * 判断APP是否创建多个入口
     */
    private boolean hasLauncherFavorite(final String authority) {
        if (TextUtils.isEmpty(authority)) {
            return false;
        }
        final String AUTHORITY = "content://" + authority + "/favorites?notify=true";
        final String PACKAGE = "iconPackage";
        final Uri FAVORITE_CONTENT_URI = Uri.parse(AUTHORITY);
        Cursor cursor = getContentResolver().query(FAVORITE_CONTENT_URI,
                new String[]{PACKAGE}, PACKAGE + "=?", new String[]{getPackageName()}, null);
        if (cursor == null) {
            return false;
        }
        // The finally closes the cursor even if getCount throws.
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stops at the first authority that reports a favorite; a null or empty list gives false,
     * which allows a shortcut to be created.
     */
    private boolean hasAnyLauncherFavorite(List<String> authorities) {
        if (authorities == null || authorities.isEmpty()) return false;
        for (int i = 0; i < authorities.size(); i++) {
            if (hasLauncherFavorite(authorities.get(i))) return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // An SMS launch logs the notification click and sets launch source 5; onResume may still
        // overwrite launchSource from the "loginform" extra.
        if (getIntent().getBooleanExtra("SMS", false)) {
            MyNotification.logNotificationClick();
            launchSource = 5;
        }
        SharedPreferences sp = context.getSharedPreferences("SP_NAME_WINDOW", Context.MODE_PRIVATE);
        // The window metric getters run only when one of the three cached keys is missing, so on a
        // normal relaunch this step is skipped.
        if (!sp.contains("SP_WINDOW_WIDTH")
                || !sp.contains("SP_WINDOW_HEIGHT")
                || !sp.contains("SP_WINDOW_DENSITY")) {
            Util.getWindowWidth(this);
            Util.getWindowHeight(this);
            Util.getWindowDensity(this);
        }
        // Needs context, set above; it also starts the frame timer, so the splash starts counting
        // from here.
        initLoadingViews();
        httpActions = new HttpActions(this);
        dialogFactory4 = new DialogFactory(this);
        context.getSharedPreferences("IS_FIRST_LOGIN", Context.MODE_PRIVATE);
        // Four launcher authorities are probed; a shortcut is added only when none of them already
        // has one and Util.shouldCreateShortcut agrees.
        List<String> favoritesUrls = new ArrayList<>();
        favoritesUrls.add("com.android.launcher.settings");
        favoritesUrls.add("com.android.launcher2.settings");
        favoritesUrls.add("com.sec.android.app.launcher.settings");
        favoritesUrls.add("com.htc.launcher.settings");
        if (!hasAnyLauncherFavorite(favoritesUrls) && Util.shouldCreateShortcut(context)) {
            createShortcut();
        }

        // Schedules a one-shot report broadcast 30 seconds after each launch.
        scheduleReport("com.zalvafen.tyikty.tysx.notify.reportlog", 30);
        startTysxService();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        ULog.debug("onCreateOptionsMenu");
        return true;
    }

    private void createShortcut() {
        // create shortcut
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The shortcut relaunches this activity as a launcher entry; "duplicate" false asks the
        // launcher not to add a second icon with the same name.
        intent.setClass(context, LoadingActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(2131558400));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, 2130837891));
        sendBroadcast(shortcut);
    }

    private void startTysxService() {
        Intent i = new Intent(this, TYSXService.class);
        i.setAction(SystemSettingActivity.AUTO_DOWNLOAD_ACTION);
        // The auto-download setting is passed to the service as intent flags, 10 when on and 0
        // when off.
        i.setFlags(Util.isAutoDownload(this) ? 10 : 0);
        startService(i);
    }

    @Override
    public void initView2() {
        activityName = LoadingActivity.class.getSimpleName();
    }


    /**
     * Flips in two halves of 500 ms each about the view's center: the first half turns from start
     * to end (the handler passes 0 to 90) while speeding up. When it ends, the next bitmap is put
     * in and the view turns from -90 back to 0 while slowing down, so the image changes while the
     * view is edge-on.
     */
    public void rotateView(float start, float end, View view) {
        final float centerX = view.getWidth() / 2.0F;
        final float centerY = view.getHeight() / 2.0F;
        Rotate3dAnimation rotate = new Rotate3dAnimation(start, end, centerX, centerY, 200, true);
        rotate.setDuration(500);
        rotate.setInterpolator(new AccelerateInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the view so the swap and the second half run after the end callback
                // has returned, on the UI thread.
                view.post(new Runnable() {

                    @Override
                    public void run() {
                        Rotate3dAnimation rotate = new Rotate3dAnimation(-90.0F, 0.0F
                                , centerX, centerY, 200, false);
                        rotate.setDuration(500);
                        rotate.setInterpolator(new DecelerateInterpolator());
                        // Reads currentIndex + 1, which the handler only allows while it is below
                        // frameCount.
                        splashImage.setImageBitmap(bitmaps.get(currentIndex + 1));
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2130838220, options);
                        // Hint visibility is chosen by comparing the next frame by reference with
                        // a freshly decoded default splash bitmap.
                        if (bitmaps.get(currentIndex + 1) == bitmap) {
                            hintImage.setVisibility(View.VISIBLE);
                        } else {
                            hintImage.setVisibility(View.GONE);
                        }
                        view.startAnimation(rotate);
                        // The index advances only once the second half starts, so a timer tick
                        // during the first half still sees the old frame.
                        currentIndex++;
                    }

                });
            }
        });
        view.startAnimation(rotate);
    }

    /**
     * Starts TYSXService with no action and records launch source 1. A notification or widget
     * launch (fromNotification, set in onResume) just finishes; any other launch opens
     * MainActivity with the login bundle as extras and then finishes.
     */
    public void enterMain(Bundle loginBundle) {
        startService(new Intent(context, TYSXService.class));
        Util.setLaunchSource(context, 1);
        ULog.info("isFromNotification-->" + fromNotification);
        Intent intent;
        if (fromNotification) {
            finish();
        } else {
            // MainActivity holds the handler that switches the tabs; notification and widget launches below
            // still go to SlideMenuWithActivityGroup, which handles them.
            intent = new Intent().setClass(this, MainActivity.class);
            intent.putExtras(loginBundle);
            startActivity(intent);
            finish();
        }
    }

    class LoadingTask extends AsyncTask<String, Void, Bundle> {
        /**
         * Keeps the activity so the background thread can reach httpActions, context and the
         * fields it fills.
         */
        final LoadingActivity activity;

        LoadingTask(LoadingActivity activity) {
            this.activity = activity;
        }

        /**
         * Fetches the update info and merges the parsed keys into the given bundle; "version" goes
         * to activity.version and ComParams.homePath, and "isupdate" to ComParams.mode. A
         * TVException is only logged, leaving the bundle and those fields as they were.
         */
        private void checkUpdate(Bundle bundle) {
            try {
                String updateStr = activity.httpActions.updateApp(activity.context);
                if (ULog.unitTest) {
                    // In unit test.
                    updateStr = fakeUpgradeData;
                    ULog.info("In unit test. Insert fake upgrade data.");
                }

                ULog.debug("checkUpdate: " + updateStr);
                bundle.putAll(JsonAnalytic.getInstance().parseVersionInfo(updateStr));
                activity.version = bundle.getString("version");
                ComParams.mode = bundle.getInt("isupdate");
                ComParams.homePath = activity.version;
            } catch (TVException e) {
                e.printStackTrace();
                ULog.error(e.toString());
            }
        }

        /**
         * Logs in twice at most. First the device login saves token and phone and counts as logged
         * in only if the reply has "uid". If still not logged in and a saved account and password
         * both exist, userLogin replaces the bundle with the parsed user info. checkUpdate then
         * adds the version keys to whichever bundle is returned.
         */
        @Override
        protected Bundle doInBackground(String... params) {
            Bundle bundle = null;
            try {
                String login = activity.httpActions.login(activity.context);
                ULog.verbose(activity.activityName + " loading = " + login);
                bundle = JsonAnalytic.getInstance().parseLoginResult(login);
                Util.saveToken(activity.context, bundle.getString("token"));
                Util.savePhone(activity.context, bundle.getString("phone"));
                // The logged-in flag is cleared first, so a value from an earlier run does not
                // survive a reply without "uid".
                Util.setLoggedIn(activity.context, false);
                if (bundle.containsKey("nickName")) {
                    if (null != bundle.getString("nickName")) {
                        Util.saveNickName(activity.context, bundle.getString("nickName"));
                    }
                }
                if (bundle.containsKey("uid")) {
                    // Listeners of "com.user.refresh" are told before the user info is saved.
                    Intent in = new Intent("com.user.refresh");
                    activity.sendBroadcast(in);
                    Util.saveUserInfo(activity.context, bundle.getString("uid"), (bundle.getString("bind")));
                    Util.setLoggedIn(activity.context, true);
                }
            } catch (TVException e) {
                // A null bundle means the request or the parsing failed before assignment; a fresh
                // bundle still carries "msg" and "statuscode" on to the main screen.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("msg", e.getMessage());
                bundle.putInt("statuscode", e.getStatusCode());
            }
            try {
                if (!Util.isLoggedIn(activity.context)) {
                    if (!TextUtils.isEmpty(Util.getAccount(activity.context))
                            && !TextUtils.isEmpty(Util.getPassword(activity.context))) {
                        String loginresult = activity.httpActions.userLogin(activity.context,
                                Util.getAccount(activity.context), Util.getPassword(activity.context));
                        ULog.debug("loginresult = " + loginresult);
                        // This replaces the first bundle, so keys such as "token" or "msg" from
                        // the device login are not in the returned bundle.
                        bundle = JsonAnalytic.getInstance().parseUserInfo(loginresult);
                        Util.saveUserInfo(activity.context, bundle.getString("uid"), (bundle.getString("bind")));
                        Util.setLoggedIn(activity.context, true);
                    } else {
                        Util.setLoggedIn(activity.context, false);
                    }
                }
            } catch (TVException e) {
            }
            ULog.verbose("login = " + Util.isLoggedIn(activity.context));
            checkUpdate(bundle);
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            // Runs on the main thread; a logged-out user gets an empty nickname, so no earlier
            // name is shown.
            if (!Util.isLoggedIn(activity.context)) {
                Util.saveNickName(activity.context, "");
            }
            try {
                // loginBundle is assigned before loadDone, so the MSG_FINISH that follows reads
                // the new bundle.
                activity.loginBundle = bundle;
                activity.loadDone = true;
            } catch (Exception e) {
                e.printStackTrace();
                ULog.error(e.toString());
            }
        }
    }

    /**
     * Created during field setup on the main thread, so it handles the timer's messages on the UI
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEXT_FRAME:
                    // A tick queued before the last flip finished could find the last frame
                    // already showing; this check keeps rotateView from reading past the list.
                    if (currentIndex + 1 != frameCount)
                        rotateView(0.0F, 90.0F, loadingView);
                    break;
                case MSG_FINISH:
                    enterMain(loginBundle);
                    break;
            }
        }
    };
    /**
     * When set, the timer goes to the main screen on its next tick instead of flipping.
     */
    boolean imagesMissing = false; //是否有图片未本下载完成。

    private void initLoadingViews() {
        Properties prop = Util.loadProperties(ComParams.vendorPropertiesFile, getApplicationContext());
        // The vendor key wins over the cooperation key for ComParams.indexPath; if both are empty,
        // indexPath keeps its earlier value.
        if (!TextUtils.isEmpty((String) prop.get(ComParams.vendorKey))) {
            ComParams.indexPath = (String) prop.get(ComParams.vendorKey);
        } else if (!TextUtils.isEmpty((String) prop.get(ComParams.cooperationKey))) {
            ComParams.indexPath = (String) prop.get(ComParams.cooperationKey);
        }
        bitmaps = new ArrayList<Bitmap>();
        loadingView = LayoutInflater.from(context).inflate(2130903333, null);
        splashImage = (ImageView) loadingView.findViewById(R.id.splashImage);
        hintImage = (ImageView) loadingView.findViewById(R.id.hintImage);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Cached images are used only after the first start and when URLs are stored; the URLs are
        // split on '|' and at most three are used, so "a|b|c|d" gives frames from a, b and c.
        if (!Util.isFirstStart(context) && !TextUtils.isEmpty(Util.getLoadingImageUrls(this))) {
            String[] urls = Util.getLoadingImageUrls(this).split("\\|");
            int maxFrame = urls.length > 3 ? 3 : urls.length;

            for (int i = 0; i < maxFrame; i++) {
                DownloadInfo downloadInfo = new DownloadInfo(context, urls[i], true);
                File loadFile = new File(downloadInfo.filePath);
                // A file that exists is decoded in RGB_565; otherwise the default splash takes its
                // place in the list and a MyImageView is given the URL.
                if (loadFile.exists()) {
                    bitmaps.add(BitmapFactory.decodeFile(downloadInfo.filePath, options));
                } else {
                    bitmaps.add(BitmapFactory.decodeResource(getResources(), 2130838220, options));
                    // With urls "a|b" and b's file absent, i is 1, which equals urls.length - 1,
                    // so imagesMissing is set.
                    if (i == urls.length - 1) {
                        imagesMissing = true;
                    }
                    MyImageView temp = new MyImageView(context);
                    temp.setImage(urls[i]);
                }
            }
        } else {
            // One default frame gives frameCount 1, so the timer only waits for loadDone.
            bitmaps.add(BitmapFactory.decodeResource(getResources(), 2130838220, options));
        }

        // Each index path is overwritten only when the path properties file gives a non-empty
        // value.
        Properties prop2 = Util.loadProperties(ComParams.pathPropertiesFile, getApplicationContext());
        if (!TextUtils.isEmpty((String) prop2.get(ComParams.homePathKey))) {
            ComParams.homeIndexPath = (String) prop2.get(ComParams.homePathKey);
        }
        if (!TextUtils.isEmpty((String) prop2.get(ComParams.channelPathKey))) {
            ComParams.channelIndexPath = (String) prop2.get(ComParams.channelPathKey);
        }
        if (!TextUtils.isEmpty((String) prop2.get(ComParams.livePathKey))) {
            ComParams.liveIndexPath = (String) prop2.get(ComParams.livePathKey);
        }
        rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);

        if (bitmaps == null || bitmaps.size() == 0) {
            splashImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), 2130838220, options));
        } else {
            if (prop != null) {
                splashImage.setImageBitmap(bitmaps.get(0));
            } else {
                splashImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), 2130838220, options));
            }
        }
        // The hint image is hidden when there is no vendor key or the vendor is "TV189"; any other
        // vendor gets the asset loading_custom.png, scaled to the screen.
        if (TextUtils.isEmpty((String) prop.get(ComParams.vendorKey))) {
            hintImage.setVisibility(View.GONE);
        } else if ("TV189".equals(prop.get(ComParams.vendorKey).toString())) {
            hintImage.setVisibility(View.GONE);
        } else {
            hintImage.setImageBitmap(loadAssetBitmap("loading_custom.png"));
        }
        rootLayout.addView(loadingView);
        currentIndex = 0;
        // Fixed here; frames are never added later.
        frameCount = bitmaps.size();
        setContentView(rootLayout);

        // Flip to the next frame every period; enter main once the last frame is shown and loading is done.
        timer = new Timer();
        // Runs on the Timer thread: first tick at 2 s, then every 2 s. With three frames, ticks at
        // 2 s and 4 s flip to frames 1 and 2, and the first tick at or after 6 s with loadDone
        // true sends MSG_FINISH. cancel() stops this task, so MSG_FINISH is sent once.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (currentIndex + 1 == frameCount) {
                    if (loadDone) {
                        handler.sendEmptyMessage(MSG_FINISH);
                        cancel();
                    }
                } else {
                    // With imagesMissing set and frames still to show, MSG_FINISH is sent without
                    // checking loadDone, so loginBundle may still be the empty Bundle from field
                    // setup.
                    if(!imagesMissing) {
                        handler.sendEmptyMessage(MSG_NEXT_FRAME);
                    }else {
                        handler.sendEmptyMessage(MSG_FINISH);
                        cancel();
                    }
                }
            }
        }, 2000L, 2000L);
    }


    /**
     * Scales both axes by window height / 800: a height of 1280 gives 1.6, turning a 400x100 image
     * into 640x160. If opening the asset fails the result is null; if scaling fails the unscaled
     * bitmap is returned.
     */
    private Bitmap loadAssetBitmap(String name) {
        Bitmap ret = null;
        InputStream is = null;
        try {
            final AssetManager am = getResources().getAssets();
            is = am.open(name);
            ret = BitmapFactory.decodeStream(is);

            int width = ret.getWidth();
            int height = ret.getHeight();

            float scaleWidth = ((float) Util.getWindowHeight(context)) / 800;
            float scaleHeight = scaleWidth;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            ret = Bitmap.createBitmap(ret, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whatever happened above.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is left no longer flips frames or enters main.
        if (timer != null) {
            timer.cancel();
        }
        if (bitmaps != null) {
            // Every frame not yet recycled is recycled, then the list and ImageManager's cache
            // entry for this activity are cleared.
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
            ImageManager.getInstance().clearCache(this.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            // Back cancels loadingTask if set and finishes; returning true consumes the key.
            case KeyEvent.KEYCODE_BACK:
                if (loadingTask != null) {
                    loadingTask.cancel(true);
                }
                finish();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent loadingIntent = this.getIntent();

        // The "loginform" extra is matched ignoring case: NotificationActivity gives source 2,
        // AppWidget4x1Provider.TAG gives 4, "AppWidget4x2Provider" gives 3; all three set
        // fromNotification.
        if (loadingIntent.hasExtra("loginform")) {
            if (loadingIntent.getStringExtra("loginform").equalsIgnoreCase("NotificationActivity")) {
                fromNotification = true;
                launchSource = 2;
            }
            if (loadingIntent.getStringExtra("loginform").equalsIgnoreCase(AppWidget4x1Provider.TAG)) {
                fromNotification = true;
                launchSource = 4;
            }
            if (loadingIntent.getStringExtra("loginform").equalsIgnoreCase("AppWidget4x2Provider")) {
                fromNotification = true;
                launchSource = 3;
            }
        }

        // Runs on every resume. With no network the offline dialog shows; when the network needs
        // confirming, the left button starts the tasks and the right and close buttons finish;
        // otherwise the tasks start at once.
        if (!Util.isNetworkAvailable(this)) {
            showOfflineDialog2();
        } else if (Util.shouldConfirmNetwork(context)) {
            dialogFactory4.showConfirmDialog(new DialogFactory.onBtnClickListener() {

                @Override
                public void btnLeftClickListener(View v) {
                    startTasks();
                }

                @Override
                public void btnRightClickListener(View v) {
                    finish();

                }

                @Override
                public void btnNeutralClickListener(View v) {

                }

                @Override
                public void btnCloseClickListener(View v) {
                    finish();
                }

            });
        } else {
            startTasks();
        }
        // Routing here uses exact case, unlike above. Widget and notification launches are
        // forwarded with their parcelable extra and the activity finishes; the return skips the
        // stats call.
        if (loadingIntent.hasExtra("loginform")) {
            String intentValue = loadingIntent.getStringExtra("loginform");
            if (intentValue.equals(AppWidget4x1Provider.TAG)) {
                if (!Util.isNetworkAvailable(this)) {
                    showOfflineDialog2();
                } else {
                    Intent intent = new Intent(this, SlideMenuWithActivityGroup.class);
                    intent.setAction("ACTION_SHOW_DETAIL_FROM_WIDGET");
                    intent.putExtra("intent_widget", (Parcelable) loadingIntent.getParcelableExtra("intent_widget"));
                    startActivity(intent);
                    finish();
                }
                return;
            }
            if (intentValue.equals("AppWidget4x2Provider")) {
                if (!Util.isNetworkAvailable(this)) {
                    showOfflineDialog2();
                } else {
                    Intent intent = new Intent(this, SlideMenuWithActivityGroup.class);
                    intent.setAction("ACTION_SHOW_DETAIL_FROM_WIDGET");
                    intent.putExtra("intent_widget", (Parcelable) loadingIntent.getParcelableExtra("intent_widget"));
                    startActivity(intent);
                    finish();
                }
                return;
            }
            // A notification launch without "msg" falls through to the stats call and the normal
            // splash flow.
            if (intentValue.equals("NotificationActivity") && loadingIntent.hasExtra("msg")) {
                if (!Util.isNetworkAvailable(this)) {
                    showOfflineDialog2();
                } else {
                    Intent intent = new Intent(this, SlideMenuWithActivityGroup.class);
                    intent.setAction("ACTION_SHOW_DETAIL_FROM_NOTIFICATION");
                    intent.putExtra("msg", (Parcelable) getIntent().getParcelableExtra("msg"));
                    startActivity(intent);
                    finish();
                }
                return;
            }
        }
        try {
            // The app-start event carries launch source, e.g. "lT:4" for a 4x1 widget launch; a
            // failure is only logged.
            TysxStats.appStart(getApplicationContext(), "YOUR_APP_ID", "lT:" + launchSource);
        } catch (Exception e) {
            ULog.error("TysxStats appStart Error !!!");
        }
        TysxStats.setDebugLogStatu(ULog.debugEnabled);
        TysxStats.setStatsUrl(PgwPath.getStatsUrl());
    }

    /**
     * The left button opens system settings and keeps this screen; the right one opens
     * DownloadActivity with isFromUserCenter and finishes; close reports the exit and finishes;
     * the neutral button does nothing.
     */
    private void showOfflineDialog2() {
        DialogFactory dialogFactory = new DialogFactory(this);
        dialogFactory.showThreeButtonDialog(context.getString(2131558799), context.getString(2131558809), context.getString(2131558812), context.getString(2131558810),
                new DialogFactory.onBtnClickListener() {
                    @Override
                    public void btnLeftClickListener(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void btnRightClickListener(View v) {
                        Intent downLoadIntent = new Intent(context, DownloadActivity.class);
                        downLoadIntent.putExtra("isFromUserCenter", true);
                        startActivity(downLoadIntent);
                        finish();

                    }

                    @Override
                    public void btnNeutralClickListener(View v) {

                    }

                    @Override
                    public void btnCloseClickListener(View v) {
                        TysxStats.appExit("offlineDialogClose");
                        finish();
                    }
                });
    }

    final void startTasks() {
        // Only LoadingTask feeds loadDone and loginBundle; the other three tasks run on their own
        // and do not hold up the splash.
        ULog.debug("taskExecute");
        (new GetInitDataTask(context)).execute();
        (new LoadingTask(this)).execute("");
        (new GetChannelsFromOMSTask(context)).execute();
        (new GetFreeliveFromOMSTask(context)).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm the given number of seconds from now that broadcasts the
     * action to ReporterLocalData. A repeat call with the same action gets the matching
     * PendingIntent, and AlarmManager.set replaces the earlier alarm, so only the latest time
     * stays.
     */
    public void scheduleReport(String action, int seconds) {
        Intent intent = new Intent(this, ReporterLocalData.class);
        intent.setAction(action);
        PendingIntent pintent = PendingIntent.getBroadcast(this, 0, intent, 0);
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());
        ca.add(Calendar.SECOND, seconds);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(), pintent);
    }

}
