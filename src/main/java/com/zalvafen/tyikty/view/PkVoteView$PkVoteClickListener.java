package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.beans.AnswerBean;

/**
 * Left gets the first answer of the list, right the second.
 */
public interface PkVoteView$PkVoteClickListener {
	public void onLeftClick(AnswerBean.Answer answer);
	public void onRightClick(AnswerBean.Answer answer);
}
