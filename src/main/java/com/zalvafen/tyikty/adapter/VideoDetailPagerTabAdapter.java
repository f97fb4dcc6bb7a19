/*
 * Supplies the pages of a ViewPager on a video detail screen, one page per LiveInteractTab, and
 * builds each page's view from the tab's type and status. A PENDING tab gets a progress layout and
 * a VideoDetailLoadContentTask started with its position, type, this adapter and path, and the tab
 * then becomes RUNNING. updateTab stores a page's loaded data, marks it COMPLETED and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then rebuilds
 * every page, and getTabView inflates the details, episode, related, recommended or error layout.
 * The details page fills headerShown, seriesCount and the page size, which the episode pages read
 * to decide whether to draw and whether to reverse their lists.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.asynctasks.VideoDetailLoadContentTask;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.SeriesBean;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.TelecomGridView;
import com.zalvafen.tyikty.view.TelecomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Pages are plain Views: instantiateItem returns the view itself as the page key, and
 * isViewFromObject matches by identity.
 */
public class VideoDetailPagerTabAdapter extends PagerAdapter implements View.OnClickListener {
	/**
	 * The constructor replaces this with the caller's list reference, so tab objects are shared
	 * with the caller. updateTab and the refresh button change them in place.
	 */
	List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
	private OnClickTypeListener clickListener;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the task made by the latest getTabView call for a PENDING tab. It is reassigned on
	 * each such call, so it only means something within one call.
	 */
	private VideoDetailLoadContentTask loadTask;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, VideoDetailLoadContentTask> loadTasks = new HashMap<Integer, VideoDetailLoadContentTask>();
	private NewLiveInteractNavigation.VideoDetailParam detailParam;
	/**
	 * Holds the last view returned for each position. instantiateItem removes it before
	 * rebuilding, destroyItem detaches it, and updateTab invalidates it.
	 */
	private HashMap<Integer,View> tabViews =new HashMap<Integer,View>();
	private String description;
	/**
	 * Only type 100 (episode grid) load tasks receive this handler.
	 */
	private Handler handler;
	private boolean initialized=false;
	private static final List<SeriesBean.VideoBeans> emptyData=null;
	private List<SeriesBean.VideoBeans> episodes;
	/**
	 * Set true when an episode list is drawn reversed (seriesCount equals the series total) and
	 * false when it is drawn in its original order.
	 */
	private boolean reversed=false;
	/**
	 * Episode pages (types 100 and 104) draw their lists only once this is true. It is set after
	 * the click-param 3 or 4 details header is drawn, or when a details load fails. The refresh
	 * button clears it when the details page is retried.
	 */
	boolean headerShown=false;
	/**
	 * The series count from the details info. Episode pages compare it with the series total to
	 * choose reversed order.
	 */
	private int seriesCount;
	/**
	 * Static, so the value is shared by every instance of this adapter. It is written by
	 * setPageSize from a nonzero now-series count.
	 */
	private static int pageSize;
	/**
	 * -1 means no explicit selection. Values are set through setSelectedPosition and applied only
	 * when within the bound checked by each episode branch.
	 */
	private int selectedPosition = -1;
	public VideoDetailPagerTabAdapter() {
		super();
	}

