/*
 * Builds the pages of a ViewPager, one per LiveInteractTab, and picks each page's content by the
 * tab's type: comments, lottery rules and winners, three vote layouts, episode lists, related and
 * recommended grids, and an error page with retry. A tab starts PENDING and gets a spinner page
 * plus a LoadContentTask. onTabLoaded stores the result on the tab, marks it COMPLETED and calls
 * notifyDataSetChanged; because getItemPosition returns POSITION_NONE, the pager then rebuilds the
 * page with real content. Built pages are kept in viewCache by position, uiHandler runs countdown,
 * keyboard and comment paging work, and release stops the countdown and cancels loads.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.AddCommentNewTask;
import com.zalvafen.tyikty.asynctasks.GetActivityInfoTask;
import com.zalvafen.tyikty.asynctasks.LoadContentTask;
import com.zalvafen.tyikty.beans.ActivityInfoEntity;
import com.zalvafen.tyikty.beans.AnswerBean;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.CommentInfo;
import com.zalvafen.tyikty.beans.CommentNew;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LotteryListDataList;
import com.zalvafen.tyikty.beans.LotteryListInfoEntity;
import com.zalvafen.tyikty.beans.RuleInfo;
import com.zalvafen.tyikty.beans.SeriesBean;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.fragment.adapter.CommentNewAdapter;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.AlwaysMarqueeTextView;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MusicVoteView;
import com.zalvafen.tyikty.view.MyImageView;
import com.zalvafen.tyikty.view.NorVoteView;
import com.zalvafen.tyikty.view.PkVoteView;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.ResizeLayout;
import com.zalvafen.tyikty.view.TelecomGridView;
import com.zalvafen.tyikty.view.TelecomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as its own click listener for the comment send button and as both the header and footer
 * refresh listener of the comment page's PullToRefreshView.
 */
