/*
 * Handles a tap on the subscribe button: it takes the fragment's joined subject ids, shows a short
 * toast when none are selected, and otherwise sends them in a single Data through
 * SubcribeNewsPaperTask.
 */
package com.zalvafen.tyikty.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.asynctasks.SubcribeNewsPaperTask;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans.Data;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Toast;

class SubscribeClickListener
implements View.OnClickListener
{
    final FirstSubscriptionsFragment fragment;

    SubscribeClickListener(FirstSubscriptionsFragment paramFirstSubscriptionsFragment)
    {
        fragment = paramFirstSubscriptionsFragment;
    }

    @Override
    public void onClick(View paramView)
    {
      String ids = fragment.getSubjectIds();
      if (TextUtils.isEmpty(ids))
      {
        new DialogFactory(fragment.context).showToast("请先选择你需要订阅的早报", Toast.LENGTH_SHORT);
      }
      else
      {
        Data localData = new Data();
        // Type 2 marks the single record carrying all selected ids joined by commas, such as
        // "12,34", apart from the type-1 grid entries those ids came from.
        localData.setType(2);
        localData.setSubjectid(ids);
        new SubcribeNewsPaperTask(fragment.getActivity()).execute(new Data[] { localData });
      }
    }
}
