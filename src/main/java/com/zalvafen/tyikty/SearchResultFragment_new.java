/*
 * Shows keyword search results in a pull-to-refresh list with paging, plus a grid of hot search
 * words that can fill the search box. setSearchArguments must supply the argument bundle before
 * onCreate, which runs SearchAsyncTaskNew on it at once; the task's result handler fills the
 * shared videos list, binds or refreshes the adapter, and updates totalCount. Header and footer
 * pulls go through loadPage, which uses page, pageSize, totalCount and refreshingFromHeader to
 * choose and request the next page. Hot words are fetched on a worker thread and passed back to
 * the main thread through handler messages 1 (success) and 3 (failure). The attached activity's
 * type, SearchActivity or ComplexListActivity, decides which task is run and which title and list
 * tweaks apply.
 */
package com.zalvafen.tyikty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.SearchHotWordsAdapter;
import com.zalvafen.tyikty.adapter.SearchResultFregmentAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.ComplexListTask;
import com.zalvafen.tyikty.asynctasks.SearchAsyncTask;
import com.zalvafen.tyikty.beans.HotWordEntity;
import com.zalvafen.tyikty.beans.HotWordEntity.HotWordInfo;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ImageCache;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.MyProgressDialog;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.TelecomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索内容展示
 */
@SuppressLint("ValidFragment")
public class SearchResultFragment_new extends Fragment implements
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Replaces refreshView when a search returns nothing or fails with status 707002, and is
     * hidden again when a hot word is tapped.
     */
    LinearLayout noResultView;
    /**
     * Each fragment has its own page counter. A header refresh sets it to 0 and loadPage
     * pre-increments it, so the first request asks for page 1.
     */
    int page = 1;
    /**
     * Backing list for the hot word grid, refilled in place by showHotWords; the grid's click
     * listener indexes this same list.
     */
    LinkedList<HotWordInfo> hotWordList = new LinkedList<HotWordInfo>();
    private SearchHotWordsAdapter hotWordsAdapter;
    /**
     * Written by the worker thread in loadHotWords and read on the main thread in showHotWords,
     * after the success message is sent.
     */
    HotWordEntity hotWords;
    /**
     * True only after the search button is pressed, so the automatic load at view creation shows
     * no toast.
     */
    boolean hotWordsRequested;
    /**
     * Receives the tapped hot word's title, with the cursor moved to its end.
     */
    AutoCompleteTextView searchInput;
    /**
     * TAG
     */
    private final String tag = SearchResultFragment_new.class.getSimpleName();
    /**
     * 开始加载热词
     */
    private final int stateIdle = 0;
    /**
     * 加载成功
     */
    private final int stateSuccess = 1;
    /**
     * 加载状态：加载失败
     */
    private final int stateFailed = 3;
    /**
     * Read for "keyword" and "clickParam"; onCreate also passes this bundle to the task, whose
     * search method writes its results back into it.
     */
    private Bundle arguments;
    /**
     * Created in onCreateView on the main thread, so handleMessage runs there even when the hot
     * word thread sends to it.
     */
    Handler handler;
    /**
     * 搜索结果列表
     */
    public TelecomListView listView;
    private LinearLayout rootView;
    /**
     * 加载显示动画
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Hidden at view creation and revealed by updateTitle when the first batch of results is
     * bound.
     */
    private FrameLayout resultPanel;
    private TextView keywordText;
    private TextView countText;
    /**
     * Shared with resultAdapter and the list click listener; a header refresh clears it before
     * adding, while a footer load appends to it.
     */
    List<VideoBean> videos = new ArrayList<VideoBean>();
    /**
     * Null until the first non-empty result arrives; updateAdapter uses this to choose between
     * first binding and a plain refresh.
     */
    private SearchResultFregmentAdapter resultAdapter;
    private String keyword = "";
    /**
     * Sent as "productid" on every page loaded through SearchAsyncTaskNew.
     */
    private String productId = "0";

    /**
     * Server-side total from "searchTotalCount"; loadPage compares it with page * pageSize to
     * decide whether more pages exist.
     */
    int totalCount = 0;

    private int pageSize = 20;// 每页默认大小
    private int lastCount = 0;
    public PullToRefreshView refreshView;
    /**
     * Starts true so the first result batch replaces videos instead of appending to it.
     */
    boolean refreshingFromHeader = true;// 从头部刷新
    public ImageView loadingIcon;
    public Button searchButton;

    public MyGridView hotWordGrid;
    /**
     * Shown in onCreate; the search task dismisses it when it finishes or is cancelled.
     */
    public MyProgressDialog progressDialog = null;// 提示对话框
    /**
     * Set in onAttach, before onCreate needs it to build the progress dialog.
     */
    Context context;

    /**
     * 加载热词
     */
    final void loadHotWords() {
        // Started here and stopped at the end of showHotWords.
        loadingAnimation.start();
        // The network call runs off the main thread; only the handler message carries the outcome
        // back to the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpActions actions = new HttpActions(context);
                    String hotWordPath = "/iphone/czpd/tyx/whq/iphone/syss/index.json";

                    // Any TVException from the fetch or the parse skips the success message and
                    // sends stateFailed instead.
                    String data = actions.getOmsPath(context, hotWordPath);
                    hotWords = JsonAnalytic.getInstance().parseHotWord(data);
                    handler.sendEmptyMessage(stateSuccess);
                } catch (TVException e) {
                    e.printStackTrace();
                    ULog.error(e.toString());
                    handler.sendEmptyMessage(stateFailed);
                }
            }
        }).start();
    }

    /**
     * 创建消息处理器
     */
    private void createHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The case labels 0, 1 and 3 match stateIdle, stateSuccess and stateFailed.
                switch (msg.what) {
                    case 0:
                        loadHotWords();
                        break;
                    case 1:
                        showHotWords();
                        // The toast appears only when the user asked for the load; the flag is
                        // cleared either way.
                        if (hotWordsRequested)
                            new DialogFactory(context)
                                    .showToast("获取热词成功!", Toast.LENGTH_SHORT);
                        hotWordsRequested = false;
                        break;
                    case 3:
                        if (hotWordsRequested)
                            new DialogFactory(context)
                                    .showToast("获取热词失败!", Toast.LENGTH_SHORT);
                        hotWordsRequested = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 更新搜索结果标题
     */
    private void updateTitle() {

        // Only SearchActivity gets the keyword and count title; ComplexListActivity only has its
        // list height adjusted.
        if (context instanceof SearchActivity) {
            // 关键词显示超多20个字符的时加上省略号
            String keywordTmp = arguments.getString("keyword");
            // A 25-character keyword becomes its first 17 characters plus "...", 20 characters in
            // total; a keyword of 20 characters or fewer is kept whole.
            if (!TextUtils.isEmpty(keywordTmp) && keywordTmp.length() > 20) {
                keywordTmp = keywordTmp.substring(0, 17) + "...";
            }

            String keywordStr = context.getString(R.string.keyword_title) + "\"" + keywordTmp
                    + "\"";
            // With totalCount 45 this reads "45" followed by the search_count string.
            String countStr = totalCount + context.getString(R.string.search_count);

            countText.setText(countStr);
            keywordText.setText(keywordStr);
        }
        if(context instanceof ComplexListActivity){
        	Util.adjustListView(listView);
        }
        resultPanel.setVisibility(View.VISIBLE);
    }

    /**
     * 更新影片列表
     */
    private void updateAdapter() {
        // The adapter wraps the videos list itself, so after the first call a notify through
        // showResults is enough to show appended items.
        if (resultAdapter == null) {
            updateTitle();
            resultAdapter = new SearchResultFregmentAdapter(context, videos);
            resultAdapter.setEnabled(false);
            listView.setAdapter(resultAdapter);
        } else {
            // Passing the non-null list makes showResults complete the running header or footer
            // refresh with a timestamp.
            showResults(videos);
        }
    }

    /**
     * 显示热搜词
     */
    final void showHotWords() {
        // Cleared in place, not replaced, because the grid's click listener reads hotWordList by
        // position.
        if (hotWordList != null && !hotWordList.isEmpty()) {
            hotWordList.clear();
        }
        if (hotWords != null) {
            hotWordList.addAll(hotWords.getData());
        }
        if (hotWordList != null && hotWordList.size() > 0) {
            // A new adapter is built on each success so the grid shows the refreshed list.
            hotWordsAdapter = null;
            hotWordsAdapter = new SearchHotWordsAdapter(context, hotWordList, searchInput);
            hotWordGrid.setAdapter(hotWordsAdapter);
            hotWordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    noResultView.setVisibility(View.GONE);
                    // Position maps straight into hotWordList, which the adapter just received.
                    String text = hotWordList.get(position).getTitle();
                    searchInput.setText(text);
                    searchInput.setSelection(text.length());
                }
            });
            hotWordsAdapter.notifyDataSetChanged();
        }
        // Reached only on the success path, which is where the loading animation is stopped.
        loadingIcon.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    /**
     * 绑定数据源至ListView
     */
    public void bindList() {
        // Runs after every non-empty result batch, so the click listener is set again each time.
        updateAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // Positions below videos.size() open the item at that index. Any later position
                // counts as a request for more results.
                if (index < videos.size()) {
                    // A detail page opens only if the product is listed as free or the user is
                    // authorized; otherwise the tap does nothing.
                    if (FreeProductId.containsFreeProductId(context, videos.get(index).getProductID()) || Util.isAuthorized(context)) {
                        Intent intent = new Intent();
                        intent.setClass(context,
                                VideoDetailNewActivity.class);
                        // clickParam "6" is passed to the detail activity as a string.
                        intent.putExtra("clickParam", String.valueOf(6));
                        intent.putExtra("contentId", videos.get(index).getContentId());
                        intent.putExtra("productId", videos.get(index).getProductID());
                        context.startActivity(intent);
                    }

                } else {
                    // loadPage advances page before it builds the request.
                    loadPage();
                }
            }
        });
    }

    /**
     * Must be called before onCreate, which starts the first search with this bundle; loadPage
     * later reads "keyword" and "clickParam" from it.
     */
    public void setSearchArguments(Bundle args) {
        arguments = args;
    }

    /**
     * 搜索关键词异步任务
     *
     */
    public class SearchAsyncTaskNew extends
            AsyncTask<Bundle, Bundle, Bundle> {
        /**
         * The log tag is taken from SearchAsyncTask's class name, not from this class.
         */
        private final String tag = SearchAsyncTask.class.getSimpleName();
        private Context context;

        public SearchAsyncTaskNew(Context context) {
            super();
            this.context = context;
        }

        protected Bundle doInBackground(Bundle... params) {
            return search(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            ULog.info("--> onCancelled");
            if (progressDialog != null)
                progressDialog.dismiss();
            if (SearchActivity.class.isInstance(context)) {
                ((SearchActivity) context).onReset();// 重置搜索
            }
        }

        /**
         * Reads pno, psize, keyword and productid from the first bundle and writes
         * "SearchResultList" and "searchTotalCount" back into it; a TVException writes
         * "statusCode" and "msg" instead.
         */
        protected Bundle search(Bundle... params) {
            Bundle bundle = params[0];
            if (bundle == null) {
                return null;
            } else {
                String json = "";
                int pno, psize;
                String keyword, productid;
                try {
                    // Bundle.getInt returns 0 for a missing key, so a bundle without pno or psize
                    // sends 0.
                    pno = bundle.getInt("pno");
                    psize = bundle.getInt("psize");
                    keyword = bundle.getString("keyword");
                    productid = bundle.getString("productid");

                    // The network request is made only when the context is a SearchActivity;
                    // otherwise json stays empty and is still parsed.
                    if (SearchActivity.class.isInstance(context)) {
                        HttpActions actions = new HttpActions(context);

                        json = actions.keywordSearch(context, keyword, pno, psize, productid,
                                VideoBean.getOtherAttrForMovie());
                    }


                    ULog.verbose("json = " + json);

                    VideoEntity videoEntity = JsonAnalytic.getInstance()
                            .parseVideo(json);
                    ULog.debug("videoEntity=" + videoEntity.toString());
   
                    ArrayList<VideoBean> tempBeans = new ArrayList<VideoBean>();
                    // Only items with content mode 1 are kept, so a page of 20 items with 15 in
                    // mode 1 yields 15 entries, while searchTotalCount keeps the server total.
                    for (VideoBean pElement : videoEntity.getInfo().getData()) {
						if (1 == pElement.getContentMode()) {
						    tempBeans.add(pElement);
						}
						ULog.debug("contentMode=" + pElement.getContentMode());
				    }
                    bundle.putParcelableArrayList("SearchResultList",
                            tempBeans);
                    bundle.putInt("searchTotalCount",
                            videoEntity.getInfo().getTotal());
                } catch (TVException e) {
                    e.printStackTrace();
                    // The error code is what handleResult checks to choose the error path.
                    bundle.putInt("statusCode", e.getCode());
                    bundle.putString("msg", e.getMessage());
                }
            }
            return bundle;
        }

        // 处理后台线程返回结果
        protected void onPostExecute(Bundle result) {
            handleResult(result);
        }

        protected void handleResult(Bundle data) {
            // Runs on the main thread after doInBackground and receives the same bundle that
            // search filled.
            super.onPostExecute(data);
            if (progressDialog != null)
                progressDialog.dismiss();
            // A nonzero statusCode marks a failed search; it resets SearchActivity, and code
            // 707002 also swaps in the no-result view.
            if (data.containsKey("statusCode")
                    && data.getInt("statusCode") != 0) {

                if (SearchActivity.class.isInstance(context)) {
                    ((SearchActivity) context).onReset();// 重置搜索
                }
                ULog.info("msg");
                if (926 != data
                        .getInt("statusCode")) {
                }
                if (707002 == data
                        .getInt("statusCode")) {
                    refreshView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.VISIBLE);
                }
                // Execution carries on after cancel, so the empty-result checks below still run
                // for the error bundle.
                cancel(true);
            }
            final List<VideoBean> secondKillList = new ArrayList<VideoBean>();
            List<VideoBean> datas = data
                    .getParcelableArrayList("SearchResultList");
            if (data != null) {
                if (datas != null && datas.size() > 0) {
                    // Inside SearchActivity results go into this list; from any other activity the
                    // whole bundle, keyword included, is forwarded as extras to a new
                    // SearchActivity.
                    if (SearchActivity.class.isInstance(context)) {
                        totalCount = data.getInt("searchTotalCount");
                        // A header refresh replaces the list and a footer load appends; after a
                        // second 20-item page videos grows from 20 to 40.
                        if (refreshingFromHeader) {
                            videos.clear();
                        }
                        videos.addAll(datas);
                        bindList();
                    } else {
                        Intent intent = new Intent().setClass(context, SearchActivity.class);
                        intent.putExtras(data);
                        context.startActivity(intent);
                    }
                } else if (datas == null
                        || (datas != null && datas.size() == 0)) {
                    // An empty footer page goes through showResults(null), which rolls page back;
                    // an empty first or header load shows the no-result view.
                    if (!refreshingFromHeader && resultAdapter != null) {
                        showResults(null);
                    } else {
                        refreshView.setVisibility(View.GONE);
                        noResultView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                new DialogFactory(context).showMessageDialog(null,
                        "No Data!", context.getString(R.string.confirm), null);
            }
        }
    }

    // 下拉刷新显示影片
    public void showResults(List<VideoBean> resultList) {
        // A null list marks a failed load, handled differently for footer and header pulls.
        if (null == resultList) {
            if (!refreshingFromHeader) {
                // Rolling page back makes the next footer pull request the same page again: a
                // failed page 3 leaves page at 2, and the next loadPage sends 3.
                page--;
                refreshView.onFooterRefreshComplete();
                new DialogFactory(getActivity()).showToast(getActivity()
                        .getResources().getString(R.string.loadFail),
                        Toast.LENGTH_SHORT);
            } else {
                // Reset to 0 so the next loadPage pre-increments and asks for page 1.
                page = 0;
                refreshView.onHeaderRefreshComplete();
                new DialogFactory(getActivity()).showToast(getActivity()
                        .getResources().getString(R.string.loadFail),
                        Toast.LENGTH_SHORT);
            }
        } else {
            if (refreshingFromHeader) {
                // Success completes whichever refresh indicator is running, stamped with the
                // current time in "yyyy/MM/dd HH:mm" form.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy/MM/dd HH:mm");
                String lastRefreshTime = format.format(new Date(System
                        .currentTimeMillis()));
                refreshView.onHeaderRefreshComplete(lastRefreshTime);
            } else {
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy/MM/dd HH:mm");
                String lastRefreshTime = format.format(new Date(System
                        .currentTimeMillis()));
                refreshView.onFooterRefreshComplete(lastRefreshTime);
            }
        }
        // Both callers reach this line only after resultAdapter has been created.
        resultAdapter.notifyDataSetChanged();
    }

    public void loadPage() {
        // The list size is recorded before the next page is requested.
        lastCount = videos.size();
        // Stops once the pages already requested cover the server total. For example, with
        // totalCount 45 and pageSize 20: page 2 gives 40, which is below 45, so page 3 is
        // requested. Page 3 gives 60, which covers 45, so loading stops; with totalCount 40 it
        // stops at page 2.
        if (page * pageSize >= totalCount) {
            new DialogFactory(context).showMessageDialogCancelable(null,
                    getString(R.string.result_noMoreData),
                    context.getString(R.string.confirm), null, true);
            if (context instanceof SearchActivity) {
                refreshView.onFooterRefreshComplete();
            } else {
                refreshView.onFooterRefreshComplete();
            }
        } else {
            Bundle param = new Bundle();
            // The page counter advances before the request is built, so it already names the page
            // being fetched when the result arrives.
            param.putInt("pno", ++page);
            // page reaches 1 only after a header refresh reset it to 0, so the list's loading is
            // paused for a full reload.
            if (page == 1) {
                listView.pauseLoading();
            }
            param.putInt("psize", pageSize);
            param.putString("keyword",
                    arguments.getString("keyword"));
            // SearchActivity pages go through SearchAsyncTaskNew with productId;
            // ComplexListActivity pages go through ComplexListTask with clickParam copied from the
            // arguments.
            if (context instanceof SearchActivity) {
                param.putString("productid", productId);
                new SearchAsyncTaskNew(context).execute(param);
            } else if (context instanceof ComplexListActivity) {
                param.putString("clickParam",
                        arguments.getString("clickParam"));
                ULog.info("refresh11-->"
                        + arguments.getString("clickParam"));
                new ComplexListTask(context).execute(new Bundle[]{param});
            }
            ULog.info("refresh-->");
        }
    }

    // 上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Marks the result as an append, so handleResult keeps existing videos; since page starts
        // at 1, the first footer pull requests page 2.
        refreshingFromHeader = false;
        loadPage();
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Cached images are cleared and paging restarts from page 1 on every header pull.
        ImageCache.getInstance().clear();
        page = 0;
        refreshingFromHeader = true;
        loadPage();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        context = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is cancelable and is dismissed in handleResult or onCancelled.
        progressDialog = MyProgressDialog.create(context, context
                .getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(true);
        // The first search uses the arguments bundle as given, before the view exists.
        new SearchAsyncTaskNew(context).execute(arguments);
        ULog.info("--> onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ULog.info("--> onCreateView");
        rootView = (LinearLayout) inflater.inflate(
                R.layout.tyiktyx_fragment_search_new, container, false);
        listView = (TelecomListView) rootView.findViewById(R.id.resultList);
        resultPanel = (FrameLayout) rootView.findViewById(R.id.resultTitle);
        // Stays hidden until the first results are bound.
        resultPanel.setVisibility(View.GONE);
        keywordText = (TextView) rootView.findViewById(R.id.keywordTitle);
        countText = (TextView) rootView.findViewById(R.id.count);
        noResultView = (LinearLayout) rootView.findViewById(R.id.nodata_include);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.refreshView);
        refreshView.setVisibility(View.VISIBLE);

        hotWordGrid = (MyGridView) rootView.findViewById(R.id.hotWordGrid);
        searchButton = (Button) rootView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hotWordsRequested = true;
                loadHotWords();
            }
        });
        loadingIcon = (ImageView) rootView.findViewById(R.id.loadingIcon);
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        // The handler must exist before message 0 is sent; that message runs loadHotWords on the
        // main thread, which starts the fetch thread.
        createHandler();
        handler.sendEmptyMessage(0);
        listView.setOnScrollListener(null);
        // Both pull directions call back into this fragment, which drives paging through loadPage.
        refreshView.setOnHeaderRefreshListener(SearchResultFragment_new.this);
        refreshView.setOnFooterRefreshListener(SearchResultFragment_new.this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ULog.info("--> onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        ULog.info("--> onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ULog.info("--> onViewCreated");
    }
}
