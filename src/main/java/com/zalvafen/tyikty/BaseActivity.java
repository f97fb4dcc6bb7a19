/*
 * Base class for the app's screens that holds their shared lifecycle, menu, back-key and exit
 * behaviour. onCreate files the screen as either a tab or an entry on the activity stack and
 * registers a close-app receiver. It then restarts the app if the measured text height differs
 * from the value the loading screen recorded; otherwise it builds the dialog factory and calls
 * initView2. onResume registers a connectivity receiver and records the static currentActivity,
 * and onPause unregisters that receiver. The exit dialogs lead to exitApp, which resets shared
 * flags, saves the debug report and broadcasts the close-app action that each screen's receiver
 * listens for.
 */
package com.zalvafen.tyikty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalvafen.tyikty.asynctasks.ClearCacheTask;
import com.zalvafen.tyikty.broadcast.CloseAppReceiver;
import com.zalvafen.tyikty.debug.DebugReporter;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.reporter.RePorterMessage;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;
import com.zalvafen.tyikty.utils.ActivityStack;
import com.zalvafen.tyikty.utils.ImageManager;
import com.zalvafen.tyikty.utils.QAS;
import com.zalvafen.tyikty.utils.TabActivityManager;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.video.stats.TysxStats;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Subclasses must implement initView2, which onCreate calls only when no restart is triggered.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Passed to QAS and TysxStats on pause, resume and exit; a subclass that does not overwrite it
     * reports under the base class's simple name.
     */
    public String activityName = BaseActivity.class.getSimpleName();
    /**
     * When non-empty it goes to the stats pause and resume calls prefixed with "pL:"; when empty
     * an empty string is sent instead.
     */
    protected String pageLabel = "";
    private CloseAppReceiver closeAppReceiver;

    /**
     * Stays null until onCreate takes the non-restart branch, which is why the connectivity
     * receiver checks for null before using it.
     */
    DialogFactory dialogFactory = null;

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while a screen is
     * resumed. It tests the static currentActivity rather than this instance.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                // Loading, download, settings, about and both video player screens ignore
                // connectivity changes, so these checks return before any dialog is touched.
                if (currentActivity instanceof LoadingActivity) {
                    return;
                }

                if (currentActivity instanceof DownloadActivity) {
                    return;
                }

                if (currentActivity instanceof SystemSettingActivity) {
                    return;
                }

                if (currentActivity instanceof AboutActivity) {
                    return;
                }

                if (currentActivity instanceof VideoPlayerPortAndLandActivity) {
                    return;
                }
                if (currentActivity instanceof VideoPlayerLandActivity) {
                    return;
                }

                // The isDialogShowing check keeps repeated broadcasts from stacking dialogs.
                // Regaining connectivity dismisses whatever dialog the factory is showing, even if
                // that dialog is not the connectivity one.
                if (noConnectivity) {

                    if (dialogFactory != null && !dialogFactory.isDialogShowing()) {
                        dialogFactory.showMessageDialogCancelable(BaseActivity.this.getString(R.string.dialog_title),
                                BaseActivity.this.getString(R.string.no_connectivity_error), null, null, true);
                    }
                } else {
                    if (dialogFactory != null && dialogFactory.isDialogShowing()) {
                        dialogFactory.dismissDialog();
                    }
                }
            }
        }
    };




    /**
     * Each byte becomes two lowercase hex digits, high nibble first. For byte -93 (0xA3), -93 >> 4
     * is -6, and -6 & 0xf is 10, giving 'a'; -93 & 0xf is 3, so the result is "a3". Masking after
     * the shift removes the sign extension. A null array yields null, which md5Hex passes on.
     */
    private static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append("0123456789abcdef".charAt(((int) b[i] >> 4) & 0xf));
            sb.append("0123456789abcdef".charAt(((int) b[i]) & 0xf));
        }
        return sb.toString();
    }

    /**
     * 判断是否安装了签名匹配的360手机卫士
     */
    public static boolean isQihoo360SafeInstalled(Context context) {
        // Flag 0 lists all installed applications; only packages whose names match below are
        // queried again with GET_SIGNATURES.
        List<ApplicationInfo> appinfos = context.getPackageManager().getInstalledApplications(0);

        boolean ret = false;
        for (ApplicationInfo appinfo : appinfos) {
            String pname = appinfo.packageName;
            String ptag = "com.qihoo360.mobilesafe";
            boolean isqihoo360Tag = false;
            // A package matches on its exact name, or on that name followed by an underscore and a
            // suffix, except for the two variants that are excluded by name.
            if (pname.equals(ptag)) {
                isqihoo360Tag = true;
            } else if (pname.startsWith(ptag + "_") && !pname.equals("com.qihoo360.mobilesafe_mobilepad") && !pname.equals("com.qihoo360.mobilesafe_tv")) {
                isqihoo360Tag = true;
            }

            if (isqihoo360Tag) {
                try {
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(pname, PackageManager.GET_SIGNATURES);
                    if (pinfo != null && pinfo.signatures != null && pinfo.signatures.length > 0) {
                        for (Signature sig : pinfo.signatures) {
                            // Each signature's MD5 hex is compared case-insensitively with a fixed
                            // digest. The break only leaves the signature loop; the outer loop
                            // keeps scanning, but ret stays true once set. If md5 returned null,
                            // equalsIgnoreCase(null) is false.
                            if ("dc6dbd6e49682a57a8b82889043b93a8".equalsIgnoreCase(md5Hex(sig.toByteArray()))) {
                                ret = true;
                                break;
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that disappears between listing and lookup is skipped rather than
                    // failing the whole check.
                    continue;
                }
            }
        }

        return ret;
    }

    /**
     * Returns null when the MD5 algorithm cannot be obtained; callers then compare against null
     * and get no match.
     */
    private static byte[] md5(byte[] s) {
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (algorithm != null) {
            algorithm.update(s);
            byte messageDigest[] = algorithm.digest();

            return messageDigest;
        }
        return null;
    }

    private static String md5Hex(byte[] s) {
        return toHexString(md5(s));
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Assigned in onResume, so it points to the most recently resumed screen. onKeyDown and the
     * connectivity receiver read it instead of this.
     */
    static BaseActivity currentActivity;

    /**
     * Epoch milliseconds taken from Date at each resume.
     */
    private static long lastResumeTime;

    /**
     * With the default Paint at a fixed size of 10, the height is descent minus top. Because top
     * is negative, this adds both extents. onCreate compares the result with ComParams.scale.
     */
    protected float getTextHeight() {
        Paint pain = new Paint();
        final float textsize = 10f;
        pain.setTextSize(textsize);
        Paint.FontMetrics fontMetrics = pain.getFontMetrics();
        return fontMetrics.descent - fontMetrics.top;
    }

    /**
     * 回到前台
     */
    public void onForeground() {
    }

    protected void showExitDialog() {
        Properties properties = Util.loadProperties("vendor.properties", BaseActivity.this);
        // When vendor.properties sets the cooperation key to "360", the checkbox exit dialog is
        // shown and passed the result of the package signature check. On confirm, if
        // DialogFactory.sForceUpdate is set and sIsShowing is not, a VIEW intent for a download
        // link is started before exiting. Any other value gives the plain exit dialog.
        if (!TextUtils.isEmpty((CharSequence) properties.get(ComParams.cooperationKey)) && properties.get(ComParams.cooperationKey).equals("360")) {
            new DialogFactory(BaseActivity.this).showExitDialogWithCheckbox(isQihoo360SafeInstalled(this), new DialogFactory.onExitBtnClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    if (DialogFactory.sForceUpdate && !DialogFactory.sIsShowing) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://shouji.360.cn/360safe/101259/360MobileSafe.apk");
                        intent.setData(content_url);
                        BaseActivity.this.startActivity(intent);
                    }
                    exitApp();
                }

                @Override
                public void onCancelClick(View v) {

                }

            });
        } else {

            new DialogFactory(BaseActivity.this).showExitDialog(new DialogFactory.onExitBtnClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    exitApp();
                }

                @Override
                public void onCancelClick(View v) {

                }

            });
        }

    }

    /**
     * Reuses the exit dialog but logs an "offline" exit before calling exitApp. A confirmed
     * offline exit therefore records two appExit events: "offline", then the user id.
     */
    protected void showOfflineDialog() {
        new DialogFactory(BaseActivity.this).showExitDialog(new DialogFactory.onExitBtnClickListener() {
            @Override
            public void onConfirmClick(View v) {
                TysxStats.appExit("offline");
                exitApp();
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
    }

    /**
     * Ends the app by resetting the static app and offline flags, saving the exception report and
     * sending two broadcasts. The activities themselves are not finished here; that happens
     * through the close-app broadcast.
     */
    protected void exitApp() {
        DownloadHelper.requestStatus(BaseActivity.this);
        Util.appStateFlag = false;
        Util.appInitFlag = false;
        ComParams.isOffline = false;

        RePorterMessage.getInstance().saveReport(BaseActivity.this, "exception.log", DebugReporter.getInstance().getReportText());

        Intent intent = new Intent();
        intent.setAction("com.zalvafen.video.exitapp");
        BaseActivity.this.sendBroadcast(intent);

        QAS.exit(activityName);
        String uid = Util.getUserId(BaseActivity.this);
        // An empty or null user id is logged as the text "null".
        TysxStats.appExit("uId:" + (TextUtils.isEmpty(uid) ? "null" : uid));
        // The action string is built the same way as the filter in onCreate, so the receiver of
        // each screen that registered one gets this broadcast.
        sendBroadcast(new Intent(getPackageName().toString() + "." + CloseAppReceiver.ACTION_CLOSE_APP));
    }

    protected abstract void initView2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ULog.debug(this.getClass().getSimpleName());

        // Matching is by simple class name. The seven tab screens are recorded by toString with
        // TabActivityManager; every other screen is pushed onto ActivityStack.
        if (getClass().getSimpleName().equals(WorldCupActivityOther.class.getSimpleName()) ||
                getClass().getSimpleName().equals(MainPageActivity.class.getSimpleName()) ||
                getClass().getSimpleName().equals(MainMenuDynamicActivity.class.getSimpleName()) ||
                getClass().getSimpleName().equals(WorldCupActivity.class.getSimpleName()) ||
                getClass().getSimpleName().equals(HotEventActivity.class.getSimpleName()) ||
                getClass().getSimpleName().equals(NewspaperSubscriptionsActivity.class.getSimpleName()) ||
                getClass().getSimpleName().equals(UserCenterNewActivity.class.getSimpleName())) {
            TabActivityManager.getInstance().addTabName(this.toString());
        } else {
            ActivityStack.getInstance().pushActivity(this);
        }
        closeAppReceiver = new CloseAppReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName().toString() + "." + CloseAppReceiver.ACTION_CLOSE_APP);
        registerReceiver(closeAppReceiver, filter);


        // The loading screen sets the reference height first, so its own comparison below finds no
        // difference. Later screens whose measured height differs from it trigger the restart.
        if (this instanceof LoadingActivity) {
            ComParams.scale = getTextHeight();
        }
        // 字体大小变化时重新启动应用
        if (getTextHeight() != ComParams.scale) {
            // On a mismatch, the launch intent starts with CLEAR_TOP, every stacked activity is
            // popped and finished, and this screen finishes too. initView2 is skipped and
            // dialogFactory stays null for this instance.
            Intent intent1 = getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseActivity.this.startActivity(intent1);

            if (ActivityStack.getActivityStack() != null && ActivityStack.getActivityStack().size() > 0) {
                while (ActivityStack.getActivityStack().size() > 0) {
                    ActivityStack.getActivityStack().pop().finish();
                }
                ActivityStack.getActivityStack().clear();
            }

            this.finish();
        } else {
            dialogFactory = new DialogFactory(this);
            initView2();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ULog.debug("onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ULog.debug("onDestroy");

        // All three image calls use toString as the key, the same string the tab screens register
        // with TabActivityManager.
        ImageManager.getInstance().cancelLoads(this.toString());
        ImageManager.getInstance().clearCache(this.toString());
        ImageManager.getInstance().releaseImages(this.toString());

        // Called for every screen, including the tab screens that were never pushed onto the
        // stack.
        ActivityStack.getInstance().removeActivity(this);

        if (closeAppReceiver != null)
            unregisterReceiver(closeAppReceiver);

        // The connectivity receiver was already unregistered in onPause; only the close-app
        // receiver is unregistered here.
        connectivityReceiver = null;
        closeAppReceiver = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The class checks use the current activity, not this instance. The two main screens
            // open the exit dialog. Four other screens send message 5 to the application's
            // handler, and the key is consumed even when that handler is null.
            if (getCurrentActivity().getClass().equals(MainPageActivity.class) || getCurrentActivity().getClass().equals(MainMenuDynamicActivity.class)) {
                getCurrentActivity().showExitDialog();
                return true;
            } else if (getCurrentActivity().getClass().equals(HotEventActivity.class) ||
                    getCurrentActivity().getClass().equals(NewspaperSubscriptionsActivity.class) ||
                    getCurrentActivity().getClass().equals(DownloadActivity.class) ||
                    getCurrentActivity().getClass().equals(UserCenterNewActivity.class)) {
                BaseApplication application = (BaseApplication) getApplication();
                Handler handler = application.getHandler();
                if (handler != null)
                    handler.sendEmptyMessage(5);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored here; unknown items call the superclass again and
        // return its result.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // Each handled item logs a stats event before acting: clear runs ClearCacheTask, about
            // opens AboutActivity, and exit shows the exit dialog.
            case R.id.action_clear:
                TysxStats.onEvent(10509, "");
                new ClearCacheTask(this).execute(new Void[0]);
                break;
            case R.id.action_about:
                TysxStats.onEvent(10508, "");
                Intent intent = new Intent(BaseActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.action_exit:
                TysxStats.onEvent(10510, "");
                showExitDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The catch lets onPause finish its stats calls even if unregistering throws, for example
        // when the receiver is not registered.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QAS.onPausePage(activityName);
        TysxStats.onActivityPause(activityName, TextUtils.isEmpty(pageLabel) ? "" : "pL:" + pageLabel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ULog.debug("onResume");

        //注册网络监听器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, filter);

        QAS.onResumePage(activityName);
        TysxStats.onActivityResume(activityName, TextUtils.isEmpty(pageLabel) ? "" : "pL:" + pageLabel);
        // currentActivity is set before onForeground runs, so an override already sees this screen
        // as current.
        currentActivity = BaseActivity.this;
        lastResumeTime = new Date().getTime();

        onForeground();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ULog.debug("onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Empty by default; subclasses override it to receive a result together with an integer id.
     */
    public void onCallback(Object result, int id) {
    }

}
