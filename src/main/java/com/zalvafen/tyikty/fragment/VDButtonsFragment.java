/*
 * Shows the share, collect, download and report buttons of a video detail screen and passes each
 * click to the OnImageVideolistener held in listener. onCreateView inflates the layout and wires
 * the buttons in initButtons. Share calls onImageClick, collect calls onButtonTwoClick, download
 * calls onButtonFourClick, and report queues an ActionReport before calling onButtonThreeClick.
 * The download button stays only if videoDetail is set with a download flag above 0 before the
 * view is created, while listener is read at click time.
 */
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
import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.beans.ActionReport;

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

		shareLayout.setOnClickListener(new ShareClickListener(this));

		collectLayout.setOnClickListener(new CollectClickListener(this));

		// A null videoDetail or a flag of 0 or less removes the download button from its parent,
		// which must be a TableRow for the cast to hold.
		if(videoDetail!=null&&videoDetail.getDownLoadFlag()>0){
		downloadLayout.setOnClickListener(new DownloadClickListener(this));
		}else {
			TableRow tableRow = (TableRow) downloadLayout.getParent();
			tableRow.removeView(downloadLayout);
		}
		reportLayout.setOnClickListener(new ReportClickListener(this));
	}

	static class ShareClickListener
	    implements View.OnClickListener
	{

		  final VDButtonsFragment fragment;
		   ShareClickListener(VDButtonsFragment vdfragment)
		    {
		        super();
		        fragment = vdfragment;
		    }
	    @Override
	    public void onClick(View view)
	    {
	    	// With no listener set, share clicks are ignored; the other three buttons behave the
	    	// same way.
	    	if (fragment.listener != null) {
				fragment.listener.onImageClick(view);
			}
	    }
	}

	static class CollectClickListener
	    implements View.OnClickListener
	{

		  final VDButtonsFragment fragment;
		   CollectClickListener(VDButtonsFragment vdfragment)
		    {
		        super();
		        fragment = vdfragment;
		    }
	    @Override
	    public void onClick(View view)
	    {
	    	if (fragment.listener != null) {
				fragment.listener.onButtonTwoClick(view);
			} 
	    }
	}

	static class DownloadClickListener
	    implements View.OnClickListener
	{

		 final VDButtonsFragment fragment;
		   DownloadClickListener(VDButtonsFragment vdfragment)
		    {
		        super();
		        fragment = vdfragment;
		    }

	    @Override
	    public void onClick(View view)
	    {
	    	if (fragment.listener != null) {
				fragment.listener.onButtonFourClick(view);
			} 
	    }
	}

	static class ReportClickListener
	    implements View.OnClickListener
	{

		   final VDButtonsFragment fragment;
		   ReportClickListener(VDButtonsFragment vdfragment)
		    {
		        super();
		        fragment = vdfragment;
		    }
	    @Override
	    public void onClick(View view)
	    {
	    	if (fragment.listener != null) {
	    		// Needs videoDetail to be non-null once a listener is set; the report is queued on
	    		// the application before the callback runs.
	    		ActionReport ar=new ActionReport(13, fragment.videoDetail.getContentId());
				BaseApplication.getInstance().getActionReports().add(ar);
				fragment.listener.onButtonThreeClick(view);

			}
	    }
	}
}
