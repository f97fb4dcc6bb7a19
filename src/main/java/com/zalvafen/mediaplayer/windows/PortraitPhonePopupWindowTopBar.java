/*
 * Shows the portrait top popup with the current title and a back button, placed just below the
 * title area. A back press posts code 11 to the shared PortraitBasePopupWindow, which finishes the
 * Activity unless playback is locked.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;

import java.util.List;

public class PortraitPhonePopupWindowTopBar extends PopupWindow implements
		View.OnClickListener
{
	public static final String TAG = PortraitPhonePopupWindowTopBar.class
			.getName();

	private PortraitBasePopupWindow parentWindow = PortraitBasePopupWindow.getInstance();
	private Mediaplayer player = Mediaplayer.getInstance();
	private Context context;
	private LayoutInflater inflater;

	private final float barRatio = 0.07F;
	private ImageButton closeButton;

	private TextView titleView;

	public PortraitPhonePopupWindowTopBar(Context context)
	{
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		View v = this.inflater.inflate(R.layout.portrait_video_title_back, null);
		initViews(v);

		bindTitle();
		setContentView(v);
	}

	private void bindTitle()
	{
		// The title is read from PlayData once, when the bar is built.
		titleView.setText(PlayData.getInstance().getTitle());
		closeButton.setOnClickListener(this);
	}

	private void initViews(View v)
	{
		setTouchable(true);
		v.setFocusableInTouchMode(true);
		titleView = (TextView) v.findViewById(R.id.portrait_text_video_title);
		closeButton = (ImageButton) v
				.findViewById(R.id.portrait_top_button_back);
	}

	public void showAt(int x, int y)
	{

		ActivityManager mActivityManager = (ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> mList = mActivityManager
				.getRunningTasks(1);
		// Skips showing when another Activity is on top of the task or this one is finishing.
		if (mList != null
				&& mList.size() > 0
				&& !mList.get(0).topActivity.equals(((Activity) context)
						.getComponentName()))
		{
			return;
		}
		if (((Activity) context).isFinishing())
		{
			return;
		}

		setWidth(Constants.screenWidthPx);
		// Height is 7% of the screen height in pixels, so a 1920 px screen gives 134 px after
		// truncation.
		setHeight((int) (Constants.screenHeightPx * barRatio));
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.port_bottom));
		showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.TOP, x, Constants.titleHeight);
		update();
	}

	@Override
	public int getHeight()
	{
		// Computed the same way as in showAt rather than measured, so the center bar can use it
		// before this bar is shown or while it is hidden.
		return (int) (Constants.screenHeightPx * barRatio);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.portrait_top_button_back:
			parentWindow.postMessage(11, null);
			break;
		}
	}

}
