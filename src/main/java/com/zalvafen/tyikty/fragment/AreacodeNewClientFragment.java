/*
 * Displays the items of the RecommendArea given to setData in a list, lets AreacodeFragmentUtil
 * bind the rest of the area, and hides the title block when the area has no label. onCreateView
 * registers the refresh receiver with the host activity each time it runs, and onDestroy
 * unregisters it. In between, matching broadcasts and every onResume make the adapter redraw its
 * rows. A row click copies that item's click type, parameter and title into a Bundle for
 * AreacodeFragmentUtil.dealWithClickTypeNoHandler. setData has to run before onCreateView, or no
 * list or title is set up.
 */
package com.zalvafen.tyikty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.ClientDetailGridViewAdapter;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the area's items in a MyListView and redraws the rows when a "com.zalvafen.video.refreshUI"
 * broadcast carries a DownloadInfo with status 3 or 0.
 */
public class AreacodeNewClientFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	protected static String TAG = AreacodeNewClientFragment.class
			.getSimpleName();
	private RecommendArea area;
	private OnClickTypeListener clickListener;
	private List<RecommendData> dataList = new ArrayList<RecommendData>();
	ClientDetailGridViewAdapter adapter;

	/**
	 * The adapter wraps area.getData() itself, so row positions equal indices in that list, which
	 * onItemClick relies on. Any exception is only logged, and the list is then left without an
	 * adapter or click listener.
	 */
	private void initView(View convertView) {
		// 界面初始化
		try {
			MyListView mygrid1 = (MyListView) convertView
					.findViewById(R.id.grid_new_client);
			adapter = new ClientDetailGridViewAdapter(this.getActivity(),
					this.area.getData());
			adapter.setPageId(getPageId());
			adapter.setEnabled(isEnabled());
			mygrid1.setAdapter(adapter);
			mygrid1.setOnItemClickListener(this);
			mygrid1.setCacheColorHint(0);
		} catch (Exception e) {
			ULog.error("initView exception: " + e.getMessage());
		}
	}

	/*
	 * 只有有标签的时候才显示标题
	 */
	private void initTitle(View convertView) {
		// The title stays visible by default and is hidden only for a null label; an exception
		// here, including a missing view, is logged rather than thrown.
		View layout_title = convertView.findViewById(R.id.layout_title);
		try {
			if (this.area.getLabel() == null) {
				layout_title.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ULog.error("title Show: " + e.getMessage());
		}
	}

	/**
	 * Statuses 3 and 0 both trigger a redraw; any other status or a missing downloadInfo extra is
	 * ignored. The adapter check covers broadcasts that arrive when initView never built one, for
	 * example when area was null.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zalvafen.video.refreshUI")) {
				DownloadInfo mDownloadInfo = (DownloadInfo) intent
						.getSerializableExtra("downloadInfo");
				if (mDownloadInfo != null && 3 == mDownloadInfo.status) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else if (mDownloadInfo != null
						&& mDownloadInfo.status == 0) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Uses getActivity(), so it only works while the fragment is attached; onCreateView calls it
	 * before inflating the layout.
	 */
	public void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalvafen.video.refreshUI");
		getActivity().registerReceiver(refreshReceiver, intentFilter);// 注册广播
	}

	/**
	 * Only stores references; clickListener goes to bindRecommendArea and is not used for row
	 * clicks.
	 */
	public void setData(RecommendArea area, OnClickTypeListener clickListener) {
		this.area = area;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		registerRefreshReceiver();
		View convertView = inflater.inflate(R.layout.fragment_new_client,
				container, false);
		if (area != null) {
			initView(convertView);
			AreacodeFragmentUtil.bindRecommendArea(convertView, this.area,
					this.clickListener);
			initTitle(convertView);

		}
		return convertView;
	}

	/**
	 * Clearing the field stops a second unregister on a later call. Failures such as unregistering
	 * a receiver that was never registered are caught, so super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			ULog.info("onDestroy ===> unregisterReceiver");
			if (refreshReceiver != null) {
				getActivity().unregisterReceiver(refreshReceiver);
			}
			refreshReceiver = null;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * position indexes area.getData() directly, the same list the adapter shows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * 处理RecommendData类型的点击事件
		 */
		Bundle data = new Bundle();
		data.putInt("clickType",
				area.getData().get(position).getClickType());
		data.putString("clickParam",
				area.getData().get(position).getClickParam());
		data.putString("name",
				area.getData().get(position).getTitle());

		AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), data);
	}

	/**
	 * Redraws rows each time the fragment comes back to the front, so the list does not rely on
	 * broadcasts alone to reflect changes.
	 */
	@Override
	public void onResume() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
