/*
 * Lists directories for picking a download folder. Each row shows a path, a check box that selects
 * it and an arrow that opens its subdirectories in place. Checks live in checkedStates, keyed by
 * row position, and start from a match against DownloadDirSettingActivity.downloadDir. The adapter
 * reads and writes static fields of DownloadDirSettingActivity (pathIcon, currentDir, dirList,
 * pathText), so that activity must set them before rows are bound or clicked.
 */
package com.zalvafen.tyikty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.DownloadDirSettingActivity;
import com.zalvafen.tyikty.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileListAdapter extends android.widget.BaseAdapter {

	private Context context;
	/**
	 * Public because drill-down swaps this list for another adapter's subdirectories.
	 */
	public List<File> files;
	public FileListAdapter listAdapter;

	/**
	 * Keys are row positions in files, so they are rebuilt whenever the list changes.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public FileListAdapter(Context context, List<File> files) {
		this.files = files;
		this.context = context;
		
		initCheckStates(files);

	}

	// 枚举所有目录的方法
	List<File> listDirectories(String dirPath) {
		// Keeps only directories whose full path contains no '.'. For example,
		// "/mnt/sdcard/Movies" is kept and "/mnt/sdcard/.cache" is dropped. A missing path, or a
		// null from listFiles, gives an empty list.
		List<File> dirList = new ArrayList<File>();
		File f = new File(dirPath);
		if (f != null && f.exists()) {
			File all[] = f.listFiles();
			if (all != null) {
				for (int i = 0; i < all.length; i++) {
					if (!(all[i].getPath().contains(".")) && all[i].isDirectory()) {
						dirList.add(all[i]);
					}
				}
			}
		}
		return dirList;
	}

	public void initCheckStates(List<File> files) {

		// A row is checked only when its path equals downloadDir exactly; for example,
		// "/sdcard/Download/" does not match "/sdcard/Download".
		for (int i = 0; i < files.size(); i++) {

			if (DownloadDirSettingActivity.downloadDir.equals(files.get(i).getPath())) {
				checkedStates.put(i, true);
			} else {
				checkedStates.put(i, false);
			}
		}
		
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int location) {
		return files.get(location);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.setchild_item, null);
			holder = new ViewHolder(this);
			holder.direction = (ImageView) convertView.findViewById(R.id.direction);
			holder.path = (TextView) convertView.findViewById(R.id.pathname);
			holder.checkState = (CheckBox) convertView.findViewById(R.id.check_active);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = files.get(position).getPath();

		// A grandparent of "/" means the row sits one level below the top, for example
		// "/mnt/sdcard". The back icon is then disabled. Otherwise currentDir records the parent
		// so the activity can go back.
		if (("/").equals(files.get(position).getParentFile().getParentFile().getPath())) {
			DownloadDirSettingActivity.pathIcon.setImageResource(R.drawable.direction_right);
			DownloadDirSettingActivity.pathIcon.setClickable(false);
		} else {
			DownloadDirSettingActivity.currentDir = files.get(position).getParent();
			DownloadDirSettingActivity.pathIcon.setImageResource(R.drawable.direction_left);
			DownloadDirSettingActivity.pathIcon.setClickable(true);
		}

		// This lists the directory on disk on every bind; the arrow is clickable only when
		// subdirectories exist.
		List<File> listDirectories = listDirectories(path); // 查看当前目录下是否包含目录
		if (listDirectories.size() == 0) {
			holder.direction.setImageResource(R.drawable.direction_right);

			holder.direction.setClickable(false);
		} else {
			holder.direction.setImageResource(R.drawable.direction_left);
			holder.direction.setClickable(true);
			holder.direction.setOnClickListener(new OpenDirClickListener(this, path));
		}
		holder.path.setText(path);

		// With an empty map the box keeps whatever state the recycled view had.
		if (!(checkedStates.isEmpty())) {
			holder.checkState.setChecked(checkedStates.get(position));
		}

		holder.checkState.setOnClickListener(new ChooseDirClickListener(this, path, position));
		return convertView;
	}


	/**
	 * Drill-down click. The list shown in DownloadDirSettingActivity.dirList is replaced by the
	 * subdirectories of path.
	 */
	static class OpenDirClickListener implements View.OnClickListener {
	    final FileListAdapter adapter;
	    final String path;

	    OpenDirClickListener(FileListAdapter adapter, String path) {
	        this.adapter = adapter;
	        this.path = path;
	    }

	    @Override
	    public void onClick(View v) {
	        // Replaces the files of the adapter currently set on dirList with the subdirectories
	        // of path, then rebuilds checks so downloadDir stays checked if it is among them.
	        this.adapter.initCheckStates(this.adapter.files);
	        List<File> newList = new ArrayList<File>();

	        newList = this.adapter.listDirectories(this.path);
	        this.adapter.listAdapter = (FileListAdapter) DownloadDirSettingActivity.dirList.getAdapter();
	        this.adapter.listAdapter.files.clear();
	        this.adapter.listAdapter.files = newList;
	        this.adapter.initCheckStates(this.adapter.files);
	        this.adapter.listAdapter.notifyDataSetChanged();
	    }
	}

	static class ChooseDirClickListener implements View.OnClickListener {
	    final FileListAdapter adapter;
	    final String path;
	    final int position;

	    ChooseDirClickListener(FileListAdapter adapter, String path, int position) {
	        this.adapter = adapter;
	        this.path = path;
	        this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
	        // The chosen path is shown in the activity at once.
	        DownloadDirSettingActivity.pathText.setText(this.path);
	        // Every key is cleared first, so the test below always finds false and checks the
	        // clicked row. For example, a click on row 2 of 4 leaves only key 2 true.
	        for (int i = 0; i < this.adapter.checkedStates.size(); i++) {
	            this.adapter.checkedStates.put(i, false);
	        }
	        if (this.adapter.checkedStates.get(this.position)) {
	            this.adapter.checkedStates.put(this.position, false);
	        } else {
	            this.adapter.checkedStates.put(this.position, true);
	        }
	        this.adapter.notifyDataSetChanged();
	    }
	}

	static class ViewHolder {
	    ImageView direction;
	    TextView path;
	    CheckBox checkState;
	    final FileListAdapter adapter;
	    ViewHolder(FileListAdapter adapter)
	    {
	        this.adapter=adapter;
	    }
	}
}
