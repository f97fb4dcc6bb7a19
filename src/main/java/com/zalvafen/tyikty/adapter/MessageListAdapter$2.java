package com.zalvafen.tyikty.adapter;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

/**
 * Click handler for a message row's action button. It opens content through AreacodeFragmentUtil
 * according to the message type.
 */
class MessageListAdapter$2
  implements View.OnClickListener
{
  final MessageListAdapter adapter;
  final MessageBean bean;

  MessageListAdapter$2(MessageListAdapter adapter, MessageBean bean)
  {
    this.adapter = adapter;
    this.bean = bean;
  }

  @Override
  public void onClick(View view)
  {
    // The push report is sent only when a push id exists, on a new thread for each click.
    if ((this.bean != null) && (this.bean.getPushId() != null))
      new Thread(new MessageListAdapter$2$1(this)).start();
    // Type 0 forwards the message's own clickType and clickParam, with liveType fixed at 2. Type 2
    // forces clickType 0 and clickParam "1" and derives liveType from the start and end times.
    // Other types do nothing beyond the report.
    if ("0".equals(String.valueOf(this.bean.getType())))
    {
      Bundle bundle = new Bundle();
      bundle.putInt("clickType", this.bean.getClickType());
      bundle.putString("clickParam", this.bean.getClickParam());
      bundle.putString("contentId", this.bean.getContentId());
      bundle.putString("productId", this.bean.getProductId());
      bundle.putString("title", this.bean.getTitle());
      bundle.putString("liveName", this.bean.getLive_title());
      bundle.putInt("liveType", 2);
      bundle.putString("startTime", this.bean.getStartTime());
      bundle.putString("endTime", this.bean.getEndTime());
      AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
    }
    else if ("2".equals(String.valueOf(this.bean.getType())))
    {
      int i = Util.getLiveStatus(this.bean.getStartTime(), this.bean.getEndTime());
      Bundle bundle = new Bundle();
      bundle.putInt("clickType", 0);
      bundle.putString("clickParam", "1");
      bundle.putString("contentId", this.bean.getContentId());
      bundle.putString("productId", this.bean.getProductId());
      bundle.putString("title", this.bean.getTitle());
      bundle.putString("liveName", this.bean.getLive_title());
      bundle.putString("startTime", this.bean.getStartTime());
      bundle.putString("endTime", this.bean.getEndTime());
      bundle.putInt("liveType", i);
      AreacodeFragmentUtil.dealWithClickTypeNoHandler(this.adapter.context, bundle);
    }
  }
}
