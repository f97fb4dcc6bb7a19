package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

/**
 * Runs on the thread started by the click listener, so the push report does not block the UI
 * thread.
 */
class MessageListAdapter$2$1
  implements Runnable
{
  final MessageListAdapter$2 clickListener;

  MessageListAdapter$2$1(MessageListAdapter$2 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void run()
  {
    // Only TVException is caught, and the report result is only logged.
    try
    {
      ULog.debug("msg.getPushID()=" + this.clickListener.bean.getPushId());
      ULog.debug("pushReport--json=" + new HttpActions(this.clickListener.adapter.context).logForPush(this.clickListener.adapter.context, this.clickListener.bean.getPushId()));
    }
    catch (TVException e)
    {
      ULog.error("pushReport erroe=" + e.getMessage());
    }
  }
}
