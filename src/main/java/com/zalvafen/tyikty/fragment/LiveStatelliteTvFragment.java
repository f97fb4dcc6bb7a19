/*
 * Shows a list of RecommendData items for one live tab. onCreateView inflates the layout, finds
 * the list view and starts GetLiveStatelliteTvProgramTask, passing this fragment and a Bundle with
 * the tab's path under "path". refreshAdapter takes a list of items: the first call builds the
 * adapter and attaches it, and later calls put the new items into that same adapter and redraw.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.GetLiveStatelliteTvProgramTask;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.adapter.LiveStateLliteFragmentAdapter;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视直播-->卫视直播
 * <p/>
 * {@link GetLiveStatelliteTvProgramTask}
 */
public class LiveStatelliteTvFragment extends Fragment {
    private static final String TAG = LiveStatelliteTvFragment.class.getSimpleName();
    /**
     * 获取数据
     */
    public List<RecommendData> recommendList = new ArrayList<RecommendData>();
    private Context context;
    private ListView listView;
    private LiveStateLliteFragmentAdapter adapter;
    private View rootView;
    private LayoutInflater inflater;
    private NewLiveInteractNavigation.LiveInteractNewTab liveTab;

    public void setLiveTab(NewLiveInteractNavigation.LiveInteractNewTab liveTab) {
        this.liveTab = liveTab;
    }

    /**
     * 获取数据之后，刷新数据源
     */
    public void refreshAdapter(List<RecommendData> items) {
        ULog.debug("--> refreshAdapter");
        // Needs onCreateView to have run first, because listView and inflater are set there. The
        // first call builds the adapter from the context kept in onAttach.
        if (adapter == null) {
            //第一次显示，创建adapter
            adapter = new LiveStateLliteFragmentAdapter(context, inflater, items);
            listView.setAdapter(adapter);
        } else {
            //第一次显示之后，更新数据源，并重绘
            adapter.setItems(items);
            // The adapter is set again only if the list view holds a different one; otherwise
            // notifyDataSetChanged is enough to redraw the rows with the new items.
            if (listView.getAdapter() != adapter) {
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int msgWhat = msg.what;
            switch (msgWhat) {

                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ULog.info("--> onCreateView");

        this.inflater = inflater;
        // The root of fragment_live_state_llite_tv must be a LinearLayout, or this cast throws
        // ClassCastException.
        this.rootView = (LinearLayout) inflater.inflate(R.layout.fragment_live_state_llite_tv, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        //执行获取数据的task
        Bundle bundle = new Bundle();
        // liveTab must be set (setLiveTab) before the view is created; getPath() is called on it
        // with no null check.
        bundle.putString("path", liveTab.getPath());
        // The task receives the context stored in onAttach and this fragment, so onAttach must
        // come before onCreateView, as the fragment lifecycle ensures.
        new GetLiveStatelliteTvProgramTask(context, this).execute(bundle);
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
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
}
