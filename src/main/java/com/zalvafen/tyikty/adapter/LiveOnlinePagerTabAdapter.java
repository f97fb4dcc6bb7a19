/*
 * Builds one ViewPager page for each LiveInteractTab and loads each tab's content in the
 * background. instantiateItem hands the cached view for a position to buildPage, which runs a
 * per-tab state machine: a PENDING tab shows a loading layout and starts a LoadLiveTabContentTask;
 * once bindTabData stores the loaded entity and marks the tab COMPLETED, notifyDataSetChanged with
 * POSITION_NONE makes the pager rebuild the page from that data. The tab's area code picks the
 * page kind: a video list, word items, a schedule, an interactive fragment added to the host
 * activity, score lists, or a notifications layout. The video list pages through keyword search
 * results, and its refresh listeners, loadNextPage, SearchAsyncTaskNew and updateResults all share
 * the fields videos, searchPageNum, searchTotalCount and isHeaderRefresh.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.LiveNotificationsActivity;
import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.asynctasks.LoadLiveTabContentTask;
import com.zalvafen.tyikty.asynctasks.SearchAsyncTask;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.LiveDataBean;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.LiveInteractTab.Status;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.beans.WordBeans;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.fragment.LiveInteractiveFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyListView;
import com.zalvafen.tyikty.view.MyProgressDialog;
import com.zalvafen.tyikty.view.MyScrollView;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.TelecomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import android.widget.Toast;

public class LiveOnlinePagerTabAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * One entry per page, in page order; getCount and getPageTitle read it, and each tab's status
     * and bound data decide what buildPage inflates.
     */
    private List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
    /**
     * Keyed by page position; holds the content task started for that page, and bindTabData sets
     * the entry to null once the page's data is stored.
     */
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, LoadLiveTabContentTask> loadTasks = new HashMap<Integer, LoadLiveTabContentTask>();
    /**
     * Last view built for each position. instantiateItem passes it back to buildPage as
     * convertView, and destroyItem removes it from the container by position without dropping it
     * from this map.
     */
    private HashMap<Integer, View> pageViews = new HashMap<Integer, View>();

    private LayoutInflater inflater;
    Context context;
    /**
     * Set only when the video page is built with at least one video; refreshResults and
     * loadNextPage dereference it, so they rely on that page having been built first.
     */
    private TelecomListView listView;
    private ZiXunListViewAdapter listAdapter;
    
    /**
     * The most recent task started by buildPage; it is replaced for each pending tab, so only
     * loadTasks keeps the task for a given position.
     */
    private LoadLiveTabContentTask contentTask;
    /**
     * pageInfo is put into every load request bundle and supplies the live id and the search
     * keyword; the inflater comes from the context's layout inflater service.
     */
    public LiveOnlinePagerTabAdapter(List<LiveInteractTab> tabs,
            SportsHomePageEntity.SportsHomePageInfoResult pageInfo,
            Context context) {
    	for(int i = 0 ; i< loadTasks.size() ; i++ ){
    		loadTasks.get(i).cancel(true);
    	}
    	pageViews.clear();
        this.tabs = tabs;
        this.pageInfo = pageInfo;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        ULog.info("PagerTabAdapter ");
    }

    /**
     * 动态添加的LiveInteractiveFragment
     */
    public static LiveInteractiveFragment interactiveFragment;

    /**
     * Each adapter has its own page counter. It holds the last page requested, and loadNextPage
     * increments it before each request.
     */
    int searchPageNum = 1;// 搜索关键字flag,标记所要请求的页数
    /**
     * Pull-to-refresh container of the video page; it is reassigned each time that page is built,
     * and the search callbacks stop its spinners.
     */
    PullToRefreshView refreshView;
    public MyProgressDialog progressDialog = null;
    /**
     * Server-side total reported for the search; loadNextPage compares it against searchPageNum *
     * pageSize to decide whether another page exists.
     */
    int searchTotalCount = 0;// 返回结果总个数
    /**
     * Sent as psize with both the initial area 0 load and every search request, and used as the
     * multiplier in the stop check of loadNextPage.
     */
    private int pageSize = 10;
    private int resultCount = 0; 
    /**
     * Holds only videos whose content mode is 1; it grows with each footer refresh and is cleared
     * on a header refresh. The list adapter wraps this same list object.
     */
    List<VideoEntity.VidoeInfo.VideoBean> videos = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
    /**
     * True for a pull from the top, which replaces the list, and false for a pull from the bottom,
     * which appends; each listener sets it before calling loadNextPage.
     */
    boolean isHeaderRefresh = true;
    /**
     * On the first call it creates the adapter over videos; afterwards the adapter already wraps
     * videos, so updateResults only has to stop the spinner and notify it.
     */
    final void refreshResults() {
        if (listAdapter == null) {
            listAdapter = new ZiXunListViewAdapter(context, videos);
            listView.setOnScrollListener(null);
            listView.setAdapter(listAdapter);
        } else {
            updateResults(this.videos);
        }
    }
    private SportsHomePageEntity.SportsHomePageInfoResult pageInfo;

    /**
     * A tab out of range leaves convertView as passed in. A PENDING tab starts loading, a RUNNING
     * tab gets a fresh loading view, and a completed tab is rebuilt only when its cached view
     * carries no tag or the tab's type is non-zero.
     */
    public View buildPage(int position, View convertView) {
        if (tabs != null && tabs.size() > 0 && tabs.size() > position) {
            LiveInteractTab tab = tabs.get(position);
            int areaCode = tab.getAreaCode();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SportsHomePageInfoResult", pageInfo);
            ViewHolder holder = new ViewHolder();

            // The loading layout inflated here has no tag, so once the data arrives the completed
            // branch always rebuilds this page.
            if (tab.getStatus() == Status.PENDING) {
                convertView = inflater.inflate(R.layout.view_pager_loading,
                        null);
                holder.adapter = this;
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.pull_to_refresh_progress);
                contentTask = new LoadLiveTabContentTask(context);
                switch (areaCode) {
                // Only area 0 adds psize to the request bundle; areas 1, 2 and 4 send the bundle
                // with pageInfo alone.
                case 0:
                	bundle.putInt("psize", pageSize);
                	contentTask.execute(this, areaCode, bundle, position);
					break;
				case 1:
	            	contentTask.execute(this, areaCode, bundle, position);
					break;
				case 2:
	            	contentTask.execute(this, areaCode, bundle, position);
					break;
				// Area 3 needs no download and is marked COMPLETED at once, but this call still
				// returns the loading layout; the fragment is added only when buildPage runs again
				// for this position.
				case 3:
					tab.setStatus(Status.COMPLETED);
					break;
				case 4:
	            	contentTask.execute(this, areaCode, bundle, position);
					break;
				// No task is started for any other area code.
				default:
					contentTask = null;
					if (convertView == null) {
						convertView = inflater.inflate(2130903309, null);
					}
					break;
				}
                // RUNNING keeps a rebuild from starting a second task before the data arrives;
                // only tasks that were actually started are recorded in loadTasks.
                if (areaCode != 3) {
                    tab.setStatus(Status.RUNNING);
                    if(contentTask != null)
                    	loadTasks.put(position, contentTask);
                }
            } else if (tab.getStatus() == Status.RUNNING) {
                convertView = inflater.inflate(R.layout.view_pager_loading,
                        null);
            } else if ((convertView != null && convertView.getTag() == null)
                    || tab.getType() != 0) {
                    switch (areaCode) {
                    case 0: { // 资讯
                    	   if (videos == null) videos = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
                    	   convertView = inflater.inflate(R.layout.view_pager_newsvideo, null);
                          refreshView = (PullToRefreshView)convertView.findViewById(R.id.news_video_refresh_view);
                          final TextView emptyTextView = (TextView)convertView.findViewById(R.id.empty_text);
                           // Videos from the bound entity are appended to the shared list, keeping
                           // only content mode 1; the total comes from the server and counts every
                           // item, filtered or not.
                           if (tabs.get(position).getBindData() !=null ) {
                                 VideoEntity entity = (VideoEntity)tab.getBindData().getInfo();
                                 searchTotalCount = entity.getInfo().getTotal();
                                 for(VideoEntity.VidoeInfo.VideoBean video : entity.getInfo().getData()) {
                                     if (1 == video.getContentMode()) {
                                    	 videos.add(video);
                                     }
                                     ULog.verbose("contentMode="+video.getContentMode());
                                 }
                           }
                           // The list and its listeners are set up only when at least one video is
                           // present; otherwise the empty text is shown and both refresh spinners
                           // are stopped.
                           if (videos !=null && videos.size()>0) { 
                           emptyTextView.setVisibility(View.GONE);
                           refreshView.setVisibility(View.VISIBLE);
                           listView = (TelecomListView)convertView.findViewById(R.id.list);
                           listAdapter = new ZiXunListViewAdapter(context, videos);
                           listView.setOnScrollListener(null);
                           listView.setAdapter(listAdapter);
                           refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                               
    							@Override
    							public void onHeaderRefresh(PullToRefreshView view) {
    								// With the counter at 0, loadNextPage steps it to 1 and
    								// requests the first page, and handleResult clears videos
    								// before adding it because isHeaderRefresh is true.
    								searchPageNum = 0;
    								isHeaderRefresh = true;
    								loadNextPage();
    							}
    						});
    	                    refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
    	                        
    	                        @Override
    	                        public void onFooterRefresh(PullToRefreshView view) {
    	                            // Keeps the current counter, so loadNextPage requests the page
    	                            // after the last one fetched and handleResult appends it.
    	                            isHeaderRefresh = false;
    	                            loadNextPage();
    	                        }
    	                    });
    	                    
    	                    listView.setOnItemClickListener(new OnItemClickListener() {
    
    	                        @Override
    	                        public void onItemClick(AdapterView<?> parent,
    	                                View view, int position, long id) {
    	                            // Click positions past the end of videos are ignored.
    	                            if (position < videos.size()) {
    	                                Intent intent = new Intent();
    	                                VideoEntity.VidoeInfo.VideoBean bean = videos
    	                                        .get(position);
    	                                if (bean != null) {
    	                                    // These extras are read by VideoDetailNewActivity;
    	                                    // contentId is put twice with the same value, so the
    	                                    // second put only overwrites the first.
    	                                    intent.putExtra("auth_action", "play_video");
    	                                    intent.putExtra("contentId", bean.getContentId());
    	                                    intent.putExtra("cover", bean.getCover());
    	                                    intent.putExtra("title", bean.getTitle());
    	                                    intent.putExtra("liveName", bean.getTitle());
    	                                    intent.putExtra("clickParam",String.valueOf(6));
    	                                    intent.putExtra("contentId",bean.getContentId());
    	                                    intent.putExtra("productId",bean.getProductID());
    	                                    intent.putExtra("ptype","1");
    	                                    intent.setClass(context,VideoDetailNewActivity.class);
    	                                    context.startActivity(intent);
    	                                    
    	                                }
    	                            }
    	                        }
    	                    });
                           } else {
                        	   refreshView.setVisibility(View.GONE);
                        	   emptyTextView.setVisibility(View.VISIBLE);
                        	   refreshView.onHeaderRefreshComplete();
                        	   refreshView.onFooterRefreshComplete();
                           }
                        break;
                    }
                    case 1: { // 图文
                    	convertView = inflater.inflate(
                                R.layout.view_pager_words, null);
                        ListView wordListView = (ListView) convertView
                                .findViewById(R.id.list);
                        // If the bound data is missing or has no results, no adapter is set and
                        // the list stays empty.
                        ArrayList<WordBeans.Info_Result> wordResultList = new ArrayList<WordBeans.Info_Result>();
                        WordBeans wordBeans = null;
                        if(tabs .get(position).getBindData()!=null){
                        	wordBeans =(WordBeans)tab.getBindData().getInfo();
                        }
                        if (wordBeans != null && wordBeans.info != null && wordBeans.info.result != null && wordBeans.info.result.size() > 0 ) {
                            wordResultList = wordBeans.info.result;
                            WordListViewAdapter adapter = new WordListViewAdapter(context, wordResultList);
                            wordListView.setOnScrollListener(null);
                            wordListView.setAdapter(adapter);
                            wordListView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }
                            });
                        }
                        break;
                    }
                    case 2: { // 赛程
                        // The schedule list is filled only from bound data; with none, or with an
                        // empty info list, no adapter is set.
                        List<LiveScheduleEntity.LiveScheduleInfo> listInfo = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
                        convertView = inflater.inflate(
                                R.layout.view_pager_unstart, null);
                        if(tabs .get(position).getBindData()!=null){
                        	LiveScheduleEntity scheduleBeans =(LiveScheduleEntity)tab.getBindData().getInfo();
                        	listInfo= scheduleBeans.getInfo();
                        }
                        if(listInfo !=null && listInfo.size() >0){
                        final TextView emptyTextView = (TextView)convertView.findViewById(R.id.empty_text);
                        ListView unstartListView = (ListView)convertView.findViewById(R.id.list);
                        UnstartListViewAdapter adapter = new UnstartListViewAdapter(context, listInfo);
                        unstartListView.setOnScrollListener(null);
                        unstartListView.setAdapter(adapter);
                        }
                        break;
                    }
                    case 3: { // 视频自由讨论\互动
                        convertView = inflater.inflate(R.layout.view_pager_comment_video_play, null);
                        Bundle args = new Bundle();
                        args.putString("auth_action", "view_pager_comment_play_video");
                        // The free live id is looked up for this live id and passed only when it
                        // is non-empty and does not contain the text "null".
                        String freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(context, pageInfo.getLiveid());
                        if(!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null")){
                        	args.putString("freeliveId", freeLiveId);
                        }
                        args.putString("liveid", pageInfo.getLiveid());
                        args.putString("ptype", "3");
                        args.putString("contentId", pageInfo.getLiveid());
                        // The fragment is added to the activity's root_layout, not to this page,
                        // and only when the context is a LiveOnlineActivity; the transaction goes
                        // through the activity's static instance.
                        if(context instanceof LiveOnlineActivity){
                           FragmentTransaction transaction = LiveOnlineActivity.getInstance()
                                   .getSupportFragmentManager().beginTransaction();
                           interactiveFragment = new LiveInteractiveFragment();
                           interactiveFragment.setArguments(args);
                           transaction.add(R.id.root_layout, interactiveFragment);
                           // Putting it on the back stack lets a Back press remove the fragment;
                           // commitAllowingStateLoss commits even after the activity has saved its
                           // state.
                           transaction.addToBackStack(null);
                           transaction.commitAllowingStateLoss();
                        }
                        break;
                    }
                    case 4: { // 比分数据
                    	ArrayList<LiveDataBean.SportsFirstBean> firstlist = new ArrayList<LiveDataBean.SportsFirstBean>();
                        ArrayList<LiveDataBean.ScoreBean> scorelist = new ArrayList<LiveDataBean.ScoreBean>();
                        convertView = inflater.inflate(
                                R.layout.view_pager_data, null);
                        final TextView emptyTextView = (TextView)convertView.findViewById(R.id.empty_text);
                        final MyScrollView scrollView = (MyScrollView) convertView
                                .findViewById(R.id.player_data_view);
                        
                        final MyListView scoreListView =(MyListView)convertView.findViewById(R.id.list);
                        final MyListView follData1View =(MyListView)convertView.findViewById(R.id.sports_first_list);
                        if(tabs .get(position).getBindData()!=null){
                        	 LiveDataBean dataResult =(LiveDataBean)tab.getBindData().getInfo();
                       	 scorelist= dataResult.scorelist;
                       	 firstlist=dataResult.sportsFirstList;
                        }
                        // The scroll view's visibility depends only on the first list; a non-empty
                        // score list with an empty first list stays hidden behind the empty text.
                        if(firstlist !=null && firstlist.size()>=1){
                        	 scrollView.setVisibility(View.VISIBLE);
                        	 emptyTextView.setVisibility(View.GONE);
                        }else {
                            scrollView.setVisibility(View.GONE);
                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                        if(scorelist != null && scorelist.size() > 0){
                        	Data1ListViewAdapter scoreAdapter = new Data1ListViewAdapter(context, scorelist);
                        	scoreListView.setOnScrollListener(null);
                        	scoreListView.setAdapter(scoreAdapter);
                        	scoreListView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
								}
							});
                        }
                        if(firstlist != null && firstlist.size() > 0){
                        	Data2ListViewAdapter firstListAdapter = new Data2ListViewAdapter(context, firstlist);
                        	follData1View.setOnScrollListener(null);
                        	follData1View.setAdapter(firstListAdapter);
                        	follData1View.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
								}
							});
                         }
                        break;
                    }
                    case 5: // 直播提醒
                        convertView = inflater.inflate(
                                R.layout.view_pager_notifications, null);
                        break;
                    default:
                        break;
                    }
                // The tag marks a built content page, so a later buildPage call for a type 0 tab
                // reuses this view instead of rebuilding it.
                convertView.setTag(true);
            }
        }
        // Whatever is returned is cached, including a loading view that the completed branch will
        // later replace.
        pageViews.put(position, convertView);
        return convertView;
    }

    /************************ 加载下一页咨询列表数据 ***********************/
	public void loadNextPage() {
        resultCount = videos.size();
        ULog.debug("refresh--mSearchTotalCount  = "+searchTotalCount+"     mSearchPageNum  = "+searchPageNum);
        // Stops once the pages already requested cover the server total. With 25 results and
        // pageSize 10, pages 1 to 3 are requested, and then 3 * 10 = 30 >= 25 stops. With exactly
        // 20 results, 2 * 10 = 20 >= 20 also stops, so no page 3 is requested.
        if (searchPageNum * pageSize >= searchTotalCount) {
        	// When nothing is left, a cancelable dialog says so and the footer spinner is stopped.
        	// A header refresh with a total of 0 also stops here, because 0 * 10 >= 0.
        	DialogFactory d = new DialogFactory(context);
			d.showMessageDialogCancelable(null, context.getString(R.string.no_more_data), context.getString(R.string.ok), null, true);
            refreshView.onFooterRefreshComplete();
            return;
        }
        Bundle bundle = new Bundle();
        // The counter is advanced before the request and is not rolled back here, so every later
        // check assumes this page was fetched.
        searchPageNum = searchPageNum + 1;
        ULog.debug("refresh--num  >"+searchPageNum);
        bundle.putInt("pno", searchPageNum);
        // This runs only on a header refresh, because only the header listener resets the counter
        // to 0 before it is advanced.
        if(searchPageNum == 1){
        	listView.pauseLoading();
        }
        bundle.putInt("psize", pageSize);
        bundle.putString("keyword", this.pageInfo.getKeyword());
        bundle.putString("productid", "1000000192");
        // A new task is created for every request, because an AsyncTask instance can execute only
        // once.
        SearchAsyncTaskNew task = new SearchAsyncTaskNew(context);
        task.execute(bundle);
        ULog.warn("refresh-->");
    }
    
    /**
     * It is an inner class so that its UI-thread callbacks can write the adapter's progressDialog,
     * videos and paging fields directly.
     */
    public class SearchAsyncTaskNew extends
    AsyncTask<Bundle, Integer, Bundle> {
		private final String tag = SearchAsyncTask.class.getSimpleName();
		private Context context;
		
		public SearchAsyncTaskNew(Context c) {
			context = c;
		}
		
		@Override
		  protected Bundle doInBackground(Bundle... bundle) {
			  return fetchPage(bundle);
		  }
		  
		  /**
		   * Reads the page number, size, keyword and product id from the request, fetches and
		   * parses the search result, then writes the filtered list and the server total back into
		   * the same bundle object it returns. On a TVException the bundle gets a statusCode and
		   * msg instead.
		   */
		  protected Bundle fetchPage(Bundle... bundle) {
	        Bundle resultBundle = bundle[0];
	        if (resultBundle == null) return null;
	        
	        int pageStart = bundle[0].getInt("pno");
	        int pageSize = bundle[0].getInt("psize");
	        String keyword = bundle[0].getString("keyword");
	        String productId = bundle[0].getString("productid");
	        
	        // 获取页面上的内容
	        try {
	          HttpActions httpActions = new HttpActions(context);
	          String result = httpActions.keywordSearch(context,
	              keyword, pageStart, pageSize, productId,
	              VideoBean.getOtherAttrForMovie());
	          ULog.info("json = " + result);
	          VideoEntity videoEntity = JsonAnalytic.getInstance().parseVideo(result);
	          ULog.verbose("videoEntity="+videoEntity.toString());
	          List<VideoBean> searchResultList = new ArrayList<VideoBean>();
	          for(VideoBean video : videoEntity.getInfo().getData()) {
	        	  if (1 == video.getContentMode()) {
		          	     searchResultList.add(video);
		     	   }
                             ULog.verbose("contentMode="+video.getContentMode());
	          }
	          
	        // The cast holds because searchResultList is created as an ArrayList.
	        resultBundle.putParcelableArrayList("SearchResultList",(ArrayList<? extends Parcelable>) searchResultList);
	        // This is the server's total, not the size of the filtered list, so the stop check in
	        // loadNextPage also counts items dropped for their content mode.
	        resultBundle.putInt("searchTotalCount", videoEntity.getInfo().getTotal());
	        } catch (TVException e) {
	        	e.printStackTrace();
	        	resultBundle.putInt("statusCode", e.getStatusCode());
	        	resultBundle.putString("msg", e.getMessage());
	        }
	        return resultBundle;
	      }
		  
		  @Override
		  protected void onPreExecute() {
	        super.onPreExecute();
	        progressDialog = MyProgressDialog.createDialog(context,
	                context.getString(R.string.internet_msg_pending));
	        progressDialog.show();
	        progressDialog.setCancelable(true);
	        // Dismissing the dialog, for example with Back, cancels the task, and AsyncTask then
	        // calls onCancelled instead of onPostExecute if the background work has not yet
	        // completed.
	        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	            @Override
	            public void onDismiss(DialogInterface dialog) {
	                SearchAsyncTaskNew.this.cancel(true);
	            }
	        });
	      }
	      
	      @Override
	      protected void onCancelled() {
	        super.onCancelled();
	        ULog.warn("--> onCancelled");
	        if(progressDialog !=null){
	        	progressDialog.dismiss();
	        }
	      }
	
	      @Override
	      protected void onPostExecute(Bundle result) {
	        handleResult(result);
	      }
	      
	      /**
	       * A non-empty list updates the total, clears videos first on a header refresh and then
	       * appends. For example, a footer refresh that returns 10 items grows videos from 10 to
	       * 20, and refreshResults notifies the existing adapter. An empty or missing list hides
	       * the refresh view on a header refresh or stops the footer spinner otherwise.
	       */
	      protected void handleResult(Bundle result) {
	        super.onPostExecute(result);
	        if(progressDialog !=null){
	        	progressDialog.dismiss();
	        }
	        // cancel(true) does not leave this method. Processing continues, and because an error
	        // bundle has no SearchResultList, the branch below hides the refresh view on a header
	        // refresh.
	        if (result.containsKey("statusCode")
	                && result.getInt("statusCode") != 0) {
	          ULog.warn("msg");
	          if (926 != result.getInt("statusCode")) {
	          }
	          if (707002 == result.getInt("statusCode")){
	        	  refreshView.setVisibility(View.GONE);
	          }
	          cancel(true);
	        }

	        ArrayList<VideoEntity.VidoeInfo.VideoBean> resultList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	        // getParcelableArrayList returns null when the key is absent, which is how an error
	        // bundle ends up in the missing-list branch.
	        resultList = result.getParcelableArrayList("SearchResultList");
	        if (result != null) {
	            if (resultList != null && resultList.size() > 0) {
	                searchTotalCount = result.getInt("searchTotalCount");
	                if (isHeaderRefresh ) {
	                    videos.clear();
	                }
                    // Appends to the same list the adapter wraps, so the notify in updateResults
                    // is enough to show the new rows.
                    videos.addAll(resultList);
	                refreshResults();
	            } else if (resultList == null
	                      || (resultList != null && resultList.size() == 0)) {
	                if (isHeaderRefresh) {
	                    refreshView.setVisibility(View.GONE);
	                } else {
	                    refreshView.onFooterRefreshComplete();
	                }
	            }
	            } else {

	            	DialogFactory d = new DialogFactory(context);
	            	d.showMessageDialog(null,"No Data!",context.getString(R.string.ok),null);
	            }
	        }
		  
	  }
    
    /**
     * 更新搜索结果信息更新
     *
     * @param list
     */
	public void updateResults(List<VideoBean> list) {
        if(list == null){
        	if(!isHeaderRefresh){
        		searchPageNum --;
        		refreshView.onFooterRefreshComplete();
        		DialogFactory d = new DialogFactory(context);
        		d.showToast(context.getResources().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
        	}else{
        		searchPageNum =0;
        		refreshView.onHeaderRefreshComplete();
        		DialogFactory d = new DialogFactory(context);
        		d.showToast(context.getResources().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
        	}
        }else{
	        if (isHeaderRefresh) {
	            // The current time, formatted as yyyy/MM/dd HH:mm, is passed to the refresh view
	            // when it finishes.
	            refreshView.onHeaderRefreshComplete(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis())));
	        }else{
	            refreshView.onFooterRefreshComplete(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis())));
	        }
        }
        // Requires listAdapter to exist, which refreshResults guarantees before it calls this
        // method.
        listAdapter.notifyDataSetChanged();

    }
    
    
    
    public class ViewHolder {
        public ProgressBar progressBar;
        public LiveOnlinePagerTabAdapter adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
        ULog.info("destroyItem position " + position);
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title comes from the tab's name; a null tab list gives an empty title.
        return tabs == null ? "" : tabs.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cached view, or null, becomes buildPage's convertView, and the built view is
        // inserted at index 0 of the container.
        View view = buildPage(position,pageViews.get(position));
        container.addView(view, 0);
        ULog.info("instantiateItem position " + position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object v) {
        // instantiateItem returns the page view itself as the key object, so a reference
        // comparison is enough.
        return view == v;
    }

    /**
     * Positions outside the tab list are ignored. It stores the entity, marks the tab COMPLETED
     * and records its type and refresh type, so the next buildPage takes the completed branch. It
     * needs a cached view for the position, because it invalidates that view after notifying the
     * pager.
     */
    public void bindTabData(int position, int type, int refreshType,
            BaseEntity<? extends Object> entity) {
        if (tabs != null && tabs.size() > position) {
            LiveInteractTab tab = tabs.get(position);
            tab.setBindData(entity);

            tab.setStatus(Status.COMPLETED);
            tab.setType(type);
            tab.setRefreshType(refreshType);
            @SuppressWarnings("unused")
			LoadLiveTabContentTask task = loadTasks.get(position);
			loadTasks.put(position, null);
            notifyDataSetChanged();
            pageViews.get(position).invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_notifications_main_arrow:
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, LiveNotificationsActivity.class);
            bundle.putParcelable("ACTION_NOTIFICATION", (InfoTitle)v.getTag());
            intent.putExtras(bundle);
            context.startActivity(intent);
            break;
        default:
            break;
        }

    }
}
