package com.zalvafen.tyikty.fragment;

import android.view.View;

import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.beans.ActionReport;

/**
 * Report button handler. It records an ActionReport for the content, then forwards to
 * onButtonThreeClick.
 */
class VDButtonsFragment$4
    implements View.OnClickListener
{

	   final VDButtonsFragment fragment;
	   VDButtonsFragment$4(VDButtonsFragment vdfragment)
	    {
	        super();
	        fragment = vdfragment;
	    }
    @Override
    public void onClick(View view)
    {
    	if (fragment.listener != null) {
    		// The report is recorded only when a listener is set. videoDetail must be non-null
    		// here, or getContentId throws.
    		ActionReport ar=new ActionReport(13, fragment.videoDetail.getContentId());
			BaseApplication.getInstance().getActionReports().add(ar);
			fragment.listener.onButtonThreeClick(view);
			
		}
    }
}
