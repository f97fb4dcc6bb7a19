/*
 * Shows two lists of recommended videos for one item, each on its own page of a ViewFlipper
 * switched by two radio-button tabs. The ids and content type come from setArguments, and onAttach
 * supplies the context. When the view is created, initViews binds the widgets and starts
 * ZXRecommendTask. That task fetches and parses each list in the background, then publishes a
 * section marker so that refreshSection builds the rows on the main thread. Each row passes its
 * clicks to the listener field when one is set.
 */
package com.zalvafen.tyikty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

public class HDRecommendFragment extends Fragment
{

    /**
     * Tab indices that switchTab maps onto the flipper's children, treated as a ring in this
     * order.
     */
    private final int tabFirst = 0;
    private final int tabSecond = 1;
    private final int tabThird = 2;

    /**
     * Index of the page now shown; it starts on the first tab and only switchTab changes it.
     */
    int currentTab = 0;

    private RadioButton firstTabButton;
    private RadioButton secondTabButton;

    private ViewFlipper flipper;

    private LinearLayout relatedContainer;
    private LinearLayout likeContainer;
    private LinearLayout typeContainer;

    /**
     * Filled by ZXRecommendTask in the background and read by refreshSection on the main thread
     * after the matching publishProgress.
     */
    ArrayList<VideoEntity.VidoeInfo.VideoBean> likeList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
    ArrayList<VideoEntity.VidoeInfo.VideoBean> relatedList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
    private ArrayList<VideoEntity.VidoeInfo.VideoBean> typeList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();

    String contentId;
    String productId;
    private String categoryId;
    private String productType;
    /**
     * Set in onAttach and used for inflating rows, density scaling and the HTTP calls, so it must
     * be set before onCreateView starts the task.
     */
    Context context;

    OnZXRecommendListener listener;

