package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.utils.Util;

// Referenced classes of package com.zalvafen.tyikty.fragment:
// AreacodeSwitchTabFragment

class AreacodeSwitchTabFragment$4 implements android.view.View.OnClickListener {
	/**
	 * More click. Same report and page opening as the label click, but built from the more entry's
	 * click data.
	 */
	final AreacodeSwitchTabFragment fragment;
	final Bundle bundle;

	AreacodeSwitchTabFragment$4(AreacodeSwitchTabFragment areacodeswitchtabfragment, Bundle bundle) {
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
