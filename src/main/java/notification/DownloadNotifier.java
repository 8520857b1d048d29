/*
 * Registers itself with the download manager in its constructor. On each change it posts a
 * notification only for the completed and failed states; any other state returns without one. Each
 * notification takes a fresh id from nextNotificationId, so earlier notifications are not
 * replaced.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

/**
 * Tells the user, by a notification, that a download of the player has finished or failed
 * (app/playback/PlayerHost builds it with the download manager of the shared session).
 */
public final class DownloadNotifier implements DownloadManager.Listener {
    public final Context context;
    public final DownloadNotificationHelper notificationHelper;
    /**
     * Starts at 1 and grows by one per posted notification. It does not grow when no
     * NotificationManager is found.
     */
    public int nextNotificationId = 1;

    public DownloadNotifier(Context context, DownloadNotificationHelper notificationHelper, DownloadManager downloadManager) {
        this.context = context;
        this.notificationHelper = notificationHelper;
        downloadManager.addListener(this);
    }

    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
        Notification notification;
        if (download.state == Download.STATE_COMPLETED) {
            // The download's request id is passed as the notification's message, with no content
            // intent.
            notification = notificationHelper.buildDownloadCompletedNotification(context, android.R.drawable.stat_sys_download_done, null, download.request.id);
        } else if (download.state == Download.STATE_FAILED) {
            notification = notificationHelper.buildDownloadFailedNotification(context, android.R.drawable.stat_notify_error, null, download.request.id);
        } else {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When getSystemService returns no NotificationManager, the built notification is dropped.
        if (notificationManager != null) {
            notificationManager.notify(nextNotificationId++, notification);
        }
    }
}
