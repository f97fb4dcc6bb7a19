/*
 * Lists the answers of an ordinary vote, each row with a picture, answer text, content, a
 * selection count and a button. The button reports its answer to a VoteClickListener set by the
 * caller. Rows reuse a ViewHolder kept in the tag, and each bind attaches a new
 * NorVoteClickListener holding that row's Answer. That listener reads clickListener only when
 * clicked, so setClickListener works whether called before or after rows appear.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.AnswerBean.Answer;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

/**
 * 普通的投票
 */
public class NorVoteListAdapter extends BaseAdapter {
	private Context context;
	private List<Answer> answers;
	
	VoteClickListener clickListener;
	
	public NorVoteListAdapter(Context context, List<Answer> answers){
		this.context = context;
		this.answers = answers;
	}
	
	//投票的监听
	public void setClickListener(VoteClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// A null answer list counts as zero rows.
		return answers == null ? 0 : answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The answer is read before the row is prepared; a null entry still gets a row, but its
		// views are not refreshed.
		Answer answer = answers.get(position);
		
		ViewHolder holder ;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.nor_vote_list_item_layout, null);
			holder = new ViewHolder();
			holder.picView = (MyImageView) convertView.findViewById(R.id.vote_item_view);
			holder.answerText = (TextView) convertView.findViewById(R.id.vote_answer_text);
			holder.contentText = (TextView) convertView.findViewById(R.id.vote_content_text);
			holder.emptyText = (TextView) convertView.findViewById(R.id.vote_empty_text);
			holder.countText = (TextView) convertView.findViewById(R.id.nor_vote_count_text);
			holder.clickView = (ImageView) convertView.findViewById(R.id.nor_vote_go_image);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(answer != null){
			
			// A new listener is attached on every bind so a recycled row's button reports the
			// answer now shown, not the one the row was created for.
			holder.clickView.setOnClickListener(new NorVoteClickListener(answer));
			
			String url = answer.getAnswerPic();
			
			// The picture loads only for a valid, non-empty URL, and only the first row is marked
			// special; otherwise the empty-invalid drawable is set as background.
			if(URLUtil.isValidUrl(url) && !TextUtils.isEmpty(url)){
				holder.picView.setImage(url, isEnabled(), getPageId(),1,position);
	                holder.picView.setSpecial(position == 0);
			}else{
				holder.picView.setBackgroundResource(R.drawable.empty_invalid_image);
			}
			
			holder.answerText.setText(answer.getAnswer());
			
			// emptyText is cleared on every bind.
			holder.emptyText.setText("");  //空的
			holder.contentText.setText(answer.getContent());
			
			// The select count is shown in its string form.
			holder.countText.setText(answer.getSelectCount()+ "");
		}
		return convertView;
	}
	
	public class ViewHolder{
		
		MyImageView picView;
		TextView answerText;
		TextView contentText;
		TextView emptyText;
		TextView countText;
		ImageView clickView;
	}
	
	//投票item点击事件
	public interface VoteClickListener{
		abstract void onAnswerClick(Answer answer);
	}
	
	//普通投票
	class NorVoteClickListener implements View.OnClickListener{

		private Answer answer;
		public NorVoteClickListener(Answer answer) {
			this.answer = answer;
		}
		
		@Override
		public void onClick(View v) {
			// With no listener registered, clicks are ignored.
			if(clickListener != null){
				clickListener.onAnswerClick(answer);
			}
		}
		
	}
}
