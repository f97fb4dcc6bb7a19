/*
 * Lets the user change their password. The account label shows a masked phone number or the
 * nickname, and the old and new password inputs each have a SlipButton that switches between
 * masked and visible text. A category link opens CategoryPopupWindow, which starts the phone or
 * email password-recovery activity. Save checks that the new password is 6 to 12 characters, then
 * ModifyPwdTask sends the old and new passwords to the server with a progress dialog. The result
 * bundle's code decides between success (stored password updated if one was saved, then finish), a
 * wrong-old-password dialog for 848, silence for 926, or a generic error dialog. The context field
 * is set in onCreate before initViews, and the listeners and task read it afterwards.
 */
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
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.zalvafen.tyikty.view.BetterPopupWindow;
import android.content.DialogInterface;
import android.os.AsyncTask;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;
import java.util.Map;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView accountText, cancelView, categoryView,hintText;

	private SlipButton oldPasswordToggle;

	private SlipButton newPasswordToggle;

	private Button saveButton;

	EditText oldPasswordInput;

	EditText newPasswordInput;

    /**
     * Assigned in onCreate before initViews. The save click and ModifyPwdTask use it for toasts,
     * dialogs, strings and HttpActions.
     */
    Context context;

	/**
	 * Finds the views, fills the account label and wires every listener. It must run after
	 * setContentView, because every lookup depends on that layout.
	 */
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
		
		// When the stored phone number is non-blank it is shown masked, exactly as on the nickname
		// screen.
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
        // These calls come before the change listeners are attached, so they cannot trigger the
        // input-type changes below.
        oldPasswordToggle.setCheck(true);

        // 设置新密码可见开关监听事件
        newPasswordToggle.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                // A checked toggle means masked input and an unchecked toggle means visible text.
                // Changing the input type can move the cursor, so the next line puts it back at
                // the end.
                if (true == checked) {
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {                    
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                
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
        OnForceListener onForceListener = new OnForceListener(this);
        oldPasswordInput.setOnFocusChangeListener(onForceListener);
        newPasswordInput.setOnFocusChangeListener(onForceListener);

        // 修改密码确认
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPassword = oldPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                
                // Only the new password is checked. For example, 5 or 13 characters are rejected
                // and 6 or 12 are accepted. The old password is sent as typed, even if empty.
                if (TextUtils.isEmpty(newPassword)) {
                    new DialogFactory(context).showToast(context.getString(R.string.xinmima_buneng_wei_kong), Toast.LENGTH_SHORT);
                } else if ((newPassword.length() < 6) || (newPassword.length() > 12)) {
                    new DialogFactory(context).showToast(context.getString(R.string.xin_mima_buhefa), Toast.LENGTH_SHORT);
                } else {
                    // The keys "upass" and "newpassword" are what requestPasswordChange reads from
                    // params[0].
                    Bundle param = new Bundle();
                    param.putString("upass", oldPassword);
                    param.putString("newpassword", newPassword);
                    // 发送修改密码请求
                    new ModifyPwdTask(ModifyPasswordActivity.this).execute(param);
                }
            }
        });
	}

	@Override
	public void initView2() {
		activityName=ModifyPasswordActivity.class.getSimpleName();
	}


	/**
	 * Handles the category link and the cancel text. Cancel finishes without setting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_modifypwd_category:
			CategoryPopupWindow popupWindow = new CategoryPopupWindow(ModifyPasswordActivity.this,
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
		
		 context = this;
		setContentView(R.layout.activity_modify_password);

		initViews();
	}


	/**
	 * A popup with three buttons; each button's tag (0, 1 or 2) selects its action in onClick.
	 */
	public static class CategoryPopupWindow extends BetterPopupWindow implements View.OnClickListener {

	    final ModifyPasswordActivity activity;

	    public CategoryPopupWindow(ModifyPasswordActivity activity, View anchor) {
	        super(anchor);
	        this.activity = activity;
	    }

	    @Override
	    protected void initView() {

	        // The layout is inflated with no parent and then emptied, so the popup shows only the
	        // three buttons built below.
	        ViewGroup layout = (ViewGroup) ((LayoutInflater) anchor
	                .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	                .inflate(R.layout.activity_modify_password_popupwindow_childs, null);

	        layout.removeAllViews();

	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	        // LayoutParams margins are in pixels, so the 20 on each side does not scale with
	        // screen density.
	        layoutParams.setMargins(20, 20, 20, 20);

	        // 手机修改密码
	        Button button0 = new Button(anchor.getContext());
	        button0.setText(R.string.shouji_xiuchan_mima);
	        button0.setGravity(Gravity.CENTER);
	        button0.setTextSize(12.5f);
	        button0.setTag(0);
	        button0.setBackgroundResource(R.drawable.btn_fill_button_style);
	        button0.setOnClickListener(this);

	        // 邮箱修改密码
	        Button button1 = new Button(anchor.getContext());
	        button1.setText(R.string.youxiang_xiugai_mima);
	        button1.setGravity(Gravity.CENTER);
	        button1.setTextSize(12.5f);
	        button1.setTag(1);
	        button1.setBackgroundResource(R.drawable.btn_fill_button_style);
	        button1.setOnClickListener(this);

	        // 取消修改密码
	        Button button2 = new Button(anchor.getContext());
	        button2.setText(R.string.cancel);
	        button2.setGravity(Gravity.CENTER);
	        button2.setTextSize(12.5f);
	        button2.setTag(2);
	        button2.setBackgroundResource(R.drawable.btn_fill_button_style);
	        button2.setOnClickListener(this);

	        layout.setBackgroundResource(R.drawable.pop_password_style);

	        layout.addView(button0, layoutParams);
	        layout.addView(button1, layoutParams);
	        layout.addView(button2, layoutParams);
	        setContentView(layout);
	    }

	    @Override
	    public void onClick(View v) {
	        if (v instanceof Button) {
	            // 区分修改密码方式
	            int category = Integer.parseInt(((Button) v).getTag().toString().trim());

	            if (category == 0) {
	                // 手机号修改密码
	                Intent intent = new Intent(activity, FindPasswordByPhoneNumberActivity.class);
	                activity.startActivity(intent);
	                dismiss();
	            } else if (category == 1) {
	                // 邮箱修改密码
	                Intent intent = new Intent(activity, FindPasswordByEmailActivity.class);
	                activity.startActivity(intent);
	                dismiss();
	            } else if (category == 2) {
	                dismiss();
	            }
	        }
	    }
	}

	/**
	 * A static nested task that sends the old and new passwords and turns the server reply into a
	 * Bundle.
	 */
	static class ModifyPwdTask extends AsyncTask<Bundle, Integer, Bundle> {

	    MyProgressDialog progressDialog;

	    final ModifyPasswordActivity activity;

	    ModifyPwdTask(ModifyPasswordActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    // 发送修改密码请求，返回服务器结果
	    protected Bundle requestPasswordChange(Bundle... params) {
	        // On a parsed reply the bundle holds "msg", "code" and "upass"; on a TVException it
	        // holds only "msg" and "code". handleResult reads "upass" only when the code is 0.
	        Bundle resultBundle = new Bundle();
	        try {
	            String modifyPwdResult = (new HttpActions(
	                    activity.context)).modifyUserPwd(activity.context,
	                    params[0].getString("upass"),
	                    params[0].getString("newpassword"));
	            ULog.log("modifyPasswd result json = " + modifyPwdResult);

	            Map<String, String> resultMap = JsonAnalytic
	                    .getInstance().parseCodeMessage(modifyPwdResult);
	            resultBundle.putString("msg", resultMap.get("msg"));
	            resultBundle.putInt("code", Integer.parseInt(resultMap.get("code")));
	            // The password to remember from now on is the new one.
	            resultBundle.putString("upass", params[0].getString("newpassword"));
	        } catch (TVException e) {
	            resultBundle.putString("msg", e.getMessage());
	            resultBundle.putInt("code", e.getCode());
	        }

	        return resultBundle;
	    }

	    // 处理修改密码结果
	    protected void handleResult(Bundle result) {
	        // The progress dialog is closed before the outcome is shown, whichever branch is
	        // taken.
	        super.onPostExecute(result);

	        if (progressDialog != null) {
	            progressDialog.cancel();
	        }

	        if (result.getInt("code") == 0) {

	            new DialogFactory(activity.context).showToast("密码修改成功！", Toast.LENGTH_SHORT);
	            // The stored password is replaced only when one is already saved, so a user who
	            // never saved their password does not get one stored here.
	            if (!TextUtils.isEmpty(Util.getSavedPassword(activity.context)))
	                Util.savePassword(activity.context, result.getString("upass"));

	            activity.finish();

	        } else if(848 == result.getInt("code")){
	            DialogFactory dialogFactory = new DialogFactory(activity.context);

	            dialogFactory.showMessageDialog("错误提示",
	                    "旧密码输入错误，请重新输入！",
	                    "确定", null);
	        }else if(926 == result.getInt("code")){
	            // 926 不弹出提示
	        }else {
	            // Any other code is shown as "code : msg", for example "3 : failed".
	            DialogFactory dialogFactory = new DialogFactory(activity.context);

	            dialogFactory.showMessageDialog("错误提示", result.getInt("code")+" : "+result.getString("msg"),
	                    "确定", null);
	        }

	    }

	    @Override
	    protected Bundle doInBackground(Bundle... params) {
	        // Runs on the worker thread; the Bundle built by the save click arrives as params[0].
	        return requestPasswordChange(params);
	    }

	    // 取消修改密码
	    @Override
	    protected void onCancelled() {

	        // Reached after the user cancels the progress dialog, since cancel(true) skips
	        // onPostExecute; the dialog is closed here instead.
	        if (progressDialog != null) {
	            progressDialog.cancel();
	        }

	        super.onCancelled();
	    }

	    @Override
	    protected void onPostExecute(Bundle result) {

	        handleResult(result);
	    }

	    // 等待框
	    @Override
	    protected void onPreExecute() {

	        super.onPreExecute();

	        progressDialog = MyProgressDialog
	                .create(activity.context, "",
	                        activity.context.getString(R.string.wait_modify_pwd), true);

	        // Dismissing the waiting dialog cancels the request and interrupts the worker thread.
	        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

	            @Override
	            public void onCancel(DialogInterface dialog) {
	                cancel(true);
	            }

	        });

	        progressDialog.show();
	    }

	}

	/**
	 * The parent view's selected state follows each password input's focus. The activity reference
	 * is stored but not read.
	 */
	static class OnForceListener implements View.OnFocusChangeListener {

	    final ModifyPasswordActivity activity;

	    OnForceListener(ModifyPasswordActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onFocusChange(View view, boolean hasFocus) {
	        if (hasFocus) {
	            ((View) view.getParent()).setSelected(true);
	        } else {
	            ((View) view.getParent()).setSelected(false);
	        }
	    }

	}
}
