/*
 * Shows one recommendation area as a grid, fetched by area code or handed in through setArea, with
 * the footer's visibility after a load set by hideFooter. onCreateView finds the views and calls
 * loadData. With an area code, LoadTask hides the grid and footer behind a spinner and fetches and
 * parses JSON off the UI thread, and deliverArea then shows either the empty message or the area.
 * Without an area code, a preset area is bound directly. The setters take effect only if called
 * before the view is created or before a load starts. Grid clicks rebuild the joined children list
 * to find the tapped entry.
 */
package com.zalvafen.tyikty.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.FreeViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FreeViewFragment_model345 extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	protected static String logTag = "FreeViewFragment_345";
	private String areaCode;
	RecommendArea area;
	View contentView;
	ProgressBar progressBar;
	Button retryButton;
	TextView messageText;
	GridView gridView;
	OnClickTypeListener clickListener;
	View footerView;
	RelativeLayout emptyLayout;
	private List<RecommendData> dataList = new ArrayList<RecommendData>();
	/**
	 * Read only at the end of a successful fetch; a preset area bound without a fetch leaves the
	 * footer untouched.
	 */
	boolean hideFooter=false;
	private void loadData() {
		if (areaCode != null) {
			new LoadTask().execute(areaCode, getActivity());
		} else if (areaCode == null && area != null) {
			AreacodeFragmentUtil.bindRecommendArea(contentView, area,
					clickListener);
			updateTitle(contentView, area);
			showArea(area);
		}

	}

	private void updateTitle(View view, RecommendArea child) {
		View headView = view.findViewById(R.id.listrecycle_headlayout);
		 // Only a null label changes the header, hiding it; exceptions, such as one from a null
		 // area, are logged and ignored.
		 try{ if (child.getLabel()==null) {
		 headView.setVisibility(View.GONE);
		 return;
		 }
		 } catch (Exception e)
		 {ULog.error("title Show: " + e.getMessage());}
		

	}

	/**
	 * Fills the view fields that LoadTask and showEmpty use, so it must come before loadData.
	 */
	private void initViews() {
        this.progressBar = ((ProgressBar) this.contentView.findViewById(R.id.netdata_progressBar));
        this.retryButton = ((Button) this.contentView.findViewById(R.id.retry_btn));
        this.retryButton.setOnClickListener(this);
        this.messageText = ((TextView) this.contentView.findViewById(R.id.message_text));
        this.emptyLayout = ((RelativeLayout) this.contentView.findViewById(R.id.emptyLayout));
        this.gridView = ((GridView) this.contentView.findViewById(R.id.free_view_model12_gridview));
        this.footerView = this.contentView.findViewById(R.id.listrecycle_footerlayout);
	}

	/**
	 * dataList is cleared first, so every call shows the children's entries once.
	 */
	public void showArea(RecommendArea area)
    {
        MyGridView localMyGridView = (MyGridView)this.contentView.findViewById(R.id.free_view_model12_gridview);
        RecommendChildren localRecommendChildren = null;
        List localList1 = area.getChildren();
        // Children with 2 and 4 entries give 6 entries, in child order.
        dataList.clear();
        if ((localList1 != null) && (localList1.size() > 0))
        { for(int i = 0; i < localList1.size(); i++)
            {
              localRecommendChildren = (RecommendChildren)localList1.get(i);
              // Logs the loop index and the child count once per child.
              Log.i("aa",i+"次数"+"chilirenSize"+localList1.size());
              dataList.addAll(localRecommendChildren.getData());
            }
        }
        // The area's own data reaches the adapter apart from the joined entries, with the page id
        // and enabled flag from BaseFragment.
        FreeViewAdapter localFreeViewAdapter = new FreeViewAdapter(getActivity(), dataList, area.getData(), area.getAreaCode());
        localFreeViewAdapter.setPageId(getPageId());
        localFreeViewAdapter.setEnabled(isEnabled());
        localMyGridView.setAdapter(localFreeViewAdapter);
        localMyGridView.setOnItemClickListener(this);
        
    }
	

	public void setArea(RecommendArea area, OnClickTypeListener clickListener) {
		this.area = area;
		this.clickListener = clickListener;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	/**
	 * Affects only the next successful fetch in deliverArea.
	 */
	public void setHideFooter(boolean hideFooter){
		this.hideFooter = hideFooter;
	}

	/**
	 * Only a null area or one without children changes the views. The footer is not touched
	 * here, so it stays hidden as onPreExecute left it.
	 */
	public void showEmpty(RecommendArea area) {
		if (area == null || area.getChildren() == null || area.getChildren().size() == 0) {
			messageText.setText("返回数据为空");
			emptyLayout.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.retry_btn == v.getId()) {
			loadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.layout_listrecycle_test, null);
		initViews();
		loadData();
		return contentView;
	}

	public class LoadTask extends AsyncTask<Object, Integer, RecommendArea> {
		public RecommendArea result;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			emptyLayout.setVisibility(View.VISIBLE);
			// Hidden while loading; only a non-empty result in deliverArea shows it again, and
			// only when hideFooter is not set.
			footerView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		};

		@Override
		protected RecommendArea doInBackground(Object[] params) {
			RecommendArea result = null;
			// Missing arguments or an empty area code give null, which deliverArea turns into the
			// empty state.
			if (params == null || params.length < 2) {
				return result;
			}
			String areacode = (String) params[0];
			if (TextUtils.isEmpty(areacode)) {
				return result;
			}
			Context context = (Context) params[1];
			HttpActions action = new HttpActions(context);
			try {
				String json = action.getOmsPath(context, areacode);
				Gson g = new Gson();
				// If a TVException or parse error is thrown, result stays null, and deliverArea then
				// takes the empty path.
				this.result = g.fromJson(json, RecommendArea.class);
				ULog.debug("获得"+json);
			} catch (TVException e) {
				ULog.error(e.toString());
			} catch (JsonParseException e) {
				ULog.error(e.toString());
			}
			// Returns the field the parse wrote into, not the local declared above, which stays
			// null.
			return this.result;
		}

		@Override
		protected void onPostExecute(RecommendArea result) {
			// Runs on the UI thread after the fetch, so views can be changed here.
			deliverArea(result);
		}

		protected void deliverArea(RecommendArea result) {
			// Only an area with at least one child is shown
			boolean show = result == null
			|| result.getChildren() == null
			|| result.getChildren().size() == 0;
			if (show) { showEmpty(result); return;
			} 
			// Stored so later item clicks resolve positions against the fetched area.
			area = result;
			AreacodeFragmentUtil.bindRecommendArea(contentView, area, clickListener);
			updateTitle(contentView, area);
			showArea(area);
			updateTitle(contentView, area);
			emptyLayout.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// With hideFooter set, the footer stays hidden after a successful load too.
			if (hideFooter)
				footerView.setVisibility(View.GONE);
			else
				footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

		// Position 0 and below do nothing; otherwise position n picks joined entry n-1, so
		// position 2 opens the second entry.
		if(position<=0) return;
		
		
		
			List<RecommendData> listdata = new ArrayList<RecommendData>();
			// area must be non-null, from setArea or a finished LoadTask.
			List<RecommendChildren> localList1 = area.getChildren();
	        if ((localList1 != null) && (localList1.size() > 0)) {
	            for(int i = 0; i < localList1.size(); i++) {
	              RecommendChildren localRecommendChildren = localList1.get(i);
	              listdata.addAll(localRecommendChildren.getData());
	            }
	        }
			RecommendData recommendData=listdata.get(position-1);
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(),Util.toExtra(recommendData));
	}

}
