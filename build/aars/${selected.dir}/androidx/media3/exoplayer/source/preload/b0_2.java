package androidx.media3.exoplayer.source.preload;

/**
 * Empty body, so calling it has no effect on either argument.
 */
public final class b0_2 {
    public static void a(PreloadMediaSource.PreloadControl preloadControl, PreloadMediaSource source) {}
}
