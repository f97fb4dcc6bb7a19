/*
 * Hosts the root screen: onCreate embeds a menu activity and a main page activity into a SlideMenu
 * through the LocalActivityManager, then routes the launch intent. Widget launches and
 * notification taps become intents for detail, live, list or browser screens, with a free-product
 * or play-auth check before video screens open. A handler shared with the application moves the
 * menu: message 4, sent on a refresh broadcast, slides it out, and message 5, sent by back-key
 * handling, slides it in. Update taps flow from showUpdateDialog through MyBtnOKClickListener into
 * downloadAndInstall, whose listener keeps download rows current for a later resume or install.
 */
package com.zalvafen.tyikty;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.AppWidgetBean;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.broadcast.CloseAppReceiver;
import com.zalvafen.tyikty.broadcast.NetChangeReceiver;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.dl.OnDownloadListener;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.DLNAControlCenter;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.QAS;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.SlideMenu;
import com.zalvafen.video.stats.TysxStats;

import java.io.File;

import org.cybergarage.util.Debug;
import android.widget.Toast;

public class SlideMenuWithActivityGroup extends ActivityGroup {


    /**
     * Message code for the one-shot job scheduled 60 seconds after onCreate; as a final field with
     * a constant initializer it can serve as a case label in the handler's switch.
     */
    private final int delayMessageWhat = 3;
    /**
     * Full-size params whose last argument is 0, used for the page view; the menu view is added
     * with 1 and a width of 80% of the screen.
     */
    SlideMenu.LayoutParams contentLayoutParams;
    DialogFactory dialogFactory;
    /**
     * Holds a widget launch intent from the moment it is recognised until one of the target
     * screens is started; a launch blocked by the auth check, or an unhandled click type or
     * clickParam, leaves it set.
     */
    Intent widgetIntent;
    /**
     * Set to this activity in onCreate; every helper here uses it for database, toast, dialog and
     * startActivity calls, so nothing may run before that assignment.
     */
    Context context;
    public static final String TAG = SlideMenuWithActivityGroup.class.getSimpleName();
    LocalActivityManager localActivityManager;
    private CloseAppReceiver closeAppReceiver;
    /**
     * Ids passed to LocalActivityManager.startActivity for the menu (this one) and the main page
     * (the next one) embedded in onCreate.
     */
    private String mainMenuTag = "main_menu";
    String mainPageTag = "main_page";
    String userCenterTag = "user_center";
    String worldCupTag = "world_cup";
    String worldCupOtherTag = "world_cup_other";
    String hotEventTag = "hot_event";
    String newspaperTag = "newspaper";
    SlideMenu slideMenu;

    /**
     * Views inside the update dialog, filled by initDialogViews and written by
     * MyBtnOKClickListener; being static, they point at whichever dialog was initialised last.
     */
    public static ProgressBar progressBar;
    public static TextView versionText;
    public static TextView descriptionText;
    public static TextView sizeText;
    public static RelativeLayout updateLayout;
    public static Button updateButton;

