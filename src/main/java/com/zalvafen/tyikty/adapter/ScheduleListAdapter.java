package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.UtilOfTime;

import java.util.ArrayList;

/**
 * Adapter for the live schedule list. Each row shows a title, a start time and one action button
 * whose label comes from the item's product tag. HomeClickEvent later reads that label to decide
 * what a click does.
 */
public class ScheduleListAdapter extends android.widget.BaseAdapter implements
        View.OnClickListener {

    public static final String TAG = ScheduleListAdapter.class.getSimpleName();

    Context context;
    private ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList;
    /**
     * Index of the item started for playback, or -1 when none. HomeClickEvent sets it, and a row
     * tap on this same index does nothing.
     */
    int selectedPosition = -1;
    private Handler handler;
    String defaultLiveName;

    public ScheduleListAdapter(Context context,
            ArrayList<LiveScheduleEntity.LiveScheduleInfo> scheduleList) {

        this.context = context;
        this.scheduleList = scheduleList;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * HomeClickEvent uses defaultLiveName in reminder titles and toasts whenever an item has no
     * live name of its own.
     */
    public void setNameAndHandler(String defaultLiveName, Handler handler) {
        this.defaultLiveName = defaultLiveName;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of throwing.
        return scheduleList == null ? 0 : scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position yields null rather than an exception.
        if (scheduleList != null && position >= 0
                && position < scheduleList.size()) {
            return scheduleList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScheduleListAdapter$ItemHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_calendar_schedule_list, null);
            viewHolder = new ScheduleListAdapter$ItemHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScheduleListAdapter$ItemHolder) convertView.getTag();
        }
        // Unlike getItem, this indexes the list directly, so position must be below getCount.
        LiveScheduleEntity.LiveScheduleInfo info = scheduleList.get(position);

        // Recycled rows may have been hidden by the untagged branch below, so visibility is
        // restored on every bind.
        viewHolder.getButton().setVisibility(View.VISIBLE);
        // 直播\回看\直播预告处理
        if (!TextUtils.isEmpty(info.getProductTag())
                && info.getProductTag().equals("live")) {
            viewHolder.getButton().setText(
                    context.getResources().getString(R.string.live_text));
            viewHolder.getButton().setTextColor(
                    context.getResources().getColor(R.color.STYLE14));
            viewHolder.getButton().setBackgroundResource(
                    R.drawable.round_red_btn_bg);

        } else if (!TextUtils.isEmpty(info.getProductTag())
                && info.getProductTag().equals("backSee")) {
            viewHolder.getButton().setTextColor(
                    context.getResources().getColor(R.color.text_title));
            viewHolder.getButton().setBackgroundResource(
                    R.drawable.round_white_btn_border_bg);
            viewHolder.getButton().setText(
                    context.getResources().getString(R.string.look_back));
        } else if (!TextUtils.isEmpty(info.getProductTag())
                && info.getProductTag().equals("forcast")) {
            // The subscribed label needs both the live_remind flag and a matching stored message.
            // Otherwise the plain remind label shows.
            if (!TextUtils.isEmpty(info.getRemindFlag())
                    && info.getRemindFlag().equals("live_remind")) {
                // This key must match the description HomeClickEvent stores,
                // "<startTime>直播：<title>", or the lookup never finds the reminder.
                String description = info.getStartTime() + "直播："
                        + info.getTitle();
                boolean exists = Message.existsMessage(
                        context, description,
                        info.getLiveId());
                if (exists) {
                    viewHolder.getButton().setTextColor(
                            context.getResources().getColor(R.color.STYLE14));
                    viewHolder.getButton().setBackgroundResource(
                            R.drawable.round_red_btn_bg_selected);
                    viewHolder
                            .getButton()
                            .setText(
                                    context.getResources().getString(
                                            R.string.live_remind_subscribered));
                } else {
                    viewHolder.getButton().setTextColor(
                            context.getResources().getColor(R.color.STYLE14));
                    viewHolder
                            .getButton()
                            .setText(
                                    context.getResources().getString(
                                            R.string.live_remind));
                    viewHolder.getButton().setBackgroundResource(
                            R.drawable.round_red_btn_bg_selected);
                }
            } else {
                viewHolder.getButton().setText(
                        context.getResources().getString(R.string.live_remind));
                viewHolder.getButton().setTextColor(
                        context.getResources().getColor(R.color.STYLE14));
                viewHolder.getButton().setBackgroundResource(
                        R.drawable.round_red_btn_bg_selected);
            }
        } else {
            // 处理没有标示的数据
            viewHolder.getButton().setVisibility(View.GONE);
        }

        viewHolder.getTitleView().setText(info.getTitle());
        viewHolder.getTimeView().setText(
                UtilOfTime.formatTime(info.getStartTime()));

        // Fresh listeners on every bind give a recycled row this position's info, not the item it
        // first showed. The button and the whole row share the same handler.
        viewHolder.getButton()
                .setOnClickListener(
                        new ScheduleListAdapter$HomeClickEvent(this, viewHolder, info, position));
        viewHolder.getContainer().setOnClickListener(
                new ScheduleListAdapter$HomeClickEvent(this, viewHolder, info, position));

        return convertView;
    }

    @Override
    public void onClick(View v) {
    }
}
