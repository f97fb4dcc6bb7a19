package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.Mediaplayer.VIDEOSIZESTATE;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

/**
 * Settings popup of the phone player: picture size, original (keeps the video's aspect ratio) or
 * full (fills the screen). The choice is applied to the player at once and the top bar's size
 * label is refreshed.
 */
public class PhonePopupWindowSetting extends PopupWindow implements OnClickListener {

	/** Same ratio as the bottom bar, whose top edge this popup sits on. */
	private final float bottomBarRatio = 0.15f;
	/** 宽度（dip） */
	private final int popupWidth = 120;

	private Context context;
	private LayoutInflater inflater;
	private Mediaplayer player;

	private Button originalButton;
	private Button fullButton;

	private BasePopupWindow controller = BasePopupWindow.getInstance();

	public PhonePopupWindowSetting(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		player = Mediaplayer.getInstance();
		View contentView = inflater.inflate(R.layout.setting_phone, null);
		setTouchable(true);
		contentView.setFocusableInTouchMode(true);
		originalButton = (Button) contentView.findViewById(R.id.setting_original_size);
		fullButton = (Button) contentView.findViewById(R.id.setting_full_size);
		originalButton.setOnClickListener(this);
		fullButton.setOnClickListener(this);
		setContentView(contentView);
	}

	/**
	 * The current size is highlighted.
	 */
	private void updateSelection() {
		VIDEOSIZESTATE state = player.getVideoSizeState();
		originalButton.setSelected(state == VIDEOSIZESTATE.ORIGINAL);
		fullButton.setSelected(state == VIDEOSIZESTATE.FULL);
	}

	public void show() {
		@SuppressWarnings("deprecation")
		List<RunningTaskInfo> runningTasks = ((ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1);
		if (((runningTasks == null) || (runningTasks.size() <= 0) || runningTasks
				.get(0).topActivity
				.equals(((Activity) context).getComponentName()))
				&& (!((Activity) context).isFinishing())) {
			setWidth(Util.dipToPx(popupWidth));
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.rate_setting_bg));
			showAtLocation(((Activity) context).getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.RIGHT, 0,
					(int) (Constants.screenHeight * bottomBarRatio));
			update();
			updateSelection();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_original_size:
			player.setVideoSizeState(VIDEOSIZESTATE.ORIGINAL);
			break;
		case R.id.setting_full_size:
			player.setVideoSizeState(VIDEOSIZESTATE.FULL);
			break;
		default:
			return;
		}
		updateSelection();
		controller.updateTopBar();
		// Command 22 has no action; it only keeps the bars from hiding.
		controller.postCommand(22, null);
	}
}
