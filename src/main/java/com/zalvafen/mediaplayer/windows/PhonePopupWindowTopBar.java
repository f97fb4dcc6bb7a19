/*
 * Builds the phone player's top control bar as a popup: it inflates a layout, fills in the title,
 * the definition label and the vote percentages from the shared PlayData singleton, and hides
 * controls depending on play type, live state and episodes. Clicks do not act directly; each is
 * turned into a numeric command posted to the BasePopupWindow controller. Vote counts are fetched
 * on a background thread and written into PlayData, and then a Handler message redraws the
 * percentages. switchDefinition changes the play URL and definition key in PlayData, saves the
 * resume position, and asks the Mediaplayer to replay. show2 both displays the bar and refreshes
 * its size, definition and vote texts.
 */
package com.zalvafen.mediaplayer.windows;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.mediaplayer.Mediaplayer;
import com.zalvafen.mediaplayer.Mediaplayer.VIDEOSIZESTATE;
import com.zalvafen.mediaplayer.constants.Constants;
import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PhonePopupWindowTopBar extends PopupWindow implements
		OnClickListener {

	/**
	 * Bar height as a fraction of screen height; a 1920 px screen gives (int)(1920 * 0.15) = 288
	 * px in show2.
	 */
	private final float heightRatio = 0.15f;
	private final int defaultMode = 0;

	Context context;
	private LayoutInflater inflater;
	private Mediaplayer player;
	PlayData playData;

	private View likeView;
	private View dislikeView;
	private ImageButton backButton;
	private TextView titleView;
	private TextView rateView;
	private TextView definitionView;
	private TextView videoSizeView;
	private TextView topPercentView;
	private TextView bottomPercentView;

	/**
	 * definitionKey holds the raw key last read from PlayData, and definitionLabel the localized
	 * text on screen; switchDefinition compares labels, not keys, to decide whether a switch is
	 * needed.
	 */
	private String definitionKey = new String();
	private String definitionLabel = new String();

	/**
	 * Shared controller that receives the click commands and reports whether the sibling popups
	 * are showing.
	 */
	private BasePopupWindow controller = BasePopupWindow.getInstance();

	/**
	 * Views are looked up before their state is set; setContentView comes last, once the view tree
	 * is filled.
	 */
	public PhonePopupWindowTopBar(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		player = Mediaplayer.getInstance();
		playData = PlayData.getInstance();
		View contentView = inflater.inflate(R.layout.topbar_phone, null);
		initViews(contentView);
		initViewState();
		refreshProgressIfVideo();
		setContentView(contentView);
	}

	private void initViews(View view) {
		setTouchable(true);
		view.setFocusableInTouchMode(true);
		// Closing the bar clears the rate and definition highlights, so the next show starts with
		// both unselected.
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setRateSelected(false);
				setDefinitionSelected(false);
			}
		});

		titleView = (TextView) view.findViewById(R.id.movie_name);
		videoSizeView = (TextView) view.findViewById(R.id.tv_resize);
		backButton = (ImageButton) view.findViewById(R.id.back_BtnID);
		rateView = (TextView) view.findViewById(R.id.video_fenji);
		definitionView = (TextView) view.findViewById(R.id.video_quality);
		likeView = view.findViewById(R.id.like);
		dislikeView = view.findViewById(R.id.dislike);
		topPercentView = (TextView) view.findViewById(R.id.top_count_percent);
		bottomPercentView = (TextView) view
				.findViewById(R.id.bottom_count_percent);
	}

	private void initViewState() {
		likeView.setOnClickListener(this);
		dislikeView.setOnClickListener(this);
		titleView.setText(PlayData.getInstance().getTitle());
		backButton.setOnClickListener(this);
		updateDefinitionText();

		// The play-type checks run before isLive, so a type "2" or "3" item only loses the episode
		// button, even if it is live. Live items also lose voting and definition. Other items get
		// a clickable episode button only when they have episodes.
		if (playData.getPlayType().equals("3")) {
			rateView.setVisibility(View.GONE);
		} else if (playData.getPlayType().equals("2")) {
			rateView.setVisibility(View.GONE);
		} else if (playData.isLive()) {
			rateView.setVisibility(View.GONE);
			likeView.setVisibility(View.GONE);
			dislikeView.setVisibility(View.GONE);
			definitionView.setVisibility(View.GONE);
		} else {
			if (!playData.hasEpisodes()) {
				rateView.setVisibility(View.GONE);
			} else {
				rateView.setOnClickListener(this);
			}
		}
	}

	/**
	 * Draws only counts already cached in PlayData; the network fetch happens in loadVoteCounts.
	 */
	private void refreshProgressIfVideo() {
		if (playData.isVoteCountLoaded()) {
			updateVoteRatio();
		}
	}

	// Shows the like/dislike share in percent; 50/50 when there are no votes yet.
	final void updateVoteRatio() {
		int topCount = playData.getTopCount();
		int downCount = playData.getDownCount();
		int topPercent = 0;
		int downPercent = 0;

		// Integer division truncates, and the down share is taken as the remainder, so the two
		// always sum to 100. For example, 3 likes and 1 dislike give 300 / 4 = 75 and 25, and 1
		// and 2 give 33 and 67.
		if (topCount == 0 && downCount == 0) {
			topPercent = 50;
			downPercent = 50;
		} else if (topCount == 0 && downCount != 0) {
			topPercent = 0;
			downPercent = 100;
		} else if (topCount != 0 && downCount == 0) {
			topPercent = 100;
			downPercent = 0;
		} else if (topCount != 0 && downCount != 0) {
			topPercent = topCount * 100 / (topCount + downCount);
			downPercent = 100 - topPercent;
		} else {
			topPercent = 0;
			downPercent = 0;
		}
		topPercentView.setText(topPercent + "%");
		bottomPercentView.setText(downPercent + "%");
	}

	/**
	 * A null or unrecognized key leaves definitionLabel unchanged, which starts as an empty
	 * string. The label becomes clickable only for a non-null key other than "smoothDefinition".
	 */
	private void updateDefinitionText() {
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
		definitionView.setText(definitionLabel);

		if (definitionKey != null && !definitionKey.equals("smoothDefinition")) {
			definitionView.setOnClickListener(this);
		}
	}

	/**
	 * Runs only while PlayData's loaded flag is false. The flag is set as soon as the response
	 * code is 0, before the info array is parsed, so a later parse error does not trigger a
	 * refetch.
	 */
	public void loadVoteCounts() {
		if (!playData.isVoteCountLoaded()) {
			// The request runs off the calling thread; views are touched only through
			// updateHandler.
			Thread getTopDowntCountThread = new Thread(
					new Runnable() {

						@Override
						public void run() {
							try {
								HttpActions actions = new HttpActions(context);
								String strRet = actions.getTopDownCount(
										context, playData.getContentId());
								ULog.log(strRet);

								JSONObject jsonObject = new JSONObject(strRet);
								if (jsonObject.getInt("code") == 0) {
									playData.setVoteCountLoaded(true);
									if (!jsonObject.isNull("info")) {
										JSONArray jsonArray = jsonObject
												.getJSONArray("info");
										// Each entry overwrites both counts, so with several
										// entries the last one wins.
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject obj = jsonArray
													.getJSONObject(i);
											String topCount = obj
													.getString("topcount");
											String downCount = obj
													.getString("downcount");
											playData.setTopCount(Integer.valueOf(
													topCount).intValue());
											playData.setDownCount(Integer.valueOf(
													downCount).intValue());
											ULog.log("topCount = " + topCount
													+ "downCount = " + downCount);
										}
										// Sent only when "info" is present. A nonzero code, a
										// TVException or a JSONException leaves the display
										// untouched.
										updateHandler.sendEmptyMessage(0);
									}
								}
							} catch (TVException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			getTopDowntCountThread.start();
		}
	}

	/**
	 * Message 0 redraws the vote ratio on the Looper of the thread that created this popup; all
	 * other codes are ignored.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				updateVoteRatio();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Indices 0 to 3 select original, super, HD and standard, in the same order that
	 * PhonePopupWindowVideoRateSetting posts them. Each case does nothing if its label is already
	 * shown; otherwise it updates the URL, key and resume time, then replays. Only cases 0 and 1
	 * show a toast, and other indices are ignored.
	 */
	public void switchDefinition(int definitionIndex) {
		switch (definitionIndex) {
		case 0:
			if (!definitionLabel.equals(context
					.getString(R.string.sd))) {
				definitionLabel = context.getString(R.string.sd);
				definitionView.setText(definitionLabel);
				playData.setPlayUrl(playData.getOriginalPictureUrl());
				playData.setDefinition("originalpicture");
				// During a seek the current position still points to the old place, so the seek
				// target is saved to make the replay resume where the user was heading.
				if (player.getPlayState() == Mediaplayer.PLAYSTATE.SEEKING) {
					playData.setPlayTime(player.getSeekPosition());
				} else {
					playData.setPlayTime(player.getCurrentPosition());
				}
				player.replay();
				Toast.makeText(context, R.string.played_sd, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (!definitionLabel.equals(context.getString(R.string.shd))) {
				definitionLabel = context.getString(R.string.shd);
				definitionView.setText(definitionLabel);
				playData.setPlayUrl(playData.getSuperDefinitionUrl());
				playData.setDefinition("superDefinition");
				if (player.getPlayState() == Mediaplayer.PLAYSTATE.SEEKING) {
					playData.setPlayTime(player.getSeekPosition());
				} else {
					playData.setPlayTime(player.getCurrentPosition());
				}
				player.replay();
				Toast.makeText(context, R.string.played_shd, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			if (!definitionLabel.equals(context.getString(R.string.hd))) {
				definitionLabel = context.getString(R.string.hd);
				definitionView.setText(definitionLabel);
				playData.setPlayUrl(playData.getHdUrl());
				playData.setDefinition("hd");
				if (player.getPlayState() == Mediaplayer.PLAYSTATE.SEEKING) {
					playData.setPlayTime(player.getSeekPosition());
				} else {
					playData.setPlayTime(player.getCurrentPosition());
				}
				player.replay();
			}

			break;
		case 3:
			if (!definitionLabel.equals(context
					.getString(R.string.smooth))) {
				definitionLabel = context.getString(R.string.smooth);
				definitionView.setText(definitionLabel);
				playData.setPlayUrl(playData.getStandardDefinitionUrl());
				playData.setDefinition("standardDefinition");
				if (player.getPlayState() == Mediaplayer.PLAYSTATE.SEEKING) {
					playData.setPlayTime(player.getSeekPosition());
				} else {
					playData.setPlayTime(player.getCurrentPosition());
				}
				player.replay();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The context must be an Activity, because it is cast to one for the task check and the decor
	 * view. x and y are offsets from the top-gravity anchor.
	 */
	public void show2(int x, int y) {
		@SuppressWarnings("deprecation")
		List<RunningTaskInfo> runningTasks = ((ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1);
		// Only show while the owning activity is on top and not finishing.
		if (((runningTasks == null) || (runningTasks.size() <= 0) || runningTasks
				.get(0).topActivity
				.equals(((Activity) context).getComponentName()))
				&& (!((Activity) context).isFinishing())) {
			// Full screen width, with a height of heightRatio times screen height.
			setWidth(Constants.screenWidth);
			setHeight((int) (Constants.screenHeight * heightRatio));
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.control_bar_bg));
			this.showAtLocation(((Activity) context).getWindow().getDecorView(),
					Gravity.TOP, x, y);
			// Applies the size and background set above to the window that is now showing.
			update();
			updateVideoSizeText();
			refreshDefinition();
			loadVoteCounts();
		}
	}

	public void setDefinitionSelected(boolean isSelected) {
		definitionView.setSelected(isSelected);
	}

	/**
	 * Only re-reads the key and re-applies the current label. The key-to-label mapping lives in
	 * updateDefinitionText and switchDefinition.
	 */
	public void refreshDefinition() {
		definitionKey = playData.getDefinition();
		definitionView.setText(definitionLabel);
	}

	public void setRateSelected(boolean isSelected) {
		rateView.setSelected(isSelected);
	}

	/**
	 * Any state other than ORIGINAL or FULL leaves text null, which clears the view.
	 */
	public void updateVideoSizeText() {
		String text = null;
		if (player.getVideoSizeState() == VIDEOSIZESTATE.ORIGINAL) {
			text = context.getString(R.string.original_size);
		} else if (player.getVideoSizeState() == VIDEOSIZESTATE.FULL) {
			text = context.getString(R.string.full_size);
		}
		videoSizeView.setText(text);
	}

	/**
	 * Only ever turns one highlight on; nothing in this method clears either one.
	 */
	public void setVoteSelected(boolean isLike) {
		if (isLike) {
			likeView.setSelected(true);
		} else {
			dislikeView.setSelected(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The highlight is set to the opposite of whether the video list shows at click time, then
		// command 5 is posted.
		case R.id.video_fenji:
			if (controller.isVideoListShowing()) {
				setRateSelected(false);
			} else {
				setRateSelected(true);
			}
			controller.postCommand(5, null);
			break;
		case R.id.back_BtnID:
			controller.postCommand(12, null);
			break;
		// Same toggle pattern for the definition popup, tied to controller.isRateSettingShowing
		// before command 4 is posted.
		case R.id.video_quality:
			if (controller.isRateSettingShowing()) {
				setDefinitionSelected(false);
			} else {
				setDefinitionSelected(true);
			}
			controller.postCommand(4, null);
			break;
		case R.id.like:
			controller.postCommand(38, null);
			break;
		case R.id.dislike:
			controller.postCommand(39, null);
			break;
		default:
			break;
		}
	}

}
