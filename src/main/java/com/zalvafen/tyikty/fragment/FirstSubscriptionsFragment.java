/*
 * Shows a grid of newspaper subscription entries with a subscribe button, and builds the id string
 * that SubscribeClickListener sends. setData has to store the list and the selected flag before
 * onCreateView, because the adapter is built there from those two fields. Once the view exists,
 * refreshData swaps the list and redraws. The button is hidden whenever the list is null or empty,
 * both when the view is created and on each refresh.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans.Data;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.adp.FristSubscription_GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstSubscriptionsFragment extends Fragment
{
  private MyGridView gridView;

  private FristSubscription_GridViewAdapter adapter;
  private List<Data> dataList = new ArrayList<Data>();

  /**
   * Its handleMessage has no cases, so messages posted here do nothing.
   */
  public Handler handler = new FirstSubscriptionsHandler(this);

  private static final String TAG = FirstSubscriptionsFragment.class.getSimpleName();

  Context context;

  private View rootView;

  private Button subscribeButton;
  
  
  /**
   * Read only in onCreateView when the adapter is built; it stays null if setData was never
   * called.
   */
  private Boolean selected;

  // Comma-separated subject ids of all entries selected for subscription (type 1)
  public String getSubjectIds()
  {
    StringBuffer ids = new StringBuffer();
    if (dataList != null && dataList.size() > 0)
    {
      for (int i = 0; i < dataList.size(); i++)
      {
        Data curData = dataList.get(i);
        if (curData.getType() == 1 && !TextUtils.isEmpty(curData.getSubjectid()))
        {
          // The comma goes only between ids: for type-1 entries with ids 12 and 34 and a type-2
          // entry with 56, the result is "12,34"; with no type-1 entries it is the empty string.
          if (TextUtils.isEmpty(ids.toString()))
          {
            ids.append(curData.getSubjectid());
          }
          else
          {
            ids.append("," + curData.getSubjectid());
          }
        }
      }

    }

    return ids.toString();
  }

  public void refreshData(List<Data> dataList)
  {
    ULog.info("--> refreshAdapter");
    this.dataList = dataList;
    // The adapter is null until onCreateView has run; before that only the list is stored, and
    // onCreateView reads it later.
    if (this.adapter != null)
    {
      if (dataList == null || (dataList.size() < 1))
      {
        subscribeButton.setVisibility(View.GONE);
      }
      else
      {
        subscribeButton.setVisibility(View.VISIBLE);
      }
      this.adapter.notifyDataSetChanged();
      this.gridView.postInvalidate();
    }
  }

  public void setData(List<Data> dataList,Boolean selected)
  {
    // Empties the list that was held before, unless it is the one passed in, so any other holder of
    // that list sees it emptied too.
    if (this.dataList != null && this.dataList != dataList)
    {
      this.dataList.clear();
    }
    this.dataList = dataList;
    this.selected=selected;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // Kept for the adapter and for the toast shown by SubscribeClickListener.
    this.context = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ULog.debug("--> onCreateView");
    rootView = (LinearLayout) inflater.inflate(R.layout.buy_newspaper_main, container, false);
    gridView = (MyGridView) rootView.findViewById(R.id.buy_newspaper_gridview);
    subscribeButton = (Button) rootView.findViewById(R.id.subscriptions);
    // Built from whatever setData or refreshData stored last, so one of them must run before the
    // view is created for the grid to show entries.
    adapter = new FristSubscription_GridViewAdapter(context, dataList,selected);
    gridView.setOnScrollListener(null);
    gridView.setAdapter(adapter);
    if (dataList == null || (dataList.size() < 1))
    {
      subscribeButton.setVisibility(View.GONE);
    }
    else
    {
      subscribeButton.setVisibility(View.VISIBLE);
    }

    subscribeButton.setOnClickListener(new SubscribeClickListener(this));

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    ULog.debug("--> onViewCreated");
  }

  @Override
  public void onStart()
  {
    super.onStart();
    ULog.debug("--> onStart");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    ULog.debug("--> onResume");
    // Skipped when the view was never created; otherwise redraws the grid with the list's current
    // contents.
    if (this.adapter != null)
    {
      this.adapter.notifyDataSetChanged();
      this.gridView.postInvalidate();
    }

  }

  @Override
  public void setArguments(Bundle args)
  {
    super.setArguments(args);
  }
}
