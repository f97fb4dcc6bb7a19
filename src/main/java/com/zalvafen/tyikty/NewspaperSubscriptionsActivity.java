/*
 * Manages the morning-paper subscription screen. It keeps three lists (subscribed, unsubscribed,
 * and first-time suggestions shown when no user id is stored) and shows each list through a
 * fragment that is created lazily. A load started in onCreate fills the lists through
 * onDataLoaded. Later changes arrive through onSubscriptionChanged, or through onActivityResult
 * when another screen reports a removed subscription. The editing flag switches the scroll view
 * between the subscribed/unsubscribed sections and a single list of subscribed items. Every
 * refresh method only shows or updates sections and then posts an invalidate on the scroll view.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.GetNewsPaperSubFromOMSTask;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.fragment.FirstSubscriptionsFragment;
import com.zalvafen.tyikty.fragment.NewspaperListFragment;
import com.zalvafen.tyikty.fragment.NewspaperSubscriptionsFragment;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyScrollView;

import java.util.ArrayList;

public class NewspaperSubscriptionsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView actionView;
	private ImageButton leftButton;
	private ImageButton middleButton;
	private ImageButton rightButton;

	/**
	 * Each fragment field stays null until its list is first non-empty, and is then reused so
	 * later refreshes only update its adapter.
	 */
	private NewspaperSubscriptionsFragment unsubscribedFragment;
	private FirstSubscriptionsFragment firstSubFragment;
	private NewspaperSubscriptionsFragment subscribedFragment;
	private NewspaperListFragment listFragment;

	private LinearLayout editListLayout;
	private LinearLayout loginLayout;
	private LinearLayout subLayout;
	private LinearLayout unsubLayout;
	private LinearLayout listLayout;
	private LinearLayout subContainer;

	/**
	 * onDataLoaded replaces these three references with the lists from the loaded bean, so the
	 * initial empty lists only serve until the first load and may be null afterwards.
	 */
	private ArrayList<NewsPaperSubBeans.Data> unsubscribedList = new ArrayList<NewsPaperSubBeans.Data>();
	private ArrayList<NewsPaperSubBeans.Data> subscribedList = new ArrayList<NewsPaperSubBeans.Data>();
	private ArrayList<NewsPaperSubBeans.Data> firstSubList = new ArrayList<NewsPaperSubBeans.Data>();

	private MyScrollView scrollView;
	private Handler handler;

	/**
	 * false shows the subscribed and unsubscribed sections; true shows the list fragment inside
	 * editListLayout instead.
	 */
	private Boolean editing = false;

	private void initViews() {
		// The handler comes from the application object; onClick checks it for null before sending
		// to it.
		handler = ((BaseApplication) getApplication()).getHandler();
		scrollView = (MyScrollView) findViewById(R.id.scrollView1);
		subContainer = (LinearLayout) findViewById(R.id.subLinearLayout);
		editListLayout = (LinearLayout) findViewById(R.id.subscribed_list_layout);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		unsubLayout = (LinearLayout) findViewById(R.id.unsubscribed_layout);
		subLayout = (LinearLayout) findViewById(R.id.subscribed_layout);
		listLayout = (LinearLayout) findViewById(R.id.recommend_list_layout);

		leftButton = (ImageButton) findViewById(R.id.btnLeft);
		middleButton = (ImageButton) findViewById(R.id.btnMiddle);
		rightButton = (ImageButton) findViewById(R.id.btnRight);
		titleView = (TextView) findViewById(R.id.title_tv);
		actionView = (TextView) findViewById(R.id.tvAction);
		titleView.setText("早报订阅");
		actionView.setText("确定");
		actionView.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		middleButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		// right
		actionView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		// All sections start hidden and are shown only once a refresh method finds a non-empty
		// list.
		editListLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.GONE);
		unsubLayout.setVisibility(View.GONE);
		subLayout.setVisibility(View.GONE);
	}

	private void loadData() {
		// Each load resets to the non-editing mode; the lists stay empty until onDataLoaded
		// receives a bean.
		editing = false;
		NewsPaperSubBeans akPackages = new NewsPaperSubBeans();
		// 执行异步任务
		new GetNewsPaperSubFromOMSTask(NewspaperSubscriptionsActivity.this)
				.execute(akPackages);
	}

	private void refreshSubscribed() {
		// 刷新已订阅列表
		actionView.setVisibility(View.VISIBLE);
		// An empty list hides the section but keeps any existing fragment attached, so the next
		// non-empty refresh reuses it.
		if (subscribedList.size() < 1) {
			subLayout.setVisibility(View.GONE);
		} else {
			subLayout.setVisibility(View.VISIBLE);
			if (subscribedFragment == null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				subscribedFragment = new NewspaperSubscriptionsFragment();
				subscribedFragment.setItems(subscribedList, true);
				ft.add(R.id.subLinearLayout, subscribedFragment);
				// commitAllowingStateLoss lets the add go through even after the activity state
				// has been saved, for example when a refresh runs from a later callback.
				ft.commitAllowingStateLoss();
			} else {
				subscribedFragment.refreshAdapter(subscribedList);
				subContainer.postInvalidate();
			}
			scrollView.postInvalidate();
		}
	}

	// 刷新未订阅列表
	private void refreshUnsubscribed() {
		actionView.setVisibility(View.VISIBLE);
		if (unsubscribedList.size() < 1) {
			unsubLayout.setVisibility(View.GONE);
		} else {
			unsubLayout.setVisibility(View.VISIBLE);
			if (unsubscribedFragment == null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				unsubscribedFragment = new NewspaperSubscriptionsFragment();
				unsubscribedFragment.setItems(unsubscribedList, false);
				ft.add(R.id.unsubLinearLayout, unsubscribedFragment);
				ft.commitAllowingStateLoss();
			} else {
				unsubscribedFragment.refreshAdapter(unsubscribedList);
				unsubLayout.postInvalidate();
			}
			scrollView.postInvalidate();
		}
	}

	// 刷新未登录时的首次订阅列表
	private void refreshFirst() {
		// Unlike the other refresh methods this hides the action text, so the edit toggle in
		// onClick cannot be used while this section is showing.
		actionView.setVisibility(View.GONE);
		if (firstSubList.size() < 1) {
			loginLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			if (firstSubFragment == null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				firstSubFragment = new FirstSubscriptionsFragment();
				firstSubFragment.setData(firstSubList, false);
				ft.add(R.id.subscribed_item_layout, firstSubFragment);
				ft.commitAllowingStateLoss();
			} else {
				firstSubFragment.refreshData(firstSubList);
			}
			scrollView.postInvalidate();
		}
	}

	private void showListFragment() {
		actionView.setVisibility(View.VISIBLE);
		if (listFragment == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			listFragment = new NewspaperListFragment();
			// The list fragment always shows the subscribed list, and a reloaded list reaches it
			// only through refreshAdapter on later calls.
			listFragment.setData(subscribedList);
			ft.add(R.id.recommend_list_layout, listFragment);
			ft.commitAllowingStateLoss();
		} else {
			listFragment.refreshAdapter(subscribedList);
		}

	}

	@Override
	protected void initView2() {
		activityName = NewspaperSubscriptionsActivity.class.getSimpleName();
	}
	/**
	 * 订阅状态变换
	 */
	public void onSubscriptionChanged(NewsPaperSubBeans.Data data) {
		if (data == null) {
			return;
		}
		// Type 2 is handled as a login change: with a stored user id it starts a fresh load, and
		// without one it shows the login section.
		if (data.getType() == 2) {// 登录状态改变
			String baseuserid = Util.getUserId(NewspaperSubscriptionsActivity.this);
			if (!TextUtils.isEmpty(baseuserid)) {
				loginLayout.setVisibility(View.GONE);
				final NewsPaperSubBeans akPackages = new NewsPaperSubBeans();
				new GetNewsPaperSubFromOMSTask(
						NewspaperSubscriptionsActivity.this)
						.execute(akPackages);
			} else {
				loginLayout.setVisibility(View.VISIBLE);
			}
		} else {
			loginLayout.setVisibility(View.GONE);
			NewsPaperSubBeans.Data mData = data;// 获取订阅状态变化的包
			// The item moves between lists by type: type 1 is appended to subscribed and removed
			// from unsubscribed, and any other type goes the other way. remove relies on Data's
			// equals, and add appends even if the item is already present.
			if(mData.getType() == 1){
				subscribedList.add(data);
				unsubscribedList.remove(data);
			} else {
				unsubscribedList.add(data);
				subscribedList.remove(data);
			}
			refreshSubscribed();
			refreshUnsubscribed();
		}
		scrollView.postInvalidate();
	}

	public void onDataLoaded(NewsPaperSubBeans data) {
		if (data != null) {
			// The old lists are emptied before the references are replaced, and the replacements
			// may be null, which is why each use below checks for null first.
			unsubscribedList.clear();
			subscribedList.clear();
			firstSubList.clear();
			unsubscribedList = data.getData_unsub();
			subscribedList = data.getData_sub();
			firstSubList = data.getData_ph();
			// No stored user id selects the first-subscription section only. Otherwise each of the
			// other two sections is refreshed when its list is non-empty, and an empty list leaves
			// its section as it was.
			if (TextUtils.isEmpty(Util.getUserId(NewspaperSubscriptionsActivity.this))) {
				if (firstSubList != null && firstSubList.size() > 0) {
					refreshFirst();
				}
			} else {
				if (subscribedList != null && subscribedList.size() > 0) {
					refreshSubscribed();
				}
				if (unsubscribedList != null && unsubscribedList.size() > 0) {
					refreshUnsubscribed();
				}
			}
		}
		scrollView.postInvalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ULog.log("requestCode  = " + requestCode + "       resultCode  = "
				+ resultCode);
		// Only result code 12, with a parcel under the expected key and a type of -1, changes
		// anything; every other result is only logged.
		if (resultCode == 12) {
			Bundle bundle = data.getExtras();
            if (bundle != null&&bundle.containsKey("DownloadAkPackageInfo")){
            	NewsPaperSubBeans.Data mData = bundle.getParcelable("DownloadAkPackageInfo");
                if(mData.getType()==-1){
                	// Items are matched by subject id rather than by object identity, and the
                	// return right after remove(i) stops the loop before the shifted indices could
                	// skip an item.
                	for(int i=0;i<subscribedList.size();i++){
                		if(mData.getSubjectid().equals(subscribedList.get(i).getSubjectid())){
                			subscribedList.remove(i);
                			unsubscribedList.add(mData);
                			// Removing the last subscription leaves list mode and shows the
                			// section view; otherwise the screen stays in list mode and
                			// showListFragment pushes the shorter list to the fragment.
                			if(subscribedList.size()<1){
                				editing = false;
                				titleView.setText("早报订阅");
                				actionView.setText("确定");
                				refreshSubscribed();
                				refreshUnsubscribed();
                				editListLayout.setVisibility(View.GONE);
                				loginLayout.setVisibility(View.GONE);
                			}else{
                				editing = true;
                				titleView.setText("早报");
                				actionView.setText("订阅管理");
                				showListFragment();
                				editListLayout.setVisibility(View.VISIBLE);
                				loginLayout.setVisibility(View.GONE);
                				unsubLayout.setVisibility(View.GONE);
                				subLayout.setVisibility(View.GONE);
                			}
                			return;
                		}
                	}
                }
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			if (handler != null)
				handler.sendEmptyMessage(6);
			break;
		case R.id.tvAction:
			// The action text toggles editing. Entering list mode hides the other sections, and
			// leaving it rebuilds the subscribed and unsubscribed sections from the current lists.
			if (!editing) {
				editing = true;
				titleView.setText("订阅");
				actionView.setText("订阅管理");
				showListFragment();
				editListLayout.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.GONE);
				unsubLayout.setVisibility(View.GONE);
				subLayout.setVisibility(View.GONE);
			} else {
				editing = false;
				titleView.setText("早报订阅");
				actionView.setText("确定");
				refreshSubscribed();
				refreshUnsubscribed();
				editListLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.GONE);
			}
			scrollView.postInvalidate();
			break;
		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper_subscriptions);
		// initViews must run before loadData, because the refresh methods that follow a load use
		// the views and scrollView it sets.
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
