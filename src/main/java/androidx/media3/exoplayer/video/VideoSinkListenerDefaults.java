/*
 * Five static no-op bodies for VideoSink.Listener callbacks, each taking the listener first.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

/**
 * Empty hooks; each method ignores its listener and arguments.
 */
public final class VideoSinkListenerDefaults {
    public static void b(VideoSink.Listener listener) {}
    /**
     * The sink exception is dropped without being rethrown or logged.
     */
    public static void a(VideoSink.Listener listener, VideoSink.VideoSinkException error) {}
    public static void c(VideoSink.Listener listener) {}
    public static void d(VideoSink.Listener listener) {}
    public static void e(VideoSink.Listener listener, VideoSize format) {}
}