    /**
     * Handed to BaseApplication in onCreate and again by message 3, so other components can post
     * menu commands to it: 4 slides the menu out, 5 slides it in.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case delayMessageWhat:

                    // Fires once, 60 seconds after onCreate, and registers this same handler with
                    // the application again.
                    ULog.debug("handler msg delayMessageWhat:" + delayMessageWhat);
                    ((BaseApplication) getApplication())
                            .setHandler(handler);

                    break;
                // Sent by refreshReceiver whenever a com.user.refresh broadcast arrives.
                case 4:
                    slideMenu.slideOut(false);
                    break;
                // Sent by the back-key paths in dispatchKeyEvent and onKeyDown.
                case 5:
                    slideMenu.slideIn(false);
                    break;

                default:
                    break;

            }


        }
    };

    /**
     * handleLaunchIntent
     *
     * @param intent
     */
    private void handleLaunchIntent(Intent intent) {
        // Called from onCreate with the start intent and from onNewIntent; an intent without an
        // action is ignored. The widget branch reuses the incoming intent object itself, so its
        // action and widget extras travel along to whichever screen it starts.
        if (intent.getAction() != null) {
            if (intent.getAction().equals("ACTION_SHOW_DETAIL_FROM_WIDGET")) {
                widgetIntent = intent;
                AppWidgetBean widgetBean = intent.getParcelableExtra("intent_widget");
                // These ids are stored as the application's play bundle before any screen is
                // chosen, so they are kept even when nothing opens here.
                Bundle params = new Bundle();
                params.putString("contentId", widgetBean.getContentId());
                params.putString("productId", widgetBean.getProductId());
                params.putString("clickParam", widgetBean.getClickParam());
                params.putString("auth_action", "play_video");
                BaseApplication.getInstance().setPlayBundle(params);
                // Only click type "0" opens a screen; any other click type just leaves the play
                // bundle and widgetIntent set.
                if ("0".equals(widgetBean.getClickType())) {
                    int clickParam;
                    // A clickParam that is not an integer, such as "abc", is logged and ends the
                    // method with nothing started.
                    try {
                        clickParam = Integer.valueOf(widgetBean.getClickParam());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ULog.error(e.toString());
                        return;
                    }
                    switch (clickParam) {
                        // Types 0, 3 and 4 open the detail screen only for a product in the free
                        // list or when the user already holds play auth.
                        case 0:
                        case 3:
                        case 4:
                            // 免流产品或已通过鉴权才进入详情
                            if (FreeProductId.containsFreeProductId(context,widgetBean.getProductId()) || Util.hasPlayAuth(context)) {
                                intent.setClass(this, VideoDetailNewActivity.class);
                                intent.putExtra("contentId", widgetBean.getContentId());
                                intent.putExtra("clickParam", widgetBean.getClickParam());
                                intent.putExtra("productId", widgetBean.getProductId());
                                intent.putExtra("auth_action",
                                        "play_video");
                                startActivity(intent);
                                widgetIntent = null;
                            }
                            break;

                        // Types 1 and 2 go to the live screen with no auth check and no extras
                        // beyond what the widget intent already carries.
                        case 1:
                        case 2:
                            intent.setClass(this, LiveInteractActivity.class);
                            startActivity(intent);
                            widgetIntent = null;
                            break;
                        // Same check and intent as types 0, 3 and 4, plus an extra whose key is
                        // the widget action name and whose value is "widget".
                        case 5:
                            if (FreeProductId.containsFreeProductId(context,widgetBean.getProductId()) || Util.hasPlayAuth(context)) {
                                intent.setClass(this, VideoDetailNewActivity.class);
                                intent.putExtra("contentId",
                                        widgetBean.getContentId());
                                intent.putExtra("clickParam",
                                        widgetBean.getClickParam());
                                intent.putExtra("productId",
                                        widgetBean.getProductId());
                                intent.putExtra("ACTION_SHOW_DETAIL_FROM_WIDGET",
                                        "widget");
                                intent.putExtra("auth_action",
                                        "play_video");
                                startActivity(intent);
                                widgetIntent = null;
                            }

                            break;
                        // Type 6 builds the same intent as types 0, 3 and 4.
                        case 6:
                            if (FreeProductId.containsFreeProductId(context,widgetBean.getProductId()) || Util.hasPlayAuth(context)) {
                                intent.setClass(this, VideoDetailNewActivity.class);
                                intent.putExtra("contentId", widgetBean.getContentId());
                                intent.putExtra("clickParam", widgetBean.getClickParam());
                                intent.putExtra("productId", widgetBean.getProductId());
                                intent.putExtra("auth_action",
                                        "play_video");
                                startActivity(intent);
                                widgetIntent = null;
                            }

                            break;
                        default:
                            break;
                    }

                }

            }

        }

        // Checked independently of the widget branch above; a notification intent without a msg
        // extra passes null, which handleNotification ignores.
        if (intent.getAction() != null && intent.getAction().equals("ACTION_SHOW_DETAIL_FROM_NOTIFICATION")) {
            MessageBean msg = null;
            if (intent.hasExtra("msg")) {
                msg = intent.getParcelableExtra("msg");
            }
            handleNotification(msg);

        }
    }

