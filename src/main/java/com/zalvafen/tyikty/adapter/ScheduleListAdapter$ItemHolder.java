package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

 /**
  * Caches a schedule row's subviews so lookups happen once per inflated view. It is stored as the
  * row's tag and reused when the row is recycled.
  */
 class ScheduleListAdapter$ItemHolder {
        private TextView titleView;
        private TextView timeView;
        private Button button;
        private LinearLayout container;
        final ScheduleListAdapter adapter;
        private View view;

        public ScheduleListAdapter$ItemHolder(ScheduleListAdapter adapter, View view1) {
            this.adapter = adapter;
            this.view = view1;
            bindViews();
        }

        /**
         * These ids must exist in listitem_calendar_schedule_list. A missing one leaves its field
         * null, and getView then fails when it sets that view.
         */
        private void bindViews() {
            titleView = (TextView) this.view
                    .findViewById(R.id.live_calendar_listitem_title);
            timeView = (TextView) this.view
                    .findViewById(R.id.live_calendar_listitem_time);
            button = (Button) this.view
                    .findViewById(R.id.live_calendar_listitem_live_category);
            container = (LinearLayout) this.view
                    .findViewById(R.id.live_calendar_listitem_container_layout);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public Button getButton() {
            return button;
        }

        public LinearLayout getContainer() {
            return container;
        }
    }
