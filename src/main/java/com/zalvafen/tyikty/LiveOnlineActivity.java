/*
 * Shows one match's header (team names, logos, scores, league, match type, kickoff time, status
 * label) and a three-tab ViewPager, all taken from a SportsHomePageInfoResult stored in a Bundle
 * under the key "SportsHomePageInfoResult". onCreate finds and wires the views in initViews first,
 * then binds the launch extras through bindMatchInfo, which writes into those views. Later data
 * arrives through handleBundle, which rebinds the whole screen, or through updateScores, which
 * changes only the two score texts. The refresh button starts a LiveRefreshTask with the launch
 * extras, and getInstance exposes the activity that was created most recently.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.LiveOnlinePagerTabAdapter;
import com.zalvafen.tyikty.asynctasks.LiveRefreshTask;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.SportsHomePageEntity.SportsHomePageInfoResult;
import com.zalvafen.tyikty.beans.SportsMatchStatisticsBean;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.utils.UtilOfTime;
import com.zalvafen.tyikty.view.LiveTabPageIndicator;
import com.zalvafen.tyikty.view.MyImageView;
import com.zalvafen.tyikty.view.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveOnlineActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private Bundle savedBundle = null;
    /**
     * Kept from the launch intent so every refresh task is given the same extras the screen was
     * first bound with.
     */
    Bundle intentExtras = null;
    /**
     * Index of the selected tab; it survives rebinds, so a later bindMatchInfo call reopens the
     * tab the user was on.
     */
    int currentPage = 0;
    private String matchId;
    private LiveOnlinePagerTabAdapter pagerAdapter;
    private RelativeLayout pagerContainer;
    private int pagerWidth, pagerHeight;
    private TextView matchTypeText;
    private TextView leagueNameText;
    private TextView matchTimeText;
    private TextView visitScoreText;
    private TextView homeScoreText;
    private TextView homeNameText;
    private TextView visitNameText;
	private MyImageView homeLogoView;
	private MyImageView visitLogoView;
	private RelativeLayout placeholderLayout;

    /**
     * Finished matches give 0, matches not yet started give 2, all others 1.
     */
    private int resolveTabCode(String gtm, int minute, int status){

		// Any status other than 4 or 1 keeps this default. For example, status 2 returns 1, so the
		// middle tab is labelled as live.
		int areaCode = 1;
    	
        if( 4==status ){
        	areaCode = 0;
        }else if(1==status){
        	areaCode = 2;
        }
    	
        return areaCode;
    }

    LiveTabPageIndicator tabIndicator;

    ViewPager viewPager;
    private ImageButton firstButton, refreshButton, thirdButton;
    private TextView statusText, titleText;
	private TextView backText;
    private Button actionButton;
	/**
	 * Assigned in onCreate and never cleared here, so getInstance returns null until the first
	 * onCreate and afterwards the most recently created activity.
	 */
	private static LiveOnlineActivity instance;
	
	public static LiveOnlineActivity getInstance(){
		return instance;
	}


    /**
     * Runs from onCreate and from handleBundle. Each call re-reads the match, rewrites the header,
     * rebuilds the tab list and installs a new adapter, so the pages are replaced rather than
     * updated in place.
     */
    private void bindMatchInfo(Bundle extra) {
    	//title part
        matchInfo=extra.getParcelable("SportsHomePageInfoResult");
        // A status other than 4, 1 or 2 leaves the label showing whatever it held before.
        if(4==matchInfo.getStatusid()){
        	statusText.setText("已结束");
        }else if(1==matchInfo.getStatusid()){
        	statusText.setText("未开赛");
        }else if(2==matchInfo.getStatusid()){
        	statusText.setText("直播中");
        }

        homeLogoView.setSpecialUrlAdd("http://sports.img.uusee.com/soccer/TeamImages/");
		homeLogoView.setImage(matchInfo.getHomelogo(), false);
        homeLogoView.getDrawable();

        visitLogoView.setSpecialUrlAdd("http://sports.img.uusee.com/soccer/TeamImages/");
		visitLogoView.setImage(matchInfo.getVisitlogo(), false);
        visitLogoView.getDrawable();
        
        homeNameText.setText(matchInfo.getHomecnalias());
        visitNameText.setText(matchInfo.getVisitcnalias());
        
        // Appending "" turns the score into a String, so setText shows it as text; an int passed
        // to setText would be read as a resource id.
        homeScoreText.setText(matchInfo.getHomeoutcomescore()+"");
        visitScoreText.setText(matchInfo.getVisitoutcomescore()+"");
        leagueNameText.setText(matchInfo.getLeaguecnalias());
        matchTypeText.setText(matchInfo.getMatchtype());
        // Kickoff time is formatted to hours and minutes only, for example "19:30".
        matchTimeText.setText(UtilOfTime.formatTime(matchInfo.getMatchgtm8time(), "HH:mm"));
        
        List<LiveInteractTab> tabList = new ArrayList<LiveInteractTab>();
        
        // Builds three tabs in a fixed order with area codes 0, then 2 or 3, then 4. The adapter
        // receives them in that order.
        for (int i = 0; i < 3; i++) {
        	LiveInteractTab tab = new LiveInteractTab();

        	if( 0==i ){
        		tab.setName("资讯");
        		tab.setAreaCode(0);
        	}
        	
            if (1 == i) {
                // Only a resolveTabCode result of 2 makes the middle tab a not-started tab. Status
                // 1 gives 2, so the tab gets area code 2. Status 4 gives 0 and status 2 gives 1,
                // so both get the live tab with area code 3.
                if(2==resolveTabCode(matchInfo.getMatchgtm8time(), matchInfo.getMatchminute(), matchInfo.getStatusid())){
                	tab.setName("未开赛");
                	tab.setAreaCode(2);
                }else{
                	tab.setName("直播");
                	tab.setAreaCode(3);
                }
            }
        	
    		if( 2==i ){
    			tab.setName("数据");
    			tab.setAreaCode(4);
    		}
            tabList.add(tab);
        }

		pagerContainer.setVisibility(View.VISIBLE);
		tabIndicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        // The cast requires the pager's parent to be a RelativeLayout; any other parent would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // A stored size of 0 or less falls back to the values from Util.getScreenWidth and Util.getScreenHeight.
        params.width = pagerWidth > 0 ? pagerWidth : Util.getScreenWidth(this);
        params.height = pagerHeight > 0 ? pagerHeight : Util.getScreenHeight(this);
        viewPager.setLayoutParams(params);

        pagerAdapter = new LiveOnlinePagerTabAdapter(tabList, matchInfo, this);
        LiveOnlineActivity.this.viewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count (3), so every page stays alive and switching tabs does
        // not rebuild any of them.
        LiveOnlineActivity.this.viewPager.setOffscreenPageLimit(tabList.size());
        LiveOnlineActivity.this.viewPager.setSelected(true);
        // The saved page is selected on both the indicator and the pager before they are linked. A
        // rebind therefore opens on the previous tab, not on page 0.
        LiveOnlineActivity.this.tabIndicator.setCurrentItem(currentPage);
        LiveOnlineActivity.this.viewPager.setCurrentItem(currentPage);
        tabIndicator.setViewPager(LiveOnlineActivity.this.viewPager);
        // Every rebind installs a fresh listener. It stores the selected position in currentPage
        // and mirrors it onto the indicator.
        LiveOnlineActivity.this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	
                LiveOnlineActivity.this.currentPage = position;
                LiveOnlineActivity.this.tabIndicator.setCurrentItem(currentPage);
                LiveOnlineActivity.this.viewPager.setCurrentItem(currentPage);
            }

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
        });
    }

    /**
     * Must run before bindMatchInfo, because that method writes into every view found here. It
     * sets up the top bar so only the back text, with its icon, and the refresh button are
     * visible.
     */
    private void initViews() {
        firstButton =  (ImageButton) findViewById(R.id.left_img);
        refreshButton =  (ImageButton) findViewById(R.id.mid_img);
        thirdButton=  (ImageButton) findViewById(R.id.right_img);
        statusText=(TextView) findViewById(R.id.right_txt);
        titleText = (TextView) findViewById(R.id.title_txt);
		backText =  (TextView) findViewById(R.id.left_txt);
		
        homeNameText = (TextView) findViewById(R.id.homename);
        visitNameText = (TextView) findViewById(R.id.visitname);
        leagueNameText = (TextView) findViewById(R.id.legname);
        matchTypeText = (TextView) findViewById(R.id.matchtype);
        matchTimeText = (TextView) findViewById(R.id.matchtime);
        visitScoreText = (TextView) findViewById(R.id.visitscore);
        homeScoreText = (TextView) findViewById(R.id.homescore);
        homeLogoView = (MyImageView) findViewById(R.id.homelogo);
        visitLogoView = (MyImageView) findViewById(R.id.visitlogo);
        
		backText.setText("  返回");
		Drawable leftDrawable = getResources().getDrawable(R.drawable.live_list_back);
		backText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.live_list_refresh));

		backText.setVisibility(View.VISIBLE);
	    titleText.setVisibility(View.GONE);
	    firstButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        thirdButton.setVisibility(View.GONE);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created for each click because an AsyncTask instance can be
                // executed only once.
                LiveRefreshTask liveRefreshTask = new LiveRefreshTask(LiveOnlineActivity.this);
                liveRefreshTask.execute(intentExtras);
            }
        });

        actionButton = (Button) findViewById(R.id.button_hxb_big);

        placeholderLayout = (RelativeLayout) findViewById(R.id.null_content_layout);
        tabIndicator = (LiveTabPageIndicator) findViewById(R.id.live_tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerContainer = (RelativeLayout) findViewById(R.id.pager_container);

        actionButton.setOnClickListener(this);
        tabIndicator.setOnPageChangeListener(this);

        // Swaps ViewPager's private mScroller field, through reflection, for a ViewPagerScroller
        // that animates page changes over 200 ms with a decelerating curve. If the field can't be
        // found or set, the trace is printed and the default scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");//mScroller is field of ViewPager
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(this, new DecelerateInterpolator());
            scroller.setDuration(200);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches hide the pager container; bindMatchInfo makes it visible again once match
        // data is bound.
        if (TextUtils.isEmpty(matchId)) {
            pagerContainer.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        } else {
            placeholderLayout.setVisibility(View.GONE);
            pagerContainer.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initView2() {
        // Sets the base class's activityName to the simple class name, "LiveOnlineActivity".
        activityName = LiveOnlineActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_online);
        this.instance = this;
        
        // Views must be found before the extras are bound below, or bindMatchInfo would call
        // methods on null fields.
        initViews();
		
		Intent intent = this.getIntent();
		intentExtras = intent.getExtras();
       
		// The launch intent must carry the match under "SportsHomePageInfoResult"; otherwise
		// matchInfo is null and reading its status throws.
		bindMatchInfo(intentExtras);
	}


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * A bundle without the match key is ignored, so the screen keeps its current data.
     */
    public void handleBundle(Bundle bundle) {
    	if( bundle.containsKey("SportsHomePageInfoResult") ){
            bindMatchInfo(bundle);
    	}
    }


    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    public void onClick(View v) {
    	
    }

    /**
     * Home and visitor are checked independently, so a null or empty visitor bean still lets the
     * home score update, and the other way round.
     */
    public void updateScores(SportsMatchStatisticsBean homeSportsMatchStatisticsBean, SportsMatchStatisticsBean visitSportsMatchStatisticsBean) {
        // Only the first result entry is read; an empty list leaves the score as it is.
        if(homeSportsMatchStatisticsBean!=null && homeSportsMatchStatisticsBean.info !=null && homeSportsMatchStatisticsBean.info.result!=null && !homeSportsMatchStatisticsBean.info.result.isEmpty() && homeSportsMatchStatisticsBean.info.result.get(0)!=null){
            // The first entry's goals value becomes the text; goals 2 shows "2".
            homeScoreText.setText(homeSportsMatchStatisticsBean.info.result.get(0).goals + "");
        }
        if(visitSportsMatchStatisticsBean!=null && visitSportsMatchStatisticsBean.info !=null && visitSportsMatchStatisticsBean.info.result!=null && !visitSportsMatchStatisticsBean.info.result.isEmpty() && visitSportsMatchStatisticsBean.info.result.get(0)!=null){
            visitScoreText.setText(visitSportsMatchStatisticsBean.info.result.get(0).goals + "");
        }
    }

    /**
     * The match last bound by bindMatchInfo; each rebind replaces it.
     */
    private SportsHomePageInfoResult matchInfo;

    /**
     * 手机的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is then still passed to the base handler. Every other key
		// goes only to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
    }
	
}
