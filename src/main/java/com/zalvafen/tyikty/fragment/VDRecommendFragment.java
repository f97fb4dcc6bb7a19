/*
 * Shows three switchable tabs of recommended videos and fills two of them from the network in the
 * background. onAttach stores the context and setArguments stores the ids. onCreateView inflates
 * the layout, and initViews binds the widgets, wires the tab buttons to selectTab and starts
 * VDRecommendTask. The task fills likeList and relatedList off the UI thread. Each time it
 * publishes a progress code, refreshList runs on the UI thread and appends one item view per video
 * to the matching container. Tapping an item forwards the video to the OnVDRecommendListener, if
 * one is set.
 */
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
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推荐Fragment
 */
public class VDRecommendFragment extends Fragment {
	public static final String TAG = VDRecommendFragment.class.getSimpleName();
	
	// -------------------------------------控件---------------------------------
	private RadioButton firstTabButton;
	private RadioButton secondTabButton;
	private RadioButton thirdTabButton;
	private ViewFlipper tabFlipper;
	
	private LinearLayout relatedContainer;
	private LinearLayout likeContainer;
	private LinearLayout thirdContainer;
	
	
	/**
	 * Set in onAttach. createItemView and the task's HttpActions both read it, so neither works
	 * before the fragment is attached.
	 */
	Context context;
	
	//-------------------------------------数据相关---------------------------------
	private String categoryId;
	String productId;
	private String productType;
	/**
	 * Filled by setArguments under the "contentid" key. refreshList compares every video with it,
	 * so it must be non-null before results arrive.
	 */
	String contentId;
	String contentType;
	
	/**
	 * Flipper positions, treated as a cycle of three children. The tab click listeners pass the
	 * same values as literals 0, 1 and 2.
	 */
	final private int TAB_FIRST = 0;
	final private int TAB_SECOND = 1;
	final private int TAB_THIRD = 2;
	
	/**
	 * Index of the flipper child now shown. It is a field and not view state, so onCreateView can
	 * replay it onto a newly inflated flipper.
	 */
	int currentTab = 0;
	
	/**
	 * Written by VDRecommendTask on its worker thread and read by refreshList on the UI thread
	 * once the matching progress code is published.
	 */
	ArrayList<VideoEntity.VidoeInfo.VideoBean> likeList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	ArrayList<VideoEntity.VidoeInfo.VideoBean> relatedList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	private ArrayList<VideoEntity.VidoeInfo.VideoBean> thirdList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	
	/*
	 * 推荐项被点击时回调
	 */
	OnVDRecommendListener listener;
	
