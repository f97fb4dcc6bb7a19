/*
 * Fills prebuilt home-screen layouts with live-program recommendations taken from a RecommendArea:
 * a seven-slot featured grid plus a child grid, a variety grid, and a vertical list of inflated
 * rows. Each bind path picks items from the area's data, classifies them with Util.getLiveType
 * from their start and end times, and stores that type back on the item with setLiveType. Views
 * then read the stored type to choose detail text, drawables and button labels. Type 2 items can
 * carry a reminder badge, shown when Message.existsMessage finds a message keyed by start time
 * plus title together with the live id. Clicks go through HomeClickEvent, which toggles reminders
 * for type 2 items and otherwise hands a bundle to AreacodeFragmentUtil.
 */
package com.zalvafen.tyikty.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.HomeLiveRecommendAdapter;
import com.zalvafen.tyikty.adapter.HomeVarietyAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.HomeRecommendView;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "ResourceAsColor" })
public class HomeLiveRecommendFragment {
	private final String tag = HomeLiveRecommendFragment.class.getSimpleName();
	// Package-private so HomeClickEvent can reach it through its fragment field for reminders,
	// message lookups and navigation.
	Context context;
	private LayoutInflater inflater;
	// Seven slot holders, filled by bindRecommendGrid; index 0 is the head slot and indexes 1 to 6
	// hold the items for recommend indexes 2 to 7.
	private HomeRecommendView[] recommendViews;

