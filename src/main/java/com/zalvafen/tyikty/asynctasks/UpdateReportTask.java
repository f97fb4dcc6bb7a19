/*
 * Sends a download log entry, given as the first string parameter, to the server and logs how the
 * reply's STATUS was judged. Any exception during the request yields a null result, which
 * onPostExecute skips. A STATUS of 3 is logged as success, 2 as fail, and any other number as an
 * unknown error. A reply that is not JSON or has no integer STATUS throws inside the try, and the
 * error is only printed.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import org.json.JSONObject;

public class UpdateReportTask extends AsyncTask<String, Integer, String> {
    private final String TAG = UpdateReportTask.class.getSimpleName();
    private Context context;
    /**
     * Two-digit string codes offered to callers. The reply check in onPostExecute compares plain
     * ints instead.
     */
    public static final String STATUS_BEGIN = "00";
    public static final String STATUS_CANCEL = "01";
    public static final String STATUS_FAIL = "02";
    public static final String STATUS_SUCCESS = "03";

    public UpdateReportTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null when the request throws, and onPostExecute then skips all parsing.
        String json = null;
        try {
            ULog.debug("params[0]=" + params[0]);
            json = new HttpActions(this.context).sendDownloadLog(context,params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            ULog.error("UpdateReportTask: "+e.toString());
        }
        return json;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                ULog.info("result: "+result);
                JSONObject json = new JSONObject(result);
                // For example, a reply of {"STATUS":3} logs 3 and then the success line; a missing
                // STATUS key makes getInt throw into the catch below.
                int status = json.getInt("STATUS");
                ULog.info(status + "");
                if (3 == status) {
                    ULog.info("Report result: success");
                } else if (2 == status) {
                    ULog.info("Report result: fail");
                } else {
                    ULog.info("Report result: unknown error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPostExecute(result);
    }
}
