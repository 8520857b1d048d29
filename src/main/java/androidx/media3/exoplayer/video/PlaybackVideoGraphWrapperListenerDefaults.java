package androidx.media3.exoplayer.video;

import androidx.media3.common.c1_2;
import androidx.media3.common.z0_2;

/**
 * Empty hooks; none of the five methods reads its arguments.
 */
public final class PlaybackVideoGraphWrapperListenerDefaults {
    public static void b(PlaybackVideoGraphWrapper.Listener listener) {}
    public static void e(PlaybackVideoGraphWrapper.Listener listener, c1_2 format) {}
    /**
     * The error value is dropped here; nothing is rethrown or logged.
     */
    public static void a(PlaybackVideoGraphWrapper.Listener listener, z0_2 error) {}
    public static void c(PlaybackVideoGraphWrapper.Listener listener) {}
    public static void d(PlaybackVideoGraphWrapper.Listener listener) {}
}
