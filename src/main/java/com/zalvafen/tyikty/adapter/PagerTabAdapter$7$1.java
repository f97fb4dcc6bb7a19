package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.beans.InfoTitle;

/**
 * UI-thread step of the title rotation.
 */
class PagerTabAdapter$7$1 implements Runnable {

    final PagerTabAdapter$7 task;

    PagerTabAdapter$7$1(PagerTabAdapter$7 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Shows titles[titleIndex] and stores it as the view tag for the click handler, then
        // advances, wrapping to 0 after the last. Rotation starts only with a non-empty list.
        InfoTitle title = (InfoTitle) this.task.titles.get(this.task.adapter.titleIndex);
        this.task.titleView.setText(title.getTitle());
        this.task.titleView.setTag(title);
        this.task.titleView.postInvalidate();
        if (this.task.adapter.titleIndex < this.task.titles.size() - 1) {
            PagerTabAdapter pagerTabAdapter = this.task.adapter;
            pagerTabAdapter.titleIndex++;
        } else if (this.task.adapter.titleIndex >= this.task.titles.size() - 1) {
            this.task.adapter.titleIndex = 0;
        }
    }
}
