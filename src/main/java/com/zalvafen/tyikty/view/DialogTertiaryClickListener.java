package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Button carrying the second text in the three-button dialog. The dialog hides it, so it only
 * acts if a caller shows it again.
 * It does what CustomThirdButtonListener does.
 */
class DialogTertiaryClickListener extends CustomThirdButtonListener {
	DialogTertiaryClickListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}
