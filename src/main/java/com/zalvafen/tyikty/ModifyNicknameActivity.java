/*
 * Lets the user change their nickname. The screen shows the account as a masked phone number, or
 * as the stored nickname when no phone number is stored, and pre-fills the input with the stored
 * nickname cut to the length limits. While the user types, a text watcher swaps the input's length
 * filter between 9 and 16 characters depending on whether wide characters are present. Save checks
 * the text locally, then runs ModifyNicknameTask, which calls the server off the UI thread and
 * shows a progress dialog. On a zero result code the task stores the new nickname locally, sets
 * result 200, broadcasts a refresh and finishes the activity.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.io.UnsupportedEncodingException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.view.MyProgressDialog;
import java.util.HashMap;
import java.util.Map;

public class ModifyNicknameActivity extends BaseActivity {

    private TextView accountText, hintText;

    TextView cancelView;

    private Button saveButton;

    EditText nicknameInput;


    @Override
    public void initView2() {
        activityName=ModifyNicknameActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        accountText = (TextView) findViewById(R.id.tv_account);

        String nickname=Util.getNickname(ModifyNicknameActivity.this);
        String loginName=Util.getPhoneNumber(ModifyNicknameActivity.this);

        // When a non-blank phone number is stored, it is used as the account label instead of the
        // nickname.
        if(Util.getPhoneNumber(ModifyNicknameActivity.this).trim() != null && Util.getPhoneNumber(ModifyNicknameActivity.this).trim().length()>0){
            // Masks characters 3–6 of the phone number, e.g. "13812345678" becomes "138XXXX5678".
            // The number must be at least 7 characters long or substring throws. Only that run
            // is masked.
            String loginName2=loginName.substring(0,3) + "XXXX" + loginName.substring(7);
            accountText.setText(loginName2);
        }else {
            accountText.setText(nickname);
        }

        cancelView = (TextView) findViewById(R.id.tv_cancel);

        hintText=(TextView)findViewById(R.id.tv_profile_message);
        hintText.setText(getResources().getString(R.string.xuan_yao_xiu_gai_nickname));
        
        saveButton = (Button)findViewById(R.id.btn_ensure);

        nicknameInput = (EditText) findViewById(R.id.et_first_password);

        // The watcher is attached before the input is pre-filled, so the setText below already
        // runs afterTextChanged and installs the matching length filter.
        nicknameInput.addTextChangedListener(textWatcher);

        // The focus listener marks the input's parent view as selected while the input has focus.
        nicknameInput.setOnFocusChangeListener(new OnForceListener(this));

        try {
            // 昵称最长 16 个字符，含宽字符时最长 9 个字符
            if(nickname.length() > 16){
                nickname=nickname.substring(0,16);
            }
            // The 16-character cut runs first. For example, a 20-character nickname containing one
            // wide character becomes 16 characters and then 9.
            if (Util.countWideChars(nickname) > 0 && nickname.length() > 9) {
                nickname = nickname.substring(0, 9);
            }

            nicknameInput.setText(nickname);

            // Puts the cursor at the end of the pre-filled text; this is skipped when the text is
            // empty.
            if (!TextUtils.isEmpty(nickname))
                nicknameInput.setSelection(nickname.length());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same result code 200 is used for cancel and for a successful save, so the
                // caller cannot tell the two apart by the code alone.
                setResult(200);
                finish();
            	Util.onViewClicked(cancelView);
            }
        });
        
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newNickname = nicknameInput.getText().toString();

                // The checks run in order: empty text, then Util.isLegalText, then minimum length.
                // Only the first failing check shows a toast.
                if (TextUtils.isEmpty(newNickname)) {
                    new DialogFactory(ModifyNicknameActivity.this).showToast("错误提示：昵称不能为空！", Toast.LENGTH_SHORT);
                } else if(!Util.isLegalText(newNickname)) {
                    new DialogFactory(ModifyNicknameActivity.this).showToast("错误提示：请勿输入非法字符！", Toast.LENGTH_SHORT);
                }else{
                    // When Util.isAsciiOnly is true the minimum is 4 characters, otherwise 2. A
                    // 3-character input therefore passes only when isAsciiOnly returns false.
                    boolean flag = Util.isAsciiOnly(newNickname);

                    if(flag){
                        if(newNickname.length() < 4){
                            new DialogFactory(ModifyNicknameActivity.this).showToast("错误提示：昵称长度不够！", Toast.LENGTH_SHORT);
                            return;
                        }
                    }else {
                        if (newNickname.length() < 2) {
                            new DialogFactory(ModifyNicknameActivity.this).showToast("错误提示：昵称长度不够！", Toast.LENGTH_SHORT);
                            return;
                        }
                    }

                    // Each click creates a new task, because an AsyncTask instance can be executed
                    // only once. The nickname reaches requestNickname as params[0].
                    ModifyNicknameTask nicknameTask=new ModifyNicknameTask(ModifyNicknameActivity.this);
                    nicknameTask.execute(newNickname);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ULog.log("onDestroy()");
    }

    /**
     * Only afterTextChanged does any work: it sets the input's length cap from the count of wide
     * characters.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int count = Util.countWideChars(nicknameInput.getText().toString());

                // With wide characters and more than 9 characters, the text is first cut by the
                // number of wide characters while that still leaves more than 9. For example, 12
                // characters with 1 wide is cut to 11. Calling setText runs this method again on
                // the shorter text, so the cutting repeats until the 9-character branch or the
                // no-wide-character branch applies. With 11 characters and 3 wide, 11 - 3 = 8, so
                // the text is cut straight to 9.
                if (count > 0 && s.length() > 9) {
                    if (s.length() - count > 9) {
                        nicknameInput.setText(s.subSequence(0, s.length()
                                - count));
                        nicknameInput.setSelection(nicknameInput.getText().length());
                    } else {
                        nicknameInput.setText(s.subSequence(0, 9));
                        nicknameInput.setSelection(9);
                        nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                                9) });
                    }
                } else if (count > 0 && s.length() <= 9) {
                    // setFilters replaces the whole filter array, so switching between the 9 and
                    // 16 caps never leaves a stale filter in place.
                    nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                            9) });
                } else {
                    nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                            16) });
                }
            } catch (UnsupportedEncodingException e) {
                // If counting fails, the current text and filters stay as they are.
                e.printStackTrace();
            }

        }
    };

    /**
     * A static nested class holding an explicit reference to the activity. It carries the nickname
     * from the save click to the server and reports the result back on the UI thread.
     */
    static class ModifyNicknameTask extends  AsyncTask<String, Integer, Map<String, String>> {

           MyProgressDialog progressDialog = null;

           final ModifyNicknameActivity activity;

           ModifyNicknameTask(ModifyNicknameActivity activity) {
               super();
               this.activity = activity;
           }

           /**
            * Runs on the worker thread through doInBackground. The returned map always has "code"
            * and "msg" keys; a TVException is turned into such a map from its code and message.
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
                   resultMap = new HashMap<String, String>();
                   resultMap.put("code", e.getCode() + "");
                   resultMap.put("msg", e.getMessage());
               }

               return resultMap;
           }

           // 处理修改昵称的返回结果
           protected void handleResult(Map<String, String> result) {

               super.onPostExecute(result);

               // The dialog exists only if onPreExecute has run; it is closed before any toast or
               // message dialog is shown.
               if (progressDialog != null)
                   progressDialog.cancel();

               // On success the nickname saved locally is read from the input field at this
               // moment, not taken from the value that was sent.
               if (Integer.parseInt(result.get("code")) == 0) {

               	 Util.saveNickname(activity, activity.nicknameInput.getText().toString());
               	new DialogFactory(activity).showToast(activity.getString(R.string.xiugai_chenggong), Toast.LENGTH_SHORT);

               	activity.setResult(200);

               	  // The broadcast is sent before finish, so any registered receiver can refresh
               	  // its user data.
               	  Intent intent = new Intent("com.user.refresh.user.center");
               	  activity.sendBroadcast(intent);
                     activity.finish();

               } else {
                   String resultStr = result.get("code") + " : "
                           + result.get("msg");
                   // Code 926 shows nothing. Any other non-zero code shows "code : msg", for
                   // example "3 : failed" for code 3 with message "failed".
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
               // Cancelling the progress dialog calls cancel(true). AsyncTask then calls
               // onCancelled instead of onPostExecute, so the dialog must be closed here as well.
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
               // Dismissing the progress dialog cancels the task and interrupts the worker thread.
               progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                   @Override
                   public void onCancel(DialogInterface dialogInterface) {
                       cancel(true);
                   }
               });
               progressDialog.show();
           }

       }

    /**
     * Shared focus behaviour: the parent view's selected state follows the child's focus. The
     * activity reference is stored but not read here.
     */
    static class OnForceListener implements View.OnFocusChangeListener {

            final ModifyNicknameActivity activity;

            OnForceListener(ModifyNicknameActivity activity) {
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
