package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.SlipButton;
import com.zalvafen.tyikty.view.SlipButton.OnChangedListener;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Screen for changing the password, or for choosing to reset it by phone or e-mail.
	 */
	private TextView accountText, cancelView, categoryView,hintText;

	private SlipButton oldPasswordToggle;

	private SlipButton newPasswordToggle;

	private Button saveButton;

	EditText oldPasswordInput;

	EditText newPasswordInput;

    Context context;

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);

		hintText=(TextView)findViewById(R.id.tv_profile_message);
		hintText.setText(getResources().getString(R.string.xuan_yao_xiu_gai_mima));
		
		accountText = (TextView) findViewById(R.id.tv_account);

		categoryView = (TextView) findViewById(R.id.tv_modifypwd_category);
		categoryView.setOnClickListener(this);

		String account = Util.getNickname(this);
		String accountPhone=Util.getPhoneNumber(this);
		
		// The masked phone number takes priority over the nickname for the account label.
		if(Util.getPhoneNumber(this).trim() != null && Util.getPhoneNumber(this).trim().length()>0){
			// Masks characters 3–6, e.g. "13812345678" becomes "138XXXX5678". Needs at least 7
			// characters; only that run is masked.
			String accountPhone2=accountPhone.substring(0,3) + "XXXX" + accountPhone.substring(7);
			accountText.setText(accountPhone2);
		}else { 
			  accountText.setText(account);
		} 
       
		saveButton = (Button)findViewById(2131231891);

		oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);

		newPasswordToggle = (SlipButton)findViewById(R.id.tb_new_password_toggle);
		oldPasswordToggle = (SlipButton)findViewById(R.id.tb_old_password_toggle);

        // 设置操作按钮显示状态
        newPasswordToggle.setCheck(false);
        // The listeners are attached below, so setting these initial states does not run them.
        oldPasswordToggle.setCheck(true);

        // 设置新密码可见开关监听事件
        newPasswordToggle.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                // Checked means masked input; unchecked shows the password.
                if (true == checked) {
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {                    
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                
                // Changing the input type can move the cursor, so it is put back at the end.
                newPasswordInput.setSelection(newPasswordInput.length());
            }
        });

        // 设置原始密码可见开关监听事件
        oldPasswordToggle.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                if (true == checked) {
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {                 
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                oldPasswordInput.setSelection(oldPasswordInput.length());
            }
        });

        // 焦点监听事件
        ModifyPasswordActivity$OnForceListener onForceListener = new ModifyPasswordActivity$OnForceListener(this);
        oldPasswordInput.setOnFocusChangeListener(onForceListener);
        newPasswordInput.setOnFocusChangeListener(onForceListener);

        // 修改密码确认
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPassword = oldPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                
                // Only the new password is validated; the old one is sent as typed, even when
                // empty.
                if (TextUtils.isEmpty(newPassword)) {
                    new DialogFactory(context).showToast(context.getString(R.string.xinmima_buneng_wei_kong), Toast.LENGTH_SHORT);
                } else if ((newPassword.length() < 6) || (newPassword.length() > 12)) {
                    new DialogFactory(context).showToast(context.getString(R.string.xin_mima_buhefa), Toast.LENGTH_SHORT);
                } else {
                    Bundle param = new Bundle();
                    // The key names "upass" and "newpassword" are the ones ModifyPwdTask reads.
                    param.putString("upass", oldPassword);
                    param.putString("newpassword", newPassword);
                    // 发送修改密码请求
                    new ModifyPasswordActivity$ModifyPwdTask(ModifyPasswordActivity.this).execute(param);
                }
            }
        });
	}

	@Override
	public void initView2() {
		activityName=ModifyPasswordActivity.class.getSimpleName();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the menu for choosing to reset by phone or by e-mail.
		case R.id.tv_modifypwd_category:
			ModifyPasswordActivity$CategoryPopupWindow popupWindow = new ModifyPasswordActivity$CategoryPopupWindow(ModifyPasswordActivity.this,
					categoryView);
			popupWindow.showAtBottom(0, 0);
			Util.onViewClicked(categoryView);
			break;
			
		case R.id.tv_cancel:
			finish();
			Util.onViewClicked(cancelView);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // Set before initViews, because the save handler and ModifyPwdTask use context.
		 context = this;
		setContentView(R.layout.activity_modify_password);

		initViews();
	}

}
