/*
 * Loads one page of comments on a background thread and reports the parsed result to a
 * LiveInteractiveFragment. The caller passes a type, the fragment and a Bundle describing the
 * page. doInBackground fetches and parses the comment list, and onPostExecute calls
 * onCommentsLoaded on the UI thread.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.CommentInfo;
import com.zalvafen.tyikty.fragment.LiveInteractiveFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

/**
 * AsyncTask used by LiveInteractiveFragment.
 * 
 */
public class LoadContentTaskForLiveOnline extends AsyncTask<Object, Object, BaseEntity<? extends Object>> {

	private static final String TAG = LoadContentTaskForLiveOnline.class.getSimpleName();

	private int type;

	private Context context;
	
	/**
	 * Set in doInBackground and used in onPostExecute to deliver the result.
	 */
	private LiveInteractiveFragment mLiveInteractiveFragment;
	
	private String contentId;

	public LoadContentTaskForLiveOnline(Context context) {
		this.context = context;
	}

	/**
	 * params[0] is an Integer type, params[1] the fragment and params[2] a Bundle holding rid,
	 * commentType, page and size. A null Bundle skips the request, and the null result then takes
	 * the failure path.
	 */
	@Override
	protected BaseEntity<? extends Object> doInBackground(Object... params) {
		BaseEntity<?> baseEntity = null;
		type = (Integer) params[0];
		mLiveInteractiveFragment = (LiveInteractiveFragment) params[1];
		HttpActions httpActions = new HttpActions(context);

		ULog.info( " type--" + type);
		try {
			if (params[2] != null) {
				Bundle bundle = (Bundle) params[2];
				String rid = bundle.getString("rid");
				int commentType = bundle.getInt("commentType");
				int page = bundle.getInt("page");
				int size = bundle.getInt("size");
				String json = httpActions
						.getCommentList(context, rid, commentType, page, size);
				ULog.debug("commentlist--json=" + json);
				baseEntity = new Gson().fromJson(json,
						new TypeToken<BaseEntity<CommentInfo>>() {
						}.getType());
			}
		} catch (TVException e) {
			// A TVException becomes an entity carrying its code and message.
			ULog.error(e.toString());
			baseEntity = new BaseEntity<Object>();
			baseEntity.setCode(e.getCode());
			baseEntity.setMsg(e.getMessage());
		} catch (JsonParseException e) {
			// A reply that cannot be parsed yields a null result, which reaches the failure callback.
			ULog.error(e.toString());
			baseEntity = null;
		}
		return baseEntity;
	}

	@Override
	protected void onPostExecute(BaseEntity<? extends Object> result) {
		// A non-null result with code 0 calls onCommentsLoaded(type, 0, result). Otherwise it
		// calls onCommentsLoaded(100, type, result), so the first two arguments change places
		// between the two calls.
		if (result != null && (result == null || result.getCode() == 0)) {
			mLiveInteractiveFragment.onCommentsLoaded(type, 0, result);
		} else {
			mLiveInteractiveFragment.onCommentsLoaded(100, type, result);
		}
	}
	
	public void setContentId(String id){
		contentId = id; 
	}

}
