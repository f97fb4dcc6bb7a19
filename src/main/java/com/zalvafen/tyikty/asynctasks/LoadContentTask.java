/*
 * Fetches one of several kinds of content for an adapter row on a background thread and hands the
 * parsed result to that row's adapter. The caller passes a row position, a numeric request type,
 * the row's ViewHolder and a type-specific payload. doInBackground picks a server call and a Gson
 * target type from the request type, and onPostExecute reports to holder.adapter.onTabLoaded. A
 * TVException becomes an entity carrying its error code, while a missing payload or an unknown
 * type yields null and goes down the failure path.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.tyikty.adapter.AsyncAdapter.ViewHolder;
import com.zalvafen.tyikty.beans.AnswerBean;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.CommentInfo;
import com.zalvafen.tyikty.beans.LotteryListInfoEntity;
import com.zalvafen.tyikty.beans.PrizeSetBeans;
import com.zalvafen.tyikty.beans.RuleInfo;
import com.zalvafen.tyikty.beans.SeriesBean;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * AsyncTask used by adapter.
 * 
 */
public class LoadContentTask extends AsyncTask<Object, Object, BaseEntity<? extends Object>> {

	private static final String TAG = LoadContentTask.class.getSimpleName();

	/**
	 * Holder, position and type are filled in by doInBackground and read later by onPostExecute,
	 * so they carry the request from the background thread to the UI thread.
	 */
	private ViewHolder holder;

	private Integer position;

	/**
	 * Starts as the requested type, but vote requests replace it with 3, 4 or 5 according to the
	 * reply, and that value is what the adapter receives.
	 */
	private int type;

	private Context context;
	
	private String contentId;

	public LoadContentTask(Context context) {
		this.context = context;
	}

