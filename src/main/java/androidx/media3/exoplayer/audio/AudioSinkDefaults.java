/*
 * Defaults for AudioSink: a reports offload as unsupported for every format, and the seven other
 * static methods are empty, so setting a clock, session id, player id, device or tunneling through
 * them changes nothing.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioDeviceInfo;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.analytics.PlayerId;

import androidx.media3.common.util.Clock;

public final class AudioSinkDefaults {
    public static AudioOffloadSupport a(AudioSink audioSink, androidx.media3.common.Format format) {
        // Returned even for a null format, since the argument is never read.
        return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
    }

    public static void b(AudioSink sink) {
    }

    public static void c(AudioSink sink, Clock trackSupport) {
    }

    public static void d(AudioSink sink, int tunneling, int tunnelingAudioSessionId) {
    }

    public static void e(AudioSink sink, int audioSessionId) {
    }

    public static void f(AudioSink sink, long playbackSpeedOffset) {
    }

    public static void g(AudioSink sink, @Nullable PlayerId playerId) {
    }

    public static void h(AudioSink sink, @Nullable AudioDeviceInfo preferredDevice) {
    }
}
