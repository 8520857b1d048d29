package app.platform;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.text.StaticLayout;

public final class CompatUtils {
    public static NotificationChannel createDefaultChannel(String str, String str2) {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
        return new NotificationChannel(str, str2, 3);
    }

    // Flag 2 registers the receiver as exported.
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 2);
    }

    public static void setFontVariationSettings(Paint paint, String settings) {
        paint.setFontVariationSettings(settings);
    }

    // Mode 1 seeks to the next sync frame.
    public static void seekToNextSync(MediaPlayer player, long position) {
        player.seekTo(position, 1);
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    /**
     * Importance 2 is NotificationManager.IMPORTANCE_LOW, so notifications on this channel make no
     * sound.
     */
    public static NotificationChannel createLowImportanceChannel(String str, String str2) {
        return new NotificationChannel(str, str2, 2);
    }
}
