/*
 * Shows one download notification with a custom progress layout, updates its percentage, switches
 * it to a failed state, and starts the package installer when the download finishes.
 * showDownloadProgress must run first, because it creates the notification manager and the
 * notification that updateProgress, showDownloadFailed and cancelNotification reuse. Every method
 * posts or cancels under the fixed id 18, so all of them act on the same status-bar entry. Failure
 * and install also start an UpdateReportTask, with codes "02" and "03".
 */
package com.zalvafen.tyikty.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.UpdateReportTask;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.view.DialogFactory;

import java.io.File;

public class DownloadNotification {
    private final String TAG = DownloadNotification.class.getSimpleName();
    /**
     * Both stay null until showDownloadProgress assigns them, and the other methods use them
     * without checking.
     */
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    public void cancelNotification() {
        notificationManager.cancel(18);
    }

    public void updateProgress(long process, long total) {
        // The percentage is computed in long arithmetic before the int cast, so large byte counts
        // do not overflow. For example, 512 of 2048 bytes gives 51200 / 2048 = 25%.
        notification.contentView.setTextViewText(R.id.progressPoint, "" + (int) ((process * 100) / (total)) + "%");
        notification.contentView.setProgressBar(R.id.progressBar, 100, (int) ((process * 100) / (total)), false);
        notificationManager.notify(18, notification);
    }

    public void installApk(Context context, DownloadInfo packageInfo) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the APK MIME type lets the system package installer handle the
        // downloaded file.
        i.setDataAndType(Uri.fromFile(new File(packageInfo.filePath)), "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Context that may not be an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        cancelNotification();

        new UpdateReportTask(context).execute(new String[]{"03"});
        new DialogFactory(context).showToast(context.getString(R.string.down_success), 500);
    }

    public void showDownloadFailed(Context context, String error) {
        new UpdateReportTask(context).execute(new String[]{"02"});

        notification.contentView.setTextViewText(R.id.progressTitle, context.getString(R.string.down_failed));
        // An empty Intent means a tap opens nothing in particular. Assigning FLAG_AUTO_CANCEL
        // replaces all earlier flags, and it removes the entry on tap.
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(18, notification);
    }

    public void showDownloadProgress(Context context, String downloadUrl, DownloadInfo downloadInfo) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notification = new Notification(R.drawable.icon, context.getString(R.string.app_name), System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.down_notification_item);

        notification.contentView.setImageViewResource(R.id.progressImage, R.drawable.icon);

        notification.contentView.setTextViewText(R.id.progressTitle, context.getString(R.string.down_packageInfo) + downloadUrl);

        int progress = 0;

        // A zero total would make the division below throw, so the bar starts at 0% until the size
        // is known.
        if (downloadInfo.totalBytes == 0) {
            progress = 0;
        } else {
            progress = (int) ((downloadInfo.currentBytes * 100) / (downloadInfo.totalBytes));
        }
        notification.contentView.setTextViewText(R.id.progressPoint, progress + "%");
        notification.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

        notificationManager.notify(18, notification);
        new DialogFactory(context).showToast(context.getString(R.string.down_tip), 500);

    }
}
