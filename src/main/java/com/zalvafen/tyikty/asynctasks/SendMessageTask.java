/*
 * Requests a verification code for the user name under "uname", with the code type taken from
 * "code_type", and reports the outcome as a toast. The background step writes the server's code
 * and message back into the caller's bundle. If a TVException is thrown, its code and message are
 * written instead. A code of 0 means the code was sent. Any other value first stops the countdown
 * on whichever find-password or phone-registration activity is the context, then shows a failure
 * toast.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.FindPasswordByPhoneNumberActivity;
import com.zalvafen.tyikty.OneKeyRegisterSuccessByPhoneNumberActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.Map;
import android.widget.Toast;

/**
 * 发送验证码（短消息获取验证码(注册)/修改密码获取验证码）
 *
 */
public class SendMessageTask extends AsyncTask<Bundle, Void, Bundle> {

    private Context context;
    private final String TAG = SendMessageTask.class.getSimpleName();

    public SendMessageTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... bundles) {
        Bundle bundle = bundles[0];
        String result = "";
        String userName = bundle.getString("uname");
        String codeType = bundle.getString("code_type");
        try {
            result = new HttpActions(this.context).sendMessage(this.context, userName, codeType);
            ULog.verbose("Send message code result: " + result);
            Map<String, String> map = JsonAnalytic.getInstance().parseCodeMessage(result);
            // The parsed code arrives as a string and is converted to an int so that onPostExecute
            // can compare it with 0.
            bundle.putInt("code", Integer.valueOf(map.get("code")));
            bundle.putString("msg", map.get("msg"));
        } catch (TVException e) {
            // Failures use the same code and msg keys, so onPostExecute reads one shape of result
            // in every case.
            bundle.putInt("code", e.getCode());
            bundle.putString("msg", e.getMessage());
        }

        return bundle;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Bundle result) {
        if (result.getInt("code") == 0) {
            new DialogFactory(this.context).showToast(
                    this.context.getString(R.string.str_verifycode_sended), Toast.LENGTH_SHORT);
        } else {
            // The two checks are independent, and only the one matching the context's class calls
            // its countdown stop.
            if (context instanceof FindPasswordByPhoneNumberActivity) {
                ((FindPasswordByPhoneNumberActivity) context).stopCountdown();
            }
            if (context instanceof OneKeyRegisterSuccessByPhoneNumberActivity) {
                ((OneKeyRegisterSuccessByPhoneNumberActivity) context).stopCodeCountdown();
            }
            new DialogFactory(this.context).showToast(
                    this.context.getString(R.string.str_send_verifycode_fail),
                    Toast.LENGTH_SHORT);

        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
