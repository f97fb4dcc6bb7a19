/*
 * Shows a vote: a question line, a list of answers, an optional scrolling note and an optional ad
 * image, all inflated from one layout. setVoteData fills the shared answer list and creates the
 * adapter over it. setChangedData later rewrites that same list and the question, and refreshView
 * pushes both to the screen, so setVoteData must run before refreshView. setActivityInfo is
 * independent and turns the note and the ad into tap targets that pass a click type and parameter
 * bundle to AreacodeFragmentUtil. Votes tapped in the list travel through the adapter's listener
 * to the one given to setVoteClickListener.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.MusicVoteListAdapter;
import com.zalvafen.tyikty.beans.ActivityInfoEntity;
import com.zalvafen.tyikty.beans.ActivityInfoEntity.AdInfo;
import com.zalvafen.tyikty.beans.ActivityInfoEntity.NoteInfo;
import com.zalvafen.tyikty.beans.AnswerBean;
import com.zalvafen.tyikty.beans.AnswerBean.Answer;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MusicVoteView extends RelativeLayout {
	Context context = null;
	private ListView answerList;
	private TextView questionText;
	private MyImageView adImage;
	private MyImageView secondImage;
	private TextView subtitleText;
	private AlwaysMarqueeTextView noteText;

	private MusicVoteListAdapter adapter = null;
	/**
	 * The single list the adapter is built on; both data setters clear and refill it in place
	 * instead of replacing it, so the adapter sees new answers after notifyDataSetChanged.
	 */
	private List<Answer> answers = new ArrayList<Answer>();

	private String question = "";

	public MusicVoteView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MusicVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MusicVoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this
	 * RelativeLayout and findViewById on this view finds them.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.singeractivity_activitytab,
				this, true);
		answerList = (ListView) findViewById(R.id.lv_songs);
		questionText = (TextView) findViewById(R.id.tv_propaganda);
		adImage = (MyImageView) findViewById(R.id.iv_counterpart);
		secondImage = (MyImageView) findViewById(R.id.iv_second);
		subtitleText = (TextView) findViewById(R.id.tv_song);
		noteText = (AlwaysMarqueeTextView) findViewById(R.id.bt_gotoMv);
	}

	/**
	 * Hides the question line when question is null or empty. setVoteData must have run first,
	 * since adapter is only assigned there.
	 */
	public void refreshView() {
		if (TextUtils.isEmpty(question)) {
			questionText.setVisibility(View.GONE);
		} else {
			questionText.setVisibility(View.VISIBLE);
			questionText.setText(question);
		}
		adapter.notifyDataSetChanged();
		invalidate();
	}

	/**
	 * The note and the ad are each shown only when present in the nested noteinfo result; a
	 * missing info, inner info or result hides both. Each click bundle is built per call and
	 * captured by its listener, so a tap uses the values from the latest call.
	 */
	public void setActivityInfo(ActivityInfoEntity info) {
		if (info != null && info.getInfo() != null
				&& info.getInfo().getNoteinfoResult() != null) {
			final NoteInfo noteinfo = info.getInfo().getNoteinfoResult()
					.getNoteinfo();
			AdInfo adinfo = info.getInfo().getNoteinfoResult().getAdinfo();

			if (noteinfo != null) {
				noteText.setVisibility(View.VISIBLE);
				noteText.setText(noteinfo.getName());
				final Bundle bundle = new Bundle();
				bundle.putInt("clickType", noteinfo.getClickType());
				bundle.putString("clickParam", noteinfo.getClickParam());
				noteText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
					}
				});
			} else {
				noteText.setVisibility(View.GONE);
			}

			if (adinfo != null) {
				adImage.setVisibility(View.VISIBLE);
				Util.resizeAdImage(context, adImage);
				adImage.setSpecial(true);
				adImage.setImage(adinfo.getCover());
				final Bundle bundle = new Bundle();
				bundle.putInt("clickType", adinfo.getClickType());
				bundle.putString("clickParam", adinfo.getClickParam());
				adImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
					}
				});
			} else {
				adImage.setVisibility(View.GONE);
			}
		} else {
			noteText.setVisibility(View.GONE);
			adImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates data only, with no redraw. The question comes from the first AnswerBean, and the
	 * answers are replaced only when that bean has at least one, so an empty or null answer list
	 * keeps the old ones. Follow with refreshView to show the change.
	 */
	public void setChangedData(BaseEntity<List<AnswerBean>> info) {
		List<AnswerBean> data = info.getInfo();
		List<Answer> answers = null;
		if (data != null && data.size() > 0) {
			question = data.get(0).getQuestion();
			answers = data.get(0).getAnwserList();
			if (answers != null && answers.size() > 0) {
				this.answers.clear();
				this.answers.addAll(answers);
			}
		}
	}

	public void setVoteClickListener(MusicVoteClickListener pVoteClickListener) {
		voteClickListener = pVoteClickListener;
	}

	/**
	 * Unlike setChangedData, this updates the question line at once and replaces the answers with
	 * any non-null list, an empty one included. A new adapter is created and set on every call,
	 * even when data is null or empty.
	 */
	public void setVoteData(BaseEntity<List<AnswerBean>> info) {
		List<AnswerBean> data = info.getInfo();
		List<Answer> answers = null;
		if (data != null && data.size() > 0) {
			question = data.get(0).getQuestion();
			if (TextUtils.isEmpty(question)) {
				questionText.setVisibility(View.GONE);
			} else {
				questionText.setVisibility(View.VISIBLE);
				questionText.setText(question);
			}
			answers = data.get(0).getAnwserList();
			if(answers != null) {
				this.answers.clear();
				this.answers.addAll(answers);
			}
		}
		adapter = new MusicVoteListAdapter(context, this.answers);
		adapter.setVoteClickListener(new MusicVoteListAdapter.VoteClickListener() {

			@Override
			public void onVote(Answer answer) {
				// Forwards to the listener from setVoteClickListener, which must be set before the
				// first vote arrives.
				voteClickListener.onVote(answer);
			}
		});
		answerList.setAdapter(adapter);
	}

	MusicVoteClickListener voteClickListener;
 
	public interface MusicVoteClickListener{
		public void onVote(Answer answer);
	}
	

}
