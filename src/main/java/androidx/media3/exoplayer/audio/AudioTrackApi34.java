/*
 * API 34 helpers: c is empty, and d attaches a context to an AudioTrack builder.
 */
package androidx.media3.exoplayer.audio;

import android.content.Context;
import android.media.AudioTrack;

public final class AudioTrackApi34 {
    public static void c() {
    }

    public static void d(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
