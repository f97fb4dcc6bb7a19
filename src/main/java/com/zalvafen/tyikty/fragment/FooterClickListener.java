/*
 * Turns a tap on the footer into a call to the footer fragment's load listener, asking for a new
 * load.
 */
package com.zalvafen.tyikty.fragment;

import android.view.View;

class FooterClickListener implements View.OnClickListener{
	
	final FooterFragment fragment;

    FooterClickListener(FooterFragment footer){
       fragment = footer; 
    }
	@Override
	public void onClick(View v) {
	fragment.loadListener.onStartLoad();	
	}
}
