/*
 * Turns registration messages into UI changes on the screen held in AKeyRegisterActivity's static
 * fields. Code 1 (retries used up) re-enables send, dismisses the dialog and shows msg.obj, code 0
 * only shows msg.obj, code 2 dismisses the dialog and re-enables send without a toast, and other
 * codes are ignored. Because dispatchMessage is overridden, Runnables posted to this handler are
 * not run.
 */
package com.zalvafen.tyikty;

import android.os.Handler;
import android.os.Message;

import com.zalvafen.tyikty.view.DialogFactory;

/**
 * 处理将注册线程执行的结果 通知用户
 */
final class ResultHandler extends Handler {
	@Override
	public void dispatchMessage(Message msg) {
		if (msg.what == 1) {
            AKeyRegisterActivity.sendButton.setEnabled(true);
			// Dismissing here also fires DismissListener, which stops any polling thread and
			// enables the button again.
			if (AKeyRegisterActivity.progressDialog != null
					&& AKeyRegisterActivity.progressDialog.isShowing()) {
                AKeyRegisterActivity.progressDialog.dismiss();
			}
			new DialogFactory(AKeyRegisterActivity.activity).showToast(
                    msg.obj + "", 1000);
		} else if(msg.what==0){
			new DialogFactory(AKeyRegisterActivity.activity).showToast(msg.obj
                    + "", 1000);
			
		}else if(msg.what==2){
			if (AKeyRegisterActivity.progressDialog != null
					&& AKeyRegisterActivity.progressDialog.isShowing()) {
                AKeyRegisterActivity.progressDialog.dismiss();
			}
            AKeyRegisterActivity.sendButton.setEnabled(true);
		}

	}
}
