/*
 * Submits a comment or a reply on a background thread and reports the outcome on the UI thread.
 * doInBackground reads the comment fields from the first Bundle and posts them through
 * HttpActions.addComment. It packs the JSON reply's code and msg into a result Bundle, adding the
 * parsed CommentNew when the reply succeeds. onPostExecute turns that Bundle into a toast and,
 * when the context is a LiveInteractActivity, hands the new comment to it. Exceptions are reported
 * through an "error" key instead of being thrown.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.CommentNew;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 提交评论AsyncTask
 * */
public class AddCommentNewTask extends AsyncTask<Bundle, String, Bundle> {

    private static final String TAG = AddCommentNewTask.class.getSimpleName();
    private Context context = null;

    public AddCommentNewTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        if (params == null || params.length < 1) {
            // 没有提供参数，不会执行。
            return null;
        }
        // Only the first Bundle is read; keys missing from it come back as null strings, and
        // commentType comes back as 0.
        Bundle bundle = params[0];
        // 节目id
        String productid = bundle.getString("productid");
        String rid = bundle.getString("rid");
        // 评论内容
        String comment = bundle.getString("comment");
        // 标题
        String title = bundle.getString("title");
        // 评论类型
        int commentType = bundle.getInt("commentType");

        // 被回复评论的id
        String parentId = bundle.getString("parentId");

        // A missing "code" reads as 0 in onPostExecute. So when an exception stops the work before
        // "code" is stored, the result still reaches the error branch there through the "error"
        // key.
        Bundle result = new Bundle();
        try {
            String json = new HttpActions(context).addComment(context, productid, rid, comment, title, commentType,
                    parentId);
            JSONObject jsonObject = new JSONObject(json);
            // getInt and getString throw JSONException if the reply lacks code or msg, which lands
            // in the catch below with no code stored.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            result.putInt("code", code);
            result.putString("msg", msg);

            if (code == 0) { // 0 成功
                // A successful reply without info still counts as success; onPostExecute then
                // shows the success toast but adds nothing to the list.
                if (!jsonObject.isNull("info")) {
                    String info = jsonObject.getString("info");
                    CommentNew commentNew = new Gson().fromJson(info, CommentNew.class);
                    result.putParcelable("commentNew", commentNew);
                    // The caller's list position passes through unchanged; onPostExecute shifts it
                    // by one.
                    if (params[0].containsKey("commentPositon")) {
                        result.putInt("commentPositon", params[0].getInt("commentPositon"));
                    }
                }
            }

        } catch (TVException e) {
            ULog.error(e.toString());
            result.putString("error", e.toString());
        } catch (JSONException e) {
            ULog.error(e.toString());
            result.putString("error", e.toString());
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        // 异步线程取消时调用
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // 异步线程执行完成后调用
        super.onPostExecute(result);
        if (result != null) {
            if (result.getInt("code") != 0) { // 0 成功
                new DialogFactory(context).showToast(
                        "code:" + result.getInt("code") + ";  msg:" + result.getString("msg"), Toast.LENGTH_SHORT);
            } else {
                if (result.containsKey("error")) { // 判断是否有错误信息
                    String error = result.getString("error");
                    new DialogFactory(context).showToast("code:" + result.getInt("code") + ";  msg:"
                            + result.getString("msg") + ";error:" + error, Toast.LENGTH_SHORT);
                } else { // ok

                    DialogFactory f = new DialogFactory(context);
                    f.showToast(context.getString(R.string.commenting_success), Toast.LENGTH_SHORT);

                    CommentNew commentNew = result.getParcelable("commentNew");
                    int commentPositon = 0;
                    if (result.containsKey("commentPositon")) {
                        // The new comment goes one slot after the stored position, so 3 becomes 4;
                        // with no stored position it goes to slot 0.
                        commentPositon = result.getInt("commentPositon") + 1;
                    }
                    // Only a LiveInteractActivity context receives the comment; any other context
                    // just sees the toast.
                    if (commentNew != null && LiveInteractActivity.class.isInstance(context)) {
                        ((LiveInteractActivity) context).addComment(commentNew, commentPositon);
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // 异步线程执行前调用
        super.onPreExecute();

    }

}
