package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.beans.InfoTitle;

class LivePagerTabAdapter$3$1 implements Runnable {
    final LivePagerTabAdapter$3 task;

    LivePagerTabAdapter$3$1(LivePagerTabAdapter$3 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Shows the current title and advances the shared index, wrapping after the last, e.g. 0,
        // 1, 2, 0 for three titles.
        InfoTitle infoTitle = (InfoTitle)task.list.get(task.adapter.titleIndex);
        task.view.setText(infoTitle.getTitle());
        task.view.setTag(infoTitle);
        task.view.postInvalidate();
        if(task.adapter.titleIndex < -1 + task.list.size())
            task.adapter.titleIndex = 1 + task.adapter.titleIndex;
        else
        if(task.adapter.titleIndex >= -1 + task.list.size())
            task.adapter.titleIndex = 0;
    }
}
