package com.zalvafen.tyikty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows mirror the activity's definitions list. The row equal to the definition button's tag is
 * orange and the others black. The tag holds a String, so equals compares names.
 */
public class PushActivity$DefinitionListAdapter extends ArrayAdapter<String> {
	final PushActivity activity;

	public PushActivity$DefinitionListAdapter(PushActivity activity, Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call.
		View view = inflater.inflate(R.layout.device_item, null);
		TextView textItem = (TextView) view.findViewById(R.id.textItem);
		String text = activity.definitions.get(position);
		textItem.setText(text);
		if (activity.definitionButton.getTag() != null
				&& activity.definitionButton.getTag().equals(text)) {
			textItem.setTextColor(activity.getResources().getColor(
					R.color.orange));
		} else {
			textItem.setTextColor(activity.getResources().getColor(R.color.black));
		}
		return view;
	}
}
