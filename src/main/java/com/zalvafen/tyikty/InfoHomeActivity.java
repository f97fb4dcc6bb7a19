/*
 * Shows a screen that first loads a page description, then a row of titles, and then, for the
 * chosen title, either a paged list or a set of static entries the user can swipe through. All
 * loading goes through LoadHandler by message code: 4 starts InfoPageTask with the intent's path,
 * 2 starts InfoTitleListTask with titlePath, 1 starts InfoListTask for the current list page, and
 * 3 starts InfoStaticTask with staticPath. The public methods setPageData, setTitleList,
 * appendInfos and showEntities take loaded data and either bind it to views or send the next
 * message. Clicks on titles go through ItemIntent listeners, which rebuild contentLayout and reset
 * the paging state before sending a new request. The handler must exist before initData runs,
 * because initData sends the first message.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.InfoFragmentAdapter;
import com.zalvafen.tyikty.adapter.InfoListViewAdapter;
import com.zalvafen.tyikty.beans.Info;
import com.zalvafen.tyikty.beans.InfoEntity;
import com.zalvafen.tyikty.beans.InfoPage;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.JsonPath;
import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyHorizontalScrollView;
import com.zalvafen.tyikty.view.MyHorizontalScrollView.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import android.os.Message;
import com.zalvafen.tyikty.asynctasks.InfoListTask;
import com.zalvafen.tyikty.asynctasks.InfoPageTask;
import com.zalvafen.tyikty.asynctasks.InfoStaticTask;
import com.zalvafen.tyikty.asynctasks.InfoTitleListTask;
import com.zalvafen.tyikty.view.DialogFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.widget.Toast;

/**
 * The activity itself is registered as the ViewPager page listener, the ListView scroll and item
 * listener, and the click listener of the top buttons, so the callbacks below serve whichever
 * content view is currently shown.
 */
