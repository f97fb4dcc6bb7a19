/*
 * Runs a user authorization request for a content and product in the background, then decides on
 * the UI thread whether to show an error, open the order page, start a download or load video
 * info. Callers build a parameter Bundle and start the task through the static PlayAuth or
 * DownloadAuthShowDialog helpers. doInBackground writes the server outcome into that same Bundle,
 * so every input key (auth_action, contentId, ptype, optional, indexid, freeliveId) is still there
 * when onPostExecute reads it. onPreExecute may cancel the task before any request, depending on
 * the free live id, the free product id and login state.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.LoginAndRegisterActivity;
import com.zalvafen.tyikty.MyOrderActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.AuthProductEntity;
import com.zalvafen.tyikty.beans.AuthProductEntity.AuthProductInfo;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 鉴权任务
 * 参数类型：鉴权参数Bundle
 * 结果类型：鉴权结果Bundle
 */
public class AuthAsyncTask extends AsyncTask<Bundle, Integer, Bundle> {
    /**
     * Log tag
     */
    private static final String TAG = AuthAsyncTask.class.getSimpleName();
    /**
     * Android Context对象
     */
    Context context;
    //是否点击了下载按钮
    private static boolean downloadButtonClicked = false;
    /**
     * Listener handed on to GetDownloadInfoTask after a successful download_video authorization;
     * the instance DownloadAuthShowDialog copies it into the task it creates, so set it before
     * calling that method.
     */
    private GetDownloadInfoTask.OnGetDownloadInfo mOnGetDownloadInfo;
    private String freeFlag;
    /**
     * Checked in onPreExecute against FreeProductId and forwarded with the free live id to
     * GetVideoInfoAsyncTask after success; only the three-argument constructor or
     * setFreeLiveIdOrPid sets it.
     */
    private String freePid;
    /**
     * When non-empty, onPreExecute lets the request run even for a user who is not logged in.
     */
    private String freeLiveId;
    private String video_resolution;
    public AuthAsyncTask(Context context) {
        this.context = context;
    }
    public AuthAsyncTask(Context context,String resolution){
        this.context = context;
        video_resolution = resolution;
    }
    public AuthAsyncTask(Context context, String freeLiveId, String freePid) {
        this.context = context;
        this.freeLiveId = freeLiveId;
        this.freePid = freePid;
    }
    /**
     * 鉴权
     * @param context
     * @param productId
     * @param contentId
     * @param title
     */
    public static void DownloadAuthShowDialog(Context context,String productId,String contentId,String title,boolean downLoadButtonClicked){
        // This flag is class-wide, so it affects whichever AuthAsyncTask runs onPreExecute next;
        // that method resets it to false unless it cancels the task first.
        downloadButtonClicked = downLoadButtonClicked;
        Bundle authBundle = new Bundle();
        authBundle.putString("productId", productId);
        authBundle.putString("contentId", contentId);
        authBundle.putString("title", title);
        // With ptype 1 the free live id is not sent, because only ptype 3 sends it. auth_action
        // download_video routes a successful result to GetDownloadInfoTask.
        authBundle.putString("ptype","1");
        authBundle.putString("auth_action","download_video");
        AuthAsyncTask authTask = new AuthAsyncTask(context);
        // This task has no download listener, so the GetDownloadInfoTask started after success
        // receives null.
        authTask.execute(new Bundle[]{authBundle});
    }
    /**
     * 鉴权
     * @param context
     * @param productId
     * @param contentId
     * @param title
     * @param downLoadButtonClicked
     * @param optional
     * @param tvNumber
     */
    public void DownloadAuthShowDialog(Context context,String productId,String contentId,String title,boolean downLoadButtonClicked,
                                       String optional,String tvNumber){
        downloadButtonClicked = downLoadButtonClicked;
        // The request runs in a fresh task that receives this instance's resolution and listener;
        // this instance itself is not executed here.
        this.context = context;
        Bundle authBundle = new Bundle();
        authBundle.putString("productId", productId);
        authBundle.putString("contentId", contentId);
        authBundle.putString("title", title);
        // indexid and optional are copied into the GetDownloadInfoTask bundle after success.
        authBundle.putString("indexid", tvNumber);
        authBundle.putString("optional", optional);
        authBundle.putString("ptype","1");
        authBundle.putString("auth_action","download_video");
        AuthAsyncTask authTask = new AuthAsyncTask(context,video_resolution);
        authTask.setOnGetDownloadInfo(mOnGetDownloadInfo);
        authTask.execute(new Bundle[]{authBundle});
    }
    public static void PlayAuth(Context context,Bundle authBundle){
        ULog.info(authBundle.toString());
        AuthAsyncTask authTask = new AuthAsyncTask(context);
        authTask.execute(new Bundle[]{authBundle});
    }
    /**
     * A non-empty freeLiveId lets an anonymous user reach the request, and both ids are forwarded
     * to GetVideoInfoAsyncTask after success.
     */
    public static void PlayAuth(Context context,Bundle authBundle,String freeLiveId, String freePid){
        ULog.info(authBundle.toString());
        AuthAsyncTask authTask = new AuthAsyncTask(context,freeLiveId,freePid);
        authTask.execute(new Bundle[]{authBundle});
    }
    @Override
    protected Bundle doInBackground(Bundle... params) {
        Bundle args = null;
        // With no parameters args stays null and is returned as is; onPostExecute then shows the
        // generic message dialog.
        if((null != params) && (params.length > 0)){
            args = params[0];
        }
        if(args != null){
            freeFlag = args.getString("freeflag");
            // Without contentId no request is made, and only an error string is added.
            if(args.getString("contentId")!=null){
                String contenid = args.getString("contentId");
                String productId = args.getString("productId");
                String optional = "";
                if(args.containsKey("optional")){
                    optional = args.getString("optional");
                }
                String freeliveid = args.getString("freeliveId");
                ULog.debug(" contentId = "+contenid);
                ULog.debug(" freeLiveid = "+freeliveid);
                ULog.debug(" productId = "+productId);
                String authInfo;
                HttpActions httpac = new HttpActions(context);
                try{
                    // Only ptype 3 sends the free live id from the bundle; every other ptype,
                    // including a missing one, sends an empty string.
                    if(args.getString("ptype") != null && args.getString("ptype").equals("3")){
                        authInfo = httpac.authUser(context,contenid,productId, args.getString("freeflag"), freeliveid,args.getString("recommendid"));
                    }else{
                        authInfo = httpac.authUser(context,contenid,productId, args.getString("freeflag"), "",args.getString("recommendid"));
                    }
                    ULog.debug("AuthInfo = " + authInfo);
                    // An empty response cancels the task below, so onCancelled runs instead of
                    // onPostExecute.
                    if (!TextUtils.isEmpty(authInfo)) {

                        AuthProductEntity authProduct = JsonAnalytic.getInstance().parseAuthProduct(authInfo);
                        ArrayList<AuthProductInfo> wholeList = new ArrayList<AuthProductInfo>();
                        if(authProduct.getProducts()!=null){
                            wholeList.addAll(authProduct.getProducts());
                            for(int i=0;i<wholeList.size();i++){
                                wholeList.get(i).setIsPgw(authProduct.getIsSubPgw());
                            }
                            ULog.debug(" result.getProducts() = "+authProduct.getProducts().toString());
                        }else{
                            ULog.error(" result.getProducts() = NULL");
                        }
                        if(authProduct.getCcg()!=null){
                            args.putParcelable("ccg", authProduct.getCcg());
                            ULog.debug(" result.getCcg().getIntroduce() = "+authProduct.getCcg().getIntroduce());
                        }else{
                            ULog.error(" result.getCcg() = NULL");
                        }
                        args.putInt("statusCode",authProduct.getCode());
                        // A null or empty message is stored as an empty string, so the failure
                        // dialog never shows the word null in its place.
                        if(TextUtils.isEmpty(authProduct.getMsg())){
                            args.putString("msg", "");
                        }
                        else{
                            args.putString("msg", authProduct.getMsg());
                        }
                        args.putInt("orderType", authProduct.getOrderType());
                        args.putInt("isSubPgw", authProduct.getIsSubPgw());

                        if( wholeList != null){//遍历查找产品

                            // Moves the first product with purchase type 0 to the front and stops.
                            // For example, [A(1), B(0), C(0)] becomes [B, A, C]; the break keeps
                            // the loop from running on over the changed list.
                            for (int index = 0; index<wholeList.size();index++) {
                                AuthProductInfo temp = wholeList.get(index);
                                if ("0".equals(temp.getPurchaseType())) {
                                    wholeList.remove(temp);
                                    wholeList.add(0,temp);
                                    break;
                                }
                            }
                            args.putParcelableArrayList("AuthProductList", wholeList);
                            // secondConfirm comes from the first product whose id is 1000000095 or
                            // whose purchase type is 0. A type-0 product now sits at index 0, so
                            // it wins whenever one exists. If neither is found the key is absent,
                            // getInt later reads 0, and status 136 opens the order page.
                            for(AuthProductInfo pids: wholeList){
                                if("1000000095".equals(pids.getProductID())){
                                    args.putInt("secondConfirm", pids.getSecondConfirm());
                                    break;
                                }
                                else if("0".equals(pids.getPurchaseType())){
                                    args.putInt("secondConfirm", pids.getSecondConfirm());
                                    break;
                                }
                            }
                        }
                    } else {
                        this.cancel(true);
                    }

                }catch (TVException e){
                    e.printStackTrace();
                    // Failures arrive as TVException; its code and message take the place of the
                    // response values and go through the same status branches in onPostExecute.
                    args.putInt("statusCode", e.getCode());
                    args.putString("msg",  e.getMessage());
                }
            }else {
                args.putString("error",context.getString(R.string.playerror));
            }
        }
        // Returns the same Bundle it received, now also holding statusCode, msg, orderType,
        // isSubPgw, the product list, ccg and secondConfirm where available.
        return args;
    }

