/*
 * Shows the detail of one interactive activity, with the form chosen by the clickType extra. Type
 * 2 passes the url extra through Util.buildUrl and loads the result into a web view that exposes a
 * ProxyBridge to page scripts. Type 3 hides the web view, creates EventDetails1Fragment and starts
 * GetInteractiveDetailTask with the url extra; setDetailData then places the loaded data into that
 * fragment and adds it to the layout. While the network is available, the back key walks the web
 * history.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.GetInteractiveDetailTask;
import com.zalvafen.tyikty.beans.InteractiveDetailEntity;
import com.zalvafen.tyikty.beans.InteractiveDetailEntity.InteractiveDetailBean;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.bridge.ProxyBridge;
import com.zalvafen.tyikty.fragment.EventDetails1Fragment;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动活动详情
 */

public class InteractiveDetailActivity extends BaseActivity {
	private TextView backView, titleView;
	private MyWebView webView;
	private LinearLayout detailLayout;
    public EventDetails1Fragment eventFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactivedetailactivity_main);
		backView=(TextView)findViewById(R.id.title_backtextview);
		webView = (MyWebView) findViewById(R.id.interactive_detailwebview);
		detailLayout = (LinearLayout)findViewById(R.id.interactive_detaillayout);
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView)findViewById(R.id.title_maintextview);
		
		//标题不为空时显示标题
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			titleView.setText(getIntent().getStringExtra("title"));
		}
	    
		String clickType = getIntent().getStringExtra("clickType");
		// clickType must be a numeric string; values other than 2 and 3 leave both views at their
		// layout visibility and load nothing.
		if(2 == Integer.parseInt(clickType)){
			detailLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			loadDetailPage(Util.buildUrl(this, getIntent().getStringExtra("url")));
		}
		
		if(3 == Integer.parseInt(clickType)){
			detailLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			// setDetailData relies on this fragment instance, which is created only for type 3.
			eventFragment = new EventDetails1Fragment();
			GetInteractiveDetailTask detailTask = new GetInteractiveDetailTask(InteractiveDetailActivity.this);
			detailTask.execute(getIntent().getStringExtra("url"));//获取活动详情
		}
	}
	@Override
	public void initView2() {
		activityName = InteractiveDetailActivity.class.getSimpleName();

	}

	private void loadDetailPage(String url){
		// An empty url falls back to this fixed home page.
		String temLoad = "http://home.example";
		if (TextUtils.isEmpty(url)) {
			url = temLoad;
		}
		webView.loadUrl(url);
		// Page scripts reach the ProxyBridge under the name ClientProxy.
		webView.addJavascriptInterface(new ProxyBridge(this), "ClientProxy");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null){
			webView.setVisibility(View.GONE);
			// Releases the web view's resources once the activity is torn down.
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// When offline, back closes the screen at once. When online, back steps through the
			// web history and falls through to default handling only when there is no history. The
			// method returns true whenever it consumes the key here.
			if(!Util.isNetworkAvailable(InteractiveDetailActivity.this)){
			    finish();						    
			}else if(webView.canGoBack()){
			    webView.goBack();
			}else{
				return super.onKeyUp(keyCode, event);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Copies the first detail bean's fields into one RecommendData, wraps it in a RecommendArea
	 * and hands that to eventFragment; with no beans, the fragment is still added, with no area
	 * set.
	 */
	public void setDetailData(InteractiveDetailEntity entity){
		List<InteractiveDetailBean> detailBeans = entity.getData();
		RecommendData detailRecommendata = new RecommendData();
		
		if(detailBeans!=null && detailBeans.size()>0){
			InteractiveDetailBean deBean = detailBeans.get(0);
			detailRecommendata.setCover(deBean.getCover());
			detailRecommendata.setTitle(deBean.getTitle());
			detailRecommendata.setDescription(deBean.getDescription());
			detailRecommendata.setActivityId(deBean.getActivityId());
			detailRecommendata.setRulepath(deBean.getRulepath());
			detailRecommendata.setWinpath(deBean.getWinpath());
			RecommendArea detailRecommendArea = new RecommendArea();
			List<RecommendData> detailRecommenDatas = new ArrayList<RecommendData>();
			detailRecommenDatas.add(detailRecommendata);
			detailRecommendArea.setData(detailRecommenDatas);
			eventFragment.setArea(detailRecommendArea);
		}
		
		//添加详情片段
		FragmentTransaction transaction_detail = getSupportFragmentManager().beginTransaction();
		transaction_detail.add(R.id.interactivedetail_fragment,eventFragment, "eventDetails1Fragment");
		transaction_detail.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction_detail.setTransitionStyle(R.style.MyAnimation_Window);
		// commitAllowingStateLoss lets the add go through even if the activity's state was already
		// saved, as can happen when the task finishes while the screen is in the background.
		transaction_detail.commitAllowingStateLoss();
	}
}
