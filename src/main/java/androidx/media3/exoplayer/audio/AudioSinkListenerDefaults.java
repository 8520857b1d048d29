/*
 * Nine empty static hooks for AudioSink.Listener callbacks; each takes the listener first and
 * never touches it or the other arguments.
 */
package androidx.media3.exoplayer.audio;

public final class AudioSinkListenerDefaults {
    public static void a(AudioSink.Listener listener) {
    }

    public static void b(AudioSink.Listener listener, int audioSessionId) {
    }

    /**
     * The sink error passed here is dropped, not rethrown or logged.
     */
    public static void c(AudioSink.Listener listener, Exception audioSinkError) {
    }

    public static void d(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void e(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void f(AudioSink.Listener listener) {
    }

    public static void g(AudioSink.Listener listener) {
    }

    public static void h(AudioSink.Listener listener, long positionUs) {
    }

    public static void i(AudioSink.Listener listener) {
    }
}
