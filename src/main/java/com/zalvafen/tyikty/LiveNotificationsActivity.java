package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.GetLiveNotificationDesTask;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.NotificationBean;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播预告 list, opened from the notice title of the live tabs with that notice under
 * "ACTION_NOTIFICATION" (an InfoTitle). Its click parameter is the path of the list, which
 * GetLiveNotificationDesTask loads and hands to showNotification: a cover, a title and a
 * description per entry.
 */
public class LiveNotificationsActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private TextView emptyView;

	@Override
	protected void initView2() {
		activityName = LiveNotificationsActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_notifications);
		listView = (ListView) findViewById(R.id.live_notifications_list);
		emptyView = (TextView) findViewById(R.id.live_notifications_empty);
		findViewById(R.id.top_back_textview).setOnClickListener(this);

		InfoTitle notice = getIntent().getParcelableExtra("ACTION_NOTIFICATION");
		TextView titleView = (TextView) findViewById(R.id.top_title_textview);
		if (notice != null && !TextUtils.isEmpty(notice.getTitle())) {
			titleView.setText(notice.getTitle());
		} else {
			titleView.setText(R.string.live_notifications_title);
		}
		if (notice != null && !TextUtils.isEmpty(notice.getClickParam())) {
			Bundle params = new Bundle();
			params.putString("path", notice.getClickParam());
			new GetLiveNotificationDesTask(this).execute(params);
		} else {
			showNotification(null);
		}
	}

	public void showNotification(ArrayList<NotificationBean> notifications) {
		if (notifications == null || notifications.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(new NotificationAdapter(this, notifications));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_textview) {
			finish();
		}
	}

	static class NotificationAdapter extends com.zalvafen.tyikty.adapter.BaseAdapter {
		private Context context;
		private List<NotificationBean> items;

		NotificationAdapter(Context context, List<NotificationBean> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_live_notification, null);
			}
			NotificationBean item = items.get(position);
			MyImageView cover = (MyImageView) convertView.findViewById(R.id.live_notification_cover);
			if (TextUtils.isEmpty(item.getCover())) {
				cover.setVisibility(View.GONE);
			} else {
				cover.setVisibility(View.VISIBLE);
				cover.setImage(item.getCover());
			}
			((TextView) convertView.findViewById(R.id.live_notification_title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.live_notification_desc)).setText(item.getDescription());
			return convertView;
		}
	}
}
