/*
 * Shows a header for a video detail item: title, host, region, last update time, type and a
 * full-width cover image. The item must be passed to setDetailItem before onCreateView, because
 * bindViews fills the views only once, during view creation. Without an item, the widgets keep
 * their layout defaults.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.text.ParseException;

public class VDTopFullFragment extends Fragment
{
  private VideoDetailItem detailItem;

  /**
   * Has no effect on a view that already exists; only the next bindViews call reads it.
   */
  public void setDetailItem(VideoDetailItem detailItem)
  {
    this.detailItem = detailItem;
  }
  private MyImageView coverImage;
  private TextView titleView;
  private TextView hostView;
  private TextView regionView;
  private TextView updateTimeView;
  private TextView typeView;

  private void bindViews(View view)
  {
    this.titleView = ((TextView)view.findViewById(2131231376));
    this.hostView = ((TextView)view.findViewById(2131231378));
    this.regionView = ((TextView)view.findViewById(2131231379));
    this.updateTimeView = ((TextView)view.findViewById(2131231380));
    this.typeView = ((TextView)view.findViewById(2131231381));
    this.coverImage = ((MyImageView)view.findViewById(2131231377));
    // Without an item, the views stay bound but unfilled.
    if (this.detailItem == null)
      return;
    this.titleView.setText(this.detailItem.getTitle());
    // A null host or region is shown as "未知" after the label.
    this.hostView.setText("主持人：" + (this.detailItem.getHost() != null ? this.detailItem.getHost() : "未知"));
    this.regionView.setText("地区：" + (this.detailItem.getOriginalCountry() != null ? this.detailItem.getOriginalCountry() : "未知"));
    try
    {
      // If formatUpdateTime throws ParseException, the stack trace is printed and this view keeps
      // its layout text. The fields after it are still filled.
      this.updateTimeView.setText("最新更新时间：" + (this.detailItem.getUpdatetime() != null ? Util.formatUpdateTime(this.detailItem.getUpdatetime()) : "未知"));
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    this.typeView.setText("类型：" + this.detailItem.getSubcategoryName());
    // The cover height is 226/480 of the screen width. With integer division, 1080 gives 244080 /
    // 480 = 508. getActivity is non-null here because this runs inside onCreateView.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getScreenWidth(getActivity()) * 226 / 480);
    this.coverImage.setLayoutParams(layoutParams);
    // The image is loaded only for a non-empty URL; otherwise the view keeps whatever the layout
    // shows.
    if ((this.detailItem.getHimgM7() != null) && (this.detailItem.getHimgM7().length() > 0))
      this.coverImage.setImage(this.detailItem.getHimgM7());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(2130903217, container, false);
    bindViews(view);
    return view;
  }
}
