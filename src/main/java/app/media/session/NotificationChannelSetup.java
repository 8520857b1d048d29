/*
 * Registers the notification channel that the player notification posts to, on API level 26 and
 * above. On older versions, channel stays null and nothing is registered. The channel id
 * NotificationBarController is the one MediaPlaybackController passes when building its
 * notification.
 */
package app.media.session;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.media3.common.audio.f_2;
import androidx.media3.common.audio.i_2;

import com.jwplayer.api.background.BGAFactory;

public final class NotificationChannelSetup {
    public final BGAFactory factory;
    public final NotificationManager notificationManager;
    public NotificationChannel channel;

    public NotificationChannelSetup(NotificationManager notificationManager, BGAFactory factory) {
        this.notificationManager = notificationManager;
        this.factory = factory;
        if (Build.VERSION.SDK_INT >= 26) {
            // Low importance makes notifications on this channel silent.
            NotificationChannel notificationChannel = factory.getNotificationChannel("NotificationBarController", "Player Notification", NotificationManager.IMPORTANCE_LOW);
            this.channel = notificationChannel;
            f_2.l(notificationChannel);
            i_2.g(this.channel);
            bitter.jnibridge.b_2.i(this.channel);
            notificationManager.createNotificationChannel(this.channel);
        }
    }
}