    /**
     * 重写返回取消
     */
    @Override
    protected void onCancelled() {
        // Besides framework cancellation, onPostExecute calls this directly after each outcome; it
        // only logs.
        super.onCancelled();
        ULog.verbose("--> onCancelled");
    }

    /**
     * 鉴权结果
     * @param result
     */
    @Override
    protected void onPostExecute(final Bundle result) {
        super.onPostExecute(result);
        onCancelled();
        // A null result means no parameters were passed; a message dialog with no button listener
        // is shown.
        if(null == result){
            new DialogFactory(context)
                    .showMessageDialog(context.getString(R.string.paymsg),
                            context.getString(R.string.payok),
                            null, null);
            this.onCancelled();
        }else if(result.containsKey("error")&&!TextUtils.isEmpty(result.getString("error"))){
            // Only the missing-contentId path sets error, so its text is shown and nothing else
            // happens.
            new DialogFactory(context)
                    .showMessageDialog(context.getString(R.string.paymsg),
                            result.getString("error"),
                            null, null);
            this.onCancelled();
        }else {
            ULog.debug(" code = "+result.getInt("statusCode"));
            ULog.debug(" msg = "+result.getString("msg"));
            ULog.error("用户鉴权  ----》》 freePid = "+freePid+"    ; pgw  = "+result.getInt("isSubPgw"));
            // Any status other than 0 and 136 is a failure: 926 gets a fixed message, and all
            // others show msg followed by the code in brackets, e.g. "msg(917)".
            if ((result.containsKey("statusCode")
                    && result.getInt("statusCode") != 136)
                    && result.getInt("statusCode") != 0) {
                if (926 == result.getInt("statusCode")) {
                    new DialogFactory(context).showMessageDialog(context.getString(R.string.paymsg),
                            context.getString(R.string.payokno), null,
                            null);
                } else {
                    DialogFactory.onBtnClickListener onBtnListener = new DialogFactory.onBtnClickListener() {

                        @Override
                        public void btnCloseClickListener(View view) {
                        }

                        @Override
                        public void btnLeftClickListener(View view) {
                            // Only codes 917 and 30902 make the left button open the login screen,
                            // first setting the refresh flag on a LiveInteractActivity or
                            // VideoDetailNewActivity caller; for other codes the button does
                            // nothing.
                            if (result.getInt("statusCode") == 917
                                    || result.getInt("statusCode") == 30902) {
                                // 登录
                                if(context instanceof LiveInteractActivity){
                                    ((LiveInteractActivity)context).mNeedRefreshInteractLiveTab = true;
                                }
                                if(context instanceof VideoDetailNewActivity){
                                    ((VideoDetailNewActivity)context).reloadOnStart = true;
                                }
                                context.startActivity(new Intent(
                                        context, LoginAndRegisterActivity.class));
                            }
                        }

                        @Override
                        public void btnRightClickListener(View view) {

                        }

                        @Override
                        public void btnNeutralClickListener(View view) {
                        }
                    };

                    new DialogFactory(context).showMessageDialog(
                            context.getString(R.string.paymsg), result
                                    .getString("msg") + "(" + result.getInt("statusCode") + ")", null,
                            onBtnListener);
                }
                this.onCancelled();
            } else if (result.getInt("statusCode") == 136) {
                // Status 136 branches on secondConfirm: 1 hands the whole result to a live or
                // video-detail caller, 0 opens MyOrderActivity, and any other value does nothing.
                int secondconfirm =result.getInt("secondConfirm");
                if (secondconfirm == 1) {
                    if(LiveInteractActivity.class.isInstance(context)){
                        ((LiveInteractActivity)context).setAuthProducts(result);
                    }else if(VideoDetailNewActivity.class.isInstance(context)){
                        ((VideoDetailNewActivity)context).handleAuthProducts(result);
                    }
                    this.onCancelled();
                } else if (secondconfirm == 0) {// 跳转到订购页面
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    // The launching context goes into a static field of MyOrderActivity, and the
                    // whole result, product list included, travels as intent extras.
                    MyOrderActivity.appContext = context;
                    intent.putExtras(result);
                    context.startActivity(intent);
                    this.onCancelled();
                }
            } else {
                ULog.info("Auth success");
                // Status 0, or a missing status since getInt defaults to 0, is success. Without
                // auth_action, the only effect is a toast when the logOpen string resource is
                // "true".
                if(result.containsKey("auth_action")){
                    // Only the value 1 sets the global PgwPath flag; this code never clears it.
                    if(1 == result.getInt("isSubPgw")){
                        // 判断是不是pgw

                        PgwPath.setIsSubPgw(true);
                    }

                    if("download_video".equals(result.getString("auth_action"))){
                        // The download task gets only contentId, ptype, optional and indexid, not
                        // the authorization data.
                        Bundle bundle = new Bundle();
                        bundle.putString("contentId",result.getString("contentId"));
                        bundle.putString("ptype",result.getString("ptype"));
                        bundle.putString("optional",result.getString("optional"));
                        if(result.containsKey("indexid")){
                            bundle.putString("indexid",result.getString("indexid"));
                        }
                        GetDownloadInfoTask getDownloadInfoTask = new GetDownloadInfoTask(context);
                        getDownloadInfoTask.setOnGetDownloadInfo(mOnGetDownloadInfo);
                        getDownloadInfoTask.execute(new Bundle[]{bundle});
                        this.onCancelled();
                    }else{
                        // If the result has no free live id and no free product id is set, the
                        // plain constructor is used; otherwise both ids go to the video-info task.
                        if(TextUtils.isEmpty(result.getString("freeliveId"))&&TextUtils.isEmpty(freePid)){
                            new GetVideoInfoAsyncTask(context).execute(new Bundle[]{result});
                        }else{
                            new GetVideoInfoAsyncTask(context,result.getString("freeliveId"), freePid).execute(new Bundle[]{result});
                        }
                    }
                }else if(!result.containsKey("auth_action") && "true".equals(context.getString(R.string.logOpen))){
                    new DialogFactory(context).showToast(context.getString(R.string.auth_success),
                            Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 重写前预处理
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cancelled before any request when there is no free live id, freePid is not a free
        // product and the user is not logged in; a task cancelled here never runs doInBackground
        // or onPostExecute.
        if(TextUtils.isEmpty(freeLiveId)&&!FreeProductId.containsFreeProductId(context, freePid)&&!Util.isLoggedIn(context)){
            this.cancel(true);
            return;
        }else{
            // Otherwise a pending download click is consumed by resetting the shared flag.
            if(downloadButtonClicked){
                downloadButtonClicked = false;
                return;
            }
        }
    }

    /**
     * Writes the class-wide flag, not a per-task value.
     */
    public void setDownLoadButtonCLicked(boolean isClicked){
        downloadButtonClicked = isClicked;
    }
    /**
     * Call before execute so that onPreExecute sees the ids.
     */
    public void setFreeLiveIdOrPid(String freeLiveId, String freePid){
        this.freeLiveId = freeLiveId;
        this.freePid = freePid;
    }
    public void setOnGetDownloadInfo(GetDownloadInfoTask.OnGetDownloadInfo onGetDownloadInfo){
        this.mOnGetDownloadInfo = onGetDownloadInfo;
        // The log prints true when the listener is null.
        ULog.verbose("mOnGetDownloadInfoAuth="+(mOnGetDownloadInfo==null));
    }
}
