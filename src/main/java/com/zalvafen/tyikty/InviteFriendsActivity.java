package com.zalvafen.tyikty;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.ContactsListAdapter;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

/**
 * 邀请好友 (settings): the phone's contacts with a number, by their sort key, to tick; "invite"
 * sends each ticked number the invitation by SMS and marks it sent. The settings screen opens it
 * only for a user whose phone number is known.
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	private ContactsListAdapter adapter;
	private List<ContentValues> contacts = new ArrayList<ContentValues>();

	@Override
	protected void initView2() {
		activityName = InviteFriendsActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		((TextView) findViewById(R.id.top_title_textview)).setText(R.string.invite_friends_title);
		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.invite_friends_send).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.invite_friends_list);
		TextView emptyView = (TextView) findViewById(R.id.invite_friends_empty);

		loadContacts();
		adapter = new ContactsListAdapter(this, contacts);
		listView.setAdapter(adapter);
		emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Each contact number becomes a row holding the keys ContactsListAdapter reads. */
	private void loadContacts() {
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null,
					null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
			while (cursor != null && cursor.moveToNext()) {
				String phone = cursor.getString(1);
				if (TextUtils.isEmpty(phone)) {
					continue;
				}
				ContentValues cv = new ContentValues();
				cv.put("name", cursor.getString(0));
				cv.put("phone", phone.replace(" ", "").replace("-", ""));
				cv.put("srot_key", cursor.getString(2));
				cv.put("isSelected", false);
				cv.put("isSended", false);
				contacts.add(cv);
			}
		} catch (Exception e) {
			// Without access to the contacts the list stays empty.
			ULog.error("read contacts: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void invite() {
		List<String> phones = adapter.getSelectedPhones();
		if (phones.isEmpty()) {
			new DialogFactory(this).showToast(getString(R.string.invite_friends_none_selected), Toast.LENGTH_SHORT);
			return;
		}
		List<String> sent = new ArrayList<String>();
		String text = getString(R.string.invite_friends_sms);
		SmsManager smsManager = SmsManager.getDefault();
		for (String phone : phones) {
			try {
				smsManager.sendTextMessage(phone, null, text, null, null);
				sent.add(phone);
			} catch (Exception e) {
				ULog.error("invite sms to " + phone + ": " + e.getMessage());
			}
		}
		adapter.markSent(sent);
		new DialogFactory(this).showToast(getString(sent.size() == phones.size() ? R.string.invite_friends_sent
				: R.string.invite_friends_failed), Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
			finish();
			break;
		case R.id.invite_friends_send:
			invite();
			break;
		default:
			break;
		}
	}
}
