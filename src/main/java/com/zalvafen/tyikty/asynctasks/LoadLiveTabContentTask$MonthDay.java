package com.zalvafen.tyikty.asynctasks;

public class LoadLiveTabContentTask$MonthDay
{
  //日期
  int day;
  //月份
  int month;
  final LoadLiveTabContentTask task;

  public LoadLiveTabContentTask$MonthDay(LoadLiveTabContentTask task)
  {
    // Holds the owning task passed in at construction.
    this.task = task;
  }
}
