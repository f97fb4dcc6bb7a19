package com.zalvafen.tyikty.fragment.adapter;

import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.utils.Util;

import java.util.Comparator;

/*
 * Start time comparator for comparison
 */
class NewVisionLiveInfoFragmentAdapter$1
  implements Comparator
{
  final NewVisionLiveInfoFragmentAdapter adapter;
  int firstStart, secondStart;

  NewVisionLiveInfoFragmentAdapter$1(NewVisionLiveInfoFragmentAdapter adapter)
  {
    this.adapter = adapter;
    this.firstStart = 0;
    this.secondStart = 0;
  }

  /**
   * Orders items ascending by the value Util.parseTimeToInt gives for the start time. Equal values
   * return 0, and because Collections.sort is stable they keep their relative order.
   */
  public int compareStartTime(RecommendData data1, RecommendData data2)
  {
    int firstStart = 0, secondStart = 0;
    if ((data1 != null) && (data1.getStartTime() != null) && (0 < data1.getStartTime().length()))
      firstStart = Util.parseTimeToInt(data1.getStartTime());
    if ((data2 != null) && (data2.getStartTime() != null) && (0 < data2.getStartTime().length()))
      secondStart = Util.parseTimeToInt(data2.getStartTime());
    if (firstStart == secondStart)
      return 0;
    if (firstStart > secondStart)
      return 1;
    return -1;
  }

  public int compare(Object first, Object second)
  {
    return compareStartTime((RecommendData)first, (RecommendData)second);
  }
}
