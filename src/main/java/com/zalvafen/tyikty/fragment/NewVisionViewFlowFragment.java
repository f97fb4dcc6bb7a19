/*
 * Shows the items of a RecommendArea as an auto-advancing ViewFlow with a circle indicator.
 * setData must supply the area and the click listener before onCreateView inflates the layout and
 * sets up the flow.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.adapter.NewVisionViewFlowFragmentAdapter;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.viewflow.CircleFlowIndicator;
import com.zalvafen.tyikty.view.viewflow.ViewFlow;

import java.util.ArrayList;

public class NewVisionViewFlowFragment extends BaseFragment{
	private static final String TAG = NewVisionViewFlowFragment.class
			.getSimpleName();
	private RecommendArea recommendArea;
	private OnClickTypeListener clickListener;

	private void initFlow(View view) {
		try{
			ViewFlow mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
			CircleFlowIndicator indic = (CircleFlowIndicator) view
					.findViewById(R.id.viewflowindic);

			ArrayList<RecommendData> data = null;
			if(recommendArea != null){
				data = recommendArea.getData();
			}
			// With no data, the flow gets no adapter and is never started.
			if(data == null || data.size() <= 0){
				return;
			}
			NewVisionViewFlowFragmentAdapter adv = new NewVisionViewFlowFragmentAdapter(
					getActivity(), data);
			adv.setClickListener(clickListener);
			// The side buffer equals the item count, and the start position is that count times
			// 1000; for example, 5 items start at 5000, a multiple of the count far from position
			// zero.
			mViewFlow.setmSideBuffer(data.size());
			mViewFlow.setSelection(data.size() * 1000);
			mViewFlow.setAdapter(adv);
			mViewFlow.setFlowIndicator(indic);
			mViewFlow.startFlow();
		}catch(Exception e){
			// Any exception is logged, and the flow may be left only partly set up.
			ULog.error("initView exception: " + e.getMessage());
		}
	}
	
	public void setData(RecommendArea recommendArea,
			OnClickTypeListener onClickListener) {
		this.recommendArea = recommendArea;
		clickListener = onClickListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.new_vision_viewflow_list,
				container, false);
		initFlow(view);
		return view;
	}
}
