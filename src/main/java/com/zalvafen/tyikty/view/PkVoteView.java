/*
 * Shows a two-answer PK vote: each side has its answer text and a vertical bar with its vote count
 * and percent. setVoteData writes the data straight to the views. setChangedData only stores it in
 * fields (apart from the bar maximums), and refreshViews then copies it to the views. Taps on
 * either side's group pass the stored Answer to the PkVoteClickListener. setActivityInfo fills the
 * notice and ad the same way as the ordinary vote view.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.ActivityInfoEntity;
import com.zalvafen.tyikty.beans.AnswerBean;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * PK投票，采用的自定义View
 * 进度条使用了自定义的竖向文字进度条，显示两个答案各自的票数和百分比
 *  
 * 结构：
 *  | Question                |
 *  | answer_one  |  answer_two   |
 *  | vertical progbar| vertical progbar |
 *
 */
public class PkVoteView extends RelativeLayout implements View.OnClickListener{
	
	private static final String TAG = PkVoteView.class.getSimpleName(); 
	
	private VerticalTextProgressBar leftProgress;
	private VerticalTextProgressBar rightProgress;
	private TextView questionView;
	private TextView leftAnswerView;
	private TextView rightAnswerView;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private MyImageView adImage;
	private MyImageView coverImage;
	private TextView hintView;
	
	private String question;
	private String leftAnswerText;
	private String rightAnswerText;
	private int leftCount = 0;
	private int rightCount = 0;
	private float leftPercent = 0F;
	private float rightPercent = 0F;
	
	private AnswerBean.Answer leftAnswer;
	private AnswerBean.Answer rightAnswer;
	
	private AlwaysMarqueeTextView noteText;
	
	
	
	public PkVoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public PkVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public PkVoteView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * Initialized to null after super() returns; the constructor body then assigns the real
	 * context before initViews uses it.
	 */
	Context context = null;
	
