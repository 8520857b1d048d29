/*
 * Ten static methods, one per VideoRendererEventListener callback, each taking the listener as its
 * first argument; none touches the listener, so even a null one is accepted.
 */
package androidx.media3.exoplayer.video;

import androidx.annotation.Nullable;
import androidx.media3.common.VideoSize;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

/**
 * Every method has an empty body, so each video renderer event passed here is dropped.
 */
public final class VideoRendererEventListenerDefaults {
    public static void i(VideoRendererEventListener listener, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}
    /**
     * The output object and render time are ignored, whatever their values.
     */
    public static void b(VideoRendererEventListener listener, Object output, long renderTimeMs) {}
    public static void e(VideoRendererEventListener listener, String decoderName) {}
    public static void f(VideoRendererEventListener listener, DecoderCounters counters) {}
    public static void d(VideoRendererEventListener listener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}
    public static void g(VideoRendererEventListener listener, DecoderCounters counters) {}
    /**
     * The error is neither rethrown nor logged.
     */
    public static void c(VideoRendererEventListener listener, Exception error) {}
    public static void j(VideoRendererEventListener listener, VideoSize videoSize) {}

    /**
     * The long and int arguments are ignored, so any values, zero or negative, pass.
     */
    public static void h(VideoRendererEventListener videoRendererEventListener, long j, int i) {
    }

    /**
     * Same as h with the arguments in the other order: both are ignored.
     */
    public static void a(VideoRendererEventListener videoRendererEventListener, int i, long j) {
    }
}
