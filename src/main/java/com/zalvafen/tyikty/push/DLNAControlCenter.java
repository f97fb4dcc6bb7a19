/*
 * Drives playback on a DLNA media renderer on the local network. It starts device discovery, lets
 * the user pick a renderer from a popup list, and pushes a video URL to it as a DIDL-Lite item.
 * Play, pause, stop, seek and volume commands are sent from background threads. One shared
 * instance holds the chosen renderer, its cached AVTransport and RenderingControl, the transport
 * instance ID and the playback position. A polling thread from startGetPosition reads position and
 * transport state every second and posts them to the caller's Handler as message 2, with the same
 * keys handleDmcState reads. handleDmcState updates the listener, tracks seeks and restores a
 * saved position. init and setContextAndBundle must run before methods that use the context,
 * listener, handler or bundle, and checkRender must pick the renderer before commands are sent.
 */
package com.zalvafen.tyikty.push;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.dlnalibaray.ServerFinder;
import com.zalvafen.dlnalibaray.devices.MediaRender;
import com.zalvafen.dlnalibaray.services.AVTransport;
import com.zalvafen.dlnalibaray.services.ConnectionManager;
import com.zalvafen.dlnalibaray.services.RenderingControl;
import com.zalvafen.dlnalibaray.types.DIDLNode;
import com.zalvafen.dlnalibaray.utils.ActionNotFoundException;
import com.zalvafen.dlnalibaray.utils.ActionPostErrorException;
import com.zalvafen.dlnalibaray.utils.ServiceException;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.BaseActivity;
import com.zalvafen.tyikty.PushAndRecomendActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.beans.VideoPlayInfoEntity.VideoPlayInfo.VideoPlay;
import com.zalvafen.tyikty.listener.OnDlnaPushListener;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.push.PushUtils.OnPushSelectListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.List;

import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.util.Debug;
import org.cybergarage.xml.Node;

public class DLNAControlCenter implements SeekBar.OnSeekBarChangeListener {

    private String tag = DLNAControlCenter.class.getSimpleName();
    /**
     * Shared instance, created lazily by getInstance; init and setContextAndBundle return it so
     * calls can be chained.
     */
    private static DLNAControlCenter dmc = null;

    /**
     * Receives controller enable/disable, duration and position updates from handleDmcState,
     * seekBy and pullToRender2.
     */
    private OnDlnaPushListener mOnDmcListener;
    private BaseActivity mActivity;
    Context context = null;
    private Bundle mBundle = null;
    /**
     * Created once by startSearch; clearDevices, restartSearchDevice2 and the popup's tap handler
     * all need it to exist.
     */
    ServerFinder serverFinder = null;
    /**
     * Set once startSearch has created the finder, so later calls do not create a second one.
     */
    private boolean isServerFinderStarted = false;
    /**
     * Friendly name of the renderer last tapped in the popup; if a later renderer list holds this
     * name, showRenderSelector selects it without showing the list.
     */
    String renderName = "";
    /**
     * Time of the last restartSearchDevice2 run; another restart is allowed only after ten seconds
     * have passed.
     */
    private long lastSearchTime = 0;

    /**
     * Sent with every transport and rendering call; it keeps its previous value unless the
     * renderer's ConnectionManager reports an AVTransportID.
     */
    String instanceId = "0";
    /**
     * Set by checkRender from the current selection; the two service objects below are created on
     * first use and set back to null when the renderer changes.
     */
    MediaRender mediaRender;
    AVTransport avTransport;
    RenderingControl renderingControl;
    /**
     * Last CurrentTransportState seen by handleDmcState; togglePlayPause reads it to choose
     * between pause and play.
     */
    private String transportState;
    /**
     * Caller's Handler; every status message from worker threads and the polling loop is delivered
     * through it, told apart by its what code.
     */
    Handler handler;
    String itemId;
    /**
     * Sent as dc:title when pushing and put in status messages; syncPlayTime replaces it with the
     * title the renderer reports.
     */
    String title;
    long playStartTime = 0; // 播放开始时间
    /**
     * In seconds; written by handleDmcState and restorePosition, and read by seekBy and
     * onStopTrackingTouch to compute relative seeks.
     */
    int currentPosition = 0; // 当前进度
    private int totalTime = 0; // 视频总时长
    /**
     * Count of polls in a row with no track duration; once it passes 20 with no position recorded,
     * polling is stopped.
     */
    private int idleCount = 0;
    /**
     * Position in seconds kept by resetPlayState, to be sought to on the renderer once the next
     * track reports a duration.
     */
    int savedPosition = 0;
    /**
     * Position when a seek began and the seek's size in seconds; handleDmcState compares polled
     * positions with them to decide the seek has landed.
     */
    private int seekBase = 0;
    private int seekDistance = 0;
    /**
     * While false and savedPosition is above 0, handleDmcState seeks back to savedPosition;
     * resetPlayState clears it, setReportEnabled sets it, and pullToRender2 sends message 0 after
     * play only while it is true.
     */
    boolean savedPositionEnabled = true;
    /**
     * True from seekBy until a poll shows the seek landed or the seek call fails; meanwhile polled
     * positions are not passed to the listener.
     */
    boolean isSeeking = false;
    private boolean isSeekForward = false;
    /**
     * Set only through setPlaying; checkRender skips its push toast when true, and a paused
     * renderer sends message 5 only when true.
     */
    private boolean isPlay = false;
    /**
     * URL of the last pushed video, written as the res element of the DIDL item.
     */
    String playUrl = "";
    private PopupWindow mPopupWindow = null;
    private PlayData playData = PlayData.getInstance();