	/**
	 * Expects params[0] as an Integer position, params[1] as an Integer type and params[2] as the
	 * ViewHolder. params[3], where used, is a Bundle for types 1, 6 and 7 and a String for the
	 * others.
	 */
	@Override
	protected BaseEntity<? extends Object> doInBackground(Object... params) {
		BaseEntity<?> baseEntity = null;
		position = (Integer) params[0];
		type = (Integer) params[1];
		holder = (ViewHolder) params[2];
		HttpActions httpActions = new HttpActions(context);

		ULog.info("request position --" + position + " type--" + type);
		try {
			switch (type) {
			case 1:
				// Type 1 reads params[3] without checking params.length, so the caller must pass
				// at least four params; the Bundle supplies rid, commentType, page and size.
				if (params[3] != null) {
					Bundle bundle = (Bundle) params[3];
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
				break;

			case 2:
				if (params.length > 3) {
					if (params[3] != null) {
						String activityId = (String) params[3];
						if (!TextUtils.isEmpty(activityId)) {
							String json = httpActions.getActivityIntroduce(
									context, activityId);
							baseEntity = new Gson().fromJson(json,
									new TypeToken<BaseEntity<RuleInfo>>() {
									}.getType());

						}
					}
				}
				break;
			case 3:
			case 4:
			case 5:
			case 99:
				if (params.length > 3) {
					// Types 3, 4, 5 and 99 share one vote-info request; an empty activity id or an
					// empty reply leaves the result null.
					if (!TextUtils.isEmpty((String) params[3])) {
						String activityid = (String) params[3];
						String json = new HttpActions(context)
								.getActivityVoteInfo(context, activityid);
						if (!TextUtils.isEmpty(json)) {
							baseEntity = new Gson().fromJson(json,
									new TypeToken<BaseEntity<List<AnswerBean>>>() {
									}.getType());
							if (baseEntity != null) {
								List<AnswerBean> why = (List<AnswerBean>) baseEntity.getInfo();
								if (why != null && why.size() > 0) {
									// The first answer's type decides the reported type: 5 maps to
									// 3, 6 maps to 5, and anything else maps to 4. For example, a
									// first answer of type 6 makes the adapter see type 5, and an
									// empty answer list keeps the requested type.
									int new_type = why.get(0).getType();
									if (new_type == 5) {
										type = 3;
									} else if (new_type == 6) {
										type = 5;
									} else {
										type = 4;
									}
								}
								// let call onPostExecute
							} else {
								// After cancel, AsyncTask calls onCancelled instead of
								// onPostExecute, so the adapter gets no callback for this row.
								this.cancel(true);
								baseEntity = null;
							}
						} else {
							ULog.info("getActivityVoteInfo return null.");
							baseEntity = null;
						}
					}
				}
				break;
			case 6:
				if (params.length > 3 && params[3] != null) {
					// Type 6 takes the activity id and the activity type from the Bundle; with no
					// id no request is made and the result stays null.
					Bundle params_ = (Bundle)params[3];
					String activityid = params_.getString("activityid");
					int actType = params_.getInt("type");
					String json = null;
					if (!TextUtils.isEmpty(activityid)) {
						json = httpActions.getAllPrizeSet(context, activityid, actType);
					}

					ULog.info("LOTTERY DATA :" + json);
					if (!TextUtils.isEmpty(json)) {
						baseEntity = new Gson()
								.fromJson(
										json,
										new TypeToken<BaseEntity<List<PrizeSetBeans>>>() {
										}.getType());
					}
				}
				break;
			case 7:
				if (params.length > 3 && params[3] != null) {
					Bundle p = (Bundle)params[3];
					String rid = p.getString("rid");
					int currentPage = p.getInt("page");
					int pageSize = p.getInt("size");
					String json = null;
					if (!TextUtils.isEmpty(rid)) {
						// The page size is sent as a string and the page number as an int, so size
						// 20 and page 1 become "20" and 1.
						json = httpActions.getActivityWinInfo(context, rid, "" + pageSize,currentPage);
					}

					if (!TextUtils.isEmpty(json)) {
						baseEntity = new Gson().fromJson(
								json,
								new TypeToken<BaseEntity<LotteryListInfoEntity>>() {
								}.getType());
						if (baseEntity == null) {
							this.cancel(true);
							baseEntity = null;
						}
					}
				}
				break;
			case 8 : // 加载系列剧集
				HttpActions httpAction = new HttpActions(context);
				List<BasicNameValuePair> queryTags = new ArrayList<BasicNameValuePair>();
				queryTags.add(new BasicNameValuePair("contentid", (String)params[3]));
				// search program for detail
				String result = httpAction
						.programSearch(
								context,
								"1",
								1,
								1000,
								queryTags, new String[] { "description", "himgM7", "categoryId",
										"contentId", "productId", "length" });
				// Type 8 requests six fields, while type 9 below requests only contentId and
				// productId; both parse into SeriesBean.
				if (!TextUtils.isEmpty(result) && result.length() > 0) {
					baseEntity = new Gson().fromJson(result, new TypeToken<BaseEntity<SeriesBean>>() {}.getType());
				}
				break;
	
			case 9: // 加载所有集数的信息
				HttpActions httpActions2 = new HttpActions(context);
				List<BasicNameValuePair> queryTags2 = new ArrayList<BasicNameValuePair>();
				queryTags2.add(new BasicNameValuePair("contentid", (String)params[3]));
				String result2 = httpActions2.programSearch(context,
						"1",
						1,
						1000,
						queryTags2, new String[] { "contentId", "productId" });
				ULog.debug("-->\u5267\u96c6" + result2);
				if (null != result2 && result2.length() > 0) {
					baseEntity = new Gson().fromJson(result2,
							new TypeToken<BaseEntity<SeriesBean>>() {
							}.getType());
				}
				break;
			case 10: // 资讯信息
				HttpActions httpActions3 = new HttpActions(context);
				List<BasicNameValuePair> queryTags3 = new ArrayList<BasicNameValuePair>();
				// Types 10 and 11 both fetch the OMS document at the path in params[3] and parse
				// it as a list of VideoBean, so they differ only in the type reported back.
				String result3 = httpActions3.getOmsPath(context, (String)params[3]);
				ULog.debug("information json-->" + result3);
				if (!TextUtils.isEmpty(result3) && result3.length() > 0) {
					baseEntity = new Gson().fromJson(result3,
							new TypeToken<BaseEntity<List<VideoBean>>>() {
							}.getType());
				}
				break;
			case 11:
			    String result4 = new HttpActions(context).getOmsPath(context, (String) params[3]);
				if (!TextUtils.isEmpty(result4) && result4.length() > 0) {
					baseEntity = new Gson().fromJson(result4,
							new TypeToken<BaseEntity<List<VideoBean>>>() {
							}.getType());
				}
				break;

			default:
				break;
			}
		} catch (TVException e) {
			// A TVException's code and message travel in the returned entity, so a
			// non-zero code reaches the failure callback.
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
		// Only a non-null result with code 0 calls onTabLoaded(position, type, 0, result).
		// Anything else, including null or an entity built from a TVException, calls
		// onTabLoaded(position, 100, type, result), so the second and third arguments change
		// places between the two calls.
		if (result != null && (result == null || result.getCode() == 0)) {
			holder.adapter.onTabLoaded(position, type,
					0, result);
		} else {
			holder.adapter.onTabLoaded(position,
					100, type, result);
		}
	}
	
	public void setContentId(String id){
		contentId = id; 
	}

}
