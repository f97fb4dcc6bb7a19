/*
 * Shows the interactive-activities screen as two swipeable pages under a tab indicator: a list
 * page of activities and a winners page. onCreate sets up the title bar and starts
 * GetInteractiveListTask with this activity as context. The pages exist only after setEntity runs.
 * That call inflates both layouts, binds the entity's first tab to the list page and its second
 * tab to the winners page, sizes the three featured images and installs the pager adapter. Tapping
 * a featured image opens InteractiveDetailActivity with that bean's click data, and a page
 * scroll-state change or a resume posts a message that scrolls the list page back to the top.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.InteractiveFragmentAdapter;
import com.zalvafen.tyikty.adapter.InteractiveListAdapter;
import com.zalvafen.tyikty.adapter.InteractiveWinListAdapter;
import com.zalvafen.tyikty.asynctasks.GetInteractiveListTask;
import com.zalvafen.tyikty.beans.InteractiveEntity;
import com.zalvafen.tyikty.beans.InteractiveEntity.InteractiveBean;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.ActiveImageView;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动活动
 */

public class InteractiveActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {
	/** tab 栏布局 */
	private TabPageIndicator tabIndicator;
	/** 页面展示ViewPager */
	private ViewPager viewPager;
	/** 页面适配器(负责处理显示页面的数据源，以及对页面内容的处理) */
	private InteractiveFragmentAdapter pagerAdapter;
	/**互动活动list页面*/
	View listPage;
	/**
	 * Winners page, inflated in setupPages and read by setWinData; it is null until setEntity has
	 * run.
	 */
	private View winPage;
	private ActiveImageView mainImage,subImage1,subImage2;
	/**
	 * Beans after the first three of the list tab, shown in the extra grid; it stays null when
	 * that tab has three or fewer entries.
	 */
	public List<InteractiveBean> extraBeans;
	private RelativeLayout contentLayout;
	private Context context;
	private TextView backView, titleView;
	private InteractiveEntity entity = null;
	/**
	 * Positions in entity.getTabs(): tab 0 feeds the list page and tab 1 feeds the winners page.
	 */
	private final int listTabIndex = 0;
	private final int winTabIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interactiveactivity_main);
		context = InteractiveActivity.this;
		initViews();
	}
	
	/** 初始化页面组件 */
	private void initViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.tabpagerindicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		backView = (TextView) findViewById(R.id.title_backtextview);
		titleView = (TextView) findViewById(R.id.title_maintextview);
		
		titleView.setText(getResources().getString(R.string.interactive_title));
		tabIndicator.setOnPageChangeListener(this);
		backView.setOnClickListener(this);
				
		// The task gets this activity as its context; the pages are built later, when setEntity is
		// called with the loaded entity.
		GetInteractiveListTask mTask = new GetInteractiveListTask(context);
		mTask.execute();
	}
	/** 初始化页面 */
	private void setupPages(final InteractiveEntity entity) {   
		// Both pages must be inflated before bindListData and setWinData run, because those
		// methods look up their views inside listPage and winPage.
		LayoutInflater mInflater = LayoutInflater.from(this);
			listPage = mInflater.inflate(R.layout.listpage_interactive, null);
			winPage = mInflater.inflate(R.layout.winpage_interactive, null);
			
			//绑定数据
			bindListData(entity);
			setWinData(entity);
			
			mainImage = (ActiveImageView)listPage.findViewById(R.id.mainimage);
			subImage1 = (ActiveImageView)listPage.findViewById(R.id.subimage1);
			subImage2 = (ActiveImageView)listPage.findViewById(R.id.subimage2);
			contentLayout = (RelativeLayout) listPage.findViewById(R.id.contentlayuot);


			// Two columns with three 6dp gaps (left, middle, right) share the screen width. For
			// example, if dip2px(6) gives 18 and the screen is 1080px wide, C = 1080 - 54 = 1026
			// and width = 513.
			int A = Util.dip2px(6);
			int B = Util.getScreenWidth(this);
			int C = B - A * 3;
			int width = C / 2;
			LayoutParams mainImagelp = mainImage.getImageView().getLayoutParams();
			LayoutParams subImageLp1 = subImage1.getImageView().getLayoutParams();
			LayoutParams subImageLp2 = subImage2.getImageView().getLayoutParams();

			// Heights keep a 220:330 ratio for the main image and 220:130 for the side images,
			// using integer division; with width 513 the main height is 769 and each side height
			// is 303.
			mainImagelp.width = width;
			mainImagelp.height = width * 330 / 220;
			subImageLp1.width = width;
			subImageLp1.height = width * 130 / 220;
			subImageLp2.width = width;
			subImageLp2.height = width * 130 / 220;
			mainImage.getImageView().setLayoutParams(mainImagelp);
			subImage1.getImageView().setLayoutParams(subImageLp1);
			subImage2.getImageView().setLayoutParams(subImageLp2);

			LayoutParams mainContent = mainImage.getLayoutParams();
			LayoutParams subContentLp1 = subImage1.getLayoutParams();
			LayoutParams subContentLp2 = subImage2.getLayoutParams();

			// The wrapping ActiveImageView views get the same column width as their inner images;
			// their heights stay as the layout gives them.
			mainContent.width = width;
			subContentLp1.width = width;
			subContentLp2.width = width;

			// Both specs are an exact size of zero, and the layout is measured before the widened
			// content params are set back; the measured size is not read here.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
			contentLayout.measure(w, h);

			mainImage.setLayoutParams(mainContent);
			subImage1.setLayoutParams(subContentLp1);
			subImage2.setLayoutParams(subContentLp2);
			
			
		
		// Order matters: index 0 is the list page and index 1 is the winners page, matching
		// listTabIndex and winTabIndex.
		List<View> lists = new ArrayList<View>();
		lists.add(listPage);
		lists.add(winPage);
		
		pagerAdapter = new InteractiveFragmentAdapter(lists,entity);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		
		viewPager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();//更新数据
	}
	/** 设置页面名称 */
	@Override
	protected void initView2() {
		activityName = InteractiveActivity.class.getSimpleName();
	}

	/**
	 * Stores the loaded entity and builds both pages from it; each call inflates fresh pages and
	 * creates a new adapter.
	 */
	public void setEntity(InteractiveEntity entity) {
		this.entity = entity;
		setupPages(entity);

	}
	
	/**
	 * Fills the winners page from tab 1 and needs winPage inflated first. When the entity, its tab
	 * list or tab 1's data is missing or empty, the note view is shown and the list is hidden.
	 * Otherwise the note is hidden and the adapter gets the winners, while the list keeps its
	 * layout visibility.
	 */
	public void setWinData(InteractiveEntity entity){
		ULog.debug("setWinData");
		ListView winList = (ListView)winPage.findViewById(R.id.winlist);
		TextView recNoteView = (TextView)winPage.findViewById(R.id.rec_note);
		final InteractiveWinListAdapter listAdapter = new InteractiveWinListAdapter(InteractiveActivity.this);
		
		winList.setAdapter(listAdapter);
		winList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		if(entity==null || entity.getTabs() == null 
				|| entity.getTabs().size() <= winTabIndex
				|| entity.getTabs().get(winTabIndex).getData()==null || entity.getTabs().get(winTabIndex).getData().size()<1){
			recNoteView.setVisibility(View.VISIBLE);
			winList.setVisibility(View.GONE);
		}else{
		    List<InteractiveBean> winners = entity.getTabs().get(winTabIndex).getData();
		    recNoteView.setVisibility(View.GONE);
		    listAdapter.setWinners(winners);
		}
		
	}
	
	/**
	 * Fills the list page from tab 0: entries 0, 1 and 2 go to the main image and the two side
	 * images, and entries from index 3 on go to the extra grid. For example, a tab with five beans
	 * fills all three images and puts beans 3 and 4 in the grid; with two beans, the second side
	 * image gets no tag or data.
	 */
	public void bindListData(InteractiveEntity entity){
		ActiveImageView mainImage = (ActiveImageView) listPage.findViewById(R.id.mainimage);
		ActiveImageView subImage1 = (ActiveImageView) listPage.findViewById(R.id.subimage1);
		ActiveImageView subImage2 = (ActiveImageView) listPage.findViewById(R.id.subimage2);
		
		MyGridView extraGrid = (MyGridView)listPage.findViewById(R.id.extragrid);
		final InteractiveListAdapter adapter = new InteractiveListAdapter(InteractiveActivity.this);
		extraGrid.setAdapter(adapter);
		extraGrid.setVerticalScrollBarEnabled(false);
		List<InteractiveBean> lstInteractive = new ArrayList<InteractiveBean>();
		
		if(entity!=null && entity.getTabs() != null && entity.getTabs().size()>0 
				&& entity.getTabs().get(listTabIndex).getData()!=null && 
				entity.getTabs().get(listTabIndex).getData().size()>0){
			lstInteractive = entity.getTabs().get(listTabIndex).getData();
			InteractiveBean mainBean = lstInteractive.get(0);
			if(mainBean !=null){
				// The tag holds the bean that onClick reads; images left without a tag ignore
				// taps.
				mainImage.setTag(lstInteractive.get(0)); //保存活动数据
				mainImage.setImage(mainBean.getCover());//设置显示的图片
				mainImage.setActiveTitle(mainBean.getTitle());//设置标题内容
				mainImage.setActiveJoinNum(mainBean.getActivityjoin());//设置参与人次
				// An activity whose start time has not come shows the not-started label; any other
				// gets the flag background and the playing label.
				if(Util.isNotStarted(mainBean.getStartTime())){
					mainImage.setActivePlayState(R.string.active_noplaystate);
				}else{
					mainImage.setActivePlayStateBackground(R.drawable.btn_makeflag);
					mainImage.setActivePlayState(R.string.active_playstate);
				}
			}
			
			InteractiveBean subBean1 = lstInteractive.size() > 1 ? lstInteractive.get(1) : null;
			if(subBean1 != null){
				subImage1.setTag(lstInteractive.get(1)); //保存活动数据
				subImage1.setImage(subBean1.getCover());
				subImage1.setActiveTitle(subBean1.getTitle());
				subImage1.setActiveJoinNum(subBean1.getActivityjoin());
				if(Util.isNotStarted(subBean1.getStartTime())){
					subImage1.setActivePlayState(R.string.active_noplaystate);
				}else{
					subImage1.setActivePlayStateBackground(R.drawable.btn_makeflag);
					subImage1.setActivePlayState(R.string.active_playstate);
				}
			}
			
			InteractiveBean subBean2 = lstInteractive.size() > 2 ? lstInteractive.get(2) : null;
			if(subBean2 != null){
				subImage2.setTag(lstInteractive.get(2)); //保存活动数据
				subImage2.setImage(subBean2.getCover());
				subImage2.setActiveTitle(subBean2.getTitle());
				subImage2.setActiveJoinNum(subBean2.getActivityjoin());
				if(Util.isNotStarted(subBean2.getStartTime())){
					subImage2.setActivePlayState(R.string.active_noplaystate);
				}else{
					subImage2.setActivePlayStateBackground(R.drawable.btn_makeflag);
					subImage2.setActivePlayState(R.string.active_playstate);
				}
			}
		}
		
		// Listeners are set even when no data was bound; onClick then breaks out on the null tag.
		mainImage.setOnClickListener(InteractiveActivity.this);
		subImage1.setOnClickListener(InteractiveActivity.this);
		subImage2.setOnClickListener(InteractiveActivity.this);
		if(entity!=null && entity.getTabs() != null && entity.getTabs().size()>0
				&& entity.getTabs().get(listTabIndex).getData()!=null
				&& entity.getTabs().get(listTabIndex).getData().size()>3){
			// subList returns a view backed by the tab's data list, so a change to either list
			// shows in the other.
			extraBeans = entity.getTabs().get(listTabIndex).getData().subList(3, entity.getTabs().get(listTabIndex).getData().size());
		    adapter.setBeans(extraBeans);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Every change of scroll state, including settling and returning to idle, scrolls the list
		// page back to the top.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// 列表页已创建，则发送回滚界面消息
		if (listPage != null) {
			handler.sendEmptyMessage(0);

		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mainimage:
		case R.id.subimage1:
		case R.id.subimage2:
			// Images with no bound bean keep a null tag, so the tap is ignored.
			if (v.getTag() == null) {
				break;
			}
			// The extras url, clickType and title are the keys InteractiveDetailActivity reads,
			// and clickType decides there whether a web page or the fragment detail view is shown.
			Intent intent = new Intent(context,InteractiveDetailActivity.class);
			intent.putExtra("url", ((InteractiveBean)v.getTag()).getClickParam());
			intent.putExtra("clickType", ((InteractiveBean)v.getTag()).getClickType());
			intent.putExtra("title", ((InteractiveBean)v.getTag()).getTitle());
			context.startActivity(intent);
			break;
		case R.id.title_backtextview:
			finish();
			break;
		}
	}

	// 回滚scrollview至顶端
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates the activity, so
		// messages run on that thread; message 0 needs listPage to be inflated already.
		public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
			ScrollView scv = (ScrollView) listPage.findViewById(R.id.scrollview);
			scv.scrollTo(0, 0);
			listPage.invalidate();
			break;
		}

		}
	};
}
