/*
 * Shows a search box whose hint and default keyword come from the first item of the area set
 * through setArea. Pressing the button starts SearchActivity with a keyword, the productId and a
 * flag naming this fragment as the source. Without an area, onCreateView skips initView and the
 * button gets no listener.
 */
package com.zalvafen.tyikty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.SearchActivity;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.utils.Util;

public class AreacodeSearchFragment extends BaseFragment {

	protected static String TAG = AreacodeSearchFragment.class.getSimpleName();
	private RecommendArea area;
	private Button searchButton;
	EditText keywordInput;
	String keyword;
	String productId;

	private void initView(View convertView) {
		keywordInput = (EditText) convertView
				.findViewById(R.id.searchview_keyword);
		// 赋值
		if (!this.area.getData().isEmpty() && this.area.getData().get(0) != null) {
			keyword = this.area.getData().get(0).getKeyword();
			productId = this.area.getData().get(0).getProductId();
			keywordInput.setHint(keyword);
		}

		searchButton = (Button) convertView.findViewById(R.id.searchbutton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideSoftInput(v);
				Bundle data = new Bundle();
				data.putBoolean("isFromAreacodeSearchFragment",
						true);
				// Typed text takes priority; empty input falls back to the first item's keyword,
				// which is shown as the hint.
				if (true == TextUtils.isEmpty(keywordInput.getText()
						.toString())) {
					data.putString("keyword", keyword);
				} else {
					data.putString("keyword", keywordInput
							.getText().toString());
				}

				data.putString("productId", productId);
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			}
		});

	}

	public void setArea(RecommendArea area) {
		this.area = area;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_search,
				container, false);
		if (area != null) {
			initView(convertView);
		}
		return convertView;
	}

}
