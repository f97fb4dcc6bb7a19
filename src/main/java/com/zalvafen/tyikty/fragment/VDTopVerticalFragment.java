/*
 * Shows a detail header for a video with title, director, cast, region, type, year and cover
 * image. A fifth line shows either the episode count or the duration, depending on displayMode.
 * Both setDetailItem and setDisplayMode must be called before onCreateView, since bindViews reads
 * them once at inflation. displayMode starts at 0, which selects the duration line.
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

public class VDTopVerticalFragment extends Fragment
{
  private VideoDetailItem detailItem;

  public void setDetailItem(VideoDetailItem detailItem)
  {
    this.detailItem = detailItem;
  }
  private MyImageView coverImage;
  private int displayMode;

  /**
   * Any value other than 3 shows the duration; the value is read only during bindViews.
   */
  public void setDisplayMode(int displayMode)
  {
    this.displayMode = displayMode;
  }
  private TextView titleView;
  private TextView directorView;
  private TextView castView;
  private TextView durationOrEpisodesView;
  private TextView regionView;
  private TextView typeView;
  private TextView yearView;

  private void bindViews(View view)
  {
    this.titleView = ((TextView)view.findViewById(2131231376));
    this.directorView = ((TextView)view.findViewById(2131231386));
    this.castView = ((TextView)view.findViewById(2131231387));
    this.durationOrEpisodesView = ((TextView)view.findViewById(2131231382));
    this.regionView = ((TextView)view.findViewById(2131231379));
    this.typeView = ((TextView)view.findViewById(2131231381));
    this.yearView = ((TextView)view.findViewById(2131231388));
    this.coverImage = ((MyImageView)view.findViewById(2131231377));
    // Without an item, the views keep their layout defaults.
    if (this.detailItem == null)
      return;
    this.titleView.setText(this.detailItem.getTitle());
    this.directorView.setText("导演：" + (this.detailItem.getDirector() != null ? this.detailItem.getDirector() : "未知"));
    this.castView.setText("主演：" + (this.detailItem.getCast() != null ? this.detailItem.getCast() : "未知"));
    String duration;
    // Computed in every mode but shown only when displayMode is not 3. 125 seconds gives "2分钟",
    // and 59 gives "59秒钟".
    if (this.detailItem.getLength() >= 60)
    {
      duration = this.detailItem.getLength() / 60 + "分钟";
    }
    else {
		duration = this.detailItem.getLength() + "秒钟";
	}
    // 显示模式为3时显示集数，否则显示时长
    if (this.displayMode == 3)
    {
      // A count of 0 is shown as "未知集"; any other count is shown as the number.
      this.durationOrEpisodesView.setText("集数：" + (this.detailItem.getNowseriescount() != 0 ? Integer.valueOf(this.detailItem.getNowseriescount()) : "未知集"));
    }
    else
    {
      this.durationOrEpisodesView.setText("时长：" + duration);
    }
    this.regionView.setText("地区：" + (this.detailItem.getOriginalCountry() != null ? this.detailItem.getOriginalCountry() : "未知"));
    this.typeView.setText("类型：" + (this.detailItem.getSubcategoryName() != null ? this.detailItem.getSubcategoryName() : "未知"));
    this.yearView.setText("上映：" + (this.detailItem.getReleasyear() != null ? this.detailItem.getReleasyear() : "未知年"));
    // Uses getImgM7 for the cover, and only when it is non-empty.
    if ((this.detailItem.getImgM7() != null) && (this.detailItem.getImgM7().length() > 0))
      this.coverImage.setImage(this.detailItem.getImgM7());
   
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(2130903219, container, false);
    bindViews(view);
    return view;
  }
}
