package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.DownloadDirSettingActivity;

/**
 * Picks this row's directory as the download folder and shows its path.
 */
class FileListAdapter$2 implements View.OnClickListener {
    final FileListAdapter adapter;
    final String path;
    final int position;

    FileListAdapter$2(FileListAdapter adapter, String path, int position) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DownloadDirSettingActivity.pathText.setText(this.path);
        // Every key is cleared first, so the branch below always sets this position to true.
        // Clicking a checked row again keeps it checked.
        for (int i = 0; i < this.adapter.checkedStates.size(); i++) {
            this.adapter.checkedStates.put(i, false);
        }
        if ((Boolean) this.adapter.checkedStates.get(this.position)) {
            this.adapter.checkedStates.put(this.position, false);
        } else {
            this.adapter.checkedStates.put(this.position, true);
        }
        this.adapter.notifyDataSetChanged();
    }
}
