/*
 * Shows a list of newspaper items and, on a tap, opens the download screen with the tapped item as
 * a parcelable extra. The fragment owns one list that its adapter is built over, so setData and
 * refreshAdapter change that list in place and then tell the adapter. The context comes from
 * onAttach and the views are built in onCreateView, which must run before clicks or notifications
 * can reach the adapter.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.DownloadAkPackageActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.NewspaperListViewAdapter;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListFragment extends Fragment {

    private View rootView;
    private Context context;
    private MyListView listView;
    private NewspaperListViewAdapter adapter;
    /**
     * Shared with the adapter from initView on, so it is only ever cleared and refilled, never
     * replaced.
     */
    List<NewsPaperSubBeans.Data> data = new ArrayList<NewsPaperSubBeans.Data>();


    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    private void initView()
    {
        listView = (MyListView)rootView.findViewById(R.id.listview);
        adapter = new NewspaperListViewAdapter(context, data);
        listView.setOnScrollListener(null);
        listView.setAdapter(adapter);

        // Opens the download screen for the tapped newspaper
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position indexes the same list the adapter shows, so a tapped row maps to
                // its item.
                NewsPaperSubBeans.Data it = data.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("DownloadAkPackageInfo", it);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), DownloadAkPackageActivity.class);
                // The result comes back to this fragment's onActivityResult, with request code 11.
                startActivityForResult(intent, 11);

            }

        });


    }

    public void refreshAdapter(List<NewsPaperSubBeans.Data> nlist){
        ULog.debug("--> refreshAdapter");
        setData(nlist);
    }

    public void setData(List<NewsPaperSubBeans.Data> list){
        // The items are copied into the fragment's own list, which the adapter is built over.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        // Before onCreateView there is no adapter yet; the items are still kept and show once
        // initView builds one.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for initView, since onAttach runs before onCreateView.
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ULog.info("--> onCreateView");


        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        rootView = (LinearLayout) inflater.inflate(
                R.layout.newspaper_list_fragment, container,false);

        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows on return, for example after the download screen closes.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }

    }
}
