/*
 * Default preload-control callback that ignores both the control and the source.
 */
package androidx.media3.exoplayer.source.preload;

public final class PreloadControlDefaults {
    public static void a(PreloadMediaSource.PreloadControl preloadControl, PreloadMediaSource source) {}
}
