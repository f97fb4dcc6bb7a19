package com.zalvafen.tyikty.view.adp;

import android.view.View;

import com.zalvafen.tyikty.asynctasks.SubcribeNewsPaperTask;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.view.DialogFactory;

/**
 * Tap handler for one subscribed newspaper. It sends the bound item to SubcribeNewsPaperTask.
 */
class NewspaperSubscription_GridViewAdapter$1
  implements View.OnClickListener
{
  final NewspaperSubscription_GridViewAdapter adapter;
  final NewsPaperSubBeans.Data item;

  NewspaperSubscription_GridViewAdapter$1(NewspaperSubscription_GridViewAdapter adapter, NewsPaperSubBeans.Data item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    // The last remaining subscription may not be removed.
    if ((this.adapter.lockLastItem.booleanValue()) && (this.adapter.items.size() < 2))
    {
      DialogFactory dialogFactory = new DialogFactory(this.adapter.context);
      dialogFactory.showToast("已订阅早报仅剩最后一条,不能删除!", 0);
      return;
    }
    // The task runs in the background, and this handler does not change the list itself.
    new SubcribeNewsPaperTask(this.adapter.context).execute(new NewsPaperSubBeans.Data[] { this.item });
  }
}
