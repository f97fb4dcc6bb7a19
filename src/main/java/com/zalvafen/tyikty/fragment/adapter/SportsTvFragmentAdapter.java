package com.zalvafen.tyikty.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * The activity tab (type 35) of LivePagerTabAdapter: the rows of SportsTvFragment, built into the
 * tab page's two containers instead of a fragment. Sports items (with a first picture) go into
 * the first container, TV items into the second; the page view itself needs nothing more. A reservable item (liveType 2) toggles its
 * reminder, any other item opens through the central click router.
 */
public class SportsTvFragmentAdapter {
	private Context context;
	private LinearLayout sportsContainer;
	private LinearLayout tvContainer;
	private LayoutInflater inflater;

	public SportsTvFragmentAdapter(Context context, View pageView, LinearLayout sportsContainer,
			LinearLayout tvContainer) {
		this.context = context;
		this.sportsContainer = sportsContainer;
		this.tvContainer = tvContainer;
		this.inflater = LayoutInflater.from(context);
	}

	public void setRecommendData(List<RecommendData> sportsItems, List<RecommendData> tvItems) {
		sportsContainer.removeAllViews();
		tvContainer.removeAllViews();
		for (RecommendData item : sportsItems) {
			addSportsItem(item);
		}
		for (RecommendData item : tvItems) {
			addTvItem(item);
		}
	}

	private void addSportsItem(RecommendData item) {
		View view = inflater.inflate(R.layout.fragment_recommend_sports_item, null);
		((TextView) view.findViewById(R.id.sport_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.recommend_sport_type)).setText(item.getPicturename1());
		((TextView) view.findViewById(R.id.recommend_sport_game)).setText(item.getPicturename2());
		if (!TextUtils.isEmpty(item.getPicture1())) {
			((MyImageView) view.findViewById(R.id.sport_vs_icon)).setImage(item.getPicture1());
		}
		if (!TextUtils.isEmpty(item.getPicture2())) {
			((MyImageView) view.findViewById(R.id.sport_vs)).setImage(item.getPicture2());
		}
		TextView timeView = (TextView) view.findViewById(R.id.sport_time);
		TextView actionButton = (TextView) view.findViewById(R.id.sport_close);
		bindState(item, actionButton, timeView);
		ItemClick click = new ItemClick(item, actionButton, timeView);
		view.findViewById(R.id.sport_link).setOnClickListener(click);
		actionButton.setOnClickListener(click);
		sportsContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void addTvItem(RecommendData item) {
		View view = inflater.inflate(R.layout.fragment_recommend_tv_item, null);
		((TextView) view.findViewById(R.id.tv_title_right)).setText(item.getTitle());
		TextView timeView = (TextView) view.findViewById(R.id.tv_intro);
		TextView buttonText = (TextView) view.findViewById(R.id.tv_present);
		ImageView iconView = (ImageView) view.findViewById(R.id.tv_close);
		// The reminder bell shows only for reservable items.
		iconView.setVisibility(item.getLiveType() == 2 ? View.VISIBLE : View.INVISIBLE);
		bindState(item, buttonText, timeView);
		ItemClick click = new ItemClick(item, buttonText, timeView);
		view.findViewById(R.id.tv_link).setOnClickListener(click);
		iconView.setOnClickListener(click);
		tvContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * liveType 1 is a replay, 2 a reservable program (booked when its reminder row exists), 0 one
	 * that is on now.
	 */
	private void bindState(RecommendData item, TextView button, TextView timeView) {
		if (item.getLiveType() == 1) {
			button.setText(context.getString(R.string.watch_a_back));
			timeView.setText(Util.formatReplayTime(item.getStartTime(), item.getEndTime()));
		} else if (item.getLiveType() == 2) {
			button.setText(isReminded(item) ? context.getString(R.string.cancel_order_watch)
					: context.getString(R.string.order_watch));
			timeView.setText(Util.formatLiveTime(item.getStartTime(), item.getEndTime()));
		} else if (item.getLiveType() == 0) {
			button.setText(context.getString(R.string.wait));
			timeView.setText(Util.formatLiveTime(item.getStartTime(), item.getEndTime()));
		}
	}

	/** The reminder row is keyed on this description, as SportsTvFragment writes it. */
	private static String reminderDescription(RecommendData item) {
		return item.getStartTime() + "直播：" + item.getTitle();
	}

	private boolean isReminded(RecommendData item) {
		return Message.existsMessage(context, reminderDescription(item), item.getLiveId());
	}

	private class ItemClick implements View.OnClickListener {
		final RecommendData item;
		final TextView button;
		final TextView timeView;

		ItemClick(RecommendData item, TextView button, TextView timeView) {
			this.item = item;
			this.button = button;
			this.timeView = timeView;
		}

		@Override
		public void onClick(View v) {
			if (item.getLiveType() == 2) {
				if (isReminded(item)) {
					Util.cancelLiveReminder(context, item);
					Message.deleteMessageById(context,
							Message.findMessageId(context, reminderDescription(item), item.getLiveId()));
				} else {
					Util.addLiveReminder(context, item);
				}
				bindState(item, button, timeView);
			} else {
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, Util.toBundle(item));
			}
		}
	}
}
