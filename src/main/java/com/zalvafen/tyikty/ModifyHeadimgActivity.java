/*
 * Lets the user pick one of six avatar images, indexes 0 to 5. On start, the index stored through
 * Util.getAvatarIndex marks its image with the selected drawable and shows its name. Tapping an
 * image saves its index through Util.saveAvatarIndex, sets result code 100 and closes the
 * activity. Back also returns 100 but saves nothing.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.utils.Util;

public class ModifyHeadimgActivity extends BaseActivity implements View.OnClickListener{
	private TextView backView, titleView,nameView;

	private ImageView defaultAvatar;
	private ImageView avatar1;
	private ImageView avatar2;
	private ImageView avatar3;
	private ImageView avatar4;
	private ImageView avatar5;

	/**
	 * Names are indexed like getAvatarView: 0 is the default image, 1 to 5 are avatar1 to avatar5.
	 */
	private String[] avatarNames = { "默认头像", "img1", "img2", "img3", "img4", "img5" };
	
	private int selectedIndex=0 ;
	
	/**
	 * Saving and closing happen in one step, so the highlight on this screen never has to follow a
	 * new choice.
	 */
	private void saveAvatar(int index){
		selectedIndex=index;
		Util.saveAvatarIndex(ModifyHeadimgActivity.this, selectedIndex);
		setResult(100);
		finish();
	}

	/**
	 * Maps an index to its image view, and any index outside 0 to 5 falls back to the default
	 * avatar.
	 */
	private ImageView getAvatarView(int index) {
		ImageView view = null;
		switch (index) {
		case 0:
			view = defaultAvatar;
			break;
		case 1:
			view = avatar1;
			break;
		case 2:
			view = avatar2;
			break;
		case 3:
			view = avatar3;
			break;
		case 4:
			view = avatar4;
			break;
		case 5:
			view = avatar5;
			break;
		default:
			view = defaultAvatar;
			break;
		}
		return view;
	}

	private void initViews() {

		backView = (TextView) findViewById(R.id.ml_back);
		titleView = (TextView) findViewById(R.id.ml_title);

		titleView.setText(getResources().getString(R.string.tv_mhi_header_title));
		nameView = (TextView) findViewById(R.id.mhi_name);

		defaultAvatar = (ImageView) findViewById(R.id.mhi_default);
		avatar1 = (ImageView) findViewById(R.id.mhi_avatar1);
		avatar2 = (ImageView) findViewById(R.id.mhi_avatar2);
		avatar3 = (ImageView) findViewById(R.id.mhi_avatar3);

		avatar4 = (ImageView) findViewById(R.id.mhi_avatar4);
		avatar5 = (ImageView) findViewById(R.id.mhi_avatar5);

		backView.setOnClickListener(this);
		nameView.setOnClickListener(this);
		defaultAvatar.setOnClickListener(this);
		avatar1.setOnClickListener(this);
		avatar2.setOnClickListener(this);
		avatar3.setOnClickListener(this);

		avatar4.setOnClickListener(this);
		avatar5.setOnClickListener(this);
	}

	@Override
	public void initView2() {
		activityName = ModifyHeadimgActivity.class.getSimpleName();
	}
	

	@Override
	public void onClick(View v) {
		// nameView has a click listener but no case here, so tapping it does nothing.
		switch(v.getId()){
		case R.id.ml_back:
			setResult(100);
			finish();
			break;
		case R.id.mhi_default:
			saveAvatar(0);
			break;
		case R.id.mhi_avatar1:
			saveAvatar(1);
			break;
		case R.id.mhi_avatar2:
			saveAvatar(2);
			break;
		case R.id.mhi_avatar3:
			saveAvatar(3);
			break;
		case R.id.mhi_avatar4:
			saveAvatar(4);
			break;
		case R.id.mhi_avatar5:
			saveAvatar(5);
			break;
		}
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.avatar);
		initViews();
		// 获取默认选中的头像
		selectedIndex=Util.getAvatarIndex(ModifyHeadimgActivity.this);
		// Marks the stored choice by replacing that image with the selected drawable, then shows
		// the matching name below.
		getAvatarView(selectedIndex).setImageResource(
				R.drawable.login_avatar_slected);
		nameView.setText(avatarNames[selectedIndex]);
	}
	

}
