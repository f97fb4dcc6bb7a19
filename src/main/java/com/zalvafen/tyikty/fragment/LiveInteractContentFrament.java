package com.zalvafen.tyikty.fragment;

import android.content.Intent;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.beans.CommentNew;
import com.zalvafen.tyikty.utils.ULog;

/**
 * The interactive content of LiveInteractActivity (its comment list lives in the screen's
 * AsyncAdapter pager; this fragment has no view of its own). A screen that posted a comment for
 * this live item returns it under "comment"; it is put at the top of the host's comment list.
 */
public class LiveInteractContentFrament extends BaseFragment {

	public void handleCommentResult(int requestCode, Intent data) {
		ULog.info("handleCommentResult requestCode = " + requestCode);
		if (data == null || !(getActivity() instanceof LiveInteractActivity)) {
			return;
		}
		CommentNew comment = data.getParcelableExtra("comment");
		LiveInteractActivity activity = (LiveInteractActivity) getActivity();
		if (comment != null && activity.l_adapt != null) {
			activity.addComment(comment, 0);
		}
	}
}
