package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyImageVideoView;

/**
 * A button bar for video details that forwards each click to listener. videoDetail must be set
 * before onCreateView, because the download button is decided there.
 */
public class VDButtonsFragment extends Fragment {

	private HttpActions httpActions;
	private LinearLayout shareLayout;
	private LinearLayout collectLayout;
	private LinearLayout downloadLayout;
	private LinearLayout reportLayout;
	private DialogFactory dialogFactory;
	VideoDetailItem videoDetail ;
	MyImageVideoView.OnImageVideolistener listener ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_detail_buttons,
				container, false);
		// httpActions and dialogFactory need an attached activity, which onCreateView provides.
		httpActions = new HttpActions(getActivity());
		dialogFactory = new DialogFactory(getActivity());
		initButtons(view);
		return view;
	}

	private void initButtons(View parentView) {

		shareLayout = (LinearLayout) parentView
				.findViewById(R.id.video_detail_share);
		collectLayout = (LinearLayout) parentView
				.findViewById(R.id.video_detail_collect);
		downloadLayout = (LinearLayout) parentView
				.findViewById(R.id.video_detail_download);
		reportLayout = (LinearLayout) parentView
				.findViewById(R.id.video_detail_report);

		shareLayout.setOnClickListener(new VDButtonsFragment$1(this));

		collectLayout.setOnClickListener(new VDButtonsFragment$2(this));

		// With no videoDetail, or a download flag of zero or below, the download button is removed
		// from its row. Its parent must be a TableRow.
		if(videoDetail!=null&&videoDetail.getDownLoadFlag()>0){
		downloadLayout.setOnClickListener(new VDButtonsFragment$3(this));
		}else {
			TableRow tableRow = (TableRow) downloadLayout.getParent();
			tableRow.removeView(downloadLayout);
		}
		reportLayout.setOnClickListener(new VDButtonsFragment$4(this));
	}
}
