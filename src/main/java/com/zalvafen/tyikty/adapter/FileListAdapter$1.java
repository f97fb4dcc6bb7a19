package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.DownloadDirSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drill-down click. The list shown in DownloadDirSettingActivity.dirList is replaced by the
 * subdirectories of path.
 */
class FileListAdapter$1 implements View.OnClickListener {
    final FileListAdapter adapter;
    final String path;

    FileListAdapter$1(FileListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        this.adapter.initCheckStates(this.adapter.files);
        List<File> newList = new ArrayList<File>();

        newList = this.adapter.listDirectories(this.path);
        this.adapter.listAdapter = (FileListAdapter) DownloadDirSettingActivity.dirList.getAdapter();
        // The old list object is emptied before the field points to the new one.
        this.adapter.listAdapter.files.clear();
        this.adapter.listAdapter.files = newList;
        // Check states are rebuilt from adapter.files. This matches the shown list only when
        // listAdapter is this same adapter.
        this.adapter.initCheckStates(this.adapter.files);
        this.adapter.listAdapter.notifyDataSetChanged();
    }
}
