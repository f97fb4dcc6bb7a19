package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.beans.AnswerBean;

/**
 * The adapter's listener is read at click time, so one set after binding still applies. With none
 * set, the click is ignored.
 */
class MusicVoteListAdapter$MusicVoteClickListener
  implements View.OnClickListener
{
  final MusicVoteListAdapter adapter;
  private AnswerBean.Answer answer;

  public MusicVoteListAdapter$MusicVoteClickListener(MusicVoteListAdapter adapter, AnswerBean.Answer answer)
  {
    this.adapter = adapter;
    this.answer = answer;
  }

  @Override
  public void onClick(View view)
  {
    if (this.adapter.listener != null)
      this.adapter.listener.onVote(this.answer);
  }
}
