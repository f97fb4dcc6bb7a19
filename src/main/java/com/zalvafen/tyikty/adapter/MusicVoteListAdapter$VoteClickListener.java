package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.beans.AnswerBean;

/**
 * Called with the answer whose vote icon was tapped.
 */
public abstract interface MusicVoteListAdapter$VoteClickListener
{
  public abstract void onVote(AnswerBean.Answer answer);
}
