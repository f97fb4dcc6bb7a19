/*
 * Hosts the app's pages inside one activity group that has a sliding menu. Pages are embedded
 * activities started through a LocalActivityManager under string tags, and the handler switches
 * the content view to whichever page a message code selects. The same handler is published through
 * BaseApplication, so menu activities and key handling drive navigation by sending codes 4 to 10,
 * while code 3 triggers one stats report a minute after creation. Launch extras may open an update
 * dialog whose buttons call downloadOrInstall. The DownloadTask that call starts reports back
 * through downloadListener, which keeps the Downloads records current and shows progress either
 * through DownloadNotification or in dialog views that bindViews copies into static fields.
 */
package com.zalvafen.tyikty;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.broadcast.CloseAppReceiver;
import com.zalvafen.tyikty.broadcast.NetChangeReceiver;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.dl.OnDownloadListener;
import com.zalvafen.tyikty.notify.DownloadNotification;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.DLNAControlCenter;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.slidingmenu.SlidingActivityGroup;
import com.zalvafen.tyikty.utils.QAS;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.SlidingMenu;
import com.zalvafen.video.stats.TysxStats;

import java.io.File;

import org.cybergarage.util.Debug;
import android.widget.Toast;

public class MainActivity extends SlidingActivityGroup {
    public static final String TAG = MainActivity.class.getSimpleName();
    public static boolean isUnitTest = false;
    /**
     * Shared progress widgets that bindViews fills from the update dialog and downloadListener
     * writes to. They stay null until bindViews runs, and the listener touches them only in its
     * branches where displayMode is not 2.
     */
    public static ProgressBar progressBar;
    public static TextView downloadedSizeText;
    public static TextView totalSizeText;
    public static TextView percentText;
    public static RelativeLayout progressLayout;
    public static Button actionButton;
    private static MainActivity mainInstance = null;
    private CloseAppReceiver closeAppReceiver;

    // sliding menu
    LocalActivityManager localActivityManager;
    /**
     * Created once in onCreate. The page cases in the handler call showContent on it, so
     * navigation messages assume onCreate has already run.
     */
    SlidingMenu slidingMenu;
    /**
     * Created by showUpdateDialog. bindViews and the dialog branches of downloadListener read its
     * dialog, so they depend on showUpdateDialog having run first.
     */
    DialogFactory dialogFactory;

    /**
     * Ids under which embedded pages are registered in localActivityManager. Each id holds one
     * embedded activity, so selecting a page again reuses the slot for its tag instead of adding a
     * new one.
     */
    private String mainMenuTag = "main_menu";
    String mainPageTag = "main_page";
    String userCenterTag = "user_center";
    String worldCupTag = "world_cup";
    String worldCupOtherTag = "world_cup_other";
    String hotEventTag = "hot_event";
    String newspaperTag = "newspaper";

    public String currentPath = null;

    Context context = this;

