package com.zalvafen.tyikty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvafen.tyikty.asynctasks.InfoListTask;
import com.zalvafen.tyikty.asynctasks.InfoPageTask;
import com.zalvafen.tyikty.asynctasks.InfoStaticTask;
import com.zalvafen.tyikty.asynctasks.InfoTitleListTask;
import com.zalvafen.tyikty.view.DialogFactory;

/**
 * Runs the loads for the activity. Message 1 fetches the next list page, 2 the title list, 3
 * static content and 4 the initial page.
 */
class InfoHomeActivity$1 extends Handler {

    InfoHomeActivity$1(InfoHomeActivity infohomeactivity) {
        activity = infohomeactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = new Bundle();
        switch (msg.what) {
        case 1:
            // While totalCount is -1 the first page is always requested. Once it is known, no
            // request is sent after infos reaches it.
            if (activity.infos.size() >= activity.totalCount && activity.totalCount != -1) {
                (new DialogFactory(activity)).showToast("\u6CA1\u6709\u66F4\u591A\u8D44\u8BAF", 0);
                break;
            }
            // Fixed page size of 10, with the page number taken from the activity.
            bundle.putInt("psize", 10);
            bundle.putInt("pno", activity.pageNo);
            if (activity.titles != null && activity.titles.size() > 0)
                bundle.putString("clickParam", activity.clickParam);
            (new InfoListTask(activity)).execute(new Bundle[] {
                bundle
            });
            break;
        case 2:
            (new InfoTitleListTask(activity)).execute(new String[] {
                activity.titlePath, activity.getIntent().getStringExtra("recommendid")
            });
            break;
        case 3:
            bundle.putString("path", activity.staticPath);
            bundle.putString("recommendid", activity.getIntent().getStringExtra("recommendid"));
            (new InfoStaticTask(activity)).execute(new Bundle[] {
                bundle
            });
            break;
        case 4:
            (new InfoPageTask(activity)).execute(new String[] {
                activity.path, activity.getIntent().getStringExtra("recommendid")
            });
            break;
        default:
            break;
        }
    }

    final InfoHomeActivity activity;
}
