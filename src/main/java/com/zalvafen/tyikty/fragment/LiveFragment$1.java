package com.zalvafen.tyikty.fragment;

import android.view.View;
import android.widget.AdapterView;

class LiveFragment$1 implements AdapterView.OnItemClickListener {
    final LiveFragment fragment;

    LiveFragment$1(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection moves only for non-forecast entries with a non-zero isrecord and a state of 1
        // or 2. Other taps are ignored.
        if (!fragment.isForecast(fragment.scheduleList, position)) {
            int isrecord = fragment.scheduleList.get(position).getIsrecord();
            int state = fragment.scheduleList.get(position).getState();
            if ((isrecord != 0) && ((state == 1) || (state == 2)))
                fragment.adapter.setSelectedPosition(position);
        }
    }


}
