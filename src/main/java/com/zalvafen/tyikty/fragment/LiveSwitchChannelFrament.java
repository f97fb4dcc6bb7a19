/*
 * Shows every live channel returned by LiveChannels.getAllLiveChannels in a grid through
 * LiveSwitchChannelGridViewAdapter. setArguments keeps its bundle in a field, and that bundle goes
 * to the adapter when the adapter is first built. Later bundles reach an existing adapter through
 * updateAdapterBundle.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.db.LiveChannels;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.adp.LiveSwitchChannelGridViewAdapter;

import java.util.ArrayList;

public class LiveSwitchChannelFrament extends Fragment {

    private static final String TAG = LiveSwitchChannelFrament.class.getSimpleName();

    private Context context;
    
    private LayoutInflater inflater;
    
    private GridView gridView;
    
    private View rootView;
    
    private LiveSwitchChannelGridViewAdapter adapter;

    /**
     * Null until setArguments is called.
     */
    private Bundle arguments = null;

    /**
     * 更新适配器的参数
     */
    public void updateAdapterBundle(Bundle arguments) {
        // Before the first onCreateView there is no adapter, so the bundle is dropped here rather
        // than stored in arguments.
        if (adapter != null) {
            adapter.updateArguments(arguments);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ULog.info("--> onCreateView");
        this.inflater = inflater;

        // The root view, grid and adapter are built once; a later onCreateView returns the same
        // root, so the channel list is not read again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_fragment_item_view3, container, false);

            gridView = (GridView) rootView.findViewById(R.id.gridView);

            ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> channels = LiveChannels.getAllLiveChannels(context);

            adapter = new LiveSwitchChannelGridViewAdapter(context, channels, arguments);
            gridView.setAdapter(adapter);
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        ULog.info("--> onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        ULog.info("--> onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ULog.info("--> onViewCreated");
    }


    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // Kept in a field as well, because this copy is what the adapter receives when
        // onCreateView builds it.
        this.arguments = arguments;
    }
}
