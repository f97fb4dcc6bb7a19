package com.zalvafen.tyikty.view;

import android.widget.Button;
import com.zalvafen.tyikty.view.DialogFactory.onExitBtnClickListener;

/**
 * Stay button of the exit dialog with the remember box: dismisses it and cancels the exit.
 * It does what ExitCancelListener does.
 */
class ExitDismissListener extends ExitCancelListener {
	ExitDismissListener(DialogFactory factory, onExitBtnClickListener listener, Button btnOk, Button btnDismiss) {
		super(factory, listener, btnOk, btnDismiss);
	}
}
