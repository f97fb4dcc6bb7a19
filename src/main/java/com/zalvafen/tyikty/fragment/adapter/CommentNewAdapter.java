package com.zalvafen.tyikty.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.beans.CommentNew;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.listener.OnClickTypeListener;

import java.util.List;

/**
 * Comments of the message tab in LiveInteractActivity (AsyncAdapter). The list is AsyncAdapter's
 * own and grows by pages. A comment of level -99009 stands for "no comments yet". Tapping "reply"
 * hands the listener the bundle AddCommentNewTask needs for a reply: parentId (the comment),
 * rid (the tab), productid (the live id) and title.
 */
public class CommentNewAdapter extends BaseAdapter {
	/** The level AsyncAdapter gives the placeholder comment of an empty list. */
	private static final int EMPTY_LEVEL = -99009;

	private LiveInteractTab tab;
	private Context context;
	private List<CommentNew> comments;
	private OnClickTypeListener replyListener;

	public CommentNewAdapter(LiveInteractTab tab, Context context, List<CommentNew> comments,
			OnClickTypeListener replyListener) {
		this.tab = tab;
		this.context = context;
		this.comments = comments;
		this.replyListener = replyListener;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_new, null);
			holder = new ViewHolder();
			holder.userView = (TextView) convertView.findViewById(R.id.comment_item_user);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_item_time);
			holder.commentView = (TextView) convertView.findViewById(R.id.comment_item_content);
			holder.replyView = (TextView) convertView.findViewById(R.id.comment_item_reply);
			holder.replyButton = (TextView) convertView.findViewById(R.id.comment_item_reply_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentNew comment = comments.get(position);
		if (comment.getLevel() == EMPTY_LEVEL) {
			holder.userView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.replyView.setVisibility(View.GONE);
			holder.replyButton.setVisibility(View.GONE);
			holder.commentView.setText(R.string.comment_empty);
			return convertView;
		}
		holder.userView.setVisibility(View.VISIBLE);
		holder.timeView.setVisibility(View.VISIBLE);
		holder.replyButton.setVisibility(View.VISIBLE);
		holder.userView.setText(TextUtils.isEmpty(comment.getUserName())
				? context.getString(R.string.comment_anonymous) : comment.getUserName());
		holder.timeView.setText(comment.getCreateTime());
		holder.commentView.setText(comment.getComment());
		// An answered comment shows the answer under it.
		if (!TextUtils.isEmpty(comment.getReply())) {
			holder.replyView.setVisibility(View.VISIBLE);
			holder.replyView.setText(context.getString(R.string.comment_reply_from,
					comment.getReplyer() == null ? "" : comment.getReplyer(), comment.getReply()));
		} else {
			holder.replyView.setVisibility(View.GONE);
		}
		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyListener == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("parentId", comment.getId());
				bundle.putString("rid", tab.getId());
				bundle.putString("productid", tab.getLiveId());
				bundle.putString("title", tab.getLiveTitle());
				replyListener.onClickType(bundle);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView userView;
		TextView timeView;
		TextView commentView;
		TextView replyView;
		TextView replyButton;
	}
}
