/*
 * Email registration screen that checks an address and a password and then starts
 * UserRegisterTask, while offering address completions in a drop-down popup. Views are set up on
 * the first window focus rather than in onCreate, so the input container already has a measured
 * width for the popup. Each text change rebuilds the suggestion list from the email_domains array.
 * Picking a suggestion comes back to handleMessage as a Message through suggestionHandler.
 * popupDismissed tracks whether the popup is shown and is checked by the text watcher, the click
 * handler and the back key.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.EmailTextViewAdapter;
import com.zalvafen.tyikty.asynctasks.UserRegisterTask;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.SlipButton;

public class EmailRegisterActivity extends BaseActivity implements
		Handler.Callback,TextWatcher,View.OnClickListener,View.OnFocusChangeListener,SlipButton.OnChangedListener{

	private Context context;
	private EditText emailInput;
	private EditText passwordInput;
	private SlipButton showPasswordSwitch;
	private Button registerButton;
	private TextView titleView;
	private TextView closeButton;
	private RelativeLayout errorLayout;
	private ImageView clearButton;

	private EmailTextViewAdapter suggestionAdapter;//down list adapter
	private ListView suggestionList = null;
	private LinearLayout inputContainer;

	/**
	 * Given to the suggestion adapter, which reports chosen entries back to handleMessage.
	 */
	private Handler suggestionHandler;

	private int popupWidth;

	/**
	 * Guards initViews so it runs only on the first window focus change.
	 */
	private boolean initialized = false;//whether the views are initialized

	private PopupWindow suggestionPopup;
	/**
	 * Starts true, so a back key pressed before the views exist just finishes without touching the
	 * popup, which is not yet created.
	 */
	private Boolean popupDismissed = true;
	/**
	 * register by email
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_by_email);
		context=this;
	}

	private void initViews() {
		titleView=(TextView) findViewById(R.id.top_title_textview);
		titleView.setText(getResources().getString(R.string.register));
		closeButton = (TextView) findViewById(R.id.top_back_textview);
		closeButton.setOnClickListener(this);
		errorLayout=(RelativeLayout) findViewById(R.id.email_error_layout);
		clearButton=(ImageView) findViewById(R.id.usernamme_clear_image);
		inputContainer = (LinearLayout) findViewById(R.id.input_container);

		// Must be created before initPopup, which passes it to the adapter.
		suggestionHandler = new Handler(this);
		// Read here, after layout, because the width is 0 before the view is measured; initPopup
		// uses it as the popup width.
		popupWidth = inputContainer.getWidth();

		emailInput=(EditText) findViewById(R.id.register_email_input);

		emailInput.setOnClickListener(this);
		passwordInput=(EditText) findViewById(R.id.register_password_input);

		registerButton=(Button) findViewById(R.id.login_now_button);
		registerButton.setOnClickListener(this);
		showPasswordSwitch=(SlipButton) findViewById(R.id.show_password_switch);
		showPasswordSwitch.setCheck(false);
		showPasswordSwitch.setOnChangedListener(this);

		clearButton.setOnClickListener(this);
		emailInput.addTextChangedListener(this);
		emailInput.setOnFocusChangeListener(this);

		initPopup();
	}

	/**
	 * init suggestion popup
	 */
	private void initPopup() {
		View v = getLayoutInflater().inflate(R.layout.email_complete_list, null);
		suggestionList = (ListView) v.findViewById(R.id.email_complete_list);

		suggestionAdapter = new EmailTextViewAdapter(this, suggestionHandler);
		suggestionList.setAdapter(suggestionAdapter);

		suggestionPopup = new PopupWindow(v, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// The last constructor argument makes the popup non-focusable, so typing stays in the
		// email field while it is open.
		suggestionPopup.setOutsideTouchable(true);
	}

	/**
	 * adds the email address suggestions for the input to the adapter
	 */
	private void addSuggestions(String inputString) {

		String[] domains = getResources().getStringArray(R.array.email_domains);
		// Empty input adds nothing. Input without "@" gets every entry appended as is. With "@",
		// only entries that contain the text after the first "@" are kept, and they are appended
		// to the part before it. So "ann@gm" keeps the entries containing "gm", and "ann@" keeps
		// all of them, since every string contains "".
		if (inputString.length() > 0) {
			for (int i = 0; i < domains.length ; i++) {
				if(inputString.contains("@")){
					String str = inputString.substring(inputString.indexOf("@")+1, inputString.length());//get substring after @ in inputstring
					if(domains[i].contains(str)){
						String suggestion = inputString.substring(0, inputString.indexOf("@"))+domains[i];
						suggestionAdapter.emailList.add(suggestion);
					}
				}else{
					String suggestion = inputString+domains[i];
					suggestionAdapter.emailList.add(suggestion);
				}
			}
		}
	}

	@Override
	protected void initView2() {
		activityName = EmailRegisterActivity.class.getSimpleName();
	}

	@Override
	public void onChanged(boolean CheckState) {
		// Checked hides the password and unchecked shows it; the selection is then moved so the
		// cursor stays at the end after the type change.
		if (CheckState==true) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		passwordInput.setSelection(passwordInput.length());
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String inputString=arg0.toString();
		suggestionAdapter.emailList.clear();
		addSuggestions(inputString);
		suggestionAdapter.notifyDataSetChanged();
		// The popup is shown only when it is not already up. Empty text or an empty suggestion
		// list closes it, so non-empty input with no match is shown and then hidden in the same
		// call.
		if(inputString.length()>0 && popupDismissed == true){
			showSuggestions();
			popupDismissed = false;
			ULog.debug("----->popupWindwShowing");

		}else if(inputString.length()==0){
			hideSuggestions();
		}
		if(suggestionAdapter.getCount()==0){
			hideSuggestions();
		}
	}

	public void showSuggestions() {
		suggestionPopup.showAsDropDown(inputContainer, 0, -1);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	
	public void hideSuggestions() {
		suggestionPopup.dismiss();
		popupDismissed = true;
	}
	
	@Override
	public boolean handleMessage(Message inputStringMsg) {
		//receive message DropDown selected items
		Bundle bundle  = inputStringMsg.getData();
		// A what of 1 carries the chosen address under "selIndex". setText fires afterTextChanged
		// again, so hiding afterwards leaves the popup closed whatever the watcher did. Returning
		// false lets the Handler's own handleMessage run as well.
		switch (inputStringMsg.what) {
		case 1:
			String Index = bundle.getString("selIndex");
			emailInput.setText(Index);
			hideSuggestions();
			emailInput.setSelection(emailInput.length());
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_now_button:
			String emailString=emailInput.getText().toString().trim();
			String psString=passwordInput.getText().toString().trim();
			// Both fields must be non-empty after trimming. An invalid address shows the error
			// layout, and the password must be 6 to 12 characters inclusive, so "abc12" (5
			// characters) gets the rule toast.
			if(!TextUtils.isEmpty(emailString)&&!TextUtils.isEmpty(psString)){
				if(!Util.isValidEmail(emailString)){
					errorLayout.setVisibility(View.VISIBLE);
				}else{
					if(psString.length()>=6 && psString.length() <= 12){
						Bundle bundle = new Bundle();
						bundle.putString("uname", emailString);
						bundle.putString("upass", psString);
						// ComeFromTag from the launching intent is forwarded to the task when
						// present.
						if(getIntent().getExtras() != null&& getIntent().getExtras().containsKey("ComeFromTag"))
							bundle.putString("ComeFromTag", getIntent().getExtras().getString("ComeFromTag"));
						new UserRegisterTask(context).execute(bundle);
					}else {
						new DialogFactory(context).showToast(getString(R.string.psw_rule), Toast.LENGTH_SHORT);					
					}
				}
			} else {
				new DialogFactory(context).showToast(getString(R.string.info_not_empty), Toast.LENGTH_SHORT);
			}

			break;
		case R.id.top_back_textview:
			hideSuggestions();
			finish();
			break;
		case R.id.usernamme_clear_image:
			// Only hides the error layout; the typed text is left as is.
			errorLayout.setVisibility(View.INVISIBLE);
			break;

		case R.id.register_email_input:
			// Tapping the field reopens the popup if it was dismissed and the current text still
			// has suggestions.
			if(popupDismissed && emailInput != null && emailInput.length()>0 && suggestionAdapter.getCount() !=0){
				showSuggestions();
				popupDismissed = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The loop body runs at most once, since initialized is set inside it.
		while (!initialized) {
			initViews();
			initialized = true;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String emailString;
		// On losing focus, a non-empty address is checked and the error layout is shown or hidden;
		// an empty field leaves the error state unchanged.
		if (!hasFocus) {
			emailString = emailInput.getText().toString().trim();
			if (!TextUtils.isEmpty(emailString)) {
				if (!Util.isValidEmail(emailString)) {
					errorLayout.setVisibility(View.VISIBLE);
				} else {
					errorLayout.setVisibility(View.INVISIBLE);
				}
			}
			hideSuggestions();
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first closes an open popup and only finishes when none is shown; the key is
		// consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!popupDismissed){
				hideSuggestions();
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
}