    /**
     * When true, the related list is requested by content type instead of through the plain
     * related call.
     */
    boolean limitedContentType = false;
    public static final String TAG = HDRecommendFragment.class.getSimpleName();
    String contentType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ULog.verbose("--> onAttach");
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.zxrecommend_fragment, container,
                false);
        initViews(inflater, v);
        // Called with the current tab, this matches no branch in switchTab, so nothing flips and
        // it only records currentTab again.
        switchTab(currentTab);
        return v;
    }

    // Layout ids are used as section markers passed through publishProgress.
    final void refreshSection(int type) {
        ULog.info("refresh = " + type);
        View view;
        switch (type) {
            case 2130903479:

                // Rows are appended after any children the container already holds, and the string
                // passed to createItemView becomes the row's tag.
                for (final VideoEntity.VidoeInfo.VideoBean videoBean : likeList) {
                    view = createItemView(videoBean, "59011000");

                    // Fixed row height of 72 dp converted to pixels, with the width filling the
                    // container; for example, density 1.5 gives 108 px.
                    final LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (72 * Util.getDensity(context)));

                    likeContainer.addView(view, vp);
                }


                break;

            case 2130903480:
                for (final VideoEntity.VidoeInfo.VideoBean videoBean : relatedList) {
                    view = createItemView(videoBean, "59012000");

                    final LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (72 * Util.getDensity(context)));

                        relatedContainer.addView(view, vp);
                }



                break;

            case 2130903481:
                for (final VideoEntity.VidoeInfo.VideoBean videoBean : typeList) {
                    // Rows of this section carry a null tag.
                    view = createItemView(videoBean, null);

                    final LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (72 * Util.getDensity(context)));

                        typeContainer.addView(view, vp);


                }
                break;
        }


    }

    private void initViews(LayoutInflater inflater, View view) {
        firstTabButton = (RadioButton) view.findViewById(R.id.zxrecommend_first_tab_button);
        secondTabButton = (RadioButton) view.findViewById(R.id.zxrecommend_second_tab_button);

        flipper = (ViewFlipper) view.findViewById(R.id.zxrecommend_content_flipper);

        relatedContainer = (LinearLayout) view.findViewById(R.id.zxrecommend_related);

        likeContainer = (LinearLayout)view.findViewById(R.id.zxrecommend_like);

        typeContainer = (LinearLayout)view.findViewById(R.id.zxrecommend_type);

        firstTabButton.setOnClickListener(new FirstTabClickListener(this));

        secondTabButton.setOnClickListener(new SecondTabClickListener(this));

        // The fetch starts once the views are bound, so the containers exist before any section is
        // refreshed.
        ZXRecommendTask task = new ZXRecommendTask(this);
        task.execute(new String[0]);

    }

    /**
     * Moves one step forward or back around a ring of three pages, choosing the direction that
     * reaches the target in a single flip. For example, going from tab 0 to tab 2 calls
     * showPrevious, which wraps from the first child to the last. A call for the tab already shown
     * flips nothing.
     */
    final void switchTab(int newTab) {
        if (currentTab == tabFirst && newTab == tabSecond) {
            flipper.showNext();
        } else if (currentTab == tabFirst && newTab == tabThird) {
            flipper.showPrevious();
        } else if (tabSecond == currentTab && newTab == tabFirst) {
            flipper.showPrevious();
        } else if (tabSecond == currentTab
                && newTab == tabThird) {
            flipper.showNext();
        } else if (tabThird == currentTab && newTab == tabFirst) {
            flipper.showNext();
        } else if (tabThird == currentTab && newTab == tabSecond) {
            flipper.showPrevious();
        }

        currentTab = newTab;
    }

    @Override
    public void setArguments(Bundle args)

    {
        super.setArguments(args);
        // These keys feed the request parameters in ZXRecommendTask; if the boolean key is
        // missing, limitedContentType stays false.
        contentId = args.getString("contentid");
        productId = args.getString("productid");
        categoryId = args.getString("cid");
        productType = args.getString("ptype");
        contentType = args.getString("contentType");
        limitedContentType = args.getBoolean("limited_contentType", false);
    }

    public View createItemView(final VideoEntity.VidoeInfo.VideoBean bean, String type)
    {
        // Inflated without a parent; refreshSection attaches it with its own LinearLayout params.
        View v = LayoutInflater.from(context).inflate(R.layout.vod_item_fragment, null);

            TextView titleTv = (TextView) v.findViewById(R.id.program_title);
        TextView desTv = (TextView) v.findViewById(R.id.program_description);
        TextView ranking = (TextView) v.findViewById(R.id.ranking);
        View underLine = v.findViewById(R.id.under_line);
        TextView dur = (TextView) v.findViewById(R.id.vod_update_time);
            MyImageView imageView = (MyImageView) v.findViewById(R.id.program_img);
        // Only the title, description and image are shown; the duration, ranking and underline
        // views of the shared item layout are hidden.
        dur.setVisibility(View.GONE);
        ranking.setVisibility(View.GONE);
        underLine.setVisibility(View.GONE);
        desTv.setVisibility(View.VISIBLE);
            titleTv.setText(bean.getTitle());
            desTv.setText(bean.getDescription());
            imageView.setImage(bean.getHimgM6());


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);

        v.setTag(type);

        // Each row keeps its own bean, so a click reports the video that row was built from.
        v.setOnClickListener(new DetailClickListener(this, bean));
        return v;
    }

    static class FirstTabClickListener
            implements View.OnClickListener
    {
        final HDRecommendFragment fragment;

        FirstTabClickListener(HDRecommendFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            // Switches only when another tab is showing.
            if (this.fragment.currentTab != 0)
                this.fragment.switchTab(0);
        }
    }

    static class SecondTabClickListener
            implements View.OnClickListener
    {
        final HDRecommendFragment fragment;

        SecondTabClickListener(HDRecommendFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            if (this.fragment.currentTab != 1)
                this.fragment.switchTab(1);
        }
    }

    static class DetailClickListener
            implements View.OnClickListener
    {
        final HDRecommendFragment fragment;
        final VideoEntity.VidoeInfo.VideoBean bean;

        DetailClickListener(HDRecommendFragment fragment, VideoEntity.VidoeInfo.VideoBean bean)
        {
            this.fragment = fragment;
            this.bean = bean;
        }

        @Override
        public void onClick(View view)
        {
            // With no listener set, a click only writes a log line.
            if (this.fragment.listener != null)
                this.fragment.listener.onItemClick(view, this.bean);
            ULog.info("view.setOnClickListener");
        }
    }

    /**
     * Receives the tapped row view, whose tag holds the section string, together with the bean
     * behind it.
     */
    public abstract interface OnZXRecommendListener
    {
      public abstract void onItemClick(View view, VideoEntity.VidoeInfo.VideoBean videoBean);
    }

    static class ZXRecommendTask extends AsyncTask<String, Integer, Integer>
    {
        final HDRecommendFragment fragment;

        ZXRecommendTask(HDRecommendFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        protected Integer doInBackground(String... params)
        {
            // Runs off the main thread and does two fetches in order, the like list first and then
            // the related list. Each fetch has its own try, so a TVException in the first still
            // lets the second run.
            HttpActions httpActions = new HttpActions(this.fragment.context);
            try
            {
                List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
                headers.add(new BasicNameValuePair("contentType", this.fragment.contentType));
                String[] columns = new String[] { "description", "himgM6", "productId", "categoryId", "length", "contentType" };
                String jsonStr = httpActions.getLikeProgram(this.fragment.context, headers, this.fragment.contentId, this.fragment.productId, 1, 4, columns, 1);
                ULog.debug("getLikeProgram json = " + jsonStr);
                // An empty response leaves the list as it was, but the section is still published
                // below.
                if (!(TextUtils.isEmpty(jsonStr)))
                {
                    VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(jsonStr, VideoEntity.class);
                    ULog.debug(videoEntity.toString());
                    this.fragment.likeList.clear();
                    this.fragment.likeList.addAll(videoEntity.getInfo().getData());
                }
                // Reached only when the fetch did not throw; it passes the marker to
                // onProgressUpdate so the rows are built on the main thread.
                publishProgress(new Integer[] { Integer.valueOf(2130903479) });
            }
            catch (TVException e)
            {
                ULog.error(e.toString());
            }
            try
            {
                String jsonStr;
                // The type-limited request also sends contentType and asks for the contentType
                // column.
                if (!(this.fragment.limitedContentType))
                {
                    String[] columns = new String[] { "description", "himgM6", "productId", "categoryId", "length" };
                    jsonStr = httpActions.getRelatedProgram(this.fragment.context, this.fragment.contentId, this.fragment.productId, 1, 4, columns, 1);
                }
                else
                {
                    String[] columns = new String[] { "description", "himgM6", "productId", "categoryId", "length", "contentType" };
                    jsonStr = httpActions.getRelatedProgramByType(this.fragment.context, this.fragment.contentId, this.fragment.productId, this.fragment.contentType, 1, 4, columns, 1);
                }
                ULog.debug("getRelatedProgram json = " + jsonStr);
                if (!(TextUtils.isEmpty(jsonStr)))
                {
                    VideoEntity videoEntity = JsonAnalytic.getInstance().parseObject(jsonStr, VideoEntity.class);
                    ULog.debug(videoEntity.toString());
                    this.fragment.relatedList.clear();
                    this.fragment.relatedList.addAll(videoEntity.getInfo().getData());
                }
                publishProgress(new Integer[] { Integer.valueOf(2130903480) });
            }
            catch (TVException e)
            {
                ULog.error(e.toString());
            }
            return Integer.valueOf(-1);
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // Only the first value is read, because each publishProgress call carries a single
            // marker.
            this.fragment.refreshSection(values[0].intValue());
        }
    }
}
