/*
 * Six static methods with empty bodies. Each takes a DrmSessionEventListener first, then a window
 * index and a media period id that may be null; d also takes an int state and e an Exception. None
 * of them reads any argument or has any effect, so they can be called in any order and with any
 * values without changing anything.
 */
package androidx.media3.exoplayer.drm;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.source.MediaSource;

public final class DrmSessionEventListenerDefaults {
    public static void a(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void b(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void c(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void d(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, int state) {
    }

    public static void e(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, Exception exc) {
    }

    public static void f(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
    }
}
