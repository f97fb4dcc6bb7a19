package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.beans.AnswerBean;

/**
 * Receives the answer tapped in a NorVoteView grid.
 */
public interface NorVoteView$NorVoteClickListener {
	void onAnswerClick(AnswerBean.Answer answers);
}
