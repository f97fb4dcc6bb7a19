package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.utils.Util;

// Referenced classes of package com.zalvafen.tyikty.fragment:
// AreacodeSwitchTabFragment

class AreacodeSwitchTabFragment$2 implements android.view.View.OnClickListener {
	/**
	 * Label click. Reports action 10511 with the bundle's area code, title and name, then opens
	 * the page the bundle describes.
	 */
	final AreacodeSwitchTabFragment fragment;
	final Bundle bundle;

	AreacodeSwitchTabFragment$2(AreacodeSwitchTabFragment areacodeswitchtabfragment, Bundle bundle) {
		super();
		this.fragment = areacodeswitchtabfragment;
		this.bundle = bundle;
	}

	@Override
	public void onClick(View v) {
		Util.reportAction(10511, bundle.getInt("areaCode"), bundle.getString("title"),
				bundle.getString("name"));
		AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.getActivity().getBaseContext(), bundle);
	}
}