public class AsyncAdapter extends PagerAdapter implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * One entry per page, indexed by pager position. The constructor keeps the caller's list
     * itself, so getCount's placeholder tab and status changes are seen by the caller too.
     */
    ArrayList<LiveInteractTab> tabs = new ArrayList();
    /**
     * The load task started most recently; every new load overwrites it, while loadTasks keeps one
     * task per position.
     */
    LoadContentTask loadTask;
    LayoutInflater inflater;
    /**
     * Pull-to-refresh container of the comment page, assigned when that page is inflated; the
     * comment paging messages and onTabLoaded call into it.
     */
    PullToRefreshView refreshView;

    /**
     * uiHandler messages 100 to 105 act on these views and on countdownText, so they must refer to
     * live views before those messages are sent.
     */
    ImageView countdownIcon;
    Button submitButton;
    TextView remainingText;

    /**
     * These fields point into the comment page most recently inflated by createTabView, so only
     * one comment page is tracked at a time.
     */
    private ListView commentListView;
    private LinearLayout inputLayout;
    private EditText commentEdit;
    private EditText inputEdit;
    private Button sendButton;
    private ResizeLayout resizeLayout;
    private CommentNewAdapter commentAdapter;
    private View commentHeaderView;
    /**
     * Must be a LiveInteractActivity: the keyboard and comment paging messages cast it to reach
     * the pager and the keyboard state.
     */
    Context context;
    private String liveId;
    private String commentRid;
    private String liveTitle;
    private String beanSetActivityId;
    Resources resources;
    private AlwaysMarqueeTextView noteText;
    public ActivityInfoEntity activityInfo;
    /**
     * Remaining time for the countdown; countdownTask shows it and subtracts 1 every 1000 ms, so
     * it counts seconds.
     */
    long leftTime = 0;
    /**
     * Draws left, lowered by one for each draw message (105) whose text is not "no data return",
     * and shown through the lottery_remaining string.
     */
    int remainingCount = 0;
    /**
     * 评论
     */
    public List<CommentNew> comments = new ArrayList();
    private boolean loaded = false;
    private int lastPosition = -1;
    /**
     * 评论
     */
    int commentPage = 1;
    /**
     * Total comments reported by the server, -1 until the first comment page is applied; compared
     * against comments.size() to decide whether more pages exist.
     */
    int commentTotal = -1;
    /**
     * Page of the lottery winner list; raised by one each time the list rests at its end while
     * rows remain.
     */
    int listPage = 1;
    /**
     * Shared parameters for every comment load: the first load puts rid, commentType, page and
     * size, and later refreshes only replace page, so the other keys carry over.
     */
    Bundle loadParams = new Bundle();
    /**
     * Parameters for the next comment sent: commentClickListener replaces it with the tapped
     * comment's bundle, and onClick sends it as a reply while it holds parentId.
     */
    public Bundle commentParams = new Bundle();

    /**
     * Load task per position; onTabLoaded sets a finished position to null and release cancels
     * whatever tasks are left.
     */
    private HashMap<Integer, LoadContentTask> loadTasks = new HashMap();
    /**
     * The vote views of the last built vote pages; VoteAsyncTask and bindActivityInfo act on these
     * fields, so only the most recent page of each vote type is updated.
     */
    NorVoteView norVoteView;
    MusicVoteView musicVoteView;
    PkVoteView pkVoteView;
    LotteryListAdapter lotteryAdapter;

    /**
     * Winner rows accumulated over all loaded pages; new pages are appended and earlier rows are
     * kept.
     */
    List<LotteryListDataList> lotteryItems = new ArrayList<LotteryListDataList>();

    TextView countdownText;
    private View lotteryFooterView;
    ListView lotteryListView;
    private MyImageView recommendEmptyImage;
    private MyImageView relatedEmptyImage;
    private MyImageView episodeEmptyImage;


    /**
     * Page view per position, reused across rebuilds; destroyItem only detaches a page, so it
     * stays here until release clears the map.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, View> viewCache = new HashMap();
    /**
     * False while a vote request is in flight; submitVote ignores taps until onVoteResult sets it
     * back.
     */
    boolean voteAllowed = true;
    private Activity mActivity;
    /**
     * Winner total reported by the server; -1 means no total, which createTabView treats as fully
     * loaded.
     */
    int lotteryTotal = -1;
    private boolean paused = false;
    /**
     * Set on the first qualifying onTabLoaded so activity info is requested once per adapter.
     */
    private boolean countdownStarted = false;
    /**
     * 1 while a pull-down refresh is pending; the next applied comment page then clears the old
     * comments first and resets it to 0.
     */
    int headerRefreshing = 0;
    private OnClickTypeListener clickListener;
    private MyImageView albumEmptyImage;
    private Handler handler;
    private String activityId;

    /**
     * Keeps the caller's list as tabs, so both share the same entries. The Context must supply the
     * layout inflater service and is the one later cast to LiveInteractActivity.
     */
    public AsyncAdapter(ArrayList<LiveInteractTab> items, Context context, String beanSetActivityId, OnClickTypeListener clickListener, Handler handler) {
        for (int i = 0; i < loadTasks.size(); i++) {
            loadTasks.get(i).cancel(true);
        }
        viewCache.clear();
        tabs = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.beanSetActivityId = beanSetActivityId;

        resources = context.getResources();

        this.clickListener = clickListener;
        this.handler = handler;
    }

    /**
     * Wraps one answer into the vote payload: questionId 7 and anwserId 12 give a JSON object
     * whose vote array holds a single object with anwserID 12 and questionID 7.
     */
    private String buildVoteJson(int questionId, int anwserId) {
        JSONObject voteInfo = new JSONObject();
        try {
            JSONArray vote = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("anwserID", anwserId);
            json.put("questionID", questionId);
            vote.put(json);
            voteInfo.put("vote", vote);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return voteInfo.toString();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the adapter; every message below runs there and touches views directly.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    submitButton.setEnabled(true);
                    break;
                case 101:
                    submitButton.setEnabled(false);
                    break;
                case 102:
                    Bundle bundle = msg.getData();
                    // Message 102 carries the remaining time in its data under leftTime; zero or
                    // below shows the ended text at once, otherwise the countdown loop starts
                    // right away.
                    leftTime = bundle.getLong("leftTime");
                    if (leftTime <= 0) {
                        //活动已经结束
                        countdownIcon.setVisibility(View.GONE);
                        countdownText.setText("活动结束");
                    } else {
                        // Calling run directly shows the first value now; the task then reposts
                        // itself each second.
                        countdownTask.run();
                    }
                    break;
                case 103:
                    ULog.info(Util.formatLeftTime(leftTime));
                    countdownText.setText(Util.formatLeftTime(leftTime));
                    break;
                case 104:
                    String errorMsg = msg.getData().getString("msg");
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                case 105:
                    String sucMsg = msg.getData().getString("msg");
                    Toast.makeText(context, sucMsg, Toast.LENGTH_SHORT).show();
                    // The text "no data return" counts as no draw made, so the count stays; any
                    // other text lowers it and shows it. With 3 left, each "y" in the string
                    // becomes "2".
                    if (!sucMsg.equals("no data return")) {
                        remainingCount--;
                        remainingText.setVisibility(View.VISIBLE);
                        remainingText.setText(context.getResources().getString(R.string.lottery_remaining).replace("y", String.valueOf(remainingCount)));
                    }
                    break;
                case 106:
                    ULog.debug("MESSAGE_KEYBOARD_SHOW");
                    inputLayout.setVisibility(View.VISIBLE);
                    // Keyboard shown: the header with its own comment box is pulled up by its full
                    // height and hidden, and the input layer at the bottom takes focus with an
                    // empty text.
                    commentHeaderView.setPadding(0, -1 * commentHeaderView.getHeight(), 0, 0);
                    commentHeaderView.setVisibility(View.GONE);
                    inputEdit.requestFocus();
                    inputEdit.setText("");
                    ((LiveInteractActivity) context).setKeyboardShown(true);
                    break;
                case 107:
                    ULog.debug("MESSAGE_KEYBOARD_HIDE");
                    // Keyboard hidden: the header's padding and visibility return and the input
                    // layer goes away.
                    commentHeaderView.setPadding(0, 0, 0, 0);
                    commentHeaderView.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    ((LiveInteractActivity) context).setKeyboardShown(false);
                    break;
                case 108:
                    // 评论下拉刷新
                    refreshView.enableFooterRefresh();
                    ViewHolder holder = new ViewHolder();
                    holder.adapter = AsyncAdapter.this;
                    loadTask = new LoadContentTask(context);
                    LiveInteractTab bean = tabs.get(((LiveInteractActivity) context).l_viewPager.getCurrentItem());
                    // needLoad makes the COMPLETED comment branch apply the new data instead of
                    // returning the cached page unchanged.
                    bean.setNeedLoad(true);

                    // Restarts at page 1; the rest of loadParams is left from the first comment
                    // load, and headerRefreshing makes the result replace the old list.
                    commentPage = 1;
                    loadParams.putInt("page", commentPage);
                    loadTask.execute(((LiveInteractActivity) context).l_viewPager.getCurrentItem(), bean.getType(), holder, loadParams);
                    break;
                case 110:
                    // 评论上拉加载更多
                    if (commentTotal > comments.size()) {
                        commentPage = commentPage + 1;
                        loadParams.putInt("page", commentPage);
                        ViewHolder holderFoot = new ViewHolder();
                        holderFoot.adapter = AsyncAdapter.this;
                        loadTask = new LoadContentTask(context);
                        LiveInteractTab bean2 = tabs.get(((LiveInteractActivity) context).l_viewPager.getCurrentItem());
                        loadTask.execute(((LiveInteractActivity) context).l_viewPager.getCurrentItem(), bean2.getType(), holderFoot, loadParams);
                        bean2.setNeedLoad(true);
                    } else {
                        DialogFactory dialogFactory = new DialogFactory(context);
                        dialogFactory.showToast(context.getResources().getString(R.string.toast_loading_complete), Toast.LENGTH_SHORT);
                        refreshView.disableFooterRefresh();
                        refreshView.onFooterRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Ticks once per second: with leftTime 2 it shows 2, 1 and 0 at 0, 1 and 2 seconds; at 3
     * seconds leftTime is -1, so the ended text appears and no further run is posted. release
     * removes any pending run.
     */
    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (leftTime >= 0) {
                ULog.info("倒计时ing");
                countdownText.setText(Util.formatLeftTime(leftTime));
                leftTime--;
                uiHandler.postDelayed(this, 1000);
            } else {
                ULog.info("倒计时结束");
                uiHandler.removeCallbacks(this);
                countdownIcon.setVisibility(View.GONE);
                countdownText.setText("活动结束");
            }

        }
    };

    /**
     * Given to CommentNewAdapter for taps on a comment. Only when Util.checkLogin returns true
     * does it open the input layer with an empty text and store the tapped comment's bundle, plus
     * commentType 1, as commentParams for the next send.
     */
    OnClickTypeListener commentClickListener = new OnClickTypeListener() {

        @Override
        public void onClickType(Bundle bundle) {
            ULog.debug("bundle-->" + bundle.toString());
            if (Util.checkLogin(context)) {
                inputLayout.setVisibility(View.VISIBLE);
                Util.showSoftInput(inputEdit);
                inputEdit.requestFocus();
                inputEdit.setText("");
                bundle.putInt("commentType", 1);
                commentParams = bundle;
                ULog.debug("-->child comment onclick");
            }

        }
    };

    /**
     * Builds the page for position from the tab's status. PENDING gives a spinner page plus a load
     * chosen by type; RUNNING gives a fresh spinner that is not cached; otherwise the content for
     * the tab's type is built, reusing the cached view where its layout matches. Out-of-range
     * positions and unmatched branches fall through, and the given convertView is cached and
     * returned.
     */
    @SuppressLint("InflateParams")
    public View createTabView(final int position, View convertView) {
        if (tabs != null && tabs.size() > 0 && tabs.size() > position) {
            final LiveInteractTab tab = tabs.get(position);

            final int type = tab.getType();
            View view = null;
            // The holder travels with the load task and carries this adapter and the page's
            // spinner.
            final ViewHolder holder = new ViewHolder();
            if (tab.getStatus() == LiveInteractTab.Status.PENDING) {
                view = inflater.inflate(R.layout.async_item, null);
                holder.adapter = this;
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(holder);
                loadTask = new LoadContentTask(context);
                switch (type) {
                    // Comment loads write rid (the tab id), commentType, page and a size of 20
                    // into the shared loadParams, where they stay for later refreshes.
                    case 1:
                        /**
                         * 关联内容
                         */
                        loadParams.putString("rid", tab.getId());
                        loadParams.putInt("commentType", 1);
                        /**
                         * 页码
                         */
                        loadParams.putInt("page", commentPage);
                        /**
                         * 条数
                         */
                        loadParams.putInt("size", 20);
                        loadTask.execute(position, tab.getType(), holder, loadParams);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Rule and vote tabs pass the tab id string itself rather than a bundle.
                        loadTask.execute(position, type, holder, tab.getId());
                        break;
                    case 6:
                        // Type 6 sends the tab id as activityid with type 1.
                        Bundle bundle = new Bundle();
                        bundle.putString("activityid", tab.getId());
                        bundle.putInt("type", 1);
                        loadTask.execute(position, type, holder, bundle);
                        break;
                    case 7:

                        // Winner list loads use a fresh bundle, ten rows per page starting at
                        // listPage.
                        Bundle dxBundle = new Bundle();
                        dxBundle.putString("rid", tab.getId());
                        dxBundle.putInt("page", listPage);
                        dxBundle.putInt("size", 10);

                        loadTask.execute(position, type, holder, dxBundle);

                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        loadTask.execute(position, type, holder, tab.getId());
                        break;

                    case 99:
                        loadTask.execute(position, type, holder, tab.getId());
                        break;

                    case 101:
                        // The placeholder tab that getCount adds gets the empty layout and no load
                        // starts.
                        view = inflater.inflate(R.layout.async_empty, null);
                        break;
                    default:
                        // Any other type shows the unsupported layout without a load.
                        if (null == view) view = inflater.inflate(R.layout.async_unsupported, null);
                        break;
                }

                // onTabLoaded empties this slot when the data arrives; release cancels the task
                // otherwise.
                loadTasks.put(position, loadTask);
                // The spinner or placeholder becomes this position's cached view, which
                // onTabLoaded later invalidates.
                convertView = view;
            } else if (tab.getStatus() == LiveInteractTab.Status.RUNNING) {
                view = inflater.inflate(R.layout.async_item, null);
                ViewHolder runningHolder = new ViewHolder();
                runningHolder.adapter = this;
                runningHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(runningHolder);
                return view;
            } else {
                switch (type) {
                    case 1:
                        // The cached entry may still be the spinner from the loading phase, so the
                        // comment layout is inflated unless the cached view contains the comment
                        // list.
                        if (viewCache.get(position) == null || viewCache.get(position).findViewById(R.id.listview_comment) == null) {
                            view = inflater.inflate(R.layout.fragment_comment, null);
                            // These fields are rebound to the newly inflated page, so uiHandler
                            // and onClick act on it from now on.
                            resizeLayout = (ResizeLayout) view.findViewById(R.id.resizeLayout);
                            refreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
                            refreshView.setOnHeaderRefreshListener(this);
                            refreshView.setOnFooterRefreshListener(this);

                            commentListView = (ListView) view.findViewById(R.id.listview_comment);
                            noteText = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_note);

                            commentHeaderView = inflater.inflate(R.layout.list_header_comment, null);
                            inputLayout = (LinearLayout) view.findViewById(R.id.input_layer);

                            commentEdit = (EditText) commentHeaderView.findViewById(R.id.et_comment);
                            inputEdit = (EditText) view.findViewById(R.id.et_comment_input);
                            sendButton = (Button) view.findViewById(R.id.btn_send);

                            // Touching the header's comment box drops parentId so the next send
                            // goes out as a top-level comment; returning false lets the EditText
                            // handle the touch as usual.
                            commentEdit.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    /**
                                     * 点击了父评论
                                     */
                                    if (commentParams.containsKey("parentId")) {
                                        commentParams.remove("parentId");
                                    }
                                    return false;
                                }

                            });
                            // Added before any adapter is set on the list.
                            commentListView.addHeaderView(commentHeaderView);

                            viewCache.put(position, view);
                            sendButton.setOnClickListener(this);
                        } else {
                            view = viewCache.get(position);
                        }

                        // A page whose data was already applied is returned unchanged, which keeps
                        // later rebuilds from adding the same comments again.
                        if (!tab.isNeedLoad()) {
                            return view;
                        }

                        // Data is applied only while the static loadMode is 1 or POSITION_NONE;
                        // any other value returns the page without touching its list or resize
                        // listener.
                        if (loadMode == 1 || loadMode == positionNone) {
                            // Cleared first so the same result is not appended again on the next
                            // rebuild.
                            tab.setNeedLoad(false);
                            BaseEntity<? extends Object> commentEntity = tab.getBindData();
                            if (commentEntity != null) { // 评论
                                // The entity's comment list is cast to CommentInfo, which carries
                                // the page data and the server total.
                                CommentInfo info = (CommentInfo) commentEntity.getCommentList();
                                if (null != info) {
                                    List<CommentNew> dataList = info.getData();
                                    int pageSize = info.getSize();
                                    commentTotal = info.getTotal();
                                    int pageIndex = info.getPage();
                                    int pageCount = info.getPagetotal();

                                    // Refresh result: old comments are dropped before this page is
                                    // added, and the header is stamped with the current time in
                                    // yyyy-MM-dd HH:mm:ss form.
                                    if (1 == headerRefreshing) {
                                        comments.clear();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                        String date = format.format(new Date());
                                        refreshView.onHeaderRefreshComplete(date);
                                        headerRefreshing = 0;
                                    }
                                    // An empty page adds a single CommentNew with level -99009
                                    // only if nothing is listed yet; an empty later page leaves
                                    // the list as it is.
                                    if (dataList == null || dataList.size() == 0) {
                                        /**
                                         * 显示评论内容为空
                                         */
                                        if (comments == null || comments.size() == 0) {
                                            CommentNew cn = new CommentNew();
                                            cn.setLevel(-99009);
                                            comments.add(cn);
                                            // The list adapter is created on first use and
                                            // afterwards only notified, since it wraps the same
                                            // comments list.
                                            if (commentAdapter == null) {
                                                commentAdapter = new CommentNewAdapter(tab, context, comments, commentClickListener);
                                                commentListView.setAdapter(commentAdapter);
                                            } else {
                                                commentAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else {
                                        // New comments go after the ones already listed; later
                                        // pages keep the scroll at the last visible row and end
                                        // the footer refresh.
                                        comments.addAll(dataList);
                                        if (commentAdapter == null) {
                                            commentAdapter = new CommentNewAdapter(tab, context, comments, commentClickListener);
                                            commentListView.setAdapter(commentAdapter);
                                        } else {
                                            commentAdapter.notifyDataSetChanged();
                                            commentListView.setSelection(commentListView.getLastVisiblePosition());
                                            refreshView.onFooterRefreshComplete();
                                        }
                                    }

                                    updateCommentFooter();
                                }

                            }
                        } else {
                            convertView = view;
                            break;
                        }

                        // A height change of more than 200 between layouts is read as the
                        // keyboard: a drop from 1800 to 1100 sends 106 (show), a rise back sends
                        // 107 (hide). Changes where either width is 0, as on first layout, are
                        // ignored.
                        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
                            @Override
                            public void onResize(int w, int h, int oldw, int oldh) {
                                ULog.debug("w-->" + w + "h-->" + h + "oldw-->" + oldw + "oldh-->" + oldh);
                                if (oldw != 0 && w != 0) {
                                    if (h < oldh) {
                                        if (oldh - h > 200) {
                                            uiHandler.sendEmptyMessage(106);
                                        }

                                    } else if (h > oldh) {
                                        if (h - oldh > 200) {
                                            uiHandler.sendEmptyMessage(107);
                                        }
                                    }
                                }
                            }
                        });
                        convertView = view;
                        break;
                    case 2:
                        // As for types 3, 4, 5 and 7: the slot may still hold the loading spinner.
                        if (viewCache.get(position) != null && viewCache.get(position).findViewById(R.id.tv_descp) != null) {
                            view = viewCache.get(position);
                        } else {
                            view = inflater.inflate(R.layout.fragment_lucky_draw, null);
                            viewCache.put(position, view);
                        }
                        BaseEntity entity = tab.getBindData(); // raw: the vote views take BaseEntity<List<AnswerBean>>
                        TextView descp = (TextView) view.findViewById(R.id.tv_descp);
                        descp.setTextColor(context.getResources().getColor(R.color.wo_server_password_text_color));
                        // The rule text is set only when the introduction is non-empty, otherwise
                        // the layout's own text stays; the entity's info must be a RuleInfo for
                        // this cast.
                        if (!TextUtils.isEmpty(((RuleInfo) entity.getInfo()).getIntroduce())) {
                            descp.setText(((RuleInfo) entity.getInfo()).getIntroduce());
                        }
                        convertView = view;
                        break;
                    case 3:
                        if (viewCache.get(position) != null && viewCache.get(position).findViewById(R.id.rg_nor) != null) {
                            view = viewCache.get(position);
                        } else {
                            view = inflater.inflate(R.layout.fragment_nonpk_vote, null);
                            viewCache.put(position, view);
                        }
                        entity = tab.getBindData();

                        // norVoteView now points to this page's view, which VoteAsyncTask later
                        // updates; a tap sends the tab id as the activity id with mode 0.
                        norVoteView = (NorVoteView) view.findViewById(R.id.rg_nor);
                        if (entity != null) {
                            norVoteView.setVoteData(entity, position);
                        }
                        // The listener is set on every rebuild and replaces the earlier one.
                        norVoteView.setVoteClickListener(new com.zalvafen.tyikty.view.NorVoteView.NorVoteClickListener() {

                            @Override
                            public void onAnswerClick(AnswerBean.Answer answer) {
                                if (Util.checkLogin(context) && answer != null) {
                                    submitVote(tab.getId(), position, 3, 0, answer);
                                }
                            }
                        });
                        convertView = view;
                        break;
                    case 4:
                        if (viewCache.get(position) != null && viewCache.get(position).findViewById(R.id.mv_noteVote) != null) {
                            view = viewCache.get(position);
                        } else {
                            view = inflater.inflate(R.layout.music_note_vote, null);
                            viewCache.put(position, view);
                        }
                        entity = tab.getBindData();
                        // Same flow as the normal vote, with type 4 and the music vote view.
                        musicVoteView = (MusicVoteView) view.findViewById(R.id.mv_noteVote);
                        if (entity != null) {
                            musicVoteView.setVoteData(entity);
                        }
                        musicVoteView.setVoteClickListener(new MusicVoteView.MusicVoteClickListener() {

                            @Override
                            public void onVote(AnswerBean.Answer answer) {
                                if (Util.checkLogin(context) && answer != null) {
                                    submitVote(tab.getId(), position, 4, 0, answer);
                                }
                            }
                        });
                        convertView = view;
                        break;
                    case 5:
                        if (viewCache.get(position) != null && viewCache.get(position).findViewById(R.id.pkVote_layout) != null) {
                            view = viewCache.get(position);
                        } else {
                            view = inflater.inflate(R.layout.pk_vote_layout, null);
                            viewCache.put(position, view);
                        }
                        entity = tab.getBindData();
                        pkVoteView = (PkVoteView) view.findViewById(R.id.pkVote_layout);
                        if (entity != null) {
                            pkVoteView.setVoteData(entity);
                        }
                        // The two sides send mode 0 (left) and 1 (right), which only picks the
                        // success message in VoteAsyncTask.
                        pkVoteView.setVoteClickListener(new com.zalvafen.tyikty.view.PkVoteView.PkVoteClickListener() {

                            @Override
                            public void onLeftClick(AnswerBean.Answer answer) {
                                if (Util.checkLogin(context) && answer != null) {
                                    submitVote(tab.getId(), position, 5, 0, answer);
                                }
                            }

                            @Override
                            public void onRightClick(AnswerBean.Answer answer) {
                                if (Util.checkLogin(context) && answer != null) {
                                    submitVote(tab.getId(), position, 5, 1, answer);
                                }
                            }
                        });
                        convertView = view;
                        break;
                    case 6:
                        // Type 6 builds no content here: the cached page, if any, is reused,
                        // otherwise the given convertView stays.
                        if (viewCache.get(position) != null) {
                            convertView = viewCache.get(position);
                        }
                        break;
                    case 7:
                        // The winner list is inflated once, with a footer showing the time it was
                        // built in yyyy/MM/dd HH:mm form.
                        if (viewCache.get(position) != null && viewCache.get(position).findViewById(R.id.listview_lottery) != null) {
                            view = viewCache.get(position);
                        } else {
                            view = inflater.inflate(R.layout.fragment_lucky_list, null);
                            lotteryListView = (ListView) view.findViewById(R.id.listview_lottery);
                            lotteryFooterView = LayoutInflater.from(context).inflate(R.layout.report_footer, null);
                            TextView tv = (TextView) lotteryFooterView.findViewById(R.id.tv_last_update);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            Date date = new Date(System.currentTimeMillis());
                            String dateString = format.format(date);
                            tv.setText(dateString);
                            lotteryListView.addFooterView(lotteryFooterView);
                            viewCache.put(position, view);
                        }
                        // Only a page flagged needLoad is applied; a plain rebuild returns the
                        // cached view as it is.
                        if (tab.isNeedLoad()) {
                            tab.setNeedLoad(false);
                            entity = tab.getBindData();
                            // The info object must be a LotteryListInfoEntity; its total replaces
                            // lotteryTotal on each page.
                            if (!TextUtils.isEmpty(((LotteryListInfoEntity) entity.getInfo()).toString())) {
                                lotteryTotal = ((LotteryListInfoEntity) entity.getInfo()).getTotal();
                                if (((LotteryListInfoEntity) entity.getInfo()).getDataList() != null && ((LotteryListInfoEntity) entity.getInfo()).getDataList().size() != 0) {
                                    // Rows are appended to the shared list; the adapter is made
                                    // once and notified afterwards.
                                    lotteryItems.addAll(((LotteryListInfoEntity) entity.getInfo()).getDataList());
                                    if (lotteryAdapter == null) {

                                        lotteryAdapter = new LotteryListAdapter(lotteryItems, context);

                                        lotteryListView.setAdapter(lotteryAdapter);
                                    } else {
                                        lotteryAdapter.notifyDataSetChanged();
                                    }

                                    // All rows are loaded when the count reaches the total or no
                                    // total exists: with 25 total after pages of 10, 10 and 5, the
                                    // footer goes and, as more than 10 rows are listed, the done
                                    // toast shows.
                                    if (lotteryTotal == lotteryItems.size() || lotteryTotal == -1) {
                                        lotteryListView.removeFooterView(lotteryFooterView);
                                        if (lotteryItems.size() > 10) {
                                            new DialogFactory(context).showToast("数据全部加载完毕", Toast.LENGTH_SHORT);
                                        }
                                    }
                                    ((LotteryListInfoEntity) entity.getInfo()).getTotal();
                                    // Resting at the last row while rows remain and no page is
                                    // pending asks for the next page: 10 of 25 loaded gives page
                                    // 2. needLoad is set after the request, so further scrolls
                                    // wait and the arriving page is applied.
                                    lotteryListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                                        @Override
                                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                                            // 当不滚动时
                                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                                // 判断滚动到底部
                                                if (lotteryListView.getLastVisiblePosition() == (lotteryListView.getCount() - 1)) {
                                                    if (lotteryTotal > lotteryItems.size() && !tab.isNeedLoad()) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("activityid", tab.getId());
                                                        bundle.putInt("type", 1);
                                                        listPage++;
                                                        bundle.putString("rid", tab.getId());
                                                        bundle.putInt("page", listPage);
                                                        bundle.putInt("size", 10);
                                                        loadTask = new LoadContentTask(context);
                                                        holder.adapter = AsyncAdapter.this;
                                                        loadTask.execute(position, type, holder, bundle);
                                                        tab.setNeedLoad(true);
                                                    }

                                                }
                                            }

                                        }

                                        @Override
                                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                        }
                                    });
                                    // With data applied, the page goes through the shared caching
                                    // at the end; in all other cases the view is returned
                                    // directly.
                                    convertView = view;
                                    break;
                                }
                            }
                        }
                        return view;
                    case 8:
                        List<SeriesBean.VideoBeans> videoBeansList = new ArrayList<SeriesBean.VideoBeans>();
                        SeriesBean albumBean = null;
                        // When the data holds no SeriesBean the switch breaks and the given
                        // convertView is kept.
                        if (tab.getBindData() != null) {
                            albumBean = (SeriesBean) tab.getBindData().getInfo();
                            if (albumBean == null) {
                                break;
                            }
                            videoBeansList = albumBean.getData();
                            ULog.debug("-->info" + albumBean.toString());
                        }
                        // 加载数据
                        List<SeriesBean.VideoBeans> allVideoBeansList = new ArrayList<SeriesBean.VideoBeans>();
                        allVideoBeansList.addAll(videoBeansList);
                        // The episode list page is inflated anew on every rebuild and then cached.
                        View albumView = inflater.inflate(R.layout.layout_episode_list, null);

                        ListView albumListView_all = null;
                        albumListView_all = (ListView) albumView.findViewById(2131232033);
                        albumListView_all.setEmptyView((TextView) albumView.findViewById(R.id.defaultView));
                        albumEmptyImage = (MyImageView) albumView.findViewById(2131231588);
                        if (albumBean != null) albumBean.getTotal();


                        // The adapter is set only for a non-empty list; otherwise the list's empty
                        // view shows.
                        if (null != allVideoBeansList && allVideoBeansList.size() > 0) {
                            AlbumListItemAdapter albumAiAdapter = new AlbumListItemAdapter(videoBeansList, clickListener, context, true, mActivity, true);

                            int selectedPos = 0;
                            // Finds the episode whose content id matches the tab content, keeping
                            // 0 when none matches.
                            if (tab.getContent() != null) {
                                for (int i = 0; i < videoBeansList.size(); i++) {
                                    if (tab.getContent().equals(videoBeansList.get(i).getContentId())) {
                                        selectedPos = i;
                                        break;
                                    }
                                }
                            }
                            albumAiAdapter.setSelectedPosition(selectedPos);
                            albumAiAdapter.setSelectedPosition(-1);
                            albumAiAdapter.setParentContentId(tab.getContent());
                            albumListView_all.setAdapter(albumAiAdapter);
                        }
                        // Does nothing until activity info has arrived; once it has, the ad image
                        // of this page is bound.
                        bindActivityInfo(activityInfo, 8); // -------设置广告
                        convertView = albumView;
                        viewCache.put(position, convertView);
                        break;
                    case 9:
                        List<SeriesBean.VideoBeans> relatedSeries = new ArrayList<SeriesBean.VideoBeans>();
                        SeriesBean relatedBean = null;
                        if (tab.getBindData() != null) {
                            relatedBean = (SeriesBean) tab.getBindData().getInfo();
                            if (relatedBean == null) {
                                break;
                            }
                            relatedSeries = relatedBean.getData();
                            ULog.debug("-->info" + relatedBean.toString());
                        }
                        // 加载数据
                        List<SeriesBean.VideoBeans> episodeList = new ArrayList<SeriesBean.VideoBeans>();
                        episodeList.addAll(relatedSeries);
                        View episodeView = inflater.inflate(2130903288, null);

                        GridView episodeGridView = (GridView) episodeView.findViewById(2131231108);
                        episodeGridView.setEmptyView((TextView) episodeView.findViewById(R.id.defaultView));
                        episodeEmptyImage = (MyImageView) episodeView.findViewById(2131231588);
                        if (relatedBean != null) relatedBean.getTotal();

                        if (null != episodeList && episodeList.size() > 0) {
                            // 倒序显示剧集
                            Collections.reverse(episodeList);
                            // The adapter gets the reversed copy, so episodes 1, 2, 3 show as 3,
                            // 2, 1 while the tab's data keeps its order.
                            EpisodeGridViewAdapter episodeAdapter = new EpisodeGridViewAdapter(episodeList, context, clickListener);
                            episodeAdapter.setSelectedIndex(-1);
                            episodeAdapter.setParentContentId(tab.getContent());
                            episodeGridView.setAdapter(episodeAdapter);
                        }
                        bindActivityInfo(activityInfo, 9); // -------设置广告

                        convertView = episodeView;
                        viewCache.put(position, convertView);
                        break;
                    case 10:
                        View recView = inflater.inflate(R.layout.layout_channel_commen_list, null);
                        List relatedList = new ArrayList();
                        // Related items are the entity's data list; a missing or empty list leaves
                        // the adapter unset so the empty view shows.
                        if (tab.getBindData() != null) {
                            relatedList = (List) tab.getBindData().getData();
                        }
                        TelecomListView relatedAlbum_listView = (TelecomListView) recView.findViewById(2131232033);
                        relatedAlbum_listView.setEmptyView((TextView) recView.findViewById(R.id.defaultView));
                        relatedEmptyImage = (MyImageView) recView.findViewById(2131231588);
                        if (null != relatedList && relatedList.size() > 0) {
                            RelatedResultAdapter relatedAlbumAdapter = new RelatedResultAdapter(context, relatedList, clickListener);
                            relatedAlbumAdapter.setPageId(position);
                            // Clears any scroll listener the list had before the adapter is set.
                            relatedAlbum_listView.setOnScrollListener(null);
                            relatedAlbum_listView.setAdapter(relatedAlbumAdapter);
                        }
                        bindActivityInfo(activityInfo, 10);

                        convertView = recView;
                        viewCache.put(position, convertView);
                        break;
                    case 11:
                        ArrayList emptyList = new ArrayList();
                        // With no data an empty list is used, so unlike the other list types the
                        // grid always gets an adapter.
                        List recommendList = tab.getBindData() != null ? (List) tab.getBindData().getData() : emptyList;
                        View recommendView = inflater.inflate(2130903437, null);
                        TelecomGridView recommendGridView = (TelecomGridView) recommendView.findViewById(2131232091);
                        recommendGridView.setEmptyView((TextView) recommendView.findViewById(R.id.defaultView));
                        recommendEmptyImage = (MyImageView) recommendView.findViewById(2131231588);
                        RecommendedGridViewAdapter recommendAdapter = new RecommendedGridViewAdapter(recommendList, context, clickListener);
                        recommendAdapter.setPageId(position);
                        recommendGridView.setOnScrollListener(null);
                        recommendGridView.setAdapter(recommendAdapter);
                        bindActivityInfo(activityInfo, 11);

                        convertView = recommendView;
                        viewCache.put(position, convertView);
                        break;
                    case 100:
                        // Error page: shows the code, followed by a colon and the message when
                        // there is one, so code 500 with msg timeout reads 500:timeout.
                        view = inflater.inflate(R.layout.async_error, null);
                        Button button = (Button) view.findViewById(R.id.btn_retry);
                        TextView textView = (TextView) view.findViewById(R.id.tv_errmsg);
                        BaseEntity<? extends Object> bean3 = tab.getBindData();
                        if (bean3 != null) {
                            textView.setText(bean3.getCode() + (TextUtils.isEmpty(bean3.getMsg()) ? "" : ":" + bean3.getMsg()));
                        }
                        // Retry puts the tab back to PENDING with the type that onTabLoaded kept
                        // in refreshType, clears that, and notifies; the pager then rebuilds the
                        // page and the loading branch starts a new request.
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LiveInteractTab tab = tabs.get(position);
                                tab.setStatus(LiveInteractTab.Status.PENDING);
                                tab.setType(tab.getRefreshType());
                                tab.setRefreshType(0);
                                AsyncAdapter.this.notifyDataSetChanged();
                            }
                        });
                        convertView = view;
                        break;
                    default:
                        break;
                }
            }
        }
        ULog.info("the same view :" + (viewCache.size() > position && convertView == viewCache.get(position)) + " position :" + position + " convertView :" + convertView + " tag :" + (convertView == null ? "null" : convertView.getTag()));
        // Every path that reaches here caches the returned view under its position, even when it
        // is null.
        viewCache.put(position, convertView);
        return convertView;
    }

    /**
     * Makes the comment adapter on first call, which needs the comment page to have been built so
     * commentListView is set.
     */
    public CommentNewAdapter getCommentAdapter(LiveInteractTab tab) {
        if (commentAdapter == null) {
            commentAdapter = new CommentNewAdapter(tab, context, comments, commentClickListener);
            commentListView.setAdapter(commentAdapter);
        }

        return commentAdapter;
    }

    /**
     * Shows the done toast only when more than 20 comments are listed and no more remain: 45 of 45
     * shows it, while 15 of 15 does not, as that fits in one page.
     */
    public void updateCommentFooter() {
        if ((commentTotal <= comments.size() || comments == null || comments.size() == 0) && comments.size() > 20) {
            new DialogFactory(context).showToast("数据全部加载完毕", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Requests activity info for the id set through setActivityId; the task also gets the tab type
     * that triggered it.
     */
    public void loadActivityInfo(int type) {
        Bundle params = new Bundle();
        params.putString("activityid", activityId);
        new GetActivityInfoTask(context, type).execute(params);
    }

    /**
     * Receives a finished load for index; out-of-range indexes are ignored.
     */
    public void onTabLoaded(int index, int dataType, int sourceType, BaseEntity<? extends Object> data) {
        if (tabs == null || tabs.size() <= index) {
            return;
        }
        LiveInteractTab tab = tabs.get(index);
        // A type-1 tab past page 1 receiving sourceType 100 keeps its current comments: only a
        // loading toast shows and the footer refresh ends, without touching the tab's data.
        if ((tab.getType() == 1) && (commentPage != 1) && (sourceType == 100)) {
            if (refreshView != null) {
                new DialogFactory(context).showToast(context.getResources().getString(R.string.toast_loading), Toast.LENGTH_SHORT);
                refreshView.onFooterRefreshComplete();

            }
            return;
        }

        // Otherwise the result replaces the tab's data, marks it COMPLETED and records dataType as
        // its type and sourceType as refreshType, which the error page's retry restores.
        tab.setBindData(data);
        tab.setStatus(LiveInteractTab.Status.COMPLETED);
        tab.setType(dataType);
        tab.setRefreshType(sourceType);
        LoadContentTask task = loadTasks.get(index);
        // The slot is emptied so release does not cancel a finished task.
        loadTasks.put(index, null);
        this.notifyDataSetChanged();
        // Because getItemPosition returns POSITION_NONE, the notify above makes the pager rebuild
        // the page from the new data; invalidate needs a cached view at index, which the loading
        // branch leaves there.
        viewCache.get(index).invalidate();
        // The first content load of any of these types, once an activity id is set, fetches
        // activity info a single time.
        if ((dataType == 3 || dataType == 5 || dataType == 4 || dataType == 1 || dataType == 8 || dataType == 9 || dataType == 10 || dataType == 11)
                && activityId != null && !countdownStarted) {
            countdownStarted = true;
            loadActivityInfo(dataType);
        }
    }

    /**
     * Keeps the latest activity info and pushes it to every vote view, note bar and ad image that
     * has been built; null info leaves the previous state.
     */
    public void bindActivityInfo(ActivityInfoEntity info, int type) {
        if (null == info) {
            return;
        }
        activityInfo = info;
        if (norVoteView != null) {
            norVoteView.setActivityInfo(activityInfo);
        }
        if (musicVoteView != null) {
            musicVoteView.setActivityInfo(activityInfo);
        }
        if (pkVoteView != null) {
            pkVoteView.setActivityInfo(activityInfo);
        }
        if (noteText != null) bindNoteInfo(noteText, activityInfo);
        if (albumEmptyImage != null) bindAdInfo(albumEmptyImage, activityInfo);
        if (episodeEmptyImage != null) bindAdInfo(episodeEmptyImage, activityInfo);
        if (relatedEmptyImage != null) bindAdInfo(relatedEmptyImage, activityInfo);
        if (recommendEmptyImage != null) bindAdInfo(recommendEmptyImage, activityInfo);
    }

    /**
     * Hides the note bar when any link from info to note info is missing; otherwise shows the note
     * name and routes taps with its clickType and clickParam to AreacodeFragmentUtil.
     */
    private void bindNoteInfo(AlwaysMarqueeTextView view, ActivityInfoEntity info) {
        if (null == info || null == info.getInfo() || null == info.getInfo().getNoteinfoResult()) {
            view.setVisibility(View.GONE);
            return;
        }

        ActivityInfoEntity.NoteInfo noteinfo = info.getInfo().getNoteinfoResult().getNoteinfo();
        if (null == noteinfo) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }


        view.setText(noteinfo.getName());
        final Bundle bundle = new Bundle();

        bundle.putInt("clickType", noteinfo.getClickType());
        bundle.putString("clickParam", noteinfo.getClickParam());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
            }
        });
    }

    /**
     * Same as the note bar, for the ad image: sized by Util.adjustImageSize, marked special and
     * loaded from the cover, with taps routed the same way.
     */
    private void bindAdInfo(MyImageView view, ActivityInfoEntity mInfoEntity) {
        if (null == mInfoEntity || null == mInfoEntity.getInfo() || null == mInfoEntity.getInfo().getNoteinfoResult()) {
            view.setVisibility(View.GONE);
            return;
        }

        ActivityInfoEntity.AdInfo adinfo = mInfoEntity.getInfo().getNoteinfoResult().getAdinfo();
        if (null == adinfo) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        Util.adjustImageSize(context, view);
        view.setSpecial(true);
        view.setImage(adinfo.getCover());

        final Bundle bundle = new Bundle();
        bundle.putInt("clickType", adinfo.getClickType());
        bundle.putString("clickParam", adinfo.getClickParam());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
            }
        });
    }

    /**
     * Passed to LoadContentTask with each load; carries this adapter and the page's spinner, which
     * stays null for paging reloads.
     */
    public class ViewHolder {
        public AsyncAdapter adapter;
        public ProgressBar progressBar;
    }

    /**
     * Sends one vote at a time: further calls are dropped until the task's result resets
     * voteAllowed. activityId here is the tab id given by the vote listeners, sent with the
     * adapter's beanSetActivityId.
     */
    final void submitVote(String activityId, int position, int type, int mode, AnswerBean.Answer answer) {
        if (voteAllowed) {
            voteAllowed = false;
            int answerId = answer.getId();
            String voteInfo = buildVoteJson(answer.getQuestionID(), answerId);
            Bundle bundle = new Bundle();
            bundle.putString("activityid", activityId);
            bundle.putString("beansetactivityid", this.beanSetActivityId);
            bundle.putString("voteinfo", voteInfo);
            new VoteAsyncTask(this, type, position, mode).execute(bundle);
        }
    }

    /**
     * Static, so it reaches the adapter only through the field it is given; position, voteType and
     * voteMode pick the tab, the view and the message.
     */
    static class VoteAsyncTask extends AsyncTask<Bundle, Void, Bundle> {
        final AsyncAdapter adapter;
        private int position;
        private int voteType;
        private int voteMode;

        public VoteAsyncTask(AsyncAdapter adapter, int voteType, int position, int mode) {
            this.adapter = adapter;
            this.voteType = voteType;
            this.position = position;
            this.voteMode = mode;
        }

        /**
         * Runs from doInBackground: posts the vote and, on code 0, fetches the updated vote data,
         * stores it on the tab and hands it to the vote view of voteType.
         */
        protected Bundle sendVote(Bundle... params) {
            Bundle result = null;
            Bundle bundle = params[0];
            try {
                String info = new HttpActions(adapter.context).userVote(adapter.context, bundle);
                result = adapter.parseResponse(info);
                // A null result here means the vote response was empty or unreadable. In that case
                // no vote data is fetched.
                if (result != null && result.getInt("code") == 0) {
                    // The second request reuses the activityid from the vote bundle.
                    String msg = new HttpActions(adapter.context).getActivityVoteInfo(adapter.context, bundle.getString("activityid"));
                    Log.v("tbp", "msg=" + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the full generic type for Gson.
                        BaseEntity<List<AnswerBean>> bean = gson.fromJson(msg, new TypeToken<BaseEntity<List<AnswerBean>>>() {
                        }.getType());
                        if (null != bean) {
                            LiveInteractTab tab = adapter.tabs.get(position);
                            tab.setBindData(bean);
                            switch (voteType) {
                                case 3: {
                                    adapter.norVoteView.setChangedData(bean);
                                }
                                break;
                                case 4: {
                                    adapter.musicVoteView.setChangedData(bean);
                                }
                                break;
                                case 5: {
                                    adapter.pkVoteView.setChangedData(bean);
                                }
                                break;

                                default:
                                    break;
                            }
                        }
                    }
                }
            } catch (TVException e) {
                // A TVException from either request is only logged; if the vote request failed,
                // result is still null and voting is re-enabled, while a failure of only the
                // second request still returns the vote result.
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the UI thread with the background result. A null result resets voteAllowed,
         * cancels the task and returns early. Code 0 refreshes the matching view and shows
         * the success text for that vote type. Any other code shows the server message.
         */
        protected void onVoteResult(Bundle result) {
            if (null == result) {
                adapter.voteAllowed = true;
                cancel(true);
                return;
            }
            boolean voteSuccess = false;
            int code = result.getInt("code");
            String msg = result.getString("msg");
            if (code == 0) {
                voteSuccess = true;
            }
            String successVoteTip = adapter.resources.getString(R.string.vote_submitted);
            switch (voteType) {
                case 3: {
                    if (voteSuccess) {
                        adapter.norVoteView.refreshView();
                        DialogFactory dialogFactory = new DialogFactory(adapter.context);
                        dialogFactory.showToast(adapter.resources.getString(R.string.vote_success), Toast.LENGTH_SHORT);
                    } else {
                        DialogFactory dialogFactory = new DialogFactory(adapter.context);

                        dialogFactory.showToast(msg, Toast.LENGTH_SHORT);
                    }
                }
                break;
                case 4: {
                    if (voteSuccess) {
                        adapter.musicVoteView.refreshView();
                        DialogFactory dialogFactory = new DialogFactory(adapter.context);
                        dialogFactory.showToast(adapter.resources.getString(R.string.vote_success1), Toast.LENGTH_SHORT);
                    } else {
                        DialogFactory dialogFactory = new DialogFactory(adapter.context);

                        dialogFactory.showToast(msg, Toast.LENGTH_SHORT);
                    }
                }
                break;
                case 5: {
                    if (voteSuccess) {
                        DialogFactory dialogFactory = new DialogFactory(adapter.context);

                        // voteMode only picks which side's success text shows; both sides refresh
                        // the same view.
                        switch (voteMode) {
                            case 0:
                                adapter.pkVoteView.refreshViews();
                                dialogFactory.showToast(adapter.resources.getString(R.string.vote_success_left), Toast.LENGTH_SHORT);
                                break;
                            case 1:
                                adapter.pkVoteView.refreshViews();
                                dialogFactory.showToast(adapter.resources.getString(R.string.vote_success_right), Toast.LENGTH_SHORT);
                                break;
                        }
                    } else {
                        DialogFactory dialogFactory = new DialogFactory(adapter.context);
                        dialogFactory.showToast(msg, Toast.LENGTH_SHORT);
                    }
                }
                break;
                default:
                    break;
            }
            // Voting is re-enabled after every non-null result, success or not.
            adapter.voteAllowed = true;
        }

        @Override
        protected Bundle doInBackground(Bundle... params) {
            return sendVote(params);
        }

        @Override
        protected void onPostExecute(Bundle result) {
            onVoteResult(result);
        }
    }

    /**
     * Static, so one value applies to all adapters; the comment branch applies data only while it
     * is 1 or POSITION_NONE.
     */
    public static int loadMode = 1;
    public static int positionNone = POSITION_NONE;

    /**
     * Message 108 is queued rather than handled inline, so headerRefreshing is already 1 before
     * the reload starts.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(108);
                headerRefreshing = 1;
            }
        });
    }

    /**
     * Posted to the view's queue; message 110 loads the next comment page or ends paging.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(110);
            }
        });
    }

    /**
     * 设置活动ID
     */
    public void setActivityId(String activityId) {
        // onTabLoaded fetches activity info only while this is non-null, so it needs to be set
        // before the first tab finishes loading.
        this.activityId = activityId;
    }

    /**
     * 设置评论参数
     */
    public void setLiveInfo(String liveid, String rid, String title) {
        // Used by onClick for top-level comments: rid, liveId as productid, and the title.
        this.liveId = liveid;
        this.commentRid = rid;
        this.liveTitle = title;
    }

    /**
     * Returns null for an empty response. Otherwise it returns a bundle that holds code and msg
     * only if both were parsed. A parse error returns null.
     */
    private Bundle parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Bundle bundle = new Bundle();
        JSONTokener tk = new JSONTokener(result);
        try {
            // For a response with code 0 and msg ok, the bundle holds code 0 and msg ok; a missing
            // code or msg key throws and gives null.
            JSONObject json = new JSONObject(tk);
            int code = json.getInt("code");
            String msg = json.getString("msg");
            bundle.putInt("code", code);
            bundle.putString("msg", msg);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bundle;
    }

    /**
     * LiveInteractActivity calls this before it replaces the adapter and when it is destroyed: the
     * countdown stops, the tab loads still running are cancelled (so no result reaches this
     * adapter) and the cached pages are dropped.
     */
    public void release() {
        uiHandler.removeCallbacks(countdownTask);
        for (LoadContentTask task : loadTasks.values()) {
            if (task != null) {
                task.cancel(true);
            }
        }
        loadTasks.clear();
        // Later instantiateItem calls then start without a cached view.
        viewCache.clear();
    }

    /**
     * Clears the tag of each cached page, looking them up under keys 0 up to size-1, so the cache
     * is expected to hold consecutive positions from 0; then notifies the pager, which rebuilds
     * every page.
     */
    public void clearViewCache() {
        if (viewCache != null && viewCache.size() > 0)
            for (int i = 0; i < viewCache.size(); i++) {
                viewCache.get(i).setTag(null);
            }
        this.notifyDataSetChanged();
        ULog.info("clear views cache");
    }

    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view for position rather than the given object; it stays in viewCache
        // for reuse.
        container.removeView(viewCache.get(position));
        ULog.info("destroyItem position " + position);
    }

    @Override
    public int getCount() {
        // An empty tab list gets one placeholder tab of type 101 named " ", so the pager has one
        // page; the placeholder is added to the caller's list too.
        if (tabs == null || tabs.size() == 0) {
            LiveInteractTab emptyTab = new LiveInteractTab();
            emptyTab.setType(101);
            emptyTab.setName(" ");
            tabs.add(emptyTab);

        }

        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged thus drops and re-instantiates the visible pages, which is
        // how loaded data and retries reach the screen.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within the list; the name is upper-cased with the default
        // locale.
        return tabs.get(position % tabs.size()).getName().toUpperCase();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Checks the map size, not the key: with three cached pages, position 2 gets its cached
        // view (or null if that key is absent) and position 3 gets null.
        View contentView = viewCache.size() > position ? viewCache.get(position) : null;
        View view = createTabView(position, contentView);
        // A reused page may still sit in a parent, and a view can have only one parent, so it is
        // detached before being added; new views go in at index 0.
        ViewParent parentPager = view.getParent();
        if (parentPager != null) {
            if (parentPager instanceof ViewGroup) {
                ((ViewGroup) parentPager).removeView(view);
                container.addView(view);

            }
        } else {
            container.addView(view, 0);
        }

        ULog.info("instantiateItem position " + position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as the key object.
        return v == o;
    }

    @Override
    public void onClick(View v) {
        // Only the comment page's send button is handled here.
        switch (v.getId()) {

            case R.id.btn_send:
                String content = inputEdit.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is toggled before the text is checked, so this happens for empty
                // sends too.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                // An empty or blank text (trim removes spaces) sends nothing; focus goes back to
                // the header box with a toast.
                if (content == null || content.length() == 0) {
                    commentEdit.requestFocus();
                    DialogFactory dialogFactory = new DialogFactory(context);
                    dialogFactory.showToast(context.getString(R.string.comment_edit_empty), Toast.LENGTH_LONG);
                } else {
                    // A reply goes out with the stored comment bundle; the login check already ran
                    // when that bundle was stored.
                    if (commentParams != null && commentParams.containsKey("parentId")) {
                        AddCommentNewTask task = new AddCommentNewTask(context);
                        commentParams.putString("comment", content);
                        task.execute(commentParams);
                    } else if (Util.checkLogin(context)) {
                        // A top-level comment needs a login and uses the live info from
                        // setLiveInfo.
                        Bundle bundle = new Bundle();
                        bundle.putString("rid", commentRid);
                        bundle.putString("productid", liveId); // the programme id AddCommentNewTask sends
                        bundle.putString("title", liveTitle);
                        bundle.putInt("commentType", 1);
                        bundle.putString("comment", content);
                        new AddCommentNewTask(context).execute(bundle);
                    }
                }
                break;
            default:
                break;
        }
    }
}
