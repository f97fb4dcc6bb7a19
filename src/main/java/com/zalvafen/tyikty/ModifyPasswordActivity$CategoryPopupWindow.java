package com.zalvafen.tyikty;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.view.BetterPopupWindow;

// 选择修改密码方式弹出框
public class ModifyPasswordActivity$CategoryPopupWindow extends BetterPopupWindow implements View.OnClickListener {

    final ModifyPasswordActivity activity;

    public ModifyPasswordActivity$CategoryPopupWindow(ModifyPasswordActivity activity, View anchor) {
        super(anchor);
        this.activity = activity;
    }

    @Override
    protected void initView() {
       
        // The layout is inflated only for its root container. Its children are removed and
        // replaced with the three buttons below.
        ViewGroup layout = (ViewGroup) ((LayoutInflater) anchor
                .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_modify_password_popupwindow_childs, null);
        
        layout.removeAllViews();
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // LayoutParams margins are in pixels, not dp.
        layoutParams.setMargins(20, 20, 20, 20);
        
        // 手机修改密码
        Button button0 = new Button(anchor.getContext());
        button0.setText(R.string.shouji_xiuchan_mima);
        button0.setGravity(Gravity.CENTER);
        // setTextSize(float) uses sp units.
        button0.setTextSize(12.5f);
        // Tags 0, 1 and 2 are parsed back in onClick, so they must stay in step with the branches
        // there.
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
        
        // Background is set on the root container, which is the popup content.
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
                // Tag 2 only closes the popup.
                dismiss();
            }
        }
    }
}