    /**
     * 更新弹出窗口提示
     *
     * @param bundle
     */
    private void showUpdateDialog(Bundle bundle) {
        // A new DialogFactory replaces the field on each call; downloadListener's finish toast and
        // initDialogViews both use whichever one is current.
        dialogFactory = new DialogFactory(context);
        // displayMode is set from isupdate even when no dialog follows; Bundle.getInt yields 0
        // when the key is missing.
        ComParams.displayMode = bundle.getInt("isupdate");
        // A bundle that has a statuscode key shows no dialog at all.
        if (!bundle.containsKey("statuscode")) {
            // isupdate 2 needs a newer version and a live network and calls showUpdateDialog with
            // true; isupdate 1 needs only a newer version, so it shows even offline, and uses the
            // options dialog. Both publish the version to TYSXService.newVersionHint and queue
            // action report 51.
            if (2 == bundle.getInt("isupdate") && Util.isNewVersion(context, bundle.getString("version")) && Util.isNetworkAvailable(context)) {
                TYSXService.newVersionHint = bundle.getString("version");
                dialogFactory.showUpdateDialog(bundle.getString("version"), true, bundle.getString("description"), new MyBtnOKClickListener(bundle));
                ActionReport actRpt = new ActionReport(51, null);
                BaseApplication.getInstance().getActionReports().add(actRpt);

            } else if (1 == bundle.getInt("isupdate") && Util.isNewVersion(context, bundle.getString("version"))) {
                TYSXService.newVersionHint = bundle.getString("version");
                dialogFactory.showUpdateDialogWithOptions(bundle.getString("version"), false, bundle.getString("description"), new MyBtnOKClickListener(bundle), true);
                ActionReport actRpt = new ActionReport(51, null);
                BaseApplication.getInstance().getActionReports().add(actRpt);
            }
        }
    }

    /**
     * Keeps the update bundle so the right button can read interval, url, version and description
     * when it is tapped.
     */
    class MyBtnOKClickListener implements DialogFactory.onBtnClickListener {
        Bundle b;

        public MyBtnOKClickListener(Bundle bundle) {
            b = bundle;
        }

        @Override
        public void btnRightClickListener(View arg0) {
            // An offline tap only toasts the network message and returns; nothing is reported and
            // no download starts.
            if (!Util.isNetworkAvailable(context)) {
                dialogFactory.showToast(context.getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
                return;
            }

            // Action report 23 is queued for every online tap, before the download path is chosen.
            ActionReport actRpt = new ActionReport(23, null);
            BaseApplication.getInstance().getActionReports().add(actRpt);
            // interval is trimmed and then parsed: " 3 " gives 3, so the in-dialog layout path
            // runs, while "1" downloads directly. That path writes through the static dialog
            // views, so initDialogViews must already have run on the current dialog.
            if (Integer.parseInt(b.getString("interval").trim()) >= 2) {
                updateLayout.setVisibility(View.VISIBLE);
                descriptionText.setText(b
                        .getString("description"));
                versionText.setText(new StringBuilder(
                        context.getResources().getString(
                                R.string.newversion_find))
                        .append(b.getString("version")).toString());
                new DownloadVersionText(
                        b.getString("url"))
                        .execute("version_label");
            } else {
                // The url is passed where downloadAndInstall names its parameter contentId;
                // DownloadInfo derives the lookup key from it.
                downloadAndInstall(b.getString("url"));
            }
        }

        // Only the update button acts; the other buttons just close the dialog.
        @Override
        public void btnLeftClickListener(View arg0) {
        }

        @Override
        public void btnNeutralClickListener(View arg0) {
        }

        @Override
        public void btnCloseClickListener(View arg0) {
        }
    }

    /**
     * 初始化更新版本的控件
     */
    public void initDialogViews() {
        // Every lookup goes through dialogFactory.getDialog(), so this must run after
        // showUpdateDialog has created the factory and its dialog; a view absent from that
        // dialog's layout comes back null.
        progressBar = (ProgressBar) dialogFactory.getDialog()
                .findViewById(R.id.progressbar);
        versionText = (TextView) dialogFactory.getDialog().findViewById(R.id.version);
        descriptionText = (TextView) dialogFactory.getDialog()
                .findViewById(R.id.description);
        sizeText = (TextView) dialogFactory.getDialog().findViewById(R.id.size);
        updateLayout = (RelativeLayout) dialogFactory.getDialog().findViewById(
                R.id.update_layout);
        updateButton = (Button) dialogFactory.getDialog().findViewById(
                R.id.updatebutton);
    }

