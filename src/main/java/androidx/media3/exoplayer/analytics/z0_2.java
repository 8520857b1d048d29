/*
 * Produces a new value on each get call, chosen by kind: the result of
 * DefaultPlaybackSessionManager.a, a fresh DefaultLoadControl, or a random Base64 string.
 */
package androidx.media3.exoplayer.analytics;

import android.util.Base64;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.common.base.Supplier;

public final class z0_2 implements Supplier {
    // Selects which value this supplier produces.
    public final int b;

    public z0_2(int kind) {
        this.b = kind;
    }


    @Override
    public final Object get() {
        switch (this.b) {
            case 0:
                return DefaultPlaybackSessionManager.a();
            case 1:
                return new DefaultLoadControl();
            default:
                // Twelve bytes are a multiple of three, so they encode into 16 Base64 characters
                // with no padding; nextBytes refills them on every call.
                byte[] bytes = new byte[12];
                com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager.h.nextBytes(bytes);
                return Base64.encodeToString(bytes, 10);
        }
    }
}
