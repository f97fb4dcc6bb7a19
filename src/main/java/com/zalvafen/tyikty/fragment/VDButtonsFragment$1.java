package com.zalvafen.tyikty.fragment;

import android.view.View;

/**
 * Share button handler that forwards to onImageClick. It does nothing when no listener is set.
 */
class VDButtonsFragment$1
    implements View.OnClickListener
{

	  final VDButtonsFragment fragment;
	   VDButtonsFragment$1(VDButtonsFragment vdfragment)
	    {
	        super();
	        fragment = vdfragment;
	    }
    @Override
    public void onClick(View view)
    {
    	if (fragment.listener != null) {
			fragment.listener.onImageClick(view);
		}
    }
}
