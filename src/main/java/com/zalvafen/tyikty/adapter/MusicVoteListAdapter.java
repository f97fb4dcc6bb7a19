/*
 * Lists a vote's answers, one row per AnswerBean.Answer, with a rank number, the answer text and a
 * progress bar scaled to all votes cast. The total is summed once in the constructor, so every bar
 * shares the same maximum. With counts 3, 5 and 2 the total is 10, and the second row shows 5 of
 * 10. Tapping a row's vote icon hands its answer to the VoteClickListener set through
 * setVoteClickListener, if one is set.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.AnswerBean;
import com.zalvafen.tyikty.view.TextProgressBar;

import java.util.Iterator;
import java.util.List;

public class MusicVoteListAdapter extends ArrayAdapter<AnswerBean.Answer>
{
	private Context context;
	private int totalCount = 0;

	VoteClickListener listener;

	public MusicVoteListAdapter(Context context, List<AnswerBean.Answer> list)
	{
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, list);
		this.context = context;
		// Computed only here; changes to the list or its counts after construction do not update
		// the bar maximum.
		this.totalCount = countSelections(list);
	}

	private int countSelections(List<AnswerBean.Answer> list)
	{
		int i = 0;
		Iterator<AnswerBean.Answer> iterator = list.iterator();
		while (iterator.hasNext())
			i += iterator.next().getSelectCount();
		return i;
	}

	public void setVoteClickListener(VoteClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AnswerBean.Answer answer = getItem(position);
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(this.context, R.layout.item_activity_vote_answer, null);
			holder = new ViewHolder(this);
			holder.indexView = ((TextView)convertView.findViewById(R.id.activity_vote_index));
			holder.answerView = ((TextView)convertView.findViewById(R.id.activity_vote_name));
			holder.progressBar = ((TextProgressBar)convertView.findViewById(R.id.activity_vote_progress));
			holder.voteIcon = ((ImageView)convertView.findViewById(R.id.activity_vote_vote));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		if (answer != null)
		{
			holder.voteIcon.setOnClickListener(new MusicVoteClickListener(this, answer));
			// The first three ranks get the orange index color, and later rows get a fixed color.
			if (position == 0)
				holder.indexView.setTextColor(this.context.getResources().getColor(R.color.activity_vote_orange));
			else if (position == 1)
				holder.indexView.setTextColor(this.context.getResources().getColor(R.color.activity_vote_orange));
			else if (position == 2)
				holder.indexView.setTextColor(this.context.getResources().getColor(R.color.activity_vote_orange));
			else
				holder.indexView.setTextColor(-16777216);
			// Shows a 1-based rank, so position 0 reads "1.".
			holder.indexView.setText(1 + position + ".");
			holder.answerView.setText(answer.getAnswer());
			holder.progressBar.setMax(this.totalCount);
			holder.progressBar.setProgress(answer.getSelectCount());
		}
		return convertView;
	}

	static class MusicVoteClickListener
	  implements View.OnClickListener
	{
	  final MusicVoteListAdapter adapter;
	  private AnswerBean.Answer answer;

	  public MusicVoteClickListener(MusicVoteListAdapter adapter, AnswerBean.Answer answer)
	  {
	    this.adapter = adapter;
	    this.answer = answer;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    // Does nothing when no listener has been set.
	    if (this.adapter.listener != null)
	      this.adapter.listener.onVote(this.answer);
	  }
	}

	public static class ViewHolder
	{
	  TextView answerView;
	  TextView indexView;
	  TextProgressBar progressBar;
	  ImageView voteIcon;
	  final MusicVoteListAdapter adapter;

	  public ViewHolder(MusicVoteListAdapter adapter)
	  {
	    this.adapter = adapter;
	  }
	}

	public abstract interface VoteClickListener
	{
	  public abstract void onVote(AnswerBean.Answer answer);
	}
}
