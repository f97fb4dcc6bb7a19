/*
 * Shows recommended client apps, each with an icon, a title, a description and a status text that
 * reflects whether the app is installed or where its download stands. For each row getView checks
 * the installed packages first. For an app that is not installed it reads the Downloads record
 * keyed by the hash of the package name. It then attaches a MyOnClickListener whose action code
 * decides what a tap does: start a download, launch the app or install the downloaded package.
 * Download requests go to DownloadHelper together with the shared refreshIcon callback.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.listener.IRefreshIcon;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public class ClientDetailGridViewAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List<RecommendData> items = new ArrayList<RecommendData>();
	/**
	 * Holds the last DownloadInfo built or loaded by any row's click; each later click overwrites
	 * it.
	 */
	DownloadInfo downloadInfo = null;
	
	public ClientDetailGridViewAdapter(Context context,
			List<RecommendData> items) {		
		this.context = context;		
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public static class InfoHolder {
		MyImageView icon;
		TextView titleView;
		TextView descriptionView;
		TextView statusView;
	}
	
	/**
	 * The height is width*64/64, which always equals the width, so the icon is a square of the
	 * scaled size for 64.
	 */
	public void setIconSize(View v) {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		int imageWidth = Util.getScaledSize(64);
		int imageHeight = (imageWidth * 64) / 64;
		layoutParams.width = imageWidth;
		layoutParams.height = imageHeight;
		v.setLayoutParams(layoutParams);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final InfoHolder holder;
		final RecommendData data = this.items.get(position);

		if (convertView == null) {
			holder = new InfoHolder();
			convertView = inflater.inflate(R.layout.client_list_item, null);

			holder.icon = (MyImageView) convertView
					.findViewById(R.id.client_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.client_title);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.client_description);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.client_status);

			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}

		holder.icon.setImage(data.getCover(), isEnabled(), getPageId());

		holder.titleView.setText(data.getTitle());
		// 添加客户端简介
		holder.descriptionView.setText(data.getDescription());

		// 设置客户端的图标显示大小
		setIconSize(holder.icon);

		// Status text, listener and clickable state are cleared first, so a recycled view keeps
		// nothing from the previous row; rows left without a listener go to the list's item click.
		holder.statusView.setText("");
		convertView.setOnClickListener(null);
		convertView.setClickable(false);
		// A row that lacks either a package name or a download path gets no status text and no
		// listener, so it keeps the cleared state set above.
		if (!TextUtils.isEmpty(data.getAppname())
				&& !TextUtils.isEmpty(data.getPath())) {
			PackageInfo packageInfo = null;
			// getPackageInfo throws NameNotFoundException for a package that is not installed.
			// That case becomes null and falls through to the download-status branch.
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						data.getAppname(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
			}
			if (packageInfo != null) {
				holder.statusView.setText(context.getResources().getString(
						R.string.client_list_open));

				// An installed app gets action 2, so a tap launches it.
				convertView.setOnClickListener(new MyOnClickListener(holder,
						data, 2,position));

			} else {
				// The download record is looked up by the decimal text of the package name's
				// hashCode, which is the same id MyOnClickListener stores as contentId. A hash of
				// 12345, for example, is looked up as "12345".
				int status = Downloads.getStatusByContentId(context, Integer.toString(data.getAppname().hashCode()));
				// Status 3 leads to action 3 (install the downloaded file), -1 to action 1 (start
				// a download), and 0 or 1 to the updating text. Any other status leaves the row
				// without text or listener.
				if (3 == status) {
					holder.statusView
							.setText(context.getResources().getString(
									2131558769));
					convertView.setOnClickListener(new MyOnClickListener(
							holder, data, 3,position));
				} else if (-1 == status) {
					holder.statusView.setText(context.getResources().getString(
							R.string.moredetail_download));
					convertView.setOnClickListener(new MyOnClickListener(
							holder, data, 1,position));
				} else if (1 == status || status == 0) {
					holder.statusView.setText(context.getResources().getString(
							R.string.client_list_updating));
					// No listener is attached while the status is 0 or 1, so a tap on the row
					// starts nothing from this adapter.
					convertView.setClickable(false);
				}
			}
		}
		return convertView;
	}

	/**
	 * Carries a row's data and holder with an action code: 0 and 1 start a download, 2 launches
	 * the installed app, 3 installs the downloaded file and 4 forwards the row's click type and
	 * parameter. Any other code does nothing.
	 */
	class MyOnClickListener implements View.OnClickListener {
		InfoHolder holder;
		RecommendData data;
		int action;
		int position;

		public MyOnClickListener(InfoHolder holder, RecommendData data,
				int action,int position) {
			this.holder = holder;
			this.data = data;
			this.action = action;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ULog.log("ChannelListAdapter onClick ++++++++++++");

			if (0 == action) {
				DialogFactory dialogutil = new DialogFactory(context);
				dialogutil.showToast("开始更新下载客户端", Toast.LENGTH_SHORT);

				Bundle b = new Bundle();
				b.putInt("contentType", 3);

				// contentId is the package name's hashCode as text, matching the key that getView
				// and action 3 look up. A hash of exactly 0 leaves contentId out of the Bundle.
				if (data.getAppname().hashCode() != 0) {
					b.putString("contentId", String.valueOf(data
							.getAppname().hashCode()).trim());
				}

				if (data.getTitle() != null) {
					b.putString("contentName", data.getTitle()
							.trim());
				}

				b.putString("contentUrl", data.getPath().trim());
				if (data.getCover() != null) {
					b.putString("iconUrl",
							data.getCover().trim());
				}

				if (data.getDescription() != null) {
					b.putString(
							"description",
							data.getDescription().trim());
				}

				if (data.getDescription() != null) {
					b.putString(
							"description",
							data.getDescription().trim());
				}
				downloadInfo = new DownloadInfo(context, b);
				DownloadHelper.startDownload(context, downloadInfo,refreshIcon, "ChannelListAdapter");
			} else if (1 == action) {
				// Only the status text becomes unclickable; the row keeps its listener.
				holder.statusView.setClickable(false);
				Bundle b = new Bundle();
				b.putInt("contentType", 3);

				if (data.getAppname().hashCode() != 0) {
					b.putString("contentId", String.valueOf(data
							.getAppname().hashCode()).trim());
				}

				if (data.getTitle() != null) {
					b.putString("contentName", data.getTitle()
							.trim());
				}

				// getView attaches action 1 only when the path is non-empty, so trim here always
				// gets a string.
				b.putString("contentUrl", data.getPath().trim());
				if (data.getCover() != null) {
					b.putString("iconUrl",
							data.getCover().trim());
				}
				if (data.getDescription() != null) {
					b.putString(
							"description",
							data.getDescription().trim());
				}
				downloadInfo = new DownloadInfo(context, b);
				DownloadHelper.startDownload(context, downloadInfo,refreshIcon, "ClientDetailGridViewAdapter");
				
			} else if (2 == action) {
				Intent intent = new Intent();
				// getLaunchIntentForPackage returns null for a package with no launchable
				// activity, and in that case the tap does nothing.
				intent = context.getPackageManager()
						.getLaunchIntentForPackage(data.getAppname());
				if (intent != null) {
					// NEW_TASK lets startActivity work from a Context that is not an Activity, and
					// the launched app opens in its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(intent);
				}

			} else if (3 == action) {
				// The record is read again at tap time and its status checked once more, because
				// the row may have been drawn before the download state changed.
				downloadInfo = Downloads.getDownloadByContentId(context, ""+ data.getAppname().hashCode());

				if (null != downloadInfo && 3 == downloadInfo.status) {
					// 安装应用
					String name = downloadInfo.filePath;
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.parse("file://" + name);
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else if (4 == action ){
				// Passes the row's click type, click parameter and title to AreacodeFragmentUtil,
				// which handles the click without a Handler.
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("clickType", data.getClickType());
                dataBundle.putString("clickParam", data.getClickParam());
                dataBundle.putString("name", data.getTitle());
                AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, dataBundle);
			}
		}
	}

	/**
	 * Passed to every startDownload call made from this adapter; the anonymous class overrides
	 * nothing.
	 */
	IRefreshIcon refreshIcon = new IRefreshIcon() {
	};
}
