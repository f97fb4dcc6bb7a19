package com.zalvafen.tyikty.fragment;

import android.view.View;

import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.utils.ULog;

/**
 * Click handler for one recommended item. It holds the bean the item view was built from.
 */
class VDRecommendFragment$4
  implements View.OnClickListener
{
  final VDRecommendFragment fragment;
  final VideoEntity.VidoeInfo.VideoBean videoBean;

  VDRecommendFragment$4(VDRecommendFragment fragment, VideoEntity.VidoeInfo.VideoBean videoBean)
  {
    this.fragment = fragment;
    this.videoBean = videoBean;
  }

  @Override
  public void onClick(View view)
  {
    // The listener is optional. With none set, a click only writes a log line.
    if (this.fragment.listener != null)
      this.fragment.listener.onItemClick(view, this.videoBean);
    ULog.info("view.setOnClickListener");
  }
}
