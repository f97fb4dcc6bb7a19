/*
 * Lists winner entries, showing for each one its title, a status image chosen by end time, a live
 * name and an action button. getView inflates the row once, attaches a single WinnerClickListener
 * to the button and keeps the views in a WinnerListItemHolder tag. Each bind puts the current bean
 * on the button's tag, so the listener acts on whatever bean the recycled row now shows.
 * setWinners replaces the list and triggers a refresh.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.InteractiveEntity;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

public class InteractiveWinListAdapter extends BaseAdapter {
	private List<InteractiveEntity.InteractiveBean> winners;
	private final String tag = InteractiveWinListAdapter.class.getSimpleName();
	/**
	 * Package-visible so WinnerClickListener can start activities with it.
	 */
	Context context;

	public InteractiveWinListAdapter(Context context) {
		this.context = context;
	}

	public void setWinners(List<InteractiveEntity.InteractiveBean> winners) {
		ULog.debug("setWinnerListData() : "
				+ (winners == null ? null : winners.size()));
		this.winners = winners;
		notifyDataSetChanged();
	}

	public int getCount() {
		return winners != null ? winners.size() : 0;
	}

	public Object getItem(int position) {
		return winners == null ? null : winners.get(position);
	}

	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WinnerListItemHolder item = null;
		if (convertView == null) {
			item = new WinnerListItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.winner_list_item, null);
			item.titleView = (TextView) convertView
					.findViewById(R.id.winner_title);
			item.statusImage = (ImageView) convertView
					.findViewById(R.id.winner_status);
			item.liveNameView = (TextView) convertView
					.findViewById(R.id.winner_live_name);
			item.actionButton = (Button) convertView
					.findViewById(R.id.winner_action);
			// The listener is created only once per inflated row and holds no bean of its own. It
			// reads the bean from the button's tag when clicked.
			item.actionButton.setOnClickListener(new WinnerClickListener(this));
			convertView.setTag(item);
		} else {
			item = (WinnerListItemHolder) convertView.getTag();
		}
		InteractiveEntity.InteractiveBean bean = winners.get(position);

		ULog.debug(bean.toString());
		item.titleView.setText(bean.getTitle());
		// The result of Util.hasPassed on the end time picks between the two backgrounds.
		item.statusImage
				.setBackgroundResource(Util.hasPassed(bean.getEndTime()) ? R.drawable.lottery_start_btn_default
						: R.drawable.result_result_btn_default);
		item.liveNameView.setText(bean.getLiveName());
		// The tag must be updated on every bind, or clicks on a recycled row would act on the old
		// bean.
		item.actionButton.setTag(bean);
		return convertView;
	}
}
