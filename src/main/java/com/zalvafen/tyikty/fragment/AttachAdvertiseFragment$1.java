package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.utils.Util;

// Referenced classes of package com.zalvafen.tyikty.fragment:
// AttachAdvertiseFragment

class AttachAdvertiseFragment$1 implements android.view.View.OnClickListener {
	final AttachAdvertiseFragment fragment;

	AttachAdvertiseFragment$1(AttachAdvertiseFragment attachadvertisefragment) {
		this.fragment = attachadvertisefragment;
	}

	@Override
	public void onClick(View v) {
		// Without area data the click does nothing. The report with code 55 is queued only when a
		// bundle was built.
		if (fragment.area.getData() == null || fragment.area.getData().isEmpty()) {
			return;
		}
		Bundle bundle = Util.toBundle((RecommendData) fragment.area.getData().get(0));
		if (bundle != null) {
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(fragment.getActivity(), bundle);
			ActionReport ap = new ActionReport(55, null);
			BaseApplication.getInstance().getActionReports().add(ap);
		}
	}
}