	/**
	 * Appends views and never removes the container's existing children, so each call for the same
	 * code adds another copy of the list. The code must match one of the values passed to
	 * publishProgress by VDRecommendTask; any other value does nothing.
	 */
	final void refreshList(int refreshId){
		ULog.info("refresh = " + refreshId);
		switch (refreshId) {
		case 2130903479:
			
			for (VideoEntity.VidoeInfo.VideoBean videoBean : likeList) {
				// Skips the video currently shown, so a list of six that contains it yields five
				// views. A null contentId would throw here.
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
	 * Runs on every onCreateView, so each new view hierarchy starts its own fetch.
	 */
	private void initViews(LayoutInflater inflater,View view){
		firstTabButton = (RadioButton) view.findViewById(2131232254);
		secondTabButton = (RadioButton) view.findViewById(2131232255);
		thirdTabButton = (RadioButton) view.findViewById(2131232256);
		
		tabFlipper = (ViewFlipper) view.findViewById(2131232257);
		relatedContainer = (LinearLayout) view.findViewById(2131232258);
		likeContainer = (LinearLayout) view.findViewById(2131232259);
		thirdContainer = (LinearLayout) view.findViewById(2131232260);
		
		firstTabButton.setOnClickListener(new FirstTabClickListener(this));
		
		secondTabButton.setOnClickListener(new SecondTabClickListener(this));
		
		thirdTabButton.setOnClickListener(new ThirdTabClickListener(this));
		
		// Returns at once; the lists appear later through onProgressUpdate, after onCreateView has
		// already returned the view.
		new VDRecommendTask(this).execute(new String[0]);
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
		
		// Also runs when index equals currentTab; no flip happens and the value is unchanged.
		currentTab = index;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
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
		super.setArguments(args);
		
		// Assumes args is non-null; a missing key leaves its field null. productId and contentType
		// are later sent with both requests.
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
		// Inflated without a parent, so the layout params below are set by hand before the view is
		// added to a LinearLayout.
		View detailView = LayoutInflater.from(context).inflate(2130903480, null);

		TextView titleText = (TextView) detailView.findViewById(2131232262);
		
		titleText.setText(videoBean.getTitle());
		((MyImageView) detailView.findViewById(2131232261)).setImage(videoBean.getImgM7());
		
		// Width is a third of the screen and height is 210/480 of it. For example, a screen width
		// of 1920 gives 640 by 840.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.getScreenWidth(context) / 3, Util.getScreenWidth(context) * 210 / 480);
		detailView.setLayoutParams(params);
		detailView.setBackgroundResource(2130837541);
		detailView.setFocusable(true);
		// The tag carries the log code for the list: "59011000" for like items, "59012000" for
		// related items, null for the third list.
		detailView.setTag(logProductId);
		
		detailView.setOnClickListener(new DetailClickListener(this, videoBean));
		
		return detailView;
	}

	static class FirstTabClickListener
	  implements View.OnClickListener
	{
	  final VDRecommendFragment fragment;

	  FirstTabClickListener(VDRecommendFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  @Override
	  @SuppressLint({"ResourceAsColor"})
	  public void onClick(View view)
	  {
	    // Clicking the tab already shown does nothing.
	    if (this.fragment.currentTab != 0)
	      this.fragment.selectTab(0);
	  }
	}

	static class SecondTabClickListener
	  implements View.OnClickListener
	{
	  final VDRecommendFragment fragment;

	  SecondTabClickListener(VDRecommendFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  @Override
	  @SuppressLint({"ResourceAsColor"})
	  public void onClick(View view)
	  {
	    if (this.fragment.currentTab != 1)
	      this.fragment.selectTab(1);
	  }
	}

	static class ThirdTabClickListener
	  implements View.OnClickListener
	{
	  final VDRecommendFragment fragment;

	  ThirdTabClickListener(VDRecommendFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  @Override
	  @SuppressLint({"ResourceAsColor"})
	  public void onClick(View view)
	  {
	    if (this.fragment.currentTab != 2)
	      this.fragment.selectTab(2);
	  }
	}

	static class DetailClickListener
	  implements View.OnClickListener
	{
	  final VDRecommendFragment fragment;
	  final VideoEntity.VidoeInfo.VideoBean videoBean;

	  DetailClickListener(VDRecommendFragment fragment, VideoEntity.VidoeInfo.VideoBean videoBean)
	  {
	    this.fragment = fragment;
	    this.videoBean = videoBean;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    if (this.fragment.listener != null)
	      this.fragment.listener.onItemClick(view, this.videoBean);
	    ULog.info("view.setOnClickListener");
	  }
	}

	/*
	 * 推荐项被点击时回调该接口。
	 */
	public  interface  OnVDRecommendListener{
		void onItemClick(View view,VideoEntity.VidoeInfo.VideoBean videoBean);
	}

	/**
	 * Uses the raw AsyncTask type, so doInBackground and onProgressUpdate cast their arrays before
	 * delegating to the typed helpers.
	 */
	static class VDRecommendTask extends AsyncTask
	{
		VDRecommendTask(VDRecommendFragment fragment){
			this.fragment = fragment;
		}

	  protected Integer fetchData(String... params)
	  {
	    HttpActions httpActions = new HttpActions(fragment.context);
	    // Clearing first keeps a repeated run from doubling the lists; the containers themselves
	    // are not cleared here.
	    fragment.likeList.clear();
	    fragment.relatedList.clear();
	    try {
		        //猜你喜欢
		        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		        qparams.add(new BasicNameValuePair("contentType", fragment.contentType));
		        String json = httpActions.getLikeProgram(fragment.context, qparams, fragment.contentId, fragment.productId, 1, 6, new String[] { "imgM6", "imgM7", "productId", "categoryId" }, 1);
		        ULog.debug("getLikeProgram json = " + json);
		        if (!TextUtils.isEmpty(json))
		        {
		          VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(json, VideoEntity.class);
		          ULog.debug(videoEntity.toString());
		          fragment.likeList.addAll(videoEntity.getInfo().getData());
		        }
		        // Publishes even when the response is empty, in which case refreshList adds
		        // nothing. It is skipped only if a TVException is thrown above.
		        publishProgress(new Integer[] { Integer.valueOf(2130903479) });
		      }
		      catch (TVException e)
		      {
		        ULog.error(e.toString());
		      }

	      // Runs whether or not the first request failed, so one list can appear without the
	      // other.
	      try
	      {
	        //相关影片
	        String json = httpActions.getRelatedProgram(fragment.context, fragment.contentId, fragment.productId, 1, 6, new String[] { "imgM6", "imgM7", "productId", "categoryId" }, 1);
	        ULog.debug("getRelatedProgram json = " + json);
	        if (!TextUtils.isEmpty(json))
	        {
	          VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(json, VideoEntity.class);
	          ULog.debug(videoEntity.toString());
	          fragment.relatedList.addAll(videoEntity.getInfo().getData());
	        }
	        publishProgress(new Integer[] { Integer.valueOf(2130903480) });
	      }
	      catch (TVException e)
	      {
	        ULog.error(e.toString());
	      }
	    return Integer.valueOf(-1);
	  }

	  protected void updateProgress(Integer... values)
	  {
	    super.onProgressUpdate(values);
	    // Runs on the UI thread, which is why refreshList can touch the containers.
	    fragment.refreshList(values[0].intValue());
	  }

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchData((String[])params);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[])values);
	}
	final VDRecommendFragment fragment;
	}
}
