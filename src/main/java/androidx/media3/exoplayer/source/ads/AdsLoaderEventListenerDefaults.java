/*
 * Default no-op bodies for ads-loader event-listener callbacks. Each static method takes the
 * listener plus any event arguments and does nothing, so calling one has no effect.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.datasource.DataSpec;

public final class AdsLoaderEventListenerDefaults {
    public static void b(AdsLoader.EventListener listener, AdsMediaSource.AdLoadException exception, DataSpec dataSpec) {}

    public static void c(AdsLoader.EventListener listener, androidx.media3.common.AdPlaybackState timeline) {}
    public static void a(AdsLoader.EventListener listener) {}
    public static void d(AdsLoader.EventListener listener) {}
}
