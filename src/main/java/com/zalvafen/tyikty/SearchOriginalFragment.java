/*
 * Fragment that shows two grids under a search box supplied by its host: hot words fetched over
 * the network and past searches read from local history storage. onCreateView binds the views,
 * builds a Handler, posts a load request to it and loads history at once. The hot-word fetch runs
 * on a worker thread that stores the parsed result in hotWordData and reports back through the
 * handler, which fills the grid and stops the loading animation. Tapping an item in either grid
 * copies its text into searchInput and puts the cursor at its end, so setSearchInput must be
 * called before the view is created.
 */
package com.zalvafen.tyikty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalvafen.tyikty.adapter.SearchHistoryAdapter;
import com.zalvafen.tyikty.adapter.SearchHotWordsAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.HotWordEntity;
import com.zalvafen.tyikty.beans.HotWordEntity.HotWordInfo;
import com.zalvafen.tyikty.db.History;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyGridView;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import android.widget.Toast;

@SuppressLint("ValidFragment")
public class SearchOriginalFragment extends Fragment implements OnClickListener {

    private final String TAG = SearchOriginalFragment.class.getSimpleName();
    /**
     * Message codes handled by createHandler; they only need to be distinct.
     */
    private final int MSG_LOAD_HOT_WORDS = 0;
    private final int MSG_HOT_WORDS_OK = 1;
    private final int MSG_HOT_WORDS_FAILED = 3;
    /**
     * Created in createHandler with the looper of the thread running onCreateView, so
     * handleMessage runs there and may touch views.
     */
    Handler handler;
    /**
     * Set in onAttach; used for the network call, the history database, toasts and both adapters.
     */
    Context context;

    private MyGridView hotWordsGrid;
    private MyGridView historyGrid;
    private ImageView loadingView;
    private ProgressBar progressBar;
    private ImageButton clearButton;

    private AnimationDrawable loadingAnimation;
    AutoCompleteTextView searchInput;

    /**
     * Written by the worker thread in loadHotWords and read by showHotWords once MSG_HOT_WORDS_OK
     * arrives.
     */
    HotWordEntity hotWordData;
    /**
     * Backing list handed to the hot-words adapter; it is refilled in place rather than replaced.
     */
    LinkedList<HotWordInfo> hotWords = new LinkedList<HotWordInfo>();
    /**
     * Backing list for the history adapter, refilled by loadHistory and emptied by clearHistory.
     */
    LinkedList<String> historyList = new LinkedList<String>();
    // When set, the result of the next hot word request is shown to the user
    boolean showResultToast;
    private SearchHotWordsAdapter hotWordsAdapter;
    private SearchHistoryAdapter historyAdapter;

    public SearchOriginalFragment() {

    }

