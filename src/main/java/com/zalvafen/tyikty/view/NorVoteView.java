/*
 * Shows an ordinary vote: a question and a grid of answers, plus a scrolling notice and an ad
 * image. setVoteData builds a new adapter over the shared answers list and wires up the grid.
 * setChangedData only updates question and answers, and refreshView must follow to redraw them.
 * refreshView uses the adapter, so setVoteData has to have run at least once before it.
 * setActivityInfo fills the notice and ad, routing their clicks to AreacodeFragmentUtil with a
 * Bundle of clickType and clickParam.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.NorVoteListAdapter;
import com.zalvafen.tyikty.beans.ActivityInfoEntity;
import com.zalvafen.tyikty.beans.AnswerBean;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通投票
 *
 */
public class NorVoteView extends RelativeLayout {
	
	private TelecomGridView gridView;
	private NorVoteListAdapter adapter = null;
	private TextView questionView;
	/**
	 * One list instance handed to every adapter. It is cleared and refilled, never replaced, so
	 * notifyDataSetChanged in refreshView shows the new answers.
	 */
	private List<AnswerBean.Answer> answers = new ArrayList<AnswerBean.Answer>();
	private String question = "";
	private MyImageView adImage;
	private MyImageView logoImage;
	private TextView hintView;
	private AlwaysMarqueeTextView noteText;
	
	
	public NorVoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public NorVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public NorVoteView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * This initializer runs after super() returns and before the constructor body, so the value
	 * assigned in each constructor stays.
	 */
	Context context = null;
	

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children become children of this view and the
		// findViewById calls below find them.
		inflater.inflate(R.layout.layout_nor_vote_vertical, this, true);
		
		gridView = (TelecomGridView) findViewById(R.id.norgrid);
		questionView = (TextView) findViewById(R.id.question_view);
		
		adImage = (MyImageView) findViewById(R.id.ad_image);
		logoImage = (MyImageView) findViewById(R.id.logo_image);
		hintView = (TextView) findViewById(R.id.ad_hint);
		noteText = (AlwaysMarqueeTextView) findViewById(R.id.note_text);
	}
	
	public void refreshView() {
		if(TextUtils.isEmpty(question)) {
			questionView.setVisibility(View.GONE);
		} else {
			questionView.setVisibility(View.VISIBLE);
			questionView.setText(question);
		}
		// adapter is created only in setVoteData; until that has run it is null here.
		adapter.notifyDataSetChanged();
		
	}
	
	public void setActivityInfo(ActivityInfoEntity entity) {
		// Without a note result both the notice and the ad are hidden; logoImage and hintView are
		// never changed by this method.
		if (entity == null || entity.getInfo() == null || entity.getInfo().getNoteinfoResult() == null) {
			noteText.setVisibility(View.GONE);
			adImage.setVisibility(View.GONE);
			return;
		}
		
		ActivityInfoEntity.NoteInfo noteinfo = entity.getInfo().getNoteinfoResult().getNoteinfo();
		ActivityInfoEntity.AdInfo adinfo = entity.getInfo().getNoteinfoResult().getAdinfo();
		if (noteinfo != null) {
			noteText.setVisibility(View.VISIBLE);
			noteText.setText(noteinfo.getName());
			
			// A final Bundle so the click listener can capture it; it carries the notice's
			// clickType and clickParam to the click handler.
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
		
		if(adinfo != null){
			adImage.setVisibility(View.VISIBLE);
			// The image size is adjusted before the cover is set.
			Util.adjustImageSize(context, adImage);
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
	}
	
	/**
	 * Changes no views; the caller redraws with refreshView.
	 */
	public void setChangedData(BaseEntity<List<AnswerBean>> baseEntity) {
		List<AnswerBean> list = baseEntity.getInfo();
		
		if (null != list && list.size() > 0) {
			
			question = list.get(0).getQuestion();
			
			List<AnswerBean.Answer> vean = list.get(0).getAnwserList();
			// An empty answer list keeps the old answers here, whereas setVoteData clears them on
			// an empty non-null list.
			if(vean!=null && vean.size() > 0){
				answers.clear();
				answers.addAll(vean);
			}
			
		}
	
	}
	
	
	/**
	 * Builds a new adapter on each call. position (the tab) is passed on as the adapter's page id.
	 */
	public void setVoteData(BaseEntity<List<AnswerBean>> baseEntity, int position) {
		List<AnswerBean> list = baseEntity.getInfo();
		
		if (null != list && list.size() > 0) {
			
			question = list.get(0).getQuestion();
			if(TextUtils.isEmpty(question)) {
				questionView.setVisibility(View.GONE);
			} else {
				questionView.setVisibility(View.VISIBLE);
				questionView.setText(question);
			}
			
			List<AnswerBean.Answer> vean = list.get(0).getAnwserList();
			if(vean!=null){
				answers.clear();
				answers.addAll(vean);
			}
		}
		
		
		// Each call replaces the grid's adapter; position becomes the adapter's page id.
		adapter = new NorVoteListAdapter(context, answers);
		adapter.setPageId(position);
		adapter.setClickListener(new NorVoteListAdapter.VoteClickListener() {
			@Override
			public void onAnswerClick(AnswerBean.Answer answer) {
				// The answer is forwarded only when setVoteClickListener has supplied a listener.
				if (null != voteClickListener) {
					voteClickListener.onAnswerClick(answer);
				}
			}
		});
		
		gridView.setOnScrollListener(null);
		gridView.setAdapter(adapter);
		// Toggles a row's selected look directly on its views, separately from the adapter's
		// VoteClickListener.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyImageView mIv = (MyImageView) view.findViewById(R.id.nor_ans_image);
				TextView tv0 = (TextView) view.findViewById(R.id.nor_ans_char);
				TextView tv1 = (TextView) view.findViewById(R.id.nor_ans_title);
				TextView tv2 = (TextView) view.findViewById(R.id.nor_ans_answer);

				// Selection state lives in the image's tag as a Boolean, and a missing tag counts
				// as unselected. The first tap shows the icon and the three texts and sets the tag
				// to true; the next tap hides them and sets it to false.
				boolean isSelected = mIv.getTag() == null ? false : (Boolean) mIv.getTag();
				if (isSelected) {
					mIv.setImageResource(android.R.color.transparent);
					tv0.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
					mIv.setTag(false);
				} else {
					mIv.setImageResource(R.drawable.ic_provide_vote_answer_icon);
					tv0.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					mIv.setTag(true);
				}
			}
		});
		
	}
	
	NorVoteClickListener voteClickListener;
	public void setVoteClickListener(NorVoteClickListener voteClickListener) {
		this.voteClickListener = voteClickListener;
	}


	public interface NorVoteClickListener {
		void onAnswerClick(AnswerBean.Answer answers);
	}
}
