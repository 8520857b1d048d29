package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.q0_2;

/**
 * Ignores all three arguments and always returns false.
 */
public final class a_2 {
    public static boolean a(AdsLoader adsLoader, AdsMediaSource source, q0_2 mediaItem) {
        return false;
    }
}
