package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.utils.Util;

// Referenced classes of package com.zalvafen.tyikty.fragment:
// AreacodeSwitchTabFragment

class AreacodeSwitchTabFragment$3 implements android.view.View.OnClickListener {
	/**
	 * Link click. Same report and page opening as the label click, but built from the link's click
	 * data.
	 */
	final AreacodeSwitchTabFragment fragment;
	final Bundle bundle;

	AreacodeSwitchTabFragment$3(AreacodeSwitchTabFragment areacodeswitchtabfragment, Bundle bundle) {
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
