package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

/**
 * Left bar of the phone player: screen lock (11), favourite (27), share (26), push to TV (18) and,
 * once the controller reports that the video can be bought, the order button (23 with the play
 * bundle). While the screen is locked only the lock button is shown.
 */
public class PhonePopupWindowLeftBar extends PopupWindow implements OnClickListener {

	/** 左栏宽度（dip） */
	private final int barWidth = 60;

	Context context;
	private LayoutInflater inflater;
	private PlayData playData;

	private ImageButton lockButton;
	private TextView favoriteView;
	private TextView shareView;
	private TextView pushView;
	private TextView payView;

	private BasePopupWindow controller = BasePopupWindow.getInstance();

	public PhonePopupWindowLeftBar(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		playData = PlayData.getInstance();
		View contentView = inflater.inflate(R.layout.leftbar_phone, null);
		initViews(contentView);
		setContentView(contentView);
	}

	private void initViews(View view) {
		setTouchable(true);
		view.setFocusableInTouchMode(true);
		lockButton = (ImageButton) view.findViewById(R.id.left_lock);
		favoriteView = (TextView) view.findViewById(R.id.left_favorite);
		shareView = (TextView) view.findViewById(R.id.left_share);
		pushView = (TextView) view.findViewById(R.id.left_push);
		payView = (TextView) view.findViewById(R.id.left_pay);
		lockButton.setOnClickListener(this);
		favoriteView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		pushView.setOnClickListener(this);
		payView.setOnClickListener(this);
	}

	/**
	 * The lock icon shows the lock state; the other buttons are hidden while locked.
	 */
	public void updateLockState() {
		boolean locked = playData.isLocked();
		lockButton.setSelected(locked);
		int visibility = locked ? View.GONE : View.VISIBLE;
		favoriteView.setVisibility(visibility);
		shareView.setVisibility(visibility);
		pushView.setVisibility(visibility);
		updatePayState();
	}

	/**
	 * The order button is shown only when the video can be bought and the screen is not locked.
	 */
	public void updatePayState() {
		payView.setVisibility(playData.isPayAvailable() && !playData.isLocked() ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * x and y are pixel offsets; the bar is centred vertically on the left edge.
	 */
	public void show(int x, int y) {
		@SuppressWarnings("deprecation")
		List<RunningTaskInfo> runningTasks = ((ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1);
		if (((runningTasks == null) || (runningTasks.size() <= 0) || runningTasks
				.get(0).topActivity
				.equals(((Activity) context).getComponentName()))
				&& (!((Activity) context).isFinishing())) {
			setWidth(Util.dipToPx(barWidth));
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.popup_background_left));
			showAtLocation(((Activity) context).getWindow().getDecorView(),
					Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y);
			update();
			favoriteView.setSelected(playData.isFavorite());
			updateLockState();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_lock:
			controller.postCommand(11, null);
			break;
		case R.id.left_favorite:
			controller.postCommand(27, null);
			break;
		case R.id.left_share:
			controller.postCommand(26, null);
			break;
		case R.id.left_push:
			controller.postCommand(18, null);
			break;
		case R.id.left_pay:
			// Command 23 runs the play authorisation, which leads to the order screens.
			Bundle bundle = playData.getBundle();
			if (bundle != null) {
				controller.postCommand(23, bundle);
			}
			break;
		default:
			break;
		}
	}
}