    // handle activity message
    private final int reportMessageId = 3;
    /**
     * Navigation dispatcher on the main looper. Each page case fetches localActivityManager if it
     * is still null, starts the page under its tag with FLAG_ACTIVITY_SINGLE_TOP, makes that
     * page's decor view the content, and closes the menu so the new page is visible.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                // Reached once, from the delayed message sent in onCreate 60000 ms after creation;
                // reportMessageId holds the same value 3.
                case 3:
                    TysxStats.startReport(context);
                    break;
                case 4:// 1.user center
                {
                    if (localActivityManager == null) {
                        localActivityManager = getLocalActivityManager();
                    }
                    Intent intent = new Intent(MainActivity.this, UserCenterNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Window window = localActivityManager.startActivity(userCenterTag, intent);
                    MainActivity.this.setContentView(window.getDecorView());
                    slidingMenu.showContent();
                }
                break;
                case 5:// 2.main page
                {
                    if (localActivityManager == null) {
                        localActivityManager = getLocalActivityManager();
                    }
                    Intent intent = new Intent(MainActivity.this, MainPageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Window window = localActivityManager.startActivity(mainPageTag, intent);
                    MainActivity.this.setContentView(window.getDecorView());
                    slidingMenu.showContent();
                }
                break;
                // Toggles the menu: if either side of it is open this returns to the content,
                // otherwise it opens the menu.
                case 6:// 3.menu showing
                    if (isMenuShowing()) {
                        slidingMenu.showContent();
                    } else {
                        slidingMenu.showMenu();
                    }
                    break;
                case 7:// 4.world cup
                {
                    if (localActivityManager == null) {
                        localActivityManager = getLocalActivityManager();
                    }
                    Intent intent = new Intent(MainActivity.this, WorldCupActivity.class);
                    // Senders may attach a Bundle as msg.obj to pass extras to the page. A plain
                    // sendEmptyMessage(7), as MainMenuActivity sends, leaves obj null, and the
                    // page starts without extras.
                    if (msg.obj != null) {
                        Bundle b = (Bundle) msg.obj;
                        intent.putExtras(b);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Window window = localActivityManager.startActivity(worldCupTag, intent);
                    MainActivity.this.setContentView(window.getDecorView());
                    slidingMenu.showContent();
                }
                break;
                case 8:// 5.hot event
                {
                    if (localActivityManager == null) {
                        localActivityManager = getLocalActivityManager();
                    }
                    Intent intent = new Intent(MainActivity.this, HotEventActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Window window = localActivityManager.startActivity(hotEventTag, intent);
                    MainActivity.this.setContentView(window.getDecorView());
                    slidingMenu.showContent();
                }
                break;
                case 9:// 6.newspaper
                {
                    if (localActivityManager == null) {
                        localActivityManager = getLocalActivityManager();
                    }
                    Intent intent = new Intent(MainActivity.this, NewspaperSubscriptionsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Window window = localActivityManager.startActivity(newspaperTag, intent);
                    MainActivity.this.setContentView(window.getDecorView());
                    slidingMenu.showContent();
                }
                break;
                case 10://5.worldcupother
                {
                    if (localActivityManager == null) {
                        localActivityManager = getLocalActivityManager();
                    }
                    Intent intent = new Intent(MainActivity.this, WorldCupActivityOther.class);
                    if (msg.obj != null) {
                        Bundle b = (Bundle) msg.obj;
                        intent.putExtras(b);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Window window = localActivityManager.startActivity(worldCupOtherTag, intent);
                    MainActivity.this.setContentView(window.getDecorView());
                    slidingMenu.showContent();
                }
                break;
            }
        }
    };

    /**
     * Callbacks from DownloadTask. When ComParams.displayMode is 2, progress goes to
     * DownloadNotification; otherwise it goes to the update dialog's views, which bindViews must
     * already have stored. Every callback that reaches the end writes the DownloadInfo back to
     * Downloads, keyed by contentId.
     */
    OnDownloadListener downloadListener = new OnDownloadListener() {

        DownloadNotification notification = new DownloadNotification();

        @Override
        public void preDownload(DownloadInfo dlInfo) {
            if (ComParams.displayMode == 2) {
                notification.showDownloadProgress(context, ComParams.homePath, dlInfo);
            } else {
                dialogFactory.getDialog().findViewById(R.id.button_ok).setVisibility(View.GONE);
                dialogFactory.getDialog().findViewById(R.id.button_cancel).setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }

            // Inserts on the first start and updates when a record for this contentId already
            // exists, so a resumed download keeps a single record.
            if (Downloads.getDownloadByContentId(context, dlInfo.contentId) == null) {
                Downloads.insertDownload(context, dlInfo);
            } else {
                Downloads.updateDownload(context, dlInfo);
            }
        }

        @Override
        public void updateProcess(DownloadInfo dlInfo) {
            // A zero total would make the percentage below divide by zero. The update is therefore
            // dropped, with a failure shown in notification mode, and the record is left
            // untouched.
            if (dlInfo.totalBytes == 0) {
                if (ComParams.displayMode == 2) {
                    notification.showDownloadFailed(context, "totalByte is 0");
                }

                return;
            }
            if (ComParams.displayMode == 2) {
                notification.updateProgress(dlInfo.currentBytes, dlInfo.totalBytes);
            } else {
                // Multiplying by 100L before dividing stops integer division from truncating to 0.
                // For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                progressBar.setProgress((int) (dlInfo.currentBytes * 100L / dlInfo.totalBytes));
                percentText.setText("已下载（" + dlInfo.currentBytes * 100L / dlInfo.totalBytes + "%)");
                downloadedSizeText.setText(Util.formatSize(dlInfo.currentBytes));
                // The total only has to be set once. Comparing against the placeholder text skips
                // reformatting it on every later update.
                if (totalSizeText.getText().equals("/--MB"))
                    totalSizeText.setText("/" + Util.formatSize(dlInfo.totalBytes));
            }

            // A record whose status is 4 is deleted. Otherwise the status is recomputed from the
            // byte counts (3 once every byte has arrived, -1 before that) and saved, and
            // downloadOrInstall later reads that value to choose between resuming and installing.
            if (4 == dlInfo.status) {
                Downloads.deleteByContentIds(context, dlInfo.contentId);
            } else {
            	ULog.debug("----downloadListener-dlInfo.status=" + dlInfo.status);
                if (dlInfo.currentBytes == dlInfo.totalBytes) {
                    dlInfo.status = 3;
                } else {
                    dlInfo.status = -1;
                }
                Downloads.updateDownload(context, dlInfo);
            }
        }

        @Override
        public void finishDownload(DownloadInfo dlInfo) {
            // Saves the record first in both modes. In dialog mode the progress area then gives
            // way to the install button, whose click listener btnRightClickListener has already
            // set.
            Downloads.updateDownload(context, dlInfo);
            if (ComParams.displayMode == 2) {

                notification.installApk(context, dlInfo);
            } else {
                progressLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                // add action report------begin-----
                ActionReport ar = new ActionReport(63, null);
                BaseApplication.getInstance().getActionReports().add(ar);
                // add action report------end-----
            }
        }

        @Override
        public void errorDownload(DownloadInfo dlInfo, TVException ex) {
            if (ComParams.displayMode == 2) {
                notification.showDownloadFailed(context, ex.getErrorCode() + ":" + ex.getMessage());
            } else {
                progressLayout.setVisibility(View.GONE);
                dialogFactory.getDialog().findViewById(R.id.button_ok).setVisibility(View.VISIBLE);
                dialogFactory.getDialog().findViewById(R.id.button_cancel).setVisibility(View.VISIBLE);
                // A separate DialogFactory shows the toast. The update dialog stays open with its
                // OK and Cancel buttons visible again, so they can be used once more.
                new DialogFactory(context).showToast(ex.getErrorCode() + ":" + ex.getMessage(), Toast.LENGTH_LONG);
            }

            Downloads.updateDownload(context, dlInfo);

            // Reads the stored record back to publish its id in TYSXService.currentDownloadId.
            // This lookup expects the record that preDownload created or updated to exist.
            TYSXService.currentDownloadId = Downloads.getDownloadByContentId(context, dlInfo.contentId).id;
        }
    };

