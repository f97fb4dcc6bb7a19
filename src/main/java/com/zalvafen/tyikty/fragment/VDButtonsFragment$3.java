package com.zalvafen.tyikty.fragment;

import android.view.View;

/**
 * Download button handler that forwards to onButtonFourClick. It is attached only when the
 * download flag is above zero.
 */
class VDButtonsFragment$3
    implements View.OnClickListener
{

	 final VDButtonsFragment fragment;
	   VDButtonsFragment$3(VDButtonsFragment vdfragment)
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
