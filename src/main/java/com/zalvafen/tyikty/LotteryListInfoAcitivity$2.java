package com.zalvafen.tyikty;

import android.os.Bundle;
import android.widget.AbsListView;

import com.zalvafen.tyikty.asynctasks.GetLotteryListInfoBatchAsyncTask;

class LotteryListInfoAcitivity$2 implements AbsListView.OnScrollListener {

    final LotteryListInfoAcitivity activity;

    LotteryListInfoAcitivity$2(LotteryListInfoAcitivity lotterylistinfoacitivity) {
        activity = lotterylistinfoacitivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. A page is requested when scrolling stops on the last row,
        // footer included, or when the known total exceeds the loaded items.
        if (scrollState == 0 && (view.getLastVisiblePosition() == view
                .getCount() - 1 || LotteryListInfoAcitivity.totalCount > activity.items
                .size())) {
            Bundle b = new Bundle();
            b.putString("activityID", "91");
            // The page number is advanced before the request, so the static counter already names
            // the page being fetched.
            b.putInt("page", ++LotteryListInfoAcitivity.currentPage);
            b.putInt("psize", LotteryListInfoAcitivity.pageSize);
            new GetLotteryListInfoBatchAsyncTask(activity.context)
                    .execute(new Bundle[] { b });
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
