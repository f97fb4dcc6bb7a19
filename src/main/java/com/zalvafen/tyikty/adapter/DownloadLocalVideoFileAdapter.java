/*
 * Lists video folders, using the same row layout as the single-file list. Each row shows the
 * folder's first video thumbnail, its name followed by the video count in parentheses, and its
 * path in the view that holds the file size in the other list. A folder with no thumbnail gets a
 * default drawable scaled to 96 by 96, and the context must be an Activity because getView casts
 * it.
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
import com.zalvafen.tyikty.beans.LocalVideoTemp;

import java.util.List;

public class DownloadLocalVideoFileAdapter extends android.widget.BaseAdapter {
	
	public final static String TAG = DownloadLocalVideoFileAdapter.class.getSimpleName();

	private List<LocalVideoTemp> folders;
	
	private Context context;
	

	public DownloadLocalVideoFileAdapter(Context context,List<LocalVideoTemp> folders){
		
		this.context=context;
		this.folders=folders;
	}
	@Override
	public int getCount() {
		// folders must be non-null; the caller's list is read directly.
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches child views so that a recycled row skips findViewById.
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

		if (folders.get(position).getFirstVideoThumbnail() != null) {
			holder.thumbnailView.setImageBitmap(folders.get(position).getFirstVideoThumbnail());
		} else {		
			// Decoded and scaled on every bind; OPTIONS_RECYCLE_INPUT recycles the decoded source
			// bitmap after the 96 by 96 copy is made.
			Bitmap  bitmap=ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(),R.drawable.actionlist_normal),96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			holder.thumbnailView.setImageBitmap(bitmap);
		}	
		
		// A name of "Movies" with a count of 3 shows as "Movies(3)".
		holder.nameView.setText(folders.get(position).getName()+"("+folders.get(position).getNumber()+")");
		// The size view of the shared layout shows the folder path here.
		holder.sizeView.setText(folders.get(position).getPath());
		return convertView;
	}
	/**
	 * Holds the thumbnail, name and path views of one row.
	 */
	static class ViewHolder {
		ImageView thumbnailView;
		TextView nameView;
		TextView sizeView;
	}

}
