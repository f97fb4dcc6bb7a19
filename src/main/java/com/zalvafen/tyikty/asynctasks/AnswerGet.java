/*
 * Submits a quiz answer on its own thread and reports the server's result. run posts the question
 * id, answer id, rID and the device UUID to the answer URL, then parses the returned XML with
 * ParseXML. When both a result code and a description come back, it sends message 215 to the
 * handler, carrying the ids and those two values. A failed request or an incomplete result sends
 * nothing, so the handler hears only about complete results.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.ParseXML;
import com.zalvafen.tyikty.net.Http;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AnswerGet extends Thread {

    private Handler handler;
    private String questionId;
    private String answerId;
    private String rID;
    private Context context;

    public AnswerGet(Context context, Handler handler, String questionID, String AnswerID, String rID) {
        this.handler = handler;
        this.questionId = questionID;
        this.answerId = AnswerID;
        this.rID = rID;
        this.context = context;
    }

    @Override
    public void run() {
        // The endpoint comes from a string resource rather than from this class.
        String answerIF_Url = context.getString(R.string.M1_ANSWER);

        List<NameValuePair> answer_param = new ArrayList<NameValuePair>();
        answer_param.add(new BasicNameValuePair("questionID", questionId));
        answer_param.add(new BasicNameValuePair("AnswerID", answerId));
        answer_param.add(new BasicNameValuePair("rID", rID));
        answer_param.add(new BasicNameValuePair("UUID", Util.getUUID(context)));
        InputStream inputStream = null;
        try {
            inputStream = Http.getInstance(context).postForStream(answerIF_Url, answer_param);
        } catch (TVException e1) {
            e1.printStackTrace();
        }
        if (inputStream != null) {
            // ParseXML keeps its results in static fields, so parsing and reading them happen
            // under the class lock together. Another thread's parse cannot replace resultCode or
            // resultDesc between these steps, as long as that thread locks the same class.
            synchronized (ParseXML.class) {
                ParseXML.parseAnswerXml(inputStream);
                ParseXML.logAnswerResult();
                if (!TextUtils.isEmpty(ParseXML.resultCode) && !TextUtils.isEmpty(ParseXML.resultDesc)) {
                    Message msg = new Message();
                    msg.getData().putString("questionID", questionId);
                    msg.getData().putString("AnswerID", answerId);
                    msg.getData().putString("answer_resultID", ParseXML.resultCode);
                    msg.getData().putString("answer_resultDesc", ParseXML.resultDesc);
                    // The handler must switch on 215; the result sits in the message's data
                    // Bundle, not in obj.
                    msg.what = 215;
                    handler.sendMessage(msg);
                }
            }
        }
    }

}
