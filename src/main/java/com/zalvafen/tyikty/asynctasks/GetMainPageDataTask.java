/*
 * Loads the main page items from a fixed JSON path in the background and hands them to the
 * MainPageActivity that supplied the context. parseIndexPathItems turns the fetched text into a
 * list of Bundles. A failed fetch or parse is logged and leaves the result null.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.MainPageActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import java.util.List;

/**
 * 
 * 构造参数
 * <Params, Progress, Result> Params, 传入参数类型
 * 
 * Progress管理用户interface的进度条 
 * Result 异步执行,返回的结果类型
 * 
 *
 */

public class GetMainPageDataTask extends AsyncTask<Void, Void, List<Bundle>>{
    private Context context;
    public GetMainPageDataTask(Context context){
    	this.context = context;
    }
   
	@Override
	/**
	 * 后台辅助线程
	 */
	protected List<Bundle> doInBackground(Void... params) {
		
			HttpActions httpActions = new HttpActions(context);
	    	List<Bundle> result = null;
	    	try {
	    		// The variable holds the fetched JSON text, not an address, and is passed straight
	    		// to the parser.
	    		String url = httpActions.getJsonByPath(context, "/iphone/czpd/tyx/whq/iphone/index.json");
	    		ULog.verbose(url);
	    		result = JsonAnalytic.getInstance().parseIndexPathItems(url);
	    		
	    	} catch (Exception e) {
	    		ULog.error("GetMainPageDataTask exception: " + e.getMessage());
	    	}
	    	
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(List<Bundle> result) {
		super.onPostExecute(result);
		// An empty list becomes null here, so onPageDataLoaded sees either a non-empty list or
		// null, never an empty list.
		if(result != null && result.size() > 0) {
			((MainPageActivity)context).onPageDataLoaded(result);
		}else {
			((MainPageActivity)context).onPageDataLoaded(null);
		}
	}

	
	@Override
	protected void onPreExecute() {
		//在异步操作开始之前之前的初始化操作
		super.onPreExecute();
	}
    
    
 
}
