package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask.OnGetDownloadInfo;
import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask.Videos;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Popup from the bottom that lists the resolutions a video can be downloaded in (one row per key
 * of the resolution map, in its order). Picking one passes it to the OnGetDownloadInfo
 * (setresolution) and then asks the OnstatrdownTV to start the download. The host shows the popup
 * itself through getPopupWindow; one instance serves the whole app.
 */
public class MyPopuWindow {

	private static MyPopuWindow instance;

	private PopupWindow popupWindow;
	private String selectedResolution;
	private LinkedHashMap<String, Videos> resolutionMap;
	private View anchorView;
	private OnstatrdownTV onstatrdownTV;
	private OnGetDownloadInfo onGetDownloadInfo;

	private MyPopuWindow() {
	}

	public static synchronized MyPopuWindow getInstance() {
		if (instance == null) {
			instance = new MyPopuWindow();
		}
		return instance;
	}

	/**
	 * Builds the popup for the given resolutions.
	 *
	 * @param selectedResolution the resolution to mark as chosen, or null
	 * @param videos             the videos behind the map's values (the rows come from the map)
	 * @param anchorView         the view the popup is shown over; its width is taken when known
	 */
	public void setData(String selectedResolution, LinkedHashMap<String, Videos> resolutionMap,
			Context context, List<Videos> videos, View anchorView) {
		this.selectedResolution = selectedResolution;
		this.resolutionMap = resolutionMap;
		this.anchorView = anchorView;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = createPopup(context);
	}

	private int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	private PopupWindow createPopup(Context context) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		if (resolutionMap != null) {
			for (final String resolution : resolutionMap.keySet()) {
				TextView row = new TextView(context);
				row.setText(resolution);
				row.setGravity(Gravity.CENTER);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				row.setTextColor(resolution.equals(selectedResolution) ? 0xFFE8380D : 0xFF333333);
				row.setMinHeight(dp(context, 48));
				row.setClickable(true);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pick(resolution);
					}
				});
				list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		int width = anchorView != null && anchorView.getWidth() > 0 ? anchorView.getWidth()
				: ViewGroup.LayoutParams.MATCH_PARENT;
		PopupWindow popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or the back key close the popup.
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		return popup;
	}

	private void pick(String resolution) {
		selectedResolution = resolution;
		if (onGetDownloadInfo != null) {
			onGetDownloadInfo.setresolution(resolution);
		}
		if (onstatrdownTV != null) {
			onstatrdownTV.onAuthSuccess();
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setOnstatrdownTV(OnstatrdownTV listener) {
		onstatrdownTV = listener;
	}

	public void setOnGetDownloadInfo(OnGetDownloadInfo listener) {
		onGetDownloadInfo = listener;
	}

	/**
	 * Told to start the download once a resolution is picked.
	 */
	public interface OnstatrdownTV {
		public void onAuthSuccess();
	}
}
