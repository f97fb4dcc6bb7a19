/*
 * Lists download tasks held as DownloadBean objects, showing title, progress, size and a status
 * icon and label for each. Building the adapter starts a DownloadTask for every bean whose status
 * is not 3. Status 3 rows are drawn as finished with a timestamp instead of sizes. In selection
 * mode 1 each row shows a checkbox that writes straight into its bean's isSelected flag, and
 * getSelectedTitles and getSelectedBeans read those flags back.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView1;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DownloadAkPackageListAdapter extends android.widget.BaseAdapter {

	/**
	 * The caller's list itself, not a copy, so getDownloadBeans exposes the same objects whose
	 * isSelected flags the checkboxes change.
	 */
	private List<DownloadBean> downloadBeans;
	private Context context;
	/**
	 * 1 shows the selection checkboxes; any other value hides them and unchecks them.
	 */
	private int selectionMode = 0;

	/**
	 * Starts a task right away for each bean whose status is not 3.
	 */
	public DownloadAkPackageListAdapter(Context context, List<DownloadBean> downloadBeans) {
		this.context = context;
		this.downloadBeans = downloadBeans;
		for (int i = 0; i < this.downloadBeans.size(); i++) {
			if ((this.downloadBeans.get(i).getDownloadInfo().status != 3)) {
				new DownloadTask(this.context, this.downloadBeans.get(i).getDownloadInfo()).start();
			}
		}
	}

	public List<DownloadBean> getDownloadBeans() {
		return downloadBeans;
	}

	/**
	 * 切换编辑模式，通知刷新显示
	 */
	public void setSelectionMode(int selectionType) {
		// Only the value 1 turns checkboxes on in getView; notifyDataSetChanged makes every
		// visible row bind again.
		this.selectionMode = selectionType;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns null for any out-of-range index, e.g. -1 or size(), instead of throwing.
	 */
	public DownloadBean getDownloadBean(int postion) {

		DownloadBean downloadBean = null;
		if ((postion >= 0) & (postion < downloadBeans.size())) {
			downloadBean = downloadBeans.get(postion);
		}
		return downloadBean;
	}

	/**
	 * 获得选中任务的名称的字符串，使用逗号分隔
	 */
	public String getSelectedTitles() {
		// Joins the names of selected beans in list order with no separator before the first, so
		// selecting A and C gives "A,C" and selecting none gives an empty string.
		StringBuffer strBuffer = new StringBuffer();
		boolean isFirst = true;
		for (int i = 0, n = 0; i < downloadBeans.size(); i++) {
			if (downloadBeans.get(i).isSelected) {
				n++;
				strBuffer.append(isFirst ? "" : ",");
				strBuffer.append(downloadBeans.get(i).getDownloadInfo().contentName);
				isFirst = false;
			}
		}
		return strBuffer.toString();
	}

	public List<DownloadBean> getSelectedBeans() {

		// A new list on every call, in the same order as downloadBeans.
		List<DownloadBean> selectedBeans = new ArrayList<DownloadBean>();
		for (int i = 0; i < downloadBeans.size(); i++) {
			if (downloadBeans.get(i).isSelected) {
				selectedBeans.add(downloadBeans.get(i));
			}
		}
		return selectedBeans;
	}

	@Override
	public int getCount() {
		return downloadBeans == null ? 0 : downloadBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return getDownloadBean(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DownloadingHolder holder;
		final DownloadBean bean;

		// Inflates and caches child views only for a fresh row; a recycled row reuses its holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.download_completed_items, null);
			holder = new DownloadingHolder();
			holder.selectBox = (CheckBox) convertView.findViewById(R.id.ed_task_select_box);
			holder.thumbnail = (MyImageView1) convertView.findViewById(R.id.thumbnail);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			holder.sizeLayout = (LinearLayout) convertView.findViewById(R.id.size_layout);
			holder.downloadedView = (TextView) convertView.findViewById(R.id.downloaded);
			holder.totalView = (TextView) convertView.findViewById(R.id.total);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.actionIcon = (MyImageView1) convertView.findViewById(R.id.action_button);
			convertView.setTag(holder);
		} else {
			holder = (DownloadingHolder) convertView.getTag();
		}
		bean = downloadBeans.get(position);
		holder.titleView.setText(bean.getTitle());
		holder.progressBar.setProgress(bean.getPgInt());
		// A zero total hides the size line; otherwise both byte counts are shown in MB, rounded
		// half up to two places, e.g. 1,572,864 of 10,485,760 bytes shows "1.50MB/" and "10.00M".
		if (bean.getDownloadInfo().totalBytes == 0) {
			holder.sizeLayout.setVisibility(View.GONE);
		} else {
			holder.sizeLayout.setVisibility(View.VISIBLE);
			holder.downloadedView.setText(new BigDecimal(
					(float) bean.getDownloadInfo().currentBytes / 1024.0f / 1024.0f).setScale(2,
					BigDecimal.ROUND_HALF_UP) + "MB/");
			holder.totalView.setText(new BigDecimal((float) bean.getDownloadInfo().totalBytes / 1024.0f / 1024.0f)
					.setScale(2, BigDecimal.ROUND_HALF_UP) + "M");
		}
		if (3 == bean.getDownloadInfo().status) {
			holder.thumbnail.setImage(bean.getDownloadInfo().iconUrl, false);
		} else {
			holder.thumbnail.setImage(bean.getDownloadInfo().iconUrl, false);
		}
		// These defaults are reset on every bind because a recycled row may still carry the hidden
		// views set by the status 3 branch.
		holder.actionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.task_remove));
		holder.statusIcon.setVisibility(View.VISIBLE);
		holder.downloadedView.setVisibility(View.VISIBLE);
		holder.totalView.setVisibility(View.VISIBLE);
		// Status 1 hides the action icon, while 2 and 0 show it with their own labels.
		if (1 == bean.getDownloadInfo().status) {
			holder.statusIcon.setBackgroundResource(R.drawable.downloading);
			holder.statusView.setText(context.getString(R.string.download_status_ing));
			holder.actionIcon.setVisibility(View.GONE);
		} else if (2 == bean.getDownloadInfo().status) {
			holder.statusIcon.setBackgroundResource(R.drawable.download_ready);
			holder.statusView.setText(context.getString(R.string.download_status_ready));
			holder.actionIcon.setVisibility(View.VISIBLE);
		} else if (bean.getDownloadInfo().status == 0) {
			holder.statusIcon.setBackgroundResource(R.drawable.download_ready);
			holder.statusView.setText(context.getString(R.string.download_status_stop));
			holder.actionIcon.setVisibility(View.VISIBLE);
		} else if (3 == bean.getDownloadInfo().status) {
			holder.progressBar.setProgress(100);
			holder.actionIcon.setVisibility(View.VISIBLE);
			holder.statusView.setText(Util.formatTime(""
					+ bean.getDownloadInfo().timeStamp));
			holder.statusIcon.setVisibility(View.GONE);
			holder.downloadedView.setVisibility(View.GONE);
			holder.totalView.setVisibility(View.GONE);
		}

		if (selectionMode == 1) {
			holder.selectBox.setVisibility(View.VISIBLE);
			// The new listener captures this row's bean, so a recycled checkbox writes to the
			// right bean; the setChecked call after it only writes the bean's own value back.
			holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					bean.isSelected = isChecked;
				}
			});
			holder.selectBox.setChecked(bean.isSelected);
		} else {
			// The listener is removed before unchecking so that clearing the box does not set the
			// previous bean's isSelected to false.
			holder.selectBox.setOnCheckedChangeListener(null);
			holder.selectBox.setChecked(Boolean.FALSE);
			holder.selectBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views in its tag so that binding a recycled row skips findViewById.
	 */
	class DownloadingHolder {
		CheckBox selectBox;
		MyImageView1 thumbnail;
		MyImageView1 actionIcon;
		ImageView statusIcon;
		TextView titleView;
		ProgressBar progressBar;
		LinearLayout sizeLayout;
		TextView downloadedView;
		TextView totalView;
		TextView statusView;
	}
}