    /**
     * Starts the loading animation, then fetches and parses the hot-word JSON on a new thread. A
     * TVException sends MSG_HOT_WORDS_FAILED so the handler can hide the loading view.
     */
    final void loadHotWords() {
        loadingAnimation.start();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpActions actions = new HttpActions(context);
                    String hotwordJson = actions.getOmsPath(context, "/iphone/czpd/tyx/whq/iphone/syss/index.json");
                    ULog.d(" hotwords =  " + hotwordJson);
                    hotWordData = JsonAnalytic.getInstance().parseHotWord(hotwordJson);
                    // Views are not touched here because this runs on the worker thread; the
                    // handler does the UI work.
                    handler.sendEmptyMessage(MSG_HOT_WORDS_OK);
                } catch (TVException e) {
                    e.printStackTrace();
                    ULog.error(e.toString());
                    handler.sendEmptyMessage(MSG_HOT_WORDS_FAILED);
                }
            }
        }).start();
    }

    /**
     * Rebuilds hotWords from hotWordData and attaches a fresh adapter and click listener. When
     * hotWordData is null or has no items, the adapter is not replaced, but the loading view is
     * hidden in every case.
     */
    final void showHotWords() {
        if (hotWords != null && !hotWords.isEmpty()) {
            hotWords.clear();
        }
        if (hotWordData != null) {
            hotWords.addAll(hotWordData.getData());
        }
        if (hotWords != null && hotWords.size() > 0) {
            hotWordsAdapter = null;
            hotWordsAdapter = new SearchHotWordsAdapter(context, hotWords,
                    searchInput);
            hotWordsGrid.setAdapter(hotWordsAdapter);
            hotWordsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes hotWords, the same list the adapter was built from.
                    String searchWord = hotWords.get(position).getTitle();
                    searchInput.setText(searchWord);
                    // Putting the selection at the text length leaves the cursor after the
                    // inserted word.
                    searchInput.setSelection(searchWord.length());
                }
            });
            hotWordsAdapter.notifyDataSetChanged();
        }
        loadingView.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    /**
     * Deletes stored history only when something is listed. The in-memory list is cleared only if
     * the database reports at least one deleted row; otherwise the grid keeps showing the old
     * entries.
     */
    private void clearHistory() {
        if (historyList.size() > 0) {
            int rows = History.clearHistory(context);
            if (rows > 0) {
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOAD_HOT_WORDS:
                        loadHotWords();
                        break;
                    case MSG_HOT_WORDS_OK:
                        showHotWords();
                        // showResultToast is reset after either outcome, so a set flag produces a
                        // toast for just one request.
                        if (showResultToast) {
                            DialogFactory factory = new DialogFactory(context);
                            factory.showToast("\u83b7\u53d6\u70ed\u8bcd\u6210\u529f!", Toast.LENGTH_SHORT);
                        }
                        showResultToast = false;
                        break;
                    case MSG_HOT_WORDS_FAILED:
                        loadingView.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        if (showResultToast) {
                            DialogFactory factory = new DialogFactory(context);
                            factory.showToast("\u83b7\u53d6\u70ed\u8bcd\u5931\u8d25!", Toast.LENGTH_SHORT);
                        }
                        showResultToast = false;
                        break;
                }
            }
        };
    }

    /**
     * Reads history as a JSON array of objects and keeps each non-empty "context" string in order.
     * For example, [{"context":"a"},{"context":""},{}] yields ["a"]. A read or parse failure is
     * only printed, so whatever was added before it is kept, and the adapter is still attached and
     * the progress bar hidden.
     */
    public void loadHistory() {
        try {
            historyList.clear();
            String historyJson = History.getHistoryJson(context);
            ULog.d("History = " + historyJson);
            JSONArray array = new JSONArray(historyJson);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                String temp = object.optString("context");
                if (!TextUtils.isEmpty(temp)) {
                    historyList.add(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is built on every call, so each reload rebinds the grid to the refilled
        // list.
        historyAdapter = new SearchHistoryAdapter(context, historyList, searchInput);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String searchWord = historyList.get(position);
                searchInput.setText(searchWord);
                if (!TextUtils.isEmpty(searchWord)) {
                    searchInput.setSelection(searchWord.length());
                }
            }
        });
        progressBar.setVisibility(View.GONE);
    }

    public void setSearchInput(AutoCompleteTextView searchInput) {
        this.searchInput = searchInput;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ULog.trace("--> onAttach");
        // Stored here so that context is set before onCreateView creates the handler and adapters.
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the clear button registers this fragment as its click listener.
        switch (v.getId()) {
            case R.id.imgHistory:
                clearHistory();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ULog.trace("--> onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ULog.trace("--> onCreateView");
        View view = (LinearLayout) inflater.inflate(R.layout.search_original_layout, container,
                false);
        hotWordsGrid = (MyGridView) view.findViewById(R.id.gridHotWords);
        loadingView = (ImageView) view.findViewById(R.id.imgLoading);
        // The animation is taken from the loading image's background, so the layout must give that
        // view an animation drawable.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();

        progressBar = (ProgressBar) view.findViewById(R.id.progressHistoryBar);
        historyGrid = (MyGridView) view.findViewById(R.id.gridHistory);
        clearButton = (ImageButton) view.findViewById(R.id.imgHistory);
        clearButton.setOnClickListener(this);

        // The handler must exist before the message is sent. Posting instead of calling
        // loadHotWords directly runs it after onCreateView returns.
        createHandler();
        handler.sendEmptyMessage(MSG_LOAD_HOT_WORDS);
        // History is read on the calling thread, unlike hot words, so the progress bar is hidden
        // before the view is returned.
        loadHistory();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ULog.trace("--> onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        ULog.trace("--> onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ULog.trace("--> onViewCreated");
    }


}
