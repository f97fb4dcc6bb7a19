package com.zalvafen.tyikty.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one directory row, cached as the row's tag.
 */
class FileListAdapter$ViewHolder {
    ImageView direction;
    TextView path;
    CheckBox checkState;
    final FileListAdapter adapter;
    FileListAdapter$ViewHolder(FileListAdapter adapter)
    {
        this.adapter=adapter;
    }
}
