/*
 * No-op defaults for the thirteen AudioRendererEventListener callbacks, each a static method that
 * takes the listener as its first argument. No body reads or changes its arguments, so calling any
 * of them in any order, with a null listener or any numeric values, has no effect.
 */
package androidx.media3.exoplayer.audio;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public final class AudioRendererEventListenerDefaults {
    /**
     * The exceptions handed to a and i are neither rethrown nor logged, so the caller's error goes
     * no further.
     */
    public static void a(AudioRendererEventListener audioRendererEventListener, Exception exception) {
    }

    public static void b(AudioRendererEventListener audioRendererEventListener, String name, long initializedTimestampMs, long initializationDurationMs) {
    }

    public static void c(AudioRendererEventListener audioRendererEventListener, String audioDecoderReleased) {
    }

    public static void d(AudioRendererEventListener audioRendererEventListener, DecoderCounters decoderCounters) {
    }

    public static void e(AudioRendererEventListener audioRendererEventListener, DecoderCounters decoderCounters) {
    }

    public static void f(AudioRendererEventListener listener, androidx.media3.common.Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void g(AudioRendererEventListener listener, long positionUs) {
    }

    public static void h(AudioRendererEventListener audioRendererEventListener, int id) {
    }

    public static void i(AudioRendererEventListener audioRendererEventListener, Exception decoderException) {
    }

    public static void j(AudioRendererEventListener listener, AudioSink.AudioTrackConfig config) {
    }

    public static void k(AudioRendererEventListener audioRendererEventListener, AudioSink.AudioTrackConfig config) {
    }

    /**
     * The buffer size and timing figures are not checked, so zero or negative values pass
     * silently.
     */
    public static void l(AudioRendererEventListener audioRendererEventListener, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    public static void m(AudioRendererEventListener listener, boolean skipSilenceEnabled) {
    }
}
