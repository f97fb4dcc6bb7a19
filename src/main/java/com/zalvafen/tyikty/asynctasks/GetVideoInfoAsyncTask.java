/*
 * Looks up play information for a piece of content and routes the user to the matching screen.
 * doInBackground reads fields from the input Bundle, requests play info through HttpActions and
 * parses it into VideoPlayInfoEntity. It writes the outcome back into that same Bundle as "code"
 * plus either play data or an "error" message. onPostExecute then runs on the UI thread and either
 * shows an error dialog or, by the "auth_action" value, refreshes the current activity or starts
 * another one. The title, contentId and productId fields are captured in the background step and
 * read again in onPostExecute.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.LoginAndRegisterActivity;
import com.zalvafen.tyikty.PushAndRecomendActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.HistoryTimeEntity;
import com.zalvafen.tyikty.beans.VideoPlayInfoEntity;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.fragment.LiveInteractiveFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

public class GetVideoInfoAsyncTask extends AsyncTask<Bundle, String, Bundle> {
	private static final String TAG = GetVideoInfoAsyncTask.class
			.getSimpleName();
	Context context;
	private String title, contentId, productId;
	/** 传入的数据中是否带有pId */
	private boolean flag = false;
	/**
	 * freeLiveId and pid are set only by the second constructor and read only in onPreExecute; the
	 * background step uses its own local pid instead.
	 */
	private String freeLiveId;
	private String pid;

	public GetVideoInfoAsyncTask(Context context) {
		super();
		this.context = context;
	}

	public GetVideoInfoAsyncTask(Context context, String freeLiveId, String pId) {
		super();
		this.context = context;
		this.freeLiveId = freeLiveId;
		this.pid = pId;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Util.setLoadingState(context, 2);

		if (TextUtils.isEmpty(this.freeLiveId)
				&& !FreeProductId.containsFreeProductId(context, this.pid)) {
			if (Util.isNetworkAvailable(context)) {
			}
		}

	}

	@Override
	protected Bundle doInBackground(Bundle... arg0) {
		// This local pid shadows the field. It stays "" unless the input Bundle has a "pId" key,
		// and that value is what goes into every request.
		String pid = "";
		// Only the first Bundle is used, and it is also the returned object, so caller keys such
		// as "auth_action" and "ptype" reach onPostExecute unchanged.
		Bundle data = arg0[0];
		this.title = data.getString("title");
		contentId = data.getString("contentId");
		productId = data.getString("productId");
		String parentContentid = data.getString("parentContentid");
		String ptype = data.getString("ptype");
		// A missing or empty ptype defaults to "1", which is the only type for which
		// getHistoryPlayTime queries a saved position.
		if (TextUtils.isEmpty(ptype)) {
			ptype = "1";
		}
		String freeflag = data.getString("freeflag");
		if (data.containsKey("pId")) {
			flag = true;
			pid = data.getString("pId");
		}

		ULog.debug("contentId = " + contentId + ", playType = " + ptype
				+ ", pid = " + pid);
		// Without a contentId no request is made. Code -1 plus an "error" key sends onPostExecute
		// to the message dialog.
		if (TextUtils.isEmpty(contentId)) {
			data.putInt("code", -1);
			data.putString("error", "contentId为空");
		} else {
			try {
				HttpActions httpActions = new HttpActions(this.context);
				String json = null;
				// There are three request paths: a six-character contentId from a push with
				// push_type 1, any other push without "isPushMobileUrl", and everything else. Both
				// push paths first request with "1" and freeflag, and they repeat the request with
				// "32" and "recommendid" only when isCode112Response recognises the reply. The
				// last path goes straight to the "32" request. Example: contentId "123456",
				// auth_action "push" and push_type 1 take the first path.
				if (contentId.length() == 6
						&& "push".equals(data.getString("auth_action"))
						&& 1 == data.getInt("push_type")) {
					json = httpActions.getPlayInfo(this.context, ptype,
							pid, contentId, "1", freeflag);
					// 首次请求的结果不可用时，重新请求
					if (JsonAnalytic.getInstance().isCode112Response(json)) {
						if (flag) {
							json = httpActions.getPlayInfo(this.context, ptype,
									pid, contentId, "32", data.getString("recommendid"));
						} else {
							json = httpActions.getPlayInfo(this.context, ptype,
									pid, contentId, "32", data.getString("recommendid"));
						}
					}
				} else if ("push".equals(data.getString("auth_action"))
						&& !data.containsKey("isPushMobileUrl")) {
					json = httpActions.getPlayInfo(this.context, ptype, pid,
							contentId, "1", freeflag);
					if (JsonAnalytic.getInstance().isCode112Response(json)) {
						if (flag) {
							json = httpActions.getPlayInfo(this.context, ptype,
									pid, contentId, "32", data.getString("recommendid"));
						} else {
							json = httpActions.getPlayInfo(this.context, ptype,
									pid, contentId, "32", data.getString("recommendid"));
						}
					}
				} else {
					if (flag) {
						json = httpActions.getPlayInfo(this.context, ptype,
								pid, contentId, "32", data.getString("recommendid"));

					} else {
						json = httpActions.getPlayInfo(this.context, ptype,
								pid, contentId, "32", data.getString("recommendid"));
					}
				}
				ULog.info("json = " + json);
				VideoPlayInfoEntity videoPlayInfoEntity = JsonAnalytic
						.getInstance().parseObject(json,
								VideoPlayInfoEntity.class);
				ULog.info("videoPlayInfoEntity : "
						+ videoPlayInfoEntity.toString());
				// The server code is stored whatever its value, but only code 0 leads to play data
				// being copied into the Bundle.
				data.putInt("code", videoPlayInfoEntity.getCode());
				if (0 == videoPlayInfoEntity.getCode()) {

					// When playback is limited, the server's limit description becomes the error
					// and no video array is stored.
					if (!videoPlayInfoEntity.getInfo().isPlayLimit()) {
						if (videoPlayInfoEntity.getInfo().getVideos() != null
								&& videoPlayInfoEntity.getInfo().getVideos().length > 0) {
							data.putParcelableArray("VideoPlayArray",
									videoPlayInfoEntity.getInfo().getVideos());
							
							// 同时得到该播放短片的历史播放时间
							if (parentContentid != null) {
								VideoDetailNewActivity.fromPlayRecord = false;
							} else {
								parentContentid = contentId;
							}
							// 得到该播放短片的历史播放时间
							int time = getHistoryPlayTime(httpActions, ptype,
									parentContentid, data.getString("indexid"));
							// The value is already multiplied by 1000 by getHistoryPlayTime, and
							// it is 0 when nothing was found.
							data.putInt("playTime", time);
							// This overwrites the caller's "title" with the server title. The
							// field captured earlier still holds the caller's value.
							data.putString("title", videoPlayInfoEntity
									.getInfo().getTitle());
							// The length comes from the first video in the array only.
							data.putInt("length",
									videoPlayInfoEntity.getInfo().getVideos()[0]
											.getLength());
							if (!TextUtils.isEmpty(pid)) {
								data.putString("pId", pid);
							}
							data.putString("tags", videoPlayInfoEntity.getInfo().getTags());
							data.putString("playType", ptype);
						} else {
							data.putString("error",
									this.context
											.getString(R.string.tip_livetv_no_playurl));
						}
					} else {
						data.putString("error", videoPlayInfoEntity.getInfo()
								.getPlayLimitDesc());
					}

				} else {
					data.putString("error", videoPlayInfoEntity.getMsg());
				}

			} catch (final TVException e) {
				// Only TVException is caught here; its error code and message stand in for a
				// server response, so onPostExecute shows the dialog.
				data.putInt("code", e.getErrorCode());
				data.putString("error", e.getMessage());
			}
		}
		return data;
	}

	/**
	 * 得到该播放短片的历史播放时间
	 */
	public int getHistoryPlayTime(HttpActions action, String ptype,
			String contentId, String indexid) {

		// 仅播放类型为1时查询历史播放时间
		if ("1".equals(ptype)) {
			try {

				// The position is looked up under the given contentId and indexid, which
				// doInBackground takes from the parent content when it has one.
				String json = action.playedTime(this.context, ptype, contentId,
						indexid);
				ULog.debug("str = " + json);
				HistoryTimeEntity historyTimeEntity = JsonAnalytic
						.getInstance().parseObject(json,
								HistoryTimeEntity.class);
				ULog.debug("getHistoryPlayTime = "
						+ historyTimeEntity.toString());
				if (historyTimeEntity.getInfo().size() > 0) {
					// Only the first entry is used. For example, a playedtime of 95 returns 95000.
					return historyTimeEntity.getInfo().get(0).getPlayedtime() * 1000;
				}
			} catch (TVException e) {
			} catch (Exception e) {
			}
		}
		// A non-"1" ptype, an empty list or any exception all give 0, so playback starts from the
		// beginning.
		return 0;
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
		ULog.warn("--> onCancelled");
	}

	@Override
	protected void onPostExecute(final Bundle bundle) {
		super.onPostExecute(bundle);
		
		if (bundle != null) {
			// Any "error" key takes this branch whatever the code. The dialog is skipped only for
			// code 926, and onCancelled runs in both cases.
			if (bundle.containsKey("error")) {
				if ( 926!= bundle.getInt("code")) {
					DialogFactory dialogFactory=new DialogFactory(context);
					dialogFactory.showMessageDialog(context.getString(R.string.tip), bundle.getString("error"),
							context.getString(R.string.sure),new DialogFactory.onBtnClickListener() {
								@Override
								public void btnRightClickListener(View view) {

								}
								@Override
								public void btnNeutralClickListener(View view) {
								}
								@Override
								public void btnLeftClickListener(View view) {
									// On the left button, codes 917 or 30902 open
									// LoginAndRegisterActivity. Code 136 with secondConfirm 1
									// hands the Bundle to the current activity's auth-product
									// handler. Calling onCancelled directly only runs this class's
									// override; it does not cancel the task.
									if (bundle.getInt("code") == 917||bundle.getInt("code") == 30902) {
										Intent intent=new Intent(context,LoginAndRegisterActivity.class);
										context.startActivity(intent);

									}
									if (bundle.getInt("code") == 136) {
										if(1 == bundle.getInt("secondConfirm")){
											if(LiveInteractActivity.class.isInstance(context)){
												LiveInteractActivity activity = ((LiveInteractActivity)context);
												activity.setAuthProducts(bundle);
											}else if(VideoDetailNewActivity.class.isInstance(context)){
												((VideoDetailNewActivity)context).handleAuthProducts(bundle);
											}
											onCancelled();
										}else if(0 ==  bundle.getInt("secondConfirm")){
											onCancelled();
										}
									}
								}

								@Override
								public void btnCloseClickListener(View view) {

								}
							});

				}
				onCancelled();
			} else {
				// A success result without "auth_action" is dropped silently.
				if (bundle.containsKey("auth_action")) {
					// The array is read up front because only the comment_play_video branch puts
					// it back explicitly.
					VideoPlayInfoEntity.VideoPlayInfo.VideoPlay[] videoPlays = (VideoPlayInfoEntity.VideoPlayInfo.VideoPlay[]) bundle.getParcelableArray("VideoPlayArray");
					if ("play_video".equals(bundle.getString("auth_action"))) {
						String ptype = bundle.getString("ptype");
						if(TextUtils.isEmpty(ptype)){
							ptype = "1";
						}
						// A ptype of "1" goes to VideoDetailNewActivity and any other ptype goes
						// to LiveInteractActivity. If the context already is that activity, it is
						// refreshed with the new intent instead of a second instance being
						// started.
						if ("1".equals(ptype)) {
							Intent i=new Intent();
							i.putExtras(bundle);
							if(VideoDetailNewActivity.class.isInstance(this.context)){
								((VideoDetailNewActivity)this.context).refreshWithIntent(i);
							}else{
								i.setClass(this.context,VideoDetailNewActivity.class);
								this.context.startActivity(i);
							}
						} else {
							Intent i=new Intent();
							i.putExtras(bundle);
							if(LiveInteractActivity.class.isInstance(this.context)){
								((LiveInteractActivity)this.context).updateArguments(i);
							}else{
								i.setClass(this.context,LiveInteractActivity.class);
								this.context.startActivity(i);
							}
						}
					} else if ("download_video".equals(bundle
							.getString("auth_action"))) {
						// 下载不作处理
					} else if ("comment_play_video".equals(bundle
							.getString("auth_action"))) {
						Intent intent = new Intent();
						// These lines re-put values that the Bundle already holds, except the
						// title. The title field restores the caller's title over the server title
						// stored in doInBackground.
						bundle.putInt("playTime",bundle.getInt("playTime"));
						bundle.putString("playType", bundle.getString("playType"));
						bundle.putString("contentId", bundle.getString("contentId"));
						bundle.putParcelableArray("VideoPlayArray", videoPlays);
						bundle.putString("liveName", bundle.getString("liveName"));
						bundle.putString("title", title);
						intent.putExtras(bundle);
						if(LiveInteractActivity.class.isInstance(this.context)){
							((LiveInteractActivity)this.context).updateArguments(intent);
						}else{
							intent.setClass(this.context,LiveInteractActivity.class);
							this.context.startActivity(intent);
						}
					} else if("push".equals(bundle.getString("auth_action"))){
						//跳转至push页面
						Intent pushIntent=new Intent(context,PushAndRecomendActivity.class);
						pushIntent.putExtra("video_infos",bundle);
						// Writes contentId and productId into the static ComParams.userId and
						// deviceId, which other code in the app reads, before the whole Bundle is
						// handed over as "video_infos".
						ComParams.userId=contentId;
						ComParams.deviceId=productId;
						pushIntent.putExtra("contentId",contentId);
						pushIntent.putExtra("productId",productId);
						context.startActivity(pushIntent);
					}else if("view_pager_comment_play_video".equals(bundle.getString("auth_action"))){
						// This action acts only when the context is a LiveOnlineActivity, through
						// a static launcher. download_video and unknown actions do nothing.
						if(LiveOnlineActivity.class.isInstance(this.context)){
							LiveInteractiveFragment.launchLandscapePlayer(bundle);

						}
					}
				}
			}
		}
	}
}
