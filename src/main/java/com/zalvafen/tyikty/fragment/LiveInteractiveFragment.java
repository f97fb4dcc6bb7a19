package com.zalvafen.tyikty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.VideoPlayerLandActivity;
import com.zalvafen.tyikty.asynctasks.AddCommentNewTask;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.asynctasks.GetLiveProgramAsyncForLiveOnline;
import com.zalvafen.tyikty.asynctasks.LoadContentTaskForLiveOnline;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.CommentInfo;
import com.zalvafen.tyikty.beans.CommentNew;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.fragment.adapter.CommentNewAdapter;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * The discussion page of a match (LiveOnlineActivity), laid over the screen and left with Back.
 * Its arguments (LiveOnlinePagerTabAdapter) name the live channel (liveid, contentId, ptype 3,
 * freeliveId) and auth_action "view_pager_comment_play_video". Play runs the auth check, whose
 * video info ends in launchLandscapePlayer. The channel's program detail
 * (GetLiveProgramAsyncForLiveOnline) names its message board, whose comments are listed page by
 * page (LoadContentTaskForLiveOnline) and can be answered.
 */
public class LiveInteractiveFragment extends BaseFragment implements View.OnClickListener {

	private static final int PAGE_SIZE = 20;
	/** The area type of a message board in the program's "alrist" list. */
	private static final int ALRIST_TYPE_MESSAGE = 2;

	private TextView titleView;
	private TextView messageView;
	private ListView commentListView;
	private Button moreButton;
	private EditText inputEdit;

	private LiveInteractTab messageTab;
	private List<CommentNew> comments = new ArrayList<CommentNew>();
	private CommentNewAdapter commentAdapter;
	private int page = 1;
	private int total = 0;
	/** Set by a reply tap; the next send answers this comment. */
	private Bundle replyParams;

