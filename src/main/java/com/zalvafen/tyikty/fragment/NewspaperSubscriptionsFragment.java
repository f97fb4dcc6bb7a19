/*
 * Shows newspaper items in a grid whose adapter also takes a subscribed flag. setItems stores the
 * flag and hands the list to refreshAdapter, which replaces the list reference instead of copying
 * it. Before onCreateView only the list and flag are stored, and onCreateView builds the first
 * adapter from them. After onCreateView each refresh builds a new adapter over the new list and
 * sets it on the grid. Grid taps are not acted on.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.adp.NewspaperSubscription_GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewspaperSubscriptionsFragment extends Fragment {
    private static final String TAG = NewspaperSubscriptionsFragment.class.getSimpleName();
    private View rootView;
    private Context context;
    private MyGridView gridView;
    private NewspaperSubscription_GridViewAdapter adapter;
    private List<NewsPaperSubBeans.Data> items = new ArrayList<>();
    /**
     * Stays null until setItems runs, and a null flag is passed on to the adapter as it is.
     */
    private Boolean subscribed;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }


    public void refreshAdapter(List<NewsPaperSubBeans.Data> nlist){
        ULog.debug("--> refreshAdapter");
        // Replaces the reference, so a caller's later changes to nlist reach this fragment's list
        // too.
        this.items = nlist;
        // A non-null adapter means onCreateView has run, so gridView exists as well.
        if (adapter != null){
            // Built anew because the old adapter was made over the old list reference.
            adapter = new NewspaperSubscription_GridViewAdapter(context,items,subscribed);
            gridView.setAdapter(adapter);
            gridView.postInvalidate();
        }

    }

    public void setItems(List<NewsPaperSubBeans.Data> list,Boolean sub){
        // Read when the adapter is created, so a call after onCreateView rebuilds the adapter
        // over the new list.
        this.subscribed = sub;
        refreshAdapter(list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ULog.info("--> onCreateView");
        rootView = (LinearLayout) inflater.inflate(
                R.layout.newspaper_grid_fragment, container,false);
        gridView = (MyGridView)rootView.findViewById(R.id.grid);
        // Uses whatever list and flag setItems left, or the empty list and a null flag if it was
        // never called.
        adapter = new NewspaperSubscription_GridViewAdapter(context,items,subscribed);
        gridView.setOnScrollListener(null);
        gridView.setAdapter(adapter);


        // Item clicks are ignored
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ULog.info("--> onResume");
        // Null only before onCreateView.
        if (adapter != null){
            adapter.notifyDataSetChanged();
            gridView.postInvalidate();
        }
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

    /**
     * The no-argument Handler binds to the looper of the thread that creates this fragment;
     * handleMessage reads what and does nothing else.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            final int what = msg.what;
        }
    };
}