	/**
	 * Gets the LayoutInflater from the context's system service. Several branches of getTabView
	 * cast context to VideoDetailNewActivity, so any other Context fails there with
	 * ClassCastException.
	 */
	public VideoDetailPagerTabAdapter(
			List<LiveInteractTab> tabs,
			Context context,OnClickTypeListener liistener) {
		tabViews.clear();
		if(!this.tabs.isEmpty()){
			this.tabs.clear();
		}
		this.tabs=tabs;
		this.inflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
	    this.clickListener = liistener;

	}

	
	/**
	 * Returns the view for a page and caches it in tabViews. A PENDING tab gets a progress layout
	 * and a load task. A tab that is not RUNNING and passes the type/tag test below gets a freshly
	 * inflated content view. A RUNNING tab gets the passed convertView back unchanged.
	 */
	public View getTabView(final int position, View convertView) {
		// When position is outside the tab list, nothing is built, and the given convertView
		// (possibly null) is cached and returned as it is.
		if (tabs != null && tabs.size() > 0 && tabs.size() > position) {
			LiveInteractTab videoDetailView = tabs.get(position);
			
			int type = videoDetailView.getType();
			ViewHolder holder=new ViewHolder(this);
				if (videoDetailView.getStatus() == LiveInteractTab.Status.PENDING) {
                     
					// The progress layout stays as the page's view while the tab is RUNNING.
					// updateTab later replaces it by triggering a rebuild.
					convertView=inflater.inflate(2130903304, null);
					holder.parentAdapter=this;
					holder.progressBar=(ProgressBar) convertView.findViewById(2131230767);
					 // Each pending page gets its own task, which captures the current
					 // detailParam. setDetailParam must therefore be called before the first pages
					 // are instantiated.
					 loadTask=new VideoDetailLoadContentTask(context);
					 loadTask.setVideoDetailParam(detailParam);
						// Types 100 to 104 start the task with the page position, the type, this
						// adapter and the tab's path. Only type 100 also receives the handler.
						switch (type) {
						case 100:
							loadTask.setHanndler(handler);
							loadTask.execute(position, type, this,videoDetailView.getPath());
							break;
						case 101:
							loadTask.execute(position, type, this,videoDetailView.getPath());
							break;
						case 102:
							loadTask.execute(position, type, this,videoDetailView.getPath());
							break;
						case 103:
							loadTask.execute(position, type, this,videoDetailView.getPath());
							break;
						case 104:
							loadTask.execute(position, type, this,videoDetailView.getPath());
							break;

						// Type 105 starts no task here.
						case 105:
							break;
						default:
							
							// For any other type, no task is kept. The blank layout is inflated
							// only if nothing is cached for this position; otherwise the progress
							// layout inflated above is returned.
							loadTask=null;
							if(tabViews.get(position)==null)
				              convertView=inflater.inflate(2130903309, null);
							break;
						}

					// Marking RUNNING after setup means later calls for this tab skip both
					// branches until updateTab or the refresh button changes the status. This
					// keeps a second task from starting.
					videoDetailView.setStatus(LiveInteractTab.Status.RUNNING);

					// Only a non-null task is recorded, so unknown types leave no entry.
					if(loadTask!=null)
						this.loadTasks.put(position,loadTask);
					
				} else {
					// Types 100 to 105 are rebuilt on every call once they are not RUNNING. Other
					// types are rebuilt only when a cached view exists whose tag is still null.
					// For example, a COMPLETED type 102 tab is always rebuilt, but a COMPLETED tab
					// of type 7 whose cached view is tagged true is returned unchanged.
					if ((videoDetailView.getStatus() != LiveInteractTab.Status.RUNNING)
							&& (convertView != null && convertView.getTag() == null 
							    || videoDetailView.getType() == 105
							     || videoDetailView.getType()==104
					             || videoDetailView.getType()==101
					             || videoDetailView.getType()==100
					             || videoDetailView.getType()==103
					             || videoDetailView.getType() == 102)) {
						switch (type) {
						// episode grid
						case 100:
                            ULog.d("get EPISODE success");
							// The episode grid is drawn only for click param 3. Every other value
							// leaves the passed view in place.
							switch (detailParam.getClickParam()) {
							case 3: {
								List<SeriesBean.VideoBeans> episodeBeans = new ArrayList<SeriesBean.VideoBeans>();
								SeriesBean videoSeries = null;
								// With no bound data, episodeBeans stays an empty list. If the
								// bound info is null, the branch is left early without inflating
								// anything.
								if(videoDetailView.getBindData()!=null){
									videoSeries=(SeriesBean) videoDetailView.getBindData().getInfo();
									if(videoSeries==null){
										break;
									}
									episodeBeans=videoSeries.getData();
									ULog.i("-->info"+videoSeries.toString());
								}
								
								// The grid waits for the details header so that seriesCount is
								// already filled when the order is chosen.
								if (headerShown) {
									// The copy lets the reverse below reorder only what is shown,
									// not the SeriesBean's own list.
									List<SeriesBean.VideoBeans> tempEpisode = new ArrayList<SeriesBean.VideoBeans>();
									tempEpisode.addAll(episodeBeans);
									convertView=inflater.inflate(2130903126, null);
									GridView gridView=(GridView) convertView.findViewById(2131231108);
									int size = videoSeries.getTotal();
									
									if (tempEpisode != null && tempEpisode.size()>0) {
											// Equal counts select reversed order. For example,
											// seriesCount 20 and total 20 shows the episodes
											// reversed with setOrderBy(true). seriesCount 12 and
											// total 20 keeps the original order.
											if(seriesCount==size){
												reversed=true;
												Collections.reverse(tempEpisode);
												EpisodeGridViewAdapter grideviewadapt=new EpisodeGridViewAdapter(tempEpisode,context,clickListener);
												grideviewadapt.setParentContentId(detailParam.getcontentId());
												if(detailParam.getContenid()!=null){
								    		      	 // Finds the index of the requested content id in the
								    		      	 // reversed list. With no match, extractionPosition
								    		      	 // keeps the value from an earlier call, starting at
								    		      	 // 0.
								    		      	 for(int i=0;i<tempEpisode.size();i++){
												   if(detailParam.getContenid().
												      equals(tempEpisode.get(i).getContentId()))
												      { extractionPosition=i;
											            break;
												        }
											       }
							                          }
												// An explicit selection inside 0..size-1 wins.
												// Otherwise, when arriving from live interaction
												// with a content id, the found index is selected and
												// the id is cleared so this happens only once.
												if (selectedPosition > -1
														&& selectedPosition < size) {
													grideviewadapt.setSelectedIndex(selectedPosition);
												}else if(VideoDetailNewActivity.fromLiveInteractive&&detailParam.getContenid()!=null){
													detailParam.setContenid(null);
													grideviewadapt.setSelectedIndex(extractionPosition);
												}
												
											    // A matching index id overwrites extractionPosition.
											    // It is applied below only when arriving from a play
											    // record, and then cleared so it applies once.
											    if(detailParam.getIndexid()!=null){
											    	for(int i=0;i<tempEpisode.size();i++){
													    if(detailParam.getIndexid().
													    	   equals(tempEpisode.get(i).getContentId()))
													    {
													     extractionPosition=i;
													     break;
												    }
												  }
												
												  }
												
											    if(VideoDetailNewActivity.fromPlayRecord&&detailParam.getIndexid()!=null){
													detailParam.setIndexid(null);
													grideviewadapt.setSelectedIndex(extractionPosition);
												  }
												grideviewadapt.setOrderBy(true);
										    	gridView.setAdapter(grideviewadapt);
												((VideoDetailNewActivity) context).setEpisodeBeans(tempEpisode,detailParam.getClickParam(),true);
											}
											else{
												// Same selection steps as the reversed branch,
												// applied to the list in its original order and
												// reported to the activity with order flag false.
												reversed=false;
												EpisodeGridViewAdapter grideviewadapt=new EpisodeGridViewAdapter(tempEpisode,context,clickListener);
												grideviewadapt.setParentContentId(detailParam.getcontentId());
											    if(detailParam.getContenid()!=null){
									    		      	 for(int i=0;i<tempEpisode.size();i++){
													   if(detailParam.getContenid().
													      equals(tempEpisode.get(i).getContentId()))
													      { extractionPosition=i;
												            break;
													        }
												       }
								                          }
												if (selectedPosition > -1
														&& selectedPosition < size) {
													grideviewadapt.setSelectedIndex(selectedPosition);
												}
												else if(VideoDetailNewActivity.fromLiveInteractive&&detailParam.getContenid()!=null){
													detailParam.setContenid(null);
													grideviewadapt.setSelectedIndex(extractionPosition);
												}
													
												    if(detailParam.getIndexid()!=null){
												    	for(int i=0;i<tempEpisode.size();i++){
														    if(detailParam.getIndexid().
														    	   equals(tempEpisode.get(i).getContentId()))
														    {
														     extractionPosition=i;
														     break;
													    }
													  }
													
													  }
													
												    if(VideoDetailNewActivity.fromPlayRecord&&detailParam.getIndexid()!=null){
														detailParam.setIndexid(null);
														grideviewadapt.setSelectedIndex(extractionPosition);
													  }
													grideviewadapt.setOrderBy(false);											
													gridView.setAdapter(grideviewadapt);
												((VideoDetailNewActivity) context).setEpisodeBeans(tempEpisode,detailParam.getClickParam(),false);
											}
									}

								}
								break;
							}
							default:
								break;
							}
							break;

						// video details
						case 101: {
							ULog.d("get details success");
							VideoDetailItem info = null;
						    if(videoDetailView.getBindData()!=null){
						    	info=(VideoDetailItem) videoDetailView.getBindData().getInfo();
							    if(info!=null){
							    // Episode pages read this value when they render. For click param
							    // 3, headerShown ensures this details page has run first.
							    seriesCount=info.getSeriescount();
							}
				
						    }
						    // A now-series count of zero leaves the shared page size unchanged.
						    if (info != null && info.getNowseriescount() != 0)
								setPageSize(info.getNowseriescount());
							
						    // The click param picks the details layout. 0 shows general info, 3
						    // shows series info with an episode count, 4 shows a host and
						    // update-time layout, and 5 or 6 show product and play-count info.
						    // Pages 3 and 4 are drawn once, guarded by headerShown.
						    switch(detailParam.getClickParam()){
						 
						    case 0: {
								convertView=inflater.inflate(2130903224, null);
							        TextView infoTitle=(TextView) convertView.findViewById(2131231376);
							        TextView area=(TextView) convertView.findViewById(2131231412);
							        TextView show=(TextView) convertView.findViewById(2131231413);
							        TextView direct=(TextView) convertView.findViewById(2131231386);
							        TextView role=(TextView) convertView.findViewById(2131231414);
							        TextView category=(TextView) convertView.findViewById(2131231381);
							        TextView issue=(TextView) convertView.findViewById(2131231415);
							        TextView des=(TextView) convertView.findViewById(2131231416);
									
								if(info!=null&&info.getNowseriescount()!=0){
					            	setPageSize(info.getNowseriescount());
					            }
	                         if(info!=null){
							    // A null country, director, cast or release year falls back to one
							    // fixed placeholder string.
							    String areaTitle=info.getOriginalCountry()!=null?info.getOriginalCountry():"\u672a\u77e5";
							    String countShow;
								 // Lengths of 60 or more are shown as whole units of 60 by integer
								 // division, followed by the first suffix: 150 becomes 2. Shorter
								 // lengths keep their raw value with the second suffix: 45 stays
								 // 45.
								 if(info.getLength()>=60){
									 countShow=info.getLength()/60+"\u5206\u949f";
									 }else{
								    countShow=info.getLength() + "\u79d2\u949f";
									 }
								String directorTitle=info.getDirector()!=null?info.getDirector():"\u672a\u77e5";
								String roleTitle = info.getCast()!=null?info.getCast():"\u672a\u77e5";
								String date = info.getReleasyear()!=null?info.getReleasyear():"\u672a\u77e5";
								infoTitle.setText(info.getTitle());
								area.setText(context.getResources().getString(2131559122) + areaTitle);
								show.setText(context.getResources().getString(2131559125) + countShow);
								direct.setText(context.getResources().getString(2131559119)  + directorTitle);
								role.setText(context.getResources().getString(2131559121) + roleTitle);
								category.setText(context.getResources().getString(2131559123) + info.getCategoryName());
								issue.setText(convertView.getResources().getString(2131559124) + date);
								des.setText(info.getDescription());
								// Description and title are kept on the adapter for getDescription
								// and getTitle. The title field holds the getHimgM7 value, not the
								// text shown in infoTitle.
								setDescription(info.getDescription());
								setTitle(info.getHimgM7());
	                         }
	                     ((VideoDetailNewActivity) context).setEpisodeBeans(null,detailParam.getClickParam(),false);							
						    break;
						    }
						 
						case 3:
							// Drawn only the first time. Once headerShown is true, later rebuilds
							// leave the passed cached view in place.
							if (info!= null &&!headerShown){
								convertView=inflater.inflate(2130903224, null);
							        TextView infoTitle=(TextView) convertView.findViewById(2131231376);
							        TextView area=(TextView) convertView.findViewById(2131231412);
							        TextView show=(TextView) convertView.findViewById(2131231413);
							        TextView direct=(TextView) convertView.findViewById(2131231386);
						        TextView role=(TextView) convertView.findViewById(2131231414);
							        TextView category=(TextView) convertView.findViewById(2131231381);
							        TextView issue=(TextView) convertView.findViewById(2131231415);
							        TextView des=(TextView) convertView.findViewById(2131231416);
						    String areaTitle=info.getOriginalCountry()!=null?info.getOriginalCountry():"\u672a\u77e5";
							String directorTitle=info.getDirector()!=null?info.getDirector():"\u672a\u77e5";
							String roleTitle = info.getCast()!=null?info.getCast():"\u672a\u77e5";
							String date = info.getReleasyear()!=null?info.getReleasyear():"\u672a\u77e5";
							infoTitle.setText(info.getTitle());
							area.setText(context.getResources().getString(2131559122) + areaTitle);
							show.setText(context.getResources().getString(2131559120) + info.getNowseriescount() + "\u96c6");
							direct.setText(context.getResources().getString(2131559119)  + directorTitle);
							role.setText(context.getResources().getString(2131559121) + roleTitle);
							category.setText(context.getResources().getString(2131559123) + info.getCategoryName());
							issue.setText(convertView.getResources().getString(2131559124) + date);
							des.setText(info.getDescription());
							setDescription(info.getDescription());
							setTitle(info.getHimgM7());
							// Setting the flag and notifying makes the pager rebuild every page
							// (POSITION_NONE), so episode pages that were waiting on headerShown
							// now draw their lists.
							headerShown = true;
							notifyDataSetChanged();
		                     }
							break;
							
						case 4:
							if (info!= null &&!headerShown){
								convertView=inflater.inflate(2130903474, null);
							        TextView infoTitle=(TextView) convertView.findViewById(2131232244);
							        TextView area=(TextView) convertView.findViewById(2131232245);
							        TextView host=(TextView) convertView.findViewById(2131232246);
							        TextView category=(TextView) convertView.findViewById(2131232247);
							        TextView updateTime=(TextView) convertView.findViewById(2131232248);
							        TextView des=(TextView) convertView.findViewById(2131232249);
						    String areaTitle=info.getOriginalCountry()!=null?info.getOriginalCountry():"\u672a\u77e5";
							String hostTitle=info.getHost()!=null?info.getHost():"\u672a\u77e5";
							infoTitle.setText(info.getTitle());
							area.setText(context.getResources().getString(2131559122) + areaTitle);
							host.setText(context.getResources().getString(2131559130) + hostTitle);
							category.setText(context.getResources().getString(2131559123) + info.getCategoryName());
							// The update time is parsed with the pattern yyyy-MM-dd HH:mm:ss and
							// reformatted. Any failure, including a null or malformed value, is
							// caught and leaves that line's text unset.
							try {
								String updatetime = info.getUpdatetime();
								Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updatetime);
								String dateTitle = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5").format(date);
								updateTime.setText(context.getResources().getString(2131559131) + dateTitle);
							} catch (Exception e) {
								e.printStackTrace();
							}
							des.setText(info.getDescription());
							setDescription(info.getDescription());
							setTitle(info.getHimgM7());
							headerShown = true;
							notifyDataSetChanged();
                         }
						break;

						case 5:
						case 6: {
								convertView=inflater.inflate(2130903266, null);
							        TextView infoTitle=(TextView) convertView.findViewById(2131231476);
							        TextView product=(TextView) convertView.findViewById(2131231477);
							        TextView playCount=(TextView) convertView.findViewById(2131231478);
							        TextView show=(TextView) convertView.findViewById(2131231479);
							        TextView provider=(TextView) convertView.findViewById(2131231480);
							        TextView des=(TextView) convertView.findViewById(2131231481);
	                         if(info!=null){
								infoTitle.setText(info.getTitle());
								product.setText(context.getResources().getString(2131559126) + info.getProductName());
								playCount.setText(context.getResources().getString(2131559127) + info.getPlayCount() + "\u6b21");
							    String countShow;
								 if(info.getLength()>=60){
									 countShow=info.getLength()/60+"\u5206\u949f";
									 }else{
								    countShow=info.getLength() + "\u79d2\u949f";
									 }
								show.setText(context.getResources().getString(2131559125) + countShow);
								// A null or empty provider name falls back to the placeholder
								// string.
								String providerTitle = info.getCpname()!=null&&info.getCpname().length()>0?info.getCpname():"\u672a\u77e5";
								provider.setText(context.getResources().getString(2131559128) + providerTitle);
								des.setText(info.getDescription());
								setDescription(info.getDescription());
								setTitle(info.getHimgM7());
	                         }
	                     ((VideoDetailNewActivity) context).setEpisodeBeans(null,detailParam.getClickParam(),false);
						break;
						}
						default:
							break;
						}
							
							break;
						}
							 
						// related videos
						case 102: {
                          // Starts empty and is replaced by the loaded list when bound data and
                          // its info are both present.
                          List<VideoEntity.VidoeInfo.VideoBean> dataBeans = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
							if (videoDetailView.getBindData() != null) {
								VideoEntity.VidoeInfo result = (VideoEntity.VidoeInfo) videoDetailView
										.getBindData().getInfo();
								if (result != null)
									dataBeans = result.getData();
							}
							
							// Click params 0, 3 and 4 show a grid, 5 and 6 show a list, and other
							// values keep the passed view. Both adapters receive the pager
							// position as their page id.
							switch (detailParam.getClickParam()) {
							case 0:
							case 3:
							case 4: {
								convertView=inflater.inflate(2130903436, null);
								TelecomGridView recomRgridView=(TelecomGridView) convertView.findViewById(2131232091);
								recomRgridView.setOnScrollListener(null);
								RecommendedGridViewAdapter reComGridViewAdapter=new RecommendedGridViewAdapter(dataBeans, context, clickListener);
								reComGridViewAdapter.setPageId(position);
								reComGridViewAdapter.setClickParam(detailParam.getClickParam());
								recomRgridView.setAdapter(reComGridViewAdapter);
								
								break;
							}
								
							case 5:
							case 6: {
								convertView=inflater.inflate(2130903435, null);
								TelecomListView resultView=(TelecomListView) convertView.findViewById(2131232033);
								resultView.setOnScrollListener(null);
								// Here the list adapter is set only for a non-empty list, while
								// the grid adapter above is always set.
								if (dataBeans!=null&&dataBeans.size() > 0) {
									 RelatedResultAdapter relatedResultAdapter=new RelatedResultAdapter(context, dataBeans, clickListener);
									 relatedResultAdapter.setPageId(position);
									 relatedResultAdapter.setClickParam(detailParam.getClickParam());
									 resultView.setAdapter(relatedResultAdapter);
								}
								break;
							}

							default:
								break;
							}
							
							break;
						}
							

						
						// recommended videos
						case 103: {
							List<VideoEntity.VidoeInfo.VideoBean> dataBeans = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
							if (videoDetailView.getBindData() != null) {
								VideoEntity.VidoeInfo result = (VideoEntity.VidoeInfo) videoDetailView
										.getBindData().getInfo();
								if (result != null)
									dataBeans = result.getData();
							}
						
							
							switch (detailParam.getClickParam()) {
							case 0:
							case 3:
							case 4: {
								convertView=inflater.inflate(2130903436, null);
								TelecomGridView recomRgridView=(TelecomGridView) convertView.findViewById(2131232091);
								recomRgridView.setOnScrollListener(null);
								// For recommended videos the grid adapter is set only for a
								// non-empty list, while the list adapter below is always set.
								if(dataBeans!=null&&dataBeans.size()>0){
									RecommendedGridViewAdapter reComGridViewAdapter=new RecommendedGridViewAdapter(dataBeans, context, clickListener);
									reComGridViewAdapter.setPageId(position);
									reComGridViewAdapter.setClickParam(detailParam.getClickParam());
									recomRgridView.setAdapter(reComGridViewAdapter);
								}
				
								
								break;
							}
							case 5:
							case 6: {
								convertView=inflater.inflate(2130903435, null);
								TelecomListView resultView=(TelecomListView) convertView.findViewById(2131232033);
								resultView.setOnScrollListener(null);
								RelatedResultAdapter relatedResultAdapter=new RelatedResultAdapter(context, dataBeans, clickListener);
								 relatedResultAdapter.setPageId(position);
								 relatedResultAdapter.setClickParam(detailParam.getClickParam());
								 resultView.setAdapter(relatedResultAdapter);
								break;
							}

							default:
								break;
							}
							
							break;
						}

						// album episode list
						case 104:
						{
							// The episodes field is reset to a fresh empty list on every render of
							// this page.
							episodes = new ArrayList<SeriesBean.VideoBeans>();
							List<SeriesBean.VideoBeans> episodeBeans = new ArrayList<SeriesBean.VideoBeans>();
							SeriesBean videoSeries = null;
							if(videoDetailView.getBindData()!=null){
								videoSeries=(SeriesBean) videoDetailView.getBindData().getInfo();
								if(videoSeries==null){
									break;
								}
								episodeBeans=videoSeries.getData();
								ULog.i("-->info"+videoSeries.toString());
							}
							// As with the episode grid, the album list waits for headerShown, then
							// copies the beans so reversing does not touch the loaded list.
							if (headerShown) {
								List<SeriesBean.VideoBeans> tempEpisode = new ArrayList<SeriesBean.VideoBeans>();
								tempEpisode.addAll(episodeBeans);
								convertView = inflater.inflate(2130903450, null);
								ListView listView = (ListView) convertView.findViewById(2131232033);
								int size = videoSeries.getTotal();
								if (tempEpisode != null && tempEpisode.size() > 0) {
									// Equal seriesCount and total select reversed order, exactly
									// as for the grid. For example, 20 and 20 gives a reversed
									// list with setOrderBy(true).
									if (seriesCount == size) {
										reversed = true;
										Collections.reverse(tempEpisode);
										AlbumListItemAdapter listAdapter = new AlbumListItemAdapter(tempEpisode, clickListener, context);
										listAdapter.setParentContentId(detailParam.getcontentId());
										if (detailParam.getContenid() != null) {
											for (int i = 0; i < tempEpisode.size(); i++) {
												if (detailParam.getContenid().equals(tempEpisode.get(i).getContentId())) {
													extractionPosition = i;
													break;
												}
											}
										}
										if (selectedPosition > -1 && selectedPosition < size) {
											listAdapter.setSelectedPosition(selectedPosition);
										} else {
											// From live interaction, extractionPosition is
											// selected without clearing the content id. It is the
											// last match found, or 0 when nothing has matched yet.
											if (VideoDetailNewActivity.fromLiveInteractive) {
												listAdapter.setSelectedPosition(extractionPosition);
											}
											listAdapter.setOrderBy(true);
										}
										if (detailParam.getIndexid() != null) {
											for (int i = 0; i < tempEpisode.size(); i++) {
												if (detailParam.getIndexid().equals(tempEpisode.get(i).getContentId())) {
													extractionPosition = i;
													break;
												}
											}
										}
										if (VideoDetailNewActivity.fromPlayRecord && detailParam.getIndexid() != null) {
											detailParam.setIndexid(null);
											listAdapter.setSelectedPosition(extractionPosition);
										}
										listAdapter.setOrderBy(true);
										listView.setAdapter(listAdapter);
										((VideoDetailNewActivity) context).setEpisodeBeans(tempEpisode, detailParam.getClickParam(), true);
									} else {
										reversed = false;
										AlbumListItemAdapter listAdapter = new AlbumListItemAdapter(tempEpisode, clickListener, context);
										listAdapter.setParentContentId(detailParam.getcontentId());
										if (detailParam.getContenid() != null) {
											for (int i = 0; i < tempEpisode.size(); i++) {
												if (detailParam.getContenid().equals(tempEpisode.get(i).getContentId())) {
													extractionPosition = i;
													break;
												}
											}
										}
										// In original order, the explicit selection is bounded by
										// seriesCount rather than by the series total used in the
										// reversed branch.
										if (selectedPosition > -1 && selectedPosition < seriesCount) {
											listAdapter.setSelectedPosition(selectedPosition);
										} else if (VideoDetailNewActivity.fromLiveInteractive) {
											listAdapter.setSelectedPosition(extractionPosition);
										}
										if (detailParam.getIndexid() != null) {
											for (int i = 0; i < tempEpisode.size(); i++) {
												if (detailParam.getIndexid().equals(tempEpisode.get(i).getContentId())) {
													extractionPosition = i;
													break;
												}
											}
										}
										if (VideoDetailNewActivity.fromPlayRecord && detailParam.getIndexid() != null) {
											detailParam.setIndexid(null);
											listAdapter.setSelectedPosition(extractionPosition);
										}
										listAdapter.setOrderBy(false);
										listView.setAdapter(listAdapter);
										((VideoDetailNewActivity) context).setEpisodeBeans(tempEpisode, detailParam.getClickParam(), false);
									}
								}
							}
						break;
						}
					
						// load error with refresh button
						case 105: {
							// Error page: shows the returned code and message with a refresh
							// button.
							convertView = inflater.inflate(2130903308, null);
							Button refreshButton = (Button) convertView.findViewById(2131230898);
							TextView error=(TextView) convertView.findViewById(2131230956);
							BaseEntity videoErrorEntity=videoDetailView.getBindData();
							
							if(videoErrorEntity!=null){
								// The message is appended after a colon only when it is non-empty.
								// Code 500 with message timeout shows 500:timeout; code 500 with
								// an empty message shows 500.
								error.setText(String.valueOf(videoErrorEntity.getCode())+(TextUtils.isEmpty(videoErrorEntity.getMsg())?"":":"+videoErrorEntity.getMsg())  );
							}
							// Refresh type 101 means the failed page was the details page. Marking
							// the header as shown keeps episode pages from waiting on it forever.
							if(videoDetailView.getRefreshType()==101){
								ULog.d("get episode fail");
								if (!headerShown) {
									headerShown = true;
									notifyDataSetChanged();
								}
							}
							refreshButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retry sets PENDING and restores the type to the one that
									// failed, so the rebuild starts a new load. Retrying details
									// clears headerShown so episodes wait again. The refresh type
									// is reset to 0.
									LiveInteractTab tab=tabs.get(position);
								    tab.setStatus(LiveInteractTab.Status.PENDING);
									tab.setType(tab.getRefreshType());
									if(tab.getRefreshType()==101){
										headerShown=false;
									}
									tab.setRefreshType(0);
									notifyDataSetChanged();
								}
							});

							break;
						}
						default:  break;

					}
					// The true tag marks a built content view. The rebuild test above uses a null
					// tag to find views not yet built.
					convertView.setTag(true);
				}
			}
		}
		ULog.d("the same view :"
				+ (tabViews.size()>position? convertView == tabViews.get(position)
						: false) + " position :" + position
				+ " convertView :" + convertView + " tag :"
				+ (convertView == null ? "null" : convertView.getTag()));
		// The view is cached even when nothing was built, so instantiateItem and destroyItem see
		// what was last returned.
		tabViews.put(position, convertView);
		return convertView;

	}