	/**
	 * Opens the landscape player for the played channel, from GetVideoInfoAsyncTask.
	 */
	public static void launchLandscapePlayer(Bundle bundle) {
		LiveOnlineActivity activity = LiveOnlineActivity.getInstance();
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, VideoPlayerLandActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_live_interactive, container, false);
		// Taps must not fall through to the match page below.
		rootView.setClickable(true);
		titleView = (TextView) rootView.findViewById(R.id.live_interactive_title);
		messageView = (TextView) rootView.findViewById(R.id.live_interactive_message);
		commentListView = (ListView) rootView.findViewById(R.id.live_interactive_comments);
		moreButton = (Button) rootView.findViewById(R.id.live_interactive_more);
		inputEdit = (EditText) rootView.findViewById(R.id.live_interactive_input);
		rootView.findViewById(R.id.live_interactive_back).setOnClickListener(this);
		rootView.findViewById(R.id.live_interactive_play).setOnClickListener(this);
		rootView.findViewById(R.id.live_interactive_send).setOnClickListener(this);
		moreButton.setOnClickListener(this);
		moreButton.setVisibility(View.GONE);

		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		messageView.setText(R.string.common_loading);
		String liveId = args.getString("liveid");
		if (!TextUtils.isEmpty(liveId)) {
			new GetLiveProgramAsyncForLiveOnline(getActivity(), args, this).execute(liveId);
		}
		return rootView;
	}

	/**
	 * The program detail of the channel. It names the message board under "messageId", or as the
	 * type-2 entry of the "alrist" list. Without a board there is nothing to discuss.
	 */
	public void handleLiveInteractData(Bundle bundle, boolean loadAlrist) {
		if (getView() == null) {
			return;
		}
		if (bundle.containsKey("Error")) {
			messageView.setText(bundle.getString("Error"));
			return;
		}
		String title = bundle.getString("title");
		titleView.setText(title);
		String messageId = bundle.getString("messageId");
		if (TextUtils.isEmpty(messageId)) {
			messageId = findMessageBoard(bundle.getString("alrist"));
		}
		if (TextUtils.isEmpty(messageId)) {
			messageView.setText(R.string.live_interactive_none);
			return;
		}
		messageTab = new LiveInteractTab();
		messageTab.setId(messageId);
		messageTab.setLiveId(bundle.getString("liveid"));
		messageTab.setLiveTitle(title);
		messageTab.setType(1);
		page = 1;
		loadComments();
	}

	private static String findMessageBoard(String alrist) {
		if (TextUtils.isEmpty(alrist)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(alrist);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				if (item.optInt("type") == ALRIST_TYPE_MESSAGE && !TextUtils.isEmpty(item.optString("content"))) {
					return item.optString("content");
				}
			}
		} catch (JSONException e) {
			ULog.error(e.toString());
		}
		return null;
	}

	private void loadComments() {
		Bundle params = new Bundle();
		params.putString("rid", messageTab.getId());
		params.putInt("commentType", 1);
		params.putInt("page", page);
		params.putInt("size", PAGE_SIZE);
		new LoadContentTaskForLiveOnline(getActivity()).execute(messageTab.getType(), this, params);
	}

	/**
	 * A page of comments. type 100 is a failed load of the data type in refreshType.
	 */
	public void onCommentsLoaded(int type, int refreshType, BaseEntity<? extends Object> result) {
		if (getView() == null) {
			return;
		}
		if (type == 100) {
			if (page > 1) {
				page--;
			}
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(result == null ? getString(R.string.net_error_other_reason)
					: result.getCode() + (TextUtils.isEmpty(result.getMsg()) ? "" : ":" + result.getMsg()));
			return;
		}
		Object data = result.getCommentList() != null ? result.getCommentList() : result.getInfo();
		CommentInfo info = data instanceof CommentInfo ? (CommentInfo) data : null;
		if (page == 1) {
			comments.clear();
		}
		if (info != null && info.getData() != null) {
			comments.addAll(info.getData());
			total = info.getTotal();
		}
		if (commentAdapter == null) {
			commentAdapter = new CommentNewAdapter(messageTab, getActivity(), comments, replyListener);
			commentListView.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}
		messageView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
		messageView.setText(R.string.comment_empty);
		moreButton.setVisibility(total > comments.size() ? View.VISIBLE : View.GONE);
	}

	private OnClickTypeListener replyListener = new OnClickTypeListener() {
		@Override
		public void onClickType(Bundle bundle) {
			if (Util.checkLogin(getActivity())) {
				bundle.putInt("commentType", 1);
				replyParams = bundle;
				inputEdit.setText("");
				inputEdit.requestFocus();
				Util.showSoftInput(inputEdit);
			}
		}
	};

	private void sendComment() {
		String content = inputEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			new DialogFactory(getActivity()).showToast(getString(R.string.comment_input_empty), Toast.LENGTH_SHORT);
			return;
		}
		if (messageTab == null || !Util.checkLogin(getActivity())) {
			return;
		}
		Bundle bundle = replyParams;
		if (bundle == null) {
			bundle = new Bundle();
			bundle.putString("rid", messageTab.getId());
			bundle.putString("productid", messageTab.getLiveId());
			bundle.putString("title", messageTab.getLiveTitle());
			bundle.putInt("commentType", 1);
		}
		bundle.putString("comment", content);
		new AddCommentNewTask(getActivity()).execute(bundle);
		replyParams = null;
		inputEdit.setText("");
		Util.hideSoftInput(inputEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.live_interactive_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.live_interactive_play:
			if (getArguments() != null) {
				Bundle playArgs = new Bundle(getArguments());
				AuthAsyncTask authTask = new AuthAsyncTask(getActivity());
				// A free channel is passed on as LiveInteractActivity does for live play.
				String freeLiveId = playArgs.getString("freeliveId");
				if (!TextUtils.isEmpty(freeLiveId)) {
					authTask.setFreeLiveIdOrPid(freeLiveId, "");
				}
				authTask.execute(playArgs);
			}
			break;
		case R.id.live_interactive_more:
			if (messageTab != null) {
				page++;
				loadComments();
			}
			break;
		case R.id.live_interactive_send:
			sendComment();
			break;
		default:
			break;
		}
	}
}
