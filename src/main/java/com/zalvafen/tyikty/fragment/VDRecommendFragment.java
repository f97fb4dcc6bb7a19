package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;

/**
 * 推荐Fragment
 */
public class VDRecommendFragment extends Fragment {
	/**
	 * Tag string taken from the class's simple name.
	 */
	public static final String TAG = VDRecommendFragment.class.getSimpleName();
	
	// -------------------------------------控件---------------------------------
	private RadioButton firstTabButton;
	private RadioButton secondTabButton;
	private RadioButton thirdTabButton;
	private ViewFlipper tabFlipper;
	
	private LinearLayout relatedContainer;
	private LinearLayout likeContainer;
	private LinearLayout thirdContainer;
	
	
	Context context;
	
	//-------------------------------------数据相关---------------------------------
	private String categoryId;
	String productId;
	private String productType;
	String contentId;
	String contentType;
	
	/**
	 * Tab indexes, in the same order as the tabFlipper children that selectTab moves through.
	 */
	final private int TAB_FIRST = 0;
	final private int TAB_SECOND = 1;
	final private int TAB_THIRD = 2;
	
	/**
	 * Index of the tabFlipper child on screen. Only selectTab changes it.
	 */
	int currentTab = 0;
	
	/**
	 * The task fills these lists off the UI thread. refreshList reads them once their result is
	 * published.
	 */
	ArrayList<VideoEntity.VidoeInfo.VideoBean> likeList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	ArrayList<VideoEntity.VidoeInfo.VideoBean> relatedList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	private ArrayList<VideoEntity.VidoeInfo.VideoBean> thirdList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	
	/*
	 * 推荐项被点击时回调
	 */
	VDRecommendFragment$OnVDRecommendListener listener;
	
	/**
	 * Appends one item view per entry in the list that matches refreshId. The entry whose
	 * contentId equals this fragment's contentId is left out, so contentId must be set before
	 * results arrive. Views are only added, so a second call with the same id shows the items
	 * twice.
	 */
	final void refreshList(int refreshId){
		ULog.info("refresh = " + refreshId);
		switch (refreshId) {
		// These case values must match the values the task passes to publishProgress.
		case 2130903479:
			
			for (VideoEntity.VidoeInfo.VideoBean videoBean : likeList) {
				if(!contentId.equals(videoBean.getContentId()))
					likeContainer.addView(createItemView(videoBean, "59011000"));
			}
			
			break;
			
		case 2130903480:
			
			for (VideoEntity.VidoeInfo.VideoBean videoBean : relatedList) {
				if(!contentId.equals(videoBean.getContentId()))
					relatedContainer.addView(createItemView(videoBean, "59012000"));
			}
			
			break;
			
		case 2130903481:
			
			for (VideoEntity.VidoeInfo.VideoBean videoBean : thirdList) {
				if(!contentId.equals(videoBean.getContentId()))
					thirdContainer.addView(createItemView(videoBean,null));
			}
			
			break;
		}
	}
	
	/**
	 * Finds the tab views, attaches the tab listeners and then starts loading. The containers must
	 * exist before the task can publish.
	 */
	private void initViews(LayoutInflater inflater,View view){
		firstTabButton = (RadioButton) view.findViewById(2131232254);
		secondTabButton = (RadioButton) view.findViewById(2131232255);
		thirdTabButton = (RadioButton) view.findViewById(2131232256);
		
		tabFlipper = (ViewFlipper) view.findViewById(2131232257);
		relatedContainer = (LinearLayout) view.findViewById(2131232258);
		likeContainer = (LinearLayout) view.findViewById(2131232259);
		thirdContainer = (LinearLayout) view.findViewById(2131232260);
		
		firstTabButton.setOnClickListener(new VDRecommendFragment$1(this));
		
		secondTabButton.setOnClickListener(new VDRecommendFragment$2(this));
		
		thirdTabButton.setOnClickListener(new VDRecommendFragment$3(this));
		
		new VDRecommendFragment$VDRecommendTask(this).execute(new String[0]);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ULog.verbose("--> onAttach");
		context = activity;
	}

	/*
	 * 切换标签页
	 */
	final void selectTab(int index){
		// The flipper wraps around its three children. From the first tab, showNext reaches the
		// second and showPrevious wraps to the third. An equal index flips nothing.
		if(currentTab == TAB_FIRST && index == TAB_SECOND){
			tabFlipper.showNext();
		}else if(currentTab == TAB_FIRST && index == TAB_THIRD){
			tabFlipper.showPrevious();
		}else if(TAB_SECOND == currentTab && index == TAB_FIRST){
			tabFlipper.showPrevious();
		}else if(TAB_SECOND == currentTab && index == TAB_THIRD){
			tabFlipper.showNext();
		}else if(TAB_THIRD == currentTab && index == TAB_FIRST){
			tabFlipper.showNext();
		}else if(TAB_THIRD == currentTab && index == TAB_SECOND){
			tabFlipper.showPrevious();
		}
		
		currentTab = index;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is not attached to container here. The fragment manager adds it.
		View detailView = inflater.inflate(2130903479, container, false);
		
		initViews(inflater, detailView);
		// A new flipper shows its first child, so start from the first tab and flip to the
		// stored index.
		int tab = currentTab;
		currentTab = TAB_FIRST;
		selectTab(tab);
		return detailView;
	}
	
	@Override
	public void setArguments(Bundle args) {
		// args must not be null. A missing key leaves the matching field null.
		super.setArguments(args);
		
		contentId = args.getString("contentid");
		productId = args.getString("productid");
		categoryId = args.getString("cid");
		productType = args.getString("ptype");
		contentType = args.getString("contentType");
	}
	
	/*
	 * 创建视频Item View
	 */
	public View createItemView(final VideoEntity.VidoeInfo.VideoBean videoBean,String logProductId){
		// Inflated with no parent, so the layout params are set below.
		View detailView = LayoutInflater.from(context).inflate(2130903480, null);

		TextView titleText = (TextView) detailView.findViewById(2131232262);
		
		titleText.setText(videoBean.getTitle());
		((MyImageView) detailView.findViewById(2131232261)).setImage(videoBean.getImgM7());
		
		// Width is a third of the screen and height is screen * 210 / 480. On a 480 px wide screen
		// that gives 160 x 210; on 720 px it gives 240 x 315.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.getScreenWidth(context) / 3, Util.getScreenWidth(context) * 210 / 480);
		detailView.setLayoutParams(params);
		detailView.setBackgroundResource(2130837541);
		detailView.setFocusable(true);
		// The tag carries logProductId, which is null for items from thirdList.
		detailView.setTag(logProductId);
		
		detailView.setOnClickListener(new VDRecommendFragment$4(this, videoBean));
		
		return detailView;
	}
}
