package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.fragment.LiveFragment$SetListViewControll;

class LiveDetailFragmentAdapter$1 implements LiveFragment$SetListViewControll {
    final LiveDetailFragmentAdapter adapter;

    LiveDetailFragmentAdapter$1(LiveDetailFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The top offset handed to the fragment is the value last given to setCurrentPosition.
     */
    @Override
    public int getTopOffset() {
        return adapter.getCurrentPosition();
    }
}