    /**
     * Stores displayMode from isupdate before any other check, so later download callbacks follow
     * it even when no dialog is shown. A bundle containing statuscode shows nothing. When isupdate
     * is 2, showUpdateDialog opens only if the version is newer and Util.shouldPromptUpdate
     * agrees; when it is 1, showUpdateDialogWithOptions opens if the version is newer. Both paths
     * record the version in TYSXService.newVersionHint and queue an action report.
     */
    private void showUpdateDialog(Bundle bundle) {
        dialogFactory = new DialogFactory(context);
        ComParams.displayMode = bundle.getInt("isupdate");
        if (!bundle.containsKey("statuscode")) {

            if (2 == bundle.getInt("isupdate") && Util.hasNewVersion(context, bundle.getString("version")) && Util.shouldPromptUpdate(context)) {

                // to mark later need update
                TYSXService.newVersionHint = bundle.getString("version");

                dialogFactory.showUpdateDialog(bundle.getString("version"), true, bundle.getString("description"), new MyBtnOKClickListener(bundle));
                // add action report begin
                ActionReport ar = new ActionReport(51, null);
                BaseApplication.getInstance().getActionReports().add(ar);
                // add action report end

            } else if (1 == bundle.getInt("isupdate") && Util.hasNewVersion(context, bundle.getString("version"))) {

                // to mark later need update
                TYSXService.newVersionHint = bundle.getString("version");

                dialogFactory.showUpdateDialogWithOptions(bundle.getString("version"), false, bundle.getString("description"), new MyBtnOKClickListener(bundle), true);
                // add action report begin
                ActionReport ar = new ActionReport(51, null);
                BaseApplication.getInstance().getActionReports().add(ar);
                // add action report end
            }
        }
    }

