package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions under the email input of EmailRegisterActivity. The screen fills emailList
 * itself; a tap sends message 1 to the handler with the chosen address under "selIndex".
 */
public class EmailTextViewAdapter extends BaseAdapter {

	public List<String> emailList = new ArrayList<String>();
	private Context context;
	private Handler handler;

	public EmailTextViewAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return emailList.size();
	}

	@Override
	public Object getItem(int position) {
		return emailList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.email_complete_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.email_complete_text);
		final String email = emailList.get(position);
		textView.setText(email);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putString("selIndex", email);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
