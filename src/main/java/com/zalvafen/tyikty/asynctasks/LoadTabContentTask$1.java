package com.zalvafen.tyikty.asynctasks;

import com.zalvafen.tyikty.db.LiveSchedule;

import java.util.ArrayList;

/**
 * 将请求到的节目单存入数据库
 */
class LoadTabContentTask$1
  implements Runnable
{
  final LoadTabContentTask task;
  final ArrayList infos;

  LoadTabContentTask$1(LoadTabContentTask task, ArrayList infos)
  {
    this.task = task;
    this.infos = infos;
  }

  @Override
  public void run()
  {
    // Runs on its own thread; reads the task's package-private mContext.
    LiveSchedule.insertLiveSchedules(this.task.mContext, this.infos);
  }
}
