package com.zalvafen.tyikty.asynctasks;

import android.content.DialogInterface;

/**
 * 进度框关闭时取消任务
 */
class LoadLiveTabContentTask$1
  implements DialogInterface.OnDismissListener
{
  final LoadLiveTabContentTask task;

  LoadLiveTabContentTask$1(LoadLiveTabContentTask task)
  {
    this.task = task;
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    // Any dismissal of the dialog, including the one in onPostExecute, cancels the task.
    this.task.cancel(true);
  }
}