public class InfoHomeActivity extends BaseActivity implements
    ViewPager.OnPageChangeListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public static boolean flag = false;
    ListView listView;
    ViewPager viewPager;
    TextView pageIndicator;
    InfoListViewAdapter listAdapter;
    MyHorizontalScrollView titleScroll;
    private InfoFragmentAdapter fragmentAdapter;
    private TextView backText, titleText;
    private ImageButton reloadButton;
    LinearLayout contentLayout;
    Handler handler;
    String path;// 首次加载标题页时使用的路径
    List<InfoTitle> titles = new ArrayList<InfoTitle>();
    List<InfoEntity> entities = new ArrayList<InfoEntity>();
    List<Info> infos = new ArrayList<Info>();
    /**
     * One-based page number sent as pno. It is reset to 1 when a title is bound or clicked and on
     * refresh, and it rises by one each time the list comes to rest on its last row.
     */
    int pageNo = 1;
    private boolean hasMore = true;
    View contentView = null;
    /**
     * Total item count reported with the last appended page. A value of -1 means the total is not
     * yet known, and the end-of-list check in message 1 is then skipped.
     */
    int totalCount = -1;

    /**
     * Path of the first entry of the loaded page data, which message 2 uses to fetch the titles.
     */
    String titlePath = null;
    @SuppressWarnings("unused")
    private InfoPage pageData = null;
    private RelativeLayout titleContainer = null;
    /**
     * Click parameter of a title that is not a list, sent as the path for message 3.
     */
    String staticPath = null;

    /**
     * Display beans built from titles. ItemIntent uses one index, the view id, for both this list
     * and the title scroll's children.
     */
    ArrayList<TitleItemBeans> titleItems = new ArrayList<TitleItemBeans>();
    private List<MyHorizontalScrollView.ItemClickListener> itemClickListeners = new ArrayList<MyHorizontalScrollView.ItemClickListener>();
    /**
     * Click type of the title now shown: 1 means a paged list and any other value means static
     * entries. The refresh button follows the same split, and -1 holds until a title is set.
     */
    int clickType = -1;
    /**
     * Footer row added when a list title is clicked. appendInfos removes it once the item count
     * equals totalCount.
     */
    View footerView;
    String clickParam;

    /**
     * Turns titles into TitleItemBeans in their given order, gives the first type 2 and the rest
     * type 0, then hands the items and their listeners to the title scroll. A null or empty list
     * leaves the current titles as they are. Any exception is only printed.
     */
    private void bindTitles(List<InfoTitle> titles) {
        try {
            InfoTitle title = null;
            if (titles != null && titles.size() > 0) {
                ArrayList<TitleItemBeans> titBeans = new ArrayList<TitleItemBeans>();
                for (int i = 0; i < titles.size(); i++) {
                    title = titles.get(i);
                    TitleItemBeans tib = new TitleItemBeans();
                    tib.setName(title.getTitle());
                    tib.setClickType(title.getClickType());
                    tib.setClickParam(title.getClickParam());
                    tib.setSortId(i);
                    if (i == 0) {
                        tib.setType(2);
                    } else {
                        tib.setType(0);
                    }
                    titBeans.add(tib);
                }
                // Cleared before adding, so that titles from an earlier load do not stay next to
                // the new ones.
                titleItems.clear();
                titleItems.addAll(titBeans);
                createItemListeners();
                titleScroll.updateItems(titleItems);
                titleScroll.setItemClickListener(itemClickListeners);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        backText = (TextView) findViewById(R.id.top_back);
        titleText = (TextView) findViewById(R.id.top_title);
        reloadButton = (ImageButton) findViewById(R.id.top_refresh);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        titleContainer = (RelativeLayout) findViewById(R.id.title_layout);
        titleScroll = (MyHorizontalScrollView) findViewById(R.id.title_scroll);
    }

    /**
     * Styles the title scroll and takes the optional title and path extras. An empty extra keeps
     * the current text, or a null path. It then sends message 4 to start the first load.
     */
    private void initData() {
        titleScroll.setBackground(R.drawable.item_selected_shape);
        titleScroll.setTextColor(0xff666666);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            titleText.setText(getIntent().getStringExtra("title"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("path")))
            path = getIntent().getStringExtra("path");
        handler.sendEmptyMessage(4);
    }

    private void setListeners() {
        reloadButton.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    private void initHandler() {
        handler = new LoadHandler(this);
    }

    @Override
    protected void initView2() {
        activityName = InfoHomeActivity.class.getSimpleName();
    }

    /**
     * @Description: 解析路径并赋值给titlePath;
     */
    public void setPageData(InfoPage pageData) {
        if (pageData != null && pageData.getData() != null && pageData.getData().size() > 0) {
            this.pageData = pageData;
            this.titlePath = pageData.getData().get(0).getPath();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * @Description: 传递集合来添加fragment到对应的viewpage组件中。
     * @param enties
     */
    public void showEntities(List<InfoEntity> enties) {
        // Each call discards the old fragments and builds a new adapter and a new pager layout. A
        // null or empty list leaves the current view as it is.
        if (enties != null && enties.size() > 0) {
            if (fragmentAdapter != null) {
                fragmentAdapter.clearFragments();
            }
            this.entities = enties;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            LayoutInflater inflater = LayoutInflater.from(getBaseContext());
            fragmentAdapter = new InfoFragmentAdapter(getSupportFragmentManager(), entities);
            contentLayout.removeAllViews();
            contentView = inflater.inflate(R.layout.info_fragment_layout, null);
            viewPager = (ViewPager) contentView.findViewById(R.id.info_viewpager);
            pageIndicator = (TextView) contentView.findViewById(R.id.info_page_indicator);
            contentLayout.addView(contentView, params);
            viewPager.setOnPageChangeListener(this);
            viewPager.setAdapter(fragmentAdapter);
            // Evaluated left to right, so getCurrentItem() + 1 is added as numbers before the text
            // is joined: item 0 of 5 entities shows 1/5.
            pageIndicator.setText(viewPager.getCurrentItem() + 1 + "/" + entities.size());
        }
    }

    /**
     * @Description: 追加资讯列表，全部加载完时移除底部视图
     * @param infos
     */
    public void appendInfos(List<Info> infos,int totalCount) {
        // Stored even when the page is empty, so message 1 can still stop further requests.
        this.totalCount = totalCount;
        if (infos != null && infos.size() > 0) {
            if (this.infos != null) {
                this.infos.addAll(infos);
            }
            // For example, with totalCount 25 and pages of 10, the third page brings the list to
            // 25 items, and only then is the footer removed.
            if (this.infos == null || (this.infos != null && this.infos.size() == totalCount)) {
                listView.removeFooterView(footerView);
            }
            // A null adapter means the list was just rebuilt for a title, because both title paths
            // set it to null. The first page creates the adapter, and later pages only notify it.
            if (listAdapter == null) {
                listAdapter = new InfoListViewAdapter(this.infos, getBaseContext());
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setTitleList(List<InfoTitle> titles, boolean showTitles) {
        // showTitles decides only whether the title bar is visible. The titles are still bound
        // below either way.
        if (!showTitles) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }
        if (titles != null && titles.size() > 0) {
            this.titles = titles;
            bindTitles(this.titles);
            if (this.titles != null && this.titles.size() > 0) {
                // Highlights the first title to match its type 2 marking, because the first
                // title's content is loaded here without a click.
                TextView tv = (TextView) titleScroll.getContainer().getChildAt(0);
                tv.setSelected(true);
                tv.setTextColor(0xffffffff);
                contentLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                pageNo = 1;
                infos.clear();
                entities.clear();
                listAdapter = null;
                // The first title's click type picks the content. A value of 1 builds a list and
                // requests page 1 with message 1. Any other value stores the click parameter as
                // staticPath and requests static entries with message 3.
                if (1 == this.titles.get(0).getClickType()) {
                    contentView = inflater.inflate(R.layout.info_list_layout, null);
                    listView = (ListView) contentView.findViewById(R.id.info_list);
                    listView.setOnItemClickListener(this);
                    listView.setOnScrollListener(this);
                    contentLayout.addView(contentView, params);
                    clickParam = this.titles.get(0).getClickParam();
                    clickType = this.titles.get(0).getClickType();
                    handler.sendEmptyMessage(1);
                } else {
                    staticPath = this.titles.get(0).getClickParam();
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Appends one ItemIntent for each current title item and returns the shared list. Entries from
     * earlier calls stay in it, because the list is not cleared here.
     */
    public List<MyHorizontalScrollView.ItemClickListener> createItemListeners() {
        for (int i = 0; i < titleItems.size(); i++) {
            ItemIntent i1 = new ItemIntent(this);
            itemClickListeners.add(i1);
        }
        return itemClickListeners;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void onClick(View v) {
        // Logs total and free heap on every click, before dispatching by view id.
        ULog.log("memorytotal:" + Runtime.getRuntime().totalMemory() + "freeMomory:"
                + Runtime.getRuntime().freeMemory());
        switch (v.getId()) {
        case R.id.top_back:
            System.gc();
            ULog.log("memoryInfoHomeActivity total:" + Runtime.getRuntime().totalMemory()
                    + " freeMomory:" + Runtime.getRuntime().freeMemory());
            finish();
            break;
        case R.id.top_refresh:
            if (titles != null && titles.size() > 0) {
                // Refresh reloads whatever the current title shows. List titles restart at page 1
                // with an emptied list, and other titles clear their entities and request the
                // static data again. Nothing happens before titles have loaded.
                if (1 == clickType) {
                    pageNo = 1;
                    infos.clear();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    entities.clear();
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                    handler.sendEmptyMessage(3);
                }
            }

            break;

        default:
            break;
        }
    }

    /**
     * @Description: 加载布局
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_home_activity);
        initViews();
        // The handler is created before initData, which sends message 4 through it. In the other
        // order, initData would find handler still null.
        initHandler();
        setListeners();
        initData();

    }

    /**
     * @Description: 点击listview的每个条目的响应事件，进行跳转
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
        // 底部视图没有对应的资讯
        if (position >= infos.size()) {
            return;
        }
        // Maps the item's category id, parsed as an integer, and its content type to an action
        // code. A category id that is not an integer makes parseInt throw.
        int clickType = AreacodeFragmentUtil.mapClickTypeCode(Integer.parseInt(infos.get(position).getCategoryId()), infos.get(position).getContentType());
        switch (parent.getId()) {
        case R.id.info_list:
            Intent i = null;
            // Codes 0, 3, 4, 5 and 6 open VideoDetailNewActivity with the content id. This happens
            // only when the product is on the free list or Util.canPlay allows it. Code 5 sends no
            // clickParam extra, the other codes send their own value, and any other code does
            // nothing.
            switch (clickType) {
            case 0:
                if (FreeProductId.containsFreeProductId(this, infos.get(position).getProductId())
                        || Util.canPlay(InfoHomeActivity.this)) {
                    i = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                    i.putExtra("contentId", infos.get(position).getContentId());
                    i.putExtra("clickParam", 0);
                    Bundle b1 = new Bundle();
                    b1.putString("auth_action", "play_video");
                    i.putExtras(b1);
                    startActivity(i);
                }
                break;
            case 3:
                if (FreeProductId.containsFreeProductId(this, infos.get(position).getProductId())
                        || Util.canPlay(InfoHomeActivity.this)) {
                    i = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                    i.putExtra("contentId", infos.get(position).getContentId());
                    i.putExtra("clickParam", 3);
                    Bundle b1 = new Bundle();
                    b1.putString("auth_action", "play_video");
                    i.putExtras(b1);
                    startActivity(i);
                }
                break;
            case 4:
                if (FreeProductId.containsFreeProductId(this, infos.get(position).getProductId())
                        || Util.canPlay(InfoHomeActivity.this)) {
                    i = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                    i.putExtra("contentId", infos.get(position).getContentId());
                    i.putExtra("clickParam", 4);
                    Bundle b1 = new Bundle();
                    b1.putString("auth_action", "play_video");
                    i.putExtras(b1);
                    startActivity(i);
                }
                break;
            case 5:
                if (FreeProductId.containsFreeProductId(this, infos.get(position).getProductId())
                        || Util.canPlay(InfoHomeActivity.this)) {
                    i = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                    i.putExtra("contentId", infos.get(position).getContentId());
                    Bundle b1 = new Bundle();
                    b1.putString("auth_action", "play_video");
                    i.putExtras(b1);
                    startActivity(i);
                }
                break;
            case 6:
                if (FreeProductId.containsFreeProductId(this, infos.get(position).getProductId())
                        || Util.canPlay(InfoHomeActivity.this)) {
                    i = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                    i.putExtra("contentId", infos.get(position).getContentId());
                    i.putExtra("clickParam", 6);
                    Bundle b1 = new Bundle();
                    b1.putString("auth_action", "play_video");
                    i.putExtras(b1);
                    startActivity(i);
                }
                break;
            default:
                break;
            }

            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int array) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows the one-based page over the entity count: position 2 of 4 entities gives 3/4.
        pageIndicator.setText(position + 1 + "/" + entities.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

    }

    /**
     * @Description: 当listview停滞在底部时设置pageNo加1重新加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer while it is attached, so the request fires when scrolling
        // stops with the footer, or the last item once the footer is removed, in view. pageNo
        // rises even if message 1 then declines because totalCount has been reached.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            pageNo += 1;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs on the thread that created it, which is the main thread in onCreate. It turns each
     * message code into one background task that is given the activity.
     */
    static class LoadHandler extends Handler {

        LoadHandler(InfoHomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = new Bundle();
            switch (msg.what) {
            case 1:
                // Stops once the loaded items reach a known total and shows a short toast instead
                // of requesting. With totalCount at -1 the check is skipped.
                if (activity.infos.size() >= activity.totalCount && activity.totalCount != -1) {
                    (new DialogFactory(activity)).showToast("\u6CA1\u6709\u66F4\u591A\u8D44\u8BAF", Toast.LENGTH_SHORT);
                    break;
                }
                // Page size is fixed at 10 items, so pno and psize together select the slice of
                // the list.
                bundle.putInt("psize", 10);
                bundle.putInt("pno", activity.pageNo);
                // clickParam is added only once titles exist, so a request made before that
                // carries no category parameter.
                if (activity.titles != null && activity.titles.size() > 0)
                    bundle.putString("clickParam", activity.clickParam);
                (new InfoListTask(activity)).execute(new Bundle[] {
                    bundle
                });
                break;
            // Passes titlePath and the recommendid extra, and either of them may be null.
            case 2:
                (new InfoTitleListTask(activity)).execute(new String[] {
                    activity.titlePath, activity.getIntent().getStringExtra("recommendid")
                });
                break;
            // Sends the current staticPath, which setTitleList or a title click set beforehand.
            case 3:
                bundle.putString("path", activity.staticPath);
                bundle.putString("recommendid", activity.getIntent().getStringExtra("recommendid"));
                (new InfoStaticTask(activity)).execute(new Bundle[] {
                    bundle
                });
                break;
            case 4:
                (new InfoPageTask(activity)).execute(new String[] {
                    activity.path, activity.getIntent().getStringExtra("recommendid")
                });
                break;
            default:
                break;
            }
        }

        final InfoHomeActivity activity;
    }

    /**
     * One instance is made per title, and all instances behave the same, because the clicked title
     * is found from the view's id and not from the listener.
     */
    static class ItemIntent implements MyHorizontalScrollView.ItemClickListener {

        ItemIntent(InfoHomeActivity activity) {
            this.activity = activity;
        }

        /**
         * @Description: 用view.getId()作为下标判断点击的是哪个标题
         */
        @Override
        public void onItemClick(View view) {
            // The view id serves as the title index, so it has to match both the child position in
            // the scroll and the index in titleItems.
            int index = view.getId();
            int i = 0;
            // Selects the clicked child with white text (-1 is 0xffffffff) and sets every other
            // child to unselected grey. The loop ends after the last child.
            do
            {
                if(i >= activity.titleScroll.getContainer().getChildCount())
                    break;
                TextView selView = (TextView)activity.titleScroll.getContainer().getChildAt(i);
                if(i == index)
                {
                    selView.setSelected(true);
                    selView.setTextColor(-1);
                } else
                {
                    selView.setSelected(false);
                    selView.setTextColor(0xff666666);
                }
                i++;
            } while(true);
            TitleItemBeans tib = activity.titleItems.get(index);
            if(activity.titles != null && activity.titles.size() > 0)
            {
                // Content is rebuilt from scratch, so the paging state is reset to page 1, an
                // unknown total, empty lists and no adapter. This lets appendInfos create a new
                // adapter and keeps the previous title's total from blocking message 1.
                activity.contentLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
                activity.pageNo = 1;
                activity.totalCount = -1;
                activity.infos.clear();
                activity.entities.clear();
                activity.listAdapter = null;
                if(1 == tib.getClickType())
                {
                    activity.contentView = inflater.inflate(R.layout.info_list_layout, null);
                    activity.listView = (ListView)activity.contentView.findViewById(R.id.info_list);
                    // The footer shows the time of this click and is added to the list before any
                    // adapter is set.
                    activity.footerView = LayoutInflater.from(activity).inflate(R.layout.info_footer_view, null);
                    TextView updateTxx = (TextView)activity.footerView.findViewById(R.id.info_update_time);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    updateTxx.setText(sdf.format(new Date(System.currentTimeMillis())));
                    activity.listView.addFooterView(activity.footerView);
                    activity.listView.setOnItemClickListener(activity);
                    activity.listView.setOnScrollListener(activity);
                    activity.contentLayout.addView(activity.contentView, params);
                    activity.clickType = tib.getClickType();
                    activity.clickParam = tib.getClickParam();
                    activity.handler.sendEmptyMessage(1);
                } else
                {
                    activity.clickType = tib.getClickType();
                    // Builds the pager without an adapter. showEntities, when it is called,
                    // replaces this layout with its own and sets the adapter.
                    activity.contentView = inflater.inflate(R.layout.info_fragment_layout, null);
                    activity.viewPager = (ViewPager)activity.contentView.findViewById(R.id.info_viewpager);
                    activity.pageIndicator = (TextView)activity.contentView.findViewById(R.id.info_page_indicator);
                    activity.contentLayout.addView(activity.contentView, params);
                    activity.viewPager.setOnPageChangeListener(activity);
                    activity.staticPath = tib.getClickParam();
                    activity.handler.sendEmptyMessage(3);
                }
            }
        }

        final InfoHomeActivity activity;
    }
}
