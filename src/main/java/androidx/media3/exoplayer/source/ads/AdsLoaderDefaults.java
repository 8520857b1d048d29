/*
 * Default answer for an ads-loader check: false for any loader, source and timeline.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.Timeline;

public final class AdsLoaderDefaults {
    public static boolean a(AdsLoader adsLoader, AdsMediaSource source, Timeline mediaItem) {
        return false;
    }
}
