package com.zalvafen.tyikty;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.Map;

// 修改密码任务
class ModifyPasswordActivity$ModifyPwdTask extends AsyncTask<Bundle, Integer, Bundle> {
    
    /**
     * Sends the old and new password and shows the result. The progress dialog can cancel the
     * request.
     */
    MyProgressDialog progressDialog;

    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$ModifyPwdTask(ModifyPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    // 发送修改密码请求，返回服务器结果
    protected Bundle requestPasswordChange(Bundle... params) {
        // Holds "msg" and "code" on every path. "upass" is present only when the server replied.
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
            // The server's "code" must be numeric, or parseInt throws.
            resultBundle.putInt("code", Integer.parseInt(resultMap.get("code")));
            // The password to remember from now on is the new one.
            resultBundle.putString("upass", params[0].getString("newpassword"));
        } catch (TVException e) {
            // A TVException fills the same "msg" and "code" keys as a server reply.
            resultBundle.putString("msg", e.getMessage());
            resultBundle.putInt("code", e.getCode());
        }

        return resultBundle;
    }

    // 处理修改密码结果
    protected void handleResult(Bundle result) {
        super.onPostExecute(result);
        
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        
        // Code 0 is success, 848 is a wrong old password, 926 shows nothing, and any other code
        // shows "code : msg".
        if (result.getInt("code") == 0) {

            new DialogFactory(activity.context).showToast("密码修改成功！", Toast.LENGTH_SHORT);
            // The stored password is overwritten only when one was already saved.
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
            DialogFactory dialogFactory = new DialogFactory(activity.context);
            
            dialogFactory.showMessageDialog("错误提示", result.getInt("code")+" : "+result.getString("msg"),
                    "确定", null);
        }

    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        return requestPasswordChange(params);
    }

    // 取消修改密码
    @Override
    protected void onCancelled() {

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
        
        // Dismissing the dialog cancels the task. onCancelled then replaces onPostExecute, so no
        // result is shown.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }
            
        });
        
        progressDialog.show();
    }

}
