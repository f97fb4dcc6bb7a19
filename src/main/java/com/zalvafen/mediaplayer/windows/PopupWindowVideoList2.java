/*
 * Episode picker anchored to the bottom right of the player. It lists PlayData's episodes,
 * highlights the current one and shows each episode's download status icon. Tapping another row
 * posts a play command carrying that episode's ids in PlayData's bundle; tapping a status icon
 * either posts a download command or shows a toast. While the window is shown, a ContentObserver
 * on the downloads URI reloads download status and refreshes the rows. Dismissing unregisters the
 * observer and posts view message 32, matching the 31 posted on display.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: PopupWindowVideoList2
 * @Description: 选集弹出框
 */
public class PopupWindowVideoList2 extends PopupWindow implements
		OnTouchListener {
	public static final String className = PopupWindowVideoList2.class
			.getName();
	Context context;
	LayoutInflater inflater;
	/**
	 * Window size as fractions of the screen: 1920×1080 gives (int)422.4 = 422 by (int)918.0 = 918
	 * px.
	 */
	private final float widthRatio = 0.22f;
	private final float heightRatio = 0.85f;
	private ListView listView;
	private ListAdapter adapter;
	PlayData playData = PlayData.getInstance();
	/**
	 * Compared with each row's parsed show number to pick the highlighted row.
	 */
	int currentNum;
	private int itemCount;
	private ArrayList<VideoDetailItem> items;
	BasePopupWindow popupManager = BasePopupWindow.getInstance();

	/**
	 * Its Handler binds to the constructing thread, so onChange runs there.
	 * deliverSelfNotifications lets changes made by this app trigger it too.
	 */
	ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Status is reloaded before the rows are redrawn, so the icons read the new values.
			popupManager.loadDownloadStatus();
			refreshItems();
		}
	};

	public PopupWindowVideoList2(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.download_window, null);
		setupWindow(contentView);
		loadItems();
		setContentView(contentView);
	}

	private void setupWindow(View contentView) {
		setTouchable(true);
		// Every touch on the window first reaches onTouch.
		setTouchInterceptor(this);
		contentView.setFocusableInTouchMode(true);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupManager.postViewMessage(32, null);
				context.getContentResolver().unregisterContentObserver(observer);
			}
		});
		listView = (ListView) contentView.findViewById(R.id.select_list);
	}

	/**
	 * Without episodes, items stays null and the adapter reports 0 rows.
	 */
	private void loadItems() {
		if(playData.hasEpisodes()){
			currentNum = playData.getCurrentEpisodeNum();
			items = playData.getEpisodes();
			if (items != null) {
				itemCount = items.size();
			}
		}
		adapter = new ListAdapter(this, context, items);
		listView.setAdapter(adapter);
	}

	final void hide() {
		dismiss();
	}

	public void refreshItems() {
		items = playData.getEpisodes();
		// Rows redraw from the list the adapter was given in loadItems.
		adapter.notifyDataSetChanged();
	}

	public void displayAt(int parentWidth, int parentHeigth) {
		ActivityManager activityManager = (ActivityManager) ((Activity) context).getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
		if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
			if (!runningTaskInfo.get(0).topActivity.equals(((Activity) context).getComponentName())) {
				return;
			}
		}
		if (((Activity) context).isFinishing()) {
			return;
		}
		// With BOTTOM|RIGHT gravity, these dp offsets are measured in from the right and bottom
		// edges.
		int x1 = Util.dipToPx(parentWidth);
		int y1 = Util.dipToPx(parentHeigth);
		this.setWidth((int) (Constants.screenWidth * widthRatio));
		this.setHeight((int) (Constants.screenHeight * heightRatio));
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ykb_bg));
		showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.RIGHT, x1, y1);
		this.update();
		popupManager.postViewMessage(31, null);
		// Registered on every display, with descendant URIs included; onDismiss unregisters it.
		context.getContentResolver().registerContentObserver(
				Downloads.contentUri, true, observer);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ULog.debug("onTouch arg1 = " + event);
		popupManager.postCommand(22, null);
		// Returning false lets the touch continue to normal handling after command 22 is posted.
		return false;
	}

	public class ListAdapter extends BaseAdapter {
		final PopupWindowVideoList2 list;
		ArrayList<VideoDetailItem> items;
		Context context;

		public ListAdapter(PopupWindowVideoList2 list, Context context, ArrayList items) {
			this.context = context;
			this.list = list;
			this.items = items;
		}

		public int getCount() {
			return items != null ? items.size() : 0;
		}

		/**
		 * Both return the position itself; rows are read straight from items.
		 */
		public Object getItem(int item) {
			return Integer.valueOf(item);
		}

		public long getItemId(int id) {
			return Integer.valueOf(id);
		}

		public View getView(final int i, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder(list);
				convertView = list.inflater.inflate(R.layout.select_item, null);
				// Row height is a tenth of 85% of the screen height: 1080 px gives (int)91.8 = 91.
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, (int)(Constants.screenHeight * 0.85 / 10.0)));
				holder.numberText = (TextView) convertView.findViewById(R.id.show_num);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.expicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The show number is parsed as an int; a non-numeric value throws
			// NumberFormatException.
			int showNum = Integer.valueOf(items.get(i).getShowNum())
					.intValue();

			if (showNum == list.currentNum) 
				holder.numberText.setTextColor(context.getResources().getColor(R.color.fuxia));
			else
				holder.numberText.setTextColor(context.getResources().getColor(R.color.white));

			holder.numberText.setText("第" + items.get(i).getShowNum() + "集");
			int status = items.get(i).getDownLoadStatus();
			// Status -2 hides the icon; -1, 3 and any other value each draw a different icon.
			if (status == -2) {
				holder.statusIcon.setVisibility(View.INVISIBLE);
			} else if (status == -1) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.drawable.icon_downloading);
			} else if (status == 3) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.drawable.icon_download_completed);
			} else {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.drawable.icon_download_paused);
			}
			
			// The current row is recognised by its highlight color, and tapping it does nothing,
			// not even hiding. Otherwise the window hides even when the bundle is null;
			// nextEpisode holds the list position i, not the show number.
			convertView.setOnClickListener(new OnClickListener(){

				public void onClick(View arg0) {
					ViewHolder holder = (ViewHolder) arg0.getTag();
					int x = holder.numberText.getCurrentTextColor();
					int y = context.getResources().getColor(R.color.fuxia);
					if (x!=y) {
					Bundle bundle = list.playData.getBundle();
					if (bundle != null) {
						VideoDetailItem tmpItem = items.get(i);
						bundle.putString("contentId",
								tmpItem.getContentId());
						bundle.putString("productId",
								tmpItem.getProductId());
						bundle.putString("title",
								tmpItem.getTitle());
						bundle.putBoolean("isRefreshExp", true);
						bundle.putInt("nextEpisode", i);
						list.popupManager.postCommand(23,
								bundle);
					}
					list.hide();
					}
				}

			});
			holder.statusIcon.setOnClickListener(new OnClickListener(){

				public void onClick(View arg0) {
					// Status is re-read at click time. -1 posts command 19 with the content id,
					// play type and show number; 3 and all other values only show a toast.
					int status = items.get(i).getDownLoadStatus();
					if(status == -1){
						final Bundle bundle = new Bundle();
						bundle.putString("contentId", items.get(i).getContentId());
						bundle.putString("ptype", list.playData.getPlayType());
						bundle.putString("indexid", items.get(i).getShowNum());
						list.popupManager.postCommand(19, bundle);
					}else if(status == 3){
						Toast.makeText(context, R.string.download_completed, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, R.string.tip_download_hint, Toast.LENGTH_SHORT).show();
					}

				}

			});
			return convertView;
		}

	}

	/**
	 * Caches a row's two views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		final PopupWindowVideoList2 list;

		public TextView numberText;
		public ImageView statusIcon;

		public ViewHolder(PopupWindowVideoList2 list) {
			this.list = list;
		}
	}


}
