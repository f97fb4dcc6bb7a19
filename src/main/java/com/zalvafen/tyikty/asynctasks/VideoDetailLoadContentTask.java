/*
 * Loads one tab of a video detail screen off the main thread. doInBackground reads its arguments,
 * picks a request by type code (100 to 105), and parses the JSON reply with Gson into a BaseEntity
 * of the matching bean. onPostExecute hands the result to the pager adapter's updateTab, either
 * under the requested type or under type 105 with the requested type passed along.
 * setVideoDetailParam must be called before execute, because branches 100 to 104 read the content
 * id from that parameter object. Branch 101 also writes the returned product id back into that
 * object, and branches 102 and 103 later read it.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.adapter.VideoDetailPagerTabAdapter;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation.VideoDetailParam;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.beans.SeriesBean;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class VideoDetailLoadContentTask extends
        AsyncTask<Object, Object, BaseEntity<? extends Object>> {

    private static final String TAG = "LiveLoadContentTask";
    private Context mContext;
    private Integer mPosition;
    private String Mproductid;
    private String mPath;
    private int mType;

    private ArrayList<RecommendData> array = new ArrayList<RecommendData>();
    private RecommendArea area;
    private ArrayList<LiveScheduleInfo> arrrayinfo = new ArrayList<LiveScheduleInfo>();
    private VideoDetailPagerTabAdapter mSwithTabAsyncAdapter;
    private ArrayList<InfoTitle> arrayList;
    private int total = 0;
    private List<VideoDetailItem> listVDI = new ArrayList<VideoDetailItem>();
    private Handler handler;

    /**
     * Request parameters, kept as the same object the caller passed in. Branch 101 overwrites its
     * product id, so other tasks given the same object see the change.
     */
    private VideoDetailParam detailBean;

    public VideoDetailLoadContentTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected BaseEntity<? extends Object> doInBackground(Object... params) {
        // The argument order is fixed: [0] Integer tab position, [1] Integer type code, [2] the
        // pager adapter, [3] a String path. These casts run before the try block, so a wrong type
        // or a null type code throws out of doInBackground instead of becoming an error bean.
        mPosition = (Integer) params[0];
        mType = (Integer) params[1];

        mSwithTabAsyncAdapter = (VideoDetailPagerTabAdapter) params[2];
        mPath = (String) params[3];

        ULog.debug("request position --" + mPosition + " type--" + mType);
        ULog.debug("LoadTabContentTask excute");

        // Stays null when a reply is empty, when the type is 105, or when the type matches no
        // case; onPostExecute then takes the failure path.
        BaseEntity<? extends Object> bean = null;
        try {
            switch (mType) {
                case 100: // 剧集
                    HttpActions loadWhole = new HttpActions(mContext);
                    List<BasicNameValuePair> listSW = new ArrayList<BasicNameValuePair>();
                    listSW.add(new BasicNameValuePair("contentid",
                            detailBean.getcontentId()));
                    // Searches for series entries tied to the content id, and asks only for the
                    // contentId and productId fields.
                    String resultDrama = loadWhole.programSearch(mContext, "1",
                            1, 1000, listSW, new String[]{"contentId",
                                    "productId"});

                    ULog.info("-->剧集" + resultDrama);
                    if (null != resultDrama
                            && resultDrama.length() > 0) {
                        Gson son = new Gson();
                        java.lang.reflect.Type type = new TypeToken<BaseEntity<SeriesBean>>() {
                        }.getType();

                        // The reply is read as BaseEntity<SeriesBean>; malformed JSON throws and
                        // is turned into an error bean by the catch below.
                        bean = son.fromJson(resultDrama, type);

                    }

                    break;
                case 101:
                    // 视频基本信息
                    String[] filds = new String[]{"title", "description", "orgairdate", "cast", "director", "categoryName", "categoryId", "productId", "ptype", "ismulti", "nowseriescount", "seriescount", "releasyear", "length", "subcategoryName", "originalcountry", "host", "playCount", "himgM7", "imgM7", "himgM6", "imgnormal", "issueNo", "cpid", "cpname", "productName", "updatetime"};
                    HttpActions loadVideoDetail = new HttpActions(mContext);
                    // Fetches the basic detail fields listed above for this content id, and passes
                    // along the recommend id from the parameter object.
                    String result = loadVideoDetail.getRecommendProgramInfo(mContext, detailBean.getcontentId(), filds, detailBean.getRecommendid());

                    // The raw reply is also passed to the activity's parseVideoDetail after this
                    // block, even when it is null or empty. That call requires mContext to be a
                    // VideoDetailNewActivity.
                    if (null != result && result.length() > 0) {
                        Gson son = new Gson();
                        java.lang.reflect.Type type = new TypeToken<BaseEntity<VideoDetailItem>>() {
                        }.getType();
                        bean = son.fromJson(result, type);
                        detailBean.setProductId(null);
                        // Stores the product id from the reply in the shared parameter object, so
                        // later 102 and 103 requests query with it. If getInfo() returns null,
                        // this throws and the catch yields a code -1 bean.
                        detailBean.setProductId(((VideoDetailItem) bean.getInfo()).getProductId());
                    }
                    ((VideoDetailNewActivity) mContext)
                            .parseVideoDetail(result);
                    break;
                case 102: // 相关视频
                    HttpActions loadRelated = new HttpActions(mContext);
                    String rRelated = "";
                    // When the product id is already known, the request goes out at once.
                    // Otherwise the thread waits 1.5 s and then sends the same call with whatever
                    // getProductId returns by then, which may have been filled in by a 101 task in
                    // the meantime. An interrupt during the sleep throws and is reported through
                    // the catch.
                    if (detailBean.getProductId() != null) {
                        rRelated = loadRelated
                                .getRelatedProgram(
                                        mContext,
                                        detailBean.getcontentId(),
                                        detailBean.getProductId(),
                                        1,
                                        6,
                                        new String[]{"description", "imgM7",
                                                "himgM7", "productId",
                                                "categoryId", "length",
                                                "contentType"}, 1);
                    } else {
                        // 商品标识尚未返回时稍等再请求
                        Thread.sleep(1500);
                        rRelated = loadRelated
                                .getRelatedProgram(
                                        mContext,
                                        detailBean.getcontentId(),
                                        detailBean.getProductId(),
                                        1,
                                        6,
                                        new String[]{"description", "imgM7",
                                                "himgM7", "productId",
                                                "categoryId", "length",
                                                "contentType"}, 1);
                    }

                    // TextUtils.isEmpty already covers both null and an empty string.
                    if (!TextUtils.isEmpty(rRelated)
                            && rRelated.length() > 0) {
                        Gson son = new Gson();
                        java.lang.reflect.Type type = new TypeToken<BaseEntity<VidoeInfo>>() {
                        }.getType();
                        bean = son.fromJson(rRelated, type);
                    }
                    break;
                case 103: // 猜你喜欢

                    HttpActions loadLike = new HttpActions(mContext);
                    List<BasicNameValuePair> listL = new ArrayList<BasicNameValuePair>();
                    // Filters the suggestions by the content type of the current item.
                    listL.add(new BasicNameValuePair("contentType", detailBean
                            .getContentType()));

                    String like = loadLike.getLikeProgram(mContext, listL,
                            detailBean.getcontentId(),
                            detailBean.getProductId(), 1, 6,
                            new String[]{"description", "imgM7",
                                    "himgM7", "productId",
                                    "categoryId", "length",
                                    "contentType"}, 1);

                    if (!TextUtils.isEmpty(like)
                            && like.length() > 0) {
                        Gson son = new Gson();
                        java.lang.reflect.Type type = new TypeToken<BaseEntity<VidoeInfo>>() {
                        }.getType();
                        bean = son.fromJson(like, type);
                    }

                    break;
                case 104: // 合集
                    HttpActions loadOm = new HttpActions(mContext);
                    List<BasicNameValuePair> listOm = new ArrayList<BasicNameValuePair>();
                    listOm.add(new BasicNameValuePair("contentid",
                            detailBean.getcontentId()));
                    // Same search as branch 100, but it asks for more display fields (description,
                    // image, category, length).
                    String loadOmResult = loadOm
                            .programSearch(
                                    mContext,
                                    "1",
                                    1,
                                    1000,
                                    listOm,
                                    new String[]{"description",
                                            "himgM7", "categoryId",
                                            "contentId",
                                            "productId", "length"});

                    if (!TextUtils.isEmpty(loadOmResult)
                            && loadOmResult.length() > 0) {
                        Gson son = new Gson();
                        java.lang.reflect.Type type = new TypeToken<BaseEntity<SeriesBean>>() {
                        }.getType();
                        bean = son.fromJson(loadOmResult, type);
                    }
                    break;
                // Type 105 issues no request, so bean stays null and onPostExecute reports it
                // through the failure path.
                case 105:
                    break;
            }

        } catch (Exception e) {
            // Any exception in the switch is turned into a BaseEntity with code -1 and the
            // exception message. This covers network errors, bad JSON, a missing parameter object
            // and a failed cast.
            ULog.error(e.toString());
            bean = new BaseEntity<Object>();
            bean.setCode(-1);
            bean.setMsg(e.getMessage());
        }

        return bean;

    }

    @Override
    protected void onPostExecute(BaseEntity<? extends Object> result) {

        // Success requires a non-null result whose code is 0. For example, a code -1 bean from the
        // catch goes to the else branch as updateTab(position, 105, originalType, result). A null
        // result also goes there, with null as the result.
        if (null != result && ((result == null || result.getCode() == 0))) {
            mSwithTabAsyncAdapter.updateTab(mPosition, mType, 0, result);
        } else {
            // 105: 请求失败，交由适配器刷新
            mSwithTabAsyncAdapter.updateTab(mPosition,
                    105, mType, result);

        }

    }

    public void setHanndler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Must be called before execute; otherwise the first detailBean access in the switch throws
     * and the tab gets a code -1 result.
     */
    public void setVideoDetailParam(VideoDetailParam detailBean) {
        this.detailBean = detailBean;

    }
}
