/*
 * Shows the rules of an interactive activity, with a title taken from the title extra and a close
 * button. Each onResume starts GetActivityRuleTask with the rulepath extra. setRuleData then shows
 * the first item's description as HTML, or shows the empty note when there are no items.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.GetActivityRuleTask;
import com.zalvafen.tyikty.beans.InteractiveEntity;

/**
 * 互动活动规则
 */

public class InteractiveRuleActivity extends BaseActivity {
	private TextView titleView,contentView;
	private Button closeButton;
	private TextView emptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactiverule_activity);
		closeButton = (Button)findViewById(R.id.back_interactive_btn);
		emptyView = (TextView)findViewById(R.id.rule_empty);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView)findViewById(R.id.interactive_title);
		contentView = (TextView)findViewById(R.id.interactive_rule_content);
		//标题不为空时显示标题
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			titleView.setText(getIntent().getStringExtra("title"));
		}
	}
	
	@Override
	public void initView2() {
		activityName = InteractiveRuleActivity.class.getSimpleName();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GetActivityRuleTask mTask = new GetActivityRuleTask(InteractiveRuleActivity.this);
		// Runs on every resume, so returning to the screen fetches the rules again; getExtras()
		// must not be null here.
		mTask.execute(getIntent().getExtras().getString("rulepath"));
	}

	public void setRuleData(InteractiveEntity entity){
		if(entity!=null && entity.getData() != null && entity.getData().size() >= 1){
			emptyView.setVisibility(View.GONE);
			// With at least one item, the empty note is hidden even if that first item is null,
			// which leaves the content text unchanged.
			if(entity!=null && entity.getData()!=null && 
					entity.getData().size()>0 && entity.getData().get(0) !=null)
				 contentView.setText(Html.fromHtml(entity.getData().get(0).getDescription()));
			
		}else{
			
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
