/*
 * Background thread that fetches question XML for one content id and then signals a Handler. run
 * builds the URL from the questionURL string resource with "contentID" and "UUID" parameters and
 * opens it through Http. It parses the stream into the static ParseXML.questions list, which
 * callers read after the signal. Message 214 is sent after one second only when that list is
 * non-empty, so an empty contentId, a failed request or no questions send nothing.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.ParseXML;
import com.zalvafen.tyikty.net.Http;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class QustionsGet extends Thread{
	private final String TAG = QustionsGet.class.getSimpleName();
	private Handler handler;
	private Context context;
	private String contentId;
	public QustionsGet(Context context, Handler handler,String contentId) {
		this.context = context;
		this.handler = handler;
		this.contentId = contentId;
	}
	@Override
	public void run() {
		ULog.info("run contentId = "+contentId);
		if (!TextUtils.isEmpty(contentId)) {
			String url = context.getString(R.string.questionURL);
			List<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
			para.add(new BasicNameValuePair("contentID", contentId));
			para.add(new BasicNameValuePair("UUID", Util.getUuid(context)));
			InputStream ins = null;
			try {
				// A TVException leaves ins null, so the failure is only printed and no message is
				// sent.
				ins = Http.getInstance(context).openStream(url, para);
			} catch (TVException e) {
				e.printStackTrace();
			}
			ULog.info("(null != ins) = "+(null != ins));
			if (null != ins) {
				ParseXML.parseQuestionXml(ins);
				if(ParseXML.questions.size() >0){
					handler.sendEmptyMessageDelayed(214, 1000);
				}
			}
		}
	}

}