	public HomeLiveRecommendFragment(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	// Scans the whole list and looks only at items whose getIndex equals index and that have both
	// times. Each such item is classified and returned by priority: the first type 1 match returns
	// at once, otherwise the last type 2 match, otherwise the last type 0 match, otherwise null.
	// Example: two index-3 items of types 0 and 2 give the type 2 item. Matches of any other type
	// are never returned.
	private RecommendData findRecommendByIndex(List<RecommendData> list, int index) {
		RecommendData item = null;
		RecommendData item1 = null;
		RecommendData item2 = null;
		for (int i = 0; i < list.size(); i++) {
			item2 = list.get(i);

			// Only lower indexes are skipped, so items with a higher index still reach the
			// classification below and get their live type stored, but they can never match.
			if (item2.getIndex() < index) {
				continue;
			}

			if (TextUtils.isEmpty(item2.getStartTime()) || TextUtils.isEmpty(item2.getEndTime())) {
				continue;
			}

			int liveTpye = Util.getLiveType(item2.getStartTime(), item2.getEndTime());
			item2.setLiveType(liveTpye);
			// The type 1 return happens inside the loop, so later items in the list are not
			// classified once a live match is found.
			if (liveTpye == 1 && item2.getIndex() == index) {
				return item2;
			} else if (liveTpye == 2 && item2.getIndex() == index) {
				item1 = list.get(i);
			} else if (liveTpye == 0 && item2.getIndex() == index) {
				item = list.get(i);
			}

		}

		if (item1 != null) {
			return item1;
		} else if (item != null) {
			return item;
		}
		return null;
	}

	// The include found by resId must contain all six child ids; each view is cast to the widget
	// type that the holder setter expects.
	private HomeRecommendView createRecommendView(View view, int resId) {

		HomeRecommendView recommendView = new HomeRecommendView();

		View v = view.findViewById(resId);
		recommendView.setAlbumView((MyImageView) v.findViewById(R.id.item_cnrv_album));
		recommendView.setNameView((TextView) v.findViewById(R.id.item_cnrv_name));
		recommendView.setDetailView((TextView) v.findViewById(R.id.item_cnrv_detail));
		recommendView.setCountView((TextView) v.findViewById(R.id.item_cnrv_count));
		recommendView.setRecommendIconView((MyImageView) v.findViewById(R.id.item_cnrv_recommed));
		recommendView.setStateButton((Button) v.findViewById(R.id.item_cnrv_button));
		return recommendView;
	}

	// Slot 0 gets the item with index 1, and slots 1 to 6 get indexes 2 to 7, so the grid
	// positions are fixed by index rather than by list order.
	public void bindArea(View view, final RecommendArea area) {

		RecommendData recommendHead = findRecommendByIndex(area.getData(), 1);
		if (recommendHead != null) {
			// The area name on the head is later copied onto each grid item in bindRecommendGrid,
			// which is where the grid items get their area name.
			recommendHead.setAreaName(area.getAreaName());
		}
		List<RecommendData> list = new ArrayList<RecommendData>();
		// Always adds six entries, null where no item qualifies; for example list.get(0) holds
		// index 2 and list.get(5) holds index 7.
		for (int i = 2; i < 8; i++) {
			list.add(findRecommendByIndex(area.getData(), i));
		}
		ULog.log("size---->" + list.size());
		bindRecommendGrid(view, recommendHead, list, inflater);

		StringBuffer sb = new StringBuffer();
		if (area != null && area.getData().size() > 0) {
			for (int i = 0; i < area.getData().size(); i++) {
				sb.append(area.getData().get(i).getRecommendid() + ",");
			}
			sb.toString().substring(0, sb.toString().length() - 1);
		}

		MyGridView gv_area = (MyGridView) view.findViewById(R.id.home_recommend_fragment_gv_area);
		// Needs at least one child area, since get(0) on an empty children list throws. The click
		// handler below reads the same list, so positions line up with the adapter.
		gv_area.setAdapter(new HomeLiveRecommendAdapter(context, area.getChildren().get(0).getData()));
		gv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The bundle is built from the tapped child item, and its live id and position go
				// into the tracking event before navigation.
				Bundle args = Util.createBundle(area.getChildren().get(0).getData().get(position));
				//添加收集统计点 
				Util.trackEvent(10033,"新直播-"+area.getAreaName(),area.getChildren().get(0).getData().get(position).getLiveId()+"|position:"+ position);
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, args);
			}

		});
	}

	/**
	 * 节目推荐位数据绑定
	 * 
	 * @param view
	 * @param sub
	 * @param inflater
	 */
	public void bindRecommendGrid(View view, RecommendData sub, List<RecommendData> list, LayoutInflater inflater) {

		// The array order does not follow the include numbering: slots 0 to 6 map to includes 01,
		// 04, 05, 02, 06, 03, 07. For example, recommend index 5 is list entry 3, which goes to
		// slot 4, the include_06 view.
		recommendViews = new HomeRecommendView[7];
		recommendViews[0] = createRecommendView(view, R.id.home_recommend_item_include_01);
		recommendViews[1] = createRecommendView(view, R.id.home_recommend_item_include_04);
		recommendViews[2] = createRecommendView(view, R.id.home_recommend_item_include_05);

		recommendViews[3] = createRecommendView(view, R.id.home_recommend_item_include_02);
		recommendViews[4] = createRecommendView(view, R.id.home_recommend_item_include_06);

		recommendViews[5] = createRecommendView(view, R.id.home_recommend_item_include_03);
		recommendViews[6] = createRecommendView(view, R.id.home_recommend_item_include_07);

		// When no head item was found, slot 0 keeps whatever its layout shows and gets no click
		// listener.
		if (sub != null) {
			recommendViews[0].getAlbumView().setImage(sub.getCover());
			recommendViews[0].getNameView().setText(sub.getTitle());
			recommendViews[0].getNameView().setMaxEms(10);
			recommendViews[0].getCountView().setText(sub.getPlayCount() + "");
			recommendViews[0].getCountView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.photo), null, null, null);

			// Type 1 gets live-time text and the gq_now_live label; type 2 gets schedule text and
			// gq_to_live; every other type gets schedule text and gq_back.
			if (sub.getLiveType() == 1) {
				recommendViews[0].getDetailView().setText(Util.formatLiveTime(sub.getStartTime(), sub.getEndTime()));
				recommendViews[0].getDetailView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.calender), null, null, null);
				recommendViews[0].getStateButton().setText(context.getResources().getString(R.string.gq_now_live));
				recommendViews[0].getStateButton().setBackgroundResource(R.drawable.sub_where_read);

				// The recommend icon is made visible only for a non-empty icon; otherwise its
				// visibility is left as it was.
				if (sub.getIcon() != null && !sub.getIcon().equals("")) {
					recommendViews[0].getRecommendIconView().setVisibility(View.VISIBLE);
					recommendViews[0].getRecommendIconView().setImage(sub.getIcon());
				}
			} else if (sub.getLiveType() == 2) {
				recommendViews[0].getDetailView().setText(Util.formatScheduleTime(sub.getStartTime(), sub.getEndTime()));
				recommendViews[0].getDetailView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.calender), null, null, null);
				recommendViews[0].getStateButton().setText(context.getResources().getString(R.string.gq_to_live));
				recommendViews[0].getStateButton().setBackgroundResource(R.drawable.bg_channel_item_button_2);
				recommendViews[0].getRecommendIconView().setVisibility(View.INVISIBLE);
			} else {
				recommendViews[0].getDetailView().setText(Util.formatScheduleTime(sub.getStartTime(), sub.getEndTime()));
				recommendViews[0].getDetailView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.calender), null, null, null);
				recommendViews[0].getStateButton().setText(context.getResources().getString(R.string.gq_back));
				recommendViews[0].getStateButton().setBackgroundResource(R.drawable.bg_channel_item_button_2);
				recommendViews[0].getRecommendIconView().setVisibility(View.INVISIBLE);
			}
			// Grid clicks pass position 0 for the head and i + 1 for the other slots, matching the
			// recommendViews index.
			recommendViews[0].getAlbumView().setOnClickListener(new HomeClickEvent(this, sub, 10033, sub.getRecommendid(), 0));
		}

		for (int i = 0; i < list.size(); i++) {
			// The i < 6 guard keeps i + 1 inside the seven-slot array. Null entries leave their
			// slot untouched and without a listener.
			if (i < 6 && list.get(i) != null) {
				recommendViews[i + 1].getNameView().setText(list.get(i).getTitle());
				recommendViews[i + 1].getCountView().setText(list.get(i).getPlayCount() + "");
				recommendViews[i + 1].getCountView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.photo), null, null, null);
				recommendViews[i + 1].getAlbumView().setImage(list.get(i).getCover());

				if (list.get(i).getLiveType() == 1) {
					recommendViews[i + 1].getDetailView().setText(Util.formatLiveTime(list.get(i).getStartTime(), list.get(i).getEndTime()));
					recommendViews[i + 1].getDetailView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.calender), null, null, null);
					recommendViews[i + 1].getStateButton().setText(context.getResources().getString(R.string.gq_now_live));
					recommendViews[i + 1].getStateButton().setBackgroundResource(R.drawable.sub_where_read);

					if (list.get(i).getIcon() != null && !list.get(i).getIcon().equals("")) {
						recommendViews[i + 1].getRecommendIconView().setVisibility(View.VISIBLE);
						recommendViews[i + 1].getRecommendIconView().setImage(list.get(i).getIcon());
					}
				} else if (list.get(i).getLiveType() == 2) {
					recommendViews[i + 1].getDetailView().setText(Util.formatScheduleTime(list.get(i).getStartTime(), list.get(i).getEndTime()));
					recommendViews[i + 1].getDetailView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.calender), null, null, null);
					recommendViews[i + 1].getStateButton().setText(context.getResources().getString(R.string.gq_to_live));
					recommendViews[i + 1].getStateButton().setBackgroundResource(R.drawable.bg_channel_item_button_2);
					recommendViews[i + 1].getRecommendIconView().setVisibility(View.INVISIBLE);
				} else {
					recommendViews[i + 1].getDetailView().setText(Util.formatScheduleTime(list.get(i).getStartTime(), list.get(i).getEndTime()));
					recommendViews[i + 1].getDetailView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.calender), null, null, null);
					recommendViews[i + 1].getStateButton().setText(context.getResources().getString(R.string.gq_back));
					recommendViews[i + 1].getStateButton().setBackgroundResource(R.drawable.bg_channel_item_button_2);
					recommendViews[i + 1].getRecommendIconView().setVisibility(View.INVISIBLE);
				}

				// Copies the head's area name onto each grid item, so grid items get an area name
				// only when the head exists and carries one.
				if (sub != null && !TextUtils.isEmpty(sub.getAreaName())) {
					list.get(i).setAreaName(sub.getAreaName());
				}
				recommendViews[i + 1].getAlbumView().setOnClickListener(new HomeClickEvent(this, list.get(i), 10033, list.get(i).getRecommendid(), i + 1));

			}
		}
	}

	// Shows up to six items of any live type other than 0. badgeList collects positions in
	// varietyList of type 2 items that already have a stored reminder message, and the adapter
	// receives these positions.
	public void bindVarietyList(View view, RecommendArea area) {

		ArrayList<RecommendData> varietyList = filterRecommendList(area.getData(), 6, -1);

		MyGridView gridView = (MyGridView) view.findViewById(R.id.id_variety_gv);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 背景透明选择器

		ArrayList<Integer> badgeList = new ArrayList<Integer>();
		String message = null;
		for (int i = 0; i < varietyList.size(); i++) {

			// The message key is built the same way as in the badge helpers and in
			// HomeClickEvent.onClick, so all of them look up the same stored entry.
			message = varietyList.get(i).getStartTime() + "直播：" + varietyList.get(i).getTitle();
			if (varietyList.get(i).getLiveType() == 2) {
				boolean exists = Message.existsMessage(context, message, varietyList.get(i).getLiveId());
				if (exists) {
					badgeList.add(i);
				}
			}

		}

		gridView.setAdapter(new HomeVarietyAdapter(context, varietyList, badgeList, area.getAreaName()));
	}

	/**
	 * 绑定直播列表项
	 * 
	 * @param view
	 * @param area
	 */
	@SuppressLint("ResourceAsColor")
	public void bindLiveList(View view, RecommendArea area) {

		// Head rows come from the area's own data (up to three) and body rows from the first
		// child's data (up to four); both skip type 0. The child list needs at least one child.
		List<RecommendData> headList = filterRecommendList(area.getData(), 3, -1);

		List<RecommendData> list = filterRecommendList(area.getChildren().get(0).getData(), 4, -1);

		// Rows are appended to the layout and existing children are not removed.
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.home_channel_live_list);
		View item1 = null;
		for (int i = 0; i < headList.size(); i++) {

			item1 = View.inflate(context, R.layout.item_channel_live_recommend, null);
			TextView titleSticker = (TextView) item1.findViewById(R.id.item_channel_live_recommend_sticker);

			// Mode 0 draws the head style, which needs the TextView sticker as its badge; the
			// image badge is passed as null because mode 0 never reads it.
			bindItemView(item1, headList.get(i), 0, titleSticker, null);
			linearLayout.addView(item1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The area name is set before the click listener is built, so the bundle and the
			// tracking event built from this item can use it.
			headList.get(i).setAreaName(area.getAreaName());
			String message = headList.get(i).getStartTime() + "直播：" + headList.get(i).getTitle();
			if (headList.get(i).getLiveType() == 2) {
				boolean exists = Message.existsMessage(context, message, headList.get(i).getLiveId());
				if (exists) {
					// setBadgeText repeats the same type and lookup checks, so the result is the
					// same as calling it without this guard.
					setBadgeText(item1, titleSticker, headList.get(i));
				}
			}

			// Head rows use the TextView overload so that a click can update or reset the text
			// sticker.
			item1.setOnClickListener(new HomeClickEvent(this, headList.get(i), 10035, item1, titleSticker));
		}

		for (int i = 0; i < list.size(); i++) {
			item1 = View.inflate(this.context, R.layout.item_channel_live_recommend, null);
			ImageView imageSticker = (ImageView) item1.findViewById(R.id.item_channel_live_recommend_sticker1);

			// Mode 1 draws the body style and needs the image sticker; the text badge is null
			// here.
			bindItemView(item1, list.get(i), 1, null, imageSticker);

			linearLayout.addView(item1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			list.get(i).setAreaName(area.getAreaName());
			String message = list.get(i).getStartTime() + "直播：" + list.get(i).getTitle();
			if (list.get(i).getLiveType() == 2) {
				boolean exists = Message.existsMessage(context, message, list.get(i).getLiveId());
				if (exists) {
					setBadgeImage(item1, imageSticker, list.get(i));
				}
			}
			item1.setOnClickListener(new HomeClickEvent(this, list.get(i), 10035, item1, imageSticker));
		}

	}

	/**
	 * Shows the reminder bell on an upcoming item that already has a stored message.
	 */
	private void setBadgeImage(View view, ImageView sticker, RecommendData channeData) {
		// Same key format as every other reminder lookup in this class.
		String message = channeData.getStartTime() + "直播：" + channeData.getTitle();
		// Repeats the type and lookup check, so it is safe to call on any item; if nothing
		// matches, the sticker is left as it is and is not hidden.
		if (channeData.getLiveType() == 2) {
			if (Message.existsMessage(context, message, channeData.getLiveId())) {
				sticker.setVisibility(View.VISIBLE);
				sticker.setBackgroundResource(R.drawable.sub_yellow_alert);
				sticker.setImageResource(R.drawable.bell);
			}
		}
	}

	// Text-sticker version of setBadgeImage for head rows: on a stored reminder it shows the
	// sticker with the message_subscribed text in black.
	@SuppressLint("ResourceAsColor")
	private void setBadgeText(View view, TextView sticker, RecommendData channeData) {
		String message = channeData.getStartTime() + "直播：" + channeData.getTitle();
		if (channeData.getLiveType() == 2) {
			if (Message.existsMessage(context, message, channeData.getLiveId())) {
				sticker.setVisibility(View.VISIBLE);
				sticker.setBackgroundResource(R.drawable.sub_yellow_alert);
				sticker.setText(R.string.message_subscribed);
				sticker.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
	}

	// Puts a newline between characters but not after the last one, so "abc" becomes "a\nb\nc" and
	// an empty title gives an empty string.
	private String toVerticalText(String title) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < title.length(); i++) {
			if (i == title.length() - 1) {
				builder.append(title.charAt(i));
			} else {
				builder.append(title.charAt(i) + "\n");

			}
		}
		return builder.toString();
	}

	// Clamps count to the list size and walks every element. It skips nulls, items missing either
	// time, and everything once count items are collected. Every remaining item gets its live type
	// computed and stored.
	private ArrayList<RecommendData> filterRecommendList(List<RecommendData> arrList, int count, int livetype) {

		ArrayList<RecommendData> retList = new ArrayList<RecommendData>();

		if (arrList.size() < count) {
			count = arrList.size();
		}
		int index = 0;
		for (int k = 0; k < arrList.size(); k++) {
			index = k;
			RecommendData findRecommend = arrList.get(index);

			if (findRecommend == null) {
				continue;
			}
			if (retList == null) {
				continue;
			}
			if (retList.size() >= count) {
				continue;
			}
			if (TextUtils.isEmpty(findRecommend.getStartTime()) || TextUtils.isEmpty(findRecommend.getEndTime())) {
				continue;
			}
			int liveTpye = Util.getLiveType(findRecommend.getStartTime(), findRecommend.getEndTime());
			findRecommend.setLiveType(liveTpye);

			// With -1 the list order is kept and any type other than 0 is accepted. Example: count
			// 3 and types 0,1,2,2,1 give the items of types 1,2,2.
			if (livetype == -1) {
				if (liveTpye != 0) {
					retList.add(findRecommend);
				}
				continue;
			} else if (livetype == 0) {
				// stepping the loop back makes the current item be checked again
				if (findRecommend.getIndex() > retList.size() + 2 || findRecommend.getIndex() == 7) {
					if (findRecommend.getIndex() == 7) {
						if (liveTpye == 1) {
							retList.add(findRecommend);
						} else if (retList.size() == 4) {
							retList.add(arrList.get(index - 1));
							k--;
						} else if (arrList.size() - 1 == index && retList.size() < count) {
							retList.add(findRecommend);
						}
					} else {
						if (arrList.get(index - 1) != null) {
							retList.add(arrList.get(index - 1));
							k--;
						}
					}
				} else {
					// Outside the index-7 and high-index cases, only a type 1 item whose index
					// equals the current result size plus 2 is taken, so the first item accepted
					// here must have index 2.
					if (liveTpye == 1) {
						if (findRecommend.getIndex() == retList.size() + 2) {
							ULog.log("item-->" + findRecommend.getTitle());
							retList.add(findRecommend);
						}

					}
				}

				continue;
			}
		}

		return retList;

	}

	// checked 0 shows the head block and hides the body; checked 1 does the reverse. The head mode
	// writes to badge and the body mode writes to imageBadge, so the caller must pass the matching
	// one. Live types other than 1 and 2 leave the time and label views unchanged.
	private void bindItemView(View view, RecommendData channel, int checked, TextView badge, ImageView imageBadge) {
		LinearLayout linearHead = (LinearLayout) view.findViewById(R.id.item_channel_live_recommend_head);
		RelativeLayout RelativeBady = (RelativeLayout) view.findViewById(R.id.item_channel_live_recommend_body);
		if (checked == 0) {
			linearHead.setVisibility(View.VISIBLE);
			RelativeBady.setVisibility(View.GONE);
			MyImageView albumLeft = (MyImageView) view.findViewById(R.id.item_channel_live_recommend_album1);
			MyImageView albumRight = (MyImageView) view.findViewById(R.id.item_channel_live_recommend_album2);
			// Both pictures are set only when both are present and the second is non-empty;
			// otherwise the album views keep their previous images.
			if (channel.getPicture1() != null && channel.getPicture2() != null && !channel.getPicture2().equals("")) {

				albumLeft.setImage(channel.getPicture1());
				albumRight.setImage(channel.getPicture2());
			}
			TextView name = (TextView) view.findViewById(R.id.item_channel_live_recommend_name);
			TextView nameLeft = (TextView) view.findViewById(R.id.item_channel_live_recommend_name1);
			TextView playTime = (TextView) view.findViewById(R.id.item_channel_live_recommend_playtime);
			TextView nameRight = (TextView) view.findViewById(R.id.item_channel_live_recommend_name2);
			// The head title is stacked one character per line by toVerticalText, which throws on
			// a null title.
			name.setText(toVerticalText(channel.getTitle()));

			nameLeft.setText(channel.getPicturename1());
			nameRight.setText(channel.getPicturename2());

			if (channel.getLiveType() == 1) {
				playTime.setText(Util.formatLiveTime(channel.getStartTime(), channel.getEndTime()));
				badge.setText(context.getResources().getString(2131559101));
				badge.setBackgroundResource(2130837884);
				badge.setTextColor(Color.WHITE);
			} else if (channel.getLiveType() == 2) {
				playTime.setText(Util.formatUpcomingTime(channel.getStartTime(), channel.getEndTime()));

				// Uses the same string id that resetState applies after a reminder is removed, so
				// a cleared reminder looks like a fresh type 2 head row.
				badge.setText(context.getResources().getString(2131559102));
				badge.setBackgroundResource(R.drawable.btn_blue);
				badge.setTextColor(Color.BLACK);
			}
		} else if (checked == 1) {
			linearHead.setVisibility(View.GONE);
			RelativeBady.setVisibility(View.VISIBLE);

			TextView type = (TextView) view.findViewById(R.id.item_channel_live_recommend_title);
			Button button = (Button) view.findViewById(R.id.item_channel_live_recommend_state);
			TextView tv_playtime = (TextView) view.findViewById(R.id.item_channel_live_recommend_playtime1);
			type.setText("【" + channel.getMatchType() + "】" + channel.getTitle());
			if (channel.getLiveType() == 1) {
				tv_playtime.setText(Util.formatLiveTime(channel.getStartTime(), channel.getEndTime()));
				button.setText(context.getResources().getString(R.string.gq_now_live));
				button.setTextColor(Color.WHITE);
				button.setBackgroundResource(R.drawable.bg_channel_item_button_3);
				RelativeBady.setBackgroundColor(Color.WHITE);
				// Type 1 rows hide the bell sticker; type 2 rows show it, and setBadgeImage later
				// swaps in the bell drawable when a reminder exists.
				imageBadge.setVisibility(View.INVISIBLE);
			} else if (channel.getLiveType() == 2) {
				tv_playtime.setText(Util.formatUpcomingTime(channel.getStartTime(), channel.getEndTime()));

				button.setText(context.getResources().getString(R.string.gq_to_live));
				button.setBackgroundResource(2130837888);
				button.setTextColor(Color.LTGRAY);
				imageBadge.setVisibility(View.VISIBLE);
			}
		}

	}

	// Three constructors cover head rows (TextView sticker), body rows (ImageView sticker) and
	// grid slots (recommend id and position). Each builds its navigation bundle once from the item
	// with Util.createBundle.
	static class HomeClickEvent implements android.view.View.OnClickListener {
		private Bundle args;
		private RecommendData data;
		private View view;
		private ImageView imageView;
		private TextView textView;

		private String recommendId;
		private int position;
		private int eventId;
		/**
		 * Gives the listener access to the owning object's context and to its badge helpers.
		 */
		final HomeLiveRecommendFragment fragment;

		public HomeClickEvent(HomeLiveRecommendFragment fragment, RecommendData data, int eventId, View view, ImageView imageView) {
			this.fragment = fragment;
			this.args = null;
			this.data = null;
			this.view = null;
			this.imageView = null;
			this.textView = null;
			this.args = Util.createBundle(data);
			this.data = data;
			this.eventId = eventId;
			this.imageView = imageView;
			this.view = view;
		}

		public HomeClickEvent(HomeLiveRecommendFragment fragment, RecommendData data, int eventId, View view, TextView textView) {
			this.fragment = fragment;
			this.args = null;
			this.data = null;
			this.view = null;
			this.imageView = null;
			this.textView = null;
			this.args = Util.createBundle(data);
			this.data = data;
			this.eventId = eventId;
			this.textView = textView;
			this.view = view;
		}

		public HomeClickEvent(HomeLiveRecommendFragment fragment, RecommendData data, int eventId, String recommendId, int position) {
			this.fragment = fragment;
			this.args = null;
			this.data = null;
			this.view = null;
			this.imageView = null;
			this.textView = null;
			this.args = Util.createBundle(data);
			this.data = data;
			this.eventId = eventId;
			this.recommendId = recommendId;
			this.position = position;
		}

		/**
		 * Runs after a reminder is removed. Either sticker may be null; grid-slot listeners pass
		 * neither, so nothing changes for them.
		 */
		private void resetState(ImageView imageView, TextView textView) {
			if (imageView != null) {
				imageView.setBackgroundResource(R.drawable.btn_blue);
				imageView.setImageResource(R.drawable.bell_clicked);
			}

			if (textView != null) {
				textView.setBackgroundResource(R.drawable.btn_blue);
				textView.setText(2131559102);
				textView.setTextColor(Color.BLACK);
			}
		}

		@Override
		public void onClick(View v) {
			String message = data.getStartTime() + "直播：" + data.getTitle();

			//添加收集统计点 
			Util.trackEvent(eventId,"新直播-"+data.getAreaName(),data.getTitle());
			
			// getLiveType here is the value stored at bind time, not a value recomputed now.
			if (data.getLiveType() == 2 && Message.existsMessage(fragment.context, message, data.getLiveId())) {

				Util.removeLiveReminder(fragment.context, data);
				resetState(imageView, textView);

			} else if (data.getLiveType() == 2) {
				Util.addLiveReminder(fragment.context,data);
				
				// The type is recomputed from the same start and end times, and the bundle is
				// updated before it is handed to AreacodeFragmentUtil.
				int liveType = Util.getLiveType(data.getStartTime(), data.getEndTime());
				// type 2 is passed on as type 1
				args.putInt("liveType", liveType == 2 ? 1 : liveType);
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.context, args);
				// The badge helpers query Message again, so the badge appears only if that lookup
				// now finds the reminder message.
				if (view != null && imageView != null) {
					fragment.setBadgeImage(view, imageView, data);
				} else if (view != null && textView != null) {
					// Head rows carry a TextView sticker; grid-slot listeners have no view, so
					// neither branch runs for them.
					fragment.setBadgeText(view, textView, data);
				}
			} else {
				// Types other than 2 only navigate, using the bundle built when the listener was
				// created.
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.context, args);
			}

		}

	}

}
