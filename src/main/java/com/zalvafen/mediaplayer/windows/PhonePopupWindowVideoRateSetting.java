/*
 * Shows a small popup with one button per video definition: original, super, HD and standard.
 * Buttons for definitions that PlayData lacks are hidden and get no listener. A click maps the
 * button to an index from 0 to 3, posts it as a command to the BasePopupWindow controller and
 * closes the popup; PhonePopupWindowTopBar.switchDefinition uses the same index order. show places
 * the popup below the top bar, colors the current definition orangered, and posts view message 29;
 * closing posts 30.
 */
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

import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

public class PhonePopupWindowVideoRateSetting extends PopupWindow implements
		OnClickListener {

	public static final String TAG = PhonePopupWindowVideoRateSetting.class
			.getName();

	/**
	 * Vertical offset as a fraction of screen height, slightly larger than the top bar's 0.15; a
	 * 1920 px screen gives 326 px.
	 */
	private final float heightRatio = 0.17f;

	private Context context;
	private LayoutInflater inflater;
	private PlayData playData;

	private Button originalButton;
	private Button superButton;
	private Button hdButton;
	private Button standardButton;

	private String definitionKey = new String();
	private String definitionLabel = new String();

	BasePopupWindow controller = BasePopupWindow.getInstance();

	public PhonePopupWindowVideoRateSetting(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		playData = PlayData.getInstance();
		View contentView = inflater.inflate(R.layout.rate_setting_phone, null);
		initViews(contentView);
		updateButtonVisibility();
		setContentView(contentView);
	}

	/**
	 * The index order (sd 0, shd 1, hd 2, smooth 3) must stay in step with the cases in
	 * switchDefinition. An unmatched id would post -1, but onClick calls this only with the four
	 * button ids.
	 */
	private void onRateSelected(int id) {
		int rateIndex = -1;
		switch (id) {
		case R.id.sd:
			rateIndex = 0;
			break;
		case R.id.shd:
			rateIndex = 1;
			break;
		case R.id.hd:
			rateIndex = 2;
			break;
		case R.id.smooth:
			rateIndex = 3;
			break;
		default:
			break;
		}
		controller.postCommand(rateIndex, null);
	}

	private void initViews(View view) {
		setTouchable(true);
		view.setFocusableInTouchMode(true);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Sent on every close, whether from a button click or an outside dismissal.
				controller.postViewMessage(30, null);
			}
		});
		originalButton = (Button) view.findViewById(R.id.sd);
		superButton = (Button) view.findViewById(R.id.shd);
		hdButton = (Button) view.findViewById(R.id.hd);
		standardButton = (Button) view.findViewById(R.id.smooth);
	}

	/**
	 * A null or unknown key keeps the previous label. "smoothDefinition" maps to the fluency
	 * label, which matches no button, so all four stay white.
	 */
	private void refreshDefinition() {
		definitionKey = playData.getDefinition();
		if (definitionKey != null && definitionKey.equals("originalpicture")) {
			definitionLabel = context.getString(R.string.sd);
		} else if (definitionKey != null
				&& definitionKey.equals("superDefinition")) {
			definitionLabel = context.getString(R.string.shd);
		} else if (definitionKey != null && definitionKey.equals("hd")) {
			definitionLabel = context.getString(R.string.hd);
		} else if (definitionKey != null
				&& definitionKey.equals("standardDefinition")) {
			definitionLabel = context.getString(R.string.smooth);
		} else if (definitionKey != null
				&& definitionKey.equals("smoothDefinition")) {
			definitionLabel = context.getString(R.string.fluency);
		}
	}

	/**
	 * Hidden buttons never get a listener, so only available definitions can be chosen.
	 */
	private void updateButtonVisibility() {
		if (playData.hasOriginalPicture()) {
			originalButton.setOnClickListener(this);
		} else {
			originalButton.setVisibility(View.GONE);
		}
		if (playData.hasSuperDefinition()) {
			superButton.setOnClickListener(this);
		} else {
			superButton.setVisibility(View.GONE);
		}
		if (playData.hasHd()) {
			hdButton.setOnClickListener(this);
		} else {
			hdButton.setVisibility(View.GONE);
		}
		if (playData.hasStandardDefinition()) {
			standardButton.setOnClickListener(this);
		} else {
			standardButton.setVisibility(View.GONE);
		}
	}

	private void dismissPopup() {
		dismiss();
	}

	/**
	 * Compares localized labels rather than keys, so each button's string resource must match the
	 * one refreshDefinition assigns.
	 */
	public void updateTextColors() {
		refreshDefinition();
		if (definitionLabel.equals(context.getString(R.string.sd))) {
			originalButton.setTextColor(context.getResources().getColor(
					R.color.orangered));
		} else {
			originalButton.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		if (definitionLabel.equals(context.getString(R.string.shd))) {
			superButton.setTextColor(context.getResources().getColor(
					R.color.orangered));
		} else {
			superButton.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		if (definitionLabel.equals(context.getString(R.string.hd))) {
			hdButton.setTextColor(context.getResources().getColor(
					R.color.orangered));
		} else {
			hdButton.setTextColor(context.getResources().getColor(R.color.white));
		}
		if (definitionLabel
				.equals(context.getString(R.string.smooth))) {
			standardButton.setTextColor(context.getResources().getColor(
					R.color.orangered));
		} else {
			standardButton.setTextColor(context.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * x and y are dp values converted to px. Under TOP|RIGHT gravity the horizontal offset is
	 * measured from the right edge, so the extra 139 dp instead of 79 dp when episodes exist
	 * pushes the popup further left.
	 */
	public void show(int x, int y) {
		@SuppressWarnings("deprecation")
		List<RunningTaskInfo> runningTasks = ((ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1);
		// Only show while the owning activity is on top and not finishing.
		if (((runningTasks == null) || (runningTasks.size() <= 0) || runningTasks
				.get(0).topActivity
				.equals(((Activity) context).getComponentName()))
				&& (!((Activity) context).isFinishing())) {
			int width = Util.dipToPx(x);
			int height = Util.dipToPx(y);
			int verticalOffset = (int) (Constants.screenHeight * heightRatio);

			// Fixed width of 70 dp; the height wraps to the visible buttons.
			setWidth(Util.dipToPx(70));
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.rate_setting_bg));			
			int horizontalOffset = 0;
			if (playData.hasEpisodes()) {
				horizontalOffset = width + Util.dipToPx(139);
			} else {
				horizontalOffset = width + Util.dipToPx(79);
			}
			showAtLocation(
					((Activity) context).getWindow().getDecorView(),
					Gravity.TOP | Gravity.RIGHT, horizontalOffset, height
							+ verticalOffset);
			update();
			// Recolored on each show, because the definition may have changed since the last one.
			updateTextColors();			
			controller.postViewMessage(29, null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sd:
		case R.id.shd:
		case R.id.hd:
		case R.id.smooth:
			onRateSelected(view.getId());
			// Closing after posting also fires the dismiss listener, which posts message 30.
			dismissPopup();
			break;
		default:
			break;
		}
	}

}
