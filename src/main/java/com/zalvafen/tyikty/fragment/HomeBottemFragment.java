/*
 * Inflates the home_bottem_fragment layout against the container without attaching it, and adds no
 * behaviour of its own.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;

public class HomeBottemFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v2 = inflater.inflate(R.layout.home_bottem_fragment, container, false);
        return v2;

    }
}
