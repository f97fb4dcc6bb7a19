/*
 * Shows a detail header for a video with title, synopsis, duration, play count, provider, product
 * package and cover image. The item comes from setDetailItem and must be set before onCreateView,
 * because bindViews reads it once when the view is inflated. Missing text fields fall back to
 * "未知", except the package, which keeps an empty value after its label.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.view.MyImageView;

public class VDTopHorizontalFragment extends Fragment
{
  private VideoDetailItem detailItem;

  public void setDetailItem(VideoDetailItem detailItem)
  {
    this.detailItem = detailItem;
  }
  private MyImageView coverImage;
  private TextView titleView;
  private TextView synopsisView;
  private TextView durationView;
  private TextView playCountView;
  private TextView providerView;
  private TextView packageView;

  private void bindViews(View view)
  {
    this.titleView = ((TextView)view.findViewById(2131231376));
    this.synopsisView = ((TextView)view.findViewById(2131231363));
    this.durationView = ((TextView)view.findViewById(2131231382));
    this.playCountView = ((TextView)view.findViewById(2131231383));
    this.providerView = ((TextView)view.findViewById(2131231384));
    this.packageView = ((TextView)view.findViewById(2131231385));
    this.coverImage = ((MyImageView)view.findViewById(2131231377));
    // Without an item, all widgets keep their layout defaults.
    if (this.detailItem == null)
      return;
    this.titleView.setText(this.detailItem.getTitle());
    String synopsis;
    if (this.detailItem.getDescription() == null)
      synopsis = "未知";
    else
      synopsis = this.detailItem.getDescription().trim().replace("　", "").replace(" ", "");
    this.synopsisView.setText("简介：" + synopsis);
    String duration;
    // The length is treated as seconds. 150 becomes "2分钟" because integer division drops the
    // remaining 30 seconds, and 45 stays "45秒钟".
    if (this.detailItem.getLength() >= 60)
      duration = this.detailItem.getLength() / 60 + "分钟";
    else
      duration = this.detailItem.getLength() + "秒钟";
    this.durationView.setText("时长：" + duration);
    // A negative count leaves this view with its layout text instead of a number.
    if (this.detailItem.getPlayCount() >= 0)
    {
      this.playCountView.setText("点击次数：" + this.detailItem.getPlayCount() + "次");
    }
    String provider;
    // Both null and empty names fall back to "未知".
    if ((this.detailItem.getCpname() != null) && (this.detailItem.getCpname().length() > 0))
      provider = this.detailItem.getCpname();
    else
      provider = "未知";
    this.providerView.setText("服务商：" + provider);
    if ((this.detailItem.getProductName() != null) && (this.detailItem.getProductName().length() > 0)){
      this.packageView.setText("产品包：" + this.detailItem.getProductName());
    }
    else {
		this.packageView.setText("产品包：");
	}
    // The cover is set only when the image URL is non-empty.
    if ((this.detailItem.getHimgM7() != null) && (this.detailItem.getHimgM7().length() > 0))
      this.coverImage.setImage(this.detailItem.getHimgM7());
    
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(2130903218, container, false);
    bindViews(view);
    return view;
  }
}
