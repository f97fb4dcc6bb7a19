package com.zalvafen.tyikty.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.view.TextProgressBar;

/**
 * View references for one inflated vote row, filled once in getView and reused through the view
 * tag.
 */
public class MusicVoteListAdapter$ViewHolder
{
  TextView answerView;
  TextView indexView;
  TextProgressBar progressBar;
  ImageView voteIcon;
  final MusicVoteListAdapter adapter;

  public MusicVoteListAdapter$ViewHolder(MusicVoteListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
