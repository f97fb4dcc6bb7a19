/*
 * Reads and writes download records through the content provider table at contentUri, mapping
 * DownloadInfo fields to columns with toContentValues and back with cursor reads. Selections are
 * built from "?" placeholders produced by placeholders(), with status codes or content ids bound
 * as arguments, and most queries sort newest timeStamp first. Each delete method first collects
 * file paths with getFilePaths using the same selection and arguments, then deletes the rows, then
 * removes those files from disk. That order matters because the paths can no longer be read once
 * the rows are gone. Status lookups return -1 when no row matches.
 */
package com.zalvafen.tyikty.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.utils.ULog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Downloads表的读写操作。
 * 
 */
public final class Downloads implements BaseColumns {

	/**
	 * Class-level tag; most methods declare a local logTag that shadows it.
	 */
	public static final String logTag = Downloads.class.getSimpleName();

	/**
	 * Every query, insert, update and delete in this class targets this one table URI.
	 */
	public static final Uri contentUri = Uri.parse("content://com.zalvafen.tyikty.provider.RichMediaProvider/downloads");
	
	/**
	 * Projects only the status column, so getInt(0) reads it. With several rows for one contentId
	 * the loop keeps the last row returned, and no sort order is given. The result stays -1 when
	 * the cursor is null or empty.
	 */
	public static int getStatusByContentId(Context context, String contentId){
		int status = -1;
		 Cursor cursor = null;
		 ContentResolver contentResolver = context.getContentResolver();
		 String where = "contentId = ?";
	     cursor = contentResolver.query(Downloads.contentUri, new String[]{"status"}, where, new String[]{contentId}, null);
	        
	     if(cursor != null && cursor.getCount() > 0){
	        while(cursor.moveToNext()){
	              status = cursor.getInt(0);
	        }
	     }
	     if(cursor != null){
	        cursor.close();
	     }
		return status;
	}
	/**
	 * 删除download表中，所有符合指定状态的数据
	 * @param context
	 * @param columns 状态码
	 * @return 删除数据的总条数，未指定状态时为-1
	 */
	public static int deleteByStatuses(Context context, String[] columns){
		String logTag = "deleteAlldata";
		ULog.d(logTag);
		int deleteCount = -1;
		// A null or empty status array returns -1 without touching the provider or any file.
		if(columns != null && columns.length > 0){
			// For example, columns {"1","2"} gives "status IN ( ?, ?)", with each code bound to
			// its own "?".
			String where = "status IN ( " + placeholders(columns.length) + ")";
			
			//删除记录前先取出对应的文件路径
			List<String> mDeleteFiles = getFilePaths(context, where, columns);
			// deleteCount is the provider's reported row count. Files are removed only afterwards,
			// and the result of File.delete is not checked.
			deleteCount = context.getContentResolver().delete(Downloads.contentUri, where, columns);
			
			//移除已经下载的文件
			for(String filePath  : mDeleteFiles){
				// Paths from getFilePaths already carry the "temp" suffix for rows whose status is
				// not 3, so the suffixed name is the one removed.
				File mFile = new File(filePath);
				if(mFile.exists()){
					mFile.delete();
				}
			}
		}
		
		return deleteCount;
	}
	
	
	/**
	 * Writes every DownloadInfo field except id, so the provider assigns _id on insert and updates
	 * leave it alone. The total-bytes column is spelled "totalbytes" here and in every reader, so
	 * renaming either side breaks the round trip.
	 */
	private static ContentValues toContentValues(DownloadInfo mInfo){
		ContentValues values = new ContentValues();
		
		values.put("contentId", mInfo.contentId);
		values.put("contentName", mInfo.contentName);
		values.put("contentType", mInfo.contentType);
		values.put("contentUrl", mInfo.contentUrl);
		values.put("currentBytes", mInfo.currentBytes);
		values.put("totalbytes", mInfo.totalBytes);
		values.put("fileName", mInfo.fileName);
		values.put("filePath", mInfo.filePath);
		values.put("iconUrl", mInfo.iconUrl);
		values.put("iconName", mInfo.iconName);
		values.put("iconPath", mInfo.iconPath);
		values.put("status", mInfo.status);
		values.put("timeStamp", mInfo.timeStamp);
		values.put("description", mInfo.description);
		
		values.put("videoLength", mInfo.videoLength);
		
		return values;
	}
	