    /**
     * Lists renderer friendly names and shows a check mark on the row at selectedIndex, which is 0
     * until setSelectedIndex is called.
     */
    public class PushDevicesListAdapter extends ArrayAdapter<String> {
        private String[] items;
        private int selectedIndex;

        public PushDevicesListAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call using the outer class's context field, not the
            // adapter's, so that field must be set before the list is shown.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.layout_render_item, null);
            TextView vodName = (TextView) row.findViewById(R.id.dlna_dmc_rl_dev_rl_tv_devname);
            ImageView vodCheckStatu = (ImageView) row.findViewById(R.id.dlna_dmc_rl_dev_lv_iv_checked);
            vodName.setText(items[position]);
            if (selectedIndex == position) {
                vodCheckStatu.setVisibility(View.VISIBLE);
            } else {
                vodCheckStatu.setVisibility(View.INVISIBLE);
            }
            return row;
        }
    }

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private DLNAControlCenter() {

    }

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static DLNAControlCenter getInstance() {
        if (dmc == null) {
            dmc = new DLNAControlCenter();
        }
        new Debug();
        return dmc;
    }

    /**
     * Builds the push authorization request from productId, contentId and title in the bundle
     * given to setContextAndBundle, adds ptype 1 and auth_action push, and hands it to
     * AuthAsyncTask; setContextAndBundle must have been called first.
     */
    private void playAuth(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", mBundle.getString("productId"));
        bundle.putString("contentId", mBundle.getString("contentId"));
        bundle.putString("ptype", "1");
        bundle.putString("title", mBundle.getString("title"));
        bundle.putString("auth_action", "push");
        AuthAsyncTask.PlayAuth(context, bundle);
    }

    /**
     * Seeks the renderer to savedPosition on a new thread and, if accepted, records it as
     * currentPosition; handleDmcState calls this again while the polled position stays below that
     * recorded value.
     */
    private void restorePosition() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ULog.debug("new syncPlayTime Thread**************");
                    // Created on demand because checkRender sets the transport to null whenever
                    // the selected renderer changes.
                    if (avTransport == null) {
                        avTransport = new AVTransport(mediaRender);
                    }
                    if (avTransport != null) {
                        boolean flag = avTransport.seek(savedPosition, instanceId);
                        ULog.debug("flag:" + flag);
                        if (flag) {
                            currentPosition = savedPosition;
                        }
                    }
                } catch (ServiceException e) {
                    e.printStackTrace();
                } catch (ActionNotFoundException e) {
                    e.printStackTrace();
                } catch (ActionPostErrorException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stores the context and the bundle carrying the product and content IDs that playAuth reads.
     */
    public DLNAControlCenter setContextAndBundle(Context context, Bundle bundle) {
        this.context = context;
        mBundle = bundle;
        return dmc;
    }

    /**
     * Stores the listener, activity and Handler that later calls report to; a null or empty title
     * becomes an empty string so it can be sent as dc:title and compared in syncPlayTime.
     */
    public DLNAControlCenter init(Context context, OnDlnaPushListener listener, BaseActivity activity, Handler handler, String title) {
        this.context = context;
        mOnDmcListener = listener;
        mActivity = activity;
        this.handler = handler;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        this.title = title;
        return dmc;
    }

    /**
     * Sets the empty-poll count directly; handleDmcState stops polling once this count passes 20.
     */
    public void setWaitCount(int count) {
        idleCount = count;
    }

    /**
     * 处理轮询得到的DMR播放状态
     */
    public void handleDmcState(Bundle dmc) {
        // Keys match the Bundle built in startGetPosition; a failed position read arrives as
        // 00:00:00 for both times.
        String totalTimeStr = dmc.getString("TrackDuration");
        String curTimeStr = dmc.getString("RelTime");
        transportState = dmc.getString("CurrentTransportState");
        ULog.debug("totalTime : " + totalTimeStr + ", curTime : " + curTimeStr + ", curStatu : " + transportState
                + ",curPlayTime:" + currentPosition + "title : " + title);
        // NetException is the marker the poller puts in when the transport info request fails to
        // post; controls are disabled, the push button reset, and nothing else is done for this
        // poll.
        if ("NetException".equalsIgnoreCase(transportState)) {
            mOnDmcListener.setControllerEnabled(false);
            if (null != PushAndRecomendActivity.pushButton)
                PushAndRecomendActivity.pushButton.setImageResource(R.drawable.push_btn_drawavle);
            DialogFactory dialogFactory = new DialogFactory(context);
            dialogFactory.showToast(context.getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        // For five seconds after pullToRender2 sends play, polls only keep the controls disabled,
        // so early renderer states are ignored.
        if (System.currentTimeMillis() - playStartTime <= 5 * 1000) {
            mOnDmcListener.setControllerEnabled(false);
            return;
        }
        // While playing, messages 5 and 7 are sent at once and message 11 with title and both
        // times one second later.
        if ("PLAYING".equalsIgnoreCase(transportState)) {
            mOnDmcListener.setControllerEnabled(true);
            handler.sendEmptyMessage(5);
            handler.sendEmptyMessage(7);
            if (null != PushAndRecomendActivity.pushButton)
                PushAndRecomendActivity.pushButton.setImageResource(R.drawable.push_btn_drawavle_enable);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("TrackDuration", totalTimeStr);
            bundle.putString("RelTime", curTimeStr);
            Message msg = new Message();
            msg.what = 11;
            msg.setData(bundle);
            handler.sendMessageDelayed(msg, 1000);
        } else if ("PAUSED_PLAYBACK".equalsIgnoreCase(transportState)) {
            mOnDmcListener.setControllerEnabled(true);
            if (isPlay) {
                handler.sendEmptyMessage(5);
            }
        } else {
            // Any other state, including STOPPED and the ActionNotFoundException marker, disables
            // the controls but still goes on to the duration and end checks below.
            mOnDmcListener.setControllerEnabled(false);
        }
        // A duration that converts to 0 seconds means the renderer has not reported the track yet,
        // so nothing below runs.
        totalTime = UtilOfTime.toSeconds(totalTimeStr);
        if (totalTime == 0) {
            // 多次轮询仍取不到总时长且尚未开始播放
            if (idleCount++ > 20) {
                if (currentPosition == 0) {
                    ComParams.isLogEnabled = false;
                    handler.sendEmptyMessageDelayed(4, 1000);
                }
            }
            return;
        }
        // First restore case: a saved position exists, savedPositionEnabled is false, and no
        // position has been recorded for the new track yet.
        if (!savedPositionEnabled && (savedPosition > 0) && (currentPosition == 0)) {
            restorePosition();
        } else if (!savedPositionEnabled && (savedPosition > 0) && 0 != currentPosition
                && UtilOfTime.toSeconds(curTimeStr) < currentPosition && !isSeeking) {
            restorePosition();
        } else {
            // Normal path: report the duration, take the polled position, then settle any pending
            // seek.
            mOnDmcListener.onDurationChanged(totalTime);
            currentPosition = UtilOfTime.toSeconds(curTimeStr);
            if (isSeeking) {
                boolean isSeekCompleted = false;
                // A forward seek is done once the position is at least seekDistance past seekBase,
                // e.g. from 100 seeking +30 it ends when a poll reads 130 or more; a backward seek
                // is done as soon as a poll reads any value below seekBase.
                if (isSeekForward) {
                    if ((currentPosition - seekBase) >= seekDistance) {
                        isSeekCompleted = true;
                    }
                } else {
                    if ((currentPosition - seekBase) < 0) {
                        isSeekCompleted = true;
                    }
                }
                if (isSeekCompleted) {
                    isSeeking = false;
                    seekDistance = 0;
                    seekBase = 0;
                    mOnDmcListener.onPositionChanged(currentPosition);
                }
            } else {
                mOnDmcListener.onPositionChanged(currentPosition);
                // During the first 40 seconds of the track the renderer's metadata is read again
                // to pick up its title.
                if (currentPosition < 40 && totalTime > 0) {
                    syncPlayTime();
                }
            }
            // Reached only once a duration is known; play ends on STOPPED or on a position at or
            // one second past the duration, e.g. 600 or 601 for a 600-second track; polling stops
            // and message 3 with the title follows one second later.
            if ("STOPPED".equalsIgnoreCase(transportState) || ((totalTime != 0
                    && currentPosition >= totalTime && (currentPosition - totalTime) <= 1))) {
                ComParams.isLogEnabled = false;
                Bundle b = new Bundle();
                b.putString("title", title);
                Message m = new Message();
                m.what = 3;
                m.setData(b);
                handler.sendMessageDelayed(m, 1000);
            }
        }

    }

    /**
     * Pushes the video's play URL to the selected renderer and starts it on a new thread, with
     * results sent through the Handler; null input shows an error toast and finishes the activity.
     */
    public void pullToRender2(VideoPlay videoPlayData) {
        ULog.verbose("---> pullToRender()");
        if (videoPlayData != null) {
            playUrl = videoPlayData.getPlayUrl();
            // Controls stay disabled until handleDmcState sees a usable state after its
            // five-second start window.
            mOnDmcListener.setControllerEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Looks up the AVTransport instance ID from the renderer's current
                        // connection; with no connection IDs or no info, the previous instanceId
                        // is kept.
                        ConnectionManager connMgr = new ConnectionManager(mediaRender);
                        String conIds = connMgr.getCurrentConnectionIDs();
                        if (!TextUtils.isEmpty(conIds)) {
                            ArgumentList argList = connMgr.getCurrentConnectionInfoArgumentList(conIds);
                            if (argList != null) {
                                instanceId = argList.getArgument("AVTransportID").getValue();
                            }
                        }
                        ULog.debug("InstanceId = " + instanceId);

                        // A new transport is created on every push, replacing any cached one.
                        avTransport = new AVTransport(mediaRender);
                        // Builds a DIDL-Lite item carrying the title, the video item class and the
                        // URL as its res element; it is sent as the metadata of SetAVTransportURI.
                        Node itemNode = new Node("item");
                        itemNode.addAttribute("id", itemId);
                        itemNode.addAttribute("parentID", "-1");
                        itemNode.addAttribute("restricted", "1");

                        Node titleNode = new Node("dc:title");
                        titleNode.setValue(title);
                        itemNode.addNode(titleNode);

                        Node classNode = new Node("upnp:class");
                        classNode.setValue("object.item.videoItem");
                        itemNode.addNode(classNode);

                        Node resNode = new Node("res");
                        resNode.setValue(playUrl);
                        itemNode.addNode(resNode);
                        avTransport.setAVTransportURI(new DIDLNode(itemNode));
                        boolean result = avTransport.play();
                        // Set even when play returns false, so handleDmcState's five-second window
                        // starts here either way.
                        playStartTime = System.currentTimeMillis();
                        ULog.debug("Play statu = " + result);
                        if (result && savedPositionEnabled) {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (ServiceException e) {
                        ULog.error("pullToRender() ServiceException\n" + e.getMessage());
                    } catch (ActionNotFoundException e) {
                        ULog.error("pullToRender() ActionNotFoundException\n" + e.getMessage());
                    } catch (ActionPostErrorException e) {
                        ULog.error("pullToRender() ActionPostErrorException\n" + e.getMessage());
                        // Only a failed post sends message 10; service and action-not-found errors
                        // are only logged.
                        handler.sendEmptyMessage(10);
                    }
                }

            }).start();
        } else {
            DialogFactory dialogFactory = new DialogFactory(context);
            dialogFactory.showToast(context.getString(R.string.video_error), Toast.LENGTH_SHORT);
            mActivity.finish();
        }
    }

    /**
     * With no renderers it calls onNoDevice. If one carries the name picked earlier, it is
     * selected at once, push authorization runs when needPlay is set, and onSelected(1) is called
     * with no popup. Otherwise a popup list of names is shown and a tap does the same for the
     * tapped row.
     */
    public void showRenderSelector(List<MediaRender> mediaRenders, final OnPushSelectListener listener,
            final boolean needPlay, final Context context) {
        if (null == mediaRenders || 0 == mediaRenders.size()) {
            if (null != listener) {
                listener.onNoDevice();
            }
            return;
        }
        String[] renderNames = new String[mediaRenders.size()];
        for (int i = 0; i < mediaRenders.size(); i++) {
            renderNames[i] = mediaRenders.get(i).getFriendlyName();
            // Matching is by friendly name, so with two renderers of the same name the first in
            // the list wins.
            if (!TextUtils.isEmpty(renderName) && renderName.equals(renderNames[i])) {
                ServerFinder.setMediaRenderSelectedIndex(i);
                if (needPlay) {
                    playAuth(context);
                }
                if (null != listener) {
                    listener.onSelected(1);
                }
                return;
            }
        }
        ULog.debug("RenderName : " + renderNames.toString());
        View pushListView;
        pushListView = LayoutInflater.from(context).inflate(R.layout.layout_render_pop_win, null);
        ListView lvVod = (ListView) pushListView.findViewById(R.id.dlna_dmc_rl_rl_devs_lv);
        final PushDevicesListAdapter lvVodAdapter = new PushDevicesListAdapter(context, R.layout.layout_render_item,
                renderNames);
        lvVod.setAdapter(lvVodAdapter);
        mPopupWindow = new PopupWindow(pushListView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        BitmapDrawable drawable = new BitmapDrawable();
        mPopupWindow.setBackgroundDrawable(drawable);
        pushListView.setFocusableInTouchMode(true);
        // context must be an Activity, since its decor view anchors the popup. In landscape the
        // bottom offset is half the space left beside the list, e.g. screen height 1080 and list
        // height 480 give 300; in portrait it sits 40dp above the bottom.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int height = (Util.getScreenHeight(context) - Util.getViewHeight(pushListView)) / 2;
            mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0,
                    height);
        } else {
            mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0,
                    Util.dip2px(context, 40.0F));
        }
        lvVod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the ServerFinder list, so the names array must be in
                // the same order as that list; the name is kept in renderName for the next call.
                ServerFinder.setMediaRenderSelectedIndex(position);
                ULog.debug("select mediaRender is :"
                        + serverFinder.getMediaRender(ServerFinder.getMediaRenderSelectedIndex()).getFriendlyName());
                renderName = serverFinder.getMediaRender(ServerFinder.getMediaRenderSelectedIndex()).getFriendlyName();
                if (needPlay) {
                    playAuth(context);
                }
                // The check mark moves to the tapped row; the popup stays open.
                lvVodAdapter.setSelectedIndex(position);
                lvVodAdapter.notifyDataSetChanged();
                if (null != listener) {
                    listener.onSelected(1);
                }
            }
        });
    }

    public void setPlaying(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public AVTransport getAvTransport() {
        return avTransport;
    }

    /**
     * Seeks by a signed number of seconds. The target is held to 3 seconds before the end and no
     * lower than 0, e.g. at 590 of 600 a +30 seek goes to 597. The listener is shown the target at
     * once, controls are disabled, and after the seek thread returns message 1 is sent whether or
     * not it succeeded.
     */
    public synchronized void seekBy(int time) {
        ULog.verbose("---> handleBtnSeek()");
        int seekTime = currentPosition + time;
        if (seekTime >= totalTime) {
            seekTime = totalTime - 3;
        }
        if (seekTime <= 0) {
            seekTime = 0;
        }
        // These let handleDmcState tell when the renderer has caught up, e.g. from 120 with -30,
        // seekBase is 120 and seekDistance is 30.
        isSeekForward = time > 0;
        seekBase = currentPosition;
        seekDistance = Math.abs(currentPosition - seekTime);
        mOnDmcListener.onPositionChanged(seekTime);
        mOnDmcListener.setControllerEnabled(false);
        final int target = seekTime;
        isSeeking = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                ULog.debug("seek time : " + target);
                try {
                    if (avTransport == null) {
                        avTransport = new AVTransport(mediaRender);
                    }
                    if (avTransport == null) {
                        return;
                    }
                    avTransport.seek(target, instanceId);
                } catch (ServiceException e) {
                    ULog.error("handleBtnSeek --> seek ServiceException");
                    // A failed seek clears isSeeking so polled positions are reported again.
                    isSeeking = false;
                } catch (ActionNotFoundException e) {
                    ULog.error("handleBtnSeek --> seek play ActionNotFoundException\n" + e.getMessage());
                    isSeeking = false;
                } catch (ActionPostErrorException e) {
                    ULog.error("handleBtnSeek --> seek ActionPostErrorException\n" + e.getMessage());
                    isSeeking = false;
                }
                handler.sendEmptyMessage(1);
            }

        }).start();
    }

    /**
     * Sets savedPositionEnabled; false lets handleDmcState seek back to savedPosition.
     */
    public void setReportEnabled(boolean isEnabled) {
        savedPositionEnabled = isEnabled;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Reads the current volume on a new thread and returns with no change if it is already 100
     * going up or 0 going down; otherwise it sets current plus step, held within 0 to 100, e.g. 95
     * plus 10 sets 100. A step of 0 counts as going down.
     */
    public synchronized void adjustVolume(int value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (renderingControl == null) {
                        renderingControl = new RenderingControl(mediaRender);
                    }
                    ULog.debug("volumnCtrl is null : " + (renderingControl == null));
                    if (renderingControl == null)
                        return;
                    int currentVol = renderingControl.getVolume(instanceId);
                    ULog.debug("current volumne : " + currentVol);
                    boolean isAdd = value > 0 ? true : false;
                    if ((currentVol == 100 && isAdd)
                            || (currentVol == 0 && !isAdd)) {
                        return;
                    }

                    int changeValue = currentVol + value;

                    ULog.debug("controlVolume volumne : " + value);
                    changeValue = changeValue < 100 ? changeValue
                            : 100;
                    changeValue = changeValue > 0 ? changeValue
                            : 0;
                    ULog.debug("setVolume : " + renderingControl.setVolume(changeValue, instanceId) + " -- " + changeValue);
                } catch (ServiceException e) {
                    ULog.error("initVolume() ServiceException\n" + e.getMessage());
                } catch (ActionNotFoundException e) {
                    ULog.error("initVolume() ActionNotFoundException\n" + e.getMessage());
                } catch (ActionPostErrorException e) {
                    ULog.error("initVolume() ActionPostErrorException\n" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Returns the flag set by setPlaying, not the renderer's reported state.
     */
    public boolean isPlaying() {
        return isPlay;
    }

    // 重新搜索设备
    public void restartSearchDevice2() {
        // Runs only after startSearch has created the finder and at most once every ten seconds;
        // devices are cleared before a new background search.
        if (serverFinder != null && System.currentTimeMillis() - lastSearchTime >= 10 * 1000) {
            ULog.info("--> restartSearchDevice()");
            clearDevices();
            lastSearchTime = System.currentTimeMillis();
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    serverFinder.startSearchDevice();
                    return null;
                }
            };
            asyncTask.execute(new Void[] {});
        }
    }

    /**
     * 清除所有已发现的设备并停止搜索
     */
    public void clearDevices() {
        // The static renderer and server lists and their UUID collections are emptied so the next
        // search rebuilds them; index -1 means no renderer is selected.
        ServerFinder.getMediaRenderList().clear();
        serverFinder.getMediaRenderUuid().clear();
        ServerFinder.getMediaServerList().clear();
        serverFinder.getMediaServerUuid().clear();
        ServerFinder.setMediaRenderSelectedIndex(-1);
        serverFinder.stop();
    };
    /**
     * Creates the finder with the stored context and starts discovery in the background only on
     * the first call; later calls do nothing.
     */
    public void startSearch() {
        if (!isServerFinderStarted) {
            isServerFinderStarted = true;
            serverFinder = new ServerFinder(context);
            serverFinder.setIsSearchingIgnoreSearchTime(true);
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    //开始发现设备
                    serverFinder.startSearchDevice();
                    return null;
                }
            };
            asyncTask.execute(new Void[] {});
        }
    }

    /**
     * Does nothing when no popup was created or it is already closed.
     */
    public void dismissRenderSelector() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void checkRender() {
        // A missing renderer list or selected renderer shows a toast and finishes the activity;
        // otherwise the push toast appears unless setPlaying(true) was called.
        List<MediaRender> mediaRenders = ServerFinder.getMediaRenderList();
        if (null == mediaRenders) {
            DialogFactory dialogFactory = new DialogFactory(context);
            dialogFactory.showToast(context.getString(R.string.dms_unavailable), Toast.LENGTH_SHORT);
            mActivity.finish();
            return;
        }
        // The renderer follows the current selection; on a change, the cached services are dropped.
        MediaRender selectedRender = ServerFinder.getMediaRender(ServerFinder.getMediaRenderSelectedIndex());
        // Compared by reference, so the same renderer object keeps its cached services.
        if (selectedRender != mediaRender) {
            mediaRender = selectedRender;
            avTransport = null;
            renderingControl = null;
        }
        //判断选中的设备是否可用
        if (mediaRender == null) {
            DialogFactory dialogFactory = new DialogFactory(context);
            dialogFactory.showToast(context.getString(R.string.dmr_unavailable), Toast.LENGTH_SHORT);
            mActivity.finish();
            return;
        } else {
            if (!isPlay) {
                DialogFactory dialogFactory = new DialogFactory(context);
                dialogFactory.showToast(context.getString(R.string.on_push) + mediaRender.getFriendlyName(),
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 获取DMR的AVTransport实例ID并创建AVTransport
     */
    public void initInstanceIdAndAvTransport2() {
        // Runs on the calling thread and makes network calls; any exception is logged, and
        // avTransport is left unchanged if the failure comes before its creation.
        try {
            ConnectionManager connMgr = new ConnectionManager(mediaRender);
            String conIds = connMgr.getCurrentConnectionIDs();
            if (!TextUtils.isEmpty(conIds)) {
                ArgumentList argList = connMgr.getCurrentConnectionInfoArgumentList(conIds);
                if (argList != null) {
                    instanceId = argList.getArgument("AVTransportID").getValue();
                }
            }
            ULog.debug("InstanceId = " + instanceId);
            avTransport = new AVTransport(mediaRender);
        } catch (Exception e) {
            ULog.error("initInstanceIdAndAvTransport() exception\n" + e.getMessage());
        }
    }

    /**
     * 每隔一秒获取当前播放进度
     */
    public void startGetPosition() {
        // Each pass sends message 2 and sleeps one second; the loop runs only while
        // ComParams.isLogEnabled is true, so it must be set before starting, and handleDmcState
        // clears it at the end of play or after too many empty polls.
        ULog.verbose("---> startToGetDMCPosition()");
        new Thread(new Runnable() { // start to get position。
            @Override
            public void run() {
                while (ComParams.isLogEnabled) {
                    Bundle dmc = new Bundle();
                    try {
                        // If avTransport is null, the resulting exception is caught here and the
                        // null check below ends the loop.
                        ArgumentList positionList = avTransport.getCurrentVideoArgumentList(instanceId);
                        if (null != positionList) {
                            String totalTime = positionList.getArgument("TrackDuration").getValue();
                            String curTime = positionList.getArgument("RelTime").getValue();
                            dmc.putString("TrackDuration", totalTime);
                            dmc.putString("RelTime", curTime);
                        }
                    } catch (Exception e) {
                        ULog.error("startToGetDMCPosition getCurrentVideoArgumentList Exception : \n" + e.getMessage());
                        dmc.putString("TrackDuration", "00:00:00");
                        dmc.putString("RelTime", "00:00:00");
                    }
                    // Only action-not-found and post errors become marker states here; a post
                    // error becomes NetException, which handleDmcState treats as a network
                    // failure.
                    try {
                        if (avTransport == null) {
                            break;
                        }
                        ArgumentList list = avTransport.getTransportInfoArgumentList(instanceId);
                        if (null != list) {
                            String curStatu = list.getArgument("CurrentTransportState").getValue();
                            dmc.putString("CurrentTransportState", curStatu);
                        }
                    } catch (ActionNotFoundException e) {
                        ULog.error("startToGetDMCPosition() ActionNotFoundException\n" + e.getMessage());
                        dmc.putString("CurrentTransportState", "ActionNotFoundException");
                    } catch (ActionPostErrorException e) {
                        ULog.error("startToGetDMCPosition() ActionPostErrorException\n" + e.getMessage());
                        dmc.putString("CurrentTransportState", "NetException");
                    }
                    // The Bundle is sent even when a read failed or returned nothing, so
                    // CurrentTransportState may be missing.
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.setData(dmc);
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        ULog.error("startToGetDMCPosition InterruptedException:" + e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Reads CurrentURIMetaData on a new thread and, when it contains a dc:title element, takes the
     * text between the tags as the new title, e.g. <dc:title>News</dc:title> gives News.
     */
    public synchronized void syncPlayTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (avTransport == null) {
                        avTransport = new AVTransport(mediaRender);
                    }
                    if (avTransport != null) {
                        ArgumentList list = avTransport.getMediaInfoArgumentList(instanceId);
                        if (list != null) {
                            String metaData = list.getArgument("CurrentURIMetaData").getValue();
                            if (metaData.contains("<dc:title>")) {
                                int start = metaData.indexOf("<dc:title>") + "<dc:title>".length();
                                int end = metaData.indexOf("</dc:title>");
                                String titleStr = metaData.substring(start, end);
                                ULog.debug("titleStr = " + titleStr);
                                if (!titleStr.equals(title)) {
                                    title = titleStr;
                                }
                            }
                        }
                    }
                } catch (ServiceException e) {
                    ULog.error("handleNewVideoPlay() ServiceException");
                } catch (ActionNotFoundException e) {
                    ULog.error("handleNewVideoPlay() ActionNotFoundException\n" + e.getMessage());
                } catch (ActionPostErrorException e) {
                    ULog.error("handleNewVideoPlay() ActionPostErrorException\n" + e.getMessage());
                }

            }
        }).start();
    }

    /**
     * 停止播放
     */
    public synchronized void handleStopPlay2() {
        // Sends stop on a new thread and, once the call returns, sets the renderer selection to -1
        // whatever the result; errors are only logged.
        ULog.verbose("---> handleStopPlay()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (avTransport == null) {
                        avTransport = new AVTransport(mediaRender);
                    }
                    if (avTransport != null) {
                        boolean result = avTransport.stop(instanceId);
                        ULog.info("handleStopPlay result : " + result);
                        ServerFinder.setMediaRenderSelectedIndex(-1);
                    }
                } catch (ServiceException e) {
                    ULog.error("handleStopPlay --> pause ServiceException");
                } catch (ActionNotFoundException e) {
                    ULog.error("handleStopPlay --> pause ActionNotFoundException\n" + e.getMessage());
                } catch (ActionPostErrorException e) {
                    ULog.error("handleStopPlay --> pause ActionPostErrorException\n" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 播放，暂停
     */
    public synchronized void togglePlayPause() {
        // Chooses by the last polled state: PLAYING sends pause, any other state or none yet sends
        // play, which carries no instance ID. Message 6 follows a successful pause and 7 a
        // successful play; 8 follows either attempt unless it throws. Controls are disabled first.
        ULog.verbose("---> handlePlayAndPause()  statu:" + transportState);
        mOnDmcListener.setControllerEnabled(false);
        if ("PLAYING".equalsIgnoreCase(transportState)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (avTransport == null) {
                            avTransport = new AVTransport(mediaRender);
                        }
                        if (avTransport != null) {
                            boolean result = avTransport.pause(instanceId);
                            if (result) {
                                handler.sendEmptyMessage(6);
                            }
                            handler.sendEmptyMessage(8);
                        }
                    } catch (ServiceException e) {
                        ULog.error("handlePlayAndPause --> pause ServiceException");
                    } catch (ActionNotFoundException e) {
                        ULog.error("handlePlayAndPause --> pause ActionNotFoundException\n" + e.getMessage());
                    } catch (ActionPostErrorException e) {
                        ULog.error("handlePlayAndPause --> pause ActionPostErrorException\n" + e.getMessage());
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (avTransport == null) {
                            avTransport = new AVTransport(mediaRender);
                        }
                        if (avTransport != null) {
                            boolean result = avTransport.play();
                            if (result) {
                                handler.sendEmptyMessage(7);
                            }
                            handler.sendEmptyMessage(8);
                        }
                    } catch (ServiceException e) {
                        ULog.error("handlePlayAndPause --> play ServiceException");
                    } catch (ActionNotFoundException e) {
                        ULog.error("handlePlayAndPause --> play ActionNotFoundException\n" + e.getMessage());
                    } catch (ActionPostErrorException e) {
                        ULog.error("handlePlayAndPause --> play ActionPostErrorException\n" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * Prepares for a new track: keeps the position in savedPosition, zeros position, duration and
     * empty-poll count, and clears savedPositionEnabled so the next poll with a duration starts
     * restorePosition, e.g. at 250 seconds the renderer is later sought back to 250.
     */
    public void resetPlayState() {
        savedPosition = currentPosition;
        currentPosition = 0;
        idleCount = 0;
        totalTime = 0;
        savedPositionEnabled = false;
    }

    /**
     * Dragging does nothing; only the release below seeks.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Takes the bar's progress as seconds and seeks by its difference from the last polled
     * position, ignoring differences of one second or less; e.g. bar 300 at position 120 seeks by
     * +180.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int p = seekBar.getProgress();
        if (Math.abs(p - currentPosition) > 1) {
            seekBy(p - currentPosition);
        }
    }
}
