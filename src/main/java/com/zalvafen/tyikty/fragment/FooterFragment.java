/*
 * Shows a footer labelled with the time of the last refresh and, when tapped, asks its load
 * listener for a new load through FooterClickListener.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.listener.StartLoadListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FooterFragment extends Fragment {
	public static String TAG = FooterFragment.class.getSimpleName();

	private View rootView;
	private TextView dateText;
	/**
	 * Null until code in this package sets it; a footer tap before that would throw.
	 */
	StartLoadListener loadListener = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_footer_fragment, null, false);
		dateText = (TextView) rootView.findViewById(R.id.footer_fragment_text);
		// The time is taken once, when the view is made, in the pattern year/month/day hour:minute
		// in the default time zone, so it only changes when the view is recreated.
		dateText.setText(getActivity().getString(R.string.last_refresh)
				+ new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System
						.currentTimeMillis())));
		rootView.setOnClickListener(new FooterClickListener(this));
		return rootView;
	}

}