	/**
	 * Matches on the BaseColumns _ID, with the int bound as its decimal string. It returns the
	 * first row or null. Exceptions are printed and also yield whatever was built. The id field of
	 * the result is not set.
	 */
	public static DownloadInfo getDownloadInfoById(Context context, int _id){
		String logTag = "getDownloadInfoBy_Id";
		ULog.d(logTag + " _id = "+_id);
		DownloadInfo mDownloadInfo = null;
		Cursor cursor = null;
		try {

			if(!TextUtils.isEmpty(_id + "")){
				// A null projection selects all columns, so each getColumnIndex below finds its
				// column.
				cursor = context.getContentResolver().query(contentUri, null, _ID+"=?", new String[]{_id+""}, "timeStamp DESC");
				if( (cursor!=null) && (cursor.getCount()>0) ){
					if(cursor.moveToNext()){
						mDownloadInfo = new DownloadInfo();
						mDownloadInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
						mDownloadInfo.contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
						mDownloadInfo.timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
						mDownloadInfo.totalBytes = cursor.getLong(cursor.getColumnIndex("totalbytes"));
						mDownloadInfo.currentBytes = cursor.getLong(cursor.getColumnIndex("currentBytes"));
						mDownloadInfo.contentId = cursor.getString(cursor.getColumnIndex("contentId"));
						mDownloadInfo.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
						mDownloadInfo.contentUrl = cursor.getString(cursor.getColumnIndex("contentUrl"));
						mDownloadInfo.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
						mDownloadInfo.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
						mDownloadInfo.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
						mDownloadInfo.iconName = cursor.getString(cursor.getColumnIndex("iconName"));
						mDownloadInfo.iconPath = cursor.getString(cursor.getColumnIndex("iconPath"));
						mDownloadInfo.description = cursor.getString(cursor.getColumnIndex("description"));
						mDownloadInfo.videoLength = cursor.getString(cursor.getColumnIndex("videoLength"));
						
					}
				}
			}
			if(mDownloadInfo!=null){
				ULog.d(logTag +" "+ mDownloadInfo.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor!=null)cursor.close();
		}

		return mDownloadInfo;
	}
	
	/**
	 * Reads every row in provider order, with no selection or sort. It fills fields only up to
	 * iconPath, so description, videoLength and id keep their DownloadInfo defaults. The list is
	 * created before the try, so an empty list rather than null comes back when nothing matches or
	 * the query throws.
	 */
	public static ArrayList<DownloadInfo> getAllDownloads(Context context) {
		String logTag = "alldownloads";
		ULog.d(logTag);
		Cursor cursor = null;
		ArrayList<DownloadInfo> download = new ArrayList<DownloadInfo>();
		ContentResolver contentResolver = context.getContentResolver();
		try {
			cursor = contentResolver.query(contentUri, null, null, null, null);
			download = new ArrayList<DownloadInfo>();
			
			if(cursor != null && cursor.getCount() > 0){
				while (cursor.moveToNext()) {
					DownloadInfo mDownloadInfo = new DownloadInfo();
					mDownloadInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
					mDownloadInfo.contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
					mDownloadInfo.timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
					mDownloadInfo.totalBytes = cursor.getLong(cursor.getColumnIndex("totalbytes"));
					mDownloadInfo.currentBytes = cursor.getLong(cursor.getColumnIndex("currentBytes"));
					mDownloadInfo.contentId = cursor.getString(cursor.getColumnIndex("contentId"));
					mDownloadInfo.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
					mDownloadInfo.contentUrl = cursor.getString(cursor.getColumnIndex("contentUrl"));
					mDownloadInfo.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
					mDownloadInfo.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
					mDownloadInfo.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
					mDownloadInfo.iconName = cursor.getString(cursor.getColumnIndex("iconName"));
					mDownloadInfo.iconPath = cursor.getString(cursor.getColumnIndex("iconPath"));
					download.add(mDownloadInfo);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null )cursor.close();
		}
		ULog.d(logTag + ":  " + download.toString());
		return download;
	}

	/**
	 * 
	 * @param context
	 * @param columns 需要查询的字段
	 * @param status 需要查询的状态码，状态码可以多个
	 */
	public static ArrayList<DownloadInfo> getDownloads(Context context, String[] columns, String[] status) {
		String logTag = "getDownloadsData";
		ULog.d(logTag);
		Cursor cursor = null;
		if (columns != null) {
			for (String column : columns) {
				ULog.d("columns = " + column);
			}
		}
		if (status != null) {
			for (String mState : status) {
				ULog.d("status = " + mState);
			}
		}
		ArrayList<DownloadInfo> download = null;
		// An empty projection returns null, while a null projection selects all columns. A
		// column that the projection leaves out keeps its default value in each DownloadInfo.
		if ((columns != null) && (columns.length == 0)) // 当筛选条件为空时，不返回数据
			return download;
		ContentResolver contentResolver = context.getContentResolver();
		ULog.d("contentResolver == null");
		try {
			// With no status codes the query has no selection and returns every row.
			if ((status == null) || (status.length == 0)) {
				cursor = contentResolver.query(contentUri, columns, null, null, "timeStamp DESC");
			} else {
				// Three codes give "status IN ( ?, ?, ?)" and bind the status array directly as
				// whereArgs.
				String where = "status IN ( " + placeholders(status.length) + ")";
				cursor = contentResolver.query(contentUri, columns, where, status, "timeStamp DESC");
			}
			ULog.d("cursor == null");
			download = new ArrayList<DownloadInfo>();

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					download.add(readDownload(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null )cursor.close();
		}
		ULog.d(logTag + " " + download.toString());
		return download;
	}
	
	/**
	 * Works like getDownloads, but also restricts rows to one contentId. Without status codes,
	 * contentId is the only filter.
	 */
	public static ArrayList<DownloadInfo> getDownloadsByStatusAndContentId(Context context, String[] columns, String[] status, String contentId) {
		String logTag = "getDownloadsData";
		ULog.d(logTag);
		Cursor cursor = null;
		if (columns != null) {
			for (String column : columns) {
				ULog.d("columns = " + column);
			}
		}
		if (status != null) {
			for (String mState : status) {
				ULog.d("status = " + mState);
			}
		}
		ArrayList<DownloadInfo> download = null;
		if ((columns != null) && (columns.length == 0)) // 当筛选条件为空时，不返回数据
			return download;
		ContentResolver contentResolver = context.getContentResolver();
		ULog.d("contentResolver == null");
		try {
			if ((status == null) || (status.length == 0)) {
				cursor = contentResolver.query(contentUri, columns, "contentId=?", new String[]{contentId}, "timeStamp DESC");
			} else {
				// copyOf grows the array by one slot, which is then filled with contentId. For
				// example, status {"1","4"} with contentId "c9" gives whereArgs {"1","4","c9"}
				// against "status IN ( ?, ?) and contentId=?".
				String[] whereArgs = Arrays.copyOf(status, status.length + 1);
				whereArgs[status.length] = contentId;
				
				String where = "status IN ( " + placeholders(status.length) + ") and contentId=?" ;
				// Each status is bound to its own placeholder, followed by the contentId.
				cursor = contentResolver.query(contentUri, columns, where, whereArgs, "timeStamp DESC");
			}
			ULog.d("cursor == null");
			download = new ArrayList<DownloadInfo>();

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					download.add(readDownload(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null )cursor.close();
		}
		ULog.d(logTag + " " + download.toString());
		return download;
	}

	/**
	 * 获取所有contentId 对应的状态码
	 * 
	 * @param context
	 * @param contentIds 所有contentId
	 * @return 错误码为-1
	 */
	public static List<Integer> getStatuses(Context context, List<String> contentIds){
		// Issues one query per id, so the result has the same size and order as contentIds, with
		// -1 for an id that has no row. contentIds must be non-null. For duplicate rows the last
		// one returned wins.
		List<Integer> statuses = new ArrayList<Integer>();
		Cursor cursor = null;
		for(int i = 0; i < contentIds.size(); i++){
			// Each cursor is closed before the next iteration reassigns it.
			cursor = context.getContentResolver().query(Downloads.contentUri, new String[]{"status"}, "contentId = ?", new String[]{contentIds.get(i)}, null);
			int status = -1;
			if(cursor != null && cursor.getCount() > 0){
				while(cursor.moveToNext()){
					status = cursor.getInt(0);
				}
			}
			if(cursor != null)
				cursor.close();
			statuses.add(status);
		}
		return statuses;
	}

	/**
	 * 往download表中插入下载信息
	 * @param context
	 * @param mInfo
	 */
	public static void insertDownload(Context context, DownloadInfo mInfo){
		// mInfo must be non-null because toString is called first. The Uri returned by insert is
		// discarded, so the new _id is not reported.
		String TAG = "insertIntoDownloads";
		ULog.d(TAG + " " + mInfo.toString());
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.insert(contentUri, toContentValues(mInfo));
	}
	
	
	
	/**
	 * 删除
	 * @param context
	 * @param deleteBeans 待删除的数据模型
	 */
	public static void deleteDownloadBeans(Context context, String[] columns, List<DownloadBean> deleteBeans){
		String logTag = "deleteAlldata";
		ULog.d(logTag);
		// Each bean costs one path query and one delete. Every bean must hold a non-null
		// DownloadInfo.
		for(int i = 0; i < deleteBeans.size(); i++){
			
			// A single placeholder inside IN behaves as an equality test on that bean's contentId.
			String where = "contentId IN( ? )";
			String[] whereArgs = new String[]{deleteBeans.get(i).getDownloadInfo().contentId};
			
			//删除记录前先取出对应的文件路径
			List<String> mDeleteFiles = getFilePaths(context, where, whereArgs);
			
			//删除数据库记录
			context.getContentResolver().delete(contentUri, where, whereArgs);
			//移除已经下载的文件
			for(String filePath  : mDeleteFiles){
				// The same suffixed paths as in the other delete methods; a missing file is
				// skipped.
				File mFile = new File(filePath);
				if(mFile.exists()){
					mFile.delete();
				}
			}
		}
	}
	/**
	 * 更新downloads表中对应条目数据
	 * @param context
	 * @param downloadInfo
	 */
	public static synchronized int updateDownload(Context context, DownloadInfo downloadInfo){
		// Being static synchronized, this locks on the Downloads class, so only updates made
		// through this method are serialized with each other. It returns 0 without a query when
		// context or downloadInfo is null or the contentId is empty. Otherwise every row with that
		// contentId receives the full set of values from toContentValues.
		String TAG = "updateDownloads";
		if(downloadInfo!=null){
			ULog.d(TAG + " " + downloadInfo.toString());
		}
		
		int updateNumber = 0;
		if(context != null && downloadInfo != null && !TextUtils.isEmpty(downloadInfo.contentId)){
			ContentResolver contentResolver = context.getContentResolver();
			updateNumber = contentResolver.update(contentUri, toContentValues(downloadInfo), "contentId=?", new String[]{downloadInfo.contentId});
		}
		return updateNumber;
	}
	
	/**
	 * 依contentId删除文件及下载数据
	 * @param context
	 * @param mContentId 一个或多个以逗号分隔的contentId
	 * @return 删除数据库记录的条数，contentId为空时为-1
	 */
	public static int deleteByContentIds(Context context, String mContentId) {
		// A null or empty argument returns -1 before any query.
		if(TextUtils.isEmpty(mContentId))return -1;
		
		String[] mContentIds;
		// For example, "a,b" splits into {"a","b"}. split drops trailing empty strings, so "a,"
		// gives {"a"} and "," gives an empty array, which the next check turns into -1.
		if(mContentId.contains(",")){
			mContentIds = mContentId.split(",");
		}else{
			mContentIds = new String[]{mContentId};
		}

		if(mContentIds.length == 0)return -1;
		
		ULog.d("deleteContentId: " + mContentId);
		
		int deleteNumber = 0;
		ContentResolver contentResolver = context.getContentResolver();
		// The placeholder count equals the array length, so the same array serves as whereArgs for
		// both the path query and the delete. "a,b" gives "contentId IN( ?, ? )".
		String where = "contentId IN( " + placeholders(mContentIds.length) + " )";

		//删除记录前先取出对应的文件路径
		List<String> mDeleteFiles = getFilePaths(context, where, mContentIds);
		
		//删除数据库记录
		deleteNumber = contentResolver.delete(contentUri, where, mContentIds);
		
		//移除已经下载的文件
		for(String filePath  : mDeleteFiles){
			// Removes files only after the rows are deleted, and the result of File.delete is not
			// checked.
			File mFile = new File(filePath);
			if(mFile.exists()){
				mFile.delete();
			}
		}
		
		return deleteNumber;
	}

	/**
	 * 依contentId查询downloads表中数据
	 * @param context
	 * @param contentId
	 */
	public static DownloadInfo getDownloadByContentId(Context context, String contentId) {
		// A null contentId returns null without querying. Unlike getDownloadInfoById, this method
		// also fills id from _ID.
		DownloadInfo mDownloadInfo = null;
		ULog.d("getdownloadsByContentId" + " contentId = " + contentId);
		
		Cursor cursor = null;
		try {
			if (contentId != null) {
				ContentResolver contentResolver = context.getContentResolver();
				cursor = contentResolver.query(contentUri, null, "contentId=?", new String[]{contentId}, "timeStamp DESC");
				// Only the first row is read, which under the "timeStamp DESC" order is the
				// newest. Older rows with the same contentId are ignored.
				if (cursor != null && (cursor.getCount() > 0) && (cursor.moveToNext())) {
					mDownloadInfo = new DownloadInfo();
					mDownloadInfo.id = cursor.getInt(cursor.getColumnIndex(_ID));
					mDownloadInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
					mDownloadInfo.contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
					mDownloadInfo.timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
					mDownloadInfo.totalBytes = cursor.getLong(cursor.getColumnIndex("totalbytes"));
					mDownloadInfo.currentBytes = cursor.getLong(cursor.getColumnIndex("currentBytes"));
					mDownloadInfo.contentId = cursor.getString(cursor.getColumnIndex("contentId"));
					mDownloadInfo.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
					mDownloadInfo.contentUrl = cursor.getString(cursor.getColumnIndex("contentUrl"));
					mDownloadInfo.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
					mDownloadInfo.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
					mDownloadInfo.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
					mDownloadInfo.iconName = cursor.getString(cursor.getColumnIndex("iconName"));
					mDownloadInfo.iconPath = cursor.getString(cursor.getColumnIndex("iconPath"));
					mDownloadInfo.description = cursor.getString(cursor.getColumnIndex("description"));
					mDownloadInfo.videoLength = cursor.getString(cursor.getColumnIndex("videoLength"));
				}
			}
		} catch (Exception e) {
			// 查询失败时返回已读取到的数据
		} finally{
			if(cursor != null )cursor.close();
		}
		if(mDownloadInfo!=null){
			ULog.d("getdownloadsByContentId" + " " + mDownloadInfo.toString());
		}
		return mDownloadInfo;
	}
	
	/** One row of a cursor; a column that the projection leaves out keeps its default value. */
	private static DownloadInfo readDownload(Cursor cursor){
		// id is never read here, so it keeps its default even when _id is in the projection.
		// Fields keep their DownloadInfo initial values when absent.
		DownloadInfo mDownloadInfo = new DownloadInfo();
		mDownloadInfo.status = readInt(cursor, "status", mDownloadInfo.status);
		mDownloadInfo.contentType = readInt(cursor, "contentType", mDownloadInfo.contentType);
		mDownloadInfo.timeStamp = readLong(cursor, "timeStamp", mDownloadInfo.timeStamp);
		mDownloadInfo.totalBytes = readLong(cursor, "totalbytes", mDownloadInfo.totalBytes);
		mDownloadInfo.currentBytes = readLong(cursor, "currentBytes", mDownloadInfo.currentBytes);
		mDownloadInfo.contentId = readString(cursor, "contentId", mDownloadInfo.contentId);
		mDownloadInfo.contentName = readString(cursor, "contentName", mDownloadInfo.contentName);
		mDownloadInfo.contentUrl = readString(cursor, "contentUrl", mDownloadInfo.contentUrl);
		mDownloadInfo.fileName = readString(cursor, "fileName", mDownloadInfo.fileName);
		mDownloadInfo.filePath = readString(cursor, "filePath", mDownloadInfo.filePath);
		mDownloadInfo.iconUrl = readString(cursor, "iconUrl", mDownloadInfo.iconUrl);
		mDownloadInfo.iconName = readString(cursor, "iconName", mDownloadInfo.iconName);
		mDownloadInfo.iconPath = readString(cursor, "iconPath", mDownloadInfo.iconPath);
		mDownloadInfo.description = readString(cursor, "description", mDownloadInfo.description);
		mDownloadInfo.videoLength = readString(cursor, "videoLength", mDownloadInfo.videoLength);
		return mDownloadInfo;
	}
	
	private static int readInt(Cursor cursor, String column, int defaultValue){
		// getColumnIndex returns -1 for a column outside the projection, which selects the
		// default.
		int index = cursor.getColumnIndex(column);
		return index < 0 ? defaultValue : cursor.getInt(index);
	}
	
	private static long readLong(Cursor cursor, String column, long defaultValue){
		int index = cursor.getColumnIndex(column);
		return index < 0 ? defaultValue : cursor.getLong(index);
	}
	
	private static String readString(Cursor cursor, String column, String defaultValue){
		int index = cursor.getColumnIndex(column);
		return index < 0 ? defaultValue : cursor.getString(index);
	}
	
	/**
	 * For example, a count of 3 gives "?, ?, ?". A count of 0 gives "", which would leave an empty
	 * IN list, so each caller checks for a positive length first.
	 */
	private static String placeholders(int count){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < count; i++){
			sb.append(i == 0 ? "?" : ", ?");
		}
		return sb.toString();
	}
	
	/**
	 * Variant for a selection that needs no bound arguments.
	 */
	private static List<String> getFilePaths(Context context, String where){
		return getFilePaths(context, where, null);
	}
	
	/**
	 * The projection order fixes filePath at index 0 and status at index 1. A failure is logged
	 * with ULog.e, and the paths gathered so far are still returned.
	 */
	private static List<String> getFilePaths(Context context, String where, String[] whereArgs){
		List<String> mPaths = new ArrayList<String>();
		Cursor mCursor = null;
		try{
			mCursor = context.getContentResolver().query(contentUri, new String[]{"filePath", "status"}, where, whereArgs, null);
			if(mCursor != null && mCursor.getCount() > 0){
				while(mCursor.moveToNext()){
					String filePath = mCursor.getString(0);
					int mState = mCursor.getInt(1);
					//状态不为3时，文件路径加上“temp”后缀
					filePath = (3 != mState) ? filePath + "temp" : filePath;
					mPaths.add(filePath);
				}
			}
		}catch(Exception e){
			ULog.e(e.getMessage());
		}finally{
			if(mCursor != null)mCursor.close();
		}
		
		return mPaths;
	}
}
