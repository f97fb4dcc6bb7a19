package com.zalvafen.tyikty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the nickname change and reports the outcome on the UI thread. Network failures are turned
 * into the same code/msg map that a server reply produces.
 */
class ModifyNicknameActivity$ModifyNicknameTask extends  AsyncTask<String, Integer, Map<String, String>> {

       MyProgressDialog progressDialog = null;

       final ModifyNicknameActivity activity;

       ModifyNicknameActivity$ModifyNicknameTask(ModifyNicknameActivity activity) {
           super();
           this.activity = activity;
       }

       /**
        * Runs on the background thread; params[0] is the new nickname.
        */
       protected Map<String, String> requestNickname(String... params) {
           Map<String, String> resultMap;
           try {
               String modifyPwdResult = (new HttpActions(activity))
                       .modifyNickName(activity, params[0]);
               ULog.log("modifyNickname result json = " + modifyPwdResult);
               JsonAnalytic analytic = JsonAnalytic.getInstance();
               resultMap = analytic
                       .parseCodeMessage(modifyPwdResult);

           } catch (TVException e) {
               // A TVException becomes a map with the same "code" and "msg" keys, so handleResult
               // needs only one path.
               resultMap = new HashMap<String, String>();
               resultMap.put("code", e.getCode() + "");
               resultMap.put("msg", e.getMessage());
           }

           return resultMap;
       }

       // 处理修改昵称的返回结果
       protected void handleResult(Map<String, String> result) {

           super.onPostExecute(result);

           if (progressDialog != null)
               progressDialog.cancel();

           // "code" must be a numeric string; 0 means success.
           if (Integer.parseInt(result.get("code")) == 0) {
               
           	 // Stores the text currently in the input field, which is what was submitted unless it
           	 // was edited during the request.
           	 Util.saveNickname(activity, activity.nicknameInput.getText().toString());
           	new DialogFactory(activity).showToast(activity.getString(R.string.xiugai_chenggong), Toast.LENGTH_SHORT);
           	
           	activity.setResult(200);
           	
           	  // Broadcast so that listeners for this action refresh the user centre.
           	  Intent intent = new Intent("com.user.refresh.user.center");
           	  activity.sendBroadcast(intent);
                 activity.finish();
           	
           } else {
               String resultStr = (String) result.get("code") + " : "
                       + result.get("msg");
               // Code 926 is dropped without any dialog.
               if (!result.get("code").trim().equals("926"))
                   new DialogFactory(activity).showMessageDialog(
                           activity.getString(R.string.error_title), resultStr,
                           activity.getString(R.string.confirm), null);
           }

       }

       @Override
       protected Map<String, String> doInBackground(String... params) {
           return requestNickname(params);
       }

       @Override
       protected void onCancelled() {
           if (progressDialog != null) {
               progressDialog.cancel();
           }
           super.onCancelled();
       }

       @Override
       protected void onPostExecute(Map<String, String> result) {
           handleResult(result);
       }

       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           progressDialog = MyProgressDialog.create(
                   activity, "",
                   activity.getString(R.string.submit_log), true);
           // Dismissing the progress dialog cancels the task. onCancelled then runs instead of
           // onPostExecute, so no result is handled.
           progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
               @Override
               public void onCancel(DialogInterface dialogInterface) {
                   cancel(true);
               }
           });
           progressDialog.show();
       }

   }
