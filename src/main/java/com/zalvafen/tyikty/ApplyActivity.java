/*
 * Collects an applicant's name, phone, area, special field and gender for one activity and submits
 * them to the server in the background. initViews wires up the form. The confirm button copies the
 * edit texts into fields, validates them in a fixed order and starts ApplyTask. ApplyTask reads
 * those same fields off the UI thread, posts them through HttpActions.submitApply and reports the
 * server's code and msg as a toast. A successful submit clears the edits, and two extra text views
 * open a separate upload app when its package is installed.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;
import android.widget.Toast;

public class ApplyActivity extends BaseActivity {

    private Button backButton;
    private Button applyButton;
    EditText nameEdit;
    EditText phoneEdit;
    EditText areaEdit;
    EditText specialEdit;
    private EditText codeEdit;
    private EditText confirmEdit;
    private TextView surfingLabel;
    private TextView surfingHint;
    RadioGroup typeGroup;
    /**
     * userName, phone, area, special and gender are copied from the views on each confirm click
     * and read later by ApplyTask.doInBackground. type is passed to submitApply as it stands.
     */
    String userName;
    String phone;
    String area;
    String special;
    int type;
    int gender;

    Context context;
    /**
     * Id of the activity being applied for. It stays 0 when the launching intent has no extras,
     * and the "0" default covers extras that lack the key.
     */
    int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity);
        initViews();
    }

    /**
     * Marks an edit's parent view selected while the edit holds focus and clears that state when
     * focus leaves, so the container carries the selected state rather than the edit.
     */
    private class OnForceListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ((View) v.getParent()).setSelected(true);
            } else {
                ((View) v.getParent()).setSelected(false);
            }
        }
    }

    private void initViews() {
        context = this;
        // Integer.parseInt throws NumberFormatException if the extra is not a decimal number.
        if (getIntent().getExtras() != null) {
            // EventDetails1Fragment puts the id as a String.
            activityId = Integer.parseInt(getIntent().getExtras().getString("activityid", "0"));
        }
        backButton = (Button) findViewById(R.id.apply_backButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        applyButton = (Button) findViewById(R.id.apply_confirmButton);
        nameEdit = (EditText) findViewById(R.id.apply_name_edit);
        phoneEdit = (EditText) findViewById(R.id.apply_phone_edit);
        areaEdit = (EditText) findViewById(R.id.apply_area_edit);
        specialEdit = (EditText) findViewById(R.id.apply_special_edit);
        codeEdit = (EditText) findViewById(R.id.apply_code_edit);
        confirmEdit = (EditText) findViewById(R.id.apply_confirm_edit);
        surfingLabel = (TextView) findViewById(R.id.surfing_allocate_text);
        surfingHint = (TextView) findViewById(R.id.surfing_hint_text);
        nameEdit.setOnFocusChangeListener(new OnForceListener());
        phoneEdit.setOnFocusChangeListener(new OnForceListener());
        areaEdit.setOnFocusChangeListener(new OnForceListener());
        specialEdit.setOnFocusChangeListener(new OnForceListener());
        codeEdit.setOnFocusChangeListener(new OnForceListener());
        confirmEdit.setOnFocusChangeListener(new OnForceListener());

        typeGroup = (RadioGroup) findViewById(R.id.apply_rg);
        // The listener does nothing; gender is read from the group's checked id when confirm is
        // pressed.
        typeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are captured here on the UI thread before the task starts, so the submit
                // uses what was on screen at this click.
                userName = nameEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                area = areaEdit.getText().toString();
                special = specialEdit.getText().toString();
                // If neither radio button is checked, the gender check below stops the submit.
                if (typeGroup.getCheckedRadioButtonId() == R.id.apply_rb_male) {
                    gender = 1;
                } else if (typeGroup.getCheckedRadioButtonId() == R.id.apply_rb_female) {
                    gender = 0;
                }
                // Checks run in this order: name present, phone present, phone format, gender
                // chosen. The first failure shows its toast and returns without submitting. Area
                // and special may be empty.
                if (TextUtils.isEmpty(userName)) {
                    new DialogFactory(context).showToast(context.getString(R.string.apply_nametips), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    new DialogFactory(context).showToast(context.getString(R.string.apply_phonetips), Toast.LENGTH_SHORT);
                    return;
                }
                if (!isPhoneValid(phone)) {
                    new DialogFactory(context).showToast(context.getString(R.string.apply_phone_invalid), Toast.LENGTH_SHORT);
                    return;
                }
                if (typeGroup.getCheckedRadioButtonId() == -1) {
                    new DialogFactory(context).showToast(context.getString(R.string.apply_gendertips), Toast.LENGTH_SHORT);
                    return;
                }
                // Each valid click starts a new task with its own progress dialog.
                new ApplyTask(context).execute();

            }
        });

        surfingLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label and surfingHint below run the same check. They launch the upload app
                // if its package is found and otherwise show a long toast asking for it to be
                // installed.
                if (isAppInstalled(context, "com.zalvafen.upload")) {
                    launchUploadApp();

                } else {
                    new DialogFactory(context).showToast(
                            "请先安装surfing应用", Toast.LENGTH_LONG);

                }
            }
        });
        surfingHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppInstalled(context, "com.zalvafen.upload")) {
                    launchUploadApp();

                } else {
                    new DialogFactory(context).showToast(
                            "请先安装surfing应用", Toast.LENGTH_LONG);

                }
            }
        });
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName
     *            目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // catch turns that into null, which gives the false result.
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts a fixed activity in the "com.zalvafen.upload" package with a constant set of extras.
     * Call it only after isAppInstalled has returned true.
     */
    public void launchUploadApp() {
        // Every extra is a constant; nothing from the form is passed to the upload app.
        Bundle bundle = new Bundle();
        bundle.putInt("activityID", 1);
        bundle.putString("authID", "10000001");
        bundle.putString("nickName", "Surfing");
        bundle.putString("terminal", "Android");
        Intent intent = new Intent();
        intent.setClassName("com.zalvafen.upload","com.zalvafen.upload.SlideMenuWithActivityGroup");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Accepts exactly 11 digits: 13 plus any digit, 15 plus any digit but 4, or 180 and 185 to
     * 189, then eight more digits. For example 13812345678 matches, while 15412345678, 18112345678
     * and the 10-digit 1381234567 fail.
     */
    private boolean isPhoneValid(String phoneNumber) {
        String pattern = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        return Pattern.compile(pattern).matcher(phoneNumber).matches();
    }

    /**
     * Runs one submit. onPreExecute shows the dialog on the UI thread, doInBackground makes the
     * network call and packs code and msg into a Bundle, and onPostExecute dismisses the dialog
     * and toasts the outcome.
     */
    class ApplyTask extends AsyncTask<Void, Void, Bundle> {

        MyProgressDialog progressDialog;

        public ApplyTask(Context context) {
            progressDialog = MyProgressDialog.create(context);
        }

        @Override
        protected Bundle doInBackground(Void... arg0) {
            Bundle result = new Bundle();
            try {

                HttpActions httpActions = new HttpActions(context);
                // area and special travel as one JSON string argument. For example, area "North"
                // and an empty special give {"area":"North","special":""}.
                JsonObject json = new JsonObject();
                json.addProperty("area", area);
                json.addProperty("special", special);
                String response = httpActions.submitApply(context, activityId, null, type, null, null,
                        json.toString(), null, null, userName, gender, Util.getUserId(context),
                        phone);
                // The response must be a JSON object with an int code and a string msg. A parse
                // failure or TVException is only logged, which leaves the returned Bundle empty.
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                result.putInt("code", code);
                result.putString("msg", msg);
            } catch (TVException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Code 0 means success and clears the form. Any other code shows the failure text
            // followed by the server's msg. An empty Bundle from a failed request takes the else
            // branch.
            if (result != null && result.containsKey("code")) {
                int code = result.getInt("code");
                if (code == 0) {
                    new DialogFactory(context).showToast(
                            context.getString(R.string.apply_success),
                            Toast.LENGTH_SHORT);
                    clearInputs();
                } else {
                    ULog.error("报名失败 code=" + result.getInt("code") + ",msg=" + result.getString("msg"));
                    new DialogFactory(context)
                            .showToast(
                                    context.getString(R.string.apply_failed)
                                            + result.getString("msg"),
                                    Toast.LENGTH_SHORT);
                }
            } else {
                ULog.error("报名失败 code=" + result.getInt("code") + ",msg=" + result.getString("msg"));
                new DialogFactory(context)
                        .showToast(
                                context.getString(R.string.apply_failed)
                                        + result.getString("msg"),
                                Toast.LENGTH_SHORT);
            }

        }

    }

    /**
     * Empties all six edits; the gender radio group keeps its checked button.
     */
    final void clearInputs() {
        nameEdit.setText("");
        phoneEdit.setText("");
        areaEdit.setText("");
        specialEdit.setText("");
        codeEdit.setText("");
        confirmEdit.setText("");
    }

    /**
     * Sets the activityName field inherited from BaseActivity to "ApplyActivity".
     */
    @Override
    protected void initView2() {
        activityName = ApplyActivity.class.getSimpleName();

    }

}
