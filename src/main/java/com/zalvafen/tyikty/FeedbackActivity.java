/*
 * Shows the user's earlier feedback entries and lets them submit new feedback. On create, views
 * and listeners are bound, then GetInfoTask fetches the list in the background, parses the JSON
 * into FeedbackBean objects stored in feedbackList, and on the UI thread rebuilds the rows or
 * shows the empty view. Submitting non-blank text runs CommitTask, which posts the text and, on
 * success, clears the input and starts a new GetInfoTask to reload the list. Both tasks report
 * failure through a Bundle carrying "msg" and "statusCode", shown as a toast.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.FeedbackBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Filled by GetInfoTask's background step and read by updateFeedbackViews; null until a fetch
     * has run.
     */
    List<FeedbackBean> feedbackList;
    private LinearLayout feedbackContainer;
    EditText feedbackInput;
    /**
     * Assigned to this activity in onCreate and again in findViews; used for dialogs, toasts and
     * both tasks.
     */
    Context context;
    private TextView emptyView;
    private Button submitButton;
    private TextView backButton;
    private TextView titleView;

    /**
     * Expects an object whose "list_arr" array holds entries with "user_reply_message" and
     * "reply_date", the date passed through Util.formatDate. A JSONException, such as a missing
     * key or non-JSON text, ends the loop and returns whatever was parsed so far, possibly an
     * empty list, instead of throwing.
     */
    private List<FeedbackBean> parseFeedbackList(String result) {

        List<FeedbackBean> feedbackBeans = new ArrayList<FeedbackBean>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("list_arr");

            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast assumes every array element is a JSON object.
                JSONObject reply = (JSONObject) jsonArray.opt(i);
                String userReplyMessage = reply.getString("user_reply_message");
                String replyDate = reply.getString("reply_date");

                FeedbackBean bean = new FeedbackBean(Util.formatDate(replyDate),
                        userReplyMessage);
                feedbackBeans.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedbackBeans;
    }

    /**
     * 反馈信息展示更新
     */
    final void updateFeedbackViews() {

        // Rows are rebuilt only when there is data; removeAllViews drops the previous rows so a
        // refresh after a submit does not append duplicates.
        if (feedbackList != null && feedbackList.size() > 0) {
            feedbackContainer.removeAllViews();
            for (int i = 0; i < feedbackList.size(); i++) {
                // Each entry inflates a new item_banner_feedback row with no parent, fills its
                // time and content views, and addView attaches it to the container.
                View feedbackLayout = View.inflate(this,
                        R.layout.item_banner_feedback, null);
                TextView feedbackTimeView = (TextView) feedbackLayout
                        .findViewById(R.id.textView_feedback_item_time);
                TextView feedbackContentView = (TextView) feedbackLayout
                        .findViewById(R.id.textView_feedback_item_content);

                feedbackTimeView.setText(feedbackList.get(i).getReply_date());
                feedbackContentView.setText(feedbackList.get(i)
                        .getUser_reply_message());
                feedbackContainer.addView(feedbackLayout);
            }
        }

        // A null list and an empty list both show the empty view; for example, a fetch that parsed
        // zero entries hides the container and any rows left from before.
        if (feedbackList == null
                || (feedbackList != null && feedbackList.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            feedbackContainer.setVisibility(View.GONE);
        } else {
            feedbackContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Hides the soft keyboard tied to the clicked view before closing the screen.
                Util.hideSoftInput(v);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userReply = feedbackInput.getText().toString();
                // Whitespace-only input counts as empty and shows a toast instead of sending; when
                // text is present, the untrimmed string is what gets sent.
                if (TextUtils.isEmpty(userReply.trim())) {
                    new DialogFactory(context)
                            .showToast("请您输入反馈建议！", Toast.LENGTH_SHORT);
                } else {

                    new CommitTask(FeedbackActivity.this, context)
                            .execute(userReply);
                }
            }
        });
    }

    private void findViews() {
        context = this;
        backButton = (TextView) findViewById(R.id.textView_public_topbar_back);
        titleView = (TextView) findViewById(R.id.textView_title_public_topbar);
        // Sets the shared top bar's title to the feedback string.
        titleView.setText(getResources().getString(R.string.feedback));
        submitButton = (Button) findViewById(R.id.button_commit_feedback_interface);
        feedbackContainer = (LinearLayout) findViewById(R.id.feedback_info_container);
        feedbackInput = (EditText) findViewById(R.id.editText_user_feedback);
        emptyView = (TextView) findViewById(R.id.tv_empty_view_feedback_interfrace);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);

        context = this;

        // findViews must run before bindListeners, which dereferences the buttons, and before any
        // task reaches updateFeedbackViews.
        findViews();
        bindListeners();

        // Passes 1 and 10 as the two integer arguments to getUserReplies.
        new GetInfoTask(this, context).execute(1, 10);

    }

    @Override
    public void initView2() {
        // activityName is a BaseActivity field, set here to this class's simple name.
        activityName = FeedbackActivity.class.getSimpleName();//这个不要忘记
    }

    /**
     * Static nested task holding an explicit activity reference. Its progress dialog is created in
     * the constructor, shown in onPreExecute and dismissed in onPostExecute.
     */
    static class GetInfoTask extends AsyncTask<Integer, Void, Bundle> {
        private MyProgressDialog progressDialog;
        private Context context;
        final FeedbackActivity activity;

        public GetInfoTask(final FeedbackActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
            progressDialog = MyProgressDialog.create(context,
                    context.getString(R.string.str_handling));
        }

        @Override
        protected Bundle doInBackground(Integer... params) {

            // An empty bundle means success; onPostExecute tests only for the presence of the
            // "statusCode" key, not its value.
            Bundle bundle = new Bundle();
            try {
                HttpActions action = new HttpActions(context);

                String result = action.getUserReplies(
                        context, params[0], params[1]);
                // Only TVException is caught here; JSON errors are absorbed inside
                // parseFeedbackList.
                activity.feedbackList = activity.parseFeedbackList(result);
            } catch (TVException e) {
                bundle.putString("msg", e.getMessage());
                bundle.putInt("statusCode", e.getCode());
                e.printStackTrace();
            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On failure, the exception's message is shown; on success, the rows are redrawn from
            // feedbackList.
            if (result.containsKey("statusCode")) {
                new DialogFactory(context).showToast(
                        result.getString("msg"), Toast.LENGTH_SHORT);
            } else {
                activity.updateFeedbackViews();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Same dialog and Bundle pattern as GetInfoTask, but it sends one string.
     */
    static class CommitTask extends AsyncTask<String, Void, Bundle> {
        private MyProgressDialog progressDialog;
        private Context context;
        final FeedbackActivity activity;

        public CommitTask(final FeedbackActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
            progressDialog = MyProgressDialog.create(context,
                    context.getString(R.string.str_handling));
        }

        @Override
        protected Bundle doInBackground(String... params) {

            Bundle bundle = new Bundle();
            try {
                HttpActions action = new HttpActions(context);

                String result = action.sendUserReply(
                        context, params[0]);
                // Failure is signalled only by a TVException from sendUserReply or
                // parseCodeMessage.
                JsonAnalytic.getInstance().parseCodeMessage(
                        result);
            } catch (TVException e) {
                bundle.putString("msg", e.getMessage());
                bundle.putInt("statusCode", e.getCode());
                e.printStackTrace();
            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result.containsKey("statusCode")) {
                new DialogFactory(context).showToast(
                        result.getString("msg"), Toast.LENGTH_SHORT);
            } else {
                new DialogFactory(context).showToast(
                                context.getString(R.string.report_commit_succeed),
                        Toast.LENGTH_SHORT);
                // Clearing the input and then starting GetInfoTask with the same arguments (1, 10)
                // reloads the list after a successful send.
                activity.feedbackInput.setText(null);
                new GetInfoTask(activity, context).execute(1, 10);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