    /**
     * 各种点击事件
     *
     */
    private class MyBtnOKClickListener implements DialogFactory.onBtnClickListener {

        /**
         * The launch bundle, kept so that every button works on the same path extra. Lookups
         * derive the contentId by building a DownloadInfo from that path, as downloadOrInstall
         * does.
         */
        Bundle bundle = null;

        MyBtnOKClickListener(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void btnLeftClickListener(View v) {
            // do nothing
        }

        @Override
        public void btnNeutralClickListener(View v) {
            // 安装

            DownloadInfo di = Downloads.getDownloadByContentId(context, new DownloadInfo(context, bundle.getString("path")).contentId);

            if (di.status == 3) {
                String filePath = di.filePath;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }

        @Override
        public void btnRightClickListener(View v) {
            // In mode 1 the dialog's views are bound and the install button is wired before the
            // download starts, because downloadListener writes to them from preDownload onward. In
            // mode 2 progress goes to the notification, so no binding is needed.
            if (ComParams.displayMode == 1) {

                bindViews();
                // the dialog's install button, shown when the download is done, installs (Neutral)
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        btnNeutralClickListener(view);
                    }
                });
            }
            downloadOrInstall(bundle.getString("path"));
        }

        @Override
        public void btnCloseClickListener(View v) {
            // Closing the dialog ends the whole process.
            System.exit(0);
        }

    }

    /**
     * Chooses an action from the stored record for this path. With no record it starts a fresh
     * download. Status 1 only shows a message. Status 2 or -1 passes the stored record to
     * DownloadTask instead of a new DownloadInfo. Any other status, such as the 3 set on
     * completion, installs the file.
     */
    private void downloadOrInstall(String path) {
        // 1.检查本地是否已经下载
        DownloadInfo di = Downloads.getDownloadByContentId(context, new DownloadInfo(context, path).contentId);
        if (di == null) {// 本地没下载过 则开启下载

            DownloadInfo dlInfo = new DownloadInfo(context, path);
            new DownloadTask(context, dlInfo, downloadListener).execute();
        } else {// 本地下载过 --根据下载状态继续或重新去下载

            if (di.status == 1) {
                new DialogFactory(context).showToast(context.getString(R.string.new_version_installed), Toast.LENGTH_LONG);
            } else if (di.status == 2 || di.status == -1) {
                DownloadInfo dlInfo = Downloads.getDownloadByContentId(context, new DownloadInfo(context, path).contentId);
                new DownloadTask(context, dlInfo, downloadListener).execute();
            } else {
                File apkFile = new File(di.filePath);
                // A record whose file is gone is downloaded again from a new DownloadInfo rather
                // than from the stored record.
                if (!apkFile.exists()) {
                    new DialogFactory(context).showToast("下载文件出现异常，重新下载", Toast.LENGTH_LONG);
                    DownloadInfo dlInfo = new DownloadInfo(context, path);
                    new DownloadTask(context, dlInfo, downloadListener).execute();
                } else {
                    String filePath = di.filePath;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    public boolean isMenuShowing() {
        // The non-short-circuit | queries both sides of the menu. The method returns false while
        // slidingMenu has not been created yet.
        if (slidingMenu != null && (slidingMenu.isMenuShowing() | slidingMenu.isSecondaryMenuShowing()))
            return true;
        else
            return false;
    }

    /**
     * Copies views from the update dialog into the static fields that downloadListener uses. It
     * must run after showUpdateDialog has created dialogFactory and its dialog.
     */
    public void bindViews() {
        progressBar = (ProgressBar) dialogFactory.getDialog().findViewById(R.id.progress);
        downloadedSizeText = (TextView) dialogFactory.getDialog().findViewById(R.id.downloaded_size);
        totalSizeText = (TextView) dialogFactory.getDialog().findViewById(R.id.total_size);
        percentText = (TextView) dialogFactory.getDialog().findViewById(R.id.game_download_percent);
        progressLayout = (RelativeLayout) dialogFactory.getDialog().findViewById(R.id.progress_layout);
        actionButton = (Button) dialogFactory.getDialog().findViewById(R.id.install);
    }

    /**
     * Back is intercepted on any action other than UP while a world cup page is current. The
     * page's onPressBack gets the first chance, and only if it returns false does the handler
     * switch to the main page. Returning true consumes the event, so onKeyDown never sees Back for
     * these pages; any other page goes to the default dispatch and from there to onKeyDown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ULog.info("event.getKeyCode = " + event.getKeyCode() + "event.getAction() = " + event.getAction());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {

            if (BaseActivity.getCurrentActivity().getClass().equals(WorldCupActivity.class)) {
                if (!((WorldCupActivity) BaseActivity.getCurrentActivity()).onPressBack()) {
                    if (handler != null) {
                        handler.sendEmptyMessage(5);
                    }
                }
            } else if (BaseActivity.getCurrentActivity().getClass().equals(WorldCupActivityOther.class)) {
                if (!((WorldCupActivityOther) BaseActivity.getCurrentActivity()).onPressBack()) {
                    if (handler != null) {
                        handler.sendEmptyMessage(5);
                    }
                }
            } else {
                return super.dispatchKeyEvent(event);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QAS.initAndOnError(getApplicationContext(), TAG);

        // Schedules the single stats report handled by case 3, one minute after creation.
        handler.sendEmptyMessageDelayed(reportMessageId, 60000);

        mainInstance = this;
        // Launch extras carry the update check result. Without extras no update dialog is built,
        // and dialogFactory stays null.
        if (getIntent() != null && getIntent().getExtras() != null)
            showUpdateDialog(getIntent().getExtras());
        if (Util.shouldShowGuide(context)) {
            startActivity(new Intent(MainActivity.this, GuideActivity.class));
        }

        // register a closeAppReceiver
        closeAppReceiver = new CloseAppReceiver(MainActivity.this);
        IntentFilter filter = new IntentFilter();
        // The action is prefixed with the package name, so only broadcasts that use the same
        // prefixed action reach CloseAppReceiver; onDestroy unregisters the receiver again.
        filter.addAction(getPackageName().toString() + "." + CloseAppReceiver.ACTION_CLOSE_APP);
        registerReceiver(closeAppReceiver, filter);

        // enable the net change receiver
        NetChangeReceiver.enabled = true;

        // dlna initialaization
        DLNAControlCenter dlna = DLNAControlCenter.getInstance().setContextAndBundle(this, null);
        dlna.startSearch();

        // disable CyberGarage Log
        Debug.off();

        ((BaseApplication) getApplication()).setHandler(handler);

        // Set up only once. By this point the handler has been handed to BaseApplication, which
        // matters because MainMenuActivity, started below, reads it in its own onCreate.
        if (slidingMenu == null) {
            slidingMenu = getSlidingMenu();

            slidingMenu.setMode(0);
            // 让侧滑菜单可以左右滑动
            slidingMenu.setSlidingMenuFlipEnable(true);
            slidingMenu.setFadeEnabled(false);
            slidingMenu.setFadeDegree(0.5f);

            slidingMenu.setBehindScrollScale(0.0f);// 背后菜单页划过的距离。

            // Sizes are derived from the screen width with integer division. For a 1080 px screen
            // the shadow is 27, the menu is 1080 / 5 * 4 = 864 and the content offset is 216, so
            // menu and offset together fill the width.
            slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 40);
            slidingMenu.setBehindWidth((getWindowManager().getDefaultDisplay().getWidth()) / 5 * 4);
            slidingMenu.setBehindOffset((getWindowManager().getDefaultDisplay().getWidth()) / 5);

            // 第一次加载Menu.
            localActivityManager = getLocalActivityManager();

            // 1.主页面
            Intent intent_main_page = new Intent(MainActivity.this, MainPageActivity.class);
            intent_main_page.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Window window = localActivityManager.startActivity(mainPageTag, intent_main_page);
            MainActivity.this.setContentView(window.getDecorView());

            // 3.右侧菜单页 (the first menu, which opens hot events and the world cup; reached by sliding left;
            // started before the left menu, which, started last, is the resumed screen that Back asks about)
            Window windowMainMenu = localActivityManager.startActivity("main_menu_fixed", new Intent(MainActivity.this, MainMenuActivity.class));
            // The secondary menu gets the same 4/5 width as the behind view and the full height.
            slidingMenu.addView(windowMainMenu.getDecorView(), new SlidingMenu.LayoutParams((getWindowManager().getDefaultDisplay().getWidth()) / 5 * 4, ViewGroup.LayoutParams.MATCH_PARENT, SlidingMenu.ROLE_SECONDARY_MENU));

            // 2.菜单页
            Intent intent_main_menu = new Intent(MainActivity.this, MainMenuDynamicActivity.class);
            intent_main_menu.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Window windowMenu = localActivityManager.startActivity(mainMenuTag, intent_main_menu);
            setBehindContentView(windowMenu.getDecorView());

        }
    }

    /**
     * Unregisters the close receiver, then kills the process and exits unless ULog.unitTest is
     * set, so destroying this activity ends the whole app.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeAppReceiver);
        closeAppReceiver = null;

        if (ULog.unitTest) {
            Log.i(TAG, "In unit test. Do not kill process.");
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the main page or the dynamic menu opens that page's exit dialog. On the hot
        // event, newspaper, download or user center page it returns to the main page through
        // message 5. Other pages get the default handling, and world cup pages never arrive here
        // because dispatchKeyEvent consumes their Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ULog.log("BaseActivity.getCurrentActivity().getClass() = " + BaseActivity.getCurrentActivity().getClass());
            if (BaseActivity.getCurrentActivity().getClass().equals(MainPageActivity.class) || BaseActivity.getCurrentActivity().getClass().equals(MainMenuDynamicActivity.class)) {

                BaseActivity.getCurrentActivity().showExitDialog();
                return true;
            } else if (BaseActivity.getCurrentActivity().getClass().equals(HotEventActivity.class) || BaseActivity.getCurrentActivity().getClass().equals(NewspaperSubscriptionsActivity.class)
                    || BaseActivity.getCurrentActivity().getClass().equals(DownloadActivity.class) || BaseActivity.getCurrentActivity().getClass().equals(UserCenterNewActivity.class)) {
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both stats hooks report under TAG, in pair with the resume call in onResume.
        QAS.onPausePage(TAG);
        TysxStats.onActivityPause(TAG, "");
    }

    @Override
    protected void onResume() {
        ULog.info("--> onResume");
        super.onResume();

        TysxStats.onActivityResume(TAG, "");
    }

}
