/*
 * Shows a video's episodes as pages of ten numbered buttons, with a row of range buttons to pick
 * the page. onCreateView hides both views and starts a background fetch, which posts its parsed
 * list (or null) to the handler. The handler stores the list and calls showEpisodeRanges, which
 * builds the range buttons once and shows page 0 through showEpisodePage. showEpisodePage refills
 * the same grid of cells for whichever page is chosen. Tapping an episode records it in
 * selectedIndex and selectedButton and passes that episode and the whole list to
 * AuthAsyncTask.PlayAuth.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.gson.Gson;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VDEpisodesFragment extends Fragment {
    public static final String TAG = VDEpisodesFragment.class.getSimpleName();
    private HorizontalScrollView scrollView;
    LinearLayout rangeLayout;
    private TableLayout episodeTable;
    /**
     * Supplies the contentid for the fetch; if it is null, the resulting exception is caught and
     * no episodes appear.
     */
    VideoDetailItem videoItem;
    private int pageCount;
    /**
     * Absolute index into episodes of the chosen episode, not an index within a page;
     * showEpisodeRanges resets it to 0, so the first episode starts selected.
     */
    int selectedIndex = 1;
    Button selectedButton = null;
    List<VideoDetailItem> episodes = new ArrayList<VideoDetailItem>();
    /**
     * Number of episodes held; it stays 0 until a fetch succeeds, which keeps showEpisodeRanges
     * from drawing anything.
     */
    int total = 0;

    /**
     * Runs on the thread whose Looper was current when the fragment was constructed, so the views
     * are touched there and not on the fetch thread. A null obj means the fetch failed, and the
     * earlier list and total are kept.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                episodes = (List<VideoDetailItem>) msg.obj;
                total = episodes.size();
            }
            showEpisodeRanges();
        }
    };

    final void showEpisodeRanges() {
        if (total > 0 && getActivity() != null) {
            scrollView.setVisibility(View.VISIBLE);
            episodeTable.setVisibility(View.VISIBLE);
            // 每页10集
            pageCount = total / 10 + (total % 10 == 0 ? 0 : 1);
            selectedIndex = 0;
            // Range buttons are built only while the layout is empty, so a second delivery does
            // not append a duplicate row of them.
            if (rangeLayout.getChildCount() == 0) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < pageCount; i++) {
                    View inflate = inflater.inflate(R.layout.vd_episode_range, null);
                    Button rangeButton = (Button) inflate.findViewById(R.id.vd_eprange_btn);
                    int start = 10 * i;
                    int end = start + 9;
                    // The last page is clamped: with 23 episodes, page 2 covers indices 20 to 22.
                    if (end >= total) {
                        end = total - 1;
                    }
                    // Labels use showNum, which counts down from the list size, so with 23
                    // episodes the first button reads "23-14".
                    rangeButton.setText(episodes.get(start).getShowNum() + "-" + episodes.get(end).getShowNum());
                    // The view id doubles as the page index that the click handler passes to
                    // showEpisodePage.
                    rangeButton.setId(i);
                    rangeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every range button is reset to unselected grey before the tapped one
                            // is highlighted; each child of rangeLayout is the inflated layout
                            // whose first child is the button.
                            for (int i = 0; i < rangeLayout.getChildCount(); i++) {
                                Button btn = (Button) ((LinearLayout) rangeLayout.getChildAt(i)).getChildAt(0);
                                btn.setSelected(false);
                                btn.setTextColor(0xff999999);
                            }
                            Button clickBtn = (Button) v;
                            clickBtn.setSelected(true);
                            clickBtn.setTextColor(0xffffffff);
                            int index = clickBtn.getId();
                            showEpisodePage(index);
                        }
                    });
                    if (i == 0) {
                        rangeButton.setSelected(true);
                        rangeButton.setTextColor(0xffffffff);
                    }
                    rangeLayout.addView(inflate);
                }
            }
            // Each call shows the first page, whichever range button is currently highlighted.
            showEpisodePage(0);
        }
    }

    /**
     * Fills the table cells in row order with episodes startIndex to endIndex, one per cell, and
     * hides cells past the end. The same cells are reused for every page, so each cell's text, id,
     * selection and listener are reassigned here.
     */
    private void showEpisodePage(int pageIndex) {
        int startIndex = 10 * pageIndex;
        int endIndex = startIndex + 9;
        if (endIndex >= total) {
            endIndex = total - 1;
        }

        for (int i = 0; i < episodeTable.getChildCount(); i++) {
            TableRow row = (TableRow) episodeTable.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                LinearLayout ll = (LinearLayout) row.getChildAt(j);
                // Past the last episode of the page, the cell is left INVISIBLE, keeping its space
                // in the row.
                if (startIndex > endIndex) {
                    ll.setVisibility(View.INVISIBLE);
                    // If the page runs out inside the first row, the second row is hidden. This
                    // runs after any earlier cell in that row set the row visible, so the last
                    // write wins. It relies on the table having at least two rows. Example: a page
                    // covering indices 20 to 22 fills three cells of row 0, and the next empty
                    // cell in row 0 hides row 1.
                    if (i == 0) {
                        episodeTable.getChildAt(1).setVisibility(View.GONE);
                    }
                } else {
                    episodeTable.getChildAt(1).setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    Button epiButton = (Button) ll.getChildAt(0);

                    epiButton.setText(episodes.get(startIndex).getShowNum());
                    // The id holds the absolute episode index, so the click handler can look the
                    // episode up and compare it with selectedIndex.
                    epiButton.setId(startIndex);
                    if (startIndex == selectedIndex) {
                        epiButton.setSelected(true);
                        selectedButton = epiButton;
                    } else {
                        epiButton.setSelected(false);
                    }
                    epiButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            // Tapping the already selected episode skips the reselection but still
                            // starts playback below.
                            if (id != selectedIndex) {
                                if (selectedButton != null) {
                                    selectedButton.setSelected(false);
                                }
                                selectedIndex = id;
                                v.setSelected(true);
                                selectedButton = (Button) v;
                            }
                            Bundle bundle = new Bundle();
                            VideoDetailItem videoDetailItem = episodes.get(selectedIndex);
                            bundle.putString("productId", videoDetailItem.getProductId());
                            bundle.putString("contentId", videoDetailItem.getContentId());
                            bundle.putString("auth_action", "play_video");
                            bundle.putString("title", videoDetailItem.getTitle());
                            bundle.putBoolean("episodevisiable", true);
                            // The cast relies on episodes always holding an ArrayList,
                            // and VideoDetailItem must be Parcelable for the bundle to hold it.
                            bundle.putParcelableArrayList("episodes", (ArrayList<? extends Parcelable>) episodes);
                            // PlayAuth receives the chosen episode's ids and title, plus the full
                            // list under "episodes".
                            AuthAsyncTask.PlayAuth(getActivity(), bundle);
                        }
                    });

                }
                startIndex = startIndex + 1;
            }
        }
    }

    /**
     * Finds the three views the other methods draw into and hides them until an episode list
     * arrives.
     */
    private void bindViews(View rootView) {
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.vd_eps_scr);
        rangeLayout = (LinearLayout) rootView.findViewById(R.id.vd_eps_range_layout);
        episodeTable = (TableLayout) rootView.findViewById(R.id.vd_eps_table);
        scrollView.setVisibility(View.GONE);
        episodeTable.setVisibility(View.GONE);
    }

    private void fetchEpisodes() {
        new Thread() {
            @Override
            public void run() {
                ArrayList<VideoDetailItem> result = null;
                try {
                    HttpActions actions = new HttpActions(getActivity());
                    List<BasicNameValuePair> conditions = new ArrayList<BasicNameValuePair>();
                    conditions.add(new BasicNameValuePair("contentid", videoItem.getContentId()));
                    String strResult = actions.programSearch(getActivity(), "1", 1, 1000, conditions, new String[]{"contentId",
                            "productId"});// 返回数据
                    ULog.debug("" + strResult);
                    if (strResult != null && strResult.length() > 0) {
                        JSONObject jsonObj = new JSONObject(strResult);
                        // Each guard must pass in turn (code 0, then info, a total above zero,
                        // then data), or result stays null.
                        if (!jsonObj.isNull("code") && jsonObj.getInt("code") == 0) {
                            if (!jsonObj.isNull("info")) {
                                JSONObject infoObject = jsonObj.getJSONObject("info");
                                if (!infoObject.isNull("total")) {
                                    // This server total only gates parsing; total is set from the
                                    // list size, so the page math matches the list actually held.
                                    int serverTotal = infoObject.getInt("total");
                                    if (serverTotal > 0) {
                                        if (!infoObject.isNull("data")) {
                                            JSONArray array = infoObject.getJSONArray("data");
                                            ArrayList<VideoDetailItem> items = new ArrayList<VideoDetailItem>();
                                            for (int i = 0; i < array.length(); i++) {
                                                // Each array element is turned back into a JSON
                                                // string and mapped onto VideoDetailItem by Gson.
                                                Gson gson = new Gson();
                                                String obj = array.getJSONObject(i).toString();
                                                VideoDetailItem videoDtailItem = gson.fromJson(obj, VideoDetailItem.class);
                                                items.add(videoDtailItem);
                                            }
                                            // Episode numbers count down: for 3 items the first
                                            // gets "3" and the last "1".
                                            for (int i = 0; i < items.size(); i++) {
                                                items.get(i).setShowNum(items.size() - i + "");
                                            }
                                            ((VideoDetailNewActivity)getActivity()).episodeItems = items;
                                            result = items;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ULog.error("getData exception: " + e.getMessage());
                } finally {
                    // Sent from finally, so the handler runs even after an exception, with a null
                    // obj in that case.
                    handler.obtainMessage(0, result).sendToTarget();
                }
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vd_episodes_layout, container, false);
        bindViews(rootView);
        // The fetch starts after bindViews, so the views are bound before the handler draws into
        // them.
        fetchEpisodes();

        return rootView;
    }
}
