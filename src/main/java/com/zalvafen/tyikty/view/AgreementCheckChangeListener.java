package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.CompoundButton;

import com.zalvafen.tyikty.R;

/**
 * The agree button of the confirm dialog is enabled only while its agreement box is ticked.
 */
class AgreementCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DialogFactory factory;

	AgreementCheckChangeListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		View agree = factory.dialog.findViewById(R.id.btn_dialog_agree);
		if (agree != null) {
			agree.setEnabled(isChecked);
		}
	}
}