    /**
     * 计算百分比，保留一位小数
     * @param total
     * @param value
     * @return
     */
    public static float computePercent(int total, int value) {
        float v = 0F;
        // Returns 0 when there are no votes or when value exceeds total.
        if (total == 0 || total < value) {
            return 0;
        }
        // The US locale keeps '.' as the decimal separator so Float.parseFloat can read the text.
        // Values are at most 100, so no grouping separator appears. Example: 1 of 3 gives 33.333…,
        // formatted as "33.3" and parsed to 33.3.
        NumberFormat nf1 = NumberFormat.getInstance(Locale.US);
        nf1.setMaximumFractionDigits(1);
        String result = nf1.format(value / (float) total * 100);
        v = Float.parseFloat(result);
        return v;
    }

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_big_pk_vote, this, true);
		leftProgress = (VerticalTextProgressBar) findViewById(R.id.left_progress);
		rightProgress = (VerticalTextProgressBar) findViewById(R.id.right_progress);
		questionView = (TextView) findViewById(R.id.ques_text);
		leftAnswerView = (TextView) findViewById(R.id.left_ans_text);
		rightAnswerView = (TextView) findViewById(R.id.right_ans_text);
		leftLayout = (LinearLayout) findViewById(R.id.left_group);
		rightLayout = (LinearLayout) findViewById(R.id.right_group);
		adImage = (MyImageView) findViewById(R.id.ad_image);
		coverImage = (MyImageView) findViewById(R.id.logo_image);
		hintView = (TextView) findViewById(R.id.ad_hint);
		noteText = (AlwaysMarqueeTextView) findViewById(R.id.note_text);
		// This view is the click listener for both groups; onClick tells them apart by id.
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}
	
	
	/**
	 * Shows the values stored by setChangedData. The percent text uses float's string form, so 50
	 * shows as "50.0%" and 33.3 as "33.3%".
	 */
	public void refreshViews() {
		questionView.setText(question);
		leftAnswerView.setText(leftAnswerText);
		rightAnswerView.setText(rightAnswerText);
		leftProgress.setProgress(leftCount);
		rightProgress.setProgress(rightCount);
		leftProgress.setText(leftPercent + "%");
		rightProgress.setText(rightPercent + "%");
		
	}
	
	private PkVoteClickListener clickListener;
	public void setVoteClickListener(PkVoteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	
	/** 
	 * 设置实时PK投票数据
	 */
	public void setChangedData(BaseEntity<List<AnswerBean>> baseEntity) {
		List<AnswerBean> list = baseEntity.getInfo();
		if (null != list && list.size() > 0) {
			// 设置PK投票页面
			question = list.get(0).getQuestion();
			List<AnswerBean.Answer> answerList = list.get(0).getAnwserList();
			// With fewer than two answers the answer fields keep their old values; answers after
			// the second are ignored.
			if(answerList != null && answerList.size() >= 2) {
				leftAnswer = answerList.get(0);
				rightAnswer = answerList.get(1);
				String answer0 = answerList.get(0).getAnswer();
				String answer1 = answerList.get(1).getAnswer();
				leftAnswerText = answer0 == null ? "" : answer0;
				rightAnswerText = answer1 == null ? "" : answer1;
				int votes0 = answerList.get(0).getSelectCount();
				int votes1 = answerList.get(1).getSelectCount();
				// Both bars share the total as their maximum, so each count fills its share. This
				// is applied to the bars at once, while the counts wait for refreshViews.
				leftProgress.setMax(votes0 + votes1);
				rightProgress.setMax(votes0 + votes1);
				leftCount = votes0;
				rightCount = votes1;
				leftPercent = computePercent(votes0 + votes1, votes0);
				// The right side takes the remainder, so the two add to 100. Formatting to one
				// decimal removes float noise: 100 - 33.3 becomes 66.7. With no votes this gives
				// 0.0 on the left and 100.0 on the right.
				rightPercent = Float.parseFloat(String.format(Locale.US, "%.1f", 100 - leftPercent));
			}
		}
	}

	
	public void setVoteData(BaseEntity<List<AnswerBean>> baseEntity) {
		List<AnswerBean> list = baseEntity.getInfo();
		if (null != list && list.size() > 0) {
			// 设置PK投票页面
			String question = list.get(0).getQuestion();
			// This local question shadows the field, and this method leaves the count and percent
			// fields unchanged. A later refreshViews shows whatever setChangedData last stored.
			questionView.setText(question == null ? "" : question);
			List<AnswerBean.Answer> answerList = list.get(0).getAnwserList();
			if(answerList != null && answerList.size() >= 2) {
				leftAnswer = answerList.get(0);
				rightAnswer = answerList.get(1);
				String answer0 = answerList.get(0).getAnswer();
				String answer1 = answerList.get(1).getAnswer();
				leftAnswerView.setText(answer0 == null ? "" : answer0);
				rightAnswerView.setText(answer1 == null ? "" : answer1);
				int votes0 = answerList.get(0).getSelectCount();
				int votes1 = answerList.get(1).getSelectCount();
				leftProgress.setMax(votes0 + votes1);
				rightProgress.setMax(votes0 + votes1);
				leftProgress.setProgress(votes0);
				rightProgress.setProgress(votes1);
				float per0 = computePercent(votes0 + votes1, votes0);
				// Same remainder rule as in setChangedData: for example, 2 of 8 votes gives 25.0
				// on the left and 75.0 on the right.
				float per1 = Float.parseFloat(String.format(Locale.US, "%.1f", 100 - per0));
				leftProgress.setText(per0 + "%");
				rightProgress.setText(per1 + "%");
			}
		}
	}
	
	/**
	 * 设置PK投票页面中的公告和广告图
	 */
	public void setActivityInfo(ActivityInfoEntity entity) {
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
			
			// A final Bundle captured by the listener; clickType and clickParam are the keys the
			// click handler reads.
			final Bundle bundle = new Bundle();
			bundle.putInt("clickType", noteinfo.getClickType());
			bundle.putString("clickParam", noteinfo.getClickParam());
			noteText.setOnClickListener(new View.OnClickListener() {
				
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
			Util.adjustImageSize(context, adImage);
			adImage.setSpecial(true);
			adImage.setImage(adinfo.getCover());
			
			final Bundle bundle = new Bundle();
			bundle.putInt("clickType", adinfo.getClickType());
			bundle.putString("clickParam", adinfo.getClickParam());
			adImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, bundle);
				}
			});
		} else {
			adImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.left_group:
			// Uses the listener from setVoteClickListener and the answer stored by the last data
			// call; before any data has been set, the answer passed is null.
			clickListener.onLeftClick(leftAnswer);
			leftProgress.invalidate();
			break;
		case R.id.right_group:
			clickListener.onRightClick(rightAnswer);
			rightProgress.invalidate();
			break;
		default:
			break;
		}
	}
	
	

	public interface PkVoteClickListener {
		public void onLeftClick(AnswerBean.Answer answer);
		public void onRightClick(AnswerBean.Answer answer);
	}
}
