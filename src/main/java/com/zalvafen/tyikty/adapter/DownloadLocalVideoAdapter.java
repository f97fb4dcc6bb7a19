/*
 * Lists local video files, showing each file's thumbnail, name and size in a recycled row. A file
 * with no thumbnail gets a default drawable scaled to 96 by 96. The context must be an Activity,
 * because getView casts it to get a layout inflater.
 */
package com.zalvafen.tyikty.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.FileVideo;

import java.util.List;

public class DownloadLocalVideoAdapter extends android.widget.BaseAdapter {
	
	public final static String TAG = DownloadLocalVideoAdapter.class.getSimpleName();

	private List<FileVideo> files;
	
	private Context context;
	

	public DownloadLocalVideoAdapter(Context context,List<FileVideo> files){
		
		this.context=context;
		this.files=files;
	}
	@Override
	public int getCount() {
		// files must be non-null; the list is the caller's own and is read on every call.
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row caches its three child views in a holder; a recycled row reads them back
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.download_localvideo_items, null);
			holder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.filevideo_thumbnail);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.filevideo_filename);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.filevideo_filesize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (files.get(position).getThumbnail() != null) {
			holder.thumbnailView.setImageBitmap(files.get(position).getThumbnail());
		} else {		
			// The default image is decoded and scaled again on each bind, and
			// OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the decoded source bitmap once the
			// 96 by 96 copy is made.
			Bitmap  b=ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(),R.drawable.actionlist_normal),96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			holder.thumbnailView.setImageBitmap(b);
		}	
		
		holder.nameView.setText(files.get(position).getFileName());
		holder.sizeView.setText(files.get(position).getFileSize());
		return convertView;
	}
	/**
	 * Holds the thumbnail, name and size views of one row.
	 */
	static class ViewHolder {
		ImageView thumbnailView;
		TextView nameView;
		TextView sizeView;
	}

}