/**
 * Kept across calls, so a search with no match leaves the index found earlier.
 */
private int extractionPosition=0;
	public String getTitle(){
		return title;
	}
	private String title;
	/**
	 * Stores the value and returns it unchanged.
	 */
	public String setTitle(String textView){
		this.title=textView;
		return title;
	}
	/**
	 * Writes the static field, so the page size is shared by every adapter instance.
	 */
	public void setPageSize(int pageSize){
		this.pageSize=pageSize;
	}
	/**
	 * Stores a page's loaded result. Out-of-range positions are ignored. The type may change here,
	 * for example to 105 for the error page. tabViews must already hold a view for the position,
	 * since it is invalidated without a null check.
	 */
	public void updateTab(int position, int type, int refreshType,
			BaseEntity<? extends Object> bindData) {
		if (tabs != null && tabs.size() > position) {
			LiveInteractTab tab = tabs.get(position);
			tab.setBindData(bindData);
			tab.setStatus(LiveInteractTab.Status.COMPLETED);
			tab.setType(type);
			tab.setRefreshType(refreshType);

			VideoDetailLoadContentTask task = this.loadTasks.get(position);
			// The task slot is set to null rather than removed, so the key stays in the map.
			this.loadTasks.put(position, null);
			// With POSITION_NONE, this rebuilds every page, so the COMPLETED tab is redrawn from
			// its new data.
			notifyDataSetChanged();
			tabViews.get(position).invalidate();
		}
	}



	public void setDetailParam(NewLiveInteractNavigation.VideoDetailParam detailParam) {
		this.detailParam = detailParam;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Stores the selection and rebuilds pages so the episode adapters pick it up.
	 */
	public void setSelectedPosition(int position){
		selectedPosition=position;
		notifyDataSetChanged();
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the cached view for the position rather than the passed object. The view stays
		// in tabViews so instantiateItem can find and remove it again.
		container.removeView(tabViews.get(position));
		ULog.d("destroyItem position " + position);
	}

	@Override
	public int getCount() {
		
		return tabs == null ? 0 : tabs.size();
	}
	@Override
	public int getItemPosition(Object object) {

		// Reporting every page as changed makes each notifyDataSetChanged destroy and
		// re-instantiate all pages through getTabView.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The tab name is returned in upper case. The position is wrapped with modulo over the tab
		// count.
		return tabs.get(position % tabs.size()).getName().toUpperCase();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		 
		// A View can have only one parent, so the cached view is removed before getTabView may
		// hand it back to be added again.
		if (tabViews.get(position) != null) {
			container.removeView(tabViews.get(position));
		}
		// The cached view for this position is passed, or null when none is cached.
		View convertView = getTabView(position, tabViews.get(position));
		// Added at index 0. The view is also the key object checked by isViewFromObject.
		container.addView(convertView, 0);
		ULog.d("instantiateItem position " + position);
		return convertView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}


	/**
	 * Built for each tab view request. In the pending branch it receives the progress bar and a
	 * parent adapter reference alongside the adapter passed to its constructor.
	 */
	public static class ViewHolder {
	    final VideoDetailPagerTabAdapter adapter;
	    public ProgressBar progressBar;
	    public VideoDetailPagerTabAdapter parentAdapter;

	    public ViewHolder(VideoDetailPagerTabAdapter adapter) {
	        this.adapter = adapter;
	    }
	}
}
