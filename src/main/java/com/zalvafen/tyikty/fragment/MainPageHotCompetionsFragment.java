package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.adapter.SportsTvFragmentAdapter;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;

/**
 * The hot competitions of the home page (area 85): the area's title bar and one row per match,
 * built as in the live activity tab (SportsTvFragmentAdapter): items with a first picture and no
 * match type are matches, the others TV programs. Rows play, or toggle the reminder of a match
 * still to come.
 */
public class MainPageHotCompetionsFragment extends BaseFragment {

	private RecommendArea recommendArea;
	private OnClickTypeListener clickListener;

	public void setData(RecommendArea recommendArea, OnClickTypeListener clickListener) {
		this.recommendArea = recommendArea;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_page_hot_competions, container, false);
		try {
			AreacodeFragmentUtil.bindRecommendArea(v, recommendArea, clickListener);
			LinearLayout matchContainer = (LinearLayout) v.findViewById(R.id.hot_competions_matches);
			LinearLayout tvContainer = (LinearLayout) v.findViewById(R.id.hot_competions_programs);
			ArrayList<RecommendData> matches = new ArrayList<RecommendData>();
			ArrayList<RecommendData> programs = new ArrayList<RecommendData>();
			for (RecommendData item : recommendArea.getData()) {
				if (item.getPicturename1() != null && item.getMatchType() == null) {
					matches.add(item);
				} else {
					programs.add(item);
				}
			}
			new SportsTvFragmentAdapter(getActivity(), v, matchContainer, tvContainer).setRecommendData(matches,
					programs);
		} catch (Exception ex) {
			ULog.log("initView exception: " + ex.getMessage());
		}
		return v;
	}
}