    /**
     * 下载并安装
     *
     * @param contentId
     */
    private void downloadAndInstall(String contentId) {
        // The key comes from a throwaway DownloadInfo built from the same string, so the lookup
        // and any new row share one contentId. No stored row means a fresh download task.
        DownloadInfo mDownloadInfo = Downloads.getDownloadByContentId(context, new DownloadInfo(context, contentId).contentId);
        if (null == mDownloadInfo) {
            DownloadInfo downloadInfo = new DownloadInfo(context,
                    contentId);
            new DownloadTask(context, downloadInfo, downloadListener)
                    .execute();
        } else {
            // Status 1 only toasts the downloading message; no second task is started.
            if (mDownloadInfo.status == 1) {
                DialogFactory dialogFactory = new DialogFactory(context);
                dialogFactory.showToast(context.getString(R.string.downloading), Toast.LENGTH_LONG);

            } else if (mDownloadInfo.status == 2 || mDownloadInfo.status == -1) {
                // For status 2 or -1 the stored row is read again and handed to a new task, so its
                // saved fields carry over into the resumed download.
                DownloadInfo downloadInfo = Downloads.getDownloadByContentId(context,
                        new DownloadInfo(context, contentId).contentId);
                new DownloadTask(context, downloadInfo, downloadListener)
                        .execute();
            } else {
                // 其他状态：文件不存在则重新下载，存在则安装
                File targetFile = new File(mDownloadInfo.filePath);
                // Any other status with no file on disk restarts from a new DownloadInfo;
                // preDownload then updates the existing row instead of inserting one.
                if (!targetFile.exists()) {
                    DialogFactory dialogFactory = new DialogFactory(context);
                    dialogFactory.showToast("下载文件出现异常，重新下载", Toast.LENGTH_LONG);
                    DownloadInfo downloadInfo = new DownloadInfo(context,
                            contentId);
                    new DownloadTask(context, downloadInfo,
                            downloadListener).execute();

                } else {
                    String filepath = mDownloadInfo.filePath;
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + filepath),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    // 行记录在downloads表中，downloadAndInstall据此续传或安装
    OnDownloadListener downloadListener = new OnDownloadListener() {
        // Inserts the row on a first start and updates it on a restart, which keeps this listener
        // from adding a second row for the same contentId.
        @Override
        public void preDownload(DownloadInfo downloadInfo) {
            if (Downloads.getDownloadByContentId(context, downloadInfo.contentId) == null)
                Downloads.insertDownload(context, downloadInfo);
            else
                Downloads.updateDownload(context, downloadInfo);
        }

        // Errors only persist the row's current state; the status saved here is what
        // downloadAndInstall inspects on the next call.
        @Override
        public void errorDownload(DownloadInfo downloadInfo, TVException e) {
            Downloads.updateDownload(context, downloadInfo);
        }

        @Override
        public void updateProcess(DownloadInfo downloadInfo) {
            Downloads.updateDownload(context, downloadInfo);
        }

        // Uses the dialogFactory field, which showUpdateDialog must have set before this download
        // began.
        @Override
        public void finishDownload(DownloadInfo downloadInfo) {
            Downloads.updateDownload(context, downloadInfo);
            dialogFactory.showToast(context.getResources().getString(R.string.downloadcompleted), Toast.LENGTH_SHORT);
        }
    };

    /**
     * 注册 com.user.refresh广播
     */
    public void registerRefreshReceiver() {
        // Called once from onCreate; onDestroy unregisters refreshReceiver unconditionally, so a
        // second registration would not be matched.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.user.refresh");
        registerReceiver(refreshReceiver, filter);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any com.user.refresh broadcast slides the menu out via message 4; the broadcast's
            // extras are not read.
            handler.sendEmptyMessage(4);
        }
    };

    /**
     * 处理通知消息
     */
    public void handleNotification(MessageBean msg) {
        // Null messages are ignored. Bundle b carries the message and origin tag and is used only
        // for the auth check on the type 0, click type 0 path; the live paths build their own
        // params.
        if (msg != null) {
            Intent intent = null;
            Bundle b = new Bundle();
            b.putParcelable("messageBean", msg);
            b.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
            // The type is compared as text, so getType's value is turned into a string first.
            if ("0".equals(String.valueOf(msg.getType()))) {
                // Click types 4, 5, 6 and 8 return here, before the message is marked read or
                // com.order.live is broadcast.
                if (msg.getClickType() == 4 || msg.getClickType() == 5 || msg.getClickType() == 6 || msg.getClickType() == 8) {
                    return;
                }
                switch (msg.getClickType()) {

                    case 1:
                        // MovieListActivity is chosen only when context is a ComplexActivity whose
                        // clickType is 10; otherwise the list screen is ComplexListActivity.
                        if (context instanceof ComplexActivity&&((ComplexActivity) context).clickType==10) {
                            intent = new Intent().setClass(context, MovieListActivity.class);
                        } else {
                            intent = new Intent(context,ComplexListActivity.class);
                        }
                        intent.putExtra("title", msg.getTitle());
                        intent.putExtra("clickParam", msg.getClickParam());
                        break;
                    case 2: // 用浏览器打开链接
                        intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        String uri = "";
                        if (msg.getClickParam().startsWith("http://") || msg.getClickParam().startsWith("https://")) {
                            uri = msg.getClickParam();
                        } else {
                            uri = "http://" + msg.getClickParam();
                        }
                        intent.setData(Uri.parse(uri));
                        break;

                    case 3:
                        intent = new Intent(context, ComplexActivity.class);
                        intent.putExtra("title", msg.getTitle());
                        intent.putExtra("clickParam", msg.getClickParam());
                        break;

                    // Same target as case 3, but the click type itself (10) is passed along as
                    // well.
                    case 10:
                        intent = new Intent(context, ComplexActivity.class);
                        intent.putExtra("title", msg.getTitle());
                        intent.putExtra("clickType", msg.getClickType());
                        intent.putExtra("clickParam", msg.getClickParam());
                        break;
                    case 11:
                        // The click param is passed under the path extra rather than clickParam.
                        intent = new Intent(context, InfoHomeActivity.class);
                        intent.putExtra("title", msg.getTitle());
                        intent.putExtra("path", msg.getClickParam());
                        break;
                    case 12:
                        // Live and replay items build their own params and start
                        // LiveInteractActivity directly, leaving intent null, so only read-marking
                        // and the broadcast follow.
                        Bundle params = new Bundle();
                        params.putString("liveid", msg.getContentId());
                        params.putString("contentId", msg.getContentId());
                        params.putString("title", msg.getTitle());
                        params.putString("productId", msg.getProductId());
                        params.putString("auth_action", "comment_play_video");
                        params.putBoolean("recommend", false);
                        params.putString("liveName", msg.getLive_title());
                        params.putString("startTime", msg.getStartTime());
                        params.putString("endTime", msg.getEndTime());
                        // Util.getPlayType decides from these params: 2 is replay, 3 and 5 are
                        // live, and 0 or any other value opens nothing.
                        switch (Integer.parseInt(Util
                                .getPlayType(params))) {
                            case 2://回看
                                ULog.debug("回看");
                                // pId joins the formatted start and end times with a hyphen;
                                // replay always needs play auth, with no free-id shortcut.
                                String pId = Util.formatTime(msg.getStartTime()) + "-" + Util.formatTime(msg.getEndTime());
                                params.putString("pId", pId);
                                params.putString("ptype", "2");
                                params.putParcelable("messageBean", msg);
                                params.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
                                ComParams.messageTime = msg.getTime();
                                if (Util.checkPlayAuth(context, params)) {
                                    Intent liveIntent = new Intent(context, LiveInteractActivity.class);
                                    liveIntent.putExtra("liveId", msg.getContentId());
                                    liveIntent.putExtras(params);
                                    context.startActivity(liveIntent);
                                }
                                break;
                            case 3://直播
                            case 5:
                                ULog.debug("直播");
                                params.putString("ptype", "3");
                                params.putParcelable("messageBean", msg);
                                params.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
                                ComParams.messageTime = msg.getTime();
                                // A free live id counts only when it is non-empty and does not
                                // contain the text "null"; when present it skips the auth check.
                                String freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(context, msg.getContentId());
                                if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null")) {
                                    params.putString("freeliveId", freeLiveId);
                                }
                                if (params.containsKey("freeliveId") || Util.checkPlayAuth(context, params)) {
                                    Intent liveIntent = new Intent(context, LiveInteractActivity.class);
                                    liveIntent.putExtra("liveId", msg.getContentId());
                                    // productId here carries the content id, not
                                    // msg.getProductId().
                                    liveIntent.putExtra("productId", msg.getContentId());
                                    liveIntent.putExtras(params);
                                    context.startActivity(liveIntent);
                                }
                                break;
                            case 0:
                                break;
                        }
                        break;
                    case 0:
                        // contentType stays 0 when clickParam is empty or not a number, so such
                        // messages take the 0 route.
                        int contentType = 0;
                        if (!TextUtils.isEmpty(msg.getClickParam())) {
                            try {
                                contentType = Integer.parseInt(msg.getClickParam());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                        // messageTime is set before the switch, so it changes even when no screen
                        // opens.
                        ComParams.messageTime = msg.getTime();
                        switch (contentType) {
                            case 0:
                            case 3:
                            case 4:
                                // Auth is checked with bundle b; without a free product or auth,
                                // intent stays null and only read-marking and the broadcast
                                // happen.
                                if (FreeProductId.containsFreeProductId(context,msg.getProductId()) || Util.checkPlayAuth(context, b)) {
                                    intent = new Intent(context, VideoDetailNewActivity.class);
                                    intent.putExtra("auth_action",
                                            "play_video");
                                    intent.putExtra("contentId",
                                            msg.getContentId());
                                    // The ternary always yields contentType, and it is put as an
                                    // int, whereas the widget path passes clickParam as a string.
                                    intent.putExtra(
                                            "clickParam",
                                            contentType == 0 ? 0
                                                    : contentType);
                                }
                                break;
                            // Cases 5 and 6 build the same detail intent with clickParam 5 or 6;
                            // any other contentType opens nothing.
                            case 5:
                                if (FreeProductId.containsFreeProductId(context,msg.getProductId()) || Util.checkPlayAuth(context, b)) {
                                    intent = new Intent(context, VideoDetailNewActivity.class);

                                    intent.putExtra("auth_action",
                                            "play_video");
                                    intent.putExtra("contentId",
                                            msg.getContentId());
                                    intent.putExtra(
                                            "clickParam",
                                            contentType == 5 ? 5
                                                    : contentType);
                                }
                                break;
                            case 6:
                                if (FreeProductId.containsFreeProductId(context,msg.getProductId()) || Util.checkPlayAuth(context, b)) {
                                    intent = new Intent(context, VideoDetailNewActivity.class);
                                    intent.putExtra("auth_action",
                                            "play_video");
                                    intent.putExtra("contentId",
                                            msg.getContentId());
                                    intent.putExtra(
                                            "clickParam",
                                            contentType == 6 ? 6
                                                    : contentType);
                                }
                                break;
                        }
                        break;
                }

            } else if ("1".equals(String.valueOf(msg.getType()))) {
                // Type 1 always opens MessageActivity, with no extras.
                intent = new Intent(context, MessageActivity.class);
            } else if ("2".equals(String.valueOf(msg.getType()))) {
                // Type 2 repeats click type 12's live and replay routing, except that the live
                // intent gets no liveId or productId extras beyond params.
                Bundle params = new Bundle();
                params.putString("liveid", msg.getContentId());
                params.putString("contentId", msg.getContentId());
                params.putString("title", msg.getTitle());
                params.putString("productId", msg.getProductId());
                params.putString("auth_action", "comment_play_video");
                params.putBoolean("recommend", false);
                params.putString("liveName", msg.getLive_title());
                params.putString("startTime", msg.getStartTime());
                params.putString("endTime", msg.getEndTime());
                switch (Integer.parseInt(Util
                        .getPlayType(params))) {
                    case 2://回看
                        ULog.debug("回看");
                        String pId = Util.formatTime(msg.getStartTime()) + "-" + Util.formatTime(msg.getEndTime());
                        params.putString("pId", pId);
                        params.putString("ptype", "2");
                        params.putParcelable("messageBean", msg);
                        params.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
                        ComParams.messageTime = msg.getTime();
                        if (Util.checkPlayAuth(context, params)) {
                            Intent liveIntent = new Intent(context, LiveInteractActivity.class);
                            liveIntent.putExtras(params);
                            context.startActivity(liveIntent);
                        }
                        break;
                    case 3://直播
                    case 5:
                        ULog.debug("直播");
                        params.putString("ptype", "3");
                        params.putParcelable("messageBean", msg);
                        params.putString("ComeFromTag", NotificationActivity.class.getSimpleName());
                        ComParams.messageTime = msg.getTime();
                        String freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(context, msg.getContentId());
                        if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null")) {
                            params.putString("freeliveId", freeLiveId);
                        }
                        if (params.containsKey("freeliveId") || Util.checkPlayAuth(context, params)) {
                            Intent liveIntent = new Intent(context, LiveInteractActivity.class);
                            liveIntent.putExtras(params);
                            context.startActivity(liveIntent);
                        }
                        break;
                    case 0:
                        break;
                }
            } else if ("3".equals(String.valueOf(msg.getType()))) {
                // Type 3: click type 2 opens the interactive page with the click type as a string
                // ("2"); 0 returns before read-marking; any other value marks read without opening
                // anything.
                if (2 == msg.getClickType()) {
                    intent = new Intent(context, InteractiveDetailActivity.class);
                    intent.putExtra("url", msg.getClickParam());
                    intent.putExtra("clickType", msg.getClickType() + "");
                } else if (msg.getClickType() == 0) {
                    return;
                }
            } else if ("5".equals(String.valueOf(msg.getType()))) {
                // Type 5 handles only click type 24, passing title and click param both as plain
                // extras and inside a parcelable data bean; other values open nothing.
                switch (msg.getClickType()) {
                    case 24:
                        intent = new Intent(context, DownloadAkPackageActivity.class);
                        intent.putExtra("title", msg.getTitle());
                        intent.putExtra("path", msg.getClickParam());
                        NewsPaperSubBeans.Data newsPaperSubData = new NewsPaperSubBeans.Data();
                        newsPaperSubData.setName(msg.getTitle());
                        newsPaperSubData.setJsonpath_latest(msg.getClickParam());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("DownloadAkPackageInfo", newsPaperSubData);
                        intent.putExtras(bundle);
                        break;
                }
            }
            // Every message reaching here is marked read in the database and com.order.live is
            // broadcast, whether or not a screen opens.
            msg.setRead(true);
            Message.updateMessageStatus(context, msg);
            Intent orderLiveIntent = new Intent("com.order.live");
            context.sendBroadcast(orderLiveIntent);
            if (null != intent) {
                // FLAG_ACTIVITY_NEW_TASK is set on the chosen screen just before it starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ULog.debug("slideMenuWithActivitygroup dispatch event.getKeyCode = " + event.getKeyCode() + "event.getAction() = " + event.getAction());
        // Only back events that are not ACTION_UP are checked: the two world cup screens get first
        // say through onPressBack, and if it returns false the menu slides in. Either way the
        // event is consumed, so onKeyDown never sees it for those screens.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            if (BaseActivity.getCurrentActivity().getClass().equals(WorldCupActivity.class)) {
                WorldCupActivity worldCupActivity = (WorldCupActivity) BaseActivity.getCurrentActivity();
                if (!worldCupActivity.onPressBack()) {
                    if (null != handler) {
                        handler.sendEmptyMessage(5);
                    }
                }
                return true;
            } else if (BaseActivity.getCurrentActivity().getClass().equals(WorldCupActivityOther.class)) {
                WorldCupActivityOther worldCupActivityOther = (WorldCupActivityOther) BaseActivity.getCurrentActivity();
                if (!worldCupActivityOther.onPressBack()) {
                    if (null != handler) {
                        handler.sendEmptyMessage(5);
                    }
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApplication) getApplication()).setHandler(handler);
        // The handler goes to the application before super.onCreate, and context is set before any
        // helper below can use it.
        context = this;
        super.onCreate(savedInstanceState);


        QAS.initAndOnError(getApplicationContext(), TAG);

        // Schedules message 3 one minute from now.
        handler.sendEmptyMessageDelayed(delayMessageWhat, 1000 * 60);

        setContentView(R.layout.slidemenu_group);

        // Launch extras are treated as the update bundle; showUpdateDialog shows nothing unless
        // isupdate and version qualify.
        if (getIntent() != null && getIntent().getExtras() != null) {
            showUpdateDialog(getIntent().getExtras());
        }
        if (Util.isFirstLaunch(context)) {
            startActivity(new Intent(SlideMenuWithActivityGroup.this, GuideActivity.class));

        }
        // The close action is the package name plus "." plus CloseAppReceiver.ACTION_CLOSE_APP, so
        // only broadcasts naming this package match.
        closeAppReceiver = new CloseAppReceiver(this);
        IntentFilter closeAppFilter = new IntentFilter();
        closeAppFilter.addAction(this.getPackageName().toString()
                + "." + CloseAppReceiver.ACTION_CLOSE_APP);
        registerReceiver(closeAppReceiver, closeAppFilter);
        registerRefreshReceiver();

        NetChangeReceiver.enabled = true;

        DLNAControlCenter.getInstance().setContextAndBundle(this, null).startSearch();
        Debug.off();

        // The menu activity is started first and added at (int) of 0.8 times screen width, e.g.
        // 1080 px gives 864, with last param 1; the page follows full-size with 0.
        slideMenu = (SlideMenu) findViewById(R.id.slidemenu);
        localActivityManager = getLocalActivityManager();
        View menuContent = localActivityManager
                .startActivity(mainMenuTag,
                        new Intent(this, MainMenuDynamicActivity.class)).getDecorView();
        slideMenu.addView(menuContent, new SlideMenu.LayoutParams((int) (Util.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.MATCH_PARENT, 1));

        contentLayoutParams = new SlideMenu.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        View contentContent = localActivityManager
                .startActivity(mainPageTag,
                        new Intent(this, MainPageActivity.class)).getDecorView();
        slideMenu.addView(contentContent, contentLayoutParams);
        // The launch intent is routed last, after both embedded views exist and context is set.
        if (getIntent() != null) {
            handleLaunchIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered after super.onDestroy; unless ULog.unitTest is set, the
        // process is then killed and the VM exited, so no static state outlives this activity.
        super.onDestroy();
        unregisterReceiver(closeAppReceiver);
        closeAppReceiver = null;
        unregisterReceiver(refreshReceiver);
        if (ULog.unitTest) {
            ULog.debug("In unit test. Do not kill process.");
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the two root screens the exit dialog is shown and default back handling still runs
        // via super; on the hot event, newspaper, download and user center screens the back key
        // only slides the menu in and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BaseActivity.getCurrentActivity().getClass().equals(MainPageActivity.class) || BaseActivity.getCurrentActivity().getClass().equals(MainMenuDynamicActivity.class)) {
                BaseActivity.getCurrentActivity().showExitDialog();
                return super.onKeyDown(keyCode, event);
            } else if (BaseActivity.getCurrentActivity().getClass().equals(HotEventActivity.class)
                    || BaseActivity.getCurrentActivity().getClass().equals(NewspaperSubscriptionsActivity.class)
                    || BaseActivity.getCurrentActivity().getClass().equals(DownloadActivity.class)
                    || BaseActivity.getCurrentActivity().getClass().equals(UserCenterNewActivity.class)) {
                if (null != handler) {
                    handler.sendEmptyMessage(5);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Routes later widget or notification intents; setIntent is not called, so getIntent()
        // still returns the first launch intent.
        handleLaunchIntent(intent);
    }

    @Override
    protected void onPause() {
        // QAS and TysxStats both record the pause under TAG; onResume reports only to TysxStats.
        super.onPause();
        QAS.onPausePage(TAG);

        TysxStats.onActivityPause(TAG, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TysxStats.onActivityResume(TAG, "");
    }
}
