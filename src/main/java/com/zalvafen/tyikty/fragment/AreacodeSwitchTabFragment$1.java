package com.zalvafen.tyikty.fragment;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.zalvafen.tyikty.fragment:
// AreacodeSwitchTabFragment

class AreacodeSwitchTabFragment$1 extends Handler {
	/**
	 * Handles only message what == 1, which selects page arg1 of the fragment's pager. Other
	 * messages are ignored.
	 */
	final AreacodeSwitchTabFragment fragment;

	AreacodeSwitchTabFragment$1(AreacodeSwitchTabFragment areacodeswitchtabfragment) {
		super();
		this.fragment = areacodeswitchtabfragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.fragment.viewPager.setCurrentItem(msg.arg1);
			break;

		}
	}

}
