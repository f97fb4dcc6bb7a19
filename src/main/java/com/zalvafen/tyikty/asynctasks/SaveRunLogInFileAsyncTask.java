package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.utils.ULog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a crash log to app-private storage and then ends the process.
 */
public class SaveRunLogInFileAsyncTask extends AsyncTask<Bundle, Integer, Bundle> {
    private Context context;

    public SaveRunLogInFileAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        Bundle param = params[0];
        if (param != null) {
            String filename = param.getString("exception_filename");
            String log = param.getString("exception_log");
            FileOutputStream fos = null;
            ULog.info("Ardan ---> savelog");
            try {
                // MODE_PRIVATE replaces any existing file with the same name.
                fos = context.openFileOutput(filename,
                        Context.MODE_PRIVATE);
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                fos.write(log.getBytes());
                ULog.info("Reporter"
                        + "write success" + filename);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        }
        // This runs even when the bundle is null or the write failed. It ends the whole process,
        // so onPostExecute never runs.
        // The code's test switch keeps the process alive, as the containers do on destroy.
        if (!ULog.unitTest) {
            System.exit(0);
        }
        return null;
    }
}
