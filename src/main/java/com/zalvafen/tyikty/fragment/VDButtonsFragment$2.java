package com.zalvafen.tyikty.fragment;

import android.view.View;

/**
 * Collect button handler that forwards to onButtonTwoClick. It does nothing when no listener is
 * set.
 */
class VDButtonsFragment$2
    implements View.OnClickListener
{

	  final VDButtonsFragment fragment;
	   VDButtonsFragment$2(VDButtonsFragment vdfragment)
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
